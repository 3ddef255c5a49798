/*
 * Tests rescheduling a visit from its detail screen. The reschedule screen shows the patient and
 * provider, reports a conflicting time when there is one provider, and saves the new time. Once
 * the detail screen receives the RESULT_OK, it closes itself with the same result. The file also
 * provides pickTime and tapDay, used by CreateScheduleTest, which set a time through the dialog
 * that the time row opens, and a day through the CalendarView's accessibility nodes.
 */
package com.valririo;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valririo.activity.RescheduleActivity;
import com.valririo.activity.VisitDetailActivity;
import com.valririo.resp.PatientInfo;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class RescheduleTest extends AppTestBase {

    @Before
    public void signIn() {
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "token-dana-ames");
    }

    private JsonObject visit(String code) {
        return StubServer.find(server.list("visits"), "provider_code", code);
    }

    private VisitDetailActivity detail(String code) {
        // The visit's server JSON is parsed into PatientInfo and handed over together with the
        // isFromUpComing flag.
        return open(VisitDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), VisitDetailActivity.class)
                .putExtra("patientInfo", new Gson().fromJson(visit(code), PatientInfo.class))
                .putExtra("isFromUpComing", true));
    }

    /** Picks a time in the time picker that the time row opens. */
    static void pickTime(Activity activity, int hour, int minute) {
        click(activity, R.id.llTimeContainer);
        // Takes the first TimePicker found in a pre-order walk of the newest dialog's views.
        TimePicker picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePicker.class);
        picker.setHour(hour);
        picker.setMinute(minute);
        // The positive button confirms the time, and clickDialogButton then waits for any request
        // the change sends.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps a day of the month the calendar shows, as a user (or a screen reader) does. */
    static void tapDay(Activity activity, String monthName, int day) {
        tapDay(activity.findViewById(R.id.calendarView), monthName, day);
    }

    static void tapDay(View calendar, String monthName, int day) {
        // Day cells are virtual views inside the framework's SimpleMonthView, matched by simple
        // class name; the day number is used as the virtual view id, and the content description
        // check picks the right month when several months are built.
        for (View month : all(calendar, new java.util.ArrayList<>())) {
            AccessibilityNodeProvider days = month.getAccessibilityNodeProvider();
            if (days == null || !month.getClass().getSimpleName().equals("SimpleMonthView")) continue;
            AccessibilityNodeInfo info = days.createAccessibilityNodeInfo(day);
            if (info != null && String.valueOf(info.getContentDescription()).contains(monthName)) {
                days.performAction(day, AccessibilityNodeInfo.ACTION_CLICK, null);
                settle();
                return;
            }
        }
        // Reached when no built month view describes that day with the given month name.
        throw new AssertionError("no " + monthName + " on the calendar");
    }

    /**
     * Collects the root and then its descendants in pre-order.
     */
    private static java.util.List<View> all(View view, java.util.List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static <T> T find(View root, Class<T> type) {
        for (View view : all(root, new java.util.ArrayList<>())) {
            if (type.isInstance(view)) return type.cast(view);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void rescheduleChecksConflictsSavesAndClosesDetail() {
        VisitDetailActivity detail = detail("V-1001");
        click(detail, R.id.tvReschedule);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        RescheduleActivity activity = open(RescheduleActivity.class, intent);
        assertEquals("Maria Lopez", text(activity, R.id.tvPatientName));
        assertEquals("Dr. Dana Ames", text(activity, R.id.tvDoctorName));
        // The visit's own time does not count as a conflict with itself.
        assertFalse("the visit's own time is free", shown(activity, R.id.tvConflictErrorMsg));

        // The picked 10:47 is shown and later saved as 10:45, so the screen adjusts the minutes;
        // the conflicting visit is the same provider's 11:00 visit on that day.
        pickTime(activity, 10, 47);
        assertTrue(text(activity, R.id.tvDisplayTime).startsWith("10:45"));
        assertEquals("Dr. Dana Ames already has a visit at " + Utils.getConflictDisplayDateFormat("2027-01-11 11:00:00") + ".",
                text(activity, R.id.tvConflictErrorMsg));
        assertTrue(shown(activity, R.id.tvConflictErrorMsg));

        // Moving to the 12th of the month takes the time off that busy day and clears the warning.
        tapDay(activity, "January", 12);
        assertFalse(shown(activity, R.id.tvConflictErrorMsg));

        click(activity, R.id.btnScheduleVisit);
        assertEquals("The visit was rescheduled.", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2027-01-12 10:45:00", visit("V-1001").get("visit_on").getAsString());

        // The detail screen gets the result as the system would deliver it, and then finishes with
        // RESULT_OK itself.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void noConflictCheckWithSeveralProviders() {
        VisitDetailActivity detail = detail("V-1001");
        ListView providers = detail.findViewById(R.id.lvProviders);
        // Clicking another provider row on the detail screen adds a provider, so the reschedule
        // screen has several and skips the conflict check.
        providers.getAdapter().getView(2, null, providers).performClick();
        click(detail, R.id.tvReschedule);
        RescheduleActivity activity = open(RescheduleActivity.class, shadowOf(detail).getNextStartedActivity());
        pickTime(activity, 10, 45);
        assertFalse(shown(activity, R.id.tvConflictErrorMsg));
    }
}
