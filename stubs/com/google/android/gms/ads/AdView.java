/*
 * Stand-in for the AdMob SDK (play-services-ads), which is not served here: written from the calls
 * in com.cyrorex.common.ads. Every ad loads as a blank placeholder and reports loaded; a shown ad
 * reports shown and then dismissed. No network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A blank view; loadAd reports loaded at once.
 */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) adListener.onAdLoaded();
    }
}
