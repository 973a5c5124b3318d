/*
 * Concrete subclass of DeviceOrientationListenerStub that adds no members.
 */
package com.google.android.gms.internal.location;

import com.google.android.gms.location.DeviceOrientationListenerStub;

final class DeviceOrientationListenerImpl extends DeviceOrientationListenerStub {
}
