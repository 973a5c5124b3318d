package com.dranelio.ios15;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One home-screen page: a grid of countX by countY cells, each view taking the cells its layout
 * params name.
 */
public class CellLayout extends ViewGroup {
    private final int countX;
    private final int countY;
    private final boolean[][] occupied;

    public CellLayout(Context context, int countX, int countY) {
        super(context);
        this.countX = countX;
        this.countY = countY;
        occupied = new boolean[countX][countY];
    }

    /**
     * Finds the first free area of spanX by spanY cells, row by row, and writes its top-left cell
     * into cellXY when that is given.
     */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isFree(x, y, spanX, spanY)) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isFree(int cellX, int cellY, int spanX, int spanY) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    public void addViewToCellLayout(View child, int cellX, int cellY, int spanX, int spanY) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                occupied[x][y] = true;
            }
        }
        addView(child, new LayoutParams(cellX, cellY, spanX, spanY));
    }

    /** The cells of a removed view are free again. */
    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        for (int x = lp.cellX; x < lp.cellX + lp.spanX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.spanY; y++) {
                occupied[x][y] = false;
            }
        }
    }

    private int cellWidth() {
        return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / countX;
    }

    private int cellHeight() {
        return (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / countY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(lp.spanX * cellWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.spanY * cellHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.cellX * cellWidth();
            int top = getPaddingTop() + lp.cellY * cellHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public final int cellX;
        public final int cellY;
        public final int spanX;
        public final int spanY;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }
}
