/*
 * A static facade that holds one shared configuration and launches outside screens. initialize
 * must run first: it stores the configuration that openPolicy, openDeveloperStore and shareApp
 * read, then starts the ad and tracking services. Every launcher method builds an implicit intent
 * and passes it through open, which adds the new-task flag.
 */
package com.cyrorex.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyrorex.common.ads.THAdvertisement;
import com.cyrorex.common.data.ConfigManager;
import com.cyrorex.common.tracking.THTracker;

/**
 * Holds the app's Configuration and starts the ad and analytics services. LauncherSDK forwards to
 * it.
 */
public class LauncherCommonSDK {
    /**
     * Null until initialize runs; the methods that read it throw a NullPointerException before
     * that.
     */
    public static Configuration sConfiguration;

    private LauncherCommonSDK() {

    }

    /**
     * Stores the configuration first: THAdvertisement.initialize sets up the app-open manager,
     * which THAdvertisement.getInstance needs.
     */
    public static void initialize(Application application, Configuration configuration) {
        sConfiguration = configuration;
        THAdvertisement.initialize(application, configuration);
        THTracker.initialize(application, configuration);
    }

    public static void fetchConfig(Activity activity, Runnable runnable) {
        new ConfigManager(activity).fetchConfig(activity, runnable);
    }

    public static void openPolicy(Context context) {
        // The privacy address comes from the configuration, so its format is whatever the
        // configuration holds.
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(sConfiguration.getPrivacy())));
    }

    public static void openAppStore(Context context) {
        // Only the package name is needed here, so this one works even before initialize.
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void openDeveloperStore(Context context) {
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + sConfiguration.getStoreName())));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, sConfiguration.getAppName());
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The chooser intent, not the send intent, goes to open, so the new-task flag lands on the
        // chooser.
        open(context, Intent.createChooser(intent, sConfiguration.getAppName()));
    }

    /**
     * The context may be the application, so the activity gets a task of its own.
     */
    private static void open(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no installed app can handle the intent, startActivity throws
        // ActivityNotFoundException, and it reaches the caller.
        context.startActivity(intent);
    }
}
