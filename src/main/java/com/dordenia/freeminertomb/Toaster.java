/*
 * Shows a styled long toast of one of four kinds through the Toasty library, keeping at most one
 * on screen by cancelling the previous toast first. The context is held weakly, so once it has
 * been collected nothing new is shown.
 */
package com.dordenia.freeminertomb;

import android.content.Context;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import java.lang.ref.WeakReference;

public class Toaster {

    /**
     * Static, so it is shared by every Toaster: a new toast cancels the last one shown from any
     * instance. Made on the application context, so it keeps no activity alive.
     */
    private static Toast toast;
    /**
     * Held weakly so a Toaster kept by a long-lived object doesn't keep an activity from being
     * collected; each branch checks get() for null before building a toast.
     */
    private WeakReference<Context> mContext;

    public Toaster(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    public void printToast(String text, ToastType type) {
        // Cancelling comes before the context check, so a call made after the context is gone
        // still removes the old toast but shows nothing new.
        if (toast != null) {
            toast.cancel();
        }

        switch (type) {
            case SUCCESS:
                if (mContext.get() != null) {
                    toast = Toasty.success(mContext.get().getApplicationContext(), text, Toast.LENGTH_LONG, true);
                    toast.show();
                }
                break;
            case ERROR:
                if (mContext.get() != null) {
                    toast = Toasty.error(mContext.get().getApplicationContext(), text, Toast.LENGTH_LONG, true);
                    toast.show();
                }
                break;
            case INFO:
                if (mContext.get() != null) {
                    toast = Toasty.info(mContext.get().getApplicationContext(), text, Toast.LENGTH_LONG, true);
                    toast.show();
                }
                break;
            case WARNING:
                if (mContext.get() != null) {
                    toast = Toasty.warning(mContext.get().getApplicationContext(), text, Toast.LENGTH_LONG, true);
                    toast.show();
                }
                break;
            default:
                break;
        }
    }

    public enum ToastType {
        SUCCESS, ERROR, WARNING, INFO
    }
}
