/*
 * Drives the BegaBaa overlay service under Robolectric and inspects the windows it adds through
 * the shadow window manager. Each test stores two photo-less favourites, sets a wallpaper and runs
 * AsyncTasks inline, then starts the service and checks the handle or the invisible strip, the
 * panel opened by a tap or a swipe, the themed adapter and gravity, the blurred background and the
 * close-and-restart. Tests that create several services destroy each one and remove leftover
 * panels, so windows().get(0) is always the current handle.
 */
package com.velvanex.quickpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BegaBaaTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // No URIs are given, so both rows have null photos and the list shows letters instead.
        MainActivityTest.store(context, 1, "Ann", null);
        MainActivityTest.store(context, 2, "Bob", null);
        // AsyncCaller blurs the wallpaper as soon as the service is created.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Gives the blur a source; without it, the shadow's getDrawable() returns null.
        WallpaperManager.getInstance(context).setBitmap(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
    }

    private List<View> windows() {
        // Views come back in the order they were added, so the handle is first and any panel comes
        // after it.
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private void theme(int back) {
        // commit() writes synchronously, so the service sees the theme as soon as it is created.
        context.getSharedPreferences(BegaBaa.THEME, Context.MODE_PRIVATE).edit().putInt("back", back).commit();
    }

    /**
     * Sends only a down and an up at the same y, 100 ms apart; SwipeTouchListner compares just
     * those two events, so no move events are needed.
     */
    private static void swipe(View handle, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 5, 0));
    }

    /** The panel window opened last, checked to be full-screen. */
    private View panel() {
        List<View> views = windows();
        // The panel is added after the handle, so the last view is the one opened most recently.
        View panel = views.get(views.size() - 1);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, panel.getLayoutParams().width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, panel.getLayoutParams().height);
        return panel;
    }

    private static RecyclerView list(View panel) {
        return (RecyclerView) panel.findViewById(R.id.list);
    }

    private static int listGravity(View panel) {
        // The cast requires the list's parent in the panel layout to be a FrameLayout.
        return ((FrameLayout.LayoutParams) list(panel).getLayoutParams()).gravity;
    }

    @Test
    public void handleIsAddedOnTheRightEdgeAtTheSavedOffset() {
        context.getSharedPreferences(BegaBaa.ICON, Context.MODE_PRIVATE).edit().putInt("y", 40).commit();

        Robolectric.buildService(BegaBaa.class).create();

        assertEquals(1, windows().size());
        ImageView handle = (ImageView) windows().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) handle.getLayoutParams();
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, params.gravity);
        assertEquals(40, params.y);
        // The handle is expected as a system-alert window, the overlay type that can float over
        // other apps.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, params.type);
        assertNotNull(handle.getDrawable());
    }

    @Test
    public void invisibleStripTakesItsPlaceFromPrefsOrTheScreen() {
        // Turning the ONOFF preference off makes the service add an invisible strip instead of the
        // visible handle.
        context.getSharedPreferences(BegaBaa.ONOFF, Context.MODE_PRIVATE).edit().putBoolean("bool", false).commit();
        ServiceController<BegaBaa> defaults = Robolectric.buildService(BegaBaa.class).create();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows().get(0).getLayoutParams();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        assertEquals(Gravity.RIGHT | Gravity.TOP, params.gravity);
        // The default width is a quarter of the screen width, halved; a 1080-pixel-wide screen
        // would give 135.
        assertEquals(width / 4 / 2, params.width);
        assertEquals(height, params.height);
        assertEquals(height / 2, params.y);
        // The first service is destroyed so that its strip is gone and get(0) below is the second
        // service's strip.
        defaults.destroy();

        context.getSharedPreferences(BegaBaa.NOIC, Context.MODE_PRIVATE).edit()
                .putInt("y", 30).putInt("width", 20).putInt("height", 200).commit();
        Robolectric.buildService(BegaBaa.class).create();
        params = (WindowManager.LayoutParams) windows().get(0).getLayoutParams();
        assertEquals(30, params.y);
        assertEquals(20, params.width);
        assertEquals(200, params.height);
    }

    @Test
    public void tapVibratesHidesTheHandleAndOpensTheCentredPanelOfFavourites() {
        BegaBaa service = Robolectric.buildService(BegaBaa.class).create().get();
        View handle = windows().get(0);

        handle.performClick();

        assertTrue(shadowOf((Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(View.GONE, handle.getVisibility());
        View panel = panel();
        assertEquals(Gravity.CENTER, listGravity(panel));
        // Idling the main looper lets the RecyclerView lay out its rows; before that,
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list(panel).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Bob", ((TextView) row.findViewById(R.id.cn)).getText().toString());
        assertEquals("B", ((TextView) row.findViewById(R.id.ct)).getText().toString());
    }

    @Test
    public void rightToLeftSwipeOpensTheThemedPanel() {
        // Indexed by back - 1, so themes 1, 2 and 3 expect the three adapters in that order.
        Class<?>[] adapters = {ContactsAdapter.class, ContactsAdapter2.class, ContactsAdapter2a.class};
        for (int back = 1; back <= 3; back++) {
            theme(back);
            ServiceController<BegaBaa> controller = Robolectric.buildService(BegaBaa.class).create();
            View handle = windows().get(0);

            swipe(handle, 100, 10);

            assertEquals(View.GONE, handle.getVisibility());
            View panel = panel();
            // Only theme 1 places the list at the right edge; the other themes centre it.
            assertEquals(back == 1 ? (Gravity.RIGHT | Gravity.CENTER_VERTICAL) : Gravity.CENTER, listGravity(panel));
            assertEquals(adapters[back - 1], list(panel).getAdapter().getClass());
            assertEquals(2, list(panel).getAdapter().getItemCount());
            // Destroying the service removes its handle and the panel is removed by hand, so the
            // next round starts with an empty window list.
            controller.destroy();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(panel);
        }
    }

    @Test
    public void shortOrLeftToRightMovesOpenNoPanel() {
        Robolectric.buildService(BegaBaa.class).create();
        View handle = windows().get(0);

        // A 5-pixel leftward move stays under the paging slop, and the left-to-right move makes
        // the distance negative, so neither opens the panel.
        swipe(handle, 100, 95);
        swipe(handle, 10, 100);

        assertEquals(1, windows().size());
        assertEquals(View.VISIBLE, handle.getVisibility());
    }

    @Test
    public void panelShowsTheBlurredWallpaperOnceItIsReady() {
        Robolectric.buildService(BegaBaa.class).create();
        windows().get(0).performClick();
        Bitmap background = ((BitmapDrawable) panel().getBackground()).getBitmap();
        // The blurred bitmap is expected at 56 by 100 from the 1080 by 1920 wallpaper, so it is
        // smaller than the screen.
        assertEquals(56, background.getWidth());
        assertEquals(100, background.getHeight());
    }

    @Test
    public void panelOpensWithoutBackgroundBeforeTheBlurIsReady() {
        // An executor that drops every task keeps the blur from ever finishing, so the panel opens
        // without a bitmap.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Robolectric.buildService(BegaBaa.class).create();

        windows().get(0).performClick();

        assertNull(panel().getBackground());
    }

    @Test
    public void tapOnThePanelBackgroundClosesItAndRestartsTheService() {
        BegaBaa service = Robolectric.buildService(BegaBaa.class).create().get();
        windows().get(0).performClick();
        View panel = panel();

        panel.performClick();

        assertFalse(windows().contains(panel));
        // The shadow records the intents passed to stopService and startService, which is how the
        // test sees the restart that Bega's click listener asks for.
        assertEquals(BegaBaa.class.getName(), shadowOf(service).getNextStoppedService().getComponent().getClassName());
        assertEquals(BegaBaa.class.getName(), shadowOf(service).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void stoppingTheServiceRemovesTheHandle() {
        ServiceController<BegaBaa> controller = Robolectric.buildService(BegaBaa.class).create();

        controller.destroy();

        // Destroying the service must leave no window behind, or the handle would stay on screen
        // after the app stops it.
        assertTrue(windows().isEmpty());
    }
}
