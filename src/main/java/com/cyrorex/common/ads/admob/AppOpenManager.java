/*
 * Shows AdMob app-open ads when the app returns to the foreground. A single instance, made by
 * initialize, tracks the current activity through activity callbacks. After
 * registerProcessLifecycle, it also receives process ON_START, which calls showAdIfAvailable.
 * fetchAdByConfigKey resolves a unit from stored ad configuration and remembers it. Later
 * automatic fetches, after a dismissal or when nothing can be shown, reuse that unit. An ad counts
 * as available only while it is under four hours old and no THAdvertisement interstitial is
 * showing.
 */
package com.cyrorex.common.ads.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.cyrorex.common.Callback;
import com.cyrorex.common.LauncherCommonSDK;
import com.cyrorex.common.ads.AdNetwork;
import com.cyrorex.common.ads.THAdvertisement;
import com.cyrorex.common.data.AdManagement;
import com.cyrorex.common.data.AdUnitCollection;
import com.cyrorex.common.data.AdUnitItem;
import com.cyrorex.common.data.ConfigManager;

import java.util.Date;
import java.util.Map;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String LOG_TAG = "AppOpenManager";

    /**
     * Replaced on every initialize call. Each new instance registers its own activity callbacks
     * with the application.
     */
    private static AppOpenManager sInstance;

    private final Application myApplication;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    /**
     * Unit of the most recent fetch. It stays null until a fetchAdByConfigKey call finds a unit,
     * and while null, showAdIfAvailable starts no fetch.
     */
    private String mAdUnitId;

    /**
     * Wall-clock milliseconds of the last successful load. It is 0 before any load, when appOpenAd
     * is also null.
     */
    private long loadTime = 0;

    /**
     * Static, so it is shared by every instance. It is set when an ad is shown and cleared only on
     * dismissal.
     */
    private static boolean isShowingAd = false;

    /**
     * Constructor.
     */
    private AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
    }

    public static void initialize(Application application) {
        AppOpenManager.sInstance = new AppOpenManager(application);
    }

    public static AppOpenManager getInstance() {
        if (AppOpenManager.sInstance == null) {
            // getInstance throws until initialize has run.
            throw new RuntimeException("AppOpenManager was not be initial");
        }
        return AppOpenManager.sInstance;
    }

    public void registerProcessLifecycle() {
        // Needed for onStart to be called. Without it, this class never shows ads on foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void unregisterProcessLifecycle() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    /**
     * Request an ad
     */
    private void fetchAd() {
        // Reuses the last unit and passes no callback.
        fetchAd(mAdUnitId, null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs on every process start. When no ad can be shown, it triggers a load for the next
        // start.
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    private String getAdUnit(String configKey) {
        // Returns null when ad management is missing or disabled, the key is absent, or the
        // collection has no unit list.
        ConfigManager configManager = new ConfigManager(myApplication);
        AdManagement adManagement = configManager.getAdManagement();
        if (adManagement == null || !adManagement.isEnable()) {
            return null;
        }
        Map<String, AdUnitCollection> collections = adManagement.getAdUnits();
        if (collections == null || !collections.containsKey(configKey)) {
            return null;
        }

        AdUnitCollection adCollection = collections.get(configKey);

        if (adCollection == null || adCollection.getUnits() == null) {
            return null;
        }

        // First enabled AdMob unit wins
        for (AdUnitItem item : adCollection.getUnits()) {
            if (item.getAdNetwork().equals(AdNetwork.ADMOB.getAdName()) && item.isEnable()) {
                if (LauncherCommonSDK.sConfiguration.isDebug()) {
                    // In debug, the matching item only proves an enabled AdMob entry exists. The
                    // unit itself comes from the debug provider.
                    return AdmobDebugAdUnitProvider.getInstance().getOpenAdsUnit(configKey);
                } else {
                    return item.getAdUnit();
                }
            }
        }

        return null;
    }

    /**
     * Request an ad
     */
    private void fetchAd(String unit, Callback<AppOpenAd> adCallback) {
        Log.d(LOG_TAG, "fetchAd ");
        // Stored before the availability check, so even a call answered from the cache changes the
        // unit used by later refetches.
        this.mAdUnitId = unit;
        // A usable cached ad is returned without a request. For example, an ad loaded one hour ago
        // with no interstitial showing goes straight to the callback.
        if (isAdAvailable()) {
            if (adCallback != null) {
                adCallback.onSuccess(appOpenAd);
            }
            return;
        }

        // Each fetch creates a new load callback. A request still in flight keeps its own callback
        // and can still overwrite appOpenAd when it completes.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                        // Told after the ad is kept, so the callback can show it at once.
                        if (adCallback != null) {
                            adCallback.onSuccess(ad);
                        }
                        Log.d(LOG_TAG, "onAdLoaded ");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failure leaves appOpenAd unchanged.
                        Log.d(LOG_TAG, "Load ad error " + loadAdError.getMessage());
                        if (adCallback != null) {
                            // The SDK error is passed on as a NullPointerException carrying its
                            // message.
                            adCallback.onFailure(new NullPointerException("Load ad error " + loadAdError.getMessage()));
                        }
                    }
                };
        AdRequest request = getAdRequest();
        // Uses the Application context, portrait orientation and a plain AdRequest, without the
        // bidding extras the other ad classes add.
        AppOpenAd.load(
                myApplication, unit, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public void fetchAdByConfigKey(String adConfigKey, Callback<AppOpenAd> adCallback) {
        String unit = getAdUnit(adConfigKey);
        // An unconfigured key fails the callback and leaves mAdUnitId untouched.
        if (unit == null) {
            if (adCallback != null) {
                adCallback.onFailure(new NullPointerException("Ad open does not config"));
            }
            return;
        }
        fetchAd(unit, adCallback);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {

        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            // Attached before the delayed show below, so every outcome of that show reaches these
            // handlers.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        // Called when fullscreen content is dismissed.
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            Log.d(LOG_TAG, "onAdDismissedFullScreenContent ");
                            appOpenAd = null;
                            // isShowingAd is cleared only here. The failure path never set it.
                            isShowingAd = false;

                            // Preloads the next ad so a later foreground start can show it.
                            fetchAd();
                        }

                        // Called when fullscreen content failed to show.
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent " + adError.getMessage());
                            // The failed ad is dropped and a fresh one loaded, as after a dismissal.
                            appOpenAd = null;
                            // The failed ad is dropped and a fresh one is loaded, as after a
                            // dismissal.
                            fetchAd();
                        }

                        // Called when fullscreen content is shown.
                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                            Log.d(LOG_TAG, "onAdShowedFullScreenContent ");
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Runs 300 ms later on the main thread. appOpenAd and currentActivity are read when it
            // runs, not when it is scheduled, so the activity may have changed by then.
            new Handler(Looper.getMainLooper()).postDelayed(() -> appOpenAd.show(currentActivity), 300);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");

            if (mAdUnitId != null) {
                // A stale ad triggers a new load. For example, an ad loaded five hours ago is
                // unavailable, so a fresh one replaces it. If the ad is only blocked by
                // isShowingAd, fetchAd finds it still available and requests nothing.
                fetchAd();
            }
        }
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Utility method to check if ad was loaded more than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Negative differences, such as a clock set backwards, also count as fresh.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // Worked example: checked exactly four hours after loading, the difference is 14,400,000
        // ms, which is not less than 3,600,000 × 4, so the ad is stale.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Utility method that checks if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        boolean isInterstitialShowing = false;
        try {
            // currentActivity may be null here. Any exception is printed and treated as no
            // interstitial showing.
            isInterstitialShowing = THAdvertisement.getInstance(currentActivity).isShowingInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4) && !isInterstitialShowing;
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The started activity becomes the one ads are shown on.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resumed activities also take over, keeping the target current after returning from
        // another activity.
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // Saving state also marks the activity as current.
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the current activity itself is destroyed.
        if (currentActivity == activity) {
            // Cleared only when the tracked activity itself is destroyed, so destroying another
            // activity leaves the current target in place.
            currentActivity = null;
        }
    }
}
