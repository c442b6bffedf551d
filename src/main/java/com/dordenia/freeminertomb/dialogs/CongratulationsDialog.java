/*
 * Builds a one-button alert confirming the withdrawal, whose OK button reports positive. No
 * negative text is passed, so the shared builder adds no second button.
 */
package com.dordenia.freeminertomb.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.dordenia.freeminertomb.R;

/**
 * Confirms that the withdrawal was sent.
 */
public class CongratulationsDialog extends ResultDialog<CongratulationsDialog.OnDialogResultListener> {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return create(R.string.congratulations_dialog_title, R.string.congratulations_dialog_message,
                R.string.dialog_ok, () -> listener.positive());
    }

    public interface OnDialogResultListener {
        void positive();
    }
}
