/*
 * Builds one small copy of the wallpaper on first use and hands it to every BlurDrawable it
 * created. The first listener registers a wallpaper-change receiver, and the last one to leave
 * unregisters it. In between, a change clears the cached bitmap and invalidates the listeners, so
 * their next draw calls getBlurredWallpaper, which rebuilds it.
 */
package spotlight;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's wallpaper, blurred once and shared by the BlurDrawables that the left-page widgets
 * put behind themselves (Launcher.getBlurProvider()). While a drawable listens, a wallpaper change
 * drops the blur, and the drawables draw the new one.
 */
public class BlurWallpaperProvider {
    /** The wallpaper is blurred at this share of the screen size and drawn scaled up again. */
    private static final float SCALE = 1 / 12f;

    private final Context context;
    /**
     * A drawable added twice is listed twice, and each removeListener drops one entry.
     */
    private final List<BlurDrawable> listeners = new ArrayList<>();
    private Bitmap blurred;

    private final BroadcastReceiver wallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only drops the cache; the rebuild waits until a drawable draws again.
            blurred = null;
            for (BlurDrawable drawable : listeners) {
                drawable.invalidateSelf();
            }
        }
    };

    public BlurWallpaperProvider(Context context) {
        this.context = context;
    }

    public BlurDrawable createDrawable() {
        return new BlurDrawable(this, context);
    }

    /** The blurred wallpaper, small; drawn over the whole screen it lines up with the wallpaper. */
    Bitmap getBlurredWallpaper() {
        if (blurred == null) {
            blurred = blurWallpaper();
        }
        return blurred;
    }

    void addListener(BlurDrawable drawable) {
        // Registering only when the first listener arrives keeps the receiver registered once.
        // Unregistering a receiver that is not registered throws, so removeListener unregisters
        // only when a removal has actually emptied the list.
        if (listeners.isEmpty()) {
            context.registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        }
        listeners.add(drawable);
    }

    void removeListener(BlurDrawable drawable) {
        if (listeners.remove(drawable) && listeners.isEmpty()) {
            context.unregisterReceiver(wallpaperReceiver);
        }
    }

    private Bitmap blurWallpaper() {
        Drawable wallpaper;
        try {
            // Null for a live wallpaper; a SecurityException where reading it needs the storage permission.
            wallpaper = WallpaperManager.getInstance(context).getDrawable();
        } catch (SecurityException e) {
            wallpaper = null;
        }
        if (wallpaper == null) {
            wallpaper = ContextCompat.getDrawable(context, R.drawable.wallpaper_suggested);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // With SCALE 1/12, a 1080 by 2400 screen gives a 90 by 200 bitmap. max(1, ...) keeps
        // createBitmap from receiving a zero size.
        int width = Math.max(1, Math.round(metrics.widthPixels * SCALE));
        int height = Math.max(1, Math.round(metrics.heightPixels * SCALE));
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The whole wallpaper drawable is squeezed into the small bitmap, whatever its own aspect
        // ratio.
        wallpaper.setBounds(0, 0, width, height);
        wallpaper.draw(new Canvas(small));
        // Drawn scaled up with filtering, the downscaled wallpaper is the blur (RenderScript, which
        // BlurUtils uses, is deprecated and draws nothing on the Robolectric host).
        return small;
    }
}
