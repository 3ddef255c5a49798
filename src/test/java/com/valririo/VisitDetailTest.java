/*
 * Drives VisitDetailActivity and ChatMessagesActivity under Robolectric against the stub server
 * from AppTestBase. It covers the three ways the detail screen is opened: from the upcoming list,
 * from past visits and from a visit request. Each test parses a visit from the server's own JSON
 * with Gson and puts it in an Intent. It opens the screen through open, which runs setup and then
 * settle so the first replies are shown before any check. It then clicks and reads views or the
 * server's lists. The static helpers open, text and shown are also used by VisitTabTest.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valririo.activity.ChatMessagesActivity;
import com.valririo.activity.DocumentViewActivity;
import com.valririo.activity.VisitDetailActivity;
import com.valririo.resp.PastVisitData;
import com.valririo.resp.PatientInfo;
import com.valririo.resp.RequestVisitData;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import stubserver.StubServer;

public class VisitDetailTest extends AppTestBase {

    /**
     * Runs before every test, so the login token preference is already stored when any screen in
     * that test is built.
     */
    @Before
    public void signIn() {
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "token-dana-ames");
    }

    /**
     * Reads the stub server's live "visits" list on each call, so it sees changes the screens
     * made. A null result is how a test proves a visit was deleted.
     */
    private JsonObject visit(String code) {
        return StubServer.find(server.list("visits"), "provider_code", code);
    }

    /** The visit detail as the upcoming list opens it, with the visit as the server lists it. */
    private VisitDetailActivity upcoming(String code) {
        // The PatientInfo extra is parsed from the server's JSON for the visit, so its fields
        // match what the server holds. isFromUpComing selects the upcoming mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitDetailActivity.class)
                .putExtra("patientInfo", new Gson().fromJson(visit(code), PatientInfo.class))
                .putExtra("isFromUpComing", true);
        return open(intent);
    }

    /**
     * setup takes the activity through create, start and resume, then settle drains pending work
     * so the first server reply is on screen. It is package-private so VisitTabTest opens screens
     * the same way.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static VisitDetailActivity open(Intent intent) {
        return open(VisitDetailActivity.class, intent);
    }

    /**
     * Casts to TextView, so an id of another view type throws ClassCastException and an unknown id
     * gives a NullPointerException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as hidden. A test that must tell
     * them apart reads getVisibility directly.
     */
    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static ListView providers(Activity activity) {
        return activity.findViewById(R.id.lvProviders);
    }

    /** Taps the provider row at {@code index}, as the list shows it. */
    private static void tapProvider(Activity activity, int index) {
        // The adapter builds a fresh row for the index instead of taking an on-screen child, so
        // the tap works even if the row was never laid out. The click reaches whatever listener
        // the adapter set on that row.
        ListView list = providers(activity);
        list.getAdapter().getView(index, null, list).performClick();
    }

    private static boolean selected(Activity activity, int index) {
        ListView list = providers(activity);
        View row = list.getAdapter().getView(index, null, list);
        // A row counts as checked when its ivCheck drawable was created from
        // R.drawable.ic_checked. The drawable shadow records that resource id, which the drawable
        // itself does not expose.
        return shadowOf(((ImageView) row.findViewById(R.id.ivCheck)).getDrawable()).getCreatedFromResId() == R.drawable.ic_checked;
    }

    @Test
    public void showsVisitForEachMode() {
        // Upcoming mode for V-1001. The expected time goes through the same Utils formatter the
        // screen uses, so the check does not depend on locale or format.
        VisitDetailActivity activity = upcoming("V-1001");
        assertEquals("Maria Lopez", text(activity, R.id.tvName));
        assertEquals("+1 555 0199", text(activity, R.id.tvPhone));
        assertEquals(com.valririo.utils.Utils.getVisitUpcomingDisplayDateFormat("2027-01-11 10:30:00"), text(activity, R.id.tvVisitTime));
        assertEquals(1, ((ListView) activity.findViewById(R.id.lvDocuments)).getAdapter().getCount());
        assertEquals("Follow-up on my blood pressure.", text(activity, R.id.tvPatientNotes));
        assertEquals("Bring the readings of the last week.", text(activity, R.id.tvProviderNotes));
        // Three providers are listed and only the first is checked.
        assertEquals(3, providers(activity).getAdapter().getCount());
        assertTrue(selected(activity, 0));
        assertFalse(selected(activity, 1));
        assertTrue(shown(activity, R.id.tvIMReady));
        assertTrue(shown(activity, R.id.tvReschedule));

        // Past mode is chosen by isFromPastVisit with PastVisitData in place of PatientInfo. It
        // shows the stored memo, hides every action that changes the visit, and ignores taps on
        // providers.
        Intent past = new Intent(RuntimeEnvironment.getApplication(), VisitDetailActivity.class)
                .putExtra("isFromPastVisit", true)
                .putExtra("pastVisitData", new Gson().fromJson(visit("V-0901"), PastVisitData.class));
        activity = open(past);
        assertEquals("Reviewed the lab results with the patient.", text(activity, R.id.etMemoTxt));
        assertEquals("-", text(activity, R.id.tvProviderNotes));
        assertFalse(shown(activity, R.id.tvReschedule));
        assertFalse(shown(activity, R.id.tvAddProvider));
        assertFalse(shown(activity, R.id.tvIMReady));
        tapProvider(activity, 1);
        assertFalse("a past visit's providers do not change", selected(activity, 1));

        // Request mode sets no mode flag, only requestVisitData. The time label changes, the time
        // becomes a start-to-end range through getVisitRequestDisplayDateFormat, the request's
        // note fills the notes view, and the provider section is hidden.
        Intent request = new Intent(RuntimeEnvironment.getApplication(), VisitDetailActivity.class)
                .putExtra("requestVisitData", new Gson().fromJson(server.list("visit_requests").get(0), RequestVisitData.class));
        activity = open(request);
        assertEquals("Sofia Rossi", text(activity, R.id.tvName));
        assertEquals("Preferred time", text(activity, R.id.tvLblVisitTime));
        assertEquals(com.valririo.utils.Utils.getVisitRequestDisplayDateFormat("2027-01-12 09:00:00", "2027-01-12 12:00:00"), text(activity, R.id.tvVisitTime));
        assertEquals("I have had a cough for two weeks.", text(activity, R.id.tvProviderNotes));
        assertFalse(shown(activity, R.id.llProviderContainer));
    }

    @Test
    public void readyMemoProvidersCallAndDocument() {
        VisitDetailActivity activity = upcoming("V-1001");
        // The ready tap posts to the server, which records provider id 101 in the visit's "ready"
        // array.
        click(activity, R.id.tvIMReady);
        assertEquals("The patient was told that you are ready.", snackbarText(activity));
        assertEquals(101, visit("V-1001").getAsJsonArray("ready").get(0).getAsInt());

        // Unticking the only checked provider leaves none, so saving is refused with a snackbar
        // and nothing is sent.
        tapProvider(activity, 0);
        click(activity, R.id.tvAddProvider);
        assertEquals("Please select at least one provider from the list", snackbarText(activity));
        // Re-ticks row 0 and ticks row 2, so the saved ids are those of rows 0 and 2, 101 and 103,
        // in row order.
        tapProvider(activity, 0);
        tapProvider(activity, 2);
        click(activity, R.id.tvAddProvider);
        assertEquals("The providers of the visit were saved.", snackbarText(activity));
        assertEquals("[101,103]", visit("V-1001").get("providers").toString());
        // After saving, the screen reloads the providers from the server and sets RESULT_OK, which
        // lets the opening list refresh.
        assertTrue("the reload shows the saved providers", selected(activity, 2));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The call icon asks first. Only the positive button starts ACTION_DIAL, with the stored
        // phone in a tel: URI, spaces kept.
        click(activity, R.id.ivCall);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+1 555 0199", dial.getData().toString());

        // A document row opens DocumentViewActivity with the document's title and a URL built from
        // the stub server's base URL.
        ListView documents = activity.findViewById(R.id.lvDocuments);
        documents.getAdapter().getView(0, null, documents).performClick();
        Intent doc = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentViewActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals("Blood pressure readings.pdf", doc.getStringExtra("docTitle"));
        assertEquals(server.getUrl() + "/files/V-1001/readings.pdf", doc.getStringExtra("docUrl"));

        // The memo is kept for a visit that has started only.
        VisitDetailActivity started = upcoming("V-1002");
        ((EditText) started.findViewById(R.id.etMemoTxt)).setText("  ");
        // A memo of spaces only counts as empty and is refused. Reopening the visit afterwards
        // proves the saved memo came back from the server, not from the open screen.
        click(started, R.id.btnSaveMemo);
        assertEquals(started.getString(R.string.visit_detail_error_memo), snackbarText(started));
        ((EditText) started.findViewById(R.id.etMemoTxt)).setText("Prescribed a cream.");
        click(started, R.id.btnSaveMemo);
        assertEquals("The memo was saved.", snackbarText(started));
        assertEquals("Prescribed a cream.", text(upcoming("V-1002"), R.id.etMemoTxt));
    }

    @Test
    public void startedVisitKeepsItsProvidersAndGroupCallHasNoReady() {
        // V-1002 has started, so rescheduling is hidden and the close action is INVISIBLE rather
        // than GONE.
        VisitDetailActivity activity = upcoming("V-1002");
        assertFalse(shown(activity, R.id.tvReschedule));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvCloseVisit).getVisibility());
        // Tapping the checked provider of a started visit leaves it checked, while an unchecked
        // one can still be added.
        tapProvider(activity, 0);
        assertTrue("a started visit's provider stays", selected(activity, 0));
        tapProvider(activity, 2);
        assertTrue(selected(activity, 2));

        // Visit V-1003 shows no ready action.
        assertFalse(shown(upcoming("V-1003"), R.id.tvIMReady));
    }

    @Test
    public void closeVisitAfterQuestion() {
        // The intent is built by hand instead of through upcoming so that the same stale intent
        // can be reopened after the visit is deleted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitDetailActivity.class)
                .putExtra("patientInfo", new Gson().fromJson(visit("V-1001"), PatientInfo.class))
                .putExtra("isFromUpComing", true);
        VisitDetailActivity activity = open(intent);
        // Cancelling the question keeps the screen open. Confirming deletes the visit on the
        // server, finishes with RESULT_OK, and a reopened screen with the old PatientInfo gets a
        // not-found snackbar.
        click(activity, R.id.tvCloseVisit);
        assertEquals(activity.getString(R.string.visit_detail_ask_delete_visit), dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        click(activity, R.id.tvCloseVisit);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(visit("V-1001"));
        assertEquals("This visit was not found.", snackbarText(open(intent)));
    }

    @Test
    public void chatLoadsSendsAndRefusesEmptyMessage() {
        VisitDetailActivity detail = upcoming("V-1001");
        // Robolectric only records started activities, so the test takes the chat intent and opens
        // ChatMessagesActivity itself.
        click(detail, R.id.ivChat);
        Intent chatIntent = shadowOf(detail).getNextStartedActivity();
        ChatMessagesActivity chat = open(ChatMessagesActivity.class, chatIntent);
        RecyclerView messages = chat.findViewById(R.id.rvChatMessage);
        assertEquals(1, messages.getAdapter().getItemCount());
        // One stored message loads and the send bar is shown for an open visit.
        assertTrue(shown(chat, R.id.llChatSendContainer));

        // An empty box shows an error and sends nothing. A real message is added to the list,
        // clears the box and is stored as the third chat_messages entry, index 2, with the
        // provider's display name as sender.
        click(chat, R.id.tvChatSendTxt);
        assertEquals(chat.getString(R.string.error_msg_chat_send_msg), snackbarText(chat));
        ((EditText) chat.findViewById(R.id.etChatSendTxt)).setText("Yes, please send them.");
        click(chat, R.id.tvChatSendTxt);
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("", text(chat, R.id.etChatSendTxt));
        JsonObject sent = server.list("chat_messages").get(2).getAsJsonObject();
        assertEquals("Dr. Dana Ames: Yes, please send them.", sent.get("sender_name").getAsString() + ": " + sent.get("msg").getAsString());

        // With the server out of reach, the first fetch says so and takes its spinner down.
        server.stop();
        ChatMessagesActivity offline = open(ChatMessagesActivity.class, chatIntent);
        assertEquals(chat.getString(R.string.error_request_failed), snackbarText(offline));
        // spinnerShowing comes from AppTestBase. The loading dialog must be dismissed on a failed
        // fetch as well as on success.
        assertFalse(spinnerShowing());
    }

    @Test
    public void chatOfClosedRequestShowsNoticeAndNoSendBar() {
        Intent request = new Intent(RuntimeEnvironment.getApplication(), VisitDetailActivity.class)
                .putExtra("requestVisitData", new Gson().fromJson(server.list("visit_requests").get(0), RequestVisitData.class));
        VisitDetailActivity detail = open(request);
        click(detail, R.id.ivChat);
        Intent chatIntent = shadowOf(detail).getNextStartedActivity();
        // A chat started from the request screen is tagged with Constants.REQUEST_VISIT_REQUEST as
        // requestType, so it is the request's chat rather than a visit's.
        assertEquals(Constants.REQUEST_VISIT_REQUEST, chatIntent.getStringExtra("requestType"));
        assertEquals(1, ((RecyclerView) open(ChatMessagesActivity.class, chatIntent).findViewById(R.id.rvChatMessage)).getAdapter().getItemCount());

        // Closing the request deletes it on the server. The chat reopened with the earlier intent
        // then shows the cancelled notice and hides the send bar.
        click(detail, R.id.tvCloseVisit);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(server.list("visit_requests").isEmpty());
        ChatMessagesActivity chat = open(ChatMessagesActivity.class, chatIntent);
        assertTrue(shown(chat, R.id.tvErrorCancelRequest));
        assertEquals("This visit was cancelled.", text(chat, R.id.tvErrorCancelRequest));
        assertFalse(shown(chat, R.id.llChatSendContainer));
    }
}
