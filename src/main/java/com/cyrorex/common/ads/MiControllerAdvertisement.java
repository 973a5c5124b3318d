/*
 * Shows a one-off interstitial through a fresh THInterstitialManagement per call, sharing no state
 * with the THAdvertisement singleton, and records in shared preferences when an ad was actually
 * shown.
 */
package com.cyrorex.common.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyrorex.common.ads.interf.THInterstitialContentCallback;

public class MiControllerAdvertisement {
    private static final long VALID_SHOW_TIME = 1000 * 120;

    /**
     * Stores the current time under last_show_time in a private preference file; apply writes it
     * asynchronously.
     */
    private static void saveLastShowTime(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("MiControllerAdvertisement", Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong("last_show_time", System.currentTimeMillis()).apply();
    }

    public static void loadAndShowInterstitial(Activity activity, boolean loading, String key, Runnable out) {
        if (!isValidRequest(activity)) {
            if (out != null) out.run();
            return;
        }
        THInterstitialManagement management = new THInterstitialManagement(activity);
        // The continuation runs when showing fails or when the ad is dismissed, not when it
        // appears, so the next screen waits for the user to close the ad.
        management.loadAndShowInterstitial(activity, loading, key, new THInterstitialContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(String error) {
                if (out != null) out.run();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                saveLastShowTime(activity);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (out != null) out.run();
            }
        });
    }

    private static boolean isValidRequest(Activity activity) {
        return true;
    }
}
