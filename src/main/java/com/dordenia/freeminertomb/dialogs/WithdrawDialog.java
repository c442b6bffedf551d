/*
 * Builds the withdrawal confirmation as an alert: withdraw reports positive and cancel reports
 * negative to the listener. If no listener is set, clicks only close it.
 */
package com.dordenia.freeminertomb.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.dordenia.freeminertomb.R;

/**
 * Confirms the withdrawal.
 */
public class WithdrawDialog extends ResultDialog<WithdrawDialog.OnDialogResultListener> {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return create(R.string.withdraw_dialog_title, R.string.withdraw_dialog_message,
                R.string.withdraw, () -> listener.positive(),
                R.string.dialog_cancel, () -> listener.negative());
    }

    public interface OnDialogResultListener {
        void negative();

        void positive();
    }
}
