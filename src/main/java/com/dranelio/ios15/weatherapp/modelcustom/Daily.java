package com.dranelio.ios15.weatherapp.modelcustom;

import java.io.Serializable;
import java.util.List;

import n5.a;
import n5.c_2;

/**
 * One entry of the daily forecast. day is its "dt" time in Unix seconds.
 */
public class Daily implements Serializable {

    @a
    @c_2("dt")
    private Integer day;

    @a
    @c_2("temp")
    private DailyTemp dailyTemp;

    @a
    @c_2("weather")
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
