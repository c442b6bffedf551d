package com.dordenia.freeminertomb.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.dordenia.freeminertomb.R;

/**
 * Tells that there is no internet connection.
 */
public class InternetDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.internet_dialog_title)
                .setMessage(R.string.internet_dialog_message)
                .setPositiveButton(R.string.dialog_ok, null)
                .create();
    }
}
