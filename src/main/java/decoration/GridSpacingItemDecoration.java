/*
 * Adds bottom offset only to cells in the last row. RecyclerView queries getItemOffsets for every
 * child during layout.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * With includeEdge, leaves bottomPadding below the last row of a grid of spanCount columns, so that
 * the last row can be scrolled up past whatever covers the bottom of the list.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int bottomPadding;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int bottomPadding, boolean includeEdge) {
        this.spanCount = spanCount;
        this.bottomPadding = bottomPadding;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The cast is unchecked, so the list must use a GridLayoutManager.
        GridLayoutManager.SpanSizeLookup rows = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
        // Rows come from the span lookup, so items that take several spans are counted correctly.
        // In a 4-column grid of 7 items, item 5 shares group 1 with item 6, the last, and gets the
        // padding. A position of -1 is left untouched.
        if (includeEdge && position >= 0
                && rows.getSpanGroupIndex(position, spanCount) == rows.getSpanGroupIndex(state.getItemCount() - 1, spanCount)) {
            outRect.bottom = bottomPadding;
        }
    }
}
