/*
 * Robolectric tests for the Settings tab of the main screen: row navigation, rows dimmed by
 * permissions, the fingerprint switch, the support link, and log out. No token is stored up front.
 * Instead, signIn drives the real sign-in screen against the stub server, and settingsTab builds
 * MainActivity from the intent sign-in started and then picks the Settings tab. Each test works
 * through that same order. To change what the tab shows, a test edits the server's account record
 * before signing in. Outcomes are read from the activity intents that Robolectric records.
 */
package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valririo.activity.DocumentViewActivity;
import com.valririo.activity.MainActivity;
import com.valririo.activity.SettingsFinanceActivity;
import com.valririo.activity.SettingsOrganizationActivity;
import com.valririo.activity.SettingsPersonnelListActivity;
import com.valririo.activity.SettingsScheduleVisitActivity;
import com.valririo.activity.SettingsUserActivity;
import com.valririo.activity.SettingsUserPatientFormsActivity;
import com.valririo.activity.SettingsVisitRequestActivity;
import com.valririo.activity.SignInActivity;
import com.valririo.fregment.SettingsFragment;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import stubserver.StubServer;

public class SettingsTabTest extends AppTestBase {

    /**
     * ROWS and SCREENS are parallel: the row at index i must start the activity at index i, and
     * both loops below rely on that order.
     */
    private static final int[] ROWS = {R.id.llUserSettings, R.id.llOrganization, R.id.llPersonnel, R.id.llRequestVisitSetting,
            R.id.llScheduleVisitSetting, R.id.llFinance, R.id.llUserPatientForms};
    private static final Class<?>[] SCREENS = {SettingsUserActivity.class, SettingsOrganizationActivity.class,
            SettingsPersonnelListActivity.class, SettingsVisitRequestActivity.class, SettingsScheduleVisitActivity.class,
            SettingsFinanceActivity.class, SettingsUserPatientFormsActivity.class};

    /** Starts the app and signs in; the sign-in screen is left as it is after the tap. */
    private SignInActivity signIn(String email, String password) {
        // The screen is built through its full lifecycle and settled before any typing; the
        // returned activity still holds the intent it started, if there was one.
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        settle();
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        click(activity, R.id.btnSignIn);
        return activity;
    }

    /** Opens the main screen that sign-in started, and its Settings tab. */
    private static MainActivity settingsTab(SignInActivity signIn) {
        // The intent that sign-in recorded is checked to target MainActivity, and MainActivity is
        // then built with it, so it gets the extras sign-in passed along.
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Tapping the Settings tab puts SettingsFragment into the container, which
        // rowsOpenTheirScreens checks.
        click(main, R.id.tvTabSettings);
        return main;
    }

    private MainActivity settingsTab() {
        // These credentials match the account seeded on the stub server.
        return settingsTab(signIn("dana.ames@clinic.example", "Provider#1"));
    }

    private JsonObject dana() {
        // Finds the account in the server's accounts list by email; the tests edit this object to
        // change what later requests return.
        return StubServer.find(server.list("accounts"), "email", "dana.ames@clinic.example");
    }

    private static String started(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each call sees only what was
        // started since the last call; null means nothing was started.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() {
        MainActivity main = settingsTab();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof SettingsFragment);
        // The departments row stays hidden for this account.
        assertEquals(View.GONE, main.findViewById(R.id.llDepartments).getVisibility());
        for (int i = 0; i < ROWS.length; i++) {
            // An alpha of 1 marks an enabled row, and each click must start exactly its matching
            // screen.
            assertEquals(1f, main.findViewById(ROWS[i]).getAlpha(), 0f);
            click(main, ROWS[i]);
            assertEquals(SCREENS[i].getName(), started(main));
        }
        click(main, R.id.tvTabVisit);
        // Switching to the Visit tab replaces the settings fragment in the same container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof com.valririo.fregment.VisitFragment);
    }

    @Test
    public void sectionsMissingFromPermissionsAreDimmedAndDoNotOpen() {
        // Only two sections are granted by name, so every other row, and Support as well, must
        // show at 0.3 alpha and start nothing.
        JsonArray allowed = new JsonArray();
        allowed.add("User Settings");
        allowed.add("Finance");
        dana().add("settings_permissions", allowed);
        MainActivity main = settingsTab();
        for (int i = 0; i < ROWS.length; i++) {
            boolean open = ROWS[i] == R.id.llUserSettings || ROWS[i] == R.id.llFinance;
            assertEquals(open ? 1f : 0.3f, main.findViewById(ROWS[i]).getAlpha(), 0f);
            click(main, ROWS[i]);
            // For a dimmed row, started returns null, which means the click opened nothing.
            assertEquals(open ? SCREENS[i].getName() : null, started(main));
        }
        // Support is not in ROWS but is still subject to the permission list, so it is dimmed too.
        assertEquals(0.3f, main.findViewById(R.id.llSupport).getAlpha(), 0f);
        click(main, R.id.llSupport);
        assertNull(started(main));

        // An empty list leaves every section open.
        dana().add("settings_permissions", new JsonArray());
        // A new sign-in and a new tab are needed so that the edited record is read again.
        main = settingsTab();
        click(main, R.id.llPersonnel);
        assertEquals(SettingsPersonnelListActivity.class.getName(), started(main));
    }

    @Test
    public void fingerprintSwitchShowsOnlyWithSensorAndStoresChoice() {
        MainActivity main = settingsTab();
        // With no fingerprint sensor, both the switch row and its separator are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.llFingerPrintIDContainer).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.viewSepFingerPrint).getVisibility());

        // Robolectric's fingerprint shadow now reports hardware and one enrolled fingerprint, so
        // the next sign-in sees a usable sensor.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        SignInActivity signIn = signIn("dana.ames@clinic.example", "Provider#1");
        // Once a sensor exists, sign-in shows a dialog; it gets the positive answer before
        // MainActivity is built, and the switch starts checked after that.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        main = settingsTab(signIn);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llFingerPrintIDContainer).getVisibility());
        CompoundButton fingerprint = main.findViewById(R.id.switchFingerPrint);
        assertTrue(fingerprint.isChecked());
        click(main, R.id.switchFingerPrint);
        assertFalse(fingerprint.isChecked());
        // Turning the switch off stores 0 under PREF_FINGER_PRINT, and turning it back on stores
        // 1.
        assertEquals(0, PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT));
        click(main, R.id.switchFingerPrint);
        assertEquals(1, PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT));

        // Any stored value but 1 shows as off.
        PreferenceManager.putValueInt(Constants.PREF_FINGER_PRINT, -1);
        // Leaving the tab and coming back rebuilds its views from the stored value, which is why
        // the switch is looked up again below.
        click(main, R.id.tvTabVisit);
        click(main, R.id.tvTabSettings);
        assertFalse(((CompoundButton) main.findViewById(R.id.switchFingerPrint)).isChecked());
    }

    @Test
    public void supportOpensChatUrlInDocumentViewer() {
        // The server data now holds a support chat URL, which the support request returns.
        server.data.addProperty("support_chat_url", server.getUrl() + "/support/chat");
        MainActivity main = settingsTab();
        click(main, R.id.llSupport);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentViewActivity.class.getName(), next.getComponent().getClassName());
        // Building the viewer with that intent shows the URL reaches its WebView unchanged.
        DocumentViewActivity viewer = Robolectric.buildActivity(DocumentViewActivity.class, next).setup().get();
        assertEquals(server.getUrl() + "/support/chat", shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());

        // A refused request opens nothing and says so.
        dana().addProperty("token", "token-ended");
        click(main, R.id.llSupport);
        assertNull(started(main));
        assertEquals(main.getString(R.string.oops_error_msg), snackbarText(main));
    }

    @Test
    public void leavingTheTabBeforeARequestFailsIsHarmless() {
        MainActivity main = settingsTab();
        // The server is stopped so the support request fails. performClick and
        // executePendingTransactions are used so that nothing waits for the failure before the tab
        // switch, and the late failure must then arrive after the settings fragment is gone.
        server.stop();
        main.findViewById(R.id.llSupport).performClick();
        main.findViewById(R.id.tvTabVisit).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        settle();

        // A second round trip through the tabs must still work after that late failure.
        main.findViewById(R.id.tvTabSettings).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.tvTabVisit).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        settle();
        // The Visit fragment is still in place at the end, which shows the late failure did not
        // disturb the screen.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof com.valririo.fregment.VisitFragment);
    }

    @Test
    public void logOutRemovesTokenAndNameAndOpensSignInAsNewTask() {
        MainActivity main = settingsTab();
        click(main, R.id.tvLogOut);
        assertEquals("", PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN));
        assertEquals("", PreferenceManager.getValue(Constants.PREF_PRO_NAME));
        // Token and name are cleared to empty strings, but the email stays stored.
        assertEquals("dana.ames@clinic.example", PreferenceManager.getValue(Constants.PREF_LOGIN_EMAIL));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly NEW_TASK with CLEAR_TASK, so the task holding MainActivity is
        // cleared and sign-in is its only screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
