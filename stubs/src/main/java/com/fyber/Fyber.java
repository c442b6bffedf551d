// Stand-in for the Fyber SDK: its start-up, and the network side that its requesters read.
package com.fyber;

import android.app.Activity;
import android.util.Log;

public class Fyber {

    private static final String TAG = "Fyber";
    /** Network side: whether offer wall and video requests fill. */
    public static boolean fills = true;
    /** Network side: coins credited to the user and not yet handed to the app. */
    public static double deltaOfCoins = 0;

    private final String appId;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withSecurityToken(String securityToken) {
        return this;
    }

    public Settings start() {
        Log.d(TAG, "start: " + appId);
        return new Settings();
    }

    public static class Settings {

        public Settings notifyUserOnCompletion(boolean notify) {
            return this;
        }

        public Settings notifyUserOnReward(boolean notify) {
            return this;
        }
    }
}
