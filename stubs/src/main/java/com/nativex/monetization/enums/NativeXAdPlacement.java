// Stand-in for the NativeX SDK: the ad placements.
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
    Store_Open
}
