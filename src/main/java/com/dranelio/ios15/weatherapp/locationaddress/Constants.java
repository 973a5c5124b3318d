/*
 * Holds the shared keys, unit codes and temperature symbols for the weather and address code, plus
 * three "feels like" helpers. Each helper reads the weather-unit preference and converts Celsius
 * input to whole Fahrenheit. It then applies its formula in Fahrenheit and converts back when the
 * preference is "c". windChillCal falls back to heatIndexCal outside the wind chill range, so both
 * must keep the same argument conventions.
 */
package com.dranelio.ios15.weatherapp.locationaddress;

import android.content.Context;

import com.dranelio.ios15.AppUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Defines app-wide constants and utilities
 */
public final class Constants {

    public static final String RECEIVER =
            "com.google.android.gms.location.sample.locationaddress.RECEIVER";

    public static final String RESULT_DATA_KEY =
            "com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY";

    public static String LATITUDE = "latitude";
    public static String LONGITUDE = "longitude";

    public static final String LOCATION_DATA_EXTRA =
            "com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA";

    /**
     * Values sent as the units query parameter; OpenWeatherAPIRequest maps the "c" and "f"
     * preference codes below onto these.
     */
    public static String KEY_WEATHER_IMPERIAL = "imperial";
    public static String KEY_WEATHER_METRIC = "metric";
    public static String KEY_WEATHER_UNIT_C_DEGREE = "c";
    public static String KEY_WEATHER_UNIT_F_DEGREE = "f";

    public static String TEMP_C = "\u2103";
    public static String TEMP_F = "\u2109";
    public static String TEMP = "\u00B0";

    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;

    public static final String PACKAGE_NAME =
            "com.google.android.gms.location.sample.locationaddress";

    /**
     * T is a temperature in the user's preferred unit and R a humidity percentage; the result is a
     * whole degree in that unit. Example in Fahrenheit: T = 90 and R = 50 give HI ≈ 94.597,
     * formatted as "94.6" and ceiled to 95.
     */
    public static int heatIndexCal(Context ctx, double T, double R) {

        boolean condition = AppUtils.getPreferences(ctx).getWeatherUnit().equals(KEY_WEATHER_UNIT_C_DEGREE);
        // The Celsius input is cast to int, so the Fahrenheit value is truncated. For example,
        // 32.6°C gives 90.68, which becomes 90.
        double tFar = condition ? (int) (T * 9.0 / 5.0 + 32) : T;
        //HI=−42.379+2.04901523T+10.14333127R−0.22475541TR−6.83783e−3T2−5.481717e−2R2+1.22874e−3T2R+8.5282e−4TR2−1.99e−6T2R2
        double HI = -42.379 + 2.04901523 * tFar + 10.14333127 * R -
                0.22475541 * tFar * R - 6.83783 * Math.pow(10, -3) * tFar * tFar -
                5.481717 * Math.pow(10, -2) * R * R + 1.22874 * Math.pow(10, -3) * tFar *
                tFar * R + 8.5282 * Math.pow(10, -4) * tFar * R * R -
                1.99 * Math.pow(10, -6) * tFar * tFar * R * R;
        // Rounds HI to one decimal, half-up; the separator is forced to '.' so Double.parseDouble
        // can read the text in locales that use a comma.
        DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.HALF_UP);
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        boolean condition2 = AppUtils.getPreferences(ctx).getWeatherUnit().equals(Constants.KEY_WEATHER_UNIT_C_DEGREE);
        if (condition2) {
            // Converts the rounded Fahrenheit value back to Celsius and rounds up: 94.6 gives
            // 34.78 and then 35.
            return (int) Math.ceil(((Double.parseDouble(df.format(HI)) - 32) * 5.0) / 9);
        } else {
            return (int) Math.ceil(Double.parseDouble(df.format(HI)));
        }
    }

    public static boolean isWindChillCondition(Context ctx,
                                               double T,
                                               double R) {

        boolean condition = AppUtils.getPreferences(ctx).getWeatherUnit().equals(KEY_WEATHER_UNIT_C_DEGREE);
        double tFar = condition ? (int) (T * 9.0 / 5.0 + 32) : T;
        // In Celsius mode the wind is multiplied by 0.6214 before the mph check, so 10 becomes
        // 6.214; in Fahrenheit mode it is used as given.
        double windMph = condition ? 0.6214 * R : R;
        // Wind chill applies only from -58°F to 41°F with a wind of at least 2 mph
        if (tFar < -58 || tFar > 41 || windMph < 2) {
            return false;
        }
        return true;
    }

    /**
     * Returns a whole-degree wind chill in the user's unit; humidity is used only by the
     * heat-index fallback.
     */
    public static int windChillCal(Context ctx,
                                   double T,
                                   double humidity,
                                   double R) {
        boolean condition = AppUtils.getPreferences(ctx).getWeatherUnit().equals(KEY_WEATHER_UNIT_C_DEGREE);
        double tFar = condition ? (int) (T * 9.0 / 5.0 + 32) : T;
        double windMph = condition ? 0.6214 * R : R;
        // Outside the wind chill range the heat index is used instead
        if (tFar <= -58 || tFar > 41 || windMph < 2) {
            return heatIndexCal(ctx, T, humidity);
        } else {
            // Example: tFar = 32 and 10 mph give 10^0.16 ≈ 1.4454 and a wind chill of about
            // 23.73°F.
            Double thermalEffect = (0.6215 * tFar + 35.74 - 35.75
                    * Math.pow(windMph, 0.16) + 0.4275 * tFar
                    * Math.pow(windMph, 0.16));
            thermalEffect = (int) (thermalEffect * 100000) / 100000.0;
            // Math.ceil moves negatives toward zero: 23.73°F gives 24 in Fahrenheit mode. In
            // Celsius mode, (23.73 − 32) × 5 / 9 ≈ −4.60 gives −4.
            return (int) Math.ceil(condition ? ((thermalEffect - 32) * 5.0) / 9 : thermalEffect);
        }
    }
}
