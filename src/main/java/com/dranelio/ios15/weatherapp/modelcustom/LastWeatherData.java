/*
 * Mutable Serializable holder that pairs a parsed OpenWeatherModel with a city, a sub-location and
 * a time value. It has setters and no JSON annotations, so the caller fills it field by field.
 */
package com.dranelio.ios15.weatherapp.modelcustom;

import java.io.Serializable;

public class LastWeatherData implements Serializable {
    private String city;
    private String subLocation;
    /**
     * A primitive long, so it reads 0 until setTime is called, while the object fields read null.
     */
    private long time;

    public long getTime() {
        return time;
    }

    public String getCity() {
        return city;
    }

    public String getSubLocation() {
        return subLocation;
    }

    public OpenWeatherModel getOpenWeatherModel() {
        return openWeatherModel;
    }

    private OpenWeatherModel openWeatherModel;

    public void setCity(String city) {
        this.city = city;
    }

    public void setSubLocation(String subLocation) {
        this.subLocation = subLocation;
    }

    public void setOpenWeatherModel(OpenWeatherModel openWeatherModel) {
        this.openWeatherModel = openWeatherModel;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
