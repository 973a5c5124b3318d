/*
 * Stand-in for the AdMob SDK (play-services-ads), which is not served here: written from the calls
 * in com.cyrorex.common.ads. Every ad loads as a blank placeholder and reports loaded; a shown ad
 * reports shown and then dismissed. No network.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
