/*
 * Stand-in for the Facebook Audience Network mediation adapter (com.google.ads.mediation:facebook),
 * which is not served here: written from GoogleBiddingRequest, which names the adapter class and
 * builds its extras bundle. No network.
 */
package com.google.ads.mediation.facebook;

import android.os.Bundle;

public class FacebookExtras {
    private boolean nativeBanner;

    public FacebookExtras setNativeBanner(boolean nativeBanner) {
        this.nativeBanner = nativeBanner;
        return this;
    }

    public Bundle build() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("native_banner", nativeBanner);
        return bundle;
    }
}
