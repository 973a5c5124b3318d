/*
 * RecyclerView for the app library views that reports zero scroll height and position and no
 * bubble text to its base class. resetScroll hides the fast scroll bar if there is one and scrolls
 * back to offset 0.
 */
package com.dranelio.ios15.applibrary;

import android.content.Context;
import android.util.AttributeSet;

import com.dranelio.ios15.BaseRecyclerView;

public class AppLibraryRecyclerView extends BaseRecyclerView {
    public AppLibraryRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppLibraryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * defStyleRes is accepted but not passed on; only the first three arguments reach the base
     * class.
     */
    public AppLibraryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    protected int getAvailableScrollHeight() {
        return 0;
    }

    @Override
    public int getCurrentScrollY() {
        return 0;
    }

    @Override
    public void onFastScrollPosition(int y) {

    }

    @Override
    public String getBubbleText(float y) {
        return null;
    }

    public void resetScroll() {
        if (fastScrollBar != null) {
            fastScrollBar.hide();
        }
        scrollToOffset(0);
    }
}
