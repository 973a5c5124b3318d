/*
 * Builds AdMob banner views from a fixed ad size and unit id. fromUnit uses the given unit in
 * release builds. In debug configuration it swaps in the debug provider's banner unit, while
 * fromConfigKey always asks that provider. Each create call makes a new AdView, starts a load with
 * the shared bidding request and, if a listener is given, reports the load result to it.
 */
package com.cyrorex.common.ads.admob;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.cyrorex.common.LauncherCommonSDK;
import com.cyrorex.common.ads.AdUnitProvider;
import com.cyrorex.common.ads.interf.THBannerAdListener;
import com.cyrorex.common.ads.interf.THBannerView;

public class AdmobBannerAdvertisement implements THBannerView {
    /**
     * Resolved once when the class loads. The shown provider ignores the key it is given, so every
     * key maps to the same banner unit.
     */
    public static final AdUnitProvider mUnitProvider;
    public final AdSize mAdSize;
    public final String mUnit;

    static {
        mUnitProvider = AdmobDebugAdUnitProvider.getInstance();
    }

    public AdmobBannerAdvertisement(AdSize mAdSize, String mUnit) {
        this.mAdSize = mAdSize;
        this.mUnit = mUnit;
    }

    public static AdmobBannerAdvertisement fromUnit(String unit) {
        if (LauncherCommonSDK.sConfiguration.isDebug()) {
            // In debug the caller's unit is only a lookup key. Both factories here fix the size to
            // FULL_BANNER.
            return new AdmobBannerAdvertisement(AdSize.FULL_BANNER, mUnitProvider.getBannerUnit(unit));
        }
        return new AdmobBannerAdvertisement(AdSize.FULL_BANNER, unit);
    }
    public static AdmobBannerAdvertisement fromConfigKey(AdSize adSize, String unitKey) {
        return new AdmobBannerAdvertisement(adSize, mUnitProvider.getBannerUnit(unitKey));
    }

    @Override
    public View create(Activity activity, final THBannerAdListener listener) {
        // A null unit yields a null view and the listener is never called, so callers must handle
        // a null return.
        if(mUnit == null){
            return null;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(mAdSize);
        adView.setAdUnitId(mUnit);
        if (listener != null) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    listener.onBannerFailed(loadAdError.getMessage());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The listener receives this wrapper rather than the AdView that loaded.
                    listener.onBannerLoaded(AdmobBannerAdvertisement.this);
                }
            });
        }
        // The returned view is empty until this asynchronous load finishes.
        adView.loadAd(new GoogleBiddingRequest().build());
        return adView;
    }

    @Override
    public View create(Activity activity) {
        return create(activity, null);
    }
}
