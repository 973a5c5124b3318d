/*
 * Rises linearly from 0 to 1 over the first half of the input, then falls to -0.5 at input 1; for
 * example, 0.75 gives 0.25.
 */
package com.cyrorex.common.utility;

import android.view.animation.Interpolator;

public class CustomInterpolator implements Interpolator {
    private static final float divider = 0.5f;

    @Override
    public float getInterpolation(float input) {
        if (input < divider) {
            return input / divider;
        } else {
            return 1.0f + (input - divider) / divider * -1.5f;
        }
    }
}
