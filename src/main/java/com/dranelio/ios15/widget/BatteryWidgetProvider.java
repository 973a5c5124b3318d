/*
 * Draws a home-screen battery gauge from two static values that broadcasts set one at a time. A
 * percent broadcast sets the level and a charging broadcast sets the flag. Any intent that reaches
 * onReceive then redraws every instance of this widget with the latest pair. onUpdate builds fresh
 * views for each id, picks the low or normal bar at a 20 percent threshold, toggles the charging
 * icon, swaps colours for dark mode, and makes a tap open the system power usage screen.
 */
package com.dranelio.ios15.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.senju.ios.iphone.ilauncher.R;

import theme.ThemeUtil;

/**
 * Implementation of App Widget functionality.
 */
public class BatteryWidgetProvider extends AppWidgetProvider {

    /**
     * Static so the value outlives each broadcast's provider instance; it is 0 until the first
     * percent broadcast, so a new widget shows 0% and the low bar.
     */
    private static int batteryPercent;
    /**
     * Static for the same reason; it stays false until a charging broadcast sets it.
     */
    private static boolean isCharging;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.dranelio.ios15.UPDATE_BATTERY_PERCENT_WIDGET".equals(action)) {
            // A broadcast without this extra reads as 0, which shows the low bar.
            batteryPercent = intent.getIntExtra("BATTERY_PERCENT_DATA", 0);
        } else if ("com.dranelio.ios15.UPDATE_BATTERY_CHARGING_WIDGET".equals(action)) {
            isCharging = intent.getBooleanExtra("BATTERY_CHARGING_STATUS_DATA", false);
        }

        // Runs for every action that gets here, including the system's own update, so all
        // instances redraw with the stored values.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, BatteryWidgetProvider.class)));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_battery_homescreen);
            views.setTextViewText(R.id.tv_battery_percent, batteryPercent + "%");
            // Both bars get the same level out of 100, and only their visibility differs.
            views.setProgressBar(R.id.battery_normal_progressbar, 100, batteryPercent, false);
            views.setProgressBar(R.id.battery_low_progressbar, 100, batteryPercent, false);
            // A level of 19 shows the low bar, while 20 shows the normal one.
            if (batteryPercent < 20) {
                views.setViewVisibility(R.id.battery_low_progressbar, View.VISIBLE);
                views.setViewVisibility(R.id.battery_normal_progressbar, View.GONE);
            } else {
                views.setViewVisibility(R.id.battery_low_progressbar, View.GONE);
                views.setViewVisibility(R.id.battery_normal_progressbar, View.VISIBLE);
            }
            if (isCharging) {
                views.setViewVisibility(R.id.battery_charging_status, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.battery_charging_status, View.GONE);
            }
            if (ThemeUtil.DarkModeHelper.isDarkMode()) {
                views.setTextColor(R.id.tv_battery_percent, ContextCompat.getColor(context, R.color.white_fa));
                views.setImageViewResource(R.id.img_phone, R.drawable.ic_phone_white);
                views.setImageViewResource(R.id.battery_charging_status, R.drawable.ic_flash_white);
            } else {
                views.setImageViewResource(R.id.img_phone, R.drawable.ic_phone_black);
                views.setImageViewResource(R.id.battery_charging_status, R.drawable.ic_flash_black);
                views.setTextColor(R.id.tv_battery_percent, ContextCompat.getColor(context, R.color.widget_text_on_light));
            }

            //To handle action click event
            Intent iActionClick = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            // The new-task flag is needed because the activity is started from the widget host,
            // not from an activity.
            iActionClick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, iActionClick, 0);
            views.setOnClickPendingIntent(R.id.widget_root_view, pIntent);
            // Each pass sends a complete new view, so every branch above sets both states of what
            // it toggles.
            appWidgetManager.updateAppWidget(i, views);
        }
    }
}
