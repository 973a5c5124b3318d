/*
 * Implements ITracker by passing each call to a single FlurryTracker it owns. The static
 * initialize sets up Flurry and should run before any of these calls are made.
 */
package com.cyrorex.common.tracking;

import android.content.Context;

import com.cyrorex.common.Configuration;

import java.util.HashMap;

public class THTracker implements ITracker {

    public final FlurryTracker mFlurryTracker;

    public THTracker(Context context)
    {
        mFlurryTracker = new FlurryTracker();
    }

    public static THTracker newInstance(Context context)
    {
        return new THTracker(context);
    }

    public static void initialize(Context context, Configuration configuration)
    {
        FlurryTracker.initialize(context, configuration);
    }

    @Override
    public void logEvent(String action, HashMap<String,String> params)
    {
        this.mFlurryTracker.logEvent(action, params);
    }

    @Override
    public void logScreenView(String screenName)
    {
        this.mFlurryTracker.logScreenView(screenName);
    }

    @Override
    public void setUserProperty(String propName, String value)
    {
        // FlurryTracker's setUserProperty has an empty body, so this call has no effect.
        this.mFlurryTracker.setUserProperty(propName, value);
    }

    @Override
    public void setUserId(String userId) {
        this.mFlurryTracker.setUserId(userId);
    }
}
