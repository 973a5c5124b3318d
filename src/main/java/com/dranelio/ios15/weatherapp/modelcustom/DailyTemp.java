/*
 * A Gson model for a day's temperature range; the boxed Float fields stay null when the JSON lacks
 * "min" or "max".
 */
package com.dranelio.ios15.weatherapp.modelcustom;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The day's lowest and highest temperature, in the units sent with the request.
 */
public class DailyTemp implements Serializable {

    @Expose
    @SerializedName("min")
    private Float min;

    @Expose
    @SerializedName("max")
    private Float max;

    public Float getMin() {
        return min;
    }

    public Float getMax() {
        return max;
    }
}
