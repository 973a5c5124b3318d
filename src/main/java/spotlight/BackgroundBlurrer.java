/*
 * Produces a blurred backdrop bitmap for an ImageView from a snapshot of a content view.
 * updateBlur picks the downscale factor from the mode. On API 26 and later it copies the window
 * region under the content with PixelCopy and blurs on a background task; older versions draw the
 * view into a bitmap and blur on the calling thread. Both paths shrink the snapshot, paint it over
 * the cached or bundled wallpaper, blur it through BlurUtils and pass it to setBlurredImage.
 * Intermediate bitmaps are recycled once the next stage has drawn or copied them.
 */
package spotlight;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dranelio.ios15.util.AsyncTaskCoroutine;

public final class BackgroundBlurrer {

  /** Scale used to downscale the captured view before blurring. */
  private float blurScale = 0.18f;

  private final Context appContext;
  private final WallpaperManager wallpaperManager;
  /**
   * Cached by loadWallpaper; while null, each composition falls back to the bundled suggested
   * wallpaper.
   */
  private Drawable wallpaperDrawable = null;

  /**
   * Set on every blurWindowView call and read only when the background task finishes, so the
   * asynchronous result lands in the view from the latest call.
   */
  private ImageView targetView;

  public BackgroundBlurrer(Context context) {
    // Only the application context is kept, so a caller's activity context is not held.
    appContext = context.getApplicationContext();
    wallpaperManager = WallpaperManager.getInstance(appContext);
  }

  /**
   * Captures a view's bitmap and composes/blurs it synchronously.
   */
  private void drawBlurredView(View content, ImageView backgroundImage) {
    // The view draws itself at the origin of a bitmap of its own size; composeWallpaper later
    // recycles this bitmap.
    Bitmap screenView =
        Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(screenView);
    content.draw(canvas);

    setBlurredImage(
        backgroundImage, BlurUtils.blurBitmap(appContext, composeWallpaper(appContext, screenView)));
  }

  private void blurWindowView(Window window, View content, ImageView backgroundImage) {
    // Assigned before the guard, so even an early return redirects any pending asynchronous
    // result.
    targetView = backgroundImage;
    if (window == null || window.peekDecorView() == null || content == null) return;

    int width = content.getWidth();
    int height = content.getHeight();

    if (width <= 0 || height <= 0) { // Nothing to copy; fall back to the wallpaper drawable
      // The fallback is the small 30x60 wallpaper bitmap, shown unblurred; a null result leaves
      // the current image unchanged.
      setBlurredImage(backgroundImage, createDrawableBitmap(appContext));
      return;
    }

    // PixelCopy crops in window coordinates, so the bounds start at the content's position inside
    // its window.
    int[] locations = new int[2];
    content.getLocationInWindow(locations);

    // For content at (0, 120) sized 1080x1800, the bounds are (0, 120, 1080, 1920).
    Rect bounds = new Rect(locations[0], locations[1], locations[0] + width, locations[1] + height);
    Bitmap screenView = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    try {
      // The listener runs on the main thread through the main-looper Handler and hands the filled
      // bitmap to applyBlurAsync.
      PixelCopy.request(
          window,
          bounds,
          screenView,
          copyResult -> this.applyBlurAsync(screenView, copyResult),
          new Handler(Looper.getMainLooper()));
    } catch (Exception e) {
      // A failed request is only logged, and the background keeps its previous image.
      e.printStackTrace();

    }
  }

  private Bitmap createDrawableBitmap(Context context) {
    Drawable wallpaperDrawable = this.wallpaperDrawable;
    if (wallpaperDrawable == null)
      wallpaperDrawable = ContextCompat.getDrawable(context, com.senju.ios.iphone.ilauncher.R.drawable.wallpaper_suggested);
    if (wallpaperDrawable == null) return null;

    // Drawn at a fixed 30x60 pixels whatever the size of the view.
    wallpaperDrawable.setBounds(0, 0, 30, 60);
    Bitmap bitmap = Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    wallpaperDrawable.draw(canvas);
    return bitmap;
  }

  /**
   * Applies blur asynchronously after PixelCopy finishes capturing the content view.
   */
  private void applyBlurAsync(Bitmap bitmap, int copyResult) {
    new AsyncTaskCoroutine<Integer, Bitmap>() {

      @Override
      public Bitmap doInBackground(Integer... params) {
        // Runs off the main thread; the captured bitmap is recycled along the way, so it must not
        // be used after this call.
        return BlurUtils.blurBitmap(appContext, composeWallpaper(appContext, bitmap));
      }

      @Override
      public void onPostExecute(Bitmap blurredBackground) {
        if (blurredBackground != null) setBlurredImage(targetView, blurredBackground);
      }
    }.execute();
  }

  /**
   * Downscales the captured view and draws it over the wallpaper drawable.
   */
  private Bitmap composeWallpaper(Context context, Bitmap screenView) {
    // At 0.18 a 1080x1920 capture becomes (int) 194.4 x (int) 345.6, that is 194x345; at 0.1 it
    // becomes 108x192.
    int scaledWidth = (int) (screenView.getWidth() * blurScale);
    int scaledHeight = (int) (screenView.getHeight() * blurScale);
    Bitmap scaledScreenView =
        Bitmap.createScaledBitmap(screenView, scaledWidth, scaledHeight, true);
    // createScaledBitmap can return the source object itself, so the source is recycled only when
    // a new bitmap was made.
    if (screenView != scaledScreenView) {
      screenView.recycle();
    }

    Bitmap combinedBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
    Canvas composeCanvas = new Canvas(combinedBitmap);
    Drawable wallpaperDrawable = this.wallpaperDrawable;
    if (wallpaperDrawable == null)
      wallpaperDrawable = ContextCompat.getDrawable(context, com.senju.ios.iphone.ilauncher.R.drawable.wallpaper_suggested);
    // The wallpaper is stretched to the scaled size, and the capture is then drawn over it, so
    // transparent parts of the capture show the wallpaper.
    wallpaperDrawable.setBounds(0, 0, scaledWidth, scaledHeight);
    wallpaperDrawable.draw(composeCanvas);

    composeCanvas.drawBitmap(scaledScreenView, 0, 0, null);
    scaledScreenView.recycle();
    return combinedBitmap;
  }


  /**
   * Replaces the background's bitmap and recycles the previous bitmap.
   */
  private void setBlurredImage(ImageView backgroundImage, Bitmap blurredBackground) {
    if (blurredBackground == null) return;
    // The old bitmap is recycled before the new one is set, so it must not be shared with anything
    // else.
    Drawable drawable = backgroundImage.getDrawable();
    if (drawable instanceof BitmapDrawable) {
      Bitmap previousBitmap = ((BitmapDrawable) drawable).getBitmap();
      if (!previousBitmap.isRecycled()) previousBitmap.recycle();
    }
    backgroundImage.setImageBitmap(blurredBackground);
  }

  /**
   * Updates blur amount based on the mode and draws either synchronously or after PixelCopy.
   */
  public void updateBlur(Window window, View content, ImageView backgroundImage, SpotlightView.Mode mode) {
    // SPOTLIGHT_SEARCH shrinks the capture harder (0.1), which makes the fixed-radius blur look
    // stronger; FOLDER and POPUP use 0.18.
    blurScale = mode == SpotlightView.Mode.SPOTLIGHT_SEARCH ? 0.1f : 0.18f;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      blurWindowView(window, content, backgroundImage);
    } else {
      // Without PixelCopy, the content view is drawn and blurred synchronously on the calling thread.
      drawBlurredView(content, backgroundImage);
    }
  }

  void loadWallpaper() {
    // getWallpaperInfo is non-null when a live wallpaper is set, and then the bundled suggested
    // wallpaper is cached instead of the system drawable.
    wallpaperDrawable =
        wallpaperManager.getWallpaperInfo() != null
            ? ContextCompat.getDrawable(appContext, com.senju.ios.iphone.ilauncher.R.drawable.wallpaper_suggested)
            : wallpaperManager.getDrawable();
  }

  void release() {}
}
