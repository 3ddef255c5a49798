// Device stand-in for the fingerprint library (not served here), over the platform FingerprintManager.
package com.marcoscg.fingerauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

public class FingerAuth {

    public interface OnFingerAuthListener {
        void onSuccess();

        void onFailure();

        void onError();
    }

    /**
     * True when the device has a sensor and at least one finger enrolled.
     */
    public static boolean hasFingerprintSupport(Context context) {
        FingerprintManager manager = getManager(context);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    static FingerprintManager getManager(Context context) {
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }
}
