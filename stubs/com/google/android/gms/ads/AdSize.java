/*
 * Stand-in for the AdMob SDK (play-services-ads), which is not served here: written from the calls
 * in com.cyrorex.common.ads. Every ad loads as a blank placeholder and reports loaded; a shown ad
 * reports shown and then dismissed. No network.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
