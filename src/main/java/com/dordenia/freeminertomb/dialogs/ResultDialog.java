package com.dordenia.freeminertomb.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;

/**
 * An AlertDialog fragment of a title, a message and buttons that report to its listener L.
 */
abstract class ResultDialog<L> extends DialogFragment {

    L listener;

    public void setOnDialogResultListener(L listener) {
        this.listener = listener;
    }

    Dialog create(int title, int message, int positive, Runnable onPositive) {
        return create(title, message, positive, onPositive, 0, null);
    }

    /**
     * Builds the dialog; a button runs its action only when a listener is set,
     * a null action just closes the dialog and a 0 negative text leaves that button out.
     */
    Dialog create(int title, int message, int positive, Runnable onPositive, int negative, Runnable onNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, click(onPositive));
        if (negative != 0) builder.setNegativeButton(negative, click(onNegative));
        return builder.create();
    }

    private DialogInterface.OnClickListener click(Runnable action) {
        if (action == null) return null;
        return (dialog, which) -> {
            if (listener != null) action.run();
        };
    }
}
