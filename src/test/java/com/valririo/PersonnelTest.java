/*
 * Tests the personnel list, edit and add screens against the server's personnel data. openList
 * stores a token, opens the list and waits for its request. rows lays out the RecyclerView at a
 * fixed size so its row views exist, then reads each row's visible texts. openRow and returnResult
 * follow the list's navigation: a click records a started intent, the test builds the child screen
 * from it, and then hands the child's result code back so the list reloads. Role checkboxes are
 * read from the drawable resource their icon was created from.
 */
package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valririo.activity.SettingsPersonnelAddNewActivity;
import com.valririo.activity.SettingsPersonnelEditActivity;
import com.valririo.activity.SettingsPersonnelListActivity;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class PersonnelTest extends AppTestBase {

    /**
     * The token is stored before the activity is built, so the list's first request is made as
     * that account, as the differing lists for two tokens show.
     */
    private SettingsPersonnelListActivity openList(String token) {
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, token);
        SettingsPersonnelListActivity list = Robolectric.buildActivity(SettingsPersonnelListActivity.class).setup().get();
        settle();
        return list;
    }

    /** Each row's texts that show, joined by " | ". */
    private static List<String> rows(SettingsPersonnelListActivity list) {
        RecyclerView rv = list.findViewById(R.id.rvPersonnel);
        // Without a measure and layout pass the RecyclerView has no child views; rows below 4000
        // px would not be laid out and would be missed.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(rv.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Only VISIBLE TextViews count, so a hidden label such as the pending tag drops out of the
        // row; Buttons are TextViews and are included, and a visible view inside a hidden parent
        // still counts.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Clicks the row at this place and opens the screen it starts, or returns null. */
    private static SettingsPersonnelEditActivity openRow(SettingsPersonnelListActivity list, int row) {
        // Called for its layout side effect only, so that getChildAt(row) returns a row view.
        rows(list);
        ((RecyclerView) list.findViewById(R.id.rvPersonnel)).getChildAt(row).performClick();
        settle();
        // Peeking leaves the intent recorded; null means the click started no screen.
        Intent next = shadowOf(list).peekNextStartedActivity();
        if (next == null) return null;
        return Robolectric.buildActivity(SettingsPersonnelEditActivity.class, next).setup().get();
    }

    /** Hands the child screen's result back to the list, as the system does, and waits for its reload. */
    private static void returnResult(SettingsPersonnelListActivity list, Activity child) {
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // Only the result code is passed, with null data; settle then waits for the reload the
        // list makes on receiving it.
        shadowOf(list).receiveResult(started.intent, shadowOf(child).getResultCode(), null);
        settle();
    }

    private static boolean checked(Activity activity, int id) {
        // Compares the resource id the drawable was created from, so a drawable not created from a
        // resource reads as unchecked.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.ic_checked;
    }

    private JsonObject person(String email) {
        return StubServer.find(server.list("personnel"), "email", email);
    }

    @Test
    public void listShowsOrganizationPersonnelOrEmptyView() {
        SettingsPersonnelListActivity list = openList("token-dana-ames");
        // The third row's extra Pending text marks a person who has not accepted the invitation
        // yet.
        assertEquals(List.of("Dr. Dana Ames | dana.ames@clinic.example | Admin, Provider",
                "Maria Lopez | maria.lopez@clinic.example | Provider",
                "Sam Patel | Pending | sam.patel@clinic.example | Scheduling Coordinator"), rows(list));
        assertEquals(View.GONE, list.findViewById(R.id.tvEmptyView).getVisibility());
        // The signed-in person's own entry cannot be changed, so it opens nothing.
        assertNull(openRow(list, 0));

        // The second account is moved out of the first account's organisation, so the list for
        // that account finds nobody.
        server.data.getAsJsonArray("accounts").get(1).getAsJsonObject().addProperty("organization", "Harbor Health");
        list = openList("token-lee-chen");
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvEmptyView).getVisibility());
        assertEquals(List.of(), rows(list));
    }

    @Test
    public void failedListRequestClosesTheSpinner() {
        // With the server stopped before the list opens, the request fails to connect, and the
        // spinner must still be dismissed.
        server.stop();
        SettingsPersonnelListActivity list = openList("token-dana-ames");
        assertFalse(spinnerShowing());
        assertEquals(list.getString(R.string.error_request_failed), snackbarText(list));
    }

    @Test
    public void editTogglesRolesAndSavesThem() {
        SettingsPersonnelListActivity list = openList("token-dana-ames");
        SettingsPersonnelEditActivity edit = openRow(list, 1);
        assertEquals("Maria Lopez", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
        assertEquals("+1 555 0123", ((EditText) edit.findViewById(R.id.etPhone)).getText().toString());
        assertEquals("Save Changes", ((Button) edit.findViewById(R.id.btnSaveChanges)).getText().toString());
        assertTrue(checked(edit, R.id.ivCBProvider));
        assertFalse(checked(edit, R.id.ivCBAdministrator));

        // The row container, the label alone and the row again each toggle one role, leaving
        // administrator and scheduling on and provider off.
        click(edit, R.id.llAdministrator);
        click(edit, R.id.tvLblProvider);
        click(edit, R.id.llScheduling);
        assertTrue(checked(edit, R.id.ivCBAdministrator));
        assertFalse(checked(edit, R.id.ivCBProvider));
        ((EditText) edit.findViewById(R.id.etName)).setText("Maria Lopez-Grant");
        click(edit, R.id.btnSaveChanges);
        assertEquals("The changes were saved.", snackbarText(edit));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // After the RESULT_OK reload, row 1 shows the saved name and the two roles now set.
        returnResult(list, edit);
        assertEquals("Maria Lopez-Grant | maria.lopez@clinic.example | Admin, Scheduling Coordinator", rows(list).get(1));
    }

    @Test
    public void pendingPersonKeepsRolesAndResendsInvitation() {
        SettingsPersonnelEditActivity edit = openRow(openList("token-dana-ames"), 2);
        assertEquals("Resend", ((Button) edit.findViewById(R.id.btnSaveChanges)).getText().toString());
        // For a pending person the fields are locked, and clicking a role row leaves the role
        // unchanged.
        assertFalse(edit.findViewById(R.id.etName).isEnabled());
        click(edit, R.id.llProvider);
        assertFalse(checked(edit, R.id.ivCBProvider));

        click(edit, R.id.btnSaveChanges);
        assertEquals("The invitation was sent again to sam.patel@clinic.example.", snackbarText(edit));
        // One resend brings the server's counter to 2.
        assertEquals(2, person("sam.patel@clinic.example").get("invitations_sent").getAsInt());
    }

    @Test
    public void deleteAsksFirstThenRemovesThePerson() {
        SettingsPersonnelListActivity list = openList("token-dana-ames");
        SettingsPersonnelEditActivity edit = openRow(list, 1);
        click(edit, R.id.tvDeletePersonnel);
        assertEquals(edit.getString(R.string.personnel_msg_ask_for_delete), dialogMessage());
        // The negative button only closes the dialog: the screen stays open and nothing is
        // deleted.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(edit.isFinishing());

        click(edit, R.id.tvDeletePersonnel);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        assertNull(person("maria.lopez@clinic.example"));
        returnResult(list, edit);
        // Three rows before, one removed.
        assertEquals(2, rows(list).size());
        assertFalse(String.join("\n", rows(list)).contains("Maria Lopez"));
    }

    @Test
    public void addInvitesNewPersonAndRefusesTakenEmail() {
        SettingsPersonnelListActivity list = openList("token-dana-ames");
        click(list, R.id.tvNewPersonnel);
        Intent next = shadowOf(list).peekNextStartedActivityForResult().intent;
        // The list starts the add screen for a result, and this request code is what it uses.
        assertEquals(7777, shadowOf(list).peekNextStartedActivityForResult().requestCode);
        SettingsPersonnelAddNewActivity add = Robolectric.buildActivity(SettingsPersonnelAddNewActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.etName)).setText("Ola Berg");
        ((EditText) add.findViewById(R.id.etEmail)).setText("maria.lopez@clinic.example");
        click(add, R.id.llProvider);
        click(add, R.id.btnAddPersonnel);
        // The server refuses an email that is already in the organisation, and the screen stays
        // open for a correction.
        assertEquals("A person with this email is already in your organization.", snackbarText(add));
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.etEmail)).setText("ola.berg@clinic.example");
        click(add, R.id.btnAddPersonnel);
        assertTrue(add.isFinishing());
        returnResult(list, add);
        // The new person is appended as the fourth row, pending, with the one role chosen.
        assertEquals("Ola Berg | Pending | ola.berg@clinic.example | Provider", rows(list).get(3));
    }

    @Test
    public void infoIconsExplainEachRole() {
        SettingsPersonnelEditActivity edit = openRow(openList("token-dana-ames"), 1);
        SettingsPersonnelAddNewActivity add = Robolectric.buildActivity(SettingsPersonnelAddNewActivity.class).setup().get();
        int[][] icons = {{R.id.ivInfoAdministrator, R.string.personnel_info_administrator},
                {R.id.ivInfoProvider, R.string.personnel_info_provider}, {R.id.ivInfoScheduling, R.string.personnel_info_scheduling}};
        // Both screens have the same three info icons, and each dialog is closed with its positive
        // button before the next click, so getLatestDialog always returns the dialog just opened.
        for (Activity activity : new Activity[]{edit, add}) {
            for (int[] icon : icons) {
                click(activity, icon[0]);
                assertEquals(activity.getString(icon[1]), dialogMessage());
                clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            }
        }
        // Opening the info dialogs does not toggle the role checkboxes beside them.
        assertFalse(checked(add, R.id.ivCBAdministrator));
    }
}
