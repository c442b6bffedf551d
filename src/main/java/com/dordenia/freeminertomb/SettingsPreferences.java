package com.dordenia.freeminertomb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.Date;

/**
 * App settings and state kept in SharedPreferences, so they survive a restart. init must run
 * first; MinerApplication calls it before any activity exists.
 */
public class SettingsPreferences {

    private static final String PREFS_NAME = "settings";
    private static final String TIME = "time";
    private static final String TIME_UPTIME = "time_uptime";
    private static final String BOOST_END = "boost_end";
    private static final String BALANCE = "balance";
    private static final String APP_RATED = "app_rated";
    private static final String FIRST_RATE_DIALOG = "first_rate_dialog";
    private static final String FIRST_START = "first_start";
    private static final String EMAIL = "email";
    private static final String TIME_CHANGED = "time_changed";
    private static final String AD_COLONY_ENABLE = "ad_colony_enable";
    private static final String APP_LOVIN_ENABLE = "app_lovin_enable";
    private static final String VUNGLE_ENABLE = "vungle_enable";
    private static final String APP_NEXT_ENABLE = "app_next_enable";
    private static final String FYBER_VIDEO_ENABLE = "fyber_video_enable";

    /**
     * A boost lasts one hour from setBoosted.
     */
    private static final long BOOST_DURATION = 60 * 60 * 1000;

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * End time of the claim countdown, in ms since the epoch.
     */
    public static long getTime() {
        return preferences.getLong(TIME, 0);
    }

    /**
     * Also keeps the end by the uptime clock, which a change of the phone's time does not move.
     */
    public static void setTime(long time) {
        preferences.edit().putLong(TIME, time)
                .putLong(TIME_UPTIME, SystemClock.elapsedRealtime() + time - (new Date()).getTime())
                .apply();
    }

    /**
     * True while a countdown is running, that is while its end time is still ahead.
     */
    public static boolean isTimerButtonActive() {
        return getTime() > (new Date()).getTime();
    }

    /**
     * True while the countdown has time left by the uptime clock, whatever the phone's time says.
     */
    public static boolean isCountdownRunning() {
        return preferences.getLong(TIME_UPTIME, 0) > SystemClock.elapsedRealtime();
    }

    public static void setBoosted() {
        preferences.edit().putLong(BOOST_END, (new Date()).getTime() + BOOST_DURATION).apply();
    }

    public static boolean isBoosted() {
        return getBoostedTimeLeft() > 0;
    }

    /**
     * Milliseconds until the boost ends; zero or negative when no boost is active.
     */
    public static long getBoostedTimeLeft() {
        return preferences.getLong(BOOST_END, 0) - (new Date()).getTime();
    }

    public static long getBalance() {
        return preferences.getLong(BALANCE, 0);
    }

    /**
     * A negative amount deducts.
     */
    public static void addToBalance(long amount) {
        preferences.edit().putLong(BALANCE, getBalance() + amount).apply();
    }

    public static boolean isAppRated() {
        return preferences.getBoolean(APP_RATED, false);
    }

    public static void setAppRated(boolean rated) {
        preferences.edit().putBoolean(APP_RATED, rated).apply();
    }

    /**
     * True until the rate dialog has been shown once.
     */
    public static boolean isFirstRateDialog() {
        return preferences.getBoolean(FIRST_RATE_DIALOG, true);
    }

    public static void setFirstRateDialog(boolean first) {
        preferences.edit().putBoolean(FIRST_RATE_DIALOG, first).apply();
    }

    public static boolean isFirstStart() {
        return preferences.getBoolean(FIRST_START, true);
    }

    public static void setFirstStart(boolean first) {
        preferences.edit().putBoolean(FIRST_START, first).apply();
    }

    /**
     * The wallet e-mail saved in SettingsActivity, "" when none.
     */
    public static String getEmail() {
        return preferences.getString(EMAIL, "");
    }

    public static void setEmail(String email) {
        preferences.edit().putString(EMAIL, email).apply();
    }

    public static boolean isTimeChanged() {
        return preferences.getBoolean(TIME_CHANGED, false);
    }

    public static void setTimeChanged(boolean changed) {
        preferences.edit().putBoolean(TIME_CHANGED, changed).apply();
    }

    public static boolean isAdColonyEnable() {
        return preferences.getBoolean(AD_COLONY_ENABLE, true);
    }

    public static boolean isAppLovinEnable() {
        return preferences.getBoolean(APP_LOVIN_ENABLE, true);
    }

    public static boolean isVungelEnable() {
        return preferences.getBoolean(VUNGLE_ENABLE, true);
    }

    public static boolean isAppNextEnable() {
        return preferences.getBoolean(APP_NEXT_ENABLE, true);
    }

    public static boolean isFyberVideoEnable() {
        return preferences.getBoolean(FYBER_VIDEO_ENABLE, true);
    }
}
