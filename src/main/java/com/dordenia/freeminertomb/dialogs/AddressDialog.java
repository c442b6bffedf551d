/*
 * Shows a two-button alert asking for a wallet address before a withdrawal. The settings button
 * reports positive and cancel reports negative to the listener set on the fragment.
 */
package com.dordenia.freeminertomb.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.dordenia.freeminertomb.R;

/**
 * Asks for a wallet address before a withdrawal.
 */
public class AddressDialog extends ResultDialog<AddressDialog.OnDialogResultListener> {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // If no listener is set, ResultDialog skips the action, so a click only closes the dialog.
        return create(R.string.address_dialog_title, R.string.address_dialog_message,
                R.string.settings, () -> listener.positive(),
                R.string.dialog_cancel, () -> listener.negative());
    }

    public interface OnDialogResultListener {
        void negative();

        void positive();
    }
}
