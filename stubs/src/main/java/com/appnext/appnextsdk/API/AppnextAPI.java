// Stand-in for the AppNext SDK: the native ads API that the banner reads.
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

/**
 * loadAds hands the ads the network holds (see ads) to the listener on the main thread, or an
 * error a second later when it holds none.
 */
public class AppnextAPI {

    private static final String TAG = "AppnextAPI";
    /** Network side: the native ads a load returns. */
    public static ArrayList<AppnextAd> ads = new ArrayList<>();

    private final String placementId;
    private AppnextAdListener adListener;

    public AppnextAPI(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AppnextAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAds(AppnextAdRequest request) {
        Log.d(TAG, "loadAds: " + placementId);
        final ArrayList<AppnextAd> loaded = new ArrayList<>(ads);
        Handler main = new Handler(Looper.getMainLooper());
        if (!loaded.isEmpty()) {
            main.post(() -> {
                if (adListener != null) adListener.onAdsLoaded(loaded);
            });
        } else {
            main.postDelayed(() -> {
                if (adListener != null) adListener.onError("No Ads");
            }, 1000);
        }
    }

    public void adClicked(AppnextAd ad) {
        Log.d(TAG, "adClicked: " + ad.getAdTitle());
    }

    public void adImpression(AppnextAd ad) {
        Log.d(TAG, "adImpression: " + ad.getAdTitle());
    }

    public void privacyClicked(AppnextAd ad) {
        Log.d(TAG, "privacyClicked: " + ad.getAdTitle());
    }

    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }
}
