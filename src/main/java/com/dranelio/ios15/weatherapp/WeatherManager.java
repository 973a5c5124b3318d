/*
 * Refreshes weather for the current device location and pushes the result to a listener and to two
 * home-screen widgets. checkGPS is the entry point. A cached result newer than 30 minutes is
 * served at once. Otherwise the location comes from the fused provider's last fix, or, when GPS is
 * off, from a settings check that can also start periodic updates. Each location is sent with an
 * AddressResultReceiver to a geocoding step, and the receiver then calls loadWeather, which queues
 * an HTTP request, retries on failure and saves successes to the preference cache the next
 * checkGPS reads.
 */
package com.dranelio.ios15.weatherapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.dranelio.ios15.util.AsyncTaskCoroutine;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.weatherapp.api.OpenWeatherAPIRequest;
import com.dranelio.ios15.weatherapp.api.RequestManager;
import com.dranelio.ios15.weatherapp.locationaddress.Constants;
import com.dranelio.ios15.weatherapp.locationaddress.FetchAddressIntentService;
import com.dranelio.ios15.weatherapp.modelcustom.LastWeatherData;
import com.dranelio.ios15.weatherapp.modelcustom.OpenWeatherModel;
import com.dranelio.ios15.widget.WeatherWidget2x2Provider;
import com.dranelio.ios15.widget.WeatherWidget4x2Provider;
import com.senju.ios.iphone.ilauncher.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import com.google.gson.Gson;

import tasks.OnFailureListener;

/**
 * Drives one weather refresh: serve a cached result if it is under 30 minutes old, otherwise get a
 * location, resolve it to an address, then fetch weather. sWeatherRequestRetries is static, so
 * every instance shares one retry counter.
 */
public class WeatherManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "WeatherManager";
    private final Context mContext;
    private final LocationManager mLocationManager;
    /**
     * Latest fix, written by getAddress's success listener and by mLocationCallback, and read by
     * startIntentService when it builds the geocoding intent.
     */
    private Location mLastLocation;
    /**
     * Rebuilt by both settingRequest and onConnected; the settings callback passes whichever
     * instance is current to requestLocationUpdates.
     */
    private LocationRequest locationRequest;
    private final FusedLocationProviderClient mFusedLocationClient;
    /**
     * Reset to 0 when a new address result arrives, when a response is empty or of an unexpected
     * type, and when the retry limit is reached.
     */
    private static int sWeatherRequestRetries = 0;
    /**
     * May be null; each call site checks before notifying.
     */
    private final IWeatherRequest mListener;

    /**
     * Put into every geocoding intent so that results come back through onReceiveResult.
     */
    private AddressResultReceiver mResultReceiver;

    /**
     * Takes an Activity because the settings-resolution dialog and the last-location listeners
     * cast mContext back to Activity. The receiver's Handler is on the main looper, so address
     * results are handled on the main thread. The location updates end when the activity is
     * destroyed.
     */
    public WeatherManager(Activity context, IWeatherRequest iWeatherRequest) {
        this.mContext = context;
        this.mListener = iWeatherRequest;
        this.mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mResultReceiver = new AddressResultReceiver(new Handler(Looper.getMainLooper()));
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // Without a LifecycleOwner no observer is added, and this class removes the location
        // updates nowhere else.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                }
            });
        }
    }

    /**
     * Packs the geocoded address, which may be null, with the coordinates under the keys that
     * AddressResultReceiver reads back.
     */
    private Bundle buildResultBundle(int resultCode, Address address, Double latitude, Double longitude) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.RESULT_DATA_KEY, address);
        bundle.putDouble(Constants.LATITUDE, latitude);
        bundle.putDouble(Constants.LONGITUDE, longitude);
        return bundle;
    }

    /**
     * Reverse-geocodes, on the calling thread, the location carried in the intent; the local
     * mLastLocation shadows the field. It returns null only when the intent has no location. A
     * geocoder exception or an empty result still yields a bundle with a null address and the
     * original coordinates, so weather can load from coordinates alone.
     */
    private Bundle handleIntent(Intent intent) {
        // Get the location passed through an extra.
        Location mLastLocation = intent.getParcelableExtra(Constants.LOCATION_DATA_EXTRA);

        // Stays empty unless a catch block fills it, which keeps the no-address branch below from
        // logging a second message after an exception.
        String errorMessage = "";

        if (mLastLocation == null) {
            errorMessage = mContext.getResources().getString(R.string.no_location_data_provided);
            Log.e(TAG, errorMessage);
            return null;
        }


        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

        // Address found using the Geocoder.
        List<Address> addresses = null;

        try {
            addresses = geocoder.getFromLocation(
                    mLastLocation.getLatitude(),
                    mLastLocation.getLongitude(),
                    // Get just a single address.
                    1);
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            errorMessage = mContext.getResources().getString(R.string.service_not_available);
            Log.e(TAG, errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            errorMessage = mContext.getResources().getString(R.string.invalid_lat_long_used);
            Log.e(TAG, errorMessage + ". " +
                    "Latitude = " + mLastLocation.getLatitude() +
                    ", Longitude = " +
                    mLastLocation.getLongitude(), illegalArgumentException);
        }

        // Handle case where no address was found.
        Address address = null;
        // A null list means getFromLocation threw, and an empty list means it found nothing;
        // either way the address stays null.
        if (addresses == null || addresses.size() == 0) {
            if (errorMessage.isEmpty()) {
                errorMessage = mContext.getResources().getString(R.string.no_address_found);
                Log.e(TAG, errorMessage);
            }
            address = null;
        } else {
            Address result = addresses.get(0);
            Log.i(TAG, "Address Found: " + result.toString());
            Log.i(TAG, "Latitude = " + mLastLocation.getLatitude() + " - " +
                    "Longitude = " +
                    mLastLocation.getLongitude());
            address = result;
        }

        // Build the result bundle for the receiver
        return buildResultBundle(Constants.SUCCESS_RESULT, address, mLastLocation.getLatitude(), mLastLocation.getLongitude());

    }

    /**
     * Serves cached LastWeatherData from preferences when it was saved less than 30 minutes ago,
     * delivering it to the listener and widgets and returning true so checkGPS skips the location
     * lookup. A parse exception returns false, and so does a cache that Gson turns into null.
     */
    private boolean isShowLastWeather() {
        boolean isShowLastWeather = false;
        LastWeatherData mLastWeatherData;
        try {
            String lastWeatherStr = AppUtils.getPreferences(mContext).getLastWeatherJson();
            mLastWeatherData = new Gson().fromJson(lastWeatherStr, LastWeatherData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (mLastWeatherData != null) {
            long delta = System.currentTimeMillis() - mLastWeatherData.getTime();

            // 60 * 30 * 1000 = 1,800,000 ms. Data saved 10 minutes ago has a delta of 600,000 and
            // is shown; data saved 45 minutes ago has 2,700,000 and is not.
            if (delta < 60 * 30 * 1000) {
                isShowLastWeather = true;
                Log.i(TAG, "Show Last Weather");
            }

            if (isShowLastWeather) {
                if (mListener != null)
                    mListener.onResponseWeatherData(mLastWeatherData);
                updateWeatherWidget(mLastWeatherData);
            }
        }


        return isShowLastWeather;
    }

    /**
     * Queues an OpenWeather request for the coordinates in the user's unit preference; the address
     * only shapes the names stored with the result. When an error arrives or handling the response
     * throws, it calls itself with the same arguments and increments the shared counter. After 7
     * retries an error falls back to cached data of any age, or to null.
     */
    private void loadWeather(Address address, double latitude, double longitude) {
        RequestManager.getInstance(mContext).addToRequestQueue(new OpenWeatherAPIRequest<>(
                response -> {
                    try {
                        // A null or unexpected response ends this refresh without notifying the
                        // listener and resets the counter.
                        if (response == null) {
                            sWeatherRequestRetries = 0;
                            return;
                        }
                        if (response instanceof OpenWeatherModel) {
                            OpenWeatherModel model = (OpenWeatherModel) response;
                            LastWeatherData mLastWeatherData = new LastWeatherData();
                            mLastWeatherData.setOpenWeatherModel(model);
                            mLastWeatherData.setTime(System.currentTimeMillis());
                            String sub = "";
                            // City is the admin area. The sub-location is "thoroughfare -
                            // subAdminArea" when both are set, else whichever one is non-empty,
                            // else the admin area; "Main St" with "Kings County" gives "Main St -
                            // Kings County".
                            if (address != null) {
                                mLastWeatherData.setCity(address.getAdminArea());

                                sub = address.getAdminArea();
                                if (!TextUtils.isEmpty(address.getThoroughfare()) && !TextUtils.isEmpty(address.getSubAdminArea())) {
                                    sub = address.getThoroughfare() + " - " + address.getSubAdminArea();
                                } else if (!TextUtils.isEmpty(address.getSubAdminArea()))
                                    sub = address.getSubAdminArea();
                                else if (!TextUtils.isEmpty(address.getThoroughfare()))
                                    sub = address.getThoroughfare();
                            } else {
                                // Without an address, both names fall back to the response's
                                // timezone string.
                                mLastWeatherData.setCity(model.getTimezone());
                                sub = model.getTimezone();
                            }


                            mLastWeatherData.setSubLocation(sub);

                            // Saving with the current time makes this the cache that
                            // isShowLastWeather serves for the next 30 minutes.
                            AppUtils.getPreferences(mContext).setLastWeatherJson(new Gson().toJson(mLastWeatherData));
                            Log.d(TAG, "onResponse: update WeatherData");


                            if (mListener != null)
                                mListener.onResponseWeatherData(mLastWeatherData);

                            updateWeatherWidget(mLastWeatherData);

                        } else {
                            sWeatherRequestRetries = 0;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "No Weather Data: " + e.getMessage());
                        // The counter starts at 0 for a new address, so this check passes at 0
                        // through 6, which is seven retries. A failure at count 7 resets the
                        // counter and stops.
                        if (sWeatherRequestRetries < 7) {
                            loadWeather(address, latitude, longitude);
                            sWeatherRequestRetries++;
                        } else {
                            sWeatherRequestRetries = 0;
                        }

                    }

                },
                error -> {

                    // Same limit as the response path; the counter is static, so overlapping
                    // refreshes share it.
                    if (sWeatherRequestRetries < 7) {
                        loadWeather(address, latitude, longitude);
                        sWeatherRequestRetries++;
                    } else {
                        Log.e(TAG, error.toString());
                        sWeatherRequestRetries = 0;
                        try {
                            // This fallback ignores the 30-minute age limit that isShowLastWeather
                            // applies.
                            String lastWeatherStr = AppUtils.getPreferences(mContext).getLastWeatherJson();
                            LastWeatherData mLastWeatherData = new Gson().fromJson(lastWeatherStr, LastWeatherData.class);


                            if (mLastWeatherData != null) {
                                Log.i(TAG, "Show Last Weather");
                                if (mListener != null)
                                    mListener.onResponseWeatherData(mLastWeatherData);
                                updateWeatherWidget(mLastWeatherData);
                            } else {
                                // Null tells the listener that no weather is available at all.
                                if (mListener != null)
                                    mListener.onResponseWeatherData(null);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, AppUtils.getPreferences(mContext).getWeatherUnit(),
                latitude,
                longitude
        ));
    }

    /**
     * Used when the GPS provider is off. It connects a GoogleApiClient, whose onConnected also
     * requests updates, and asks the settings API whether a high-accuracy request can be met.
     */
    private void settingRequest() {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        googleApiClient.connect();


        // Interval in ms from the hours preference: the default of 1 hour is 3,600,000, and a
        // preference of "3" gives 10,800,000. A non-numeric value keeps the default.
        long updateTime = 60 * 60 * 1000;
        try {
            int time = Integer.parseInt(AppUtils.getPreferences(mContext).getWeatherUpdateHours());
            updateTime = time * 60 * 60 * 1000;
        } catch (Exception ignored) {

        }

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(updateTime);
        // Fixes produced for other requests may arrive as often as every 5 seconds.
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);


        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            @SuppressLint("MissingPermission")
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    // With settings satisfied and permission held, this starts periodic updates on
                    // the calling looper and also reads the last known fix, so a refresh can
                    // happen before the first update. Without permission it returns and nothing
                    // loads.
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location requests here.
                        if (!AppUtils.hasLocationPermission(mContext))
                            return;
                        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
                        getAddress();
                        break;

                    // The dialog's outcome goes to the activity's onActivityResult under request
                    // code 16. If the dialog fails to launch, this refresh ends; other status
                    // codes do nothing.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be
                        // fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult((Activity) mContext, 16);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }


                        break;

                }
            }
        });
    }


    /**
     * With GPS enabled it goes straight to the last known fix and registers no periodic updates;
     * otherwise settingRequest handles both.
     */
    public void checkGPS() {
        boolean showLastWeather = isShowLastWeather();
        if (!showLastWeather) {
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                getAddress();
            } else {
                settingRequest();
            }
        }
    }

    /**
     * Reads the fused client's last known fix; the listeners are registered with the activity, so
     * they are dropped when it stops. A null fix only logs, so the refresh ends unless periodic
     * updates later deliver one.
     */
    @SuppressLint("MissingPermission")
    public void getAddress() {
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener((Activity) mContext, location -> {
                    if (location == null) {
                        Log.d(TAG, "onSuccess: null");
                        return;
                    }

                    mLastLocation = location;
                    startIntentService();
                })
                .addOnFailureListener((Activity) mContext, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "getLastLocation: onFailure", e);
                    }
                });
    }

    /**
     * Runs once the client from settingRequest connects. It builds the same request and registers
     * the same callback as the settings SUCCESS branch, whatever the settings result turns out to
     * be.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle bundle) {

        long updateTime = 60 * 60 * 1000;
        try {
            int time = Integer.parseInt(AppUtils.getPreferences(mContext).getWeatherUpdateHours());
            updateTime = time * 60 * 60 * 1000;
        } catch (Exception ignored) {

        }

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(updateTime);
        locationRequest.setFastestInterval(5000);


        if (!AppUtils.hasLocationPermission(mContext))
            return;

        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());

    }

    /**
     * Each delivered fix replaces mLastLocation and starts geocoding, so every periodic update
     * triggers a full weather load that skips the 30-minute cache check.
     */
    private final LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            mLastLocation = locationResult.getLastLocation();

            startIntentService();

        }
    };

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Hands mLastLocation and the receiver to geocoding, either through handleIntent on an
     * AsyncTaskCoroutine or through FetchAddressIntentService with the same intent. On the task
     * path only a non-null bundle reaches the receiver, so an intent without a location ends the
     * chain.
     */
    private void startIntentService() {
        Intent intent = new Intent(mContext, FetchAddressIntentService.class);
        intent.putExtra(Constants.RECEIVER, mResultReceiver);
        intent.putExtra(Constants.LOCATION_DATA_EXTRA, mLastLocation);

        // Resolve the address on a background task instead of starting the service.
        if (AppUtils.BACKGROUND_SERVICES_RESTRICTED) {
            new AsyncTaskCoroutine<Intent, Bundle>() {
                @Override
                public Bundle doInBackground(Intent... params) {
                    return handleIntent(params[0]);
                }

                @Override
                public void onPostExecute(Bundle result) {
                    if (result != null) {
                        if (mResultReceiver != null) {
                            mResultReceiver.send(Constants.SUCCESS_RESULT, result);
                        }
                    }
                }
            }.execute(intent);

        } else {
            mContext.startService(intent);
        }
    }

    /**
     * Sends one explicit broadcast to each widget provider with the same action, carrying the
     * model and a label. The label is the city, or the sub-location when the city is empty.
     */
    private void updateWeatherWidget(LastWeatherData mLastWeatherData) {
        Intent widget2x2 = new Intent(mContext, WeatherWidget2x2Provider.class);
        widget2x2.setAction("com.dranelio.ios15.UPDATE_WEATHER_WIDGET_ACTION");
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mLastWeatherData.getOpenWeatherModel());
        bundle.putString("city", TextUtils.isEmpty(mLastWeatherData.getCity()) ? mLastWeatherData.getSubLocation() : mLastWeatherData.getCity());
        widget2x2.putExtra("WEATHER_DATA", bundle);
        mContext.sendBroadcast(widget2x2);

        Intent widget4x2 = new Intent(mContext, WeatherWidget4x2Provider.class);
        widget4x2.setAction("com.dranelio.ios15.UPDATE_WEATHER_WIDGET_ACTION");
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("data", mLastWeatherData.getOpenWeatherModel());
        bundle1.putString("city", TextUtils.isEmpty(mLastWeatherData.getCity()) ? mLastWeatherData.getSubLocation() : mLastWeatherData.getCity());
        widget4x2.putExtra("WEATHER_DATA", bundle1);
        mContext.sendBroadcast(widget4x2);
    }

    /**
     * Handles geocoding results on the main-looper handler given in the constructor and starts one
     * weather load per result.
     */
    private class AddressResultReceiver extends ResultReceiver {
        /**
         * Create a new ResultReceive to receive results. Your
         * onReceiveResult(int, Bundle) method will be called from the thread running
         * <var>handler</var> if given, or from an arbitrary thread if null.
         */
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Load the weather for the address and coordinates sent back with the result.
            Address mAddressOutput = resultData.getParcelable(Constants.RESULT_DATA_KEY);
            // getDouble returns 0.0 for a missing key.
            Double latitude = resultData.getDouble(Constants.LATITUDE);
            Double longitude = resultData.getDouble(Constants.LONGITUDE);
            // Resetting here gives each new location the full seven retries.
            sWeatherRequestRetries = 0;

            loadWeather(mAddressOutput, latitude, longitude);
        }
    }

    /**
     * Receives cached or fresh data, or null when all retries failed and no cache exists.
     */
    public interface IWeatherRequest {
        void onResponseWeatherData(LastWeatherData lastWeatherData);
    }

}
