package com.dordenia.freeminertomb.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.dordenia.freeminertomb.R;

/**
 * Explains the claim Timer on the first start.
 */
public class InformFirstDialog extends DialogFragment {

    private OnDialogResultListener listener;

    public void setOnDialogResultListener(OnDialogResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.inform_first_dialog_title)
                .setMessage(R.string.inform_first_dialog_message)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                    if (listener != null) listener.positive();
                });
        return builder.create();
    }

    public interface OnDialogResultListener {
        void positive();
    }
}
