/*
 * Stand-in for the AdMob SDK (play-services-ads), which is not served here: written from the calls
 * in com.cyrorex.common.ads. Every ad loads as a blank placeholder and reports loaded; a shown ad
 * reports shown and then dismissed. No network.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    final Map<Class<?>, Bundle> networkExtras;

    AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}
