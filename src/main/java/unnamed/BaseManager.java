package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelrorix.spike.offfers.MainManager;
import com.pelrorix.spike.offfers.OMGOffers;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Keeps the offer wall's settings and asks the offer server for the user's rewards.
 */
public abstract class BaseManager {

    public static final String TAG = "OMGOffers";

    private static String apiKey;
    static String userId;
    private static boolean debug;

    /**
     * The context given by init and onResume.
     */
    protected static WeakReference<Context> activityRef;
    /**
     * 1 while the app is resumed, 0 while it is paused.
     */
    protected static int state;
    /**
     * The offer wall's settings that came with the offers: the delays of the two reward polls.
     */
    protected static JSONObject config;

    /**
     * Runs the reward polls, messages 1 and 2.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            requestRewards();
        }
    };

    public static void init(Context context, String apiKey, String userId) {
        BaseManager.apiKey = apiKey;
        BaseManager.userId = userId;
        activityRef = new WeakReference<>(context);
    }

    /**
     * Sends the stored requests again, asks for the rewards now and schedules the two polls.
     */
    public static void onResume(Context context) {
        activityRef = new WeakReference<>(context);
        state = 1;
        DatabaseHelper.sendStored(context);
        MainManager.instance.requestRewards();
        if (config != null) {
            MainManager.instance.handler.removeMessages(1);
            MainManager.instance.handler.removeMessages(2);
            MainManager.instance.handler.sendEmptyMessageDelayed(1, config.optLong("firstPoll"));
            MainManager.instance.handler.sendEmptyMessageDelayed(2, config.optLong("secondPoll"));
        }
    }

    public static void onPause() {
        state = 0;
        MainManager.instance.handler.removeMessages(1);
        MainManager.instance.handler.removeMessages(2);
    }

    public static void showOfferWall() {
        Context context = activityRef.get();
        Intent intent = new Intent(context, OMGOffers.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setDebug(boolean debug) {
        BaseManager.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getApiKey() {
        return apiKey;
    }

    /**
     * Keeps the settings (OfferResponse.json) that came with the offers.
     */
    public static void handleOfferwallData(String json) {
        try {
            config = new JSONObject(json);
        } catch (JSONException e) {
            Log.d(TAG, "handleOfferwallData: " + e);
        }
    }

    /**
     * Asks the offer server for the user's rewards off the main thread and hands the answer to
     * onRewardsReceived.
     */
    public void requestRewards() {
        final Context context = activityRef.get();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return new ApiRequest(ApiRequest.Endpoint.REWARDS, null).post(context);
            }

            @Override
            protected void onPostExecute(String answer) {
                if (answer != null)
                    onRewardsReceived(answer);
            }
        }.execute();
    }

    protected abstract void onRewardsReceived(String s);
}
