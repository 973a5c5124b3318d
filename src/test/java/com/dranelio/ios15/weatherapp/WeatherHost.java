/*
 * Sets up what the weather code needs in a Robolectric run. start brings up a local One Call
 * server, points the weather_base_url system property at it, binds the location host service,
 * grants location permissions and gives GPS a last-known location built by fix. fetched reads back
 * the app's stored last-weather JSON, and waitFor pumps the main looper while other threads
 * answer. start has to run before anything reads the base URL or the location.
 */
package com.dranelio.ios15.weatherapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.weatherapp.modelcustom.LastWeatherData;
import com.google.gson.Gson;
import com.google.android.gms.internal.location.LocationHostService;

import java.io.IOException;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import example.weather.OneCallServer;

/**
 * What the weather needs from outside the app in a run under Robolectric: the replacement One Call
 * server on loopback (the weather_base_url setting points at it), the Play-services location host
 * stand-in, the location permission and a device location the host reports.
 */
public final class WeatherHost {
    /**
     * Not instantiable; every member is static.
     */
    private WeatherHost() {
    }

    public static OneCallServer start(Application app, double latitude, double longitude) throws IOException {
        // Handed back to the caller; this helper keeps no reference to it.
        OneCallServer server = new OneCallServer();
        // A JVM-wide property, so it stays set for later tests in the same process unless
        // something clears it.
        System.setProperty("weather_base_url", server.url());
        // A bindService call for this component name gets the given service object back in the
        // same process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "LocationHostService"), new LocationHostService(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, latitude, longitude));
        return server;
    }

    public static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Both the wall clock and the elapsed-realtime clock are stamped, so age checks on either
        // time base see a fresh fix; under Robolectric, SystemClock reads the shadow clock.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** The weather the app fetched last, e.g. "Europe/Berlin 3° overcast clouds", or "none". */
    public static String fetched(Context context) {
        // Gson returns null when no JSON is stored, which is reported as "none"; only the first
        // weather entry's description is used, so an empty list would throw.
        LastWeatherData data = new Gson().fromJson(AppUtils.getPreferences(context).getLastWeatherJson(), LastWeatherData.class);
        return data == null ? "none" : String.format(Locale.getDefault(), "%s %.0f° %s", data.getCity(),
                data.getOpenWeatherModel().getCurrent().getTemp(), data.getOpenWeatherModel().getCurrent().getWeather().get(0).getDescription());
    }

    /**
     * Runs the main looper until the condition holds or about five seconds passed; the location
     * host, Volley and the server answer on their own threads. Returns whether it holds.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns without
        // sleeping; each round drains the looper and then sleeps 25 ms so other threads can post
        // results.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last drain runs callbacks posted during the final sleep before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
