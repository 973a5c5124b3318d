/*
 * Draws the shared blurred bitmap from its BlurWallpaperProvider stretched over the full screen
 * size, shifted so that only the part under the widget shows, then tints it with a frost colour.
 * The provider invalidates every listening drawable when the wallpaper changes, so the next draw
 * fetches the new blur. Instances come from BlurWallpaperProvider.createDrawable.
 */
package spotlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.senju.ios.iphone.ilauncher.R;

import theme.ThemeUtil;

/**
 * The blurred wallpaper behind a widget: the part of it that lies under the widget on the screen
 * (setPositionX/Y give where the widget sits), frosted light or dark with the theme. It follows
 * wallpaper changes between startListening and stopListening, which the widgets call when they are
 * attached and detached.
 */
public class BlurDrawable extends Drawable {
    private final BlurWallpaperProvider provider;
    private final Context context;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint frostPaint = new Paint();
    /**
     * Fixed at construction to the display size of that moment. The small bitmap is stretched over
     * this rectangle whatever its own size.
     */
    private final Rect screen;
    private float positionX;
    private int positionY;

    BlurDrawable(BlurWallpaperProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
        screen = new Rect(0, 0, context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
        invalidateSelf();
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
        invalidateSelf();
    }

    public void startListening() {
        provider.addListener(this);
    }

    public void stopListening() {
        provider.removeListener(this);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // restoreToCount undoes both the clip and the translate, so the frost rectangle below is
        // drawn in plain bounds coordinates.
        int count = canvas.save();
        canvas.clipRect(bounds);
        // The screen's point (x, y) falls at (x - positionX, y - positionY) inside the bounds.
        canvas.translate(bounds.left - positionX, bounds.top - positionY);
        // Example: a widget at screen position (40, 300) with bounds at (0, 0) shifts the screen
        // image by (-40, -300), so the wallpaper point at (40, 300) lands on the bounds' corner.
        canvas.drawBitmap(provider.getBlurredWallpaper(), null, screen, bitmapPaint);
        canvas.restoreToCount(count);
        // The frost colour is looked up on every draw, so a switch between dark and light mode
        // shows at the next redraw without rebuilding the drawable.
        frostPaint.setColor(ContextCompat.getColor(context, ThemeUtil.DarkModeHelper.isDarkMode()
                ? R.color.widget_frost_dark : R.color.widget_frost_light));
        canvas.drawRect(bounds, frostPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter reach only the wallpaper bitmap; the frost rectangle keeps its
        // own paint.
        bitmapPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
