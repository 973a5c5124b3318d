/*
 * Builds one Volley GET request to the OpenWeather one-call endpoint for one pair of coordinates
 * and parses the reply. The constructor fixes the units and coordinates. getUrl builds the query
 * string from them each time it is called. parseNetworkResponse turns the body into an
 * OpenWeatherModel for the listener, or into a ParseError for the error listener. The request is
 * then queued through RequestManager.
 */
package com.dranelio.ios15.weatherapp.api;

import android.util.Log;

import com.dranelio.ios15.weatherapp.locationaddress.Constants;
import com.dranelio.ios15.weatherapp.modelcustom.OpenWeatherModel;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * T must be OpenWeatherModel or a supertype, because the body is always mapped to that class and
 * cast unchecked.
 */
public class OpenWeatherAPIRequest<T> extends JsonRequest<T> {

    private static final String API_MY_KEY = "YOUR_OPENWEATHER_API_KEY";
    private static final String API_PRO_KEY = "YOUR_OPENWEATHER_PRO_API_KEY";
    private static final String API_HSOS_KEY = "YOUR_OPENWEATHER_HSOS_API_KEY";

    private static final String BASE_URL = "https://api.openweathermap.org/data/2.5/onecall";

    private final String mUnits;
    private final Double mLat;
    private final Double mLon;

    public OpenWeatherAPIRequest(Response.Listener<T> listener,
                                 Response.ErrorListener errorListener,
                                 String units,
                                 Double lat, Double lon) {
        // No URL or body is passed here; the URL comes from the getUrl override instead.
        super(Request.Method.GET, null, null, listener, errorListener);
        // Only the exact value "c" selects metric units; "f" or any other value gives imperial,
        // and a null units argument throws NullPointerException.
        this.mUnits = units.equals(Constants.KEY_WEATHER_UNIT_C_DEGREE) ? Constants.KEY_WEATHER_METRIC : Constants.KEY_WEATHER_IMPERIAL;
        this.mLat = lat;
        this.mLon = lon;
    }

    private String getApiKey() {
        String apiKey = API_MY_KEY;
        Random r = new Random();
        // nextInt(3) returns 0 for one value in three, so about one call in three uses the pro key
        // and the rest use the first key.
        if (r.nextInt(3) == 0) {
            apiKey = API_PRO_KEY;
        }
        String print = "apiKey = " + (apiKey.equals(API_PRO_KEY) ? "PRO" : "MY_KEY");
        Log.d("WeatherManager", print);
        return apiKey;
    }

    private T parseResponse(String response) {
        Gson mapper = new Gson();
        return (T) mapper.fromJson(response, OpenWeatherModel.class);
    }

    /**
     * Each call draws a fresh key from getApiKey and logs it, so two calls for the same request
     * can carry different keys.
     */
    @Override
    public String getUrl() {
        // Coordinates are appended with Double.toString, for example 12.5 gives "12.5".
        // The base URL is a setting: the system property weather_base_url overrides the given one.
        return new StringBuilder(System.getProperty("weather_base_url", BASE_URL))
                .append("?lat=").append(mLat)
                .append("&lon=").append(mLon)
                .append("&exclude=minutely&format=json")
                .append("&units=").append(mUnits)
                .append("&appid=").append(getApiKey()).toString();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever charset the response headers declare.
            String json = new String(response.data, "utf-8");
            return Response.success(parseResponse(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
