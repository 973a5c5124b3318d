/*
 * Sets up the application once per process: initializes the launcher SDK, registers a preference
 * provider built on this context, runs the startup initializer, separates WebView storage for
 * non-main processes, then installs an empty StrictMode VM policy.
 */
package com.dranelio.ios15;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;
import android.webkit.WebView;

import com.dranelio.ios15.preferences.PreferenceProviderHolder;
import com.dranelio.ios15.preferences.PreferenceSetup;
import com.cyrorex.common.LauncherSDK;

import startup.Initializer;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LauncherSDK.init(this);
        PreferenceProviderHolder.INSTANCE.setProvider(new PreferenceSetup(this));
        Initializer.initialize(this);

        // Secondary processes get their own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = AppUtils.getProcessName(this);
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // A builder with no detections configured replaces any earlier VM policy with one that
        // detects nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
    }
}
