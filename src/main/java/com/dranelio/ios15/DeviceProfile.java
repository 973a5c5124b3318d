/*
 * Derives the home-screen geometry once, at construction, from the display metrics and the
 * preferences. The grid has a fixed 4 columns and a row count read from the grid-size preference.
 * Cell sizes are the screen minus edge margins and the status bar, and the icon size is the
 * largest that fits a cell, capped at baseSize dp and then scaled. Every field is final, so
 * Launcher builds a new profile when a desktop setting changes. The cell and widget helpers
 * recompute the constructor's formulas instead of reading stored values.
 */
package com.dranelio.ios15;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.dranelio.ios15.preferences.AppPreferences;

/**
 * Sizes of the home screen for this device: the grid and the icons in it.
 */
public class DeviceProfile {
    public final int numColumns = 4;
    public final int numRows;
    public final int availableWidthPx;
    public final int availableHeightPx;
    public final int edgeMarginPx;
    public final int topOffset;
    public final int iconSizePx;
    public final int iconTextSizePx;
    /** The size of an icon in Spotlight's grid: that of the home screen's. */
    public final int allAppsIconSizePx;
    public final InvariantProfile invariantProfile;
    /** The icon size in dp at icon scale 1, before the grid limits it. */
    public final int baseSize = 60;
    private final float density;

    public DeviceProfile(Context context) {
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        AppPreferences preferences = AppUtils.getPreferences(context);
        // The preference is a string with "6" as its default, and numRows must be at least 1
        // because it divides the usable height below.
        numRows = Integer.parseInt(preferences.getGridSize("6"));
        availableWidthPx = metrics.widthPixels;
        availableHeightPx = metrics.heightPixels;
        density = metrics.density;
        edgeMarginPx = AppUtils.dpToPx(16, context);
        int statusBarId = res.getIdentifier("status_bar_height", "dimen", "android");
        // Uses the platform's status_bar_height dimension when that resource exists; getIdentifier
        // returns 0 when it does not, and then 24dp is used.
        topOffset = statusBarId != 0 ? res.getDimensionPixelSize(statusBarId) : AppUtils.dpToPx(24, context);
        iconTextSizePx = AppUtils.dpToPx(12, context);
        // Example: a 1080x2400 screen, with 16dp at 48px, a 72px status bar and 12dp at 36px,
        // gives cellWidth (1080-96)/4 = 246 and cellHeight (2400-72-48)/6 = 380.
        int cellWidth = (availableWidthPx - 2 * edgeMarginPx) / numColumns;
        int cellHeight = (availableHeightPx - topOffset - edgeMarginPx) / numRows;
        // The icon must leave 16dp of width in the cell and room for two text lines plus 12dp
        // under it. With the numbers above, min(180, min(246-48, 380-72-36)) = min(180, 198, 272)
        // = 180px.
        int iconSize = Math.min(AppUtils.dpToPx(baseSize, context), Math.min(cellWidth - AppUtils.dpToPx(16, context),
                cellHeight - 2 * iconTextSizePx - AppUtils.dpToPx(12, context)));
        // The scale is applied after the limit, so a scale above 1 can make the icon larger than
        // the cell-fit size computed above.
        iconSizePx = Math.round(preferences.getIconScale() * iconSize);
        allAppsIconSizePx = iconSizePx;
        // Spotlight's profile gets the row count and the cell height, plus a fixed 48dp search
        // bar.
        invariantProfile = new InvariantProfile(numRows, cellHeight, AppUtils.dpToPx(48, context));
    }

    /** Sizes of the grid that Spotlight lays its apps out by. */
    public static class InvariantProfile {
        /** The rows of a home-screen page. */
        public final int gridSize;
        /** The height of a cell. */
        public final int cellSize;
        public final int searchBarHeight;

        InvariantProfile(int gridSize, int cellSize, int searchBarHeight) {
            this.gridSize = gridSize;
            this.cellSize = cellSize;
            this.searchBarHeight = searchBarHeight;
        }
    }

    /** Cells of a CellLayout touch each other: there is no gap between them. */
    public final int cellGapPx = 0;

    /** The size of one cell of a home-screen page, inside the page's padding. */
    public Point getCellSize() {
        // Uses the same integer divisions as the constructor, so it matches the cellWidth and
        // cellHeight used for the icon size.
        return new Point((availableWidthPx - 2 * edgeMarginPx) / numColumns,
                (availableHeightPx - topOffset - edgeMarginPx) / numRows);
    }

    public Point getScreenSize() {
        return new Point(availableWidthPx, availableHeightPx);
    }

    /** Whether the system navigates by gestures rather than by a navigation bar. */
    public boolean isGestureNavigation() {
        Resources res = Resources.getSystem();
        int modeId = res.getIdentifier("config_navBarInteractionMode", "integer", "android");
        // A missing resource (id 0) counts as no gesture navigation.
        return modeId != 0 && res.getInteger(modeId) == 2;
    }

    /** A phone held sideways puts the navigation bar at the side. */
    public boolean isVerticalBarLayout() {
        // A square screen counts as not sideways.
        return availableWidthPx > availableHeightPx;
    }

    /** The height of a row in a left-page widget (a favourite contact): that of a home-screen cell. */
    public int getWidgetCellHeight(Launcher launcher) {
        return (availableHeightPx - topOffset - edgeMarginPx) / numRows;
    }

    /** The height of two rows in a left-page widget (a calendar event is half of it). */
    public int getWidgetHeight(Launcher launcher) {
        return 2 * getWidgetCellHeight(launcher);
    }

    /** The screen height in dp. */
    public int getHeight() {
        // Pixels divided by density and rounded; for example, 2400px at density 3 gives 800.
        return Math.round(availableHeightPx / density);
    }
}
