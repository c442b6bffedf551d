/*
 * Adds a show-type setting and one abstract method, standardShow, to the base class; each video ad
 * subclass implements that method.
 */
package com.dordenia.freeminertomb.advertising.manager.base;

import android.content.Context;

public abstract class BaseVideoAdvertising extends BaseAdvertising {

    public enum ShowType {STANDARD, FIX, SPIN, DOUBLE}

    protected ShowType showType;

    public BaseVideoAdvertising(Context context) {
        super(context);
    }

    /**
     * method for show standard reward ads
     */
    public abstract void standardShow();

}
