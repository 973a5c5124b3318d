/*
 * Fills a layout container with a banner chosen from the remote ad config: the key selects an
 * AdUnitCollection, and its units are tried in list order, skipping disabled ones. When a banner
 * fails to load, the failed unit is dropped and the next enabled one is tried, until none remain.
 * The container is hidden when ads are off or no enabled unit exists for the key.
 */
package com.cyrorex.common.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cyrorex.common.ads.admob.AdmobBannerAdvertisement;
import com.cyrorex.common.ads.interf.THBannerAdListener;
import com.cyrorex.common.ads.interf.THBannerView;
import com.cyrorex.common.data.AdManagement;
import com.cyrorex.common.data.AdUnitCollection;
import com.cyrorex.common.data.AdUnitItem;
import com.cyrorex.common.data.ConfigManager;

import java.util.List;
import java.util.Map;

public class THBannerManagement {
    private static final String TAG = "THBannerManagement";


    private final ConfigManager configManager;

    public THBannerManagement(Context context) {
        configManager = new ConfigManager(context);
    }

    /**
     * Returns null when ads are disabled, the key is null or empty, or the config has no entry for
     * it.
     */
    private AdUnitCollection getAdCollection(AdManagement adManagement, String key) {
        if (!adManagement.isEnable()) return null;
        if (key == null || key.isEmpty()) {
            return null;
        }
        Map<String, AdUnitCollection> adUnitCollectionMap = adManagement.getAdUnits();
        if (adUnitCollectionMap == null || !adUnitCollectionMap.containsKey(key)) {
            return null;
        }
        return adUnitCollectionMap.get(key);
    }

    /**
     * Only ADMOB units yield a view; any other network name, or an unknown one, returns null.
     */
    private THBannerView createBanner(AdUnitItem item) {
        if (item == null) return null;
        AdNetwork network = AdNetwork.fromName(item.getAdNetwork());
        if (network == AdNetwork.ADMOB) {
            return AdmobBannerAdvertisement.fromUnit(item.getAdUnit());

        }
        // can add others network
        return null;
    }

    /**
     * Picks the first enabled unit, so list order sets priority: for [A off, B on, C on] it
     * returns B.
     */
    private AdUnitItem getAdUnit(List<AdUnitItem> units) {
        if (units == null || units.isEmpty()) return null;
        for (AdUnitItem item : units) {
            if (item.isEnable()) return item;
        }
        return null;
    }

    private void loadAndShow(Activity activity, List<AdUnitItem> units, ViewGroup container) {
        AdUnitItem adUnitItem = getAdUnit(units);
        if (adUnitItem == null) {
            return;
        }
        THBannerView advertisement = createBanner(adUnitItem);
        // A non-AdMob unit ends the attempt here, without trying later units.
        if (advertisement == null) return;
        Log.d(TAG, "THBannerManagement loadAndShow: " + adUnitItem.getAdNetwork());
        View view = advertisement.create(activity, new THBannerAdListener() {
            @Override
            public void onBannerLoaded(THBannerView bannerView) {
                Log.d(TAG, " THBannerManagement : onBannerLoaded" + adUnitItem.getAdNetwork());
            }

            @Override
            public void onBannerFailed(String error) {
                Log.d(TAG, " THBannerManagement : onBannerFailed" + error);
                // Removing the failed unit from the list before recursing makes the retry pick the
                // next enabled one; with [B, C] and B failing, C is tried, and once no enabled
                // unit is left getAdUnit returns null and the chain stops.
                units.remove(adUnitItem);
                loadAndShow(activity, units, container);
            }
        });
        container.addView(view);
    }

    private boolean hasAdUnits(List<AdUnitItem> units) {
        if (units == null || units.size() == 0) return false;
        for (AdUnitItem item : units) {
            if (item.isEnable()) {
                return true;
            }
        }
        return false;
    }

    public void loadAndShowBanner(Activity activity, ViewGroup container, String adKey) {
        AdManagement adManagement = configManager.getAdManagement();
        if (adManagement == null || !adManagement.isEnable()) {
            container.setVisibility(View.GONE);
            return;
        }
        AdUnitCollection adUnitCollection = getAdCollection(adManagement, adKey);
        if (adUnitCollection == null) {
            container.setVisibility(View.GONE);
            return;
        }
        List<AdUnitItem> units = adUnitCollection.getUnits();
        if (units == null || units.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        if (!hasAdUnits(units)) {
            container.setVisibility(View.GONE);
            return;
        }
        // Made visible before the load result arrives, so the space shows while the banner is
        // still loading.
        container.setVisibility(View.VISIBLE);
        loadAndShow(activity, units, container);
    }


}
