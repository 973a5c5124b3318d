/*
 * A frame layout base class that, once inflated, looks up its reveal and content children by id
 * and returns them through getters. Subclasses supply the icon scale and the reveal colour, and
 * may override the back, overlay and scroll-reset hooks, whose defaults do nothing. Window insets
 * become the view's padding.
 */
package com.dranelio.ios15;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.senju.ios.iphone.ilauncher.R;

/**
 * A full-screen container of apps (the App Library, all apps): its content over a reveal view, the
 * background it is revealed with.
 */
public abstract class AbstractContainerView extends FrameLayout implements DropTarget {
    /** The reveal view's drawable, which the container's colour is applied to. */
    protected Drawable revealDrawable;
    protected int containerPaddingLeft;
    protected int containerPaddingRight;
    private View revealView;
    private View contentView;

    public AbstractContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both getters return null until inflation has finished, or when the layout lacks the id.
        revealView = findViewById(R.id.reveal_view);
        contentView = findViewById(R.id.main_content);
    }

    public View getRevealView() {
        return revealView;
    }

    public View getContentView() {
        return contentView;
    }

    /** The icons' size here over their size on the workspace. */
    public abstract float getIntrinsicIconScaleFactor();

    public abstract void setRevealDrawableColor(int color);

    /** Whether back is handled here rather than by the launcher. */
    public boolean canHandleBack() {
        // By default back is left to the launcher.
        return false;
    }

    public boolean isOverlayVisible() {
        return false;
    }

    /** The scroll position was put back to the start. */
    public void onScrollReset() {
    }

    @Override
    public void setInsets(Rect insets) {
        // The insets replace any padding set earlier, so the content stays clear of the system
        // bars.
        setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }
}
