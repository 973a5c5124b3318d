package com.dranelio.ios15.weatherapp.modelcustom;

import java.io.Serializable;
import java.util.List;

import n5.a;
import n5.c_2;

/**
 * Current-conditions block of the response. All fields are boxed, so any getter can return null
 * when the value was not set.
 */
public class Current implements Serializable {

    /**
     * Unix time in seconds, as are sunrise and sunset.
     */
    @a
    @c_2("dt")
    private Integer time;

    @a
    @c_2("sunrise")
    private Long sunrise;

    @a
    @c_2("sunset")
    private Long sunset;

    @a
    @c_2("temp")
    private Float temp;

    @a
    @c_2("feels_like")
    private Float feelsLike;

    @a
    @c_2("pressure")
    private Integer pressure;

    @a
    @c_2("humidity")
    private Integer humidity;

    @a
    @c_2("uvi")
    private Float uvi;

    @a
    @c_2("clouds")
    private Integer clouds;

    @a
    @c_2("visibility")
    private Integer visibility;

    @a
    @c_2("wind_speed")
    private Float windSpeed;

    @a
    @c_2("wind_gust")
    private Float windGust;

    @a
    @c_2("wind_deg")
    private Integer windDeg;

    @a
    @c_2("weather")
    private List<Weather> weather;

    /**
     * Rain and snow may be null. Check them before reading the one-hour amounts.
     */
    @a
    @c_2("rain")
    private Rain rain;

    @a
    @c_2("snow")
    private Snow snow;

    public Integer getTime() {
        return time;
    }

    public Long getSunrise() {
        return sunrise;
    }

    public Long getSunset() {
        return sunset;
    }

    public Float getTemp() {
        return temp;
    }

    public Float getFeelsLike() {
        return feelsLike;
    }

    public Integer getPressure() {
        return pressure;
    }

    public Integer getHumidity() {
        return humidity;
    }

    public Float getUvi() {
        return uvi;
    }

    public Integer getClouds() {
        return clouds;
    }

    public Integer getVisibility() {
        return visibility;
    }

    public Float getWindSpeed() {
        return windSpeed;
    }

    public Float getWindGust() {
        return windGust;
    }

    public Integer getWindDeg() {
        return windDeg;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Rain getRain() {
        return rain;
    }

    public Snow getSnow() {
        return snow;
    }

    /**
     * rain1h starts at 0.0f and keeps that value unless it is overwritten.
     */
    public class Rain implements Serializable {
        @a
        @c_2("1h")
        private Float rain1h = 0.0f;

        public Float getRain1h() {
            return rain1h;
        }
    }

    /**
     * snow1h starts at 0.0f and keeps that value unless it is overwritten.
     */
    public class Snow implements Serializable {
        @a
        @c_2("1h")
        private Float snow1h = 0.0f;

        public Float getSnow1h() {
            return snow1h;
        }
    }
}
