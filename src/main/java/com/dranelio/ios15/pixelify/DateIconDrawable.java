/*
 * Draws a calendar-style icon: the ShapeDrawable fill (a plain or rounded rect from the builder)
 * in the builder's color, an optional darker outline, an upper-case weekday string near the top
 * and the day of month in large type below it. Instances come only from Builder via builder().
 * create() rounds the corners and then calls build(), which hands the builder itself to the
 * private constructor so that its fields can be copied. The Calendar is read once, at
 * construction, so every draw shows that same instant.
 */
package com.dranelio.ios15.pixelify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateIconDrawable extends ShapeDrawable {

    private final RectShape shape;
    private Context context;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    /**
     * A value of -1 from the builder means no fixed size: the intrinsic getters then return -1,
     * and draw() uses the bounds instead.
     */
    private final int width;
    private final int height;
    // Rounded rect specific
    private final float cornerRadius;
    private final Paint weekdayPaint;
    private final Paint dayPaint;
    private final int strokeWidth;
    private final Paint strokePaint;

    @SuppressLint("SimpleDateFormat")
    private DateIconDrawable(Context context, Builder builder) {
        super(builder.shape);
        this.context = context;

        dateFormat = new SimpleDateFormat(builder.pattern);
        // The instant is captured here and is not refreshed by draw().
        calendar = Calendar.getInstance();

        shape = builder.shape;
        height = builder.height;
        width = builder.width;
        cornerRadius = builder.cornerRadius;
        // The builder's textColor fills the background shape and, darkened, the border; the two
        // text paints use fixed colors instead.
        int color = builder.textColor;
        weekdayPaint = new Paint();
        weekdayPaint.setAntiAlias(true);
        weekdayPaint.setFakeBoldText(builder.bold);
        weekdayPaint.setStyle(Paint.Style.FILL);
        // createFromAsset throws if the font asset is missing, so construction fails rather than
        // falling back to a default typeface.
        weekdayPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SFProTextMedium.otf"));
        weekdayPaint.setColor(Color.parseColor("#ED4339"));
        weekdayPaint.setTextAlign(Paint.Align.CENTER);
        weekdayPaint.setStrokeWidth(builder.strokeWidth);
        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setFakeBoldText(builder.bold);
        dayPaint.setStyle(Paint.Style.FILL);
        dayPaint.setColor(Color.BLACK);
        dayPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SFProTextLight.otf"));
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setStrokeWidth(builder.strokeWidth);
        // Border paint
        strokeWidth = builder.strokeWidth;
        strokePaint = new Paint();
        strokePaint.setColor(darkenColor(color));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        // This is the fill color that super.draw() paints the shape with.
        getPaint().setColor(color);
    }

    /**
     * Returns a new instance of {@link Builder}
     *
     * @return a new instance of {@link Builder}
     */
    public static DrawableFactory builder() {
        return new Builder();
    }

    private void drawBorder(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // Align the rect if the stroke is bigger than 1.
        rect.inset(strokeWidth / 2, strokeWidth / 2);

        if (shape instanceof OvalShape) {
            canvas.drawOval(rect, strokePaint);
        } else if (shape instanceof RoundRectShape) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius,
                    strokePaint);
        } else {
            canvas.drawRect(rect, strokePaint);
        }
    }

    /**
     * Scales each channel by 0.9 and truncates, so (200,100,50) becomes (180,90,45); Color.rgb
     * returns an opaque color, so the input's alpha is dropped.
     */
    private int darkenColor(int color) {
        return Color.rgb(
                (int) (Color.red(color) * 0.9f),
                (int) (Color.green(color) * 0.9f),
                (int) (Color.blue(color) * 0.9f));
    }

    @Override
    public void draw(Canvas canvas) {
        // The order matters: fill first, then the border, then the text on top of both.
        super.draw(canvas);
        Rect bounds = getBounds();

        // Draw border
        if (strokeWidth > 0) {
            drawBorder(canvas);
        }

        // Translating to the bounds origin lets the text math work in local coordinates;
        // restoreToCount undoes this for later drawing on the canvas.
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);

        // Width and height
        int width = this.width < 0 ? bounds.width() : this.width;
        int height = this.height < 0 ? bounds.height() : this.height;

        // text
        String text = dateFormat.format(calendar.getTime()).toUpperCase();
        // Longer strings get a smaller size: with width 120, a 9-character name gets 120/6 = 20
        // and a 6-character name gets 120/5 = 24 (integer division).
        if (text.length() > 8) {
            weekdayPaint.setTextSize(width / 6);
        } else {
            weekdayPaint.setTextSize(width / 5);
        }
        // Ascent is negative and descent positive, so subtracting their average puts the glyphs'
        // vertical middle at height/5, which is 24 for a height of 120.
        float y = height / 5 - ((weekdayPaint.descent() + weekdayPaint.ascent()) / 2); // center text

        canvas.drawText(text, (width / 2), y, weekdayPaint);

        // Day of month without zero padding, for example "7".
        text = "" + calendar.get(Calendar.DATE);
        // With width 120 this is 80, about two thirds of the icon.
        dayPaint.setTextSize(width * 2 / 3);
        // Centers the number at 3.1/5 of the height, which is 74.4 for a height of 120.
        y = (float) (height * 3.1 / 5 - ((dayPaint.descent() + dayPaint.ascent()) / 2)); // center text

        canvas.drawText(text, (width / 2), y, dayPaint);

        canvas.restoreToCount(count);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * Only the text paints take the alpha; the background fill and the border keep theirs.
     */
    @Override
    public void setAlpha(int alpha) {
        weekdayPaint.setAlpha(alpha);
        dayPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        weekdayPaint.setColorFilter(colorFilter);
        dayPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    /**
     * Facilitates the creation of a {@link DateIconDrawable} builder based on the steps provided by
     * implementers of this interface. The interface allows for two things: Creating default {@link
     * DateIconDrawable} and creating a {@link DateIconDrawable} with a custom stroke width.
     */
    public interface DrawableFactory {

        StrokeStep strokeStep();

        DateIconDrawable create(Context context, String pattern, int textColor, int cornerRadius);
    }

    /**
     * Explicitly sets the stroke width to be drawn around the drawable.
     */
    public interface StrokeStep {

        StrokeStep strokeWidth(int strokeWidth);

        DrawableFactory factory();
    }

    /**
     * Sets additional options that can be applied before the drawable is created.
     */
    public interface RoundedOptions {
    }

    /**
     * Builds a DateIconDrawable
     */
    public static class Builder implements StrokeStep, DrawableFactory, RoundedOptions {
        public float cornerRadius;
        private String pattern = "EEEE";
        private int textColor = Color.GRAY;
        public int offset = -1;
        private int strokeWidth = 0;
        private int width = -1;
        private int height = -1;
        private RectShape shape = new RectShape();
        private int padding = -1;
        private boolean bold = false;
        private boolean shadow = false;

        private Builder() {
        }

        @Override
        public DrawableFactory factory() {
            return this;
        }

        @Override
        public StrokeStep strokeStep() {
            return this;
        }

        @Override
        public StrokeStep strokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        @Override
        public DateIconDrawable create(Context context, String pattern, int textColor, int cornerRadius) {
            roundCorners(cornerRadius);
            return build(context, pattern, textColor);
        }

        /**
         * Creates a {@link DateIconDrawable} with all the options specified by the previous steps.
         */
        public DateIconDrawable build(Context context, String pattern, int textColor) {
            // These overwrite the defaults; a stroke width set through the stroke step is kept.
            this.textColor = textColor;
            this.pattern = pattern;
            return new DateIconDrawable(context, this);
        }

        /**
         * Creates a round rect {@link DateIconDrawable}
         */
        public RoundedOptions roundCorners(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            // The eight values are x and y radii for each of the four corners; null inner rect and
            // radii give a solid rounded rect.
            shape = new RoundRectShape(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius}, null, null);
            return this;
        }
    }
}
