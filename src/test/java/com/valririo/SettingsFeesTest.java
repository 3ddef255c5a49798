/*
 * Tests the finance, schedule-visit and visit-request settings screens against account data on the
 * server. start stores a token, builds the activity through resume and waits for its loading
 * requests. account returns the live account JSON, so tests can change it before a reload and read
 * back what a save stored. Reopening a screen with start proves a save reached the server. Card
 * saves go through server.cardTokens, which declines cards until accept is called. The fee
 * assertions use a processing fee of 0.30 plus 2.9 percent of the charged amount.
 */
package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valririo.activity.DocumentViewActivity;
import com.valririo.activity.SettingsFinanceActivity;
import com.valririo.activity.SettingsScheduleVisitActivity;
import com.valririo.activity.SettingsVisitRequestActivity;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

public class SettingsFeesTest extends AppTestBase {

    private <T extends Activity> T start(Class<T> type, String token) {
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, token);
        // setup runs the activity through create, start and resume before settle waits for its
        // first requests.
        T activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private JsonObject account(int index) {
        return server.list("accounts").get(index).getAsJsonObject();
    }

    @Test
    public void financeChecksCardThenDeclinesUntilAcceptedAndShowsSavedCard() {
        SettingsFinanceActivity activity = start(SettingsFinanceActivity.class, "token-dana-ames");
        assertEquals("Dana Ames", text(activity, R.id.tvNameStripeAccountUser));
        // The card line is built from the card stored in the first account's finance data.
        assertEquals("Current card on file: ****4242 Expires 08/2029", text(activity, R.id.tvCurrentCardDisplay));
        assertTrue(text(activity, R.id.tvV2mdServiceFee).contains("pay the $5 Service Fees"));

        // The checks run in order, first card number, then expiry, then CVV, and each failure
        // shows its own error without saving.
        click(activity, R.id.btnSaveChanges);
        assertEquals(activity.getString(R.string.error_msg_valid_cardno), snackbarText(activity));
        type(activity, R.id.etCCardNumber, "4000056655665556");
        // The card number is regrouped into four-digit groups as it is set.
        assertEquals("4000 0566 5566 5556", text(activity, R.id.etCCardNumber));
        // Two digits give only a month, which fails the expiry check.
        type(activity, R.id.etExpiryDate, "12");
        click(activity, R.id.btnSaveChanges);
        assertEquals(activity.getString(R.string.error_msg_expiration_date), snackbarText(activity));
        type(activity, R.id.etExpiryDate, "122030");
        type(activity, R.id.etCvv, "12");
        click(activity, R.id.btnSaveChanges);
        assertEquals(activity.getString(R.string.error_msg_cvvno), snackbarText(activity));

        type(activity, R.id.etCvv, "123");
        click(activity, R.id.btnSaveChanges);
        assertEquals("Your card was declined.", snackbarText(activity));
        // The server still holds the old card after the decline.
        assertEquals("4242", account(0).getAsJsonObject("finance").getAsJsonObject("card").get("last4").getAsString());

        // After accept, the next save succeeds and the card line reloads with the new last four
        // digits and expiry.
        server.cardTokens.accept();
        click(activity, R.id.btnSaveChanges);
        assertEquals("Your card was saved.", snackbarText(activity));
        assertEquals("Current card on file: ****5556 Expires 12/2030", text(activity, R.id.tvCurrentCardDisplay));
    }

    @Test
    public void financeShowsNoneAndReloadsAfterConnectPage() {
        SettingsFinanceActivity activity = start(SettingsFinanceActivity.class, "token-lee-chen");
        // An account with no finance data shows None and an empty card line.
        assertEquals("None", text(activity, R.id.tvNameStripeAccountUser));
        assertEquals("", text(activity, R.id.tvCurrentCardDisplay));

        click(activity, R.id.btnConnectStripe);
        Intent connect = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentViewActivity.class.getName(), connect.getComponent().getClassName());
        // Connecting opens the document screen at an OAuth authorize URL.
        assertTrue(connect.getStringExtra("docUrl").contains("oauth/authorize"));
        JsonObject finance = new JsonObject();
        finance.addProperty("connected_user", "Lee Chen");
        // The finance data is added to the server account before the result is returned, so the
        // reload that RESULT_OK triggers reads the new connected user.
        account(1).add("finance", finance);
        shadowOf(activity).receiveResult(connect, Activity.RESULT_OK, null);
        settle();
        assertEquals("Lee Chen", text(activity, R.id.tvNameStripeAccountUser));
    }

    @Test
    public void expiryIsFormattedAsMonthSlashYearWhileTyping() {
        SettingsFinanceActivity activity = start(SettingsFinanceActivity.class, "token-dana-ames");
        EditText expiry = activity.findViewById(R.id.etExpiryDate);
        expiry.append("1");
        assertEquals("1", expiry.getText().toString());
        expiry.append("2");
        // A slash follows the second digit; of the next five digits only four are kept, so the
        // year stops at 2030.
        assertEquals("12/", expiry.getText().toString());
        for (char c : "20309".toCharArray()) expiry.append(String.valueOf(c));
        assertEquals("12/2030", expiry.getText().toString());
        for (int i = 0; i < 4; i++) expiry.getText().delete(expiry.length() - 1, expiry.length());
        // Deleting the four year digits one at a time leaves the slash in place.
        assertEquals("12/", expiry.getText().toString());
        expiry.getText().delete(2, 3);
        // Deleting the slash leaves just the month, and the slash is not added back.
        assertEquals("12", expiry.getText().toString());
    }

    @Test
    public void scheduleVisitCalculatesFeesChecksMinimumAndSaves() {
        SettingsScheduleVisitActivity activity = start(SettingsScheduleVisitActivity.class, "token-dana-ames");
        assertTrue(checked(activity, R.id.switchAllowPatientRequest));
        assertTrue(checked(activity, R.id.radioPatient));
        assertTrue(checked(activity, R.id.radioPaymentYes));
        assertEquals("60", text(activity, R.id.etPatientChargeAmount));
        assertEquals("Please join the call five minutes early.", text(activity, R.id.etMessageToPatient));
        assertEquals("$ 5", text(activity, R.id.tvMediServiceFee));

        // patient pays the fee: 105 - 5 = 100, processing 0.30 + 100 * 0.029 = 3.2, receive 96.8
        type(activity, R.id.etPatientChargeAmount, "105");
        assertEquals("$96.8 after deducted fees", text(activity, R.id.tvReceive));
        assertEquals("$3.2", text(activity, R.id.tvStripeProcessingFee));
        // Both an amount of 4, which is below the $5 service fee, and a lone dot, which is not a
        // number, show the default text instead of a calculation.
        type(activity, R.id.etPatientChargeAmount, "4");
        assertEquals(activity.getString(R.string.settings_schedule_visit_default_fee), text(activity, R.id.tvReceive));
        type(activity, R.id.etPatientChargeAmount, ".");
        assertEquals(activity.getString(R.string.settings_schedule_visit_default_fee), text(activity, R.id.tvReceive));
        type(activity, R.id.etPatientChargeAmount, "4");
        // Saving that same too-small amount is refused through a dialog rather than a snackbar.
        click(activity, R.id.btnSaveChanges);
        assertEquals(activity.getString(R.string.setting_schedule_error_patients_fee), dialogMessage());

        // provider pays the fee: nothing is deducted before the processing fee
        type(activity, R.id.etPatientChargeAmount, "100");
        click(activity, R.id.radioProvider);
        // With the provider paying, the service fee row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.llMedisproutServiceContainer).getVisibility());
        // At 100 the processing fee is 0.30 + 100 × 0.029 = 3.2, leaving 96.8, the same figure the
        // patient-paid 105 gave.
        assertEquals("$96.8 after deducted fees", text(activity, R.id.tvReceive));
        click(activity, R.id.switchAllowPatientRequest);
        type(activity, R.id.etMessageToPatient, "See you soon.");
        click(activity, R.id.btnSaveChanges);
        assertEquals("Your schedule visit settings were saved.", snackbarText(activity));

        // Reopening loads everything from the server again, so these checks prove that each
        // changed setting was saved.
        SettingsScheduleVisitActivity again = start(SettingsScheduleVisitActivity.class, "token-dana-ames");
        assertFalse(checked(again, R.id.switchAllowPatientRequest));
        assertTrue(checked(again, R.id.radioProvider));
        assertEquals("100", text(again, R.id.etPatientChargeAmount));
        assertEquals("See you soon.", text(again, R.id.etMessageToPatient));
        assertEquals("$96.8 after deducted fees", text(again, R.id.tvReceive));
    }

    @Test
    public void visitRequestFeesAreTheSameWithCommaDecimals() {
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma, yet the expected amounts keep a dot;
        // finally restores the default locale so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            SettingsVisitRequestActivity activity = start(SettingsVisitRequestActivity.class, "token-dana-ames");
            type(activity, R.id.etPatientChargeAmount, "100");
            assertEquals("$96.8 after deducted fees", text(activity, R.id.tvReceive));
            assertEquals("$3.2", text(activity, R.id.tvStripeProcessingFee));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void visitRequestSavesContactsAndChargeChoice() {
        SettingsVisitRequestActivity activity = start(SettingsVisitRequestActivity.class, "token-dana-ames");
        assertFalse(checked(activity, R.id.switchAllowPatientRequest));
        assertTrue(checked(activity, R.id.radioProvider));
        assertEquals("45", text(activity, R.id.etPatientChargeAmount));
        type(activity, R.id.etPatientChargeAmount, "100");
        assertEquals("$96.8 after deducted fees", text(activity, R.id.tvReceive));
        assertEquals("$3.2", text(activity, R.id.tvStripeProcessingFee));

        ListView list = activity.findViewById(R.id.lvRelIDSList);
        assertEquals(3, list.getAdapter().getCount());
        // Each contact row is itself a CompoundButton, and row 1 starts unchecked.
        CompoundButton lee = (CompoundButton) list.getAdapter().getView(1, null, list);
        assertEquals("Dr. Lee Chen", lee.getText().toString());
        assertFalse(lee.isChecked());
        lee.performClick();
        click(activity, R.id.switchAllowPatientRequest);
        click(activity, R.id.radioPaymentNo);
        // Choosing no payment hides the amount input.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutAmountInput).getVisibility());
        click(activity, R.id.btnSaveChanges);
        assertEquals("Your visit request settings were saved.", snackbarText(activity));

        SettingsVisitRequestActivity again = start(SettingsVisitRequestActivity.class, "token-dana-ames");
        assertTrue(checked(again, R.id.switchAllowPatientRequest));
        assertTrue(checked(again, R.id.radioPaymentNo));
        // After the reload, the fee calculation section is hidden too, since no payment is taken.
        assertEquals(View.GONE, again.findViewById(R.id.layoutCalculatedData).getVisibility());
        ListView rows = again.findViewById(R.id.lvRelIDSList);
        for (int i = 0; i < 3; i++) {
            // Rows 0 and 1 are checked and row 2 is not: row 0 was already checked, and row 1 was
            // just added.
            assertEquals(i < 2, ((CompoundButton) rows.getAdapter().getView(i, null, rows)).isChecked());
        }
    }
}
