/*
 * Tests the video call and what follows it: the landing permission screen, VideoActivity with
 * patients joining through the video library, chat over data tracks, document upload and memo,
 * interpreter requests and polling, reconnecting after a failed connect, camera and microphone
 * controls, the feedback screen and visit-log upload. Before each test the session token is
 * stored, and the join data for visit V-1001 is fetched through the app's own Retrofit client; its
 * resource id names the room. Every screen built with start() and every room joined with connect()
 * is recorded, so that @After can destroy and leave them. Results are read back from the server's
 * lists.
 */
package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalDataTrack;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.valririo.activity.LandingPageActivity;
import com.valririo.activity.MainActivity;
import com.valririo.activity.VideoFeedbackActivity;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.resp.JoinVideoCallResp;
import com.valririo.twilio.VideoActivity;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

public class VideoCallTest extends AppTestBase {

    /**
     * Session token of the first seeded account; the log test swaps it for "expired" to get a
     * refusal.
     */
    private static final String TOKEN = "token-dana-ames";

    private final Application app = RuntimeEnvironment.getApplication();
    private JoinVideoCallResp join;
    private String room;
    /**
     * Screens and rooms that leaveRooms() must close. A test that destroys a screen itself removes
     * it from this list first, so it is not destroyed twice.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<Room> others = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, TOKEN);
        join = RetrofitClient.getClient().create(ApiInterface.class).getJoinVideoCallData("V-1001", TOKEN).execute().body();
        room = join.getData().getResourceId();
    }

    /** The video rooms live as long as the process: every test leaves the rooms it joined. */
    @After
    public void leaveRooms() {
        for (ActivityController<?> screen : screens) screen.destroy();
        for (Room other : others) other.disconnect();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Permissions are granted before the landing screen starts, so it goes straight on to
     * VideoActivity without asking. The landing screen itself is not tracked; only the call screen
     * built from its next intent is.
     */
    private VideoActivity startCall() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, LandingPageActivity.class).putExtra("isFromUpComing", true).putExtra("joinVideoCallResp", join);
        LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class, intent).setup().get();
        VideoActivity video = start(VideoActivity.class, shadowOf(landing).getNextStartedActivity());
        settle();
        return video;
    }

    private Room connect(String identity, LocalDataTrack data) {
        // Joins the visit's room as a second party, with an optional data track. The token is
        // derived from the identity and given the room name, so the other side lands in the same
        // room as the call screen. settle() lets the join events reach the call screen before
        // returning.
        ConnectOptions.Builder options = new ConnectOptions.Builder(identity + "#secret").roomName(room);
        if (data != null) options.dataTracks(Collections.singletonList(data));
        Room other = Video.connect(app, options.build(), new Room.Listener() {});
        others.add(other);
        settle();
        return other;
    }

    /** Waits for the call screens' data-track threads, which take the remote data tracks. */
    private static void idleDataTracks() {
        // Data-track messages are handled on HandlerThreads named "DataTrackMessages", whose
        // loopers settle() does not run, so each live one is idled here. settle() then runs the
        // main-thread work they posted.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && t.isAlive() && "DataTrackMessages".equals(t.getName())) {
                shadowOf(((HandlerThread) t).getLooper()).idle();
            }
        }
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int drawable(Activity activity, int id) {
        // Returns the resource id the ImageView's drawable was created from, so icons can be
        // compared with R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private JsonObject visit() {
        // The visit record whose attendees_code equals this call's room.
        return StubServer.find(server.list("visits"), "attendees_code", room);
    }

    @Test
    public void landingAsksPermissionsAndCallShowsParticipantsJoiningAndLeaving() {
        Intent intent = new Intent(app, LandingPageActivity.class).putExtra("isFromUpComing", true).putExtra("joinVideoCallResp", join);
        LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class, intent).setup().get();
        // The landing screen asks for exactly two permissions. The test grants them on the shadow
        // and then reports the result with request code 101.
        String[] asked = shadowOf(landing).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        shadowOf(app).grantPermissions(asked);
        landing.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(landing.isFinishing());

        VideoActivity video = start(VideoActivity.class, next);
        settle();
        Room patient = connect("Patient__7", null);
        // The patient sees the provider under the display name from the join data.
        assertEquals(join.getData().getDisplayName(), patient.getRemoteParticipants().get(0).getIdentity());
        assertEquals("Patient Joined.", text(video, R.id.tvCommonErrorMsg));
        assertEquals(View.VISIBLE, video.findViewById(R.id.tvCommonErrorMsg).getVisibility());
        // The identity "Patient__7" is shown as "Patient".
        assertEquals("Patient", text(video, R.id.tvDominantSpeakerName));

        Room second = connect("Patient__8", null);
        // A second patient changes the banner to the total count; each departure then updates it,
        // ending with the no-patient message once the room is empty.
        assertEquals(video.getString(R.string.video_activity_total_patients) + " 2", text(video, R.id.tvCommonErrorMsg));
        second.disconnect();
        settle();
        assertEquals("Patient disconnected.", text(video, R.id.tvCommonErrorMsg));
        patient.disconnect();
        settle();
        assertEquals(video.getString(R.string.video_activity_error_no_patient_found_in_call), text(video, R.id.tvCommonErrorMsg));
    }

    @Test
    public void landingWithoutPermissionsSaysWhyAndCloses() {
        // Without isFromUpComing, and with both permissions denied, a dialog explains why, and its
        // button closes the screen.
        Intent intent = new Intent(app, LandingPageActivity.class).putExtra("joinVideoCallResp", join);
        LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class, intent).setup().get();
        landing.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(landing.getString(R.string.landing_error_permissions), dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(landing.isFinishing());
        // Any intents still started, such as one for settings, name no component, so VideoActivity
        // was never opened.
        for (Intent started = shadowOf(landing).getNextStartedActivity(); started != null; started = shadowOf(landing).getNextStartedActivity()) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void chatSendsStoresAndReceivesMessages() {
        VideoActivity video = startCall();
        LocalDataTrack patientData = LocalDataTrack.create(app);
        Room patient = connect("Patient__7", patientData);
        List<String> patientGot = new ArrayList<>();
        // Collects the text messages the provider's data track sends to the patient; the
        // byte-buffer overload is left empty because the chat only sends strings.
        patient.getRemoteParticipants().get(0).getRemoteDataTracks().get(0).getRemoteDataTrack()
                .setListener(new com.twilio.video.RemoteDataTrack.Listener() {
                    @Override
                    public void onMessage(com.twilio.video.RemoteDataTrack track, String message) {
                        patientGot.add(message);
                    }

                    @Override
                    public void onMessage(com.twilio.video.RemoteDataTrack track, java.nio.ByteBuffer buffer) {
                    }
                });
        // The menu icon opens the chat panel.
        click(video, R.id.relVideoMenuIconContainer);
        assertEquals(View.VISIBLE, video.findViewById(R.id.llChatContainer).getVisibility());

        click(video, R.id.tvChatSendTxt);
        assertEquals(video.getString(R.string.video_activity_error_enter_text), snackbarText(video));

        ((EditText) video.findViewById(R.id.etChatSendTxt)).setText("Hello");
        // One send stores "display name : text" in the visit's video_chat, clears the input and
        // sends the same string over the data track.
        click(video, R.id.tvChatSendTxt);
        JsonArray stored = visit().getAsJsonArray("video_chat");
        assertEquals(join.getData().getDisplayName() + " : Hello", stored.get(0).getAsJsonObject().get("message").getAsString());
        assertEquals("", text(video, R.id.etChatSendTxt));
        assertEquals(Collections.singletonList("Dr. Dana Ames : Hello"), patientGot);

        // The first idle lets the call screen take the patient's remote data track; the second
        // delivers the patient's message.
        idleDataTracks();
        patientData.send("Patient : How long will it take?");
        idleDataTracks();
        RecyclerView chat = video.findViewById(R.id.rvChat);
        assertEquals(2, chat.getAdapter().getItemCount());
        // Measuring and laying out with fixed bounds makes the RecyclerView create child views
        // that getChildAt can return.
        chat.measure(0, 0);
        chat.layout(0, 0, 1000, 2000);
        // The provider's own message shows as "You". A received message is split at the colon
        // without trimming, so "Patient : How long will it take?" shows the name "Patient " and
        // the message " How long will it take?".
        assertEquals("You", ((TextView) chat.getChildAt(0).findViewById(R.id.tvChatName)).getText().toString());
        assertEquals("Patient ", ((TextView) chat.getChildAt(1).findViewById(R.id.tvChatName)).getText().toString());
        assertEquals(" How long will it take?", ((TextView) chat.getChildAt(1).findViewById(R.id.tvChatMessage)).getText().toString());
    }

    @Test
    public void documentsUploadAndListAndMemoIsSaved() throws Exception {
        VideoActivity video = startCall();
        click(video, R.id.relVideoMenuIconContainer);
        video.findViewById(R.id.rbtnDocument).performClick();
        settle();
        RecyclerView docs = video.findViewById(R.id.rvDocument);
        assertEquals(0, docs.getAdapter().getItemCount());

        // Writes a PDF and a text file to the public Downloads folder; the picker offers only the
        // PDF.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        Files.write(new File(downloads, "lab-results.pdf").toPath(), "%PDF-1.4 results".getBytes());
        Files.write(new File(downloads, "notes.txt").toPath(), "not offered".getBytes());
        click(video, R.id.tvUploadDocument);
        Intent pick = shadowOf(video).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        ListView files = (ListView) shadowOf(picker).getContentView();
        assertEquals(1, files.getAdapter().getCount());
        shadowOf(files).performItemClick(0);
        // Hands the picker's result intent back to the call screen, as the system would on return.
        // The upload then names the file in a snackbar and adds a row to the list.
        shadowOf(video).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        settle();
        assertEquals("lab-results.pdf was uploaded.", snackbarText(video));
        assertEquals(1, docs.getAdapter().getItemCount());
        String url = visit().getAsJsonArray("video_documents").get(0).getAsJsonObject().get("file_url").getAsString();
        // Fetches the stored file_url over HTTP to check that the server serves the same bytes
        // with the PDF content type.
        try (okhttp3.Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("application/pdf", served.header("Content-Type"));
            assertEquals("%PDF-1.4 results", served.body().string());
        }

        video.findViewById(R.id.rbtnMemo).performClick();
        // An empty memo is refused on the device. A saved memo becomes the visit's provider_memo
        // and clears the input.
        click(video, R.id.btnSaveMemo);
        assertEquals(video.getString(R.string.video_activity_error_enter_memo), snackbarText(video));
        ((EditText) video.findViewById(R.id.etMemoTxt)).setText("Follow up in two weeks.");
        click(video, R.id.btnSaveMemo);
        assertEquals("Follow up in two weeks.", visit().get("provider_memo").getAsString());
        assertEquals("", text(video, R.id.etMemoTxt));
    }

    private JsonObject interpreterRequest() {
        JsonArray requests = server.list("interpreter_requests");
        // The most recent request is the last element; this throws if no request has been made
        // yet.
        return requests.get(requests.size() - 1).getAsJsonObject();
    }

    private void chooseLanguage(VideoActivity video, String search) {
        click(video, R.id.etSelectLanguage);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etSearch)).setText(search);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The search must narrow the list to exactly one language before it is picked.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
    }

    @Test
    public void interpreterIsRequestedJoinedRefusedAndFinished() {
        VideoActivity video = startCall();
        assertEquals(View.VISIBLE, video.findViewById(R.id.ivCallTranslator).getVisibility());
        click(video, R.id.ivCallTranslator);
        assertEquals(View.VISIBLE, video.findViewById(R.id.cardViewSelectLanguageView).getVisibility());
        // Opening the interpreter panel offers Spanish by default.
        assertEquals("Spanish", text(video, R.id.etSelectLanguage));

        chooseLanguage(video, "man");
        assertEquals("Mandarin", text(video, R.id.etSelectLanguage));
        click(video, R.id.btnSaveLanguage);
        // Saving records a request with status 2, hides the panel and switches the icon to
        // ic_translate_off.
        assertEquals("2", interpreterRequest().get("status_code_id").getAsString());
        assertEquals(View.GONE, video.findViewById(R.id.framLayoutLanguageContainer).getVisibility());
        assertEquals(R.drawable.ic_translate_off, drawable(video, R.id.ivCallTranslator));

        // With an interpreter already in the call, the same icon ends the request, setting status
        // 9 and switching back to ic_translate_on.
        click(video, R.id.ivCallTranslator);
        assertEquals("9", interpreterRequest().get("status_code_id").getAsString());
        assertEquals(R.drawable.ic_translate_on, drawable(video, R.id.ivCallTranslator));

        click(video, R.id.ivCallTranslator);
        chooseLanguage(video, "arab");
        click(video, R.id.btnSaveLanguage);
        // For Arabic the server answers with status 4, and the reason is shown in a status card;
        // cancelling from that card also sets status 9 and hides the panel.
        assertEquals("4", interpreterRequest().get("status_code_id").getAsString());
        assertEquals("No Arabic interpreter is available right now.", text(video, R.id.tvLangInterpreterMsg));
        assertEquals(View.VISIBLE, video.findViewById(R.id.cardViewReqInterStatus).getVisibility());
        click(video, R.id.btnCancelReqInterStatus);
        assertEquals("9", interpreterRequest().get("status_code_id").getAsString());
        assertEquals(View.GONE, video.findViewById(R.id.framLayoutLanguageContainer).getVisibility());

        // A refusal shows the interpreter service's own reason for the request.
        click(video, R.id.ivCallTranslator);
        // Removing entry 2 from the server's language list makes the next save fail, and the
        // snackbar shows the server's reason.
        server.list("interpreter_languages").remove(2);
        click(video, R.id.btnSaveLanguage);
        assertEquals("This language is not offered.", snackbarText(video));
    }

    /** A call with the interpreter for the default language (Spanish) joined. */
    private VideoActivity callWithInterpreter() {
        // The default language is saved without searching. The off icon confirms that the
        // interpreter joined before the test hangs up.
        VideoActivity video = startCall();
        click(video, R.id.ivCallTranslator);
        click(video, R.id.btnSaveLanguage);
        assertEquals(R.drawable.ic_translate_off, drawable(video, R.id.ivCallTranslator));
        return video;
    }

    @Test
    public void hangingUpWithInterpreterOpensFeedbackWhenFinishFails() {
        // Every finish request gets a 500 error, yet hanging up still opens feedback and finishes
        // the call screen. The second round stops the server altogether and expects the same
        // result.
        server.override("POST", "/private/interpreter/finish", r -> {
            throw new StubServer.HttpError(500, "Server error");
        });
        VideoActivity video = callWithInterpreter();
        click(video, R.id.ivCallDisconnect);
        assertEquals(VideoFeedbackActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        assertTrue(video.isFinishing());

        video = callWithInterpreter();
        server.stop();
        click(video, R.id.ivCallDisconnect);
        assertEquals(VideoFeedbackActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        assertTrue(video.isFinishing());
    }

    @Test
    public void pendingInterpreterPollStopsWhenCallScreenIsDestroyed() {
        AtomicInteger polls = new AtomicInteger();
        // Counts status polls and always answers status "1", inside msg, so the request never
        // settles and polling goes on.
        server.override("GET", "/private/interpreter/status", r -> {
            polls.incrementAndGet();
            JsonObject msg = new JsonObject();
            msg.addProperty("successful", true);
            msg.addProperty("status_code_id", "1");
            JsonObject answer = StubServer.result(true, "");
            answer.add("msg", msg);
            return answer;
        });
        VideoActivity video = startCall();
        click(video, R.id.ivCallTranslator);
        click(video, R.id.btnSaveLanguage);
        // Ten seconds of looper time produce exactly two polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertEquals(2, polls.get());
        // Taking the screen out of screens before destroying it keeps @After from destroying it
        // again. Another 30 seconds must add no polls.
        screens.remove(0).destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals(2, polls.get());
    }

    @Test
    public void failedConnectIsTriedAgainOnResume() throws Exception {
        VideoActivity video = startCall();
        // Reads the private room field and calls the library's private leave() and the room
        // listener's onConnectFailure. This reproduces a refused connection without a real
        // refusal.
        Field field = VideoActivity.class.getDeclaredField("room");
        field.setAccessible(true);
        Room failed = (Room) field.get(video);
        // As the video service does when it refuses a connection: the room is left and its listener told.
        Method leave = Video.class.getDeclaredMethod("leave", Room.class);
        leave.setAccessible(true);
        leave.invoke(null, failed);
        Field listener = Room.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((Room.Listener) listener.get(failed)).onConnectFailure(failed, new TwilioException(20104, "Access Token expired"));
        // Pausing and resuming the tracked screen must connect again, so a new patient finds
        // exactly one participant in the room.
        screens.get(0).pause().resume();
        settle();
        assertEquals(1, connect("Patient__7", null).getRemoteParticipants().size());
    }

    @Test
    public void cameraMicrophoneSwitchAndHangUpOpenFeedback() {
        VideoActivity video = startCall();
        Room patient = connect("Patient__7", null);
        // The call screen as the patient sees it, used to check what the provider's controls
        // change on the far side.
        RemoteParticipant provider = patient.getRemoteParticipants().get(0);

        assertTrue(!((com.twilio.video.VideoView) video.findViewById(R.id.thumbnail_video_view)).getMirror());
        click(video, R.id.ivSwitchCamera);
        // The thumbnail starts unmirrored, and switching the camera turns on mirroring.
        assertTrue(((com.twilio.video.VideoView) video.findViewById(R.id.thumbnail_video_view)).getMirror());

        // Turning the camera off disables the video track the patient receives, changes the icon
        // and hides the camera-switch button. Turning it on enables the track again.
        click(video, R.id.ivCameraOnOff);
        assertTrue(!provider.getRemoteVideoTracks().get(0).isTrackEnabled());
        assertEquals(R.drawable.ic_video_off, drawable(video, R.id.ivCameraOnOff));
        assertEquals(View.INVISIBLE, video.findViewById(R.id.ivSwitchCamera).getVisibility());
        click(video, R.id.ivCameraOnOff);
        assertTrue(provider.getRemoteVideoTracks().get(0).isTrackEnabled());

        click(video, R.id.ivMicroPhoneOnOff);
        assertTrue(!provider.getRemoteAudioTracks().get(0).isTrackEnabled());
        assertEquals(R.drawable.ic_audio_off, drawable(video, R.id.ivMicroPhoneOnOff));

        // Hanging up leaves the room, so the patient sees no participants, and it opens feedback
        // while finishing the call screen.
        click(video, R.id.ivCallDisconnect);
        assertEquals(0, patient.getRemoteParticipants().size());
        Intent feedback = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertTrue(video.isFinishing());
        patient.disconnect();
    }

    private VideoFeedbackActivity openFeedback() {
        // The feedback screen takes the visit data under joinVideoCallInfo and reads the room code
        // from it.
        Intent intent = new Intent(app, VideoFeedbackActivity.class).putExtra("joinVideoCallInfo", join.getData());
        return Robolectric.buildActivity(VideoFeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void feedbackIsSentThenMainOpens() {
        VideoFeedbackActivity feedback = openFeedback();
        // tvLbl4 sets the rating to 4, which is sent together with the message and the visit's
        // room as its code.
        click(feedback, R.id.tvLbl4);
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("Clear picture and sound.");
        click(feedback, R.id.btnSubmit);
        JsonObject sent = server.list("feedback").get(0).getAsJsonObject();
        assertEquals("4", sent.get("rating").getAsString());
        assertEquals("Clear picture and sound.", sent.get("feedback_msg").getAsString());
        assertEquals(room, sent.get("code").getAsString());
        assertEquals(MainActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackThatCannotBeSentTakesItsSpinnerDown() {
        VideoFeedbackActivity feedback = openFeedback();
        click(feedback, R.id.tvLbl4);
        server.stop();
        click(feedback, R.id.btnSubmit);
        // A failed send shows the generic error, hides the spinner and keeps the screen open, so
        // the user can try again.
        assertEquals(feedback.getString(R.string.error_request_failed), snackbarText(feedback));
        assertTrue(!spinnerShowing());
        assertTrue(!feedback.isFinishing());
    }

    @Test
    public void feedbackLaterBackEmptyAndWithin24HoursSendNothing() {
        VideoFeedbackActivity feedback = openFeedback();
        click(feedback, R.id.btnMayBeLater);
        assertEquals(MainActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());

        // Setting the last feedback date 25 hours back (90,000,000 ms) puts it outside the 24-hour
        // window, so the screen stays open instead of moving on.
        PreferenceManager.putValue(Constants.PREF_LAST_FEEDBACK_GIVEN_DATE, "" + (System.currentTimeMillis() - 25L * 60 * 60 * 1000));
        feedback = openFeedback();
        assertTrue(!feedback.isFinishing());
        feedback.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());

        PreferenceManager.putValue(Constants.PREF_LAST_FEEDBACK_GIVEN_DATE, "" + (System.currentTimeMillis() - 25L * 60 * 60 * 1000));
        feedback = openFeedback();
        // A submit with no rating and no text only closes the screen.
        click(feedback, R.id.btnSubmit);
        assertTrue(feedback.isFinishing());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        // Within 24 hours of the last feedback screen, it goes straight on to the main screen.
        feedback = openFeedback();
        assertEquals(MainActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        // None of the four screens posted feedback, including the empty submit.
        assertEquals(0, server.list("feedback").size());
    }

    @Test
    public void visitLogsAreSentAndDroppedOnlyWhenTheServerHasThem() {
        VideoFeedbackActivity screen = openFeedback();
        // LIST_VIDEO_LOGS is a shared static list, so the test replaces it to start from a known
        // state.
        Constants.LIST_VIDEO_LOGS = new JsonArray();
        Constants.LIST_VIDEO_LOGS.add("Android | Provider App: first");
        Constants.LIST_VIDEO_LOGS.add("Android | Provider App: second");
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "expired");
        screen.saveCaptureVisitLogsVideoLogs();
        settle();
        // With an expired token the upload is refused and both entries are kept.
        assertEquals(2, Constants.LIST_VIDEO_LOGS.size());

        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, TOKEN);
        screen.saveCaptureVisitLogsVideoLogs();
        // An entry added after the upload starts survives: the server receives two entries, and
        // only those two are removed, leaving "third" alone in the list.
        Constants.LIST_VIDEO_LOGS.add("Android | Provider App: third");
        settle();
        assertEquals(2, server.list("visit_logs").size());
        assertEquals(1, Constants.LIST_VIDEO_LOGS.size());
        assertEquals("Android | Provider App: third", Constants.LIST_VIDEO_LOGS.get(0).getAsString());
    }
}
