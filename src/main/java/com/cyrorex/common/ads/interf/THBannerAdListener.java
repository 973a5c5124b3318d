/*
 * Callback for a banner load: it receives either the loaded banner view or a failure message.
 */
package com.cyrorex.common.ads.interf;

public interface THBannerAdListener {
    void onBannerLoaded(THBannerView bannerView);

    void onBannerFailed(String message);
}
