/*
 * Declares the named location features, each at version 1, and gathers all five into ALL_FEATURES.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.Feature;

public final class LocationFeatures {
    public static final Feature ULR_PRIVATE = new Feature("name_ulr_private", 1L);
    public static final Feature SLEEP_SEGMENT_REQUEST = new Feature("name_sleep_segment_request", 1L);
    public static final Feature CONTEXT_FEATURE_ID = new Feature("support_context_feature_id", 1L);
    public static final Feature CURRENT_LOCATION = new Feature("get_current_location", 1L);
    public static final Feature LAST_ACTIVITY_FEATURE;
    public static final Feature[] ALL_FEATURES;

    static {
        // Assigned before the array on the next line, so the array holds it and not null.
        LAST_ACTIVITY_FEATURE = new Feature("get_last_activity_feature_id", 1L);
        // The array must list every feature above; a new feature needs an entry here too.
        ALL_FEATURES = new Feature[]{ULR_PRIVATE, SLEEP_SEGMENT_REQUEST, CONTEXT_FEATURE_ID, CURRENT_LOCATION, LAST_ACTIVITY_FEATURE};
    }
}
