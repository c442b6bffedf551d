// Stand-in for the AdscendMedia SDK: the completed transactions query.
package com.adscendmedia.sdk.ui;

import android.content.Context;

import com.adscendmedia.sdk.util.CompletedOfferRequestListener;

/**
 * Reports nothing.
 */
public class AdscendMediaWrapper {

    public static void getCompletedTransactions(Context context, String publisherId, String adwallId,
                                                String subId, CompletedOfferRequestListener listener) {
    }
}
