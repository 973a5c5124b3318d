/*
 * Sends tracking calls to Flurry through FlurryAgent, and initialize must build the agent with the
 * configured key first. Screen views become an ordinary event, and setUserProperty does nothing.
 */
package com.cyrorex.common.tracking;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.cyrorex.common.Configuration;

import java.util.HashMap;

public class FlurryTracker implements ITracker {
    private static final String DEFAULT_API_KEY = "YOUR_FLURRY_API_KEY";

    public static void initialize(Context context, Configuration configuration)
    {
        String apiKey = configuration.flurryApiKey;
        // Turns on capture of uncaught exceptions, counting of background sessions, verbose
        // logging and all performance metrics, with no data-sale opt-out.
        new FlurryAgent.Builder()
                .withDataSaleOptOut(false)
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogLevel(Log.VERBOSE)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .build(context, apiKey);
    }

    @Override
    public void logEvent(String action, HashMap<String,String> params)
    {
        FlurryAgent.logEvent(action, params);
    }

    @Override
    public void logScreenView(String screenName)
    {
        // For example, screen "Home" is logged as event "screen_view" with the single parameter
        // screen_name=Home.
        HashMap<String,String> params = new HashMap<>();
        params.put("screen_name",screenName);
        this.logEvent("screen_view", params);
    }

    @Override
    public void setUserProperty(String propName, String value)
    {

    }

    @Override
    public void setUserId(String uuid)
    {
        FlurryAgent.setUserId(uuid);
    }
}
