/*
 * A full-screen frame that records the system bars' insets and tests touch points against views'
 * bounds on the screen. While a drag is on, it hands every touch to the DragManager, so a dragged
 * item keeps following the finger over whichever child it crosses.
 */
package com.dranelio.ios15;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.dranelio.ios15.dragndrop.DragManager;

/**
 * The root of the Launcher's layout. The left-page widgets add up their offsets up to it to place
 * their blurred backgrounds.
 */
public class LauncherRootView extends FrameLayout {
    public LauncherRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The launcher's drag layer: it holds the drag view and takes the touches while a drag is on.
    private final Rect insets = new Rect();

    /** The system bars' insets. */
    public Rect getInsets() {
        return insets;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        // Copied into the one Rect that getInsets returns, so a caller holding it sees later
        // insets too. The insets themselves are passed on unchanged.
        insets.set(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
        return super.onApplyWindowInsets(windowInsets);
    }

    /** Whether the event lies inside view's bounds on the screen. */
    public boolean isEventOverView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Both sides are in screen coordinates, so raw event positions are used. E.g. a 50 by 50
        // view at (100, 200) covers x 100 to 149 and y 200 to 249, because the right and bottom
        // edges are excluded.
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight())
                .contains((int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag is on, intercepting takes the gesture from the children, so the rest of it
        // comes to onTouchEvent below.
        return Launcher.getLauncher(getContext()).getDragManager().isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        DragManager dragManager = Launcher.getLauncher(getContext()).getDragManager();
        return dragManager.isDragging() ? dragManager.onTouchEvent(ev) : super.onTouchEvent(ev);
    }
}
