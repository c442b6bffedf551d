/*
 * Builds the leave-the-app question as an alert: yes reports positive and no reports negative.
 * Either button closes the dialog, even when no listener is set.
 */
package com.dordenia.freeminertomb.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.dordenia.freeminertomb.R;

/**
 * Asks whether to leave the app.
 */
public class ExitDialog extends ResultDialog<ExitDialog.OnDialogResultListener> {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return create(R.string.exit_dialog_title, R.string.exit_dialog_message,
                R.string.dialog_yes, () -> listener.positive(),
                R.string.dialog_no, () -> listener.negative());
    }

    public interface OnDialogResultListener {
        void negative();

        void positive();
    }
}
