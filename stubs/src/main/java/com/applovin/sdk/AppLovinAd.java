// Stand-in for the AppLovin SDK: an ad handed to the listeners.
package com.applovin.sdk;

public interface AppLovinAd {
    /** The ad type, e.g. "REGULAR" or "VIDEOA". */
    String getType();
}
