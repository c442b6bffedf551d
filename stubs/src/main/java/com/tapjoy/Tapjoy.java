// Stand-in for the Tapjoy SDK (it never connects here): the SDK entry point.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

/**
 * Never connects, so nothing else is reached.
 */
public class Tapjoy {

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
    }

    public static boolean isConnected() {
        return false;
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement();
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
