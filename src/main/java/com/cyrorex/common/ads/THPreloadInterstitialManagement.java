/*
 * Preloads interstitials per config key into a pool and shows them later, keeping a minimum gap
 * between shows. load runs the per-key frequency counter and, when it allows, fills adsPool for
 * the key by trying enabled units in order. show takes the pooled ad, checks the gap against
 * lastShowAdsTime, and drops the ad from the pool once it is on screen. A show for a key only
 * displays an ad after a load for that key has completed.
 */
package com.cyrorex.common.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cyrorex.common.ads.admob.AdmobInterstitialAdvertisement;
import com.cyrorex.common.ads.interf.THInterstitialAdCallback;
import com.cyrorex.common.ads.interf.THInterstitialAdvertisement;
import com.cyrorex.common.ads.interf.THInterstitialContentCallback;
import com.cyrorex.common.data.AdManagement;
import com.cyrorex.common.data.AdUnitCollection;
import com.cyrorex.common.data.AdUnitItem;
import com.cyrorex.common.data.ConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class THPreloadInterstitialManagement {
    private static final String TAG = "THPreloadInterstitial";
    private final ConfigManager configManager;
    /**
     *  key: key config
     *  value: count times user interstitial
     */
    private final Map<String, Integer> interstitialCountTimes = new HashMap<>();
    /**
     * Holds at most one loaded ad per key. An entry is added when a load succeeds and removed only
     * when its ad is actually shown.
     */
    private final Map<String, THInterstitialAdvertisement> adsPool = new HashMap<>();
    /**
     * Shared by all keys, so an ad shown for any key delays every key; starting at 0 lets the
     * first show pass the gap check.
     */
    private long lastShowAdsTime = 0;
    /**
     * Set true when an ad appears and false when it is dismissed or fails to show; read through
     * isShowingAds().
     */
    private boolean isShowingAds = false;

    public THPreloadInterstitialManagement(Context context) {
        configManager = new ConfigManager(context);
    }

    /**
     * Same counter rule as the non-preloading manager: true when the count equals getFirst(), and
     * again whenever it reaches getNext(), where it resets to getFirst(). With first 1 and next 3,
     * calls 1, 3 and 5 return true.
     */
    private boolean validateInterstitial(String key, AdUnitCollection adCollection) {
        Integer counting = interstitialCountTimes.get(key);
        if (counting == null) {
            counting = 0;
        }
        counting++;
        interstitialCountTimes.put(key, counting);
        if (counting.intValue() == adCollection.getFirst()) {
            return true;
        } else if (counting >= adCollection.getNext()) {
            counting = adCollection.getFirst();
            interstitialCountTimes.put(key, counting);
            return true;
        }
        return false;
    }

    private AdUnitCollection getAdCollection(AdManagement adManagement, String key) {
        if (!adManagement.isEnable()) return null;

        if (key == null || key.isEmpty()) return null;

        Map<String, AdUnitCollection> collections = adManagement.getAdUnits();
        if (collections == null || !collections.containsKey(key)) {
            return null;
        }
        return collections.get(key);
    }

    private THInterstitialAdvertisement createInterstitial(AdUnitItem adUnit) {
        if (adUnit == null)
            return null;

        AdNetwork adNetwork = AdNetwork.fromName(adUnit.getAdNetwork());

        if (adNetwork == AdNetwork.ADMOB)
            return AdmobInterstitialAdvertisement.fromUnit(adUnit.getAdUnit());

        return null;
    }

    private AdUnitItem getAdUnit(List<AdUnitItem> adUnits) {
        if (adUnits == null || adUnits.isEmpty())
            return null;

        for (AdUnitItem adUnit : adUnits) {
            if (adUnit.isEnable()) return adUnit;
        }

        return null;
    }

    /**
     * Ends silently when no enabled unit or supported network remains, so the listener is called
     * only on success.
     */
    private void loadAds(Activity context, List<AdUnitItem> adUnits, OnAdLoadedListener listener) {
        AdUnitItem adUnit = getAdUnit(adUnits);
        if (adUnit == null) {
            return;
        }

        THInterstitialAdvertisement interstitialAds = createInterstitial(adUnit);
        if (interstitialAds == null) {
            return;
        }

        Log.d(TAG, "loadAds: " + adUnit.getAdNetwork());
        interstitialAds.load(context, new THInterstitialAdCallback() {
            @Override
            public void onAdLoaded(THInterstitialAdvertisement interstitialAds) {
                Log.d(TAG, "onAdLoaded: " + adUnit.getAdNetwork());
                listener.onAdLoaded(interstitialAds);
            }

            @Override
            public void onAdFailedToLoad(String errorCode) {
                Log.d(TAG, "onAdFailedToLoad: " + adUnit.getAdNetwork() + " " + errorCode);
                // Dropping the failed unit from the passed list makes the next recursive call try
                // the next enabled one.
                adUnits.remove(adUnit);
                loadAds(context, adUnits, listener);
            }
        });
    }

    // API
    public boolean isShowingAds() {
        return isShowingAds;
    }

    // API
    public void load(Activity activity, String key) {
        Log.d(TAG, "load ads: " + key);
        AdManagement adManagement = configManager.getAdManagement();
        if (adManagement == null || !adManagement.isEnable()) {
            return;
        }

        AdUnitCollection adCollection = getAdCollection(adManagement, key);
        if (adCollection == null) {
            return;
        }

        List<AdUnitItem> adUnits = adCollection.getUnits();
        // The counter advances before the pool check below, so a call that finds an ad already
        // pooled still counts toward the next allowed load.
        if (adUnits == null || adUnits.isEmpty() || !validateInterstitial(key,adCollection)) {
            return;
        }

        if (adsPool.containsKey(key))
            return;

        loadAds(activity, adUnits, (ad) -> {
            Log.d(TAG, "on Ad loaded" + key);
            adsPool.put(key, ad);
        });
    }

    // API
    public void show(Activity activity, String key, Runnable callback) {
        show(activity, key, false, callback);
    }

    // API
    public void show(Activity activity, String key, boolean isReload, Runnable callback) {
        // callback runs on every path where no ad ends up on screen, and after a shown ad is
        // dismissed; it is called without a null check, so it must be non-null.
        if (!adsPool.containsKey(key)) {
            callback.run();
            return;
        }
        THInterstitialAdvertisement ad = adsPool.get(key);
        if (ad == null) {
            callback.run();
            return;
        }

        AdManagement adManagement = configManager.getAdManagement();
        // Gap in milliseconds: 30 seconds by default, otherwise getAdInterval() seconds times
        // 1000, so 45 gives 45000.
        long showInterval = 30000L;
        if (adManagement != null && adManagement.getAdConfig() != null) {
            showInterval = adManagement.getAdConfig().getAdInterval() * 1000L;
        }

        long now = System.currentTimeMillis();
        // Too soon after the last shown ad: the caller continues and the pooled ad stays for a
        // later call.
        if (now - lastShowAdsTime < showInterval) {
            callback.run();
            return;
        }

        ad.show(activity, new THInterstitialContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(String adError) {
                callback.run();
                isShowingAds = false;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // The pool entry is removed and the timestamp set only once the ad is on screen,
                // so a failed show leaves the ad pooled. With isReload, load runs again and
                // advances the key's counter, so the next ad is preloaded only if the counter
                // allows it.
                isShowingAds = true;
                adsPool.remove(key);
                lastShowAdsTime = System.currentTimeMillis();

                if (isReload) load(activity, key);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                callback.run();
                isShowingAds = false;
            }
        });
    }

    /**
     * Receives the ad that loadAds obtained; load uses it to store the ad in adsPool under its
     * key.
     */
    interface OnAdLoadedListener {
        void onAdLoaded(THInterstitialAdvertisement ad);
    }
}
