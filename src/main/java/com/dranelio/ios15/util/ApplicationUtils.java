package com.dranelio.ios15.util;

import android.content.pm.ApplicationInfo;
import android.os.Build;

public class ApplicationUtils {
    private ApplicationUtils() {
    }

    public static boolean isAppSuspended(ApplicationInfo info) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (info.flags & ApplicationInfo.FLAG_SUSPENDED) != 0;
    }
}
