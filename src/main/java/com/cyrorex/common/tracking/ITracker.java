/*
 * Tracking contract: named events with string parameters, screen views, user properties and a user
 * ID.
 */
package com.cyrorex.common.tracking;

import java.util.HashMap;

public interface ITracker {

    void logEvent(String action, HashMap<String,String> params);

    void logScreenView(String screenName);

    void setUserProperty(String propName, String value);

    void setUserId(String userId);
}
