/*
 * Tests account creation on SignUpActivity. The tests cover the default role and speciality,
 * choosing values from search dialogs, submitting a valid form that creates an account on the
 * server, and then signing in with it and opening the main screen. They also cover the order in
 * which fields are checked, the duplicate-email refusal, the spinner after an unreachable server,
 * and the terms link. fill() always writes all five inputs, so each validation step restates the
 * whole form. pick() opens a field's dialog, filters it by typing and takes the first row.
 */
package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valririo.activity.DocumentViewActivity;
import com.valririo.activity.MainActivity;
import com.valririo.activity.SignInActivity;
import com.valririo.activity.SignUpActivity;
import com.valririo.fregment.UpcomingFragment;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

public class SignUpTest extends AppTestBase {

    /**
     * Builds a new screen and lets its start-up requests, which fill the role and speciality
     * defaults, finish before returning.
     */
    private SignUpActivity start() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        settle();
        return activity;
    }

    private static void fill(Activity activity, String name, String email, String phone, String psw, String confirm) {
        ((EditText) activity.findViewById(R.id.etFullName)).setText(name);
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPhoneNumber)).setText(phone);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(psw);
        ((EditText) activity.findViewById(R.id.etConfirmPassword)).setText(confirm);
    }

    /** Opens a field's search dialog, types the search and picks the first row shown. */
    private static void pick(Activity activity, int field, String search) {
        // Clicking the field opens its dialog; the typed text filters the list, and row 0 is the
        // first match. The match ignores case: "CARDIO" picks Cardiology and "nurse" picks Nurse
        // Practitioner. The dialog has to close once a row is chosen.
        click(activity, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etSearch)).setText(search);
        ListView list = dialog.findViewById(R.id.listView);
        list.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signUpCreatesAccountThatCanSignIn() {
        SignUpActivity activity = start();
        // Role and speciality already hold default values before the user picks anything.
        assertEquals("Physician", text(activity, R.id.etUserRole));
        assertEquals("Family Medicine", text(activity, R.id.etSpeciality));
        pick(activity, R.id.etSpeciality, "CARDIO");
        pick(activity, R.id.etUserRole, "nurse");
        assertEquals("Cardiology", text(activity, R.id.etSpeciality));
        assertEquals("Nurse Practitioner", text(activity, R.id.etUserRole));

        fill(activity, "Dr. Sam Ortiz", "sam.ortiz@clinic.example", "+1 555 0177", "Signup#22", "Signup#22");
        // The two rows turn on future updates and accept the terms, which enables the sign-up
        // button.
        click(activity, R.id.llFuturesUpdate);
        click(activity, R.id.llTermsCondition);
        assertTrue(activity.findViewById(R.id.btnSignUp).isEnabled());
        click(activity, R.id.btnSignUp);

        // Success closes the screen with RESULT_OK instead of starting another one. The server
        // record carries the chosen speciality, the chosen role and the future-updates choice.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject account = StubServer.find(server.list("accounts"), "email", "sam.ortiz@clinic.example");
        assertEquals("Cardiology", account.get("speciality").getAsString());
        assertEquals("Nurse Practitioner", account.get("signup_role").getAsString());
        assertTrue(account.get("future_updates").getAsBoolean());
        // The stored session is the token the server gave the new account.
        assertEquals(account.get("token").getAsString(), PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN));
        assertEquals("Dr. Sam Ortiz", PreferenceManager.getValue(Constants.PREF_PRO_NAME));

        // Emptying the token and signing in again proves the new password was saved on the server.
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        settle();
        ((EditText) signIn.findViewById(R.id.etEmail)).setText("sam.ortiz@clinic.example");
        ((EditText) signIn.findViewById(R.id.etPassword)).setText("Signup#22");
        click(signIn, R.id.btnSignIn);
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The new account's main screen loads its (empty) upcoming visits without an error.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        // The new account has no visits, so the upcoming page shows its empty view and no error
        // snackbar appears.
        assertEquals(View.VISIBLE, VisitTabTest.page(main, UpcomingFragment.class).findViewById(R.id.tvEmptyView).getVisibility());
        assertNull(snackbarText(main));
    }

    @Test
    public void formChecksEachFieldInOrderThenShowsServerRefusal() {
        SignUpActivity activity = start();
        // The button starts out disabled.
        assertFalse(activity.findViewById(R.id.btnSignUp).isEnabled());
        // Each row holds the five inputs followed by the expected snackbar, and each row fixes the
        // field the previous row failed on. For example, "password#1" fails the password rule,
        // "Short#1" fails the confirm rule before any mismatch check, and "Signup#23" fails only
        // the match. The last row is valid except that the terms are not accepted. The email used
        // belongs to an existing account, so once the form is valid the server refuses it.
        String[][] steps = {
                {"", "", "", "", "", activity.getString(R.string.signup_error_name)},
                {"Ann Lee", "", "", "", "", activity.getString(R.string.signup_error_invaild_email)},
                {"Ann Lee", "dana.ames@clinic.example", "", "", "", activity.getString(R.string.signup_error_phone)},
                {"Ann Lee", "dana.ames@clinic.example", "555", "password#1", "", activity.getString(R.string.signup_error_psw)},
                {"Ann Lee", "dana.ames@clinic.example", "555", "Signup#22", "Short#1", activity.getString(R.string.signup_error_confirm_psw)},
                {"Ann Lee", "dana.ames@clinic.example", "555", "Signup#22", "Signup#23", activity.getString(R.string.signup_error_psw_mismatch)},
                {"Ann Lee", "dana.ames@clinic.example", "555", "Signup#22", "Signup#22", activity.getString(R.string.signup_error_terms_condition)},
        };
        for (String[] step : steps) {
            fill(activity, step[0], step[1], step[2], step[3], step[4]);
            click(activity, R.id.btnSignUp);
            assertEquals(step[5], snackbarText(activity));
            // Advancing the main looper four seconds between rows lets the previous snackbar time
            // out, so each row reads its own message.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        click(activity, R.id.ivCheckBoxTermsCondition);
        click(activity, R.id.btnSignUp);
        // The duplicate refusal keeps the screen open and adds no account: the server still has
        // its two original accounts.
        assertEquals("An account with this email already exists.", snackbarText(activity));
        assertFalse(activity.isFinishing());
        assertEquals(2, server.list("accounts").size());

        EditText email = activity.findViewById(R.id.etEmail);
        email.setText("ann.lee@clinic");
        // Leaving the email field checks its format straight away, using a different message from
        // the submit check.
        email.getOnFocusChangeListener().onFocusChange(email, false);
        assertEquals(activity.getString(R.string.signup_error_email), snackbarText(activity));
    }

    @Test
    public void unreachableServerDoesNotLeaveSpinner() {
        SignUpActivity activity = start();
        fill(activity, "Ann Lee", "ann.lee@clinic.example", "555", "Signup#22", "Signup#22");
        click(activity, R.id.llTermsCondition);
        // The server is stopped only after the screen has loaded, so only the submit fails; the
        // spinner must be hidden afterwards.
        server.stop();
        click(activity, R.id.btnSignUp);
        assertFalse(spinnerShowing());
        // A fresh screen whose start-up requests fail must not leave a spinner either.
        start();
        assertFalse(spinnerShowing());
    }

    @Test
    public void termsLinkOpensDocumentViewerWithTermsUrl() {
        SignUpActivity activity = start();
        TextView terms = activity.findViewById(R.id.tvLblTerms);
        Spanned text = (Spanned) terms.getText();
        // The terms label contains exactly one clickable span, and it covers only the words "terms
        // and condition".
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("terms and condition", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(terms);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentViewActivity.class.getName(), next.getComponent().getClassName());
        String termsUrl = server.data.getAsJsonObject("signup").get("tc_url").getAsString();
        // The viewer's docUrl ends with "url=" followed by the terms URL from the server's sign-up
        // data, so the document is opened through another address that takes it as a parameter.
        assertTrue(next.getStringExtra("docUrl").endsWith("url=" + termsUrl));
        DocumentViewActivity viewer = Robolectric.buildActivity(DocumentViewActivity.class, next).setup().get();
        assertEquals("Terms and Condition", text(viewer, R.id.tvTitle));
    }
}
