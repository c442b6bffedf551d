// Stand-in for the AppNext SDK: the OnAdClosed callback of its full-screen ads.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
