/*
 * Manages one AdMob interstitial through load and show. load remembers the callback, requests an
 * ad with the bidding request, and stores the delivered InterstitialAd, which is what isLoaded
 * checks. A failed load clears the stored ad. show plays the stored ad and relays full-screen
 * events to its own callback. It clears the stored ad once the ad reports it was shown, so each
 * loaded ad is shown at most once and another load is needed afterwards. Unit selection follows
 * the same debug rule as the banner class.
 */
package com.cyrorex.common.ads.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cyrorex.common.LauncherCommonSDK;
import com.cyrorex.common.ads.AdUnitProvider;
import com.cyrorex.common.ads.interf.THInterstitialAdCallback;
import com.cyrorex.common.ads.interf.THInterstitialAdvertisement;
import com.cyrorex.common.ads.interf.THInterstitialContentCallback;

public class AdmobInterstitialAdvertisement implements THInterstitialAdvertisement {
    public static final AdUnitProvider mUnitProvider;
    /**
     * Only the latest callback passed to load is kept. The load callbacks read this field when
     * they fire, so a pending earlier request reports to the newer callback.
     */
    private THInterstitialAdCallback mCallback;
    /**
     * Non-null from a successful load until the shown event or a later failed load.
     */
    private InterstitialAd mInterstitialAd;
    private final String mUnit;

    static {
        mUnitProvider = AdmobDebugAdUnitProvider.getInstance();
    }

    public AdmobInterstitialAdvertisement(String unit) {
        mUnit = unit;
    }

    public static AdmobInterstitialAdvertisement fromUnit(String unit) {
        if (LauncherCommonSDK.sConfiguration.isDebug()) {
            return new AdmobInterstitialAdvertisement(mUnitProvider.getInterstitialUnit(unit));
        }
        return new AdmobInterstitialAdvertisement(unit);
    }
    public static AdmobInterstitialAdvertisement fromConfigKey(String key) {
        return new AdmobInterstitialAdvertisement(mUnitProvider.getInterstitialUnit(key));
    }

    @Override
    public THInterstitialAdvertisement load(Activity activity, THInterstitialAdCallback callback) {
        this.mCallback = callback;
        // With a null unit nothing is requested, and the load is reported failed.
        if (this.mUnit != null) {
            InterstitialAd.load(activity, mUnit, new GoogleBiddingRequest().build(), new InterstitialAdLoadCallback() {
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    AdmobInterstitialAdvertisement.this.mInterstitialAd = interstitialAd;
                    if (AdmobInterstitialAdvertisement.this.mCallback != null) {
                        AdmobInterstitialAdvertisement.this.mCallback.onAdLoaded(AdmobInterstitialAdvertisement.this);
                    }
                }

                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failure also discards an ad from an earlier load, so isLoaded turns false.
                    AdmobInterstitialAdvertisement.this.mInterstitialAd = null;
                    if (AdmobInterstitialAdvertisement.this.mCallback != null) {
                        AdmobInterstitialAdvertisement.this.mCallback.onAdFailedToLoad(loadAdError.getMessage());
                    }
                }
            });
        } else if (this.mCallback != null) {
            this.mCallback.onAdFailedToLoad("Ad unit is null");
        }
        return this;
    }

    public boolean isLoaded() {
        return this.mInterstitialAd != null;
    }

    public void show(Activity activity, final THInterstitialContentCallback callback) {
        // With nothing to show, the callback still gets a dismissal. A caller that resumes its
        // flow on dismissal therefore continues the same way as after a real ad.
        if (this.mUnit == null || this.mInterstitialAd == null) {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
            return;
        }
        // The content callback is attached right after show is called, not before.
        this.mInterstitialAd.show(activity);
        this.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }

            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(adError.getMessage());
                }
            }

            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                // Cleared only here. After a dismissal or a failure to show, the ad is not cleared
                // here, and after a failed show isLoaded stays true.
                AdmobInterstitialAdvertisement.this.mInterstitialAd = null;
            }
        });
    }
}
