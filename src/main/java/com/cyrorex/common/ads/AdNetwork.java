/*
 * Names the supported ad networks and maps config strings to them.
 */
package com.cyrorex.common.ads;

public enum AdNetwork {
    ADMOB("admob"),
    MOPUB("mopub"),
    STARTIO("startio");
    private final String adName;

    /**
     * Matches ignoring case, so "AdMob" gives ADMOB; null or an unknown name returns null.
     */
    public static AdNetwork fromName(String name) {
        if (name == null) return null;
        for (AdNetwork value : AdNetwork.values()) {
            if (value.getAdName().toLowerCase().equals(name.toLowerCase())) {
                return value;
            }
        }
        return null;
    }

    AdNetwork(String adName) {
        this.adName = adName;
    }

    public String getAdName() {
        return adName;
    }
}
