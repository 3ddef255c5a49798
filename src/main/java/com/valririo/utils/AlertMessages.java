/*
 * Builds AlertDialogs on the context given at construction, each with a message and buttons, and
 * never closable by the back key or an outside touch. The one-argument forms supply a listener
 * that only dismisses the dialog; the others hand the caller's listener to every button.
 */
package com.valririo.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.valririo.R;

/**
 * The app's message dialogs.
 */
public class AlertMessages {

    private final Context context;

    public AlertMessages(Context context) {
        this.context = context;
    }

    public void showCustomMessage(String message) {
        // Without this dismiss, the non-cancelable dialog would have no way to close.
        showCustomMessage(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /** An error message with an OK button that closes it. */
    public void showErrorCustomMessage(String message) {
        // Shows the same dialog as showCustomMessage; nothing marks it as an error.
        showCustomMessage(message);
    }

    /**
     * The OK button calls the listener with BUTTON_POSITIVE.
     */
    public void showCustomMessage(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }

    /**
     * Yes calls the listener with BUTTON_POSITIVE, No with BUTTON_NEGATIVE.
     */
    public void showCustomMessageYesNo(String title, String message, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, so it must tell them apart by the which argument.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.no, listener)
                .show();
    }
}
