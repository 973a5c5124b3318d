package com.dranelio.ios15.weatherapp.modelcustom;

import java.io.Serializable;
import java.util.List;

import n5.a;
import n5.c_2;

/**
 * Root of the One Call response and the type each body is parsed into. Minutely data is excluded
 * by the request, so there is no field for it.
 */
public class OpenWeatherModel implements Serializable {

    @a
    @c_2("lat")
    private Float lat;

    @a
    @c_2("lon")
    private Float lon;

    @a
    @c_2("timezone")
    private String timezone;

    @a
    @c_2("current")
    private Current current;

    @a
    @c_2("hourly")
    private List<Hourly> hourly;

    @a
    @c_2("daily")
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
