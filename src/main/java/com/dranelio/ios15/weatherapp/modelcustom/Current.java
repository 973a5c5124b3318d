/*
 * Maps the "current" object of the one-call response with Gson; it is reached through
 * OpenWeatherModel.getCurrent. Each field is bound to its JSON key and read through a getter.
 * There are no setters, so values come only from deserialization. Fields use boxed types, so a key
 * missing from the response leaves its field null.
 */
package com.dranelio.ios15.weatherapp.modelcustom;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Current implements Serializable {

    @Expose
    @SerializedName("dt")
    private Integer time;

    @Expose
    @SerializedName("sunrise")
    private Long sunrise;

    @Expose
    @SerializedName("sunset")
    private Long sunset;

    @Expose
    @SerializedName("temp")
    private Float temp;

    @Expose
    @SerializedName("feels_like")
    private Float feelsLike;

    @Expose
    @SerializedName("pressure")
    private Integer pressure;

    @Expose
    @SerializedName("humidity")
    private Integer humidity;

    @Expose
    @SerializedName("uvi")
    private Float uvi;

    @Expose
    @SerializedName("clouds")
    private Integer clouds;

    @Expose
    @SerializedName("visibility")
    private Integer visibility;

    @Expose
    @SerializedName("wind_speed")
    private Float windSpeed;

    @Expose
    @SerializedName("wind_gust")
    private Float windGust;

    @Expose
    @SerializedName("wind_deg")
    private Integer windDeg;

    /**
     * Stays null when the key is missing, and can be empty.
     */
    @Expose
    @SerializedName("weather")
    private List<Weather> weather;

    /**
     * The response can omit rain and snow, so getRain and getSnow can return null; callers must
     * check before reading the one-hour amount.
     */
    @Expose
    @SerializedName("rain")
    private Rain rain;

    @Expose
    @SerializedName("snow")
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
     * Inner class holding only the "1h" value, declared with 0.0f as its initial value.
     */
    public class Rain implements Serializable {
        @Expose
        @SerializedName("1h")
        private Float rain1h = 0.0f;

        public Float getRain1h() {
            return rain1h;
        }
    }

    public class Snow implements Serializable {
        @Expose
        @SerializedName("1h")
        private Float snow1h = 0.0f;

        public Float getSnow1h() {
            return snow1h;
        }
    }
}
