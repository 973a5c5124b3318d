/*
 * Binder interface for location results and availability changes; the stub maps codes 1 and 2
 * here.
 */
package com.google.android.gms.location;

import android.os.IInterface;

public interface LocationCallbackInterface extends IInterface {
    void onLocationResult(LocationResult result);

    void onLocationAvailability(LocationAvailability availability);
}
