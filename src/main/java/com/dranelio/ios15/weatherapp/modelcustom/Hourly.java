/*
 * Maps one entry of the "hourly" list with Gson: the hour's "dt" value, a single "temp" reading
 * and its weather list. A missing key leaves that field null.
 */
package com.dranelio.ios15.weatherapp.modelcustom;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hourly implements Serializable {

    @Expose
    @SerializedName("dt")
    private Integer hour;

    @Expose
    @SerializedName("temp")
    private Float temp;

    @Expose
    @SerializedName("weather")
    private List<Weather> weather;

    public Integer getHour() {
        return hour;
    }

    public Float getTemp() {
        return temp;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
