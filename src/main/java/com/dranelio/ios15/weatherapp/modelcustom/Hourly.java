package com.dranelio.ios15.weatherapp.modelcustom;

import java.io.Serializable;
import java.util.List;

import n5.a;
import n5.c_2;

/**
 * One entry of the hourly forecast. temp is in the units sent with the request.
 */
public class Hourly implements Serializable {

    @a
    @c_2("dt")
    private Integer hour;

    @a
    @c_2("temp")
    private Float temp;

    @a
    @c_2("weather")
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
