// Stand-in for the AppNext SDK: the OnAdLoaded callback of its full-screen ads.
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded();
}
