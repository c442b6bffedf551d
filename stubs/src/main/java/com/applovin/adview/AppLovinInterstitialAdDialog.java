// Stand-in for the AppLovin SDK: an interstitial dialog, played to its end when shown.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {

    private final AppLovinAd ad = () -> "REGULAR";
    private boolean ready;
    private AppLovinAdDisplayListener displayListener;

    AppLovinInterstitialAdDialog(boolean ready) {
        this.ready = ready;
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    /**
     * Reports adDisplayed then adHidden on the main thread, to the listener held when they run.
     */
    public void show() {
        if (!ready) return;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
                displayListener.adHidden(ad);
            }
        });
    }
}
