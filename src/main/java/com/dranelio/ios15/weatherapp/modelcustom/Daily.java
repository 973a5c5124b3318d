/*
 * Maps one entry of the "daily" list with Gson: the day's "dt" value, its "temp" object as
 * DailyTemp and its weather list. A missing key leaves that field null.
 */
package com.dranelio.ios15.weatherapp.modelcustom;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Daily implements Serializable {

    @Expose
    @SerializedName("dt")
    private Integer day;

    @Expose
    @SerializedName("temp")
    private DailyTemp dailyTemp;

    @Expose
    @SerializedName("weather")
    private List<Weather> weather;

    public DailyTemp getDailyTemp() {
        return dailyTemp;
    }

    public Integer getDay() {
        return day;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
