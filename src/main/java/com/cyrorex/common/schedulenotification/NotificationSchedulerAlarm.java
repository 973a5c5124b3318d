/*
 * Schedules and cancels a repeating broadcast to NotificationAlarmReceiver, which posts a reminder
 * built from the title and content extras. Both methods create the PendingIntent for that receiver
 * with request code 0, so cancelOldAlarm and setAlarm act on the same alarm. setAlarm first clears
 * any earlier alarm, then sets the first trigger to tomorrow at the configured hour and minute,
 * repeating every configured number of hours.
 */
package com.cyrorex.common.schedulenotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cyrorex.common.data.NotificationConfig;

import java.util.Calendar;
import java.util.Date;

public class NotificationSchedulerAlarm {
    private final Context context;

    public NotificationSchedulerAlarm(Context context){
        this.context = context;
    }

    public void cancelOldAlarm()
    {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null)
            return;

        Intent scheduledIntent = new Intent(context, NotificationAlarmReceiver.class);
        // This intent has no extras, but PendingIntent matching ignores extras, so it matches the
        // one setAlarm created.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, scheduledIntent,0);

        if (pendingIntent != null)
            alarmManager.cancel(pendingIntent);
    }

    public void setAlarm(NotificationConfig config)
    {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null)
            return;

        Intent scheduledIntent = new Intent(context, NotificationAlarmReceiver.class);
        scheduledIntent.putExtra("title", config.getTitle());
        scheduledIntent.putExtra("content", config.getContent());
        // Uses the same request code 0 as cancelOldAlarm, so there is at most one reminder alarm
        // at a time. An existing PendingIntent takes this call's title and content.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, scheduledIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (pendingIntent != null)
            alarmManager.cancel(pendingIntent);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Always moves to the next day, even if today's time is still ahead: at 22:30 on the 5th
        // with hour 8 and minute 0, the first trigger is 08:00 on the 6th. Seconds and
        // milliseconds are kept from now.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY,config.getHour());
        calendar.set(Calendar.MINUTE,config.getMinute());

        // For example, 24 hours gives 86,400,000 ms. Inexact repeating lets the system batch
        // deliveries, so they may drift from the set time.
        long intervalTime = config.getIntervalInHour() * 60 * 60 * 1000L;
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalTime, pendingIntent);
    }
}
