/*
 * Reports what happens after an interstitial is shown: it was displayed, dismissed, or failed with
 * a message.
 */
package com.cyrorex.common.ads.interf;

public interface THInterstitialContentCallback {
    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(String message);

    void onAdShowedFullScreenContent();
}
