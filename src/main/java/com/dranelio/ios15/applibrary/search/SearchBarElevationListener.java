package com.dranelio.ios15.applibrary.search;

import android.content.res.Resources;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.BaseRecyclerView;
import com.senju.ios.iphone.ilauncher.R;

/**
 * elevatedView must be a ViewGroup with at least one child; that child is moved opposite to the
 * view itself.
 */
public class SearchBarElevationListener extends RecyclerView.OnScrollListener {

    private final View contentView;
    private final View elevatedView;
    private final float maxElevation;
    private final float scrollRange;

    private int scrollY = 0;

    public SearchBarElevationListener(View elevatedView) {
        this.elevatedView = elevatedView;
        Resources res = elevatedView.getContext().getResources();
        this.maxElevation = res.getDimension(R.dimen.search_bar_max_elevation);
        this.scrollRange = res.getDimension(R.dimen.search_bar_scroll_range);

        elevatedView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Outline starts at the parent's top-left corner and is padded by the maximum
                // elevation on the left, top and right.
                int minX = -view.getLeft();
                int minY = -view.getTop();
                // Example: left 16, top 0, width 300 and maxElevation 4 give the rect (-20, -4,
                // 320, height). The bottom edge is not padded.
                int maxX = view.getWidth() - minX;
                int maxY = view.getHeight();

                int p = (int) maxElevation;
                outline.setRect(minX - p, minY - p, maxX + p, maxY);
            }
        });
        contentView = ((ViewGroup) elevatedView).getChildAt(0);
    }

    /** Update elevation based on scroll amount */
    private void updateElevation(int scrollY) {
        // Elevation should max out at the set maximum, once the scrolling reaches the scroll range
        float newElevation = maxElevation * (Math.min(scrollY, scrollRange) / scrollRange);

        // Only update when the elevation actually changes.
        if (Float.compare(elevatedView.getElevation(), newElevation) != 0) {
            // Example: maxElevation 8, scrollRange 100 and scrollY 50 give 4, and any scrollY from
            // 100 up gives 8.
            elevatedView.setElevation(newElevation);
            // The view moves up and its child moves down by the same amount, capped at the view
            // height, so the child holds its screen position. Once the elevation sits at its
            // maximum, this block stops running.
            int translation = Math.min(elevatedView.getHeight(), scrollY);
            elevatedView.setTranslationY(-translation);
            contentView.setTranslationY(translation);
        }
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        // Uses the absolute scroll offset and ignores dx and dy, so rv must be a BaseRecyclerView.
        scrollY = ((BaseRecyclerView) rv).getCurrentScrollY();
        updateElevation(scrollY);
    }
}
