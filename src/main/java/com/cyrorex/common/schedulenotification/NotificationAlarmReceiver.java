package com.cyrorex.common.schedulenotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cyrorex.common.LauncherCommonSDK;
import com.cyrorex.common.R;

/**
 * Receives the alarm scheduled by NotificationSchedulerAlarm and posts one reminder notification
 * built from the "title" and "content" extras.
 */
public class NotificationAlarmReceiver extends BroadcastReceiver {
    /**
     * Channel ID is the configured app name. It is read in onReceive, not when the receiver is
     * constructed (the host may construct it before the app has set its configuration), and used
     * by createNotificationChannel.
     */
    String channelId;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any failure, including a missing config, is only logged, and no notification is posted.
        try {
            channelId = LauncherCommonSDK.sConfiguration.appName;

            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");

            // Icon lookup order is the app's mipmap launcher icon, then a drawable one, then the
            // library's bundled icon. getIdentifier returns 0 when nothing is found.
            int resId = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
            if (resId == 0)
                resId = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());

            if (resId == 0)
                resId = R.drawable.ic_notification;

            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // PRIORITY_MAX only matters below API 26. On 26+ the channel's IMPORTANCE_DEFAULT
            // decides.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(resId)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(contentIntent);

            // The channel must exist before notify on API 26+, or the notification is not shown.
            // Re-creating an existing channel keeps its importance.
            createNotificationChannel(context);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            // The fixed id 111 makes each reminder replace the previous one instead of stacking.
            notificationManager.notify(111, builder.build());
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Reminder";
            String description = "Reminder";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Uses the field channelId that the builder uses, so both point at this channel.
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
