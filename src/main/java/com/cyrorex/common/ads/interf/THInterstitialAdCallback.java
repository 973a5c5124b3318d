/*
 * Receives the outcome of an interstitial load: either the loaded ad or a failure message.
 */
package com.cyrorex.common.ads.interf;

public interface THInterstitialAdCallback {
    void onAdLoaded(THInterstitialAdvertisement interstitialAd);

    void onAdFailedToLoad(String message);
}
