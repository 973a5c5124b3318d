/*
 * Takes the Application and initialises the shared launcher state. It also registers a receiver
 * that turns battery and power broadcasts into explicit update broadcasts addressed to
 * BatteryWidgetProvider.
 */
package startup;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.dranelio.ios15.LauncherAppState;
import com.dranelio.ios15.widget.BatteryWidgetProvider;

/**
 * Sets up, once at the start, what the launcher shares across the process.
 */
public class Initializer {
    private Initializer() {
    }

    public static void initialize(Application application) {
        LauncherAppState.init(application);
        // The home-screen battery widget follows the battery for as long as the app runs. The
        // battery broadcast is sticky and carries the charger state, so the widget has both at once.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A battery-changed broadcast carries the level, so it updates both the percentage
                // and the charging flag. The power broadcasts update only the charging flag. The
                // level is passed on raw, not divided by a scale.
                boolean battery = Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction());
                if (battery) {
                    context.sendBroadcast(new Intent("com.dranelio.ios15.UPDATE_BATTERY_PERCENT_WIDGET", null, context, BatteryWidgetProvider.class)
                            .putExtra("BATTERY_PERCENT_DATA", intent.getIntExtra("level", 0)));
                }
                // Charging is true when EXTRA_PLUGGED is nonzero, which covers any charger type.
                // For the power broadcasts it is true only for power-connected, so a disconnect
                // sends false.
                context.sendBroadcast(new Intent("com.dranelio.ios15.UPDATE_BATTERY_CHARGING_WIDGET", null, context, BatteryWidgetProvider.class)
                        .putExtra("BATTERY_CHARGING_STATUS_DATA", battery ? intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
                                : Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())));
            }
        }, filter);
    }
}
