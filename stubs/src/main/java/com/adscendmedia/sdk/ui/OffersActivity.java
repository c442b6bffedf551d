// Stand-in for the AdscendMedia SDK, only so that AdscendmediaOfferwall compiles (the app never creates it): the offer wall screen.
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.content.Intent;

public class OffersActivity {

    public static Intent getIntentForOfferWall(Context context, String publisherId, String adwallId, String subId) {
        return new Intent("com.adscendmedia.OFFER_WALL");
    }
}
