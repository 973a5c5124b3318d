/*
 * Drives the launcher's weather feature end to end under Robolectric. setUp marks the tutorial
 * seen and starts a OneCallServer through WeatherHost for the location 52.52, 13.4. Each test then
 * opens the Launcher, WeatherDetailActivity or the widgets and checks their views. Expected values
 * come from the weather JSON the app caches in preferences and from the query strings the server
 * records, never from fixed numbers. The views fill in asynchronously, so checks wait through
 * waitFor, and helpers age the cache or swipe back to the left page to force a second fetch.
 * tearDown clears the weather_base_url property and closes the server, so every test starts with a
 * fresh one.
 */
package com.dranelio.ios15.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.settings.ui.SettingsiOSActivity;
import com.dranelio.ios15.weatherapp.locationaddress.Constants;
import com.dranelio.ios15.weatherapp.locationaddress.FetchAddressIntentService;
import com.dranelio.ios15.weatherapp.modelcustom.LastWeatherData;
import com.dranelio.ios15.widget.WeatherWidget2x2Provider;
import com.dranelio.ios15.widget.WeatherWidget4x2Provider;
import com.google.gson.Gson;
import com.senju.ios.iphone.ilauncher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import example.weather.OneCallServer;
import widget.weather.WeatherWidgetView;

/**
 * The weather from the start: a location set through the Play-services host stand-in, the
 * replacement One Call server on loopback, the left-page card, the detail screen and the two
 * home-screen widgets.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private Application app;
    /**
     * Started anew for every test; its queries() list holds each request's query string in arrival
     * order, and tests count it to tell a fetch from a cache hit.
     */
    private OneCallServer server;
    private LocationManager locationManager;
    private Launcher launcher;
    /**
     * Set only by start(), so tests that open just the detail screen leave it null.
     */
    private WeatherWidgetView card;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set before any activity is built, so the launcher starts as if the tutorial had already
        // been seen.
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).setTutorialShown(true);
        // The location given here is the one the first test expects in its query as
        // lat=52.52&lon=13.4.
        server = WeatherHost.start(app, 52.52, 13.4);
        locationManager = app.getSystemService(LocationManager.class);
    }

    @After
    public void tearDown() {
        // Cleared even though the server is closed next, so no later test sees this test's base
        // url.
        System.clearProperty("weather_base_url");
        server.close();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails with "timed out" when WeatherHost.waitFor returns false, meaning the condition
        // never held before its limit.
        assertTrue("timed out", WeatherHost.waitFor(condition));
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first match. It returns null when nothing matches, and start() turns that null
     * into an assertion failure.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // Casts without checking, so a missing id fails with NullPointerException and a non-text
        // view with ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private LastWeatherData cached() {
        // Reads the weather JSON the app last stored, so assertions follow whatever values the
        // server returned.
        return new Gson().fromJson(AppUtils.getPreferences(app).getLastWeatherJson(), LastWeatherData.class);
    }

    /** Makes the cached weather older, as if the minutes had passed since it was fetched. */
    private void ageCache(int minutes) {
        LastWeatherData data = cached();
        // Moves the stored time back. For 31 minutes it subtracts 31 * 60 = 1860, times 1000L =
        // 1,860,000 ms; the long literal makes that last multiplication long.
        data.setTime(data.getTime() - minutes * 60 * 1000L);
        AppUtils.getPreferences(app).setLastWeatherJson(new Gson().toJson(data));
    }

    private static String degrees(float value) {
        // Rounds to whole degrees in the default locale, so a temperature of 21.4 gives "21°".
        return String.format(Locale.getDefault(), "%.0f°", value);
    }

    /** Opens the Launcher as HOME and finds its left-page weather card. */
    private void start() {
        // setup() runs the activity through create, start, resume and visible, so the workspace
        // and its pages exist before the search below.
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        card = find(launcher.getWorkspace(), WeatherWidgetView.class);
        assertNotNull(card);
    }

    private void startAndWaitForCard() throws InterruptedException {
        start();
        // The city label stays empty until weather reaches the card, so a non-empty value means
        // the first load is done.
        waitFor(() -> !text(card, R.id.tv_city).isEmpty());
    }

    /** Swipes back to the left page, which refreshes the weather. */
    private void showLeftPageAgain() {
        View page = card;
        // Climbs from the card to the workspace's direct child, which is the page holding it, so
        // that page's index can be looked up.
        while (page.getParent() != launcher.getWorkspace()) {
            page = (View) page.getParent();
        }
        // Snapping to the default page first makes the second snap a real change of page, even
        // when the card's page is already showing.
        launcher.getWorkspace().snapToPage(launcher.getWorkspace().getDefaultPage());
        launcher.getWorkspace().snapToPage(launcher.getWorkspace().indexOfChild(page));
    }

    @Test
    public void leftPageCardShowsTheReplacementServersWeatherForTheHostsLocation() throws Exception {
        startAndWaitForCard();

        LastWeatherData data = cached();
        // Exactly one request: a single fetch served the card.
        assertEquals(1, server.queries().size());
        // Metric units are the default. The appid must be non-empty, but its value is not checked.
        assertTrue(server.queries().get(0), server.queries().get(0).matches("lat=52\\.52&lon=13\\.4&exclude=minutely&format=json&units=metric&appid=.+"));
        // No address from the geocoder, so the place is named by the service's timezone.
        assertEquals("Europe/Berlin", text(card, R.id.tv_city));
        assertEquals(degrees(data.getOpenWeatherModel().getCurrent().getTemp()), text(card, R.id.temperature));
        assertEquals(degrees(data.getOpenWeatherModel().getDaily().get(0).getDailyTemp().getMin()) + " / "
                + degrees(data.getOpenWeatherModel().getDaily().get(0).getDailyTemp().getMax()), text(card, R.id.temperatureRange));
        assertEquals("Humidity: " + data.getOpenWeatherModel().getCurrent().getHumidity() + "%", text(card, R.id.humidity));
        // Six items in the collapsed row; the cache test shows this count shrinks when fewer
        // hourly entries exist.
        assertEquals(6, ((RecyclerView) card.findViewById(R.id.recycler_view_more_weather)).getAdapter().getItemCount());

        card.findViewById(R.id.tvShowMore).performClick();
        // The expanded state is written to preferences as part of the click itself, with no looper
        // idle needed.
        assertTrue(AppUtils.getPreferences(app).isWeatherExpanded());
        // Opened, the card shows the next hours.
        shadowOf(Looper.getMainLooper()).idle();
        // The opened row starts at hourly index 1, so its first child shows the hour of entry 1
        // and entry 0 is not listed.
        RecyclerView hours = card.findViewById(R.id.recycler_view_more_weather);
        assertEquals(AppUtils.formatHour(data.getOpenWeatherModel().getHourly().get(1).getHour()), text(hours.getChildAt(0), R.id.weather_forecast_day));
    }

    @Test
    public void fahrenheitInTheSettingsChangesTheRequestAndTheValues() throws Exception {
        startAndWaitForCard();
        // The metric value is kept to compare with the imperial one after the switch.
        float celsius = cached().getOpenWeatherModel().getCurrent().getTemp();

        SettingsiOSActivity settings = Robolectric.buildActivity(SettingsiOSActivity.class).setup().get();
        settings.findViewById(R.id.settings_weather).performClick();
        // Idling lets the weather settings page show before its unit item is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.item_weather_unit).performClick();
        // The card shows its 30-minute cache until it is older; then the left page, shown again, fetches.
        ageCache(31);
        showLeftPageAgain();
        // Waits for both the second query and a changed temperature, so the cache read next holds
        // the imperial response, not the old metric one.
        waitFor(() -> server.queries().size() == 2 && cached().getOpenWeatherModel().getCurrent().getTemp() != celsius);

        assertTrue(server.queries().get(1), server.queries().get(1).contains("&units=imperial&"));
        float fahrenheit = cached().getOpenWeatherModel().getCurrent().getTemp();
        // Within 0.1 of the metric value converted; for example, 20 °C would have to come back as
        // 20 * 9 / 5 + 32 = 68 °F.
        assertEquals(celsius * 9 / 5 + 32, fahrenheit, 0.1);
        // The card redraws after the cache changes, so it gets its own wait.
        waitFor(() -> text(card, R.id.temperature).equals(degrees(fahrenheit)));
    }

    @Test
    public void detailScreenOpensFromTheCardAndShowsTheWeather() throws Exception {
        startAndWaitForCard();

        card.findViewById(R.id.ll_weather_view).performClick();
        // The click only records a start in the launcher's shadow, so the detail activity is built
        // from that intent.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), started.getComponent().getClassName());
        WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class, started).setup().get();
        // The container becomes visible only once the weather has loaded.
        waitFor(() -> detail.findViewById(R.id.weather_detail_container).getVisibility() == View.VISIBLE);

        LastWeatherData data = cached();
        // Still one query: the detail screen used the card's cached weather instead of fetching.
        assertEquals(1, server.queries().size());
        assertEquals("Europe/Berlin", text(detail.getWindow().getDecorView(), R.id.locationAddress));
        assertEquals(text(card, R.id.temperature), text(detail.getWindow().getDecorView(), R.id.locationTemp));
        assertEquals(data.getOpenWeatherModel().getCurrent().getHumidity() + "%", text(detail.getWindow().getDecorView(), R.id.tvHumidity));
        // With no address, the location line falls back to the service's timezone, just as the
        // city does.
        assertEquals("Weather for Europe/Berlin", text(detail.getWindow().getDecorView(), R.id.tv_detail_location));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tvWind).endsWith(" km/h"));
        assertEquals(48, ((RecyclerView) detail.findViewById(R.id.weather_recycler_view_colume)).getAdapter().getItemCount());
        assertEquals(8, ((RecyclerView) detail.findViewById(R.id.weather_recycler_view_row)).getAdapter().getItemCount());
    }

    @Test
    public void homeScreenWidgetsAreDrawnFromTheBroadcastAndOpenTheDetailScreen() throws Exception {
        // The widgets are put on the running home screen, whose weather then reaches them too.
        start();
        // Widgets are created after the launcher runs, so the provider update they trigger meets
        // an existing weather load.
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int small = shadowOf(widgets).createWidget(WeatherWidget2x2Provider.class, R.layout.widget_weather_homescreen_2x2);
        int wide = shadowOf(widgets).createWidget(WeatherWidget4x2Provider.class, R.layout.widget_weather_homescreen_4x2);
        // Waits until the wide widget shows the card's city; the widgets are only filled once the
        // card's weather has arrived.
        waitFor(() -> !text(card, R.id.tv_city).isEmpty()
                && text(card, R.id.tv_city).equals(text(shadowOf(widgets).getViewFor(wide), R.id.tv_location)));

        // Both sizes must match the card's three values, and a tap on either root starts
        // WeatherDetailActivity through the application, not the launcher.
        for (int id : new int[]{small, wide}) {
            View view = shadowOf(widgets).getViewFor(id);
            assertEquals(text(card, R.id.tv_city), text(view, R.id.tv_location));
            assertEquals(text(card, R.id.temperature), text(view, R.id.tv_current_temperature));
            assertEquals(text(card, R.id.description), text(view, R.id.tv_current_weather_status));
            view.findViewById(R.id.widget_root_view).performClick();
            assertEquals(WeatherDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        View wideView = shadowOf(widgets).getViewFor(wide);
        // The wide widget's tv_6_day shows the hour of hourly entry 6.
        assertEquals(AppUtils.formatHour(cached().getOpenWeatherModel().getHourly().get(6).getHour()), text(wideView, R.id.tv_6_day));
    }

    /** A cache under 30 minutes old is shown with no location or network call; an older one is fetched anew. */
    @Test
    public void cacheIsUsedForThirtyMinutes() throws Exception {
        // A minimal cache with timezone X, one daily entry and three hourly entries; %d receives
        // the stored time in milliseconds.
        String json = "{\"city\":\"Cached\",\"subLocation\":\"Cached\",\"time\":%d,\"openWeatherModel\":{\"timezone\":\"X\","
                + "\"current\":{\"temp\":21.4,\"humidity\":40,\"weather\":[{\"description\":\"mist\",\"icon\":\"50d\"}]},"
                + "\"daily\":[{\"temp\":{\"min\":12,\"max\":23}}],\"hourly\":[{\"dt\":0,\"temp\":1},{\"dt\":3600,\"temp\":2},{\"dt\":7200,\"temp\":3}]}}";
        // Locale.ROOT keeps the digits plain ASCII. At 29 minutes old the cache is just under the
        // limit, so it must be shown without any fetch.
        AppUtils.getPreferences(app).setLastWeatherJson(String.format(Locale.ROOT, json, System.currentTimeMillis() - 29 * 60 * 1000));
        startAndWaitForCard();

        assertEquals("Cached", text(card, R.id.tv_city));
        // The stored "mist" is shown with a capital first letter.
        assertEquals("Mist", text(card, R.id.description));
        assertEquals(Collections.emptyList(), server.queries());
        // Fewer than seven hourly entries: the row shows the ones after the first.
        assertEquals(2, ((RecyclerView) card.findViewById(R.id.recycler_view_more_weather)).getAdapter().getItemCount());

        // 29 plus 2 makes the cache 31 minutes old, past the limit, so the next showing of the
        // left page fetches and the timezone name replaces "Cached".
        ageCache(2);
        showLeftPageAgain();
        waitFor(() -> text(card, R.id.tv_city).equals("Europe/Berlin"));
        assertEquals(1, server.queries().size());
    }

    /**
     * Without location permission the card asks for it and nothing is fetched; the detail screen asks
     * too, and approximate location granted alone (precise refused) loads its weather.
     */
    @Test
    public void withoutPermissionTheCardAndTheDetailScreenAskForIt() throws Exception {
        // Both location permissions are refused before the launcher starts, so the card takes its
        // no-permission branch from the first layout.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_weather_no_permission).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.ll_weather_view).getVisibility());
        card.findViewById(R.id.ll_weather_no_permission).performClick();
        // The card and the detail screen both request location under code 667.
        assertEquals(667, shadowOf(launcher).getLastRequestedPermission().requestCode);

        WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class).setup().get();
        assertEquals(667, shadowOf(detail).getLastRequestedPermission().requestCode);
        // The sleep and idle give any background work time to run, so the empty query list shows
        // that nothing was fetched, not that a fetch was late.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), server.queries());
        assertFalse(AppUtils.hasLocationPermission(app));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The permission answer is passed by hand, matched by position to requestedPermissions.
        // The runtime grant above leaves only coarse location held.
        detail.onRequestPermissionsResult(667, shadowOf(detail).getLastRequestedPermission().requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> detail.findViewById(R.id.weather_detail_container).getVisibility() == View.VISIBLE);
        // No dialog was shown on the way to loading.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * With GPS off the settings check asks for a resolution; a network fix from the host's updates
     * then brings the weather, and the geocoder's address names the city and the sub-location. The
     * screen closed, its updates end.
     */
    @Test
    @Config(shadows = WeatherTest.PlaceGeocoder.class)
    public void withGpsOffTheSettingsResolutionIsAskedAndTheAddressNamesThePlace() throws Exception {
        Address address = new Address(Locale.US);
        address.setAdminArea("Berlin");
        address.setSubAdminArea("Mitte");
        address.setThoroughfare("Unter den Linden");
        // The shadow returns this list for any coordinates; the field is static, so every Geocoder
        // in the test sees it.
        PlaceGeocoder.addresses = Collections.singletonList(address);
        // GPS off and network on, so the location settings check fails and the screen asks for a
        // resolution instead of loading at once.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        ActivityController<WeatherDetailActivity> controller = Robolectric.buildActivity(WeatherDetailActivity.class).setup();
        WeatherDetailActivity detail = controller.get();
        waitFor(() -> shadowOf(detail).getLastIntentSenderRequest() != null);
        // 16 is the request code of the resolution request.
        assertEquals(16, shadowOf(detail).getLastIntentSenderRequest().requestCode);
        // The network fix differs from the host's 52.52, 13.4, so the query below shows which
        // location was used.
        shadowOf(locationManager).simulateLocation(WeatherHost.fix(LocationManager.NETWORK_PROVIDER, 48.14, 11.58));
        waitFor(() -> detail.findViewById(R.id.weather_detail_container).getVisibility() == View.VISIBLE);

        assertTrue(server.queries().get(0), server.queries().get(0).startsWith("lat=48.14&lon=11.58&"));
        assertEquals("Berlin", text(detail.getWindow().getDecorView(), R.id.locationAddress));
        // The heading joins the thoroughfare and the sub-admin area with " - ", while
        // locationAddress takes the admin area.
        assertEquals("Weather for Unter den Linden - Mitte", text(detail.getWindow().getDecorView(), R.id.tv_detail_location));

        controller.destroy();
        // Idling runs any removal posted during destroy before the listener list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), shadowOf(locationManager).getLocationUpdateListeners());

        // Before Android 8 the same lookup runs in FetchAddressIntentService, which answers the receiver.
        Bundle[] answer = new Bundle[1];
        // A one-element array lets the anonymous receiver hand its bundle back to the test.
        Intent lookup = new Intent(app, FetchAddressIntentService.class)
                .putExtra(Constants.LOCATION_DATA_EXTRA, WeatherHost.fix(LocationManager.NETWORK_PROVIDER, 48.14, 11.58))
                .putExtra(Constants.RECEIVER, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        answer[0] = resultData;
                    }
                });
        // handleIntent runs the service's work on this thread, using the same geocoder shadow.
        Robolectric.buildIntentService(FetchAddressIntentService.class, lookup).create().handleIntent();
        assertEquals("Mitte", ((Address) answer[0].getParcelable(Constants.RESULT_DATA_KEY)).getSubAdminArea());
        // The service sends the fix's longitude back with the address.
        assertEquals(11.58, answer[0].getDouble(Constants.LONGITUDE), 0);
    }

    /** The platform geocoder, answering with the address the test sets. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Ignores the coordinates and maxResults and returns this list as it is; it is empty until
         * a test sets it.
         */
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }
}
