package com.ixvabex.android.gms.location;

import android.content.Context;

import com.ixvabex.android.gms.common.api.Api;
import com.ixvabex.android.gms.internal.location.s_2;

/**
 * Builds the location client of LocationServices.API.
 */
final class a0_2 extends Api.AbstractClientBuilder<s_2, Api.ApiOptions.NoOptions> {
    @Override
    public s_2 buildClient(Context context) {
        return new s_2(context);
    }
}
