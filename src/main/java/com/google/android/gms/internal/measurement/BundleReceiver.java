/*
 * Callback through which the measurement service returns query results as a Bundle.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleReceiver extends IInterface {
    void onResult(Bundle bundle);
}
