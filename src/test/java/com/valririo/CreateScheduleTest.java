/*
 * Tests the screen that creates a visit from a patient's visit request. fromRequest builds the
 * intent from the first request in the server data, after a sign-in token has been stored. The
 * tests then check which fields come prefilled and locked, and that providers load. They also
 * cover the conflict check that runs only for a single provider, the order of form checks, the
 * visit the server stores, and the organisation setting that hides the schedule button. Days and
 * times are set through tapDay and pickTime from RescheduleTest, and day28 keeps the chosen date
 * inside whatever month the calendar shows.
 */
package com.valririo;

import static com.valririo.RescheduleTest.pickTime;
import static com.valririo.RescheduleTest.tapDay;
import static com.valririo.VisitDetailTest.open;
import static com.valririo.VisitDetailTest.shown;
import static com.valririo.VisitDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valririo.activity.CreateScheduleActivity;
import com.valririo.resp.RequestVisitData;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubserver.StubServer;

public class CreateScheduleTest extends AppTestBase {

    @Before
    public void signIn() {
        // JUnit runs the base class's startServer first, so the server is up; the token must be
        // stored before any activity is built in the test.
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "token-dana-ames");
    }

    /** The screen as the requests list opens it for the first request. */
    private CreateScheduleActivity fromRequest() {
        // The request is parsed by Gson from the server's current JSON, so changes a test makes to
        // that data before calling fromRequest reach the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateScheduleActivity.class)
                .putExtra("isFromRequestVisit", true)
                .putExtra("requestVisitData", new Gson().fromJson(server.list("visit_requests").get(0), RequestVisitData.class));
        return open(CreateScheduleActivity.class, intent);
    }

    private static void tapProvider(Activity activity, int index) {
        ListView list = activity.findViewById(R.id.lvProvider);
        // getView with a null convertView builds a new row, and performClick fires that row's own
        // click handler rather than a ListView item click.
        list.getAdapter().getView(index, null, list).performClick();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** The 28th of the month the calendar shows, as the server writes a day. */
    private static Calendar day28(Activity activity) {
        // Starts from the date the CalendarView shows and changes only the day; every month has a
        // 28th, so set never rolls into the next month.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(((android.widget.CalendarView) activity.findViewById(R.id.calendarView)).getDate());
        day.set(Calendar.DAY_OF_MONTH, 28);
        return day;
    }

    private static String month(Calendar day) {
        // Formatted in the default locale because tapDay matches this name against the calendar's
        // day descriptions.
        return new SimpleDateFormat("MMMM", Locale.getDefault()).format(day.getTime());
    }

    @Test
    public void requestFillsAndLocksPatientAndLoadsProviders() {
        CreateScheduleActivity activity = fromRequest();
        assertEquals("Sofia Rossi", text(activity, R.id.etName));
        assertEquals("sofia.rossi@mail.example", text(activity, R.id.etEmail));
        assertEquals("+1 555 0177", text(activity, R.id.etPhone));
        assertFalse(activity.findViewById(R.id.etName).isEnabled());
        assertFalse(activity.findViewById(R.id.etEmail).isEnabled());
        assertFalse(activity.findViewById(R.id.etPhone).isEnabled());
        assertTrue(activity.findViewById(R.id.etMessage).isEnabled());
        // The organisation's message to the patient takes the place of the request's text.
        assertEquals("Please join the call five minutes early.", text(activity, R.id.etMessage));
        // The expected text uses the same Utils formatter as the screen, so the assertion does not
        // depend on the display format.
        assertEquals(activity.getString(R.string.create_schedule_preferred_time,
                Utils.getVisitRequestDisplayDateFormat("2027-01-12 09:00:00", "2027-01-12 12:00:00")), text(activity, R.id.tvPtPreferableDateTimeMsg));
        assertTrue(shown(activity, R.id.tvPtPreferableDateTimeMsg));
        assertEquals(3, ((ListView) activity.findViewById(R.id.lvProvider)).getAdapter().getCount());
        assertTrue(shown(activity, R.id.btnScheduleVisit));
    }

    @Test
    public void dayAndTimeRunTheConflictCheckForOneProvider() {
        CreateScheduleActivity activity = fromRequest();
        Calendar day = day28(activity);
        // The visit object is changed in place, so the server reports that provider busy at 10:30
        // on the chosen day.
        JsonObject busy = StubServer.find(server.list("visits"), "provider_code", "V-1001");
        busy.addProperty("visit_on", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " 10:30:00");

        tapDay(activity, month(day), 28);
        // At 10:40 the time is ten minutes after the busy 10:30 visit and is reported; at 11:00 it
        // is thirty minutes after and is not.
        pickTime(activity, 10, 40);
        assertTrue(text(activity, R.id.tvDisplayTime).startsWith("10:40"));
        assertEquals("Dr. Dana Ames already has a visit at " + Utils.getConflictDisplayDateFormat(busy.get("visit_on").getAsString()) + ".",
                text(activity, R.id.tvConflictErrorMsg));

        pickTime(activity, 11, 0);
        assertFalse(shown(activity, R.id.tvConflictErrorMsg));

        // With two providers there is no conflict check.
        tapProvider(activity, 1);
        pickTime(activity, 10, 40);
        assertFalse(shown(activity, R.id.tvConflictErrorMsg));

        // "Now" goes back to today (tomorrow in the last minutes of a day).
        click(activity, R.id.btnSetTimeNow);
        // Integer division truncates the millisecond difference to whole days, so a time later
        // today gives 0 and one on the next day gives 1.
        long days = (((android.widget.CalendarView) activity.findViewById(R.id.calendarView)).getDate() - System.currentTimeMillis()) / 3600000 / 24;
        assertTrue(days == 0 || days == 1);
    }

    @Test
    public void scheduleChecksFormThenCreatesVisitFromRequest() {
        CreateScheduleActivity activity = fromRequest();
        Calendar day = day28(activity);
        tapDay(activity, month(day), 28);
        pickTime(activity, 14, 0);

        // One provider starts selected; tapping row 0 leaves none, and the error order below shows
        // the provider check runs before the empty-name check, then the email check.
        tapProvider(activity, 0);
        type(activity, R.id.etName, "");
        click(activity, R.id.btnScheduleVisit);
        assertEquals(activity.getString(R.string.create_schedule_error_select_provider), snackbarText(activity));
        tapProvider(activity, 2);
        click(activity, R.id.btnScheduleVisit);
        assertEquals(activity.getString(R.string.create_schedule_error_enter_name), snackbarText(activity));
        type(activity, R.id.etName, "Sofia Rossi");
        // An address with no dot after the at sign fails the email check.
        type(activity, R.id.etEmail, "sofia.rossi@mail");
        click(activity, R.id.btnScheduleVisit);
        assertEquals(activity.getString(R.string.create_schedule_error_enter_email), snackbarText(activity));
        // The count is unchanged, so no failed check sent a create request.
        assertEquals(5, server.list("visits").size());

        type(activity, R.id.etEmail, "sofia.rossi@mail.example");
        click(activity, R.id.btnScheduleVisit);
        assertEquals("The visit with Sofia Rossi was scheduled.", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Index 5 is the visit the successful schedule appended after the five in the data.
        JsonObject visit = server.list("visits").get(5).getAsJsonObject();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " 14:00:00", visit.get("visit_on").getAsString());
        // Only the provider tapped at row 2 is sent, since the row-0 provider was deselected
        // earlier.
        assertEquals("[103]", visit.get("providers").toString());
        assertEquals("Please join the call five minutes early.", visit.get("additional_info").getAsString());
        // The request's attached files are carried over to the new visit.
        assertEquals("Chest X-ray.pdf", visit.getAsJsonArray("files").get(0).getAsJsonObject().get("name").getAsString());
        assertTrue("the request is taken off the list", server.list("visit_requests").isEmpty());
    }

    @Test
    public void organisationThatMayNotScheduleHidesTheButton() {
        // Changed before the screen opens, so its first load already sees scheduling as not
        // allowed along with the organisation's message.
        server.list("organizations").get(0).getAsJsonObject().addProperty("can_schedule", false);
        server.list("organizations").get(0).getAsJsonObject().addProperty("message", "Scheduling is paused for your organization.");
        CreateScheduleActivity activity = fromRequest();
        assertEquals("Scheduling is paused for your organization.", text(activity, R.id.tvCanScheduleAppomntErrorMsg));
        assertTrue(shown(activity, R.id.tvCanScheduleAppomntErrorMsg));
        assertFalse(shown(activity, R.id.btnScheduleVisit));
    }
}
