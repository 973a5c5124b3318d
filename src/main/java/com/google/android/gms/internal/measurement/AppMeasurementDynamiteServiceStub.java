/*
 * Base for the service side of the measurement binder, plus the factory that turns an IBinder into
 * an AppMeasurementDynamiteService. asInterface returns null for a null binder. It returns the
 * local object when the binder lives in this process and implements the interface. Otherwise it
 * returns a new proxy.
 */
package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.location.RpcStubBase;

public abstract class AppMeasurementDynamiteServiceStub extends RpcStubBase implements AppMeasurementDynamiteService {
    public static AppMeasurementDynamiteService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
        if (localInterface instanceof AppMeasurementDynamiteService) {
            return (AppMeasurementDynamiteService) localInterface;
        }
        // A fresh proxy is built on each call. Callers that convert the same binder twice get two
        // distinct wrappers.
        return new AppMeasurementDynamiteServiceProxy(binder);
    }

    protected AppMeasurementDynamiteServiceStub() {
        super("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }
}
