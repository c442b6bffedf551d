// Stand-in for the AppNext SDK: the rewarded video ad, filled at once and played to its end when shown.
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.FullscreenAd;

/**
 * The rewarded video ad; a load fills when fills is set.
 */
public class RewardedVideo extends FullscreenAd {

    /** Network side: whether a load fills. */
    public static boolean fills = true;

    public RewardedVideo(Context context, String placementId) {
        super("RewardedVideo", placementId);
    }

    @Override
    protected boolean fills() {
        return fills;
    }
}
