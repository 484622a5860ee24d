/*
 * Keeps a floating overlay on the right edge of the screen and opens a full-screen panel from it.
 * onCreate first starts AsyncCaller, which shrinks the wallpaper so its longer side is 50 px, runs
 * it through blur and stores the result in blurredWallpaper. It then adds either a visible icon or
 * a transparent touch strip, choosing and placing it from SharedPreferences. A right-to-left swipe
 * or a tap hides that overlay, inflates a panel layout and hands it to Bega with the window
 * manager, new full-screen params and whatever blurred bitmap exists at that moment. onDestroy
 * removes the overlay from the window manager.
 */
package com.velvanex.quickpanel;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Vibrator;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BegaBaa extends Service {
    /**
     * Written on AsyncCaller's background thread and read on the main thread by the touch
     * handlers; volatile makes the finished bitmap visible there, and the value stays null until
     * the background work ends.
     */
    private volatile Bitmap blurredWallpaper;

    public int counter=0;
    private ImageView chatHead;
    WindowManager wm;
    WindowManager.LayoutParams params;
    WindowManager.LayoutParams panelParams;
    private View myView;
    private Button button;
    private View panel;
    private ExecutorService executorService;
    InterstitialAd mInterstitialAd;
    private void showInterstitial() {
        // The ad is shown only if isLoaded already reports true; nothing in this method starts a
        // load.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public BegaBaa() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through start
        // requests.
        return null;
    }
    /**
     * Names of the SharedPreferences files read in onCreate: THEME holds key "back", ONOFF holds
     * "bool", ICON holds the icon's "y", and NOIC holds the strip's "y", "height" and "width".
     */
    public static final String THEME = "Theme";
    public static final String ONOFF = "onoff";

    public static final String ICON = "icon" ;
    public static final String NOIC = "noic" ;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then builds the overlay again.
        return START_STICKY;
    }

    @Override
    public void onCreate()
    {

        // The wallpaper is decoded and blurred off the main thread while the overlay is built, so
        // the first taps can still pass a null blurredWallpaper.
        AsyncCaller setBlurry = new AsyncCaller();
        setBlurry.execute();


        wm=(WindowManager)getSystemService(WINDOW_SERVICE);
        SharedPreferences themePrefs = getSharedPreferences(THEME, MODE_PRIVATE);
        // Defaults to 1; on a swipe only the value 1 picks the begabaa layout, and any other value
        // picks begabaa2.
        final int theme = themePrefs.getInt("back", 1);
        SharedPreferences onoff = getSharedPreferences(ONOFF, MODE_PRIVATE);
        // With no stored value the visible icon is used.
        boolean showIcon = onoff.getBoolean("bool", true);
        if(showIcon) {
            chatHead = new ImageView(this);
            chatHead.setImageResource(R.drawable.main);
            executorService = Executors.newSingleThreadExecutor();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            executorService = Executors.newSingleThreadExecutor();
            // A WRAP_CONTENT system-alert window: FLAG_NOT_FOCUSABLE keeps key input with the app
            // below, and FLAG_NOT_TOUCH_MODAL passes touches outside the icon to the windows
            // beneath it.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            SharedPreferences iconPrefs = getSharedPreferences(ICON, MODE_PRIVATE);
            // With CENTER_VERTICAL gravity, y is an offset from the vertical centre, so the
            // default 0 keeps the icon centred on the right edge.
            params.y=iconPrefs.getInt("y",0);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

            wm=(WindowManager)getSystemService(WINDOW_SERVICE);
            wm.addView(chatHead, params);
        }
        else
        {
            chatHead = new ImageView(this);
            // A transparent image keeps the strip invisible while it still receives touches.
            chatHead.setImageResource(android.R.color.transparent);
            executorService = Executors.newSingleThreadExecutor();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            executorService = Executors.newSingleThreadExecutor();
            // This constructor sets width and height to MATCH_PARENT; both are replaced from NOIC
            // below.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            SharedPreferences iconPrefs = getSharedPreferences(ICON, MODE_PRIVATE);
            SharedPreferences noIconPrefs = getSharedPreferences(NOIC, MODE_PRIVATE);

            // Defaults for the invisible strip on a 1080x1920 screen: quarterWidth = 270, so the
            // strip is 135 px wide and 1920 px tall, at y = 960 from the top.
            final int quarterWidth = (width / 4);



            params.y=noIconPrefs.getInt("y",height/2);
            // TOP gravity makes y a distance from the top edge, unlike the centre-based offset in
            // the icon branch.
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.height=noIconPrefs.getInt("height",height);
            params.width=noIconPrefs.getInt("width",quarterWidth/2);

            wm=(WindowManager)getSystemService(WINDOW_SERVICE);
            wm.addView(chatHead, params);
        }

        // A swipe builds a new panel each time it fires, so every opening starts from a freshly
        // inflated layout.
        chatHead.setOnTouchListener(new SwipeTouchListner(){

            public void onRightToLeftSwipe() {
                Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(50);

                // GONE hides the overlay but keeps it added to the window manager, so onDestroy
                // can still remove it.
                chatHead.setVisibility (View.GONE);

                // Full-screen panel window; FLAG_NOT_FOCUSABLE is left out here, so the panel can
                // take key focus, unlike the overlay.
                panelParams=new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,PixelFormat.TRANSLUCENT);

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                if(theme == 1)
                    panel = inflater.inflate(R.layout.begabaa, null);
                else
                    panel = inflater.inflate(R.layout.begabaa2, null);

                // blurredWallpaper is read at the moment of the swipe, so Bega gets null if the
                // background blur has not finished.
                new Bega().bega(BegaBaa.this, panel, wm, panelParams, blurredWallpaper);
            }
        });


        // A tap opens the same way as a swipe, but it always inflates begabaa2 whatever the stored
        // theme is.
        chatHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(50);

                chatHead.setVisibility (View.GONE);

                panelParams=new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,PixelFormat.TRANSLUCENT);

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                panel = inflater.inflate(R.layout.begabaa2, null);
                new Bega().bega(BegaBaa.this, panel, wm, panelParams, blurredWallpaper);
            }
        });

    }

    @Override
    public void onDestroy()
    {
        // Setting chatHead to null after removal means the view is removed from the window manager
        // only once.
        if (chatHead != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.removeView(chatHead);
            chatHead = null ;
        }

    }
    public int lastStartId = 0;

    @Override
    public void onStart(Intent intent, int startid)
    {
        lastStartId = startid;
    }


    private class AsyncCaller extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            //this method will be running on UI thread
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Runs off the main thread, so decoding and blurring a large wallpaper does not hold
            // up the overlay setup.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            Bitmap bitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();



            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Worked example: a 1080x1920 wallpaper gives a ratio of 0.5625, so height becomes 50
            // and width 28 (28.125 truncated); 2160x1920 gives 1.125, so width 50 and height 44.
            float bitmapRatio = (float)width / (float) height;
            if (bitmapRatio > 1) {
                width = 50;
                height = (int) (width / bitmapRatio);
            } else {
                height = 50;
                width = (int) (height * bitmapRatio);
            }
            // Filtered scaling averages pixels, so the tiny copy is already soft before the blur
            // runs.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            blurredWallpaper=blur(getApplicationContext(),scaled);

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            //this method will be running on UI thread
        }

    }
    /**
     * Doubles the image without filtering (28x50 becomes 56x100), blurs it with RenderScript's
     * ScriptIntrinsicBlur at radius 20, then copies the result into a new bitmap. Each call
     * creates its own RenderScript context and destroys it before returning.
     */
    public static Bitmap blur(Context context, Bitmap image) {
        int width = image.getWidth() * 2;
        int height = image.getHeight() * 2;

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // A copy the same size as the input, backing the output allocation; copyTo overwrites its
        // pixels with the blurred result.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        // U8_4 is four unsigned bytes per pixel.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25.
        theIntrinsic.setRadius(20);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Destroying the allocations, the script and the context releases their native resources;
        // none of them is reused across calls.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }

}
