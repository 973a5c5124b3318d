/*
 * An abstract recycler view for fast scrolling. Subclasses report the scroll range and position,
 * react to the bar being dragged and supply the bubble text, while scrollToOffset moves the
 * content to an absolute offset.
 */
package com.dranelio.ios15;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import scroll.FastScrollHelper;

/**
 * A list of apps that can be scrolled by dragging its fast-scroll bar, when it has one.
 */
public abstract class BaseRecyclerView extends RecyclerView {
    /** The fast-scroll bar; null where the list has none. */
    protected FastScrollHelper fastScrollBar;

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How far the content can scroll, in pixels. */
    protected abstract int getAvailableScrollHeight();

    public abstract int getCurrentScrollY();

    /** The fast-scroll bar was dragged to y. */
    public abstract void onFastScrollPosition(int y);

    /** The text shown beside the fast-scroll bar at y. */
    public abstract String getBubbleText(float y);

    /** Scrolls so that the content's scroll offset becomes offset. */
    public void scrollToOffset(int offset) {
        stopScroll();
        // scrollBy takes a distance, so the current offset is subtracted: offset 500 from 320
        // scrolls by 180. Stopping first keeps a fling from carrying the list past that point.
        scrollBy(0, offset - computeVerticalScrollOffset());
    }
}
