/*
 * Wraps a view group of star images. The constructor paints the starting state and gives every
 * child a click listener, and select repaints the row to show a given number of filled stars.
 */
package com.cyrorex.common.utility;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The star row of the rating dialog: each child of the container is one star, left to right.
 * Tapping a star fills it and the ones before it, then reports its 1-based index.
 */
public class RateStarGroup {
    private final ViewGroup container;
    private OnRateListener onRateListener;

    /**
     * With allSelected the row starts with every star filled, otherwise with none.
     */
    public RateStarGroup(View container, boolean allSelected) {
        // The cast requires a ViewGroup, and select later requires every child to be an ImageView.
        this.container = (ViewGroup) container;
        select(allSelected ? this.container.getChildCount() : 0);
        for (int i = 0; i < this.container.getChildCount(); i++) {
            // Copied into a final local so each listener keeps its own 1-based position; tapping
            // the third child selects 3.
            final int index = i + 1;
            this.container.getChildAt(i).setOnClickListener(v -> {
                select(index);
                // The listener is optional; the row is repainted before the listener is told.
                if (onRateListener != null) onRateListener.onRate(index);
            });
        }
    }

    public void setOnRateListener(OnRateListener onRateListener) {
        this.onRateListener = onRateListener;
    }

    private void select(int count) {
        // Children before position count are filled and the rest emptied. For example, select(2)
        // on five stars fills the first two, and select(0) clears them all.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((ImageView) container.getChildAt(i)).setImageResource(i < count
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    public interface OnRateListener {
        void onRate(int index);
    }
}
