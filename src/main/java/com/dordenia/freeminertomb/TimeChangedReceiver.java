package com.dordenia.freeminertomb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dordenia.freeminertomb.notification.NewNotificationManager;

import java.util.Date;

/**
 * Declared in the manifest for TIME_SET and TIMEZONE_CHANGED. A claim countdown that was running
 * (by the uptime clock, so moving the time past its end is caught too) is restarted with a full
 * claim period from now, and the flag makes MyMainActivity warn on its next resume.
 */
public class TimeChangedReceiver extends BroadcastReceiver {

    private static final String TAG = "TimeChangedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: " + intent.getAction());
        if (SettingsPreferences.isCountdownRunning()) {
            // Same period as a claim in MyMainActivity: 30 minutes, or 10 when boosted.
            long period = 30 * 60 * 1000;
            if (SettingsPreferences.isBoosted()) {
                period /= 3;
            }
            SettingsPreferences.setTime((new Date()).getTime() + period);
            SettingsPreferences.setTimeChanged(true);
            NewNotificationManager.startTimerNotification(context, period);
        }
    }
}
