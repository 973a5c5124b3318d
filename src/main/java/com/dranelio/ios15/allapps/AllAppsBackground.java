/*
 * Draws one ColorDrawable from below the status bar to the bottom, shifted down by the wallpaper
 * translation. Each setter stores its value and invalidates, so the next onDraw uses it.
 */
package com.dranelio.ios15.allapps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The backdrop of an apps container: a colour laid over the wallpaper below the status bar, as
 * opaque as the blur opacity, moving with the wallpaper.
 */
public class AllAppsBackground extends View {
    /**
     * The single drawable that the setters below change and that getBaseDrawable hands out, so
     * changes made through that reference show here too.
     */
    private final ColorDrawable baseDrawable = new ColorDrawable(0x99000000);
    private float statusBarHeight;
    private float wallpaperTranslation;

    public AllAppsBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Drawable getBaseDrawable() {
        return baseDrawable;
    }

    /** 0 (clear) to 255 (opaque). */
    public void setBlurOpacity(int opacity) {
        baseDrawable.setAlpha(opacity);
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        baseDrawable.setColor(color);
        invalidate();
    }

    public void setStatusBarHeight(float height) {
        statusBarHeight = height;
        invalidate();
    }

    public void setWallpaperTranslation(float translationY) {
        wallpaperTranslation = translationY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are set on every draw, so a new size or status-bar height needs no separate
        // update.
        baseDrawable.setBounds(0, (int) statusBarHeight, getWidth(), getHeight());
        canvas.save();
        // The translation is applied to the canvas, not to the bounds, so the whole area moves
        // with the wallpaper. save and restore keep the shift from reaching any drawing after it.
        canvas.translate(0, wallpaperTranslation);
        baseDrawable.draw(canvas);
        canvas.restore();
    }
}
