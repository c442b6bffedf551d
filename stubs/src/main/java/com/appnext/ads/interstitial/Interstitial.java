// Stand-in for the AppNext SDK: the interstitial ad, filled at once and played to its end when shown.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.FullscreenAd;

/**
 * The interstitial ad; a load fills when fills is set.
 */
public class Interstitial extends FullscreenAd {

    /** Network side: whether a load fills. */
    public static boolean fills = true;

    public Interstitial(Context context, String placementId) {
        super("Interstitial", placementId);
    }

    @Override
    protected boolean fills() {
        return fills;
    }
}
