/*
 * Root Gson mapping for the one-call JSON, produced by OpenWeatherAPIRequest.parseResponse. It
 * holds the lat, lon and timezone from the body plus the current, hourly and daily sections. The
 * request excludes "minutely", so there is no field for it. Any section missing from the body
 * stays null.
 */
package com.dranelio.ios15.weatherapp.modelcustom;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpenWeatherModel implements Serializable {

    @Expose
    @SerializedName("lat")
    private Float lat;

    @Expose
    @SerializedName("lon")
    private Float lon;

    @Expose
    @SerializedName("timezone")
    private String timezone;

    @Expose
    @SerializedName("current")
    private Current current;

    @Expose
    @SerializedName("hourly")
    private List<Hourly> hourly;

    @Expose
    @SerializedName("daily")
    private List<Daily> daily;

    public Float getLat() {
        return lat;
    }

    public Float getLon() {
        return lon;
    }

    public String getTimezone() {
        return timezone;
    }

    public Current getCurrent() {
        return current;
    }

    public List<Hourly> getHourly() {
        return hourly;
    }

    public List<Daily> getDaily() {
        return daily;
    }
}
