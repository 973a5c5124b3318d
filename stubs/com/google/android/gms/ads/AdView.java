/*
 * Stand-in for the AdMob SDK (play-services-ads), which is not served here: written from the calls
 * in com.cyrorex.common.ads. Every ad loads as a blank placeholder and reports loaded (a malformed
 * unit id fails, as with the real SDK); a shown ad reports shown and then dismissed. No network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A blank view; loadAd reports loaded at once, or failed for a unit id not of the form
 * ca-app-pub-N/N, as with the real SDK.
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

    /**
     * The listener hears before loadAd returns, where the real SDK reports later; with no listener
     * nothing loads, and the ad size is ignored.
     */
    public void loadAd(AdRequest adRequest) {
        if (adListener == null) return;
        if (adUnitId.matches("ca-app-pub-\\d+/\\d+")) adListener.onAdLoaded();
        else adListener.onAdFailedToLoad(new LoadAdError("Invalid ad unit ID: " + adUnitId));
    }
}
