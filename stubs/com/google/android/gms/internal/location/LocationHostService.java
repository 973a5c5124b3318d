// Stand-in for the Play services app's location service (IGoogleLocationManagerService), the host
// program that the com.google location client binds to. It answers from Android's own
// LocationManager: the newest last-known location of the enabled providers, location updates from
// every provider but the passive one, and the settings check from which providers are enabled
// (high accuracy needs GPS; otherwise GPS or network). Calls arrive through Parcels as from another
// process, and its answers to the client's callbacks go back through Parcels.
package com.google.android.gms.internal.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LocationHostService extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    private static final String LOCATION_CALLBACK = "com.google.android.gms.location.ILocationCallback";
    private static final String SETTINGS_CALLBACK = "com.google.android.gms.location.internal.ISettingsCallbacks";

    private final Context context;
    private final LocationManager locationManager;
    private final Map<IBinder, LocationListener> listeners = new HashMap<>();

    public LocationHostService(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 7:
            case 80:
                reply.writeNoException();
                ParcelHelper.writeParcelable(reply, lastLocation());
                return true;
            case 75:
                update(ParcelHelper.readParcelable(data, LocationRequestInternal.CREATOR));
                break;
            case 63:
                checkSettings(ParcelHelper.readParcelable(data, LocationSettingsRequest.CREATOR), data.readStrongBinder());
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }

    private Location lastLocation() {
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Takes the latest of the enabled providers' own fixes; Play services answers with its
            // fused provider's last fix, which need not match any of these.
            if (location != null && (newest == null || location.getElapsedRealtimeNanos() > newest.getElapsedRealtimeNanos())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * A registration replaces the earlier one of the same callback; a removal only ends it.
     */
    private void update(LocationRequestInternal request) {
        LocationListener earlier = listeners.remove(request.callback);
        if (earlier != null) {
            locationManager.removeUpdates(earlier);
        }
        if (request.operation == LocationRequestInternal.REGISTER) {
            IBinder callback = request.callback;
            LocationListener listener = location -> send(callback, LOCATION_CALLBACK, new LocationResult(Collections.singletonList(location)));
            listeners.put(callback, listener);
            for (String provider : locationManager.getAllProviders()) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    // Only the interval is used; priority and batching are ignored, and every
                    // provider but the passive one reports, so fixes from GPS and network both
                    // arrive, unlike the fused provider.
                    locationManager.requestLocationUpdates(provider, request.holder.request.getInterval(), 0.0F, listener, Looper.getMainLooper());
                }
            }
        }
        if (request.statusCallback != null) {
            new FusedCallbackProxy(request.statusCallback).onStatusChanged(new StatusResult(new Status(LocationSettingsStatusCodes.SUCCESS, null)));
        }
    }

    private void checkSettings(LocationSettingsRequest request, IBinder callback) {
        boolean needsGps = false;
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            needsGps |= locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Status status = (needsGps ? gps : gps || network)
                ? new Status(LocationSettingsStatusCodes.SUCCESS, null)
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location settings are not satisfied",
                        PendingIntent.getActivity(context, 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE));
        // BLE usable and BLE present are always false here, where Play services reports them from
        // the device.
        LocationSettingsStates states = new LocationSettingsStates(gps, network, false,
                locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER),
                locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER), false);
        send(callback, SETTINGS_CALLBACK, new LocationSettingsResult(status, states));
    }

    /**
     * Calls code 1 of the client's callback binder with the value.
     */
    private static void send(IBinder callback, String descriptor, Parcelable value) {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            ParcelHelper.writeParcelable(data, value);
            callback.transact(1, data, null, FLAG_ONEWAY);
        } catch (RemoteException e) {
            // The client is gone; it gets no more answers.
        } finally {
            data.recycle();
        }
    }
}
