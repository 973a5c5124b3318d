/*
 * Stand-in for the AdMob SDK (play-services-ads), which is not served here: written from the calls
 * in com.cyrorex.common.ads. Every ad loads as a blank placeholder and reports loaded (a malformed
 * unit id fails, as with the real SDK); a shown ad reports shown and then dismissed. No network.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A placeholder ad. A unit id not of the form ca-app-pub-N/N fails to load, as with the real SDK.
 * show reports shown, then dismissed, on the main thread after the call returns, as a full-screen
 * ad does.
 */
public class InterstitialAd {
    /**
     * The unit id of every ad shown, in order.
     */
    public static final List<String> SHOWN = Collections.synchronizedList(new ArrayList<>());

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The answer comes before load returns and the request is ignored; the real SDK fetches the ad
     * over the network, reports later and can fail for other reasons.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        if (!adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
            loadCallback.onAdFailedToLoad(new LoadAdError("Invalid ad unit ID: " + adUnitId));
            return;
        }
        loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            SHOWN.add(adUnitId);
            if (fullScreenContentCallback == null) return;
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
