package com.cyrorex.common.ads.admob;

import android.os.Bundle;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdRequest;

/**
 * Builder that adds Facebook native-banner extras to every request; banner, interstitial and
 * native loads use it.
 */
public class GoogleBiddingRequest extends AdRequest.Builder {
    public GoogleBiddingRequest() {
        // ---------- GOOGLE BIDDING ----------
        // Request the native banner format from Facebook Audience Network
        Bundle facebookExtra = new FacebookExtras().setNativeBanner(true).build();
        // Add the extra to the Google Mobile Ads request
        addNetworkExtrasBundle(FacebookAdapter.class, facebookExtra);
    }
}
