package com.ixvabex.android.gms.location;

import androidx.annotation.RecentlyNonNull;

import com.ixvabex.android.gms.common.api.GoogleApiClient;
import com.ixvabex.android.gms.common.api.PendingResult;

/**
 * Checks a LocationSettingsRequest through a GoogleApiClient, and the answer comes back as a
 * PendingResult.
 */
@Deprecated
public interface LocationSettingsApi {
    @RecentlyNonNull
    PendingResult<LocationSettingsResult> checkLocationSettings(@RecentlyNonNull GoogleApiClient client, @RecentlyNonNull LocationSettingsRequest request);
}
