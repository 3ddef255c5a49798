/*
 * Robolectric tests for the organization settings screen and the patient-forms screen, run against
 * the inherited stub server. Each test first builds a screen with start, which settles so the data
 * loaded from the server is already in the views. It then changes the views, taps save, and checks
 * the result in three places: the snackbar, a freshly started screen, and the organization record
 * the server holds. The @Before step stores a login token first, so every screen opens as a
 * signed-in user.
 */
package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valririo.activity.DocumentViewActivity;
import com.valririo.activity.SettingsOrganizationActivity;
import com.valririo.activity.SettingsUserPatientFormsActivity;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.StubServer;

public class SettingsOrganizationTest extends AppTestBase {

    /**
     * Ids of the editable organization fields, in the order the tests fill and compare them; the
     * values array in the first test must keep this order and length, since both loops index the
     * two arrays together.
     */
    private static final int[] FIELDS = {R.id.etOrganizationName, R.id.etWebsite, R.id.etPhoneNumber, R.id.etAddressLine1,
            R.id.etAddressLine2, R.id.etCITY, R.id.etState, R.id.etZipCode};

    /**
     * Runs before every test, so each screen sends its requests with a stored login token.
     */
    @Before
    public void signedIn() {
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "token-lee-chen");
    }

    /**
     * setup runs create, start and resume; settle then lets the screen's initial load finish
     * before any test reads a view.
     */
    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    /**
     * Works for EditText too, since it is a TextView, and returns the current contents as a plain
     * string.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the first record of the stub server's organizations list, which the tests treat as the
     * record these screens edit.
     */
    private JsonObject organization() {
        return server.list("organizations").get(0).getAsJsonObject();
    }

    @Test
    public void organizationChangesAreSavedAndShownOnNextLoad() {
        SettingsOrganizationActivity activity = start(SettingsOrganizationActivity.class);
        // These values come from the server's seeded record, which shows the load finished during
        // start.
        assertEquals("Riverside Clinic", text(activity, R.id.etOrganizationName));
        assertEquals("62701", text(activity, R.id.etZipCode));
        // The empty second address line checks that an optional field can be saved blank and reads
        // back blank.
        String[] values = {"Riverside Health", "https://riverside-health.example", "+1 555 0200", "1 Main Street", "",
                "Shelbyville", "IN", "46176"};
        for (int i = 0; i < FIELDS.length; i++) ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        click(activity, R.id.btnSaveChanges);
        assertEquals("The organization settings were saved.", snackbarText(activity));

        // A new instance loads again from the server, so matching values prove the save reached it
        // and did not only stay in the old views.
        SettingsOrganizationActivity again = start(SettingsOrganizationActivity.class);
        for (int i = 0; i < FIELDS.length; i++) assertEquals(values[i], text(again, FIELDS[i]));
    }

    @Test
    public void saveRefusedByTheServerSaysItFailed() {
        SettingsOrganizationActivity activity = start(SettingsOrganizationActivity.class);
        // Every save request now fails with HTTP 500, so the screen must show its generic error
        // text instead of the success message.
        server.override("POST", "/private/organization-settings", r -> {
            throw new StubServer.HttpError(500, "unavailable");
        });
        click(activity, R.id.btnSaveChanges);
        assertEquals(activity.getString(R.string.oops_error_msg), snackbarText(activity));
    }

    @Test
    public void eachRequiredFieldGivesItsMessageWhenEmpty() {
        SettingsOrganizationActivity activity = start(SettingsOrganizationActivity.class);
        // required and messages are parallel arrays: when the field at index i is blank, the
        // message at index i must appear.
        int[] required = {R.id.etOrganizationName, R.id.etPhoneNumber, R.id.etAddressLine1, R.id.etCITY, R.id.etState, R.id.etZipCode};
        int[] messages = {R.string.error_msg_orgname, R.string.error_msg_phoneno_not_valid, R.string.error_msg_enter_address,
                R.string.error_msg_enter_city, R.string.error_msg_enter_state, R.string.error_msg_enter_zipcode};
        ((EditText) activity.findViewById(R.id.etWebsite)).setText("");
        ((EditText) activity.findViewById(R.id.etAddressLine2)).setText("");
        for (int i = 0; i < required.length; i++) {
            String kept = text(activity, required[i]);
            ((EditText) activity.findViewById(required[i])).setText(" ");
            click(activity, R.id.btnSaveChanges);
            assertEquals(activity.getString(messages[i]), snackbarText(activity));
            // Four seconds of main-looper time pass before the next round, so this round's
            // snackbar can go away first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            ((EditText) activity.findViewById(required[i])).setText(kept);
        }
        // None of the refused saves changed the stored organization name.
        assertEquals("Riverside Clinic", organization().get("name").getAsString());
    }

    @Test
    public void pickedLogoIsUploadedAndShown() throws Exception {
        // A size of -1 copies a small real PNG into Downloads, where the file picker can list it.
        SettingsUserTest.download("logo.png", -1);
        SettingsOrganizationActivity activity = start(SettingsOrganizationActivity.class);
        SettingsUserTest.pickFile(activity, "logo.png");
        assertEquals("The logo was uploaded.", snackbarText(activity));
        SettingsUserTest.awaitPicture(activity.findViewById(R.id.ivLogoPic));
        // The stored logo URL points at the stub server, which proves the upload landed there.
        assertTrue(organization().get("logo").getAsString().startsWith(server.getUrl()));
        // A fresh screen must show the logo loaded from the stored URL.
        SettingsOrganizationActivity again = start(SettingsOrganizationActivity.class);
        SettingsUserTest.awaitPicture(again.findViewById(R.id.ivLogoPic));
    }

    private static int checkBox(Activity activity, int id) {
        // Compares the resource id the image was created from, which is how ic_checked and
        // ic_unchecked are told apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the "Preview" part of a form's label and answers the document viewer it starts. */
    private static Intent preview(Activity activity, int label) {
        TextView view = activity.findViewById(label);
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one clickable span may exist, and it must cover the Preview text including its
        // three leading spaces; onClick is then called on that span itself.
        assertEquals(1, links.length);
        assertEquals("   Preview", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(view);
        // The viewer is never built; only the intent that starts it is returned, so the caller can
        // check its extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentViewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void patientFormSwitchesAreSavedAndPreviewsOpenTheirForms() {
        SettingsUserPatientFormsActivity activity = start(SettingsUserPatientFormsActivity.class);
        // Seeded state: the consent form is on and the emergency form is off.
        assertEquals(R.drawable.ic_checked, checkBox(activity, R.id.ivCBV2MDConsentForm));
        assertEquals(R.drawable.ic_unchecked, checkBox(activity, R.id.ivCBEmergency));

        Intent consent = preview(activity, R.id.tvLblV2MDConsentForm);
        // Each preview passes its form's stored URL as docUrl and its display name as docTitle.
        assertEquals(organization().get("consent_form_url").getAsString(), consent.getStringExtra("docUrl"));
        assertEquals("Consent Form", consent.getStringExtra("docTitle"));
        Intent emergency = preview(activity, R.id.tvLblEmergency);
        assertEquals(organization().get("emergency_form_url").getAsString(), emergency.getStringExtra("docUrl"));
        assertEquals("Emergency Form", emergency.getStringExtra("docTitle"));

        // Tapping the consent box turns it off, and tapping the emergency label turns that form
        // on, so the label toggles its row as the box does.
        click(activity, R.id.ivCBV2MDConsentForm);
        click(activity, R.id.tvLblEmergency);
        click(activity, R.id.btnSaveChanges);
        assertEquals("The patient forms were saved.", snackbarText(activity));

        // A fresh load shows the saved switch states swapped.
        SettingsUserPatientFormsActivity again = start(SettingsUserPatientFormsActivity.class);
        assertEquals(R.drawable.ic_unchecked, checkBox(again, R.id.ivCBV2MDConsentForm));
        assertEquals(R.drawable.ic_checked, checkBox(again, R.id.ivCBEmergency));
    }
}
