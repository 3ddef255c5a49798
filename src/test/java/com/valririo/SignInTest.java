/*
 * Tests the sign-in screen against the test server held in `server`. The tests cover the version
 * check and update prompt, password sign-in, field checks, fingerprint opt-in and later
 * fingerprint sign-in, two-factor verification, password reset and the stopped sign-up. start()
 * builds a new SignInActivity and lets its start-up work finish, and signIn() fills both fields
 * and presses the button. Outcomes are read from PreferenceManager, snackbars, dialogs and the
 * next intent the activity's shadow recorded. Server data is changed through server.data, or the
 * server is stopped, before the step that must see the change.
 */
package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valririo.activity.ForgotPswActivity;
import com.valririo.activity.MainActivity;
import com.valririo.activity.SignInActivity;
import com.valririo.activity.TwoFactorAuthActivity;
import com.valririo.activity.UpdateAppActivity;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import android.content.Context;

public class SignInTest extends AppTestBase {

    /**
     * Every call builds a new activity instance, so a test that starts twice checks the second
     * screen's intents, not the first's. setup() takes the activity through its launch callbacks,
     * and settle() runs before returning so that anything started on launch has already acted on
     * the screen.
     */
    private SignInActivity start() {
        ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class).setup();
        settle();
        return controller.get();
    }

    /**
     * Sets both fields on every call, so each step in a test replaces what the previous step
     * typed, and then presses the sign-in button; the caller checks the outcome.
     */
    private void signIn(SignInActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        click(activity, R.id.btnSignIn);
    }

    @Test
    public void startShowsVersionAndOpensUpdateWhenNewerExists() {
        SignInActivity activity = start();
        // With the server's latest version unchanged, the screen shows the app version and starts
        // nothing.
        assertEquals("v1.0", ((TextView) activity.findViewById(R.id.tvNameVersion)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Raising latest_version on the server before a second start makes that start open
        // UpdateAppActivity and finish the sign-in screen.
        server.data.getAsJsonObject("app").addProperty("latest_version", "1.2");
        activity = start();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateAppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The update screen is built from the intent sign-in sent, so its message carries the
        // server's version, 1.2.
        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class, next).setup().get();
        assertTrue(((TextView) update.findViewById(R.id.tvUpdateMsg)).getText().toString().contains("1.2"));
        click(update, R.id.btnUpdate);
        // Pressing update hands off to an ACTION_VIEW intent rather than to another screen of the
        // app.
        assertEquals(Intent.ACTION_VIEW, shadowOf(update).getNextStartedActivity().getAction());
    }

    @Test
    public void signInStoresTokenAndOpensMain() {
        SignInActivity activity = start();
        signIn(activity, "dana.ames@clinic.example", "Provider#1");
        // A good password stores the session token, the display name and a PREF_SAVE_LOGS value of
        // 1.
        assertEquals("token-dana-ames", PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN));
        assertEquals("Dr. Dana Ames", PreferenceManager.getValue(Constants.PREF_PRO_NAME));
        assertEquals(1, PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS));
        // On a device without a fingerprint sensor the password is not kept.
        assertEquals("", PreferenceManager.getValue(Constants.PREF_LOGIN_PSW));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Building MainActivity with the stored session checks that it can start from what sign-in
        // saved.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void signInChecksFieldsAndShowsServerRefusal() {
        SignInActivity activity = start();
        // Checks run in order: an empty email and an email without a domain ending both give the
        // email error before the password is looked at.
        signIn(activity, "", "x");
        assertEquals(activity.getString(R.string.signin_error_email), snackbarText(activity));
        signIn(activity, "dana.ames@clinic", "x");
        assertEquals(activity.getString(R.string.signin_error_email), snackbarText(activity));
        // A password of only spaces counts as empty.
        signIn(activity, "dana.ames@clinic.example", "  ");
        assertEquals(activity.getString(R.string.signin_error_psw), snackbarText(activity));
        signIn(activity, "dana.ames@clinic.example", "wrong");
        // The server's refusal text is shown unchanged, and nothing is stored or started.
        assertEquals("The email or password is not correct.", snackbarText(activity));
        assertEquals("", PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Marks the fingerprint hardware as present with one enrolled finger, so the app treats the
     * device as fingerprint-capable. The shadow is returned so that a later step can fire a
     * successful scan.
     */
    private static ShadowFingerprintManager sensorWithFinger() {
        FingerprintManager fingerprints = (FingerprintManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager sensor = Shadow.extract(fingerprints);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    /** Starts the app again: the fingerprint dialog shows and a good finger signs in. */
    private void nextStartSignsInByFingerprint(ShadowFingerprintManager sensor) {
        // Callers first empty the stored token, either directly or by logging out. The fingerprint
        // dialog must then be the latest shown, and a successful scan must store the token again
        // and open MainActivity.
        SignInActivity next = start();
        Dialog fingerDialog = ShadowDialog.getLatestDialog();
        assertTrue(fingerDialog.isShowing());
        sensor.authenticationSucceeds();
        settle();
        assertEquals("token-dana-ames", PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN));
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintOptInThenSignsInByFingerprint() {
        ShadowFingerprintManager sensor = sensorWithFinger();
        SignInActivity activity = start();
        signIn(activity, "dana.ames@clinic.example", "Provider#1");
        // When the sensor is present, a successful password sign-in first asks whether to use the
        // fingerprint.
        assertEquals(activity.getString(R.string.signin_finger_print_msg), dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Emptying the token stands in for a signed-out state, so the next start has to go through
        // the fingerprint.
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "");
        nextStartSignsInByFingerprint(sensor);
    }

    @Test
    public void fingerprintDeclinedThenTurnedOnInSettingsSignsInByFingerprint() {
        ShadowFingerprintManager sensor = sensorWithFinger();
        SignInActivity activity = start();
        signIn(activity, "dana.ames@clinic.example", "Provider#1");
        // Declining still leads on to MainActivity, whose settings tab can turn the fingerprint on
        // later.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        click(main, R.id.tvTabSettings);
        click(main, R.id.switchFingerPrint);
        assertEquals(1, PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT));

        // Logging out clears the session, so the next start has to go through the fingerprint.
        click(main, R.id.tvLogOut);
        nextStartSignsInByFingerprint(sensor);
    }

    @Test
    public void twoFactorCodeIsCheckedBeforeMain() {
        SignInActivity activity = start();
        // This account needs a second factor: sign-in stores its token but opens
        // TwoFactorAuthActivity, passing the phone as an extra, instead of the main screen.
        signIn(activity, "lee.chen@clinic.example", "Provider#2");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TwoFactorAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("+1 555 0142", next.getStringExtra("phone"));
        assertEquals("token-lee-chen", PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN));

        TwoFactorAuthActivity twoFactor = Robolectric.buildActivity(TwoFactorAuthActivity.class, next).setup().get();
        EditText code = twoFactor.findViewById(R.id.etCode);
        // An empty code is refused on the device with a local message.
        code.setText("");
        click(twoFactor, R.id.btnVerify);
        assertEquals(twoFactor.getString(R.string.two_factor_error_code), snackbarText(twoFactor));
        // Reads the code the server issued to the second account (index 1) and types a different
        // six-digit code. For example, if the sent code is 000000 the test types 111111, and
        // otherwise it types 000000.
        String sent = server.list("accounts").get(1).getAsJsonObject().get("two_factor_code").getAsString();
        code.setText(sent.equals("000000") ? "111111" : "000000");
        click(twoFactor, R.id.btnVerify);
        assertEquals("The verification code is not correct.", snackbarText(twoFactor));
        assertEquals(null, shadowOf(twoFactor).getNextStartedActivity());
        // Only the issued code leads on to MainActivity.
        code.setText(sent);
        click(twoFactor, R.id.btnVerify);
        assertEquals(MainActivity.class.getName(), shadowOf(twoFactor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordAnswersKnownAndRefusesUnknownEmail() {
        SignInActivity signIn = start();
        // The forgot-password link opens ForgotPswActivity, whose submit shows the server's
        // message as a snackbar when the email is unknown.
        click(signIn, R.id.tvForgotPsw);
        Intent next = shadowOf(signIn).getNextStartedActivity();
        ForgotPswActivity activity = Robolectric.buildActivity(ForgotPswActivity.class, next).setup().get();
        EditText email = activity.findViewById(R.id.etEmail);
        email.setText("nobody@clinic.example");
        click(activity, R.id.btnSubmit);
        assertEquals("No account was found with this email address.", snackbarText(activity));

        email.setText("dana.ames@clinic.example");
        click(activity, R.id.btnSubmit);
        // A known email gets a dialog naming the address, and its positive button closes the
        // screen.
        assertEquals("A link to reset your password was sent to dana.ames@clinic.example.", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        // With the server stopped, a failed submit must not leave the progress spinner showing.
        server.stop();
        click(activity, R.id.btnSubmit);
        assertFalse(spinnerShowing());
    }

    @Test
    public void signUpShowsStoppedMessage() {
        SignInActivity activity = start();
        click(activity, R.id.btnSignUp);
        // Sign-up from this screen only shows the stopped message in a dialog.
        assertEquals(activity.getString(R.string.signup_btn_stop_error_msg), dialogMessage());
    }
}
