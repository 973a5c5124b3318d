package com.dranelio.ios15;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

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

    public DeviceProfile(Context context) {
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        numRows = 6;
        availableWidthPx = metrics.widthPixels;
        availableHeightPx = metrics.heightPixels;
        edgeMarginPx = AppUtils.dpToPx(16, context);
        int statusBarId = res.getIdentifier("status_bar_height", "dimen", "android");
        topOffset = statusBarId != 0 ? res.getDimensionPixelSize(statusBarId) : AppUtils.dpToPx(24, context);
        iconTextSizePx = AppUtils.dpToPx(12, context);
        int cellWidth = (availableWidthPx - 2 * edgeMarginPx) / numColumns;
        int cellHeight = (availableHeightPx - topOffset - edgeMarginPx) / numRows;
        iconSizePx = Math.min(AppUtils.dpToPx(60, context), Math.min(cellWidth - AppUtils.dpToPx(16, context),
                cellHeight - 2 * iconTextSizePx - AppUtils.dpToPx(12, context)));
    }
}
