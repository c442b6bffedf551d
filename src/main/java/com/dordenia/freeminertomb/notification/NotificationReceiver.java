/*
 * Turns the alarm broadcasts from NewNotificationManager into posted notifications. It reads the
 * type extra, makes sure the channel exists on Android 8 and later, and picks the text by type. It
 * then posts a notification that opens MyMainActivity and clears itself when tapped.
 */
package com.dordenia.freeminertomb.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dordenia.freeminertomb.MyMainActivity;
import com.dordenia.freeminertomb.R;

/**
 * Posts the notification scheduled by NewNotificationManager. Tapping it opens MyMainActivity.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationReceiver";
    private static final String CHANNEL_ID = "claim";

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra is handled as the daily reminder, so only an explicit
        // TYPE_TIMER gets the timer text.
        int type = intent.getIntExtra(NewNotificationManager.EXTRA_TYPE,
                NewNotificationManager.TYPE_DAILY);
        Log.d(TAG, "onReceive: " + type);

        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8. Creating an existing channel again does nothing
        // harmful, so it is done on every broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Request code 0 and flags 0 give both kinds the same PendingIntent to MyMainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MyMainActivity.class), 0);
        String text = context.getString(type == NewNotificationManager.TYPE_TIMER
                ? R.string.notification_timer_text : R.string.notification_daily_text);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // The type doubles as the notification id, so a new one replaces the last of its kind.
        manager.notify(type, builder.build());
    }
}
