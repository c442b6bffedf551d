/*
 * Shows a no-connection notice whose OK button only closes it. A null action gets no click
 * handler, and Void allows no listener.
 */
package com.dordenia.freeminertomb.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.dordenia.freeminertomb.R;

/**
 * Tells that there is no internet connection.
 */
public class InternetDialog extends ResultDialog<Void> {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return create(R.string.internet_dialog_title, R.string.internet_dialog_message, R.string.dialog_ok, null);
    }
}
