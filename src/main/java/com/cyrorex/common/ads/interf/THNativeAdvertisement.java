/*
 * Native ad lifecycle: load for an activity with a listener, check isLoaded, then render the ad
 * into a TemplateView.
 */
package com.cyrorex.common.ads.interf;

import android.app.Activity;

import com.cyrorex.common.ads.interf.nativetemplates.TemplateView;

public interface THNativeAdvertisement {
    THNativeAdvertisement load(Activity activity, THNativeAdListener nativeAdListener);

    void show(TemplateView templateView);

    boolean isLoaded();
}
