/*
 * Robolectric tests for the user settings screen: loading and saving profile fields, the
 * speciality and notification choices, form rules and password change, and picture upload. A login
 * token is stored before each test. start builds and settles the activity so the server's answer
 * fills the views, and results are checked through the snackbar, a freshly started screen, or the
 * account record on the stub server. The static helpers pickFile, download and awaitPicture are
 * shared with SettingsOrganizationTest. download must run before the picker opens so the file is
 * listed; pickFile then drives FilePickerActivity and hands its result back; awaitPicture waits
 * for the displayed picture.
 */
package com.valririo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.valririo.activity.MainActivity;
import com.valririo.activity.SettingsUserActivity;
import com.valririo.activity.SignInActivity;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

public class SettingsUserTest extends AppTestBase {

    /**
     * Runs before every test, so the screen loads the account as a signed-in user.
     */
    @Before
    public void signedIn() {
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "token-dana-ames");
    }

    private SettingsUserActivity start() {
        // setup runs the full lifecycle and settle lets the initial load finish, so the fields
        // hold the stored values before a test reads them.
        SettingsUserActivity activity = Robolectric.buildActivity(SettingsUserActivity.class).setup().get();
        settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void setText(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * getChildAt counts only the rows currently laid out, so the requested row must be on screen;
     * the switch is found inside that row.
     */
    private static CompoundButton notificationSwitch(Activity activity, int row) {
        ListView list = activity.findViewById(R.id.lvNotificationTypes);
        return list.getChildAt(row).findViewById(R.id.swSelected);
    }

    private JsonObject dana() {
        // Takes the first record of the server's accounts list, which the tests treat as the
        // signed-in account.
        return server.list("accounts").get(0).getAsJsonObject();
    }

    @Test
    public void changesAreSavedAndShownOnNextLoad() {
        SettingsUserActivity activity = start();
        assertEquals("Dr. Dana Ames", text(activity, R.id.etFullName));
        assertEquals("dana.ames@clinic.example", text(activity, R.id.etEmailAddress));
        assertEquals("Family Medicine", text(activity, R.id.etSpeciality));
        // Seeded state: the first notification type is on and the second is off.
        assertTrue(notificationSwitch(activity, 0).isChecked());
        assertTrue(!notificationSwitch(activity, 1).isChecked());

        setText(activity, R.id.etFullName, "Dr. Dana Ames-Lee");
        setText(activity, R.id.etPhoneNumber, "+1 555 0111");
        // Tapping the speciality field opens a search dialog; the search text "neuro" narrows the
        // list so position 0 is Neurology, and clicking it writes that choice into the field.
        click(activity, R.id.etSpeciality);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etSearch)).setText("neuro");
        ((ListView) dialog.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        assertEquals("Neurology", text(activity, R.id.etSpeciality));
        // Rows 1 and 3 are switched on, while row 0 stays on.
        notificationSwitch(activity, 1).performClick();
        notificationSwitch(activity, 3).performClick();
        click(activity, R.id.btnSaveChanges);
        assertEquals("Your settings were saved.", snackbarText(activity));

        SettingsUserActivity again = start();
        assertEquals("Dr. Dana Ames-Lee", text(again, R.id.etFullName));
        assertEquals("+1 555 0111", text(again, R.id.etPhoneNumber));
        assertEquals("Neurology", text(again, R.id.etSpeciality));
        assertTrue(notificationSwitch(again, 0).isChecked());
        assertTrue(notificationSwitch(again, 1).isChecked());
        assertTrue(notificationSwitch(again, 3).isChecked());
        // After the save, the stored account has enable_2pa set to true, which ties one of the
        // toggled switches to that server field.
        assertTrue(dana().get("enable_2pa").getAsBoolean());
    }

    @Test
    public void noPictureRefusedSaveAndSaveWithoutLoadedSettingsAreShown() {
        // An empty profile picture URL must not stop the rest of the screen from loading.
        dana().addProperty("profile_picture", "");
        SettingsUserActivity activity = start();
        assertEquals("Dr. Dana Ames", text(activity, R.id.etFullName));
        assertEquals("Family Medicine", text(activity, R.id.etSpeciality));
        assertTrue(notificationSwitch(activity, 0).isChecked());

        // Every save request now fails with HTTP 500, so the generic error text is expected.
        server.override("POST", "/private/user-settings", r -> {
            throw new StubServer.HttpError(500, "Server error");
        });
        click(activity, R.id.btnSaveChanges);
        assertEquals(activity.getString(R.string.oops_error_msg), snackbarText(activity));

        // With the server stopped, the new screen loads nothing; a save must then end with the
        // spinner hidden and the generic error shown.
        server.stop();
        activity = start();
        setText(activity, R.id.etFullName, "Dr. Dana Ames");
        setText(activity, R.id.etPhoneNumber, "+1 555 0100");
        // Four seconds pass before the save, so the snackbar checked next is the one this save
        // produces.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        click(activity, R.id.btnSaveChanges);
        assertFalse(spinnerShowing());
        assertEquals(activity.getString(R.string.oops_error_msg), snackbarText(activity));
    }

    @Test
    public void formRulesThenPasswordChangeNeedsTheNewPasswordToSignIn() {
        SettingsUserActivity activity = start();
        // Each row holds name, phone, old password, new password and confirm password, followed by
        // the expected snackbar. Each row clears the fault of the row before it, so the message
        // shows which rule failed first; for example, "newpass" fails the new-password rule while
        // "New#pass1" passes it. The wrong-old-password message is literal text, not a string
        // resource.
        String[][] steps = {
                {"", "+1 555 0100", "", "", "", activity.getString(R.string.settings_user_error_name)},
                {"Dana", " ", "", "", "", activity.getString(R.string.settings_user_error_phone)},
                {"Dana", "+1 555 0100", "", "", "New#pass1", activity.getString(R.string.settings_user_error_old_psw)},
                {"Dana", "+1 555 0100", "Provider#1", "newpass", "newpass", activity.getString(R.string.settings_user_error_new_psw)},
                {"Dana", "+1 555 0100", "Provider#1", "New#pass1", "New#pass2", activity.getString(R.string.settings_user_error_psw_mismatch)},
                {"Dana", "+1 555 0100", "Wrong#pass1", "New#pass1", "New#pass1", "The old password is not correct."},
                {"Dana", "+1 555 0100", "Provider#1", "New#pass1", "New#pass1", "Your settings were saved."},
        };
        for (String[] step : steps) {
            setText(activity, R.id.etFullName, step[0]);
            setText(activity, R.id.etPhoneNumber, step[1]);
            setText(activity, R.id.etOldPassword, step[2]);
            setText(activity, R.id.etNewPassword, step[3]);
            setText(activity, R.id.etConfirmPassword, step[4]);
            click(activity, R.id.btnSaveChanges);
            assertEquals(step[5], snackbarText(activity));
            // The clock moves on between rows, so each check reads only the snackbar of its own
            // save.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        // After the successful change, the old password field is empty again.
        assertEquals("", text(activity, R.id.etOldPassword));

        // Clearing the token opens sign-in signed out; the old password must now be refused and
        // only the new one accepted.
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        settle();
        setText(signIn, R.id.etEmail, "dana.ames@clinic.example");
        setText(signIn, R.id.etPassword, "Provider#1");
        click(signIn, R.id.btnSignIn);
        assertEquals("The email or password is not correct.", snackbarText(signIn));
        setText(signIn, R.id.etPassword, "New#pass1");
        click(signIn, R.id.btnSignIn);
        assertEquals(MainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks a file of the Downloads folder through the file picker and hands the result back. */
    static void pickFile(Activity activity, String name) {
        // The choose button starts the picker for a result, and its intent is reused to build
        // FilePickerActivity.
        click(activity, R.id.btnChoosePhoto);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        // The picker's list is the first child of the content view. The loop keeps the last row
        // whose item equals the name; if nothing matches, row stays -1.
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        int row = -1;
        for (int i = 0; i < files.getCount(); i++) {
            if (name.equals(files.getItemAtPosition(i))) row = i;
        }
        files.performItemClick(null, row, row);
        // The picker's result code and intent are delivered back to the calling activity, and
        // settle lets the upload that follows finish.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    static File download(String name, long size) throws Exception {
        // Files go into the public Downloads folder, which is where pickFile finds them in the
        // picker.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, name);
        // A negative size copies the app's ic_checked.png so the file is a real image; otherwise
        // setLength makes a file of exactly size bytes.
        if (size < 0) {
            Files.copy(new File("src/main/res/drawable/ic_checked.png").toPath(), file.toPath());
        } else {
            try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
                f.setLength(size);
            }
        }
        return file;
    }

    /**
     * Waits until Picasso has put a loaded picture into the view. The clock moves on as it waits:
     * Picasso hands finished pictures on in delayed batches.
     */
    static void awaitPicture(ImageView view) throws InterruptedException {
        // The wait gives up after sixty seconds of real time. Each pass sleeps 20 ms for
        // background work and then advances the main looper by 50 ms so delayed batches are
        // delivered. The assert after the loop fails the test on timeout.
        long end = System.currentTimeMillis() + 60000;
        while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void pickedPictureIsUploadedAndShownAndTooLargeOneIsRefused() throws Exception {
        File picture = download("photo.png", -1);
        // One byte over UPLOAD_FILE_LIMIT, so the screen must refuse this file.
        download("scan.jpg", Constants.UPLOAD_FILE_LIMIT + 1);
        SettingsUserActivity activity = start();

        pickFile(activity, "photo.png");
        assertEquals("Your picture was uploaded.", snackbarText(activity));
        String url = dana().get("profile_picture").getAsString();
        // The stored URL is downloaded and compared byte for byte with the local file, which
        // proves the exact file was uploaded.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
        awaitPicture(activity.findViewById(R.id.ivProfilePic));
        // Four seconds pass so the upload snackbar is gone before the next pick is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        pickFile(activity, "scan.jpg");
        assertEquals(activity.getString(R.string.error_photo_upload_limit), snackbarText(activity));
        // The refused file never replaced the stored picture URL.
        assertEquals(url, dana().get("profile_picture").getAsString());
    }
}
