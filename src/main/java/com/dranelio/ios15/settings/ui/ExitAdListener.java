/*
 * Shows the exit screen's interstitial as soon as the listener is built, and passes the screen's
 * scheduleFinish as the SDK's completion callback.
 */
package com.dranelio.ios15.settings.ui;

import com.cyrorex.common.LauncherSDK;

/**
 * The exit screen's ad: the SDK shows its interstitial over the screen, which then posts another
 * finish, when the ad is done or when none shows.
 */
public class ExitAdListener {
    public ExitAdListener(ExitActivity activity) {
        LauncherSDK.showInterstitialReload(activity, activity::scheduleFinish);
    }
}
