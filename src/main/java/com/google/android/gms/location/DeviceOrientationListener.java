/*
 * Binder interface with no methods of its own, shared by the orientation listener stub and proxy.
 */
package com.google.android.gms.location;

import android.os.IInterface;

public interface DeviceOrientationListener extends IInterface {

}
