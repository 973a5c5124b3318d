/*
 * Inflates a subclass's layout, gives its blur_background view a drawable from the launcher's blur
 * provider, and keeps that drawable aligned with the wallpaper. The y position is refreshed after
 * each layout. The x position comes from the parents' offsets less the page scroll, and callers
 * feed scroll changes through setScrollOffset. The drawable listens only while the widget is
 * attached.
 */
package com.dranelio.ios15.widgetcustom;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.LauncherRootView;
import com.senju.ios.iphone.ilauncher.R;

import spotlight.BlurDrawable;
import theme.ThemeUtil;

/**
 * A left-page widget over the blurred wallpaper (the suggestions, the lunar calendar): the blur
 * under its blur_background view follows where the widget lies on the screen and how far the
 * pages are scrolled, and its texts take the colour of the theme.
 */
public abstract class BlurredWidget extends FrameLayout {
    private final BlurDrawable background;
    private final View blurBackground;
    protected final int textColor;
    private int windowY;
    private float scrollOffset;

    /**
     * The layout must contain blur_background and widget_title; textColor is chosen once here from
     * the dark mode state.
     */
    protected BlurredWidget(Context context, int layout) {
        super(context);
        View view = inflate(context, layout, null);
        background = Launcher.getLauncher(context).getBlurProvider().createDrawable();
        blurBackground = view.findViewById(R.id.blur_background);
        blurBackground.setBackground(background);
        textColor = getResources().getColor(ThemeUtil.DarkModeHelper.isDarkMode(2)
                ? R.color.widget_text_on_dark : R.color.widget_text_on_light);
        ((TextView) view.findViewById(R.id.widget_title)).setTextColor(textColor);
        addView(view);
    }

    public void setWindowY(int windowY) {
        this.windowY = windowY;
        updateBlur();
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        updateBlur();
    }

    /** The blur lies under the widget: x is its offset inside the launcher's root less the page scroll. */
    private void updateBlur() {
        int left = 0;
        // Sums getLeft from blur_background up to, but not including, the LauncherRootView; lefts
        // of 16, 0 and 1080 with a scroll of 1080 give x = 16.
        for (View view = blurBackground; view != null && !(view instanceof LauncherRootView); view = (View) view.getParent()) {
            left += view.getLeft();
        }
        background.setPositionX(left - scrollOffset);
        background.setPositionY(windowY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        background.startListening();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        background.stopListening();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posted so the location is read after this layout pass has finished; each layout reruns
        // updateBlur.
        post(() -> setWindowY(AppUtils.getViewLocation(blurBackground).y));
    }
}
