/*
 * Builds the rating request as an alert whose rate button reports positive. The later button has a
 * null action, so it only closes the dialog.
 */
package com.dordenia.freeminertomb.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.dordenia.freeminertomb.R;
import com.dordenia.freeminertomb.SettingsPreferences;

/**
 * Asks for a rating. It is offered only once: showing it clears isFirstRateDialog.
 */
public class RateDialog extends ResultDialog<RateDialog.OnDialogResultListener> {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The flag is cleared when the dialog is built, not on a click, so a postponed or
        // dismissed dialog still counts as shown.
        SettingsPreferences.setFirstRateDialog(false);
        return create(R.string.rate_dialog_title, R.string.rate_dialog_message,
                R.string.rate, () -> listener.positive(),
                R.string.dialog_later, null);
    }

    public interface OnDialogResultListener {
        void positive();
    }
}
