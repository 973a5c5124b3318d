/*
 * Checks BatteryWidgetProvider against a running Launcher. Each test sends battery or widget
 * broadcasts, idles the main looper so the receivers run, then reads text and visibility from the
 * widget view Robolectric inflated. The launcher and the widget are built in field initialisers,
 * so every test method gets a fresh pair, with the launcher's battery listener registered before
 * any broadcast.
 */
package com.dranelio.ios15.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dranelio.ios15.Launcher;
import com.senju.ios.iphone.ilauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen battery widget, fed by the app's own battery listener. */
@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetProviderTest {
    private final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(launcher));
    /**
     * Created after the launcher, so the widget exists before the first battery broadcast arrives.
     */
    private final int widgetId = widgets.createWidget(BatteryWidgetProvider.class, R.layout.widget_battery_homescreen);

    private void send(Intent intent) {
        launcher.sendBroadcast(intent);
        // Receivers run on the main looper, so idling here makes the widget's state settled before
        // the next read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int shown(int id) {
        return widgets.getViewFor(widgetId).findViewById(id).getVisibility();
    }

    @Test
    public void thePhonesBatteryReachesTheWidgetWithTheLeftPageBatteryHidden() {
        // The left page has no battery bar; only the widget shows the level.
        assertNull(launcher.findViewById(R.id.progressBarBattery));
        // The plugged extra set to USB marks the battery as charging.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals("80%", ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.tv_battery_percent)).getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.battery_charging_status));

        // No plugged extra hides the charging sign. At 12 the widget switches to the low bar and
        // hides the normal one.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 12));
        assertEquals("12%", ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.tv_battery_percent)).getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.battery_low_progressbar));
        assertEquals(View.GONE, shown(R.id.battery_normal_progressbar));
        assertEquals(View.GONE, shown(R.id.battery_charging_status));
        // The power-connected broadcast alone brings the charging sign back, without a new level.
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(View.VISIBLE, shown(R.id.battery_charging_status));
    }

    @Test
    public void twentyPercentIsNormalUnpluggedHidesTheSignAndTapOpensPowerUsage() {
        // Sent straight to the provider with its own actions and extras, bypassing the launcher's
        // listener.
        send(new Intent("com.dranelio.ios15.UPDATE_BATTERY_PERCENT_WIDGET").setClass(launcher, BatteryWidgetProvider.class)
                .putExtra("BATTERY_PERCENT_DATA", 20));
        send(new Intent("com.dranelio.ios15.UPDATE_BATTERY_CHARGING_WIDGET").setClass(launcher, BatteryWidgetProvider.class)
                .putExtra("BATTERY_CHARGING_STATUS_DATA", false));

        // 20 counts as normal, while 12 above counted as low.
        assertEquals(View.VISIBLE, shown(R.id.battery_normal_progressbar));
        assertEquals(View.GONE, shown(R.id.battery_low_progressbar));
        assertEquals(View.GONE, shown(R.id.battery_charging_status));
        widgets.getViewFor(widgetId).performClick();
        // A tap on the widget starts the system power usage summary through the application.
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(launcher.getApplication()).getNextStartedActivity().getAction());
    }
}
