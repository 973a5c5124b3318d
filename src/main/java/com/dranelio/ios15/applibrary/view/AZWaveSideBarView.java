/*
 * Splits its height, less padding, into one equal band per entry of LETTERS. onDraw puts each
 * letter in its band, and onTouchEvent maps a y position back to a band. selected holds the
 * touched band, or -1 when there is none, and both methods use it.
 */
package com.dranelio.ios15.applibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside the A–Z list: A to Z and # from top to bottom; touching or sliding over
 * a letter tells the listener that letter, and the touched letter swells.
 */
public class AZWaveSideBarView extends View {
    private static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    private int selected = -1;

    public AZWaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF007AFF);
        // Given in scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    private float letterHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float baseSize = paint.getTextSize();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setTextSize(i == selected ? baseSize * 1.6f : baseSize);
            // The baseline sits three quarters down each band: with 20 px bands, entry 2 sits 55
            // px below the top padding.
            canvas.drawText(LETTERS[i], getWidth() / 2f, getPaddingTop() + letterHeight() * (i + 0.75f), paint);
        }
        // The shared paint is resized for the selected letter, so it is reset here to give the
        // next draw the base size.
        paint.setTextSize(baseSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selected = -1;
        } else {
            int index = (int) ((event.getY() - getPaddingTop()) / letterHeight());
            // Clamped, so sliding above or below the bar keeps reporting the first or last entry.
            index = Math.max(0, Math.min(LETTERS.length - 1, index));
            // The listener hears only a change of band, so sliding within one letter reports it
            // once; lifting clears the swell without a call.
            if (index != selected && listener != null) {
                listener.onLetterChange(LETTERS[index]);
            }
            selected = index;
        }
        invalidate();
        // Returning true keeps the whole gesture coming here.
        return true;
    }
}
