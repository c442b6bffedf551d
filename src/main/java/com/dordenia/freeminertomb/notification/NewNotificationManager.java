package com.dordenia.freeminertomb.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Date;

/**
 * Schedules the notifications with AlarmManager. NotificationReceiver posts them when the alarm
 * fires. Each kind has its own PendingIntent, so scheduling again replaces the earlier alarm.
 */
public class NewNotificationManager {

    private static final String TAG = "NewNotificationManager";

    static final String EXTRA_TYPE = "type";
    static final int TYPE_TIMER = 1;
    static final int TYPE_DAILY = 2;

    /**
     * Notifies that the coins can be claimed when the running countdown ends, millisLeft from now.
     */
    public static void startTimerNotification(Context context, long millisLeft) {
        Log.d(TAG, "startTimerNotification: " + millisLeft);
        getAlarmManager(context).set(AlarmManager.RTC_WAKEUP,
                (new Date()).getTime() + millisLeft, getPendingIntent(context, TYPE_TIMER));
    }

    /**
     * A reminder once a day, the first one a day from now.
     */
    public static void startDailyNotification(Context context) {
        Log.d(TAG, "startDailyNotification: ");
        getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP,
                (new Date()).getTime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                getPendingIntent(context, TYPE_DAILY));
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent getPendingIntent(Context context, int type) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra(EXTRA_TYPE, type);
        return PendingIntent.getBroadcast(context, type, intent, 0);
    }
}
