package com.dordenia.freeminertomb.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.dordenia.freeminertomb.R;
import com.dordenia.freeminertomb.SettingsPreferences;

/**
 * Asks for a rating. It is offered only once: showing it clears isFirstRateDialog.
 */
public class RateDialog extends DialogFragment {

    private OnDialogResultListener listener;

    public void setOnDialogResultListener(OnDialogResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SettingsPreferences.setFirstRateDialog(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate, (dialog, which) -> {
                    if (listener != null) listener.positive();
                })
                .setNegativeButton(R.string.dialog_later, null);
        return builder.create();
    }

    public interface OnDialogResultListener {
        void positive();
    }
}
