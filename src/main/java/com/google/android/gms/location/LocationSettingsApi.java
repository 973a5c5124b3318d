/*
 * Deprecated settings check that returns a pending LocationSettingsResult for a request made
 * through a GoogleApiClient.
 */
package com.google.android.gms.location;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

@Deprecated
public interface LocationSettingsApi {
    @RecentlyNonNull
    PendingResult<LocationSettingsResult> checkLocationSettings(@RecentlyNonNull GoogleApiClient client, @RecentlyNonNull LocationSettingsRequest request);
}
