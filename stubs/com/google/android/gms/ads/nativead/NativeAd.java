/*
 * Stand-in for the AdMob SDK (play-services-ads), which is not served here: written from the calls
 * in com.cyrorex.common.ads. Every ad loads as a blank placeholder and reports loaded; a shown ad
 * reports shown and then dismissed. No network.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * A placeholder native ad: it has no assets, so every getter returns null.
 */
public class NativeAd {
    public String getStore() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
