/*
 * Shows current weather in a 2x2 widget from a model pushed in by broadcast. onReceive stores the
 * serialized OpenWeatherModel and city from the broadcast bundle in static fields, then redraws
 * every instance. onUpdate fills in the data only when location permission is granted and
 * otherwise shows a notice; a tap always opens WeatherDetailActivity. bindWeatherData picks a
 * background from night time or the description, an icon from the condition code, and rounds the
 * temperatures to whole degrees. Adding the first instance asks the launcher's weather helper to
 * check GPS.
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
import com.dranelio.ios15.weatherapp.modelcustom.OpenWeatherModel;
import com.senju.ios.iphone.ilauncher.R;

/**
 * Implementation of App Widget functionality.
 */
public class WeatherWidget2x2Provider extends AppWidgetProvider {
    /**
     * Static so the last pushed model outlives provider instances; it is null until a broadcast
     * carries data.
     */
    private static OpenWeatherModel weatherModel;
    /**
     * Per instance and created lazily on first bind.
     */
    private WeatherYahooIconProvider iconProvider;
    private static String city;

    @SuppressLint("DefaultLocale")
    private void bindWeatherData(Context context, RemoteViews view, OpenWeatherModel model) {
        // With no model yet, the views keep whatever the layout defines.
        if (model == null) return;
        Log.d("WeatherWidgetProvider", "updateData: " + model.toString());
        if (iconProvider == null)
            iconProvider = new WeatherYahooIconProvider(context);
        // A missing part of the model, such as an empty weather or daily list, throws inside this
        // block and is caught below. The views then keep only what was set before the failure.
        try {
            String description = model.getCurrent().getWeather().get(0).getDescription();
            // Night takes priority over any description, so a rainy night still gets the night
            // background.
            if (WeatherDetailActivity.isNight(model.getCurrent().getSunrise(), model.getCurrent().getSunset())) {
                view.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.weather_night_background);
            } else if (description.toLowerCase().contains("sunny")) {
                view.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.weather_sunny_background);
            } else if (description.toLowerCase().contains("shower") || description.toLowerCase().contains("storm")
                    || description.toLowerCase().contains("rain"))
                view.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.weather_storm_background);
            else {
                view.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_day_other_bg);
            }
            // The icon comes from the condition's icon code through iconProvider, with the unknown
            // icon as fallback.
            view.setImageViewResource(R.id.img_current_weather_status, model.getCurrent().getWeather() != null && model.getCurrent().getWeather().get(0) != null ?
                    iconProvider.getIcon(model.getCurrent().getWeather().get(0).getIcon()) :
                    R.drawable.weather_icon_unknown);
            view.setTextViewText(R.id.tv_location, city);
            // %.0f rounds to a whole number, so 21.6 prints as "22" followed by the Constants.TEMP
            // suffix.
            view.setTextViewText(R.id.tv_current_temperature, String.format("%.0f%s", model.getCurrent().getTemp(), Constants.TEMP));
            view.setTextViewText(R.id.tv_current_weather_status, AppUtils.capitalizeFirst(description));
            // The first daily entry supplies today's range; a max of 25.4 and a min of 14.4 give
            // "H:25" and "L:14", each with the suffix.
            view.setTextViewText(R.id.tv_today_weather_range, String.format("H:%.0f%s L:%.0f%s",
                    model.getDaily().get(0).getDailyTemp().getMax(),
                    Constants.TEMP,
                    model.getDaily().get(0).getDailyTemp().getMin(),
                    Constants.TEMP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Asks for a GPS check only when a launcher instance and its weather helper both exist;
        // otherwise it does nothing.
        if (Launcher.getInstance(context) != null && Launcher.getInstance(context).getWeatherHelper() != null) {
            Launcher.getInstance(context).getWeatherHelper().checkGPS();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        Log.d("WeatherWidgetProvider", "onReceive: " + action);

        if ("com.dranelio.ios15.UPDATE_WEATHER_WIDGET_ACTION".equals(action) || AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            // A broadcast without this bundle, such as the system update, keeps the stored model
            // and city and only redraws.
            Bundle bundle = intent.getBundleExtra("WEATHER_DATA");
            if (bundle != null) {
                weatherModel = (OpenWeatherModel) bundle.getSerializable("data");
                city = bundle.getString("city");
            }
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidget2x2Provider.class)));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int i : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather_homescreen_2x2);
            // Permission is checked on every redraw, so once it is granted, the next update shows
            // the stored data.
            if (AppUtils.hasLocationPermission(context)) {
                views.setViewVisibility(R.id.widget_data_container_view, View.VISIBLE);
                views.setViewVisibility(R.id.tv_no_permission, View.GONE);
                bindWeatherData(context, views, weatherModel);
            } else {
                views.setViewVisibility(R.id.widget_data_container_view, View.GONE);
                views.setViewVisibility(R.id.tv_no_permission, View.VISIBLE);
            }
            //To handle action click event

            Intent iActionClick = new Intent(context, WeatherDetailActivity.class);
            iActionClick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // All instances share request code 0 and an identical intent, so they resolve to one
            // PendingIntent.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, iActionClick, 0);
            views.setOnClickPendingIntent(R.id.widget_root_view, pIntent);
            appWidgetManager.updateAppWidget(i, views);
        }
    }
}
