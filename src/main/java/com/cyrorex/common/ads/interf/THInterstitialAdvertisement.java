/*
 * Interstitial ad lifecycle: load with a result callback, check isLoaded, then show with a
 * callback for display events.
 */
package com.cyrorex.common.ads.interf;

import android.app.Activity;

public interface THInterstitialAdvertisement {
    THInterstitialAdvertisement load(Activity activity, THInterstitialAdCallback callback);

    void show(Activity activity, THInterstitialContentCallback contentCallback);

    boolean isLoaded();
}
