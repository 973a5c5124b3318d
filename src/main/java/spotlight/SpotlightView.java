package spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.dranelio.ios15.DropTarget;

/**
 * An image view that shows a blurred snapshot of a content view drawn over the wallpaper.
 */
public class SpotlightView extends ImageView implements DropTarget {

  private View contentView;
  private final BackgroundBlurrer blurHelper;
  private final AnimatorListenerAdapter fadeOutListener =
      new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          ViewGroup rootView = (ViewGroup) getParent();
          // show() takes the listener off before its fade-in: that start cancels a running
          // fade-out, which would end here at alpha 0 and remove the view just added.
          if (getAlpha() == 0 && rootView != null) {
            rootView.removeView(SpotlightView.this);
            // Restored so the detached view is not left invisible.
            setAlpha(1f);
          }
        }
      };

  @Override
  public void setInsets(Rect insets) {}

  public SpotlightView(Context context) {
    this(context, null);
  }

  public SpotlightView(Context context, AttributeSet attr) {
    super(context, attr);
    // Stretches the downscaled blur bitmap to fill the view, whatever its aspect ratio.
    setScaleType(ScaleType.FIT_XY);

    blurHelper = new BackgroundBlurrer(context);
  }

  /**
   * Displays the view by adding it to the root view and fading it in.
   */
  public void show(ViewGroup rootView) {
    if (rootView == null) return;
    ViewGroup parent = (ViewGroup) getParent();
    // addView throws if the child already has a parent.
    if (parent != null) parent.removeView(this);
    setAlpha(0f);
    rootView.addView(this);
    this.animate().setListener(null).alpha(1f).setDuration(200).start();
  }

  /**
   * Fades the view out and removes it from its parent.
   */
  public void hide() {
    this.animate().alpha(0f).setDuration(200).setListener(fadeOutListener).start();
  }

  public void refreshWallpaper() {
    try {
      blurHelper.loadWallpaper();
    } catch (Exception ignored) {
      // On failure the previously loaded wallpaper drawable stays in use.
      ignored.printStackTrace();
    }
  }

  public void releaseBlur() {
    blurHelper.release();
  }

  /**
   * Captures the content view, blurs it and shows the result in this view.
   */
  public void blurBackground(Window window, Mode mode) {
    // setView must be called first. On API 26 and later a null content view makes the blur do
    // nothing.
    blurHelper.updateBlur(window, this.contentView, this, mode);
  }

  /**
   * What the blur lies behind: the search, a folder or a popup.
   */
  public static enum Mode {
    SPOTLIGHT_SEARCH,
    FOLDER,
    POPUP
  }

  public void setView(View view) {
    this.contentView = view;
  }
}
