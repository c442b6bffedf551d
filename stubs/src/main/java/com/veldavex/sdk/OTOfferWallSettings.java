// Stand-in for the Veldavex offer wall SDK: its settings singleton.
package com.veldavex.sdk;

import android.util.Log;

public class OTOfferWallSettings {

    private static final OTOfferWallSettings instance = new OTOfferWallSettings();

    public static OTOfferWallSettings getInstance() {
        return instance;
    }

    public void configInit(String appId, String secretKey, String publisherId) {
        Log.d("OTOfferWallSettings", "configInit: " + appId);
    }
}
