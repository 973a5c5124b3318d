/*
 * Gson model of one ad unit entry: the ad network name, its unit identifier and an enabled flag.
 * Every constructor sets enable to true unless a value is passed. The shorter constructors leave
 * the unit identifier null. isEnable also treats a null flag as enabled, so only an explicit false
 * disables an entry.
 */
package com.cyrorex.common.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdUnitItem {
    @SerializedName("ad_network")
    @Expose
    private String adNetwork;
    @SerializedName("ad_unit")
    @Expose
    private String adUnit;
    @SerializedName("enable")
    @Expose
    private Boolean enable;

    public AdUnitItem(String adNetwork, String adUnit, boolean enable) {
        this.adNetwork = adNetwork;
        this.adUnit = adUnit;
        this.enable = enable;
    }

    public AdUnitItem(String adNetwork, String adUnit) {
        this.adNetwork = adNetwork;
        this.adUnit = adUnit;
        this.enable = true;
    }

    public AdUnitItem(String adNetwork) {
        this.adNetwork = adNetwork;
        this.adUnit = null;
        this.enable = true;
    }

    public AdUnitItem() {
        this.enable = true;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public void setAdNetwork(String adNetwork) {
        this.adNetwork = adNetwork;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    /**
     * For example, enable set to null reads as true; only false returns false.
     */
    public boolean isEnable() {
        return enable == null || enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
