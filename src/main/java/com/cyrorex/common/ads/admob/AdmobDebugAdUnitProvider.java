/*
 * Lazily created shared provider that maps any key to a fixed unit string per ad format, ignoring
 * the key. A single flag picks between two fixed strings in each getter. Flipping it affects every
 * later lookup, but not units already stored in ad objects built earlier.
 */
package com.cyrorex.common.ads.admob;

import com.cyrorex.common.ads.AdUnitProvider;

public class AdmobDebugAdUnitProvider implements AdUnitProvider {
    private static AdmobDebugAdUnitProvider sInstance;
    /**
     * Read on every getter call. Ad classes copy the unit when they are constructed, so a change
     * applies only to objects created afterwards.
     */
    private boolean showCorrectUnit = true;

    private AdmobDebugAdUnitProvider() {
    }

    public static AdmobDebugAdUnitProvider getInstance() {
        if (sInstance == null) {
            sInstance = new AdmobDebugAdUnitProvider();
        }
        return sInstance;
    }

    public boolean isShowCorrectUnit() {
        return showCorrectUnit;
    }

    /**
     * Set true if you wish that sdk use correct unit id to show ads.
     * By default, it uses the correct unit id.
     */
    public void setShowCorrectUnit(boolean isCorrect) {
        this.showCorrectUnit = isCorrect;
    }

    @Override
    public String getBannerUnit(String key) {
        if (showCorrectUnit) {
            return "ca-app-pub-3940256099942544/6300978111";//correct
        } else {
            return "123 12 3123 123 123 1 24534e1901884e39";//incorrect
        }
    }

    @Override
    public String getInterstitialUnit(String key) {
        if (showCorrectUnit) {
            return "ca-app-pub-3940256099942544/1033173712";//correct
        } else {
            return "123 12 3123 123 123 1 24534e1901884e39";//incorrect
        }
    }

    @Override
    public String getNativeUnit(String key) {
        if (showCorrectUnit) {
            return "ca-app-pub-3940256099942544/2247696110";//correct
        } else {
            return "123 12 3123 123 123 1 24534e1901884e39";//incorrect
        }
    }

    @Override
    public String getOpenAdsUnit(String key) {
        if (showCorrectUnit) {
            return "ca-app-pub-3940256099942544/3419835294";
        } else {
            // Unlike the other three getters, this branch returns a string that embeds the
            // true-branch unit after a prefix.
            return "12312 3123 123 12 ca-app-pub-3940256099942544/3419835294";
        }
    }
}
