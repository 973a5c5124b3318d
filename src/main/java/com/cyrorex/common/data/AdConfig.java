/*
 * Gson model of the global ad settings: whether ads are on and the ad interval. Missing values
 * read as enabled and an interval of 30.
 */
package com.cyrorex.common.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdConfig {

    @SerializedName("enable")
    @Expose
    private Boolean enable = true;
    @SerializedName("interval")
    @Expose
    private Integer adInterval;


    public boolean isEnable() {
        // A null flag, such as one from an explicit JSON null, counts as enabled.
        return enable == null || enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Integer getAdInterval() {
        if (adInterval == null) return 30;
        return adInterval;
    }

    public void setAdInterval(Integer adInterval) {
        this.adInterval = adInterval;
    }
}
