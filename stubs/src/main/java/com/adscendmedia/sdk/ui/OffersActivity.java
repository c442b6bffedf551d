// Stand-in for the AdscendMedia SDK: the offer wall screen.
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.content.Intent;

public class OffersActivity {

    /**
     * The wall's intent for this app, carrying the ids.
     */
    public static Intent getIntentForOfferWall(Context context, String publisherId, String adwallId, String subId) {
        return new Intent("com.adscendmedia.OFFER_WALL").setPackage(context.getPackageName())
                .putExtra("pubId", publisherId).putExtra("adwallId", adwallId).putExtra("subId", subId);
    }
}
