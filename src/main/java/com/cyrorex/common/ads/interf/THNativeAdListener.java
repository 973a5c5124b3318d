/*
 * Receives the outcome of a native ad load: either the loaded ad or a failure message.
 */
package com.cyrorex.common.ads.interf;

public interface THNativeAdListener {
    void onNativeLoaded(THNativeAdvertisement nativeAd);

    void onNativeFailed(String message);
}
