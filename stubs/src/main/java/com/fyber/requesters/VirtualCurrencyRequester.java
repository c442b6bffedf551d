// Stand-in for the Fyber SDK: the virtual currency request.
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.currency.VirtualCurrencyResponse;

/**
 * Hands the coins credited since the last request (Fyber.deltaOfCoins) to onSuccess on the main
 * thread and clears them.
 */
public class VirtualCurrencyRequester {

    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    public void request(Context context) {
        final VirtualCurrencyResponse response = new VirtualCurrencyResponse(Fyber.deltaOfCoins);
        Fyber.deltaOfCoins = 0;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(response));
    }
}
