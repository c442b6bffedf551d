package com.dordenia.freeminertomb.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.dordenia.freeminertomb.R;

/**
 * Confirms that the withdrawal was sent.
 */
public class CongratulationsDialog extends DialogFragment {

    private OnDialogResultListener listener;

    public void setOnDialogResultListener(OnDialogResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.congratulations_dialog_title)
                .setMessage(R.string.congratulations_dialog_message)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                    if (listener != null) listener.positive();
                });
        return builder.create();
    }

    public interface OnDialogResultListener {
        void positive();
    }
}
