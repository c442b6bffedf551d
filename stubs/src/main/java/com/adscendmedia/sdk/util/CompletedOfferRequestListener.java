// Stand-in for the AdscendMedia SDK: the completed offers listener.
package com.adscendmedia.sdk.util;

import java.util.ArrayList;
import java.util.Map;

public interface CompletedOfferRequestListener {
    void onSuccess(ArrayList<Map<String, String>> completedOffers);

    void onFailure(Object error);
}
