/*
 * Builds a one-button alert explaining the timer on first start, whose OK reports positive. No
 * negative text is passed, so only that button appears.
 */
package com.dordenia.freeminertomb.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.dordenia.freeminertomb.R;

/**
 * Explains the claim Timer on the first start.
 */
public class InformFirstDialog extends ResultDialog<InformFirstDialog.OnDialogResultListener> {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return create(R.string.inform_first_dialog_title, R.string.inform_first_dialog_message,
                R.string.dialog_ok, () -> listener.positive());
    }

    public interface OnDialogResultListener {
        void positive();
    }
}
