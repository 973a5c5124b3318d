/*
 * Loads a native ad for a config key and either renders it straight into a TemplateView or hands
 * the loaded ad to a Callback. Both public methods resolve the key's AdUnitCollection from
 * ConfigManager's AdManagement. A private recursive loader then tries the enabled units in list
 * order, removing each one that fails to load and moving on to the next. Unlike the interstitial
 * managers, no frequency counter or ad pool is kept.
 */
package com.cyrorex.common.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyrorex.common.Callback;
import com.cyrorex.common.ads.admob.AdmobNativeAdvertisement;
import com.cyrorex.common.ads.interf.THNativeAdListener;
import com.cyrorex.common.ads.interf.THNativeAdvertisement;
import com.cyrorex.common.ads.interf.nativetemplates.TemplateView;
import com.cyrorex.common.data.AdManagement;
import com.cyrorex.common.data.AdUnitCollection;
import com.cyrorex.common.data.AdUnitItem;
import com.cyrorex.common.data.ConfigManager;

import java.util.List;
import java.util.Map;

public class THNativeManagement {
    private final ConfigManager configManager;

    public THNativeManagement(Context context) {
        configManager = new ConfigManager(context);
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

    /**
     * Only a network name resolving to ADMOB yields an ad object; any other name returns null and
     * ends the chain.
     */
    private THNativeAdvertisement createNative(AdUnitItem adUnit) {
        if (adUnit == null)
            return null;

        AdNetwork adNetwork = AdNetwork.fromName(adUnit.getAdNetwork());

        if (adNetwork == AdNetwork.ADMOB)
            return AdmobNativeAdvertisement.fromUnit(adUnit.getAdUnit());

        return null;
    }

    /**
     * Returns the first enabled unit in list order, or null when none is enabled; disabled units
     * are skipped but not removed.
     */
    private AdUnitItem getAdUnit(List<AdUnitItem> adUnits) {
        if (adUnits == null || adUnits.isEmpty())
            return null;

        for (AdUnitItem adUnit : adUnits) {
            if (adUnit.isEnable()) return adUnit;
        }

        return null;
    }

    /**
     * Stops without any report when no enabled unit or supported network is left; the view keeps
     * the visibility the caller set.
     */
    private void loadAndShow(Activity activity, List<AdUnitItem> adUnits, TemplateView templateView) {
        AdUnitItem adUnit = getAdUnit(adUnits);
        if (adUnit == null) return;

        THNativeAdvertisement nativeAds = createNative(adUnit);
        if (nativeAds == null) return;

        nativeAds.load(activity, new THNativeAdListener() {
            @Override
            public void onNativeLoaded(THNativeAdvertisement nativeAds) {
                nativeAds.show(templateView);
            }

            @Override
            public void onNativeFailed(String message) {
                // The list shrinks on every failure, so getAdUnit picks the next enabled unit and
                // the recursion ends once none remain.
                adUnits.remove(adUnit);
                loadAndShow(activity, adUnits, templateView);
            }
        });
    }

    /**
     * The first successful load goes to onSuccess. Running out of units or meeting an unsupported
     * network goes to onFailure with a NullPointerException carrying the message.
     */
    private void loadNative(Activity activity, List<AdUnitItem> adUnits, Callback<THNativeAdvertisement> callback) {
        AdUnitItem adUnit = getAdUnit(adUnits);
        if (adUnit == null) {
            if (callback != null) {
                callback.onFailure(new NullPointerException("Ads unit is null"));
            }
            return;
        }

        THNativeAdvertisement nativeAds = createNative(adUnit);
        if (nativeAds == null) {
            if (callback != null) {
                callback.onFailure(new NullPointerException("Ads unit is null"));
            }
            return;
        }

        nativeAds.load(activity, new THNativeAdListener() {
            @Override
            public void onNativeLoaded(THNativeAdvertisement nativeAds) {
                if (callback != null) callback.onSuccess(nativeAds);
            }

            @Override
            public void onNativeFailed(String message) {
                adUnits.remove(adUnit);
                loadNative(activity, adUnits, callback);
            }
        });
    }

    // API
    public void loadAndShowNative(Activity context, TemplateView rootView, String key) {
        // Hides rootView on any config miss. The view is made visible before loading starts, as
        // soon as at least one unit exists, and stays visible even if every unit then fails to
        // load.
        AdManagement adManagement = configManager.getAdManagement();
        if (adManagement == null || !adManagement.isEnable()) {
            rootView.setVisibility(View.GONE);
            return;
        }

        AdUnitCollection adCollection = getAdCollection(adManagement, key);
        if (adCollection == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        List<AdUnitItem> adUnits = adCollection.getUnits();
        if (adUnits == null || adUnits.isEmpty()) {
            rootView.setVisibility(View.GONE);
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        loadAndShow(context, adUnits, rootView);
    }

    // API
    public void loadNative(Activity activity, String key, Callback<THNativeAdvertisement> callback) {
        // Every config miss reports onFailure, as the private loader does once no unit is left.
        AdManagement adManagement = configManager.getAdManagement();
        if (adManagement == null || !adManagement.isEnable()) {
            if (callback != null) callback.onFailure(new NullPointerException("Ads is not enable"));
            return;
        }

        AdUnitCollection adCollection = getAdCollection(adManagement, key);
        if (adCollection == null) {
            if (callback != null) callback.onFailure(new NullPointerException("Ads is not configured"));
            return;
        }

        List<AdUnitItem> adUnits = adCollection.getUnits();
        if (adUnits == null || adUnits.isEmpty()) {
            // An empty unit list reports the same message as the private loader does at the end of
            // its chain.
            if (callback != null) callback.onFailure(new NullPointerException("Ads unit is null"));
            return;
        }

        loadNative(activity, adUnits, callback);
    }
}
