/*
 * Loads one AdMob native ad and binds it into a TemplateView. load builds an AdLoader for the
 * unit, stores the delivered NativeAd, and reports this wrapper to the listener. show copies the
 * ad's headline, call to action, store or advertiser, rating, icon and body into the template's
 * views. It registers those views on the NativeAdView before handing it the ad. The stored ad is
 * never cleared here, so show can be called repeatedly with the same ad. A failed load also leaves
 * an earlier ad in place.
 */
package com.cyrorex.common.ads.admob;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.cyrorex.common.LauncherCommonSDK;
import com.cyrorex.common.R;
import com.cyrorex.common.ads.AdUnitProvider;
import com.cyrorex.common.ads.interf.THNativeAdListener;
import com.cyrorex.common.ads.interf.THNativeAdvertisement;
import com.cyrorex.common.ads.interf.nativetemplates.TemplateView;

public class AdmobNativeAdvertisement implements THNativeAdvertisement {
    public static final AdUnitProvider mUnitProvider;
    /**
     * Set only by the loader's native-ad callback. Failures do not reset it.
     */
    public NativeAd mNativeAd;
    public final String mUnit;

    static {
        mUnitProvider = AdmobDebugAdUnitProvider.getInstance();
    }

    public AdmobNativeAdvertisement(String unit) {
        mUnit = unit;
    }

    public static AdmobNativeAdvertisement fromUnit(String unit) {
        if (LauncherCommonSDK.sConfiguration.isDebug()) {
            return new AdmobNativeAdvertisement(mUnitProvider.getNativeUnit(unit));
        }
        return new AdmobNativeAdvertisement(unit);
    }
    public static AdmobNativeAdvertisement fromConfigKey(String key) {
        return new AdmobNativeAdvertisement(mUnitProvider.getNativeUnit(key));
    }

    @Override
    public boolean isLoaded() {
        // Both are required. With a null unit, load never requests anything, so the ad stays null.
        return mUnit != null && mNativeAd != null;
    }

    @Override
    public THNativeAdvertisement load(Activity activity, THNativeAdListener listener) {
        // With a null unit nothing is requested, and the load is reported failed.
        if (mUnit == null) {
            if (listener != null) listener.onNativeFailed("Ad unit is null");
            return this;
        }
        // Each call builds a new loader with default NativeAdOptions. The listener is captured per
        // call, not stored on the object.
        AdLoader adLoader = new AdLoader.Builder(activity, mUnit).forNativeAd(nativeAd -> {
            mNativeAd = nativeAd;
            if (listener != null) {
                listener.onNativeLoaded(this);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                if (listener != null) {
                    listener.onNativeFailed(adError.getMessage());
                }
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        adLoader.loadAd(new GoogleBiddingRequest().build());
        return this;
    }

    @Override
    public void show(TemplateView templateView) {
        // When nothing is loaded, show does nothing and the template keeps its current state,
        // including any shimmer.
        if (isLoaded()) {
            templateView.stopShimmer();
            String secondaryText = "";
            String adStore = mNativeAd.getStore();
            String adAdvertiser = mNativeAd.getAdvertiser();
            String adHeadline = mNativeAd.getHeadline();
            String adBody = mNativeAd.getBody();
            String adCallToAction = mNativeAd.getCallToAction();
            Double adStarRating = mNativeAd.getStarRating();
            NativeAd.Image adIconDrawable = mNativeAd.getIcon();
            NativeAdView adView = templateView.findViewById(R.id.native_ad_view);
            MediaView mediaView = templateView.findViewById(R.id.media_view);

            adView.setCallToActionView(templateView.callToActionView);
            adView.setHeadlineView(templateView.primaryView);
            adView.setMediaView(mediaView);
            // Made visible up front. The rating branch below may hide it again.
            templateView.secondaryView.setVisibility(View.VISIBLE);

            // Store is used when the template reports the ad has only a store, otherwise a
            // non-empty advertiser. If neither applies, secondaryText stays "" and no view is
            // registered for it.
            if (templateView.adHasOnlyStore(mNativeAd)) {
                adView.setStoreView(templateView.secondaryView);
                secondaryText = adStore;
            } else if (!TextUtils.isEmpty(adAdvertiser)) {
                adView.setAdvertiserView(templateView.secondaryView);
                secondaryText = adAdvertiser;
            }

            templateView.primaryView.setText(adHeadline);
            templateView.callToActionView.setText(adCallToAction);

            // A positive rating replaces the secondary line with the rating bar. For example, 4.5
            // is set as 4.5f. A null or 0 rating shows the secondary text and hides the bar.
            if (adStarRating != null && adStarRating > 0.0d) {
                templateView.secondaryView.setVisibility(View.GONE);
                templateView.ratingBar.setVisibility(View.VISIBLE);
                templateView.ratingBar.setMax(5);
                templateView.ratingBar.setRating(adStarRating.floatValue());
                adView.setStarRatingView(templateView.ratingBar);
            } else {
                templateView.secondaryView.setText(secondaryText);
                templateView.secondaryView.setVisibility(View.VISIBLE);
                templateView.ratingBar.setVisibility(View.GONE);
            }

            if (adIconDrawable != null) {
                templateView.iconView.setVisibility(View.VISIBLE);
                templateView.iconView.setImageDrawable(adIconDrawable.getDrawable());
            } else {
                templateView.iconView.setVisibility(View.GONE);
            }

            // The body is bound only when the template has a tertiary view. Otherwise it is not
            // shown.
            if (templateView.tertiaryView != null) {
                templateView.tertiaryView.setText(adBody);
                adView.setBodyView(templateView.tertiaryView);
            }

            // Called last, after every asset view has been registered on the NativeAdView.
            adView.setNativeAd(mNativeAd);
        }
    }
}
