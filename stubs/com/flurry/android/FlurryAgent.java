/*
 * Stand-in for Flurry analytics (com.flurry.android:analytics), which is not served here: written
 * from the calls in com.cyrorex.common.tracking. Events are kept in memory; no network.
 */
package com.flurry.android;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    /**
     * Every logged event in order: its name and its parameters.
     */
    public static final List<Map.Entry<String, Map<String, String>>> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static String userId;

    private FlurryAgent() {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        // Kept in EVENTS only; the real agent sends events to its servers.
        EVENTS.add(new AbstractMap.SimpleEntry<>(eventId, parameters));
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * Takes the settings and keeps none of them: there is no session to start here.
     */
    public static class Builder {
        public Builder withDataSaleOptOut(boolean isOptOut) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureExceptions) {
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean includeBackgroundSessions) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            return this;
        }

        public Builder withPerformanceMetrics(int performanceMetrics) {
            return this;
        }

        /**
         * Does nothing; the real build starts the agent with the API key.
         */
        public void build(Context context, String apiKey) {
        }
    }
}
