/*
 * Runs the app the way a user's launch would and prints the result instead of asserting it. It
 * sets a wallpaper, builds MainActivity, takes the service intent that the activity asked for and
 * starts BegaBaa with it, idles the main looper, and then prints the favourites list and every
 * overlay window with its size and type. No favourites are stored here, so the list shows only
 * what contacts.db already holds.
 */
package com.velvanex.quickpanel;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starts the app under Robolectric as its users do (mvn -q test -Dtest=Launch): the launcher opens
 * MainActivity, the system starts the BegaBaa service it asked for, and what is on screen is
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        // The device's wallpaper, which the panel shows blurred.
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication())
                .setBitmap(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records started services instead of running them, so the intent is taken
        // from the activity and run by hand below.
        Intent service = shadowOf(activity).getNextStartedService();
        // Creates the service and then delivers one start command, with flags 0 and start id 1, as
        // the system would after startService.
        Robolectric.buildService(BegaBaa.class, service).create().startCommand(0, 1);
        // Runs posted work, such as the RecyclerView layout, so the rows exist before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        System.out.println("MainActivity lists " + list.getAdapter().getItemCount() + " favourites");
        // getChildCount counts only rows that have been laid out, which can be fewer than the
        // adapter's item count.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText());
        }
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            // The type printed is the window-type constant from the window's LayoutParams.
            System.out.println("window " + window.getClass().getSimpleName() + " " + window.getWidth() + "x"
                    + window.getHeight() + " type " + params.type);
        }
    }
}
