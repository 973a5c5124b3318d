/*
 * Stand-in for the AdMob SDK (play-services-ads), which is not served here: written from the calls
 * in com.cyrorex.common.ads. Every ad loads as a blank placeholder and reports loaded; a shown ad
 * reports shown and then dismissed. No network.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * loadAd hands a placeholder NativeAd to the listener at once.
 */
public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (nativeAdListener != null) nativeAdListener.onNativeAdLoaded(new NativeAd());
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener);
        }
    }
}
