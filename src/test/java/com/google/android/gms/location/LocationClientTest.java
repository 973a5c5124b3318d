/*
 * Exercises the location client library under Robolectric against LocationHostService. installHost
 * registers the host for the com.google.android.gms component that the client binds to.
 * Robolectric's LocationManager shadow supplies the fixes and provider states the host reports.
 * Results come back through tasks and callbacks posted to the main looper, so every test calls
 * idle() before it reads seen, the list where callbacks record what they got, in order. The last
 * three tests call the Binder proxies, status callbacks and Parcelable classes directly, with no
 * host bound.
 */
package com.google.android.gms.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.location.LocationHostService;
import com.google.android.gms.internal.location.StatusResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tasks.TaskCompletionSource;

@RunWith(RobolectricTestRunner.class)
public class LocationClientTest {
    private Activity activity;
    private LocationManager locationManager;
    /**
     * A fresh list for each test, since JUnit creates a new instance per test method.
     */
    private final List<Object> seen = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        locationManager = activity.getSystemService(LocationManager.class);
    }

    private void installHost() {
        // Binds to com.google.android.gms/LocationHostService reach this host instance; the
        // no-host test leaves this call out so its connection fails.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "LocationHostService"), new LocationHostService(activity));
    }

    /**
     * Builds a fix with the given provider and latitude, a fixed longitude, and the current
     * wall-clock and elapsed times. The tests tell fixes apart only by latitude or provider.
     */
    private static Location fix(String provider, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(13.4);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static void idle() {
        // Runs what has been posted to the main looper so far; listeners bound to the activity or
        // the main looper fire only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GoogleApiClient connectedApiClient() {
        // Builds and connects a client for LocationServices.API. A successful connect adds
        // "connected" to seen; a failed one adds the simple class name of the result, which is how
        // the no-host test records ConnectionResult.
        GoogleApiClient apiClient = new GoogleApiClient.Builder(activity).addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        seen.add("connected");
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                })
                .addOnConnectionFailedListener(result -> seen.add(result.getClass().getSimpleName()))
                .build();
        apiClient.connect();
        return apiClient;
    }

    @Test
    public void locationsSetThroughTheHostReachTheClientUntilRemoved() {
        installHost();
        // This GPS fix at latitude 48.1 is what getLastLocation is expected to return, before any
        // update is simulated.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 48.1));
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(activity);
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                seen.add(result.getLastLocation().getLatitude());
            }
        };

        client.getLastLocation().addOnSuccessListener(activity, location -> seen.add(location.getLatitude()));
        client.requestLocationUpdates(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(1000),
                callback, Looper.getMainLooper()).addOnSuccessListener(activity, ignored -> seen.add("registered"));
        // Idling here puts the request in place before the simulated fix, which the callback then
        // receives as 52.5.
        idle();
        shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 52.5));
        idle();
        // The same callback is removed twice: the first removal is expected to give true and the
        // second false, as nothing is left registered.
        client.removeLocationUpdates(callback).addOnSuccessListener(activity, seen::add);
        client.removeLocationUpdates(callback).addOnSuccessListener(activity, seen::add);
        idle();
        // A network fix after removal must not reach the callback; otherwise seen would end with
        // 40.4.
        shadowOf(locationManager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 40.4));
        idle();

        // Trace: last location 48.1, registration, update 52.5, then the removal results true and
        // false.
        assertEquals(Arrays.asList(48.1, "registered", 52.5, true, false), seen);
    }

    @Test
    public void settingsCheckAsksForAResolutionUntilGpsIsOn() throws Exception {
        installHost();
        GoogleApiClient apiClient = connectedApiClient();
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)).setAlwaysShow(true).build();
        List<Status> statuses = new ArrayList<>();

        // With GPS off, a high-accuracy request with alwaysShow is expected to get
        // RESOLUTION_REQUIRED; after GPS is turned on, the same request is expected to get
        // SUCCESS.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LocationServices.SettingsApi.checkLocationSettings(apiClient, request).setResultCallback(result -> statuses.add(result.getStatus()));
        idle();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationServices.SettingsApi.checkLocationSettings(apiClient, request).setResultCallback(result -> statuses.add(result.getStatus()));
        idle();

        // Only "connected": the connection succeeded and no failure listener fired.
        assertEquals(Collections.singletonList("connected"), seen);
        assertEquals(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, statuses.get(0).getStatusCode());
        assertEquals(LocationSettingsStatusCodes.SUCCESS, statuses.get(1).getStatusCode());
        // Starting the resolution must issue an IntentSender request with request code 16, which
        // shows the failing status carries a resolution.
        statuses.get(0).startResolutionForResult(activity, 16);
        assertEquals(16, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void withoutTheHostCallsFailAndTheApiClientReportsIt() {
        // No host is installed, so the connect, the settings check and the last-location task are
        // all expected to fail.
        GoogleApiClient apiClient = connectedApiClient();
        LocationServices.getFusedLocationProviderClient(activity).getLastLocation()
                .addOnFailureListener(activity, e -> seen.add(e.getMessage()));
        LocationServices.SettingsApi.checkLocationSettings(apiClient, new LocationSettingsRequest.Builder().build())
                .setResultCallback(result -> seen.add(result.getStatus().getStatusCode()));
        idle();

        // Expected order: the class name of the connection result, then settings status code 8,
        // then the task's failure message. The task listener fires last even though it was added
        // first.
        assertEquals(Arrays.asList(ConnectionResult.class.getSimpleName(), 8, "Location service not connected"), seen);
    }

    @Test
    public void removalStatusesOtherThanSuccessFailTheTask() {
        TaskCompletionSource<Boolean> refused = new TaskCompletionSource<>();
        TaskCompletionSource<Boolean> empty = new TaskCompletionSource<>();
        // A status of code 13 is expected to fail the task with "13: refused", code and message
        // joined by ": ". A null status fails it with code 8 and a fixed message.
        new StatusCallback(null, refused).onStatusChanged(new StatusResult(new Status(13, "refused")));
        new StatusCallback(null, empty).onStatusChanged(new StatusResult(null));
        refused.getTask().addOnFailureListener(activity, e -> seen.add(e.getMessage()));
        empty.getTask().addOnFailureListener(activity, e -> seen.add(e.getMessage()));
        idle();

        assertEquals(Arrays.asList("13: refused", "8: Got null status from location service"), seen);
    }

    @Test
    public void proxiesCarryEventsToTheStubsThroughAParcel() {
        LocationCallbackStub callbackStub = new LocationCallbackStub() {
            @Override
            public void onLocationResult(LocationResult result) {
                seen.add(result.getLastLocation().getLatitude());
            }

            @Override
            public void onLocationAvailability(LocationAvailability availability) {
                seen.add(marshall(availability));
            }
        };
        LocationListenerStub listenerStub = new LocationListenerStub() {
            @Override
            public void onLocationChanged(Location location) {
                seen.add(location.getProvider());
            }
        };
        // The same availability is marshalled here and inside the stub's override, so equal bytes
        // show it crossed the proxy unchanged.
        LocationAvailability availability = new LocationAvailability(0, 1, 2, 5L, new LocationSourceStatus[]{new LocationSourceStatus(1, 2, 3L, 4L)});

        // Calls go through the proxy, typed as LocationCallbackInterface, and must arrive at the
        // stub's overrides.
        LocationCallbackInterface callback = new LocationCallbackProxy(callbackStub);
        callback.onLocationResult(new LocationResult(Arrays.asList(fix("a", 1.0), fix("b", 2.0))));
        callback.onLocationAvailability(availability);
        new LocationListenerProxy(listenerStub).onLocationChanged(fix(LocationManager.NETWORK_PROVIDER, 3.0));

        // The last location of the two-fix result is expected to be the later one, latitude 2.0.
        assertEquals(2.0, seen.get(0));
        assertArrayEquals(marshall(availability), (byte[]) seen.get(1));
        assertEquals(LocationManager.NETWORK_PROVIDER, seen.get(2));
    }

    @Test
    public void safeParcelClassesReadBackWhatTheyWrite() {
        Parcelable[] values = {
                new LocationRequest(100, 5000L, 1000L, true, 99L, 3, 2.5F, 7L, true),
                new LocationResult(Collections.singletonList(fix(LocationManager.GPS_PROVIDER, 1.0))),
                new LocationAvailability(0, 1, 2, 5L, new LocationSourceStatus[]{new LocationSourceStatus(1, 2, 3L, 4L)}),
                new LocationSettingsResult(new Status(6, "off"), new LocationSettingsStates(true, false, true, true, false, true)),
                new LocationUpdateRequest(false, 60L, 1.5F, 9L, 4),
                new ClientIdentity("module", "com.example", "tag"),
                new LocationSettingsRequest.Builder().addLocationRequest(LocationRequest.create()).setAlwaysShow(true).build(),
        };
        // Must stay in the same order as values: creators[i] reads what values[i] wrote.
        Parcelable.Creator<?>[] creators = {LocationRequest.CREATOR, LocationResult.CREATOR, LocationAvailability.CREATOR,
                LocationSettingsResult.CREATOR, LocationUpdateRequest.CREATOR, ClientIdentity.CREATOR, LocationSettingsRequest.CREATOR};
        // Each value is written, read back with its CREATOR and written again. Equal bytes show
        // that reading restored every field writeToParcel writes, with no equals needed on these
        // classes.
        for (int i = 0; i < values.length; i++) {
            Parcel parcel = Parcel.obtain();
            values[i].writeToParcel(parcel, 0);
            // Rewind to the start, or createFromParcel would begin reading at the end of the
            // written data.
            parcel.setDataPosition(0);
            assertArrayEquals(values[i].getClass().getSimpleName(), marshall(values[i]), marshall((Parcelable) creators[i].createFromParcel(parcel)));
        }
    }

    /**
     * Writes the value to a pooled Parcel and returns its bytes. The parcel is recycled once the
     * bytes are taken.
     */
    private static byte[] marshall(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        assertNotNull(bytes);
        return bytes;
    }
}
