/*
 * Draws a small bar over a RecyclerView and maps the list's scroll offset to the bar's position.
 * getThumbOffset scales the scrolled share of the content onto getScrollRange. onDrawOver paints
 * the bar there after every list draw, and contains lets touch code test a point against the same
 * rectangle. hide stops the drawing and redraws the list.
 */
package scroll;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The fast-scroll bar of a list, drawn over it as an item decoration: a thumb at the end edge
 * placed after the list's scroll position while the list can scroll.
 */
public class FastScrollHelper extends RecyclerView.ItemDecoration {
    private final RecyclerView list;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbWidth;
    private final int thumbHeight;
    private boolean visible = true;

    public FastScrollHelper(RecyclerView list) {
        this.list = list;
        float density = list.getResources().getDisplayMetrics().density;
        // 4 by 48 density-independent pixels, which is 11 by 132 pixels at a density of 2.75.
        thumbWidth = Math.round(4 * density);
        thumbHeight = Math.round(48 * density);
        thumbPaint.setColor(0x80808080);
    }

    /** How far the thumb can travel, in pixels. */
    public int getScrollRange() {
        return Math.max(0, list.getHeight() - list.getPaddingTop() - list.getPaddingBottom() - thumbHeight);
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    /** Where the thumb's top left corner is in the list, or (0, 0) while the list cannot scroll. */
    public Point getThumbOffset() {
        int contentRange = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
        if (contentRange <= 0) {
            return new Point(0, 0);
        }
        // Example: a list 1000 high with no padding and a thumb of 132 has a range of 868. A
        // content range of 2000 with offset 500 puts the top at 868*500/2000 = 217. Multiplying
        // before dividing keeps the integer result exact enough.
        int top = list.getPaddingTop() + getScrollRange() * list.computeVerticalScrollOffset() / contentRange;
        // In right-to-left layouts the thumb sits at the left edge; otherwise it sits at the right
        // edge.
        int left = list.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 0 : list.getWidth() - thumbWidth;
        return new Point(left, top);
    }

    /** Whether (x, y) in the list lies on the thumb, which shows while the list can scroll. */
    public boolean contains(int x, int y) {
        Point thumb = getThumbOffset();
        return visible && list.computeVerticalScrollRange() > list.computeVerticalScrollExtent() && x >= thumb.x && x < thumb.x + thumbWidth && y >= thumb.y && y < thumb.y + thumbHeight;
    }

    public void hide() {
        visible = false;
        list.invalidate();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int contentRange = parent.computeVerticalScrollRange() - parent.computeVerticalScrollExtent();
        if (!visible || contentRange <= 0) {
            return;
        }
        Point thumb = getThumbOffset();
        canvas.drawRect(thumb.x, thumb.y, thumb.x + thumbWidth, thumb.y + thumbHeight, thumbPaint);
    }
}
