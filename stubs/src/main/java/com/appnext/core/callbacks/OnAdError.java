// Stand-in for the AppNext SDK: the OnAdError callback of its full-screen ads.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
