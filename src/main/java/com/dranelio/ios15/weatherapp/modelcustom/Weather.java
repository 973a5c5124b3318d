/*
 * A Gson model for one weather condition, read-only after parsing; a missing "description" or
 * "icon" leaves its getter returning null.
 */
package com.dranelio.ios15.weatherapp.modelcustom;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One condition of a "weather" list: its text and its icon code (e.g. "03d").
 */
public class Weather implements Serializable {

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("icon")
    private String icon;

    public String getDescription() {
        return description;
    }

    /**
     * A code of this form is what WeatherYahooIconProvider.getIcon maps to a drawable.
     */
    public String getIcon() {
        return icon;
    }
}
