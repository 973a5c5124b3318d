/*
 * Client side of the measurement service binder. Each method builds a parcel with
 * createRequestParcel, writes its arguments in a fixed order and hands the parcel to transact with
 * a method-specific code. The codes and the write order form the protocol: the receiving side
 * reads fields back in the same order, so reordering writes or reusing a code breaks that call.
 * Binder objects such as ObjectWrapper and BundleReceiver go through writeStrongInterface, bundles
 * and initialization params through writeParcelable, and strings, ints and longs through plain
 * Parcel writes. None of the methods reads a reply here; results reach callers through the
 * BundleReceiver they pass.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.ParcelHelper;
import com.google.android.gms.internal.location.RemoteServiceProxy;

import wrapper.ObjectWrapper;

public final class AppMeasurementDynamiteServiceProxy extends RemoteServiceProxy implements AppMeasurementDynamiteService {
    /**
     * Package-private: instances come from AppMeasurementDynamiteServiceStub.asInterface when the
     * binder has no local implementation in this process.
     */
    AppMeasurementDynamiteServiceProxy(IBinder iBinder) {
        // The stub uses the same descriptor, which keeps both ends on one interface name.
        super(iBinder, "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }

    @Override
    public final void setCurrentScreen(ObjectWrapper activity, String screen, String screenClass, long time) throws RemoteException {
        Parcel first_bundle = createRequestParcel();
        ParcelHelper.writeStrongInterface(first_bundle, activity);
        first_bundle.writeString(screen);
        first_bundle.writeString(screenClass);
        first_bundle.writeLong(time);
        // Code 15, written as activity, name, class, then time.
        transact(15, first_bundle);
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle, long time) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeParcelable(parcel, bundle);
        parcel.writeLong(time);
        // Code 44: the bundle, then the time.
        transact(44, parcel);
    }

    @Override
    public final void getCurrentScreenName(BundleReceiver bundleReceiver) throws RemoteException {
        Parcel first_bundle = createRequestParcel();
        ParcelHelper.writeStrongInterface(first_bundle, bundleReceiver);
        // Code 17. Only the receiver is sent, and the screen name arrives later through its
        // onResult.
        transact(17, first_bundle);
    }

    @Override
    public final void onActivitySaveInstanceState(ObjectWrapper activity, Bundle bundle, long time) throws RemoteException {
        Parcel first_bundle = createRequestParcel();
        ParcelHelper.writeStrongInterface(first_bundle, activity);
        ParcelHelper.writeParcelable(first_bundle, bundle);
        first_bundle.writeLong(time);
        // Code 27. The activity comes first, then the saved-state bundle, then the time.
        transact(27, first_bundle);
    }

    @Override
    public final void logEventInternal(String origin, String name, Bundle params) throws RemoteException {
        Parcel first_bundle = createRequestParcel();
        first_bundle.writeString(origin);
        first_bundle.writeString(name);
        ParcelHelper.writeParcelable(first_bundle, params);
        // Code 9. Unlike logEvent, it sends no flags and no time.
        transact(9, first_bundle);
    }

    @Override
    public final void logEvent(String origin, String name, Bundle params, boolean isSecurityCheckRequired, boolean isExpected, long time) throws RemoteException {
        Parcel first_bundle = createRequestParcel();
        first_bundle.writeString(origin);
        first_bundle.writeString(name);
        ParcelHelper.writeParcelable(first_bundle, params);
        // Booleans go through ParcelHelper so their encoding matches the helper the reader uses.
        ParcelHelper.writeBoolean(first_bundle, isSecurityCheckRequired);
        ParcelHelper.writeBoolean(first_bundle, isExpected);
        first_bundle.writeLong(time);
        // Code 2, with six fields: origin, name, params, the two flags and the time.
        transact(2, first_bundle);
    }

    @Override
    public final void getCurrentScreenClass(ObjectWrapper activity, BundleReceiver bundleReceiver, long time) throws RemoteException {
        Parcel first_bundle = createRequestParcel();
        ParcelHelper.writeStrongInterface(first_bundle, activity);
        ParcelHelper.writeStrongInterface(first_bundle, bundleReceiver);
        first_bundle.writeLong(time);
        // Code 31. The activity is written before the receiver.
        transact(31, first_bundle);
    }

    @Override
    public final void onActivityStopped(ObjectWrapper activity, long time) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, activity);
        parcel.writeLong(time);
        // Lifecycle callbacks use codes 25 to 30 and share the layout activity then time.
        // Save-instance-state, code 27, is the exception and adds a bundle between the two.
        transact(30, parcel);
    }

    @Override
    public final void initialize(ObjectWrapper activity, InitializationParams params, long time) throws RemoteException {
        Parcel first_bundle = createRequestParcel();
        ParcelHelper.writeStrongInterface(first_bundle, activity);
        ParcelHelper.writeParcelable(first_bundle, params);
        first_bundle.writeLong(time);
        // Code 1. The interface calls the first argument a context wrapper; it is followed by the
        // initialization params as a parcelable, then the time.
        transact(1, first_bundle);
    }

    @Override
    public final void onActivityResumed(ObjectWrapper activity, long time) throws RemoteException {
        Parcel first_bundle = createRequestParcel();
        ParcelHelper.writeStrongInterface(first_bundle, activity);
        first_bundle.writeLong(time);
        transact(25, first_bundle);
    }

    @Override
    public final void setUserId(String userId, long time) throws RemoteException {
        Parcel first_bundle = createRequestParcel();
        first_bundle.writeString(userId);
        first_bundle.writeLong(time);
        // Code 24: user id string, then time.
        transact(24, first_bundle);
    }

    @Override
    public final void onActivityPaused(ObjectWrapper activity, long time) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, activity);
        parcel.writeLong(time);
        transact(29, parcel);
    }

    @Override
    public final void setMinimumSessionDuration(String propertyName, long time) throws RemoteException {
        Parcel parcel = createRequestParcel();
        parcel.writeString(propertyName);
        parcel.writeLong(time);
        // Code 23. The string is written before the time.
        transact(23, parcel);
    }

    @Override
    public final void getCachedAppInstanceId(BundleReceiver bundleReceiver) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, bundleReceiver);
        // Code 21. The receiver-only queries use codes 16, 17, 19, 21 and 22 and share one layout.
        // Only the code decides which value the receiver is given.
        transact(21, parcel);
    }

    @Override
    public final void onActivityDestroyed(ObjectWrapper activity, long time) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, activity);
        parcel.writeLong(time);
        transact(26, parcel);
    }

    @Override
    public final void getGmpAppId(BundleReceiver bundleReceiver) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, bundleReceiver);
        // Code 19.
        transact(19, parcel);
    }

    @Override
    public final void getAppInstanceId(BundleReceiver bundleReceiver) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, bundleReceiver);
        // Code 16.
        transact(16, parcel);
    }

    @Override
    public final void logHealthData(int severity, String statusCode, ObjectWrapper data1, ObjectWrapper data2, ObjectWrapper data3) throws RemoteException {
        Parcel first_bundle = createRequestParcel();
        first_bundle.writeInt(severity);
        first_bundle.writeString(statusCode);
        ParcelHelper.writeStrongInterface(first_bundle, data1);
        ParcelHelper.writeStrongInterface(first_bundle, data2);
        ParcelHelper.writeStrongInterface(first_bundle, data3);
        // Code 33. The int goes first, then the string, then the three wrappers in order. There is
        // no time field.
        transact(33, first_bundle);
    }

    @Override
    public final void onActivityStarted(ObjectWrapper activity, long time) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, activity);
        parcel.writeLong(time);
        transact(28, parcel);
    }

    @Override
    public final void getConditionalUserProperties(String origin, String prefix, BundleReceiver bundleReceiver) throws RemoteException {
        Parcel first_bundle = createRequestParcel();
        first_bundle.writeString(origin);
        first_bundle.writeString(prefix);
        ParcelHelper.writeStrongInterface(first_bundle, bundleReceiver);
        // Code 10. Both strings are written before the receiver.
        transact(10, first_bundle);
    }

    @Override
    public final void getSessionId(BundleReceiver bundleReceiver) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, bundleReceiver);
        // Code 22.
        transact(22, parcel);
    }

    @Override
    public final void performAction(Bundle actionDetails, BundleReceiver bundleReceiver, long time) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeParcelable(parcel, actionDetails);
        ParcelHelper.writeStrongInterface(parcel, bundleReceiver);
        parcel.writeLong(time);
        // Code 32: action bundle, receiver, time.
        transact(32, parcel);
    }

    @Override
    public final void setUserProperty(String origin, String name, ObjectWrapper value, boolean isInitialProperty, long time) throws RemoteException {
        Parcel first_bundle = createRequestParcel();
        first_bundle.writeString(origin);
        first_bundle.writeString(name);
        ParcelHelper.writeStrongInterface(first_bundle, value);
        // The value travels as a wrapper, so any object type can cross, and the flag follows it.
        ParcelHelper.writeBoolean(first_bundle, isInitialProperty);
        first_bundle.writeLong(time);
        // Code 4.
        transact(4, first_bundle);
    }

    @Override
    public final void setConditionalUserProperty(Bundle conditionalUserProperty, long time) throws RemoteException {
        Parcel first_bundle = createRequestParcel();
        ParcelHelper.writeParcelable(first_bundle, conditionalUserProperty);
        first_bundle.writeLong(time);
        // Code 8. The whole conditional property travels as one bundle, followed by the time.
        transact(8, first_bundle);
    }

    @Override
    public final void getUserProperties(String origin, String userPropertyName, boolean includeInternalUserProperties, BundleReceiver bundleReceiver) throws RemoteException {
        Parcel parcel = createRequestParcel();
        parcel.writeString(origin);
        parcel.writeString(userPropertyName);
        ParcelHelper.writeBoolean(parcel, includeInternalUserProperties);
        ParcelHelper.writeStrongInterface(parcel, bundleReceiver);
        // Code 5. The flag is written before the receiver.
        transact(5, parcel);
    }

    @Override
    public final void getMaxUserProperties(String prefix, BundleReceiver bundleReceiver) throws RemoteException {
        Parcel parcel = createRequestParcel();
        parcel.writeString(prefix);
        ParcelHelper.writeStrongInterface(parcel, bundleReceiver);
        // Code 6. The interface calls this string origin, while here it is named prefix.
        transact(6, parcel);
    }
}
