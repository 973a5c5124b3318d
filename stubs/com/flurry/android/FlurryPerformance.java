/*
 * Stand-in for Flurry analytics (com.flurry.android:analytics), which is not served here: written
 * from the calls in com.cyrorex.common.tracking. Events are kept in memory; no network.
 */
package com.flurry.android;

public final class FlurryPerformance {
    public static final int ALL = 0xff;

    private FlurryPerformance() {
    }
}
