/*
 * Single app-wide front for ads: initialize sets up the Mobile Ads SDK with the configured test
 * devices and the app-open manager, and getInstance builds one holder per process that routes
 * banner, native, interstitial and app-open calls to dedicated managers. Interstitials come in two
 * flavours: a preload manager that loads by key and shows later, and a separate manager that loads
 * and shows in one step.
 */
package com.cyrorex.common.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.cyrorex.common.Callback;
import com.cyrorex.common.Configuration;
import com.cyrorex.common.ads.admob.AppOpenManager;
import com.cyrorex.common.ads.interf.THNativeAdvertisement;
import com.cyrorex.common.ads.interf.nativetemplates.TemplateView;

public class THAdvertisement {
    private static THAdvertisement sAdvertisement;
    private final THInterstitialManagement interstitialManagement;
    private final THBannerManagement bannerManagement;
    private final THPreloadInterstitialManagement preloadInterstitialManagement;
    private final THNativeManagement nativeManagement;
    private final AppOpenManager appOpenManager;

    private THAdvertisement(Context context) {
        interstitialManagement = new THInterstitialManagement(context);
        bannerManagement = new THBannerManagement(context);
        preloadInterstitialManagement = new THPreloadInterstitialManagement(context);
        nativeManagement = new THNativeManagement(context);
        appOpenManager = AppOpenManager.getInstance();
    }


    /**
     * Created lazily on the first call; the context given then builds every manager, and contexts
     * passed later are ignored.
     */
    public static THAdvertisement getInstance(Context context) {
        if (sAdvertisement == null) {
            sAdvertisement = new THAdvertisement(context);
        }
        return sAdvertisement;
    }

    /**
     * Static and independent of getInstance; the init callback only logs, so setting the request
     * configuration right after does not wait for it.
     */
    public static void initialize(Application application, Configuration configuration) {
        MobileAds.initialize(application, initializationStatus -> {
            Log.d("LauncherCommonSDK", "initialize: successful ");
        });
        // Test device ids come from the Configuration, which by default includes the builder's two
        // fixed ids.
        RequestConfiguration config = new RequestConfiguration.Builder()
                .setTestDeviceIds(configuration.getTestDevices())
                .build();
        MobileAds.setRequestConfiguration(config);
        AppOpenManager.initialize(application);

    }

    /**
     * Reflects only the preload manager; ads shown through loadAndShowInterstitial are not
     * counted.
     */
    public boolean isShowingInterstitial() {
        return preloadInterstitialManagement.isShowingAds();
    }


    public void fetchOpenAds(String adKey, Runnable out) {
        // out runs on both success and failure, so callers can continue their flow whether or not
        // an app-open ad was fetched.
        appOpenManager.fetchAdByConfigKey(adKey, new Callback<AppOpenAd>() {
            @Override
            public void onSuccess(AppOpenAd data) {
                if (out != null) out.run();
            }

            @Override
            public void onFailure(Exception e) {
                if (out != null) out.run();
            }
        });

    }

    public void registerProcessLifecycle() {
        AppOpenManager.getInstance().registerProcessLifecycle();
    }


    public void unregisterProcessLifecycle() {
        AppOpenManager.getInstance().unregisterProcessLifecycle();
    }


    /**
     * Each key is preloaded in order; a call with exactly one String argument resolves to the
     * non-varargs overload below instead.
     */
    public void loadInterstitial(Activity activity, String... adKey) {
        for (String key :
                adKey) {
            preloadInterstitialManagement.load(activity, key);
        }
    }

    public void loadInterstitial(Activity activity, String adKey) {
        preloadInterstitialManagement.load(activity, adKey);
    }

    public void showInterstitial(Activity activity, String adKey, Runnable finish) {
        preloadInterstitialManagement.show(activity, adKey, finish);
    }


    /**
     * reload is handed to the preload manager unchanged.
     */
    public void showInterstitial(Activity activity, String adKey, boolean reload, Runnable finish) {
        preloadInterstitialManagement.show(activity, adKey, reload, finish);
    }


    public void loadAndShowInterstitial(Activity activity, boolean loading, String adKey, Runnable runnable) {
        interstitialManagement.loadAndShowInterstitial(activity, loading, adKey, runnable);
    }

    public void loadAndShowBanner(Activity activity, ViewGroup container, String adKey) {
        bannerManagement.loadAndShowBanner(activity, container, adKey);
    }

    public void loadAndShowNative(Activity activity, TemplateView templateView, String adKey) {
        nativeManagement.loadAndShowNative(activity, templateView, adKey);
    }

    public void loadNative(Activity activity, String adKey, Callback<THNativeAdvertisement> callback) {
        nativeManagement.loadNative(activity, adKey, callback);
    }

}
