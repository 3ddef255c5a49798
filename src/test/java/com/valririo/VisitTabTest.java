/*
 * Drives the main screen's Visit tab after a real sign-in against the stub server. start submits
 * the sign-in form and opens MainActivity from the intent sign-in started. page reaches the
 * Upcoming and Requests pages as child fragments of VisitFragment. Tests page through lists, let
 * the upcoming refresh timer fire by advancing the main Looper, and open detail, join, schedule,
 * filter and past-visit screens from rows. They then hand RESULT_OK back with resultOk to check
 * that the lists reload. Server data is changed in place between steps, so each check shows what
 * the screen fetched after that change.
 */
package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valririo.activity.CreateScheduleActivity;
import com.valririo.activity.FilterSearchActivity;
import com.valririo.activity.LandingPageActivity;
import com.valririo.activity.MainActivity;
import com.valririo.activity.PastVisitListActivity;
import com.valririo.activity.SignInActivity;
import com.valririo.activity.VisitDetailActivity;
import com.valririo.resp.PastVisitData;
import com.valririo.resp.PatientInfo;
import com.valririo.resp.RequestVisitData;
import com.valririo.twilio.VideoActivity;
import com.valririo.fregment.RequestsFragment;
import com.valririo.fregment.SettingsFragment;
import com.valririo.fregment.UpcomingFragment;
import com.valririo.fregment.VisitFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

public class VisitTabTest extends AppTestBase {

    /** Signs in as Dana Ames and opens the main screen, which shows the Visit tab. */
    private MainActivity start() {
        // Fills and submits the real sign-in form with the stub account. MainActivity is built
        // from the intent SignInActivity started, so it gets the same extras as after a real
        // sign-in.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        settle();
        ((EditText) signIn.findViewById(R.id.etEmail)).setText("dana.ames@clinic.example");
        ((EditText) signIn.findViewById(R.id.etPassword)).setText("Provider#1");
        click(signIn, R.id.btnSignIn);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
        settle();
        return main;
    }

    private static VisitFragment visitTab(MainActivity main) {
        // The Visit tab is whatever fragment sits in flContainer. The cast fails if another tab is
        // current.
        return (VisitFragment) main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    /** The view of the Visit tab's page of this type. */
    static View page(MainActivity main, Class<? extends Fragment> type) {
        // Returns the first child fragment of the type. A missing page fails the test instead of
        // returning null.
        for (Fragment f : visitTab(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The patient names of a list's rows, in order. */
    private static List<String> names(View page, int listId) {
        // Reads attached children, not the adapter, so it lists only rows actually laid out on
        // screen, in layout order.
        RecyclerView list = page.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvPatientName)).getText().toString());
        }
        return names;
    }

    private static void tap(View view, int id) {
        // Settles after the click so the reply to any request the click sent is shown before the
        // next check.
        view.findViewById(id).performClick();
        settle();
    }

    private static boolean shown(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private JsonObject visit(String code) {
        return StubServer.find(server.list("visits"), "provider_code", code);
    }

    /** Taps a row of a list, or its button. */
    private static void tapRow(View page, int listId, int index, boolean button) {
        // getChildAt counts laid-out rows. With button set, the click goes to the row's tvAction,
        // which starts a different screen than the row itself.
        View row = ((RecyclerView) page.findViewById(listId)).getChildAt(index);
        (button ? row.findViewById(R.id.tvAction) : row).performClick();
        settle();
    }

    /** The screen a screen started last, which must be of this type, as it opens. */
    private static <T extends Activity> T next(Activity from, Class<T> type, Intent[] intent) {
        // Takes the next started intent, checks its target class and opens that screen. The intent
        // is passed back in the one-element array so the caller can hand it to resultOk or reopen
        // it.
        intent[0] = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return VisitDetailTest.open(type, intent[0]);
    }

    /** Hands a finished screen's RESULT_OK back to the main screen, as the system does. */
    private static void resultOk(MainActivity main, Intent intent) {
        // Robolectric matches the result to the request the main screen started with this intent,
        // so it must be the intent that next captured. The null data means no extras come back.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
    }

    /** Three requests, two pages: Sofia Rossi's, then Tom Baker's and Grace Kim's, a day apart. */
    private void threeRequests() {
        // Each copy clones the first request and keeps its other fields. The uuid and day come
        // from the list size n before adding: the first copy gets R-2002 and day digit 3, the
        // second R-2003 and digit 4. The day stays valid only while 2 + n is a single digit.
        for (String name : new String[]{"Tom Baker", "Grace Kim"}) {
            JsonObject request = server.list("visit_requests").get(0).getAsJsonObject().deepCopy();
            int n = server.list("visit_requests").size();
            request.addProperty("visit_req_uuid", "R-200" + (n + 1));
            request.getAsJsonObject("patient").addProperty("name", name);
            request.addProperty("start_time1", "2027-01-1" + (2 + n) + " 09:00:00");
            request.addProperty("end_time1", "2027-01-1" + (2 + n) + " 12:00:00");
            server.list("visit_requests").add(request);
        }
    }

    @Test
    public void upcomingPagesActiveFirstRefreshAndEmptyState() {
        MainActivity main = start();
        View upcoming = page(main, UpcomingFragment.class);
        assertEquals("Welcome, Dr. Dana Ames", ((TextView) main.findViewById(R.id.tvProName)).getText().toString());
        // The stub's page size gives two rows a page, so three upcoming visits make two pages.
        // Previous is hidden on the first page and Next on the last.
        assertEquals(List.of("James Carter", "Maria Lopez"), names(upcoming, R.id.rvUpComing));
        assertTrue(shown(upcoming, R.id.tvNext));
        assertFalse(shown(upcoming, R.id.tvPrevious));
        tap(upcoming, R.id.tvNext);
        assertEquals(List.of("Ahmed Nasser"), names(upcoming, R.id.rvUpComing));
        assertFalse(shown(upcoming, R.id.tvNext));
        assertTrue(shown(upcoming, R.id.tvPrevious));
        tap(upcoming, R.id.tvPrevious);
        assertEquals(List.of("James Carter", "Maria Lopez"), names(upcoming, R.id.rvUpComing));

        // Every refresh period the first page is loaded again.
        visit("V-1001").addProperty("status", "Started");
        visit("V-1002").addProperty("status", "Scheduled");
        server.data.getAsJsonObject("visit_tab").addProperty("page_size", 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals("the started visit comes first", List.of("Maria Lopez", "James Carter", "Ahmed Nasser"), names(upcoming, R.id.rvUpComing));

        // With every upcoming visit removed, the next refresh shows the empty view and the
        // past-visit footer and hides the list's scroll view.
        server.list("visits").remove(visit("V-1001"));
        server.list("visits").remove(visit("V-1002"));
        server.list("visits").remove(visit("V-1003"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertTrue(shown(upcoming, R.id.tvEmptyView));
        assertTrue(shown(upcoming, R.id.tvFooterPastVisit));
        assertFalse(shown(upcoming, R.id.nestedScrollView));

        // A blank refresh period ends the refresh instead of reloading without a pause.
        server.data.getAsJsonObject("visit_tab").addProperty("refresh_period", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        // Loads are counted by the dialogs shown. After 29 more seconds and ten single tasks,
        // which would catch a reload posted with no delay, at most one new load is allowed.
        int loads = ShadowDialog.getShownDialogs().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        loads = ShadowDialog.getShownDialogs().size() - loads;
        main.findViewById(R.id.llReqContainer).performClick(); // leaving the page stops any timer
        assertTrue("loads after the blank period: " + loads, loads <= 1);
    }

    @Test
    public void failedPageLoadsAfterLeavingTheVisitTab() {
        MainActivity main = start();
        // With the server stopped, both pages' Next requests are still in flight when Settings is
        // opened. The test passes only if their failures arrive without undoing the tab switch.
        server.stop();
        page(main, UpcomingFragment.class).findViewById(R.id.tvNext).performClick();
        // Runs ButterKnife's task that lets the next click through, before any reply.
        shadowOf(Looper.getMainLooper()).runOneTask();
        page(main, RequestsFragment.class).findViewById(R.id.tvNext).performClick();
        main.findViewById(R.id.tvTabSettings).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof SettingsFragment);
    }

    @Test
    public void requestsLoadOnTheirTabInPagesWhileUpcomingStopsRefreshing() {
        threeRequests();
        MainActivity main = start();
        View upcoming = page(main, UpcomingFragment.class);
        View requests = page(main, RequestsFragment.class);
        // The requests page loads when its tab is opened, two rows a page.
        click(main, R.id.llReqContainer);
        assertEquals(List.of("Sofia Rossi", "Tom Baker"), names(requests, R.id.rvRequest));
        assertFalse(shown(requests, R.id.tvPrevious));
        tap(requests, R.id.tvNext);
        assertEquals(List.of("Grace Kim"), names(requests, R.id.rvRequest));
        assertFalse(shown(requests, R.id.tvNext));
        tap(requests, R.id.tvPrevious);
        assertEquals(List.of("Sofia Rossi", "Tom Baker"), names(requests, R.id.rvRequest));

        // The rename shows only if Upcoming reloads. Sixty seconds behind the Requests tab must
        // not reload it, while going back to Upcoming does.
        visit("V-1002").addProperty("patient_name", "Jim Carter");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        assertEquals("no refresh behind the Requests tab", List.of("James Carter", "Maria Lopez"), names(upcoming, R.id.rvUpComing));
        click(main, R.id.llUpContainer);
        assertEquals(List.of("Jim Carter", "Maria Lopez"), names(upcoming, R.id.rvUpComing));

        // With all three requests removed, reopening the Requests tab reloads it and shows the
        // empty view.
        server.list("visit_requests").remove(0);
        server.list("visit_requests").remove(0);
        server.list("visit_requests").remove(0);
        click(main, R.id.llReqContainer);
        assertTrue(shown(requests, R.id.tvEmptyView));
        assertFalse(shown(requests, R.id.nestedScrollView));
    }

    @Test
    public void rowOpensDetailAndListReloadsAfterAChange() {
        MainActivity main = start();
        View upcoming = page(main, UpcomingFragment.class);
        // Row 1 is V-1001. Tapping the row itself, not its button, opens the detail in upcoming
        // mode with the visit as PatientInfo.
        tapRow(upcoming, R.id.rvUpComing, 1, false);
        Intent[] intent = new Intent[1];
        VisitDetailActivity detail = next(main, VisitDetailActivity.class, intent);
        assertTrue(intent[0].getBooleanExtra("isFromUpComing", false));
        assertEquals("V-1001", ((PatientInfo) intent[0].getSerializableExtra("patientInfo")).getProviderCode());
        click(detail, R.id.tvCloseVisit);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Handing back the RESULT_OK from closing the visit reloads the first page, which pulls
        // the visit from the second page up.
        resultOk(main, intent[0]);
        assertEquals(List.of("James Carter", "Ahmed Nasser"), names(upcoming, R.id.rvUpComing));

        View requests = page(main, RequestsFragment.class);
        click(main, R.id.llReqContainer);
        // The same round trip for requests: closing the only request leaves the list empty after
        // the result.
        tapRow(requests, R.id.rvRequest, 0, false);
        detail = next(main, VisitDetailActivity.class, intent);
        assertEquals("Sofia Rossi", VisitDetailTest.text(detail, R.id.tvName));
        click(detail, R.id.tvCloseVisit);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        resultOk(main, intent[0]);
        assertTrue(shown(requests, R.id.tvEmptyView));
    }

    @Test
    public void joinFromUpcomingRowOpensLandingThenCall() {
        // Camera and microphone are granted up front, and the test expects the landing screen to
        // start VideoActivity straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = start();
        // The row's button, not the row, starts LandingPageActivity with a JoinVideoCallResp whose
        // join code is the visit's code.
        tapRow(page(main, UpcomingFragment.class), R.id.rvUpComing, 1, true);
        Intent[] intent = new Intent[1];
        LandingPageActivity landing = next(main, LandingPageActivity.class, intent);
        assertTrue(intent[0].getBooleanExtra("isFromUpComing", false));
        assertEquals("V-1001", ((com.valririo.resp.JoinVideoCallResp) intent[0].getSerializableExtra("joinVideoCallResp")).getData().getJoinCode());
        assertEquals(VideoActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scheduleFromRequestRowThenRequestsReload() {
        threeRequests();
        MainActivity main = start();
        View requests = page(main, RequestsFragment.class);
        click(main, R.id.llReqContainer);
        // The first request row's button opens CreateScheduleActivity for R-2001, flagged as
        // coming from a request.
        tapRow(requests, R.id.rvRequest, 0, true);
        Intent[] intent = new Intent[1];
        CreateScheduleActivity schedule = next(main, CreateScheduleActivity.class, intent);
        assertTrue(intent[0].getBooleanExtra("isFromRequestVisit", false));
        assertEquals("R-2001", ((RequestVisitData) intent[0].getSerializableExtra("requestVisitData")).getVisitReqUuid());
        // Picks the 28th of the current month at 15:00 and the third provider. Every month has a
        // 28th, so the test does not depend on the run date.
        RescheduleTest.tapDay(schedule, new SimpleDateFormat("MMMM", Locale.getDefault()).format(Calendar.getInstance().getTime()), 28);
        RescheduleTest.pickTime(schedule, 15, 0);
        ((ListView) schedule.findViewById(R.id.lvProvider)).getAdapter().getView(2, null, null).performClick();
        click(schedule, R.id.btnScheduleVisit);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(schedule.isFinishing());
        resultOk(main, intent[0]);
        // The scheduled request is gone from the server, so the reload moves both copies onto the
        // first page.
        assertEquals(List.of("Tom Baker", "Grace Kim"), names(requests, R.id.rvRequest));
    }

    /** Opens the filter from the Visit tab. */
    private FilterSearchActivity filter(MainActivity main, Intent[] intent) {
        // The main screen shows tvFilter while no filter is set and tvChangeFilter once one is.
        // Both are looked up in the activity's content view because they sit outside the pages.
        click(main, shown(main.findViewById(android.R.id.content), R.id.tvFilter) ? R.id.tvFilter : R.id.tvChangeFilter);
        return next(main, FilterSearchActivity.class, intent);
    }

    /** Picks a row of the filter's search-list dialog after searching for a text. */
    private static void pick(FilterSearchActivity filter, int field, String search, int index) {
        click(filter, field);
        // Typing the search text narrows the dialog's list before the pick, so index counts rows
        // of the narrowed list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etSearch)).setText(search);
        ListView list = dialog.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        settle();
    }

    /** Sets a date of the filter to the 28th of this month. */
    private static void pick28(FilterSearchActivity filter, int field) {
        // Taps day 28 in the month named in the default locale, then confirms the dialog with
        // tvOK.
        click(filter, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RescheduleTest.tapDay(dialog.findViewById(R.id.calendarView), new SimpleDateFormat("MMMM", Locale.getDefault()).format(Calendar.getInstance().getTime()), 28);
        dialog.findViewById(R.id.tvOK).performClick();
    }

    /** Applies (or clears) the filter and waits for the upcoming list to reload. */
    private static void apply(MainActivity main, FilterSearchActivity filter, int button, Intent intent) {
        // The button finishes the filter and the result reaches the main screen. The 500 ms idle
        // lets any delayed reload fire before settle.
        click(filter, button);
        assertTrue(filter.isFinishing());
        resultOk(main, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
    }

    @Test
    public void filterByProviderDatesAndDepartmentThenClear() {
        MainActivity main = start();
        View upcoming = page(main, UpcomingFragment.class);
        Intent[] intent = new Intent[1];
        FilterSearchActivity filter = filter(main, intent);
        // The filter opens with the account's department and all providers.
        assertEquals("Riverside Clinic", VisitDetailTest.text(filter, R.id.etDepartment));
        assertEquals("All providers", VisitDetailTest.text(filter, R.id.etDepartmentProviders));
        pick(filter, R.id.etDepartmentProviders, "ravi", 0);
        assertEquals("Nurse Ravi Patel", VisitDetailTest.text(filter, R.id.etDepartmentProviders));
        pick28(filter, R.id.tvFromDate);
        // A from date without a to date is refused. Clearing the from date lets the provider-only
        // filter apply, and after it tvFilter is still the button shown.
        click(filter, R.id.btnApplyFilter);
        assertEquals(filter.getString(R.string.filter_search_error_to_date), snackbarText(filter));
        ((TextView) filter.findViewById(R.id.tvFromDate)).setText("");
        apply(main, filter, R.id.btnApplyFilter, intent[0]);
        assertEquals(List.of("Ahmed Nasser"), names(upcoming, R.id.rvUpComing));
        assertTrue(shown(main.findViewById(android.R.id.content), R.id.tvFilter));

        // Moves V-1001 to the 28th of this month so the date range matches it. The filter still
        // shows the previous provider until row 0 of an unsearched list resets it.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 28);
        visit("V-1001").addProperty("visit_on", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " 10:30:00");
        filter = filter(main, intent);
        assertEquals("Nurse Ravi Patel", VisitDetailTest.text(filter, R.id.etDepartmentProviders));
        pick(filter, R.id.etDepartmentProviders, "", 0);
        pick28(filter, R.id.tvFromDate);
        pick28(filter, R.id.tvToDate);
        apply(main, filter, R.id.btnApplyFilter, intent[0]);
        assertEquals(List.of("Maria Lopez"), names(upcoming, R.id.rvUpComing));
        assertTrue(shown(main.findViewById(android.R.id.content), R.id.tvChangeFilter));
        assertFalse(shown(main.findViewById(android.R.id.content), R.id.tvFilter));

        // Clearing the filter brings back the unfiltered first page of two and the tvFilter
        // button.
        filter = filter(main, intent);
        apply(main, filter, R.id.tvClearFilter, intent[0]);
        assertEquals(2, names(upcoming, R.id.rvUpComing).size());
        assertTrue(shown(main.findViewById(android.R.id.content), R.id.tvFilter));

        filter = filter(main, intent);
        // Picking another department resets the provider to all. The stub account's organization
        // now reads as that department, and only its visit is listed.
        pick(filter, R.id.etDepartment, "harbor", 0);
        assertEquals("Harbor Health", StubServer.str(server.list("accounts").get(0).getAsJsonObject(), "organization"));
        assertEquals("All providers", VisitDetailTest.text(filter, R.id.etDepartmentProviders));
        apply(main, filter, R.id.btnApplyFilter, intent[0]);
        assertEquals(List.of("Lena Berg"), names(upcoming, R.id.rvUpComing));
    }

    @Test
    public void pastVisitsFromEitherLinkOpenDetailInPastMode() {
        MainActivity main = start();
        // The page's past-visit link opens the list, and its row opens the detail in past mode
        // with PastVisitData for V-0901.
        tap(page(main, UpcomingFragment.class), R.id.tvPastVisit);
        Intent[] intent = new Intent[1];
        PastVisitListActivity past = next(main, PastVisitListActivity.class, intent);
        assertEquals(List.of("Maria Lopez"), names(past.findViewById(android.R.id.content), R.id.rvPastVisit));
        tapRow(past.findViewById(android.R.id.content), R.id.rvPastVisit, 0, false);
        Intent detail = shadowOf(past).getNextStartedActivity();
        assertEquals(VisitDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("isFromPastVisit", false));
        assertEquals("V-0901", ((PastVisitData) detail.getSerializableExtra("pastVisitData")).getCode());

        // With every visit completed, the upcoming page is empty. Its footer link opens the past
        // list with all four visits, latest first.
        server.list("visits").forEach(v -> v.getAsJsonObject().addProperty("status", "Completed"));
        main = start();
        tap(page(main, UpcomingFragment.class), R.id.tvFooterPastVisit);
        past = next(main, PastVisitListActivity.class, intent);
        assertEquals("latest first", List.of("Ahmed Nasser", "Maria Lopez", "James Carter", "Maria Lopez"),
                names(past.findViewById(android.R.id.content), R.id.rvPastVisit));

        // Removing the only past visit and scheduling the rest again leaves no past visits, so
        // reopening the saved intent shows the empty view.
        server.list("visits").remove(visit("V-0901"));
        visit("V-1001").addProperty("status", "Scheduled");
        visit("V-1002").addProperty("status", "Scheduled");
        visit("V-1003").addProperty("status", "Scheduled");
        past = VisitDetailTest.open(PastVisitListActivity.class, intent[0]);
        assertTrue(shown(past.findViewById(android.R.id.content), R.id.tvEmptyView));
        assertFalse(shown(past.findViewById(android.R.id.content), R.id.nestScrollView));
    }
}
