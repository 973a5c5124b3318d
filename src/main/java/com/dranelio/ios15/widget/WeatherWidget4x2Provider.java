/*
 * Renders the 4x2 home-screen weather widget from the latest weather snapshot. Data arrives as a
 * serialized OpenWeatherModel plus a city name in a broadcast extra. onReceive stores them in
 * static fields and calls onUpdate for every placed instance of this provider. onUpdate builds a
 * RemoteViews per widget id and fills it through updateWidgetViews only when location permission
 * is granted. It then attaches a tap that opens WeatherDetailActivity and pushes the views.
 * Because the snapshot is static, later updates without extras redraw from the last data received,
 * for as long as the process lives.
 */
package com.dranelio.ios15.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.weatherapp.WeatherDetailActivity;
import com.dranelio.ios15.weatherapp.WeatherYahooIconProvider;
import com.dranelio.ios15.weatherapp.locationaddress.Constants;
import com.dranelio.ios15.weatherapp.modelcustom.Daily;
import com.dranelio.ios15.weatherapp.modelcustom.Hourly;
import com.dranelio.ios15.weatherapp.modelcustom.OpenWeatherModel;
import com.dranelio.ios15.weatherapp.modelcustom.Weather;
import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;
import java.util.List;

public class WeatherWidget4x2Provider extends AppWidgetProvider {

    /**
     * Created lazily on the first render because it needs a Context; it turns the model's icon
     * codes into drawable ids for setImageViewResource.
     */
    private WeatherYahooIconProvider iconProvider;

    /**
     * Static so the snapshot outlives the provider object: each broadcast is handled by a fresh
     * provider instance, and redraws triggered without extras still find the last data here.
     */
    private static OpenWeatherModel currentModel;
    private static String cityName;

    /**
     * Sets view properties on an already-inflated RemoteViews but does not push them, so onUpdate
     * must call updateAppWidget afterwards. Any exception from a missing value or a short list
     * ends the fill early, and the properties set before the failure are still sent.
     */
    @SuppressLint("DefaultLocale")
    private void updateWidgetViews(Context context, RemoteViews homescreen4x2Views, OpenWeatherModel currentModel) {
        if (currentModel == null) return;
        Log.d("WeatherWidgetProvider", "updateData: " + currentModel.toString());
        if (iconProvider == null) {
            iconProvider = new WeatherYahooIconProvider(context);
        }
        try {
            String stat = currentModel.getCurrent().getWeather().get(0).getDescription();

            // Night takes precedence over the description, so "light rain" after sunset still gets
            // the night background. Otherwise the lower-cased description is matched by substring,
            // so "thunderstorm" matches "storm".
            if (WeatherDetailActivity.isNight(currentModel.getCurrent().getSunrise(), currentModel.getCurrent().getSunset())) {
                homescreen4x2Views.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.weather_night_background);

            } else if (stat.toLowerCase().contains("sunny")) {
                homescreen4x2Views.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.weather_sunny_background);

            } else if (stat.toLowerCase().contains("shower") || stat.toLowerCase().contains("storm") || stat.toLowerCase().contains("rain")) {
                homescreen4x2Views.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.weather_storm_background);
            } else {
                homescreen4x2Views.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_day_other_bg);
            }

            homescreen4x2Views.setImageViewResource(R.id.img_current_weather_status, currentModel.getCurrent().getWeather() != null && currentModel.getCurrent().getWeather().get(0) != null ? iconProvider.getIcon(currentModel.getCurrent().getWeather().get(0).getIcon()) : R.drawable.weather_icon_unknown);
            homescreen4x2Views.setTextViewText(R.id.tv_location, cityName);
            // %.0f rounds to a whole degree, so 21.6 is shown as "22" followed by Constants.TEMP.
            homescreen4x2Views.setTextViewText(R.id.tv_current_temperature, String.format("%.0f%s", currentModel.getCurrent().getTemp(), Constants.TEMP));
            homescreen4x2Views.setTextViewText(R.id.tv_current_weather_status, AppUtils.capitalizeFirst(stat));
            // High and low come from the first daily entry, which is treated as today.
            homescreen4x2Views.setTextViewText(R.id.tv_today_weather_range, String.format("H:%.0f%s L:%.0f%s", currentModel.getDaily().get(0).getDailyTemp().getMax(), Constants.TEMP, currentModel.getDaily().get(0).getDailyTemp().getMin(), Constants.TEMP));

            // Entry 0 is skipped, so at most size minus one entries are usable. With 48 hourly
            // entries, size is 6 and entries 1 to 6 are taken; with 4 entries, size is 3.
            int size = Math.min(6, currentModel.getHourly().size() - 1);

            List<Hourly> hourly = new ArrayList<>();

            // Skip the first hourly entry and take up to the next six
            for (int i = 0; i < size; i++) {
                hourly.add(currentModel.getHourly().get(i + 1));
            }

            // The six slots index the list directly. With fewer than six entries, the first
            // out-of-range get throws, the catch ends the fill, and the later slots keep the
            // layout's defaults.
            homescreen4x2Views.setTextViewText(R.id.tv_1_day, AppUtils.formatHour(hourly.get(0).getHour()));
            homescreen4x2Views.setTextViewText(R.id.tv_1_temp, String.format("%.0f%s", hourly.get(0).getTemp(), Constants.TEMP));
            homescreen4x2Views.setImageViewResource(R.id.img_1_day, iconProvider.getIcon(hourly.get(0).getWeather().get(0).getIcon()));

            homescreen4x2Views.setTextViewText(R.id.tv_2_day, AppUtils.formatHour(hourly.get(1).getHour()));
            homescreen4x2Views.setTextViewText(R.id.tv_2_temp, String.format("%.0f%s", hourly.get(1).getTemp(), Constants.TEMP));
            homescreen4x2Views.setImageViewResource(R.id.img_2_day, iconProvider.getIcon(hourly.get(1).getWeather().get(0).getIcon()));

            homescreen4x2Views.setTextViewText(R.id.tv_3_day, AppUtils.formatHour(hourly.get(2).getHour()));
            homescreen4x2Views.setTextViewText(R.id.tv_3_temp, String.format("%.0f%s", hourly.get(2).getTemp(), Constants.TEMP));
            homescreen4x2Views.setImageViewResource(R.id.img_3_day, iconProvider.getIcon(hourly.get(2).getWeather().get(0).getIcon()));

            homescreen4x2Views.setTextViewText(R.id.tv_4_day, AppUtils.formatHour(hourly.get(3).getHour()));
            homescreen4x2Views.setTextViewText(R.id.tv_4_temp, String.format("%.0f%s", hourly.get(3).getTemp(), Constants.TEMP));
            homescreen4x2Views.setImageViewResource(R.id.img_4_day, iconProvider.getIcon(hourly.get(3).getWeather().get(0).getIcon()));

            homescreen4x2Views.setTextViewText(R.id.tv_5_day, AppUtils.formatHour(hourly.get(4).getHour()));
            homescreen4x2Views.setTextViewText(R.id.tv_5_temp, String.format("%.0f%s", hourly.get(4).getTemp(), Constants.TEMP));
            homescreen4x2Views.setImageViewResource(R.id.img_5_day, iconProvider.getIcon(hourly.get(4).getWeather().get(0).getIcon()));

            homescreen4x2Views.setTextViewText(R.id.tv_6_day, AppUtils.formatHour(hourly.get(5).getHour()));
            homescreen4x2Views.setTextViewText(R.id.tv_6_temp, String.format("%.0f%s", hourly.get(5).getTemp(), Constants.TEMP));
            homescreen4x2Views.setImageViewResource(R.id.img_6_day, iconProvider.getIcon(hourly.get(5).getWeather().get(0).getIcon()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // Asks the launcher's weather helper to check GPS when the first instance is added, but
        // only if both the launcher instance and its helper exist.
        if (Launcher.getInstance(context) != null && Launcher.getInstance(context).getWeatherHelper() != null) {
            Launcher.getInstance(context).getWeatherHelper().checkGPS();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            Log.d("WeatherWidgetProvider", "onReceive: " + action);
            // Both the app's own update action and the system update action trigger a redraw. The
            // extra is optional, so a broadcast without it redraws from the stored snapshot.
            if ("com.dranelio.ios15.UPDATE_WEATHER_WIDGET_ACTION".equals(action) || AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {

                Bundle extra = intent.getBundleExtra("WEATHER_DATA");
                if (extra != null) {
                    currentModel = (OpenWeatherModel) extra.getSerializable("data");
                    cityName = extra.getString("city");
                }

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Redraws every placed instance of this provider, not only ids the intent may
                // name.
                int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidget4x2Provider.class));
                onUpdate(context, appWidgetManager, ids);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {

            RemoteViews homescreen4x2Views = new RemoteViews(context.getPackageName(), R.layout.widget_weather_homescreen_4x2);
            // Without location permission, the data container is hidden and a notice is shown
            // instead, and the stored model is not read.
            if (AppUtils.hasLocationPermission(context)) {
                homescreen4x2Views.setViewVisibility(R.id.widget_data_container_view, View.VISIBLE);
                homescreen4x2Views.setViewVisibility(R.id.tv_no_permission, View.GONE);
                updateWidgetViews(context, homescreen4x2Views, currentModel);
            } else {
                homescreen4x2Views.setViewVisibility(R.id.widget_data_container_view, View.GONE);
                homescreen4x2Views.setViewVisibility(R.id.tv_no_permission, View.VISIBLE);
            }
            // A tap on the widget root opens the weather detail screen. FLAG_ACTIVITY_NEW_TASK is
            // required because the activity is started from outside an activity context.
            Intent openApp = new Intent(context, WeatherDetailActivity.class);
            openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent openAppPending = PendingIntent.getActivity(context, 0, openApp, 0);
            homescreen4x2Views.setOnClickPendingIntent(R.id.widget_root_view, openAppPending);

            appWidgetManager.updateAppWidget(appWidgetId, homescreen4x2Views);

        }
    }
}
