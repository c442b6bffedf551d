package com.dordenia.freeminertomb.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.dordenia.freeminertomb.R;

/**
 * Asks whether to leave the app.
 */
public class ExitDialog extends DialogFragment {

    private OnDialogResultListener listener;

    public void setOnDialogResultListener(OnDialogResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.exit_dialog_title)
                .setMessage(R.string.exit_dialog_message)
                .setPositiveButton(R.string.dialog_yes, (dialog, which) -> {
                    if (listener != null) listener.positive();
                })
                .setNegativeButton(R.string.dialog_no, (dialog, which) -> {
                    if (listener != null) listener.negative();
                });
        return builder.create();
    }

    public interface OnDialogResultListener {
        void negative();

        void positive();
    }
}
