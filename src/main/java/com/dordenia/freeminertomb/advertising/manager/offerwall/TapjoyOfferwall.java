/*
 * Connects to the Tapjoy SDK, loads an offerwall placement and, on each resume, turns the user's
 * pending virtual currency into coins. init must run first: it builds the listeners, fills the
 * connect flags with the user ID and starts the connection. A successful connect creates the
 * placement and requests its content, and show displays it only once that content is ready.
 * onResume asks for the balance, and its listener spends the whole amount and then posts a coin
 * dialog for it on the main thread. onStart and onStop pass activity lifecycle to Tapjoy only
 * after init and once connected.
 */
package com.dordenia.freeminertomb.advertising.manager.offerwall;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;
import com.dordenia.freeminertomb.advertising.manager.base.BaseAdvertising;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

public class TapjoyOfferwall extends BaseAdvertising {
    private TJPlacement mTJPlacement;
    private TJConnectListener mTJConnectListener;
    private TJGetCurrencyBalanceListener mTJGetCurrencyBalanceListener;
    private String mSdkKey;
    private String mPlacementName;
    /**
     * Connect options shared by the first connect in init and by every retry, so a retry reuses
     * the same logging flag and user ID.
     */
    private Hashtable<String, Object> mConnectFlags = new Hashtable<>();
    private WeakReference<Activity> mActivity;
    /**
     * Counts failed connects over the whole life of the object and is never reset here, so three
     * retries is a lifetime total, not a limit for each init.
     */
    private int mConnectRetries = 0;

    private void initListeners() {
        mTJConnectListener = new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                // The placement exists only after a successful connect, so until then isAvailable
                // returns false and show does nothing.
                mTJPlacement = Tapjoy.getPlacement(mPlacementName, new TJPlacementListener() {
                    @Override
                    public void onRequestSuccess(TJPlacement placement) {
                        Log.d(TAG, "onRequestSuccess: ");
                    }

                    @Override
                    public void onRequestFailure(TJPlacement placement, TJError tjError) {
                        Log.d(TAG, "onRequestFailure: " + tjError.message);
                    }

                    @Override
                    public void onContentReady(TJPlacement placement) {
                        Log.d(TAG, "onContentReady: ");
                    }

                    @Override
                    public void onContentShow(TJPlacement placement) {
                        Log.d(TAG, "onContentShow: ");
                    }

                    @Override
                    public void onContentDismiss(TJPlacement placement) {
                        Log.d(TAG, "onContentDismiss: ");
                    }

                    @Override
                    public void onPurchaseRequest(TJPlacement placement, TJActionRequest tjActionRequest, String s) {
                        Log.d(TAG, "onPurchaseRequest: ");
                    }

                    @Override
                    public void onRewardRequest(TJPlacement placement, TJActionRequest tjActionRequest, String s, int i) {
                        if (isDebug()) Log.d(TAG, "onRewardRequest: ");
                    }
                });
                // Preloads the offerwall so that isContentReady can turn true before the first
                // show.
                mTJPlacement.requestContent();

                if (isDebug()) Log.d(TAG, "onConnectSuccess: ");
            }

            // The post-increment makes the check see 0, 1 and 2 and retry each time; on the fourth
            // failure it sees 3 and stops.
            @Override
            public void onConnectFailure() {
                // Retry the connection with the same settings, three times at most
                if (mConnectRetries++ < 3)
                    Tapjoy.connect(getContext(), mSdkKey, mConnectFlags, mTJConnectListener);
                if (isDebug()) Log.d(TAG, "onConnectFailure: ");
            }
        };

        mTJGetCurrencyBalanceListener = new TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponse(String s, final int balance) {
                // Spend the whole balance and credit it to the user
                Tapjoy.spendCurrency(balance, new TJSpendCurrencyListener() {
                    @Override
                    public void onSpendCurrencyResponse(String s, int i) {
                        // balance is the amount captured before spending, so a zero balance still
                        // makes a spend call but opens no dialog.
                        if (balance != 0) {
                            if (getRewardListener() != null)
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getRewardListener().onEarnedCoinsDialog(balance);
                                    }
                                });
                        }
                        if (isDebug()) Log.d(TAG, "onSpendCurrencyResponse: ");
                    }

                    @Override
                    public void onSpendCurrencyResponseFailure(String s) {
                        if (isDebug())
                            Log.d(TAG, "onSpendCurrencyResponseFailure: " + s);
                    }
                });
                if (isDebug()) Log.d(TAG, "onGetCurrencyBalanceResponse: ");
            }

            @Override
            public void onGetCurrencyBalanceResponseFailure(String s) {
                if (isDebug())
                    Log.d(TAG, "onGetCurrencyBalanceResponseFailure: " + s);
            }
        };
    }

    public void init(Activity activity) {
        this.mActivity = new WeakReference<>(activity);
        this.isInited = true;
        // The listeners must exist before connect, because the connect listener is handed to the
        // SDK a few lines below.
        initListeners();
        mConnectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
        mConnectFlags.put("TJC_OPTION_USER_ID", getUserID());
        // When the SDK is already connected, no connect happens and the connect listener never
        // runs, so this instance creates no placement and isAvailable stays false.
        if (!Tapjoy.isConnected()) {
            Tapjoy.connect(mActivity.get(), mSdkKey, mConnectFlags, mTJConnectListener);
        }
    }

    public boolean isAvailable() {
        return mTJPlacement != null && mTJPlacement.isContentReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume after connecting fetches the balance, which starts the spend-and-credit
        // chain above.
        if (this.isInited && Tapjoy.isConnected())
            Tapjoy.getCurrencyBalance(mTJGetCurrencyBalanceListener);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        if (this.isInited && Tapjoy.isConnected())
            Tapjoy.onActivityStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        if (this.isInited && Tapjoy.isConnected())
            Tapjoy.onActivityStop(activity);
    }

    public void show() {
        if (isAvailable()) {
            mTJPlacement.showContent();
            // A fresh request right after showing lets the placement be ready again for the next
            // show.
            mTJPlacement.requestContent();
        }
    }

    /**
     * Only stores the key and placement name; nothing connects until init is called.
     */
    public TapjoyOfferwall(Context context, String sdkKey, String placementName) {
        super(context);
        mSdkKey = sdkKey;
        mPlacementName = placementName;
    }
}
