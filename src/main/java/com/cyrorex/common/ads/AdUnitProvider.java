/*
 * Looks up the ad unit id for each ad format by tag.
 */
package com.cyrorex.common.ads;

public interface AdUnitProvider {
    String getBannerUnit(String tag);

    String getInterstitialUnit(String tag);

    String getNativeUnit(String tag);

    String getOpenAdsUnit(String tag);
}
