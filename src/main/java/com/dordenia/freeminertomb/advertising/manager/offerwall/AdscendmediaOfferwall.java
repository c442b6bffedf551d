/*
 * Wraps an offerwall SDK. init registers a listener and asks the SDK for completed transactions,
 * and show opens the SDK's offers activity from the stored activity reference. Credits from
 * completed offers are summed and passed to the shared reward listener as one amount.
 */
package com.dordenia.freeminertomb.advertising.manager.offerwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.adscendmedia.sdk.ui.AdscendMediaWrapper;
import com.adscendmedia.sdk.ui.OffersActivity;
import com.adscendmedia.sdk.util.CompletedOfferRequestListener;
import com.dordenia.freeminertomb.advertising.manager.base.BaseAdvertising;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class AdscendmediaOfferwall extends BaseAdvertising {

    private WeakReference<Activity> mWeakReference;
    private String mPublisherID;
    private String mAdwallID;
    private CompletedOfferRequestListener mCompletedOfferListener;

    private Intent getIntent() {
        return OffersActivity.getIntentForOfferWall(
                getContext(),
                mPublisherID,
                mAdwallID,
                getUserID());
    }

    private void initListener() {
        mCompletedOfferListener = new CompletedOfferRequestListener() {
            @Override
            public void onSuccess(ArrayList<Map<String, String>> completedOffers) {
                // Every value in every offer map is parsed as an int and added: two offers with
                // values "50" and "25" give a total of 75. Integer.parseInt needs each value to be
                // a decimal integer string.
                int totalReward = 0;
                if (completedOffers != null) {
                    for (Map<String, String> offer : completedOffers) {
                        for (Iterator<Map.Entry<String, String>> it = offer.entrySet().iterator(); it.hasNext(); ) {
                            Map.Entry<String, String> entry = it.next();
                            totalReward += Integer.parseInt(entry.getValue());
                            // Each entry is removed through the iterator after it is counted.
                            // Removing through the iterator is what allows removal during the loop
                            // without a ConcurrentModificationException.
                            it.remove();
                        }
                    }
                }
                // A zero total, which includes a null or empty list, shows no dialog.
                if (totalReward > 0 && getRewardListener() != null) {
                    getRewardListener().onEarnedCoinsDialog(totalReward);
                }
            }

            @Override
            public void onFailure(Object errorObj) {
            }
        };
    }

    public AdscendmediaOfferwall(Context context, String publisherID, String adwallID) {
        super(context);
        mPublisherID = publisherID;
        mAdwallID = adwallID;
    }

    public void setWeakReference(WeakReference<Activity> activity) {
        mWeakReference = activity;
    }

    /**
     * The listener must exist before the request is made, so initListener runs first.
     */
    public void init() {
        initListener();
        AdscendMediaWrapper.getCompletedTransactions(
                getContext(),
                mPublisherID,
                mAdwallID,
                getUserID(),
                mCompletedOfferListener);
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * The activity comes from setWeakReference, which must be called before show. If that activity
     * has been garbage-collected, nothing opens.
     */
    public void show() {
        if (mWeakReference.get() != null) {
            mWeakReference.get().startActivity(getIntent());
        }
    }
}
