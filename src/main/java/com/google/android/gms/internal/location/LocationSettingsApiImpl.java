/*
 * Turns the client's callback-based settings check into a PendingResult. The method returns at
 * once, and the result is set later, either from the service callback or from the catch.
 */
package com.google.android.gms.internal.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsApi;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

/**
 * Checks location settings through the location client of the GoogleApiClient. When the service
 * cannot be reached, the result carries status 8 (internal error) and the reason.
 */
public final class LocationSettingsApiImpl implements LocationSettingsApi {
    @Override
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        PendingResult<LocationSettingsResult> result = new PendingResult<>();
        LocationClient locationClient = (LocationClient) client.getClient(LocationServices.API);
        // connect may run this at once, on this thread, if the binding has already answered.
        // PendingResult accepts its result before or after the caller sets a callback.
        locationClient.connect(() -> {
            try {
                locationClient.checkLocationSettings(request, new SettingsCallbackStub() {
                    @Override
                    public void onSettingsResult(LocationSettingsResult settingsResult) {
                        result.setResult(settingsResult);
                    }
                });
            } catch (RuntimeException e) {
                result.setResult(new LocationSettingsResult(new Status(8, e.getMessage()), null));
            }
        });
        return result;
    }
}
