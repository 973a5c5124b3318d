/*
 * Chooses which dialog a back press brings up, based on whether the app has been rated, and shows
 * it through the activity's support fragment manager.
 */
package com.cyrorex.common.utility;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrorex.common.ads.interf.THNativeAdvertisement;
import com.cyrorex.common.data.ConfigManager;

public class BackPressUtility {

    /**
     * Back-press entry point. If the user has already rated, it shows the exit dialog; otherwise
     * it shows the rating dialog. Both dialogs receive the ad and the exit listener.
     */
    public static void handleOnBackPress(AppCompatActivity context, THNativeAdvertisement nativeAd, OnExitClickListener onExitClickListener)
    {
        // If rate already, show exit app
        final ConfigManager configManager = new ConfigManager(context);
        // A new ConfigManager is made on each press, so the rated flag is read afresh every time.
        if(configManager.hasRateApp()) {
            ExitAppDialogFragment exitAppDialogFragment = ExitAppDialogFragment.newInstance(nativeAd, onExitClickListener);
            // Showing commits a fragment transaction; the tag names the dialog in the fragment
            // manager.
            exitAppDialogFragment.show(context.getSupportFragmentManager(), "ExitAppDialogFragment");
        }
        else {
            RattingDialogFragment rattingDialogFragment = RattingDialogFragment.newInstance(nativeAd, onExitClickListener);
            rattingDialogFragment.show(context.getSupportFragmentManager(), "RattingDialogFragment");

        }
    }
}
