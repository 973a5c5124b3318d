/*
 * Custom view that draws a single bitmap, shrunk to the view's width when wider and centered, and
 * reports where that bitmap lands in view coordinates. setBitmap stores the bitmap and invalidates
 * the view. onDraw and getBitmapBounds both recompute the destination rectangle from the current
 * view size, so the rectangle matches the latest layout.
 */
package com.dranelio.ios15.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class WidgetImageView extends View {
    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final RectF bitmapRect = new RectF();

    public WidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Scales the bitmap down to the view width if needed and centers it
    private void updateBitmapRect() {
        float scale = 1f;
        float bitmapWidth = bitmap.getWidth();
        if (bitmapWidth > getWidth()) {
            scale = getWidth() / bitmapWidth;
        }
        float width = bitmapWidth * scale;
        float height = bitmap.getHeight() * scale;
        bitmapRect.left = (getWidth() - width) / 2.0f;
        bitmapRect.right = (getWidth() + width) / 2.0f;
        // Height is never scaled to fit. A 400x300 bitmap in a 200x100 view becomes 200x150 at top
        // 0 and runs past the bottom, while a 100x50 bitmap stays unscaled at x 50 to 150 and y 25
        // to 75.
        if (height > getHeight()) {
            bitmapRect.top = 0f;
            bitmapRect.bottom = height;
        } else {
            bitmapRect.top = (getHeight() - height) / 2.0f;
            bitmapRect.bottom = (getHeight() + height) / 2.0f;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Needs a bitmap already set, because updateBitmapRect reads its size; the float rectangle is
     * rounded to whole pixels.
     */
    public Rect getBitmapBounds() {
        updateBitmapRect();
        Rect rect = new Rect();
        bitmapRect.round(rect);
        return rect;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            updateBitmapRect();
            canvas.drawBitmap(bitmap, null, bitmapRect, paint);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }
}
