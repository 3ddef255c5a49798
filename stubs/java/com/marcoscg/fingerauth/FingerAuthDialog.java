// Device stand-in for the fingerprint library's dialog (not served here): shows the title and the
// negative button, and authenticates through the platform FingerprintManager while it is shown.
package com.marcoscg.fingerauth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class FingerAuthDialog {

    private final Context context;
    private final AlertDialog.Builder builder;
    private int maxFailedCount = 3;
    private int failedCount;
    private FingerAuth.OnFingerAuthListener listener;
    private AlertDialog dialog;
    private CancellationSignal cancellationSignal;

    public FingerAuthDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public FingerAuthDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public FingerAuthDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public FingerAuthDialog setMaxFailedCount(int maxFailedCount) {
        this.maxFailedCount = maxFailedCount;
        return this;
    }

    public FingerAuthDialog setNegativeButton(int textId, final DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                cancellationSignal.cancel();
                onClickListener.onClick(d, which);
            }
        });
        return this;
    }

    public FingerAuthDialog setOnFingerAuthListener(FingerAuth.OnFingerAuthListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog = builder.create();
        dialog.show();
        cancellationSignal = new CancellationSignal();
        FingerAuth.getManager(context).authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dialog.dismiss();
                if (listener != null) listener.onSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                failedCount++;
                if (failedCount >= maxFailedCount) {
                    cancellationSignal.cancel();
                    dialog.dismiss();
                    if (listener != null) listener.onFailure();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                dialog.dismiss();
                if (listener != null) listener.onError();
            }
        }, null);
    }
}
