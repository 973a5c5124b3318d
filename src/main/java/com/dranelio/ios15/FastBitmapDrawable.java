/*
 * Wraps an icon bitmap in a BitmapDrawable created without Resources, adding no behaviour of its
 * own.
 */
package com.dranelio.ios15;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An icon bitmap as a drawable, drawn over the drawable's bounds.
 */
public class FastBitmapDrawable extends BitmapDrawable {
    public FastBitmapDrawable(Bitmap bitmap) {
        super(null, bitmap);
    }
}
