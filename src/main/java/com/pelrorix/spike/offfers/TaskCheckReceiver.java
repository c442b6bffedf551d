/*
 * Uses AlarmManager to send this receiver a single broadcast after a delay. On delivery it calls
 * MainManager.onResume with the receiving context.
 */
package com.pelrorix.spike.offfers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TaskCheckReceiver extends BroadcastReceiver {


    private final String tag = "TaskCheckReceiver";

    public TaskCheckReceiver() {

    }

    public static void scheduleCheck(Context context, int delayMillis) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, TaskCheckReceiver.class);
        // The same explicit intent and request code 0 give back the same PendingIntent each time,
        // so a new schedule replaces any pending alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // RTC uses wall-clock time and does not wake a sleeping device. The alarm fires once,
        // delayMillis from now.
        alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, alarmIntent);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        MainManager.onResume(context);
    }


}
