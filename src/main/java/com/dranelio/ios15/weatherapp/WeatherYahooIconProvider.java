/*
 * Maps an icon code to a drawable resource by its first two characters, and uses the third only to
 * tell night from day for the clear condition.
 */
package com.dranelio.ios15.weatherapp;

import android.content.Context;

import com.senju.ios.iphone.ilauncher.R;

/**
 * The app's weather icon for a condition's icon code ("01d" clear day, "10n" rain at night, …):
 * the two digits name the condition, the letter the day or night.
 */
public class WeatherYahooIconProvider {

    /**
     * The context is neither kept nor used.
     */
    public WeatherYahooIconProvider(Context context) {
    }

    public Integer getIcon(String code) {
        // Null codes and codes under three characters get the unknown icon before substring and
        // charAt could throw.
        if (code == null || code.length() < 3) {
            return R.drawable.weather_icon_unknown;
        }
        switch (code.substring(0, 2)) {
            case "01":
                // Only 'n' picks night; any other third character, as in "01d" or "01x", gives the
                // day icon.
                return code.charAt(2) == 'n' ? R.drawable.weather_icon_clear_night : R.drawable.weather_icon_clear_day;
            case "02":
            case "03":
            case "04":
                return R.drawable.weather_icon_cloudy;
            case "09":
            case "10":
                return R.drawable.weather_icon_rain;
            case "11":
                return R.drawable.weather_icon_storm;
            case "13":
                return R.drawable.weather_icon_snow;
            case "50":
                return R.drawable.weather_icon_mist;
            default:
                return R.drawable.weather_icon_unknown;
        }
    }
}
