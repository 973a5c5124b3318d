/*
 * Wraps UserManager for quiet mode, user serial numbers and the profile list.
 */
package com.dranelio.ios15.compat;

import android.content.Context;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.List;

public class UserManagerCompat {
    private final UserManager userManager;

    private UserManagerCompat(Context context) {
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public static UserManagerCompat getInstance(Context context) {
        // A new instance is made on each call, on the application context.
        return new UserManagerCompat(context.getApplicationContext());
    }

    public boolean isQuietModeEnabled(UserHandle user) {
        // Before Android N, or for a null user, quiet mode reads as off without asking the
        // service.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && user != null && userManager.isQuietModeEnabled(user);
    }

    public long getSerialNumberForUser(UserHandle user) {
        return userManager.getSerialNumberForUser(user);
    }

    public List<UserHandle> getUserProfiles() {
        return userManager.getUserProfiles();
    }
}
