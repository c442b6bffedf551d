// Stand-in for the Fyber SDK: the rewarded video request, and the names of its result extra.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;

/**
 * When Fyber.fills is set, onAdAvailable gets a plain "com.fyber.REWARDED_VIDEO" intent on the
 * main thread; otherwise onAdNotAvailable follows a second later. Nothing here plays the video:
 * its result comes back to the app under EXTRA_RESULT (a test hands it one of the RESULT_ values).
 */
public class RewardedVideoRequester {

    private static final String ACTION_REWARDED_VIDEO = "com.fyber.REWARDED_VIDEO";
    public static final String EXTRA_RESULT = "fyber.video.result";
    public static final String RESULT_FINISHED = "finished";
    public static final String RESULT_ABORTED = "aborted";

    private final RequestCallback callback;

    private RewardedVideoRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    public void request(Context context) {
        Handler main = new Handler(Looper.getMainLooper());
        if (Fyber.fills) {
            main.post(() -> callback.onAdAvailable(new Intent(ACTION_REWARDED_VIDEO)));
        } else {
            main.postDelayed(() -> callback.onAdNotAvailable(AdFormat.REWARDED_VIDEO), 1000);
        }
    }
}
