/*
 * Reverse-geocodes one Location per incoming intent and reports back through a ResultReceiver
 * carried in the same intent. onHandleIntent reads the receiver and location extras, asks Geocoder
 * for at most one address and logs any failure. It then calls deliverResultToReceiver, which packs
 * the address and the original coordinates into a Bundle. An intent without a receiver or a
 * location is dropped with no reply.
 */
package com.dranelio.ios15.weatherapp.locationaddress;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.senju.ios.iphone.ilauncher.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService extends IntentService {
    private static final String TAG = "FetchAddressIS";
    /**
     * Set at the start of each onHandleIntent call; deliverResultToReceiver reads it, so it must
     * be assigned before that method runs.
     */
    private ResultReceiver mReceiver;

    public FetchAddressIntentService() {
        super(TAG);
    }

    /**
     * Sends a resultCode and the address to the receiver.
     */
    private void deliverResultToReceiver(int resultCode,
                                         Address address,
                                         Double lat,
                                         Double lon) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.RESULT_DATA_KEY, address);
        bundle.putDouble(Constants.LATITUDE, lat);
        bundle.putDouble(Constants.LONGITUDE, lon);
        // The address can be null, and receivers must read a null RESULT_DATA_KEY entry as no
        // address found; latitude and longitude are always included.
        mReceiver.send(resultCode, bundle);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Stays empty unless the lookup threw, so the "no address" log below fires only when no
        // error was logged already.
        String errorMessage = "";
        mReceiver = intent.getParcelableExtra(Constants.RECEIVER);
        if (mReceiver == null) {
            Log.wtf(TAG, "No receiver received. There is nowhere to send the results.");
            return;
        }
        Location location = intent.getParcelableExtra(Constants.LOCATION_DATA_EXTRA);
        if (location == null) {
            Log.wtf(TAG, getString(R.string.no_location_data_provided));
            return;
        }
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // A maximum of 1 keeps only the first match; an IllegalArgumentException means the
            // coordinates were out of range.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException ioException) {
            errorMessage = getString(R.string.service_not_available);
            Log.e(TAG, errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            errorMessage = getString(R.string.invalid_lat_long_used);
            Log.e(TAG, errorMessage + ". " +
                    "Latitude = " + location.getLatitude() +
                    ", Longitude = " +
                    location.getLongitude(), illegalArgumentException);
        }
        Address address = null;
        if (addresses == null || addresses.size() == 0) {
            if (errorMessage.isEmpty()) {
                Log.e(TAG, getString(R.string.no_address_found));
            }
        } else {
            Log.i(TAG, getString(R.string.address_found) + addresses.get(0).toString());
            Log.i(TAG, "Latitude = " + location.getLatitude() + " - Longitude = " +
                    location.getLongitude());
            address = addresses.get(0);
        }
        // SUCCESS_RESULT is sent on every path that reaches this point, including failed lookups.
        deliverResultToReceiver(Constants.SUCCESS_RESULT, address,
                location.getLatitude(), location.getLongitude());
    }
}
