/*
 * A RecyclerView for the apps container that reports its scroll range and offset to a fast-scroll
 * bar, takes the bar over when it is added as an item decoration, and fills the bubble with the
 * first letter of the app under the thumb. Resetting it also scrolls every enclosing ScrollView to
 * the top and reports a zero scroll to the elevation controller. Several setters have empty
 * bodies.
 */
package com.dranelio.ios15.allapps;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.dranelio.ios15.BaseRecyclerView;
import com.dranelio.ios15.DeviceProfile;

import anim.SpringAnimationHandler;
import scroll.FastScrollHelper;

/**
 * Spotlight's grid of apps. It lies in a scroll view, which scrolls it with the search buttons
 * below it.
 */
public class AllAppsRecyclerView extends BaseRecyclerView {
    /**
     * Used only for the bubble text; until setApps runs, the bubble stays empty.
     */
    private AppsModel apps;
    private ElevationController elevationController;

    public AllAppsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public void setApps(AppsModel apps) {
        this.apps = apps;
    }

    /** The container pads the list by the background's padding itself. */
    public void applyBackgroundPadding(Rect padding) {
    }

    public int getMaxScrollbarWidth() {
        // Gives 0 when no fast-scroll bar has been added.
        return fastScrollBar != null ? fastScrollBar.getThumbWidth() : 0;
    }

    /** The grid's cells scroll without a spring. */
    public void setSpringAnimationHandler(SpringAnimationHandler<AllAppsGridAdapter.AppHolder> handler) {
    }

    public void setElevationController(ElevationController elevationController) {
        this.elevationController = elevationController;
    }

    /** The bar of an item decoration that is a fast-scroll bar becomes this list's. */
    @Override
    public void addItemDecoration(ItemDecoration decor) {
        // Any other decoration is added unchanged. A second fast-scroll bar replaces the first in
        // fastScrollBar, though both stay added as decorations.
        if (decor instanceof FastScrollHelper) {
            fastScrollBar = (FastScrollHelper) decor;
        }
        super.addItemDecoration(decor);
    }

    /** The bar is drawn again when the apps shown change. */
    public void attachAdapterObserver(Adapter<?> adapter) {
        // Only onChanged is handled; notifications for an item range do not redraw the decorations
        // through this observer.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                invalidateItemDecorations();
            }
        });
    }

    /** Keeps as many spare cells as a screen of the grid holds. */
    public void setGridSize(DeviceProfile profile, int columns) {
        // The grid adapter uses only view type 0, since it does not override getItemViewType. E.g.
        // 4 columns and 6 rows keep up to 24 spare cells.
        getRecycledViewPool().setMaxRecycledViews(0, columns * profile.numRows);
    }

    public FastScrollHelper getScrollBar() {
        return fastScrollBar;
    }

    /** Stops a scroll still running. */
    public void resetLayoutState() {
        stopScroll();
    }

    /** The apps shown changed: they are shown from the first row. */
    public void refreshLayout() {
        resetPosition();
    }

    /** Back to the first row, with the search bar lowered. */
    public void resetPosition() {
        scrollToPosition(0);
        // Walks all the ancestors, so every enclosing ScrollView, not only the nearest, goes back
        // to the top.
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ScrollView) {
                ((ScrollView) parent).scrollTo(0, 0);
            }
        }
        if (elevationController != null) {
            // Reported as a scroll of 0, 0, so the controller is told of the reset position as
            // well.
            elevationController.onScrolled(this, 0, 0);
        }
    }

    @Override
    protected int getAvailableScrollHeight() {
        // Range minus extent is how far the list can move. E.g. content 3000 tall in a view 1000
        // high gives 2000.
        return computeVerticalScrollRange() - computeVerticalScrollExtent();
    }

    @Override
    public int getCurrentScrollY() {
        return computeVerticalScrollOffset();
    }

    @Override
    public void onFastScrollPosition(int y) {
        // Passes the bar's position to scrollToOffset without any conversion.
        scrollToOffset(y);
    }

    /** The first letter of the app at y. */
    @Override
    public String getBubbleText(float y) {
        // The cell at the horizontal centre of the list decides the letter for the row under y.
        android.view.View child = findChildViewUnder(getWidth() / 2f, y);
        int position = child != null ? getChildAdapterPosition(child) : NO_POSITION;
        // Empty when y falls between or beyond the cells, or before setApps has run.
        if (position == NO_POSITION || apps == null) {
            return "";
        }
        String title = String.valueOf(apps.getItems().get(position).title);
        // An empty title gives an empty bubble; otherwise only its first char is shown, e.g. M for
        // a title starting with M.
        return title.isEmpty() ? "" : title.substring(0, 1);
    }
}
