/*
 * Builds the boost offer as an alert: boost reports positive and cancel reports negative to the
 * listener. If no listener is set, either click only closes it.
 */
package com.dordenia.freeminertomb.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.dordenia.freeminertomb.R;

/**
 * Offers the 10-minute claim Timer for the boost cost.
 */
public class BoostDialog extends ResultDialog<BoostDialog.OnDialogResultListener> {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return create(R.string.boost_dialog_title, R.string.boost_dialog_message,
                R.string.boost, () -> listener.positive(),
                R.string.dialog_cancel, () -> listener.negative());
    }

    public interface OnDialogResultListener {
        void negative();

        void positive();
    }
}
