/*
 * Stand-in for the device's wallpaper under Robolectric, which has no wallpaper service: a shadow
 * of WallpaperManager that keeps the bitmap given to setBitmap and hands it back from
 * getDrawable() (null before any is set). Registered in src/test/resources/robolectric.properties.
 */
package stubs;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(WallpaperManager.class)
public class DeviceWallpaper {
    private static Bitmap wallpaper;

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }

    @Implementation
    protected Drawable getDrawable() {
        // Returns null when nothing is set, while the platform falls back to the system's default
        // wallpaper.
        return wallpaper == null ? null : new BitmapDrawable(wallpaper);
    }

    @Resetter
    public static void reset() {
        wallpaper = null;
    }
}
