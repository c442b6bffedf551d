// Stand-in for the Fyber SDK: the ad formats a request reports as not available.
package com.fyber.ads;

public enum AdFormat {
    OFFER_WALL, REWARDED_VIDEO
}
