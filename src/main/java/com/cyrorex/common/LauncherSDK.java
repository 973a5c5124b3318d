/*
 * Gives the app one static entry point that wires its fixed settings into LauncherCommonSDK and
 * forwards store, share and policy actions there. Banner and interstitial helpers all go through
 * the THAdvertisement singleton: show variants use ads preloaded by loadInterstitial under the
 * same key, while loadAndShow variants fetch and display in one step. Each helper takes a
 * continuation that starts the next screen, optionally finishing the current one; splash helpers
 * first fetch remote config and then use MiControllerAdvertisement instead.
 */
package com.cyrorex.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrorex.common.ads.MiControllerAdvertisement;
import com.cyrorex.common.ads.THAdvertisement;
import com.cyrorex.common.utility.BackPressUtility;
import com.cyrorex.common.utility.UtilityApp;

public class LauncherSDK {
    /**
     * Private constructor: the class only exposes static methods and is never instantiated.
     */
    private LauncherSDK() {

    }

    /**
     * Passes this app's fixed configuration to LauncherCommonSDK. Debug is set to false here
     * whatever the build type. The ad-config URL is a setting: the system property ads_config_url
     * overrides the given one.
     */
    public static void init(Application application) {
        LauncherCommonSDK.initialize(application, new Configuration.Builder("YOUR_FLURRY_API_KEY")
                .setDebug(false)
                .setAppName("iLauncher")
                .setSupportedEmail("support@mail.example")
                .setPrivacy("https://privacy.example/policy")
                .setAdsConfigUrl(System.getProperty("ads_config_url", "https://config.example/ad_config"))
                .setDefaultConfigFile("ad_configs")
                .build());
    }


    public static void openPolicy(Context context) {
        LauncherCommonSDK.openPolicy(context);
    }

    public static void openAppStore(Context context) {
        LauncherCommonSDK.openAppStore(context);
    }

    public static void openDeveloperStore(Context context) {
        LauncherCommonSDK.openDeveloperStore(context);
    }

    public static void shareApp(Context context) {
        LauncherCommonSDK.shareApp(context);
    }


    public static void showBanner(Activity activity, String idName, String configKey) {
        try {
            // The container is found by resource name; 0 means no such id, in which case nothing
            // is loaded and no error is raised.
            int id = UtilityApp.getViewId(activity, idName);
            if (id != 0) {
                ViewGroup container = activity.findViewById(id);
                THAdvertisement
                        .getInstance(activity)
                        .loadAndShowBanner(activity,
                                container, configKey);
            }
        } catch (Exception e) {
            // Any exception while finding the view or starting the banner is printed here and not
            // passed on, so the caller continues normally.
            e.printStackTrace();
        }
    }

    /**
     * The loading flag is always true here and is passed through to THAdvertisement's
     * load-and-show manager, which runs the continuation.
     */
    public static void loadAndShowInterstitialAndOpenActivityThenFinish(Activity activity, String activityName, String configKey) {
        THAdvertisement.getInstance(activity)
                .loadAndShowInterstitial(activity,
                        true,
                        configKey,
                        () -> {
                            // The next activity is started before this one finishes, so the
                            // transition goes straight to it.
                            UtilityApp.nextActivity(activity, activityName);
                            activity.finish();
                        });
    }

    public static void loadAndShowInterstitialAndOpenActivityThenFinish(Activity activity, Intent nextIntent, String configKey) {
        THAdvertisement.getInstance(activity)
                .loadAndShowInterstitial(activity,
                        true,
                        configKey,
                        () -> {
                            activity.startActivity(nextIntent);
                            activity.finish();
                        });
    }

    public static void loadAndShowInterstitialAndOpenActivity(Activity activity, Intent nextIntent, String configKey) {
        THAdvertisement.getInstance(activity)
                .loadAndShowInterstitial(activity,
                        true,
                        configKey,
                        () -> activity.startActivity(nextIntent));
    }

    /**
     * Same as the string variant with ThenFinish but without finishing, so the current activity
     * stays on the back stack under the new one.
     */
    public static void loadAndShowInterstitialAndOpenActivity(Activity activity, String activityName, String configKey) {
        THAdvertisement.getInstance(activity)
                .loadAndShowInterstitial(activity,
                        true,
                        configKey,
                        () -> UtilityApp.nextActivity(activity, activityName));
    }

    /**
     * Passes the array, so THAdvertisement's varargs overload preloads each key in order; an empty
     * array loads nothing.
     */
    public static void loadInterstitial(Activity activity, String... configKey) {
        THAdvertisement
                .getInstance(activity)
                .loadInterstitial(activity, configKey);
    }


    /**
     * Shows through the preload manager, so it relies on an ad loaded earlier by loadInterstitial
     * under the same configKey.
     */
    public static void showInterstitialAndOpenActivity(Activity activity, String activityName, String configKey) {
        THAdvertisement.getInstance(activity)
                .showInterstitial(activity,
                        configKey,
                        () -> UtilityApp.nextActivity(activity, activityName));
    }

    public static void showInterstitialAndOpenActivity(Activity activity, Intent nextIntent, String configKey) {
        THAdvertisement.getInstance(activity)
                .showInterstitial(activity,
                        configKey,
                        () -> activity.startActivity(nextIntent));
    }

    public static void showInterstitialReload(Activity activity, Runnable runnable) {
        // Uses the fixed key full_main_item with the reload flag; the null check lets callers pass
        // no continuation.
        THAdvertisement.getInstance(activity).showInterstitial(activity, "full_main_item", true, () -> {
            if (runnable != null) runnable.run();
        });
    }

    /**
     * The extra true is the reload flag given to the preload manager's show, unlike
     * showInterstitialAndOpenActivity, which uses the three-argument show.
     */
    public static void showInterstitialReloadAndOpenActivity(Activity activity, String activityName, String configKey) {
        THAdvertisement.getInstance(activity)
                .showInterstitial(activity,
                        configKey,
                        true,
                        () -> UtilityApp.nextActivity(activity, activityName));
    }

    public static void showInterstitialReloadAndOpenActivity(Activity activity, Intent nextIntent, String configKey) {
        THAdvertisement.getInstance(activity).showInterstitial(activity,
                configKey, true,
                () -> activity.startActivity(nextIntent));
    }

    public static void showInterstitialReloadAndOpenActivityThenFinish(Activity activity, String activityName, String configKey) {
        THAdvertisement.getInstance(activity)
                .showInterstitial(activity, configKey,
                        true,
                        () -> {
                            UtilityApp.nextActivity(activity, activityName);
                            activity.finish();
                        });
    }

    public static void showInterstitialReloadAndOpenActivityThenFinish(Activity activity, Intent nextIntent, String configKey) {
        THAdvertisement.getInstance(activity).showInterstitial(activity, configKey, true, () -> {
            activity.startActivity(nextIntent);
            activity.finish();
        });
    }

    public static void loadAndShowSplashAndOpenActivity(Activity activity, String nextActivity, String configKey) {
        // The ad request is made only inside fetchConfig's callback, so it starts after the config
        // fetch completes; the next screen opens from MiControllerAdvertisement's continuation.
        LauncherCommonSDK.fetchConfig(activity, () ->
                MiControllerAdvertisement.loadAndShowInterstitial(activity, true, configKey,
                        () -> {
                            UtilityApp.nextActivity(activity, nextActivity);
                            activity.finish();
                        }));
    }

    public static void loadAndShowSplashAndOpenActivity(Activity activity, Intent nextIntent, String configKey) {
        LauncherCommonSDK.fetchConfig(activity, () ->
                MiControllerAdvertisement.loadAndShowInterstitial(activity, true, configKey,
                        () -> {
                            activity.startActivity(nextIntent);
                            activity.finish();
                        }));
    }

    public static void showNativeRateAndConfirmExit(Activity activity) {
        // Only an AppCompatActivity gets the back-press flow, with finish as its final step; any
        // other activity closes at once.
        if (activity instanceof AppCompatActivity) {
            BackPressUtility.handleOnBackPress((AppCompatActivity) activity, null, activity::finish);
        } else {
            activity.finish();
        }
    }

}
