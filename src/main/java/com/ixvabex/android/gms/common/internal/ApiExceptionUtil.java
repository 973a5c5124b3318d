package com.ixvabex.android.gms.common.internal;

import com.ixvabex.android.gms.common.api.ApiException;
import com.ixvabex.android.gms.common.api.Status;

public final class ApiExceptionUtil {
    private ApiExceptionUtil() {
    }

    public static ApiException fromStatus(Status status) {
        return new ApiException(status);
    }
}
