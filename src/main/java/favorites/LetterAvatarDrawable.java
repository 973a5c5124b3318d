/*
 * A ShapeDrawable that fills an oval with a background colour and draws centred text over it. The
 * Builder collects text colour, typeface, text size and intrinsic size. build copies these into a
 * new drawable, so one Builder can make several avatars with different text and colours. draw
 * paints the oval through the superclass first, then the text on top, both within the current
 * bounds.
 */
package favorites;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round avatar with a contact's initials, for a favourite without a photo:
 * builder().beginConfig().textColor(..).useFont(..).fontSize(..).height(..).width(..).endConfig()
 * .build(initials, backgroundColor).
 */
public class LetterAvatarDrawable extends ShapeDrawable {
    /**
     * Kept apart from the shape's own paint, which holds the background colour set in the
     * constructor.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    private final int height;

    private LetterAvatarDrawable(Builder builder, String text, int color) {
        super(new OvalShape());
        getPaint().setColor(color);
        this.text = text;
        width = builder.width;
        height = builder.height;
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.font);
        textPaint.setTextSize(builder.fontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // ascent is negative. With ascent -30 and descent 8, the baseline goes 11 pixels below the
        // centre, which puts the middle of the glyphs on the centre.
        Rect bounds = getBounds();
        // The text is centred on its middle, not on its baseline.
        canvas.drawText(text, bounds.exactCenterX(),
                bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public static class Builder {
        private int textColor;
        private Typeface font;
        private int fontSize;
        /**
         * Stays -1 unless set. It is passed on as the intrinsic size, and -1 tells a view the
         * drawable has none and takes whatever bounds it gets.
         */
        private int width = -1;
        private int height = -1;

        private Builder() {
        }

        /**
         * beginConfig and endConfig change nothing; they only make the chain read as one block.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder fontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public LetterAvatarDrawable build(String text, int color) {
            return new LetterAvatarDrawable(this, text, color);
        }
    }
}
