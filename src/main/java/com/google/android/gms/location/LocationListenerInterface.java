/*
 * Binder interface that delivers single Location updates; the stub maps code 1 here.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.IInterface;

public interface LocationListenerInterface extends IInterface {
    void onLocationChanged(Location location);
}
