/*
 * A floating copy of an icon. It is padded evenly on all sides and hidden until shown. It is then
 * placed centred over the original icon using window coordinates, and is scaled up slightly when
 * lifted.
 */
package com.dranelio.ios15;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The lifted copy of an icon shown over the screen while it is pressed or dragged.
 */
public class IconDragView extends ImageView {
    private final int extraSize;
    private Bitmap bitmap;

    public IconDragView(Context context) {
        super(context);
        extraSize = AppUtils.dpToPx(8, context);
        // Half the extra room on each side keeps the image centred within the view.
        setPadding(extraSize / 2, extraSize / 2, extraSize / 2, extraSize / 2);
        setVisibility(INVISIBLE);
    }

    /** The room around the icon, added to the icon size for this view's size. */
    public int getExtraSize() {
        return extraSize;
    }

    /** Shows bitmap; true when that changed what is shown to an icon. */
    public boolean setBitmap(Bitmap bitmap) {
        // Passing the bitmap already shown changes nothing and returns false; passing null clears
        // the image and also returns false.
        if (bitmap == this.bitmap) {
            return false;
        }
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        return bitmap != null;
    }

    /** Places this view centred over icon, which sits in iconParent inside container. */
    public void attachTo(View icon, ViewGroup iconParent, View container) {
        int[] iconPosition = new int[2];
        int[] ownParentPosition = new int[2];
        icon.getLocationInWindow(iconPosition);
        ((View) getParent()).getLocationInWindow(ownParentPosition);
        // The width in the layout params must be a pixel size, not MATCH_PARENT or WRAP_CONTENT,
        // for the centring to be correct.
        int size = getLayoutParams().width;
        // Both locations are window coordinates, so subtracting the parent's location gives a
        // position in the parent. For example, an icon at x=300 and 180 wide, a parent at 0 and a
        // size of 196 give x = 300 - 8 = 292.
        setX(iconPosition[0] - ownParentPosition[0] + (icon.getWidth() - size) / 2f);
        setY(iconPosition[1] - ownParentPosition[1] + (icon.getHeight() - size) / 2f);
    }

    /** Lifts the icon into view. */
    public void show() {
        setVisibility(VISIBLE);
        // The scale is reset first, so each show animates again from 1 to 1.1 instead of staying
        // enlarged.
        setScaleX(1f);
        setScaleY(1f);
        animate().scaleX(1.1f).scaleY(1.1f).setDuration(150);
    }
}
