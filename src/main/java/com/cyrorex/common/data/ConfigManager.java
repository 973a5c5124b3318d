/*
 * Keeps the ads document and a rate-app flag in a private SharedPreferences file and refreshes the
 * document from the network. fetchConfig waits for remote config and picks the ads_config URL, or
 * the SDK default. It downloads that URL on a background thread through request, parses the result
 * and saves it, then updates notification alarms through setUpAlarm. getAdManagement reads the
 * saved JSON, falling back to the SDK's default config file. The caller's runnable is posted to
 * the UI thread whether the download succeeds or fails.
 */
package com.cyrorex.common.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.cyrorex.common.Callback;
import com.cyrorex.common.LauncherCommonSDK;
import com.cyrorex.common.config.THRemoteConfig;
import com.cyrorex.common.schedulenotification.NotificationSchedulerAlarm;
import com.cyrorex.common.utility.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ConfigManager {

    private static final String PREF_NAME ="ConfigManager";

    private final Context context;
    /**
     * Every instance opens the same named file, so all ConfigManagers in the process see the same
     * values.
     */
    public final SharedPreferences mSharePreferences;

    public ConfigManager(Context context) {
        this.context = context;
        this.mSharePreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    public boolean hasRateApp() {
        return mSharePreferences.getBoolean("has_rate_app", false);
    }

    public void putRateApp(boolean isRate) {
        mSharePreferences.edit().putBoolean("has_rate_app", isRate).apply();
    }

    /**
     * Removes every key, including the saved ads document and the rate flag.
     */
    public void clear() {
        mSharePreferences.edit().clear().apply();
    }

    /**
     * Lookup order: the saved JSON first, then the default config file. Returns null only when
     * both are empty.
     */
    public AdManagement getAdManagement() {
        String adsManagementStr = mSharePreferences.getString("ad_management", "");
        if (adsManagementStr.isEmpty()) {
            adsManagementStr = FileUtils.getContentFromFile(context, LauncherCommonSDK.sConfiguration.defaultConfigFile);
        }
        if (adsManagementStr.isEmpty()) return null;
        return new Gson().fromJson(adsManagementStr, AdManagement.class);
    }

    public void saveAdManagement(AdManagement adManagement) {
        if (adManagement == null) return;
        String adsManagementStr = new Gson().toJson(adManagement);
        // commit writes synchronously, so the string is already stored when setUpAlarm reads it
        // back right after.
        mSharePreferences.edit().putString("ad_management", adsManagementStr).commit();
    }

    /**
     * Runs the GET on a new single-thread executor. The callback methods are called on that
     * background thread, not the caller's thread.
     */
    public void request(String urlStr, Callback<String> callback) {
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urlStr);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setUseCaches(false);
                connection.setAllowUserInteraction(false);
                // Both timeouts are 100000 ms, which is 100 seconds.
                connection.setConnectTimeout(100000);
                connection.setReadTimeout(100000);
                connection.connect();

                int status = connection.getResponseCode();
                // Only 200 counts as success. For example, a 404 reaches onFailure as an
                // IOException with the message "HTTP 404".
                if (status == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        // readLine strips line endings, so each line gets a newline back and a
                        // non-empty body ends with one.
                        sb.append(line + "\n");
                    }
                    br.close();
                    callback.onSuccess(sb.toString());
                } else {
                    callback.onFailure(new IOException("HTTP " + status));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                callback.onFailure(e);
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(e);
            } finally {
                // Runs after success and failure alike, releasing the connection.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    public void fetchConfig(Activity activity, Runnable runnable) {
        // the remote config listener may fire more than once; handle only the first result
        final boolean[] hasChecked = {false};
        THRemoteConfig.initialize(activity, ()->{
            if (hasChecked[0]) return;
            hasChecked[0] = true;
            // An empty ads_config remote value falls back to the SDK's configured adsConfigUrl.
            String url = new THRemoteConfig().getString("ads_config");
            if (url.isEmpty()) url = LauncherCommonSDK.sConfiguration.adsConfigUrl;
            Log.d("ConfigManagement", "fetchConfig: "+url);
            request(url, new Callback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Log.d("ConfigManagement", "fetConfig success: "+result);
                        AdManagement adManagement = new Gson().fromJson(result, AdManagement.class);
                        Log.d("ConfigManagement", "fetConfig success: "+adManagement.toString());
                        // In debug mode the downloaded document is replaced by the default config
                        // file content, but the download must still succeed to reach this point.
                        if (LauncherCommonSDK.sConfiguration.isDebug()) {
                            adManagement = new Gson().fromJson(FileUtils.getContentFromFile(activity, LauncherCommonSDK.sConfiguration.defaultConfigFile), AdManagement.class);
                        }
                        // Saving must come before setUpAlarm, because setUpAlarm reads the
                        // document back from preferences.
                        saveAdManagement(adManagement);
                        setUpAlarm(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("ConfigManagement", "fetConfig fail: "+e);
                    }
                    // Posted to the UI thread because this callback runs on the request executor's
                    // thread.
                    activity.runOnUiThread(runnable::run);
                }

                @Override
                public void onFailure(Exception e) {
                    activity.runOnUiThread(runnable::run);
                }
            });
        });

    }


    /**
     * Reads the saved document rather than taking it as a parameter. With no document or no
     * notification section, alarms are left untouched. Otherwise an enabled config sets the alarm
     * and a disabled one cancels the old alarm.
     */
    void setUpAlarm(Context context) {
        NotificationSchedulerAlarm notificationSchedulerAlarm = new NotificationSchedulerAlarm(context);
        ConfigManager configManager = new ConfigManager(context);
        AdManagement adManagement = configManager.getAdManagement();
        if (adManagement == null || adManagement.getNotificationConfig() == null) return;

        if (adManagement.getNotificationConfig().isEnable()) {
            notificationSchedulerAlarm.setAlarm(adManagement.getNotificationConfig());
        } else {
            notificationSchedulerAlarm.cancelOldAlarm();
        }
    }
}
