/*
 * Runs one video visit on the Twilio Video SDK. onCreate reads the join response from the intent
 * (token, room name, display name, allowed seconds), builds the local camera, microphone and data
 * tracks, and wires the controls; onResume then connects to the room, but only while room is null.
 * Room and participant listeners decide which remote video track fills the primary view,
 * preferring the dominant speaker, while the local camera plays in a draggable thumbnail. A
 * slide-in panel offers chat (posted over HTTP, then broadcast on the data track), document upload
 * and listing, and memo saving, and a separate flow requests an interpreter and polls its status.
 * Each onDisconnected callback releases the tracks and then opens the feedback screen, either
 * directly or once the interpreter finish request returns. When the save-logs preference is 1,
 * events append text entries to the shared Constants.LIST_VIDEO_LOGS array, which a handler
 * flushes every 15 seconds.
 */
package com.valririo.twilio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.twilio.audioswitch.selection.AudioDevice;
import com.twilio.audioswitch.selection.AudioDeviceSelector;
import com.twilio.video.AudioCodec;
import com.twilio.video.BandwidthProfileOptions;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.EncodingParameters;
import com.twilio.video.G722Codec;
import com.twilio.video.H264Codec;
import com.twilio.video.IsacCodec;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalAudioTrackPublication;
import com.twilio.video.LocalDataTrack;
import com.twilio.video.LocalDataTrackPublication;
import com.twilio.video.LocalParticipant;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.LocalVideoTrackPublication;
import com.twilio.video.NetworkQualityConfiguration;
import com.twilio.video.NetworkQualityLevel;
import com.twilio.video.NetworkQualityVerbosity;
import com.twilio.video.OpusCodec;
import com.twilio.video.PcmaCodec;
import com.twilio.video.PcmuCodec;
import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteAudioTrackPublication;
import com.twilio.video.RemoteDataTrack;
import com.twilio.video.RemoteDataTrackPublication;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.TrackPriority;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.twilio.video.VideoBandwidthProfileOptions;
import com.twilio.video.VideoCodec;
import com.twilio.video.VideoRenderer;
import com.twilio.video.VideoTrack;
import com.twilio.video.VideoTrackPublication;
import com.twilio.video.VideoView;
import com.twilio.video.Vp8Codec;
import com.twilio.video.Vp9Codec;
import com.valririo.R;
import com.valririo.activity.BaseActivity;
import com.valririo.activity.VideoFeedbackActivity;
import com.valririo.adapter.ChatVideoAdapter;
import com.valririo.adapter.DocumentVideoAdapter;
import com.valririo.adapter.LanguageAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.resp.GetLanguageList;
import com.valririo.resp.GetLanguageResp;
import com.valririo.resp.JoinVideoCallResp;
import com.valririo.resp.RequestInterpreterResp;
import com.valririo.resp.VideoChatInfo;
import com.valririo.resp.VideoDocResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.github.hyuwah.draggableviewlib.Draggable;
import io.github.hyuwah.draggableviewlib.DraggableListener;
import io.github.hyuwah.draggableviewlib.DraggableUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener twice over: RadioGroup.OnCheckedChangeListener switches the
 * chat, document and memo tabs of the side panel, and DraggableListener receives the thumbnail's
 * drag positions so the thumbnail can be held above the bottom buttons.
 */
public class VideoActivity extends BaseActivity implements
    RadioGroup.OnCheckedChangeListener,DraggableListener{

  private static final String TAG = "VideoActivity";

  /**
   * These keys are read from the default SharedPreferences in onResume; the DEFAULT constants are
   * used only when a key is absent. A stored codec name that matches no case in the codec switches
   * falls back to Opus or VP8.
   */
  public static final String PREF_AUDIO_CODEC = "audio_codec";
  public static final String PREF_AUDIO_CODEC_DEFAULT = "opus";

  public static final String PREF_VIDEO_CODEC = "video_codec";
  public static final String PREF_VIDEO_CODEC_DEFAULT = "VP8";

  /**
   * The simulcast flag is read only when the video codec preference resolves to "VP8"; H264 and
   * VP9 ignore it.
   */
  public static final String PREF_VP8_SIMULCAST = "vp8_simulcast";
  public static final boolean PREF_VP8_SIMULCAST_DEFAULT = false;

  /**
   * Bitrates are stored as strings and parsed with Integer.parseInt in getEncodingParameters, so
   * the default "0" gives 0 and a non-numeric stored value throws.
   */
  public static final String PREF_SENDER_MAX_AUDIO_BITRATE = "sender_max_audio_bitrate";
  public static final String PREF_SENDER_MAX_AUDIO_BITRATE_DEFAULT = "0";

  public static final String PREF_SENDER_MAX_VIDEO_BITRATE = "sender_max_video_bitrate";
  public static final String PREF_SENDER_MAX_VIDEO_BITRATE_DEFAULT = "0";

  /**
   * onResume copies this preference into enableAutomaticSubscription, and connectToRoom applies it
   * after an earlier hard-coded true, so the preference is the value that takes effect.
   */
  public static final String PREF_ENABLE_AUTOMATIC_SUBSCRIPTION = "enable_automatic_subscription";
  public static final boolean PREF_ENABLE_AUTOMATIC_SUBSCRIPTION_DEFAULT = true;
  /*
   * Audio and video tracks can be created with names. This feature is useful for categorizing
   * tracks of participants. For example, if one participant publishes a video track with
   * ScreenCapturer and CameraCapturer with the names "screen" and "camera" respectively then
   * other participants can use RemoteVideoTrack#getName to determine which video track is
   * produced from the other participant's screen or camera.
   */
  private static final String LOCAL_AUDIO_TRACK_NAME = "mic";
  private static final String LOCAL_VIDEO_TRACK_NAME = "camera";

  /*
   * You must provide a Twilio Access Token to connect to the Video service
   */
  String TWILIO_ACCESS_TOKEN = "";

  /*
   * A Room represents communication between a local participant and one or more participants.
   */
  private Room room;
  /**
   * Identity of the most recently added remote participant that was connected at the time;
   * removeRemoteParticipant returns early for anyone else, so only this participant's renderer is
   * removed on leave.
   */
  private String remoteParticipantIdentity;

  /*
   * A VideoView receives frames from a local or remote video track and renders them
   * to an associated view.
   */
  private VideoView primaryVideoView,thumbnailVideoView;
  private ProgressBar reconnectingProgressBar;

  /**
   * Created once in createAudioAndVideoTracks and kept across onPause, so onResume can build a new
   * LocalVideoTrack from the same capturer after the old track was released. Its camera source
   * also decides mirroring when the local video moves between views.
   */
  private CameraCapturerCompat cameraCapturerCompat;
  private AudioDeviceSelector audioDeviceSelector;

  private LocalParticipant localParticipant;
  private LocalVideoTrack localVideoTrack;
  private LocalAudioTrack localAudioTrack;
  /**
   * The remote video track now rendering into primaryVideoView. Every switch removes this track's
   * renderer before adding another, so only one remote track draws into the primary view at a
   * time; it is cleared when the last remote participant leaves.
   */
  VideoTrack mCurrentVideoTrack;
  /**
   * Set in onDominantSpeakerChanged when the speaker has an enabled video track, and cleared when
   * that identity disconnects. onVideoTrackSubscribed uses it to keep showing the speaker instead
   * of whichever participant subscribed last.
   */
  RemoteParticipant lastDominantSpeakerRemoteParticipant;
  /**
   * Volume stream that was active before this screen forced STREAM_VOICE_CALL; onDestroy restores
   * it.
   */
  private int savedVolumeControlStream;
  private SharedPreferences preferences;
  private AudioCodec audioCodec;
  private VideoCodec videoCodec;
  private EncodingParameters encodingParameters;
  private boolean enableAutomaticSubscription;
  /**
   * Set only when onDestroy itself disconnects the room. onDisconnected checks it to skip moving
   * the local video back to the primary view while the activity is being torn down.
   */
  private boolean disconnectedFromOnDestroy;

  /*
   * The view that currently renders the local video track.
   */
  private VideoRenderer localVideoView;
  /**
   * Full-screen tap target made visible once the bottom buttons hide; a tap on it brings the
   * buttons and the call timer back. Incoming chat also triggers it with performClick.
   */
  FrameLayout frameLayoutOnClick;
  ImageView ivCloseMenu;
  ImageView ivUnreadMsgRedCircle;
  LinearLayout llBottomActionBtnContainer;

  RelativeLayout relVideoMenuIconContainer,llChatContainer;
  ImageView ivSwitchCamera,ivCallDisconnect,ivCameraOnOff,ivMicroPhoneOnOff,ivCallTranslator;
  Space spaceView;
  LinearLayout llMenuContainer;
  LinearLayout llDocumentContainer;
  SegmentedGroup segmentGroup;
  RadioButton rbtnDocument, rbtnChat,rbtnMemo;
  RecyclerView rvChat, rvDocument;
  /**
   * Request code matched in onActivityResult to recognise results from the file picker.
   */
  private static final int FILE_REQUEST_CODE =111;
  TextView tvRefreshDocument,tvUploadDocument,tvChatIsGroupCallMsg;
  TextView tvDisplayRemainingSec,tvChatSendTxt,tvDominantSpeakerName,tvLblYourFilesList;
  TextView tvRemotePartErrorMsg,tvLocalPartErrorMsg,tvCommonErrorMsg;

  TextView tvCancelLanguage, tvLangInterpreterMsg;
  CardView cardViewSelectLanguageView,cardViewReqInterStatus;
  Button btnCancelReqInterStatus,btnSaveLanguage;
  FrameLayout framLayoutLanguageContainer;
  EditText etSelectLanguage;
  LinearLayout llMemoContainer;
  Button btnSaveMemo;
  EditText etMemoTxt;

  EditText etChatSendTxt;
  String displayName;
  ChatVideoAdapter adptChat;
  DocumentVideoAdapter adptDocument;
  private static final String DATA_TRACK_MESSAGE_THREAD_NAME = "DataTrackMessages";
  /**
   * Background looper thread; remote data tracks get their listener registered from a task posted
   * here, so chat messages are handled off the main thread and must hop back with runOnUiThread
   * before touching views.
   */
  private final HandlerThread dataTrackMessageThread = new HandlerThread(DATA_TRACK_MESSAGE_THREAD_NAME );
  private Handler dataTrackMessageThreadHandler;
  private LocalDataTrack localDataTrack;
  /**
   * Entries are written only from tasks posted to dataTrackMessageThreadHandler, keeping the
   * writes on one thread.
   */
  private final Map<RemoteDataTrack, RemoteParticipant> dataTrackRemoteParticipantMap = new HashMap<>();
  /**
   * Marker view whose X and Y give the lowest spot the thumbnail may occupy while the bottom
   * buttons are shown; drag handling and rotation both move the thumbnail to its coordinates.
   */
  View tempViewRightBottomPoint;
  /**
   * Holds only the most recently created progress HUD. Every request creates a new one here and
   * every callback dismisses whichever HUD the field holds at that moment.
   */
  KProgressHUD kProgressHUD;
  CountDownTimer countDownTimer;
  /**
   * Counts up once per tick of countDownTimer, so the on-screen value is elapsed call time even
   * though the view is named for remaining seconds.
   */
  long displayCallSecs=0;
  /**
   * Only created when log saving is on; onDestroy removes the runnable through it, guarded by
   * mRunnableSaveLogs being non-null.
   */
  private Handler mHandlerSaveLogs;
  private Runnable mRunnableSaveLogs;
  CountDownTimer countDownTimerBottomBtns;
  private Animation animHide,animShow,animShowTTB,animHideBTT;
  /**
   * Taken from the join response and used as the room name in connectToRoom, the appointment id
   * for document upload and listing, a path part of the chat request, and the prefix of every log
   * entry.
   */
  String resourceId;
  /**
   * Sent as the "code" field of the memo request.
   */
  String joinCode;
  /**
   * Set only by clearAllVideoAudioTrack when a call ends with an interpreter joined; the
   * finish-interpreter callbacks then open the feedback screen.
   */
  boolean isCallDisconnectMethod=false;
  LanguageAdapter adptLanguage;
  /**
   * Allowed call length in seconds from the join response; countDownTimer runs for this many
   * seconds times 1000 and disconnects the room when it ends.
   */
  long videoEndSeconds;
  /**
   * Passed to the video bandwidth profile as maxTracks in connectToRoom.
   */
  long MAX_TRACKS=6;
  /**
   * Language chosen for the interpreter request: preselected when the language list arrives and
   * replaced by a pick in the list dialog. Only the ID is sent to the server; the name fills
   * etSelectLanguage and logs.
   */
  String selectedLanguageName = "";
  int selectedLanguageID = 0;
  /**
   * True once the status poll reports code "2" or "5" for the interpreter request. It flips the
   * translator button into the finish action and makes disconnects send the finish request.
   */
  boolean isTranslatorJoin=false;
  GetLanguageResp getLanguageResp;
  /**
   * Response of the last successful interpreter request; its request ID is reused by the status
   * poll and the finish request, so both need a prior request to have succeeded.
   */
  RequestInterpreterResp requestInterpreterResp;
  /**
   * Null means no poll is running for the current request; sendRequestForInterpreter's callback
   * nulls it so the status callback starts a fresh poll.
   */
  private Handler mHandlerVoyceReqStatus;
  private Runnable mRunnableVoyceReqStatus;
  AlertMessages messages;
  String translatorURL;
  boolean isGroupCall;
  JoinVideoCallResp joinVideoCallResp;
  /**
   * When true the side-menu icon is hidden, and the flag is forwarded to the feedback screen.
   */
  boolean isSchemaURLForJoinCall=false;
  /**
   * Re-places the thumbnail at the marker view after rotation. The 500 ms delay lets the new
   * layout pass run first, so the marker's coordinates reflect the new orientation; both
   * orientations do the same move and differ only in the log text.
   */
  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
            Constants.LIST_VIDEO_LOGS.add(resourceId + Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Device Landscape Mode");
          }

          thumbnailVideoView.setX(tempViewRightBottomPoint.getX());
          thumbnailVideoView.setY(tempViewRightBottomPoint.getY());
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
            Constants.LIST_VIDEO_LOGS.add(resourceId + Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Device Portrait Mode");
          }

          thumbnailVideoView.setX(tempViewRightBottomPoint.getX());
          thumbnailVideoView.setY(tempViewRightBottomPoint.getY());
        }
      }
    }, 500);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Full screen plus keep-screen-on stop the display from sleeping during the call.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_twilio_video);

    try {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      messages = new AlertMessages(this);
      // The existing field value, false, is the default when the extra is missing.
      isSchemaURLForJoinCall = getIntent().getBooleanExtra("isSchemaURLForJoinCall",isSchemaURLForJoinCall);
      Debug.e("call","isSchemaURLForJoinCall:"+isSchemaURLForJoinCall);
      joinVideoCallResp = (JoinVideoCallResp) getIntent().getSerializableExtra("joinVideoCallResp");
      // A missing response leaves the token, join code, resource id and display name null and
      // videoEndSeconds at 0.
      if (joinVideoCallResp!=null){
        isGroupCall = joinVideoCallResp.getIsGroupCall()==1;
        if (joinVideoCallResp.getTranslatorEnabled()){
          translatorURL = joinVideoCallResp.getTranslatorUrl();
        }
        if (joinVideoCallResp.getData()!=null){
          joinCode=joinVideoCallResp.getData().getJoinCode();
          resourceId=joinVideoCallResp.getData().getResourceId();
          TWILIO_ACCESS_TOKEN=joinVideoCallResp.getData().getToken();
          displayName=joinVideoCallResp.getData().getDisplayName();
        }
        videoEndSeconds=joinVideoCallResp.getVideoEndSeconds();
      }

      Debug.e("call","joinCode:"+joinCode);
      Debug.e("call","resourceId:"+resourceId);
      Debug.e("call","displayName:"+displayName);
      Debug.e("call","videoEndSeconds:"+videoEndSeconds);

      // With log saving off, the shared log array is replaced by a new empty one, dropping
      // whatever an earlier screen had collected.
      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
        Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"video End Seconds:"+videoEndSeconds);
      }else{
        Constants.LIST_VIDEO_LOGS = new JsonArray();
      }

      tvDisplayRemainingSec = (TextView) findViewById(R.id.tvDisplayRemainingSec);
      // For example videoEndSeconds 1800 gives a 1,800,000 ms countdown ticking every 1000 ms.
      // With 0, CountDownTimer.start calls onFinish at once, while room is still null, so nothing
      // is disconnected.
      long milliseconds = videoEndSeconds * 1000;
      countDownTimer =		new CountDownTimer(milliseconds, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          Debug.e("call","seconds remaining:" + millisUntilFinished / 1000);
          // The display is built from the local counter, not millisUntilFinished: after 3725 ticks
          // it reads 3725/3600=1, (3725%3600)/60=2, 3725%60=5, shown as "01:02:05".
          displayCallSecs=displayCallSecs+1;
          tvDisplayRemainingSec.setText(String.format("%02d:%02d:%02d",
              (displayCallSecs / 3600),
              (displayCallSecs % 3600) / 60,
              (displayCallSecs % 60)));
        }

        @Override
        public void onFinish() {
          Debug.e("call","Time Up!");
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Time Up & Room Disconnect");
          }
          if (room != null) {
            room.disconnect();
          }
        }
      }.start();

      // The runnable reschedules itself every 15,000 ms after flushing the log array, and keeps
      // doing so until onDestroy removes it.
      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
        mRunnableSaveLogs = new Runnable() {
          @Override
          public void run() {

            saveCaptureVisitLogsVideoLogs();

            mHandlerSaveLogs.postDelayed(this,15000);
          }
        };
        mHandlerSaveLogs = new Handler();
        mHandlerSaveLogs.postDelayed(mRunnableSaveLogs, 15000);
      }

      tempViewRightBottomPoint = findViewById(R.id.tempViewRightBottomPoint);

      tvDominantSpeakerName= (TextView) findViewById(R.id.tvDominantSpeakerName);
      tvRemotePartErrorMsg= (TextView) findViewById(R.id.tvRemotePartErrorMsg);
      tvLocalPartErrorMsg= (TextView) findViewById(R.id.tvLocalPartErrorMsg);
      tvCommonErrorMsg= (TextView) findViewById(R.id.tvCommonErrorMsg);
      primaryVideoView = findViewById(R.id.primary_video_view);
      thumbnailVideoView = findViewById(R.id.thumbnail_video_view);
      reconnectingProgressBar = findViewById(R.id.reconnecting_progress_bar);
      frameLayoutOnClick = findViewById(R.id.frameLayoutOnClick);
      llBottomActionBtnContainer= findViewById(R.id.llBottomActionBtnContainer);
      ivCloseMenu = (ImageView) findViewById(R.id.ivCloseMenu);
      ivUnreadMsgRedCircle = (ImageView) findViewById(R.id.ivUnreadMsgRedCircle);
      relVideoMenuIconContainer= findViewById(R.id.relVideoMenuIconContainer);
      // Calls opened through a scheme URL get no side menu, so chat, documents and memo are
      // unreachable in that mode.
      relVideoMenuIconContainer.setVisibility(isSchemaURLForJoinCall?View.GONE:View.VISIBLE);
      ivSwitchCamera= (ImageView) findViewById(R.id.ivSwitchCamera);
      ivCallDisconnect= (ImageView) findViewById(R.id.ivCallDisconnect);
      ivCameraOnOff= (ImageView) findViewById(R.id.ivCameraOnOff);
      ivMicroPhoneOnOff= (ImageView) findViewById(R.id.ivMicroPhoneOnOff);
      ivCallTranslator= (ImageView) findViewById(R.id.ivCallTranslator);
      spaceView= (Space) findViewById(R.id.spaceView);

      framLayoutLanguageContainer= (FrameLayout) findViewById(R.id.framLayoutLanguageContainer);
      cardViewSelectLanguageView= (CardView) findViewById(R.id.cardViewSelectLanguageView);
      etSelectLanguage= (EditText) findViewById(R.id.etSelectLanguage);
      btnSaveLanguage= (Button) findViewById(R.id.btnSaveLanguage);
      tvCancelLanguage= (TextView) findViewById(R.id.tvCancelLanguage);
      tvCancelLanguage.setPaintFlags(tvCancelLanguage.getPaintFlags() |    Paint.UNDERLINE_TEXT_FLAG);

      cardViewReqInterStatus= (CardView) findViewById(R.id.cardViewReqInterStatus);
      btnCancelReqInterStatus= (Button) findViewById(R.id.btnCancelReqInterStatus);
      tvLangInterpreterMsg= (TextView) findViewById(R.id.tvLangInterpreterMsg);

      // A null translator flag leaves adptLanguage null and the translator button in its layout
      // state; the etSelectLanguage click handler then dereferences adptLanguage.
      if (joinVideoCallResp!=null && joinVideoCallResp.getTranslatorEnabled()!=null){
        adptLanguage = new LanguageAdapter(this);
        ivCallTranslator.setVisibility(joinVideoCallResp.getTranslatorEnabled()?View.VISIBLE:View.GONE);
        spaceView.setVisibility(joinVideoCallResp.getTranslatorEnabled()?View.VISIBLE:View.GONE);

        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Translator Service Enabled:"+joinVideoCallResp.getTranslatorEnabled());
        }
      }

      segmentGroup = (SegmentedGroup) findViewById(R.id.segmentGroup);
      rbtnDocument = (RadioButton) findViewById(R.id.rbtnDocument);
      rbtnChat = (RadioButton) findViewById(R.id.rbtnChat);
      rbtnMemo = (RadioButton) findViewById(R.id.rbtnMemo);
      llMenuContainer = (LinearLayout) findViewById(R.id.llMenuContainer);
      llChatContainer = (RelativeLayout) findViewById(R.id.llChatContainer);
      llMemoContainer = (LinearLayout) findViewById(R.id.llMemoContainer);
      llDocumentContainer = (LinearLayout) findViewById(R.id.llDocumentContainer);
      // The panel starts hidden with the chat tab checked; checking the tab goes through
      // onCheckedChanged and sets the containers' visibility.
      llMenuContainer.setVisibility(View.GONE);
      rbtnChat.setChecked(true);

      etMemoTxt = (EditText) findViewById(R.id.etMemoTxt);
      btnSaveMemo = (Button) findViewById(R.id.btnSaveMemo);

      rvChat = (RecyclerView) findViewById(R.id.rvChat);
      etChatSendTxt = (EditText) findViewById(R.id.etChatSendTxt);
      tvChatSendTxt = (TextView) findViewById(R.id.tvChatSendTxt);
      tvChatIsGroupCallMsg = (TextView) findViewById(R.id.tvChatIsGroupCallMsg);
      tvChatIsGroupCallMsg.setVisibility(isGroupCall?View.VISIBLE:View.GONE);
      tvLblYourFilesList = (TextView) findViewById(R.id.tvLblYourFilesList);
      tvRefreshDocument = (TextView) findViewById(R.id.tvRefreshDocument);
      tvUploadDocument = (TextView) findViewById(R.id.tvUploadDocument);
      rvDocument = (RecyclerView) findViewById(R.id.rvDocument);

      segmentGroup.setOnCheckedChangeListener(this);

      // Created before connectToRoom, which passes it in the connect options, and before the chat
      // callback, which sends on it.
      localDataTrack = LocalDataTrack.create(this);

      adptChat =new ChatVideoAdapter(this);
      LinearLayoutManager layoutManager= new LinearLayoutManager(this);
      rvChat.setLayoutManager(layoutManager);
      rvChat.setAdapter(adptChat);

      tvChatSendTxt.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            String chatTxt= etChatSendTxt.getText().toString().trim();
            // Blank or whitespace-only text never reaches the server; the user gets a snackbar
            // instead.
            if (Utils.isNotEmpty(chatTxt)){
              sendChatMessage(chatTxt);
            }else {
              Utils.getSnackBar(VideoActivity.this, getString(R.string.video_activity_error_enter_text)).show();
            }
          }catch (Exception ex){
            ex.printStackTrace();
          }
        }
      });

      adptDocument =new DocumentVideoAdapter(this);
      LinearLayoutManager layoutManager1= new LinearLayoutManager(this);
      rvDocument.setLayoutManager(layoutManager1);
      rvDocument.setAdapter(adptDocument);

      tvRefreshDocument.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            getVideoDocumentList();
          }catch (Exception ex){
            ex.printStackTrace();
          }
        }
      });

      // Codec, bitrate and subscription preferences live in the app's default SharedPreferences,
      // separate from the project's own PreferenceManager used for tokens and log flags.
      preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
      audioDeviceSelector = new AudioDeviceSelector(getApplicationContext());
      savedVolumeControlStream = getVolumeControlStream();
      // The current stream is saved first so onDestroy can restore it.
      setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

      // Must run after primaryVideoView and thumbnailVideoView are looked up, because it attaches
      // the local video to one of them.
      createAudioAndVideoTracks();

      ivCloseMenu.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            Debug.e("call","Video Menu close  ");
            ivUnreadMsgRedCircle.setVisibility(View.GONE);
            llMenuContainer.setVisibility(View.GONE);
          }catch (Exception ex){
            ex.printStackTrace();
          }
        }
      });

      tvUploadDocument.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            Intent intent = new Intent(VideoActivity.this, FilePickerActivity.class);
            // Only one file per pick, no audio or video, with zero-byte files skipped;
            // onActivityResult still checks the size against the upload limit.
            intent.putExtra(FilePickerActivity.CONFIGS,
                new Configurations.Builder()
                    .setCheckPermission(true)
                    .enableVideoCapture(false)
                    .setShowVideos(false)
                    .setShowAudios(false)
                    .enableImageCapture(true)
                    .setShowImages(true)
                    .setShowFiles(true)
                    .setSuffixes("pdf", "doc", "docx", ".png", ".jpg", ".jpeg")
                    .setSingleClickSelection(true)
                    .setMaxSelection(1)
                    .setSkipZeroSizeFiles(true)

                    .build());
            startActivityForResult(intent, FILE_REQUEST_CODE);
          }catch (Exception ex){
            ex.printStackTrace();
          }
        }
      });

      btnSaveMemo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            String memoTxt = etMemoTxt.getText().toString().trim();
            if (Utils.isNotEmpty(memoTxt)){
              saveMemoAPICall(memoTxt);
            }else {
              Utils.getSnackBar(VideoActivity.this, getString(R.string.video_activity_error_enter_memo)).show();
            }
          }catch (Exception ex){
            ex.printStackTrace();
          }
        }
      });

      relVideoMenuIconContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            Debug.e("call","OnClickMenu");
            try {
              llMenuContainer.setVisibility(View.VISIBLE);
              rbtnChat.setChecked(true);
            }catch (Exception ex){
              ex.printStackTrace();
            }

          }catch (Exception ex){
            ex.printStackTrace();
          }
        }
      });

      ivSwitchCamera.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            Debug.e("call","OnClickSwitchCamera");
            if (cameraCapturerCompat != null) {
              CameraCapturer.CameraSource cameraSource = cameraCapturerCompat.getCameraSource();
              // cameraSource is read before switching, so it names the old camera: switching away
              // from the back camera lands on the front one and turns mirroring on, and the
              // reverse turns it off. The view holding the local video gets the change.
              cameraCapturerCompat.switchCamera();

              if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
                Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Switch Camera");
              }
              if (thumbnailVideoView.getVisibility() == View.VISIBLE) {
                thumbnailVideoView.setMirror(
                    cameraSource == CameraCapturer.CameraSource.BACK_CAMERA);

              } else {
                primaryVideoView.setMirror(
                    cameraSource == CameraCapturer.CameraSource.BACK_CAMERA);
              }
            }
          }catch (Exception ex){
            ex.printStackTrace();
          }

        }
      });

      ivCallDisconnect.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            Debug.e("call Btn","OnClickCallDisconnect");
            // Disconnecting does not finish the screen here; onDisconnected runs the cleanup and
            // opens the feedback screen.
            if (room != null) {

              if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
                Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Click on call disconnect Button");
              }
              room.disconnect();


            }
          }catch (Exception ex){
            ex.printStackTrace();
          }
        }
      });

      ivCameraOnOff.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            Debug.e("call","OnClickCameraOnOff");
            if (localVideoTrack!=null){
              // Disabling the track keeps it published but stops sending frames. The switch-camera
              // button is hidden with INVISIBLE, so the button row keeps its spacing.
              boolean enable =  !localVideoTrack.isEnabled();
              localVideoTrack.enable(enable);
              Debug.e("call","enable:"+enable);
              int imgResId = R.drawable.ic_video_off;
              if (enable){
                imgResId =R.drawable.ic_video_on;
                ivSwitchCamera.setVisibility(View.VISIBLE);
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
                  Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Camera On :"+enable);
                }
              }else {
                imgResId =R.drawable.ic_video_off;
                ivSwitchCamera.setVisibility(View.INVISIBLE);
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
                  Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Camera Off :"+enable);
                }
              }
              ivCameraOnOff.setImageResource(imgResId);


            }
          }catch (Exception ex){
            ex.printStackTrace();
          }

        }
      });

      ivMicroPhoneOnOff.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            Debug.e("call","OnClickMicroPhoneOnOff");
            if (localAudioTrack != null) {
              // Same toggle as the camera: the track stays published and the icon reflects the new
              // state.
              boolean enable = !localAudioTrack.isEnabled();
              localAudioTrack.enable(enable);
              int imgResId = enable ? R.drawable.ic_audio_on : R.drawable.ic_audio_off;
              ivMicroPhoneOnOff.setImageResource(imgResId);
              if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                if (enable) {
                  Constants.LIST_VIDEO_LOGS.add(resourceId + Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Audio On :" + enable);
                } else {
                  Constants.LIST_VIDEO_LOGS.add(resourceId + Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Audio Off :" + enable);
                }
              }
            }
          }catch (Exception ex){
            ex.printStackTrace();
          }
        }
      });

      ivCallTranslator.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {

            // The button toggles: with an interpreter joined it sends the finish request and
            // resets the icon, otherwise it opens the language picker and fetches the language
            // list.
            if (isTranslatorJoin){
              isTranslatorJoin = false;
              setTranslatorButtonImage();
              requestFinishForInterpreter();
            }else {
              if (joinVideoCallResp.getTranslatorEnabled()){
                framLayoutLanguageContainer.setVisibility(View.VISIBLE);
                cardViewSelectLanguageView.setVisibility(View.VISIBLE);
                getLanguageList();
              }
            }
          }catch (Exception ex){
            ex.printStackTrace();
          }
        }
      });

      // Consumes clicks so they do not reach the views below the overlay
      framLayoutLanguageContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
      });

      tvCancelLanguage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            cardViewSelectLanguageView.setVisibility(View.GONE);
            framLayoutLanguageContainer.setVisibility(View.GONE);
          }catch (Exception ex){
            ex.printStackTrace();
          }

        }
      });

      etSelectLanguage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          // The dialog opens only after the language list has loaded into the adapter.
          if (adptLanguage.getCount()>0){
            showListViewDialog(getString(R.string.video_activity_title_select_language),1);
          }

        }
      });

      btnSaveLanguage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            sendRequestForInterpreter();
          }catch (Exception ex){
            ex.printStackTrace();
          }

        }
      });

      btnCancelReqInterStatus.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            cardViewReqInterStatus.setVisibility(View.GONE);
            framLayoutLanguageContainer.setVisibility(View.GONE);
            stopTimerForCheckVoyceRequestStatus();
            requestFinishForInterpreter();
          }catch (Exception ex){
            ex.printStackTrace();
          }
        }
      });

      // The thread must be running before any room events post addRemoteDataTrack tasks to its
      // handler.
      dataTrackMessageThread.start();
      dataTrackMessageThreadHandler = new Handler(dataTrackMessageThread.getLooper());

      animShow = AnimationUtils.loadAnimation( this, R.anim.view_show);
      animHide = AnimationUtils.loadAnimation( this, R.anim.view_hide);

      animShowTTB= AnimationUtils.loadAnimation(this, R.anim.view_show_top_to_bottom);
      animHideBTT= AnimationUtils.loadAnimation(this, R.anim.view_hide_bottom_to_top);

      // Hides the bottom buttons and the call timer after 15 seconds
      countDownTimerBottomBtns = new CountDownTimer(15000, 1000) {
        public void onTick(long millisUntilFinished) {
          Debug.e("call","BottomBtns seconds remaining:" + millisUntilFinished / 1000);
        }

        public void onFinish() {
          Debug.e("call","Bottom Btns Time Up!");
          // The button row slides out and becomes INVISIBLE when its animation ends; the timer
          // label slides up and becomes GONE. The tap overlay then takes over.
          llBottomActionBtnContainer.startAnimation(animHide);
          tvDisplayRemainingSec.startAnimation(animHideBTT);
          frameLayoutOnClick.setVisibility(View.VISIBLE);

        }
      }.start();
      animHide.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          // Visibility changes only when the animation ends, so the slide-out is seen before the
          // row disappears.
          llBottomActionBtnContainer.setVisibility(View.INVISIBLE);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });

      animHideBTT.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          tvDisplayRemainingSec.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });

      frameLayoutOnClick.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Debug.e("call","OnClick For Visible Bottom Btns");
          // The overlay hides itself so the buttons underneath receive taps again.
          frameLayoutOnClick.setVisibility(View.GONE);
          llBottomActionBtnContainer.startAnimation(animShow);
          llBottomActionBtnContainer.setVisibility(View.VISIBLE);

          // Same clamp as onPositionChanged: a thumbnail left below the marker while the buttons
          // were hidden is lifted to the marker's Y at its current X.
          if (currDragYPos>tempViewRightBottomPoint.getY()){
            thumbnailVideoView.setX(currDragXPos);
            thumbnailVideoView.setY(tempViewRightBottomPoint.getY());
          }

          tvDisplayRemainingSec.startAnimation(animShowTTB);
          tvDisplayRemainingSec.setVisibility(View.VISIBLE);

          // Restarting the countdown gives the user another full 15 seconds before the buttons
          // hide again.
          countDownTimerBottomBtns.start();

        }
      });

      // The thumbnail sticks to the X axis after a drag, and position changes come back to this
      // activity through onPositionChanged.
      DraggableUtils.makeDraggable(thumbnailVideoView, Draggable.STICKY.AXIS_X, true, this);

      // Automatic screen tracking is turned off and one screen view is sent by hand with this page
      // and title.
      Tracker tracker = PreferenceManager.getDefaultTracker();
      tracker.enableAutoActivityTracking(false);
      tracker.setScreenName("");
      tracker.setPage(getString(R.string.tracker_twillio_video));
      tracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
      tracker.send((new HitBuilders.ScreenViewBuilder()).build());
    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * Last thumbnail position reported by a drag; the overlay tap handler reuses it for the clamp.
   */
  float currDragXPos,currDragYPos;

  /**
   * Records each drag position and, while the buttons are shown, keeps the thumbnail from going
   * below the marker. For example, with the marker at Y 1500 a drop at Y 1700 is moved back to Y
   * 1500 at the same X.
   */
  @Override
  public void onPositionChanged(View view) {
    Debug.e("call","onPositionChanged X:"+view.getX()+" Y:"+view.getY());
    currDragXPos = view.getX();
    currDragYPos = view.getY();

    // Keep the thumbnail above the bottom buttons while they are shown
    if (llBottomActionBtnContainer.getVisibility()==View.VISIBLE){
      if (currDragYPos>tempViewRightBottomPoint.getY()){
        thumbnailVideoView.setX(currDragXPos);
        thumbnailVideoView.setY(tempViewRightBottomPoint.getY());
      }
    }
  }

  /**
   * Shows a message in the shared banner for 5 seconds; empty or null text is ignored. Each call
   * posts its own hide, so an earlier call's timeout can hide a newer message early.
   */
  private void showCommonErrorMessage(String errMsg){
    try{
      if (Utils.isNotEmpty(errMsg)){
        tvCommonErrorMsg.setVisibility(View.VISIBLE);
        tvCommonErrorMsg.setText(errMsg);
        tvCommonErrorMsg.postDelayed(new Runnable() {
          @Override
          public void run() {
            tvCommonErrorMsg.setVisibility(View.GONE);
          }
        },5000);
      }
    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * Wraps a plain string as a text/plain multipart field.
   */
  private RequestBody getRequestParam(String req_param) {
    return RequestBody.create(MediaType.parse("text/plain"), req_param);
  }

  /**
   * Sends the picked file as the "visit-file" multipart part with the MIME type resolved from its
   * content URI, plus "appointment_id" set to resourceId. A null file sends the request with a
   * null file part.
   */
  private void uploadVideoDocument(File file,Uri fUri) {
    try {
      Debug.e("call","uploadVideoDocument API call");
      if (Utils.isNetworkAvailable(this)) {
        kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.show();
        MultipartBody.Part imageFileBody = null;
        if (file != null) {
          String mediaType = getContentResolver().getType(fUri);
          RequestBody fileReqBody = RequestBody.create(MediaType.parse(mediaType), file);
          imageFileBody = MultipartBody.Part.createFormData("visit-file", file.getName(), fileReqBody);
        }
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("appointment_id", getRequestParam(resourceId));

        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        Call<CommonResp> call = apiInterface.uploadVideoDocumentApiData(params, imageFileBody);
        call.enqueue(uploadVideoDocumentDataResponse);
      } else {
        Utils.getSnackBar(VideoActivity.this, getString(R.string.error_internet)).show();
      }
    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * On success shows the server message and reloads the document list; any other outcome shows a
   * snackbar.
   */
  private Callback<CommonResp> uploadVideoDocumentDataResponse = new Callback<CommonResp>() {
    @Override
    public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
      try {
        Debug.e("call","uploadVideoDocument onResponse");
        kProgressHUD.dismiss();
        if (response.isSuccessful()) {
          CommonResp commonResp = response.body();
          if (commonResp != null && commonResp.getSuccess()) {
            Utils.getSnackBar(VideoActivity.this, "" + commonResp.getMessage()).show();
            getVideoDocumentList();
          }
          else {
            Utils.getSnackBar(VideoActivity.this, commonResp.getMessage()).show();
          }
        } else {
          Utils.getSnackBar(VideoActivity.this, getString(R.string.oops_error_msg)).show();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    @Override
    public void onFailure(Call<CommonResp> call, Throwable t) {
      t.printStackTrace();
      Utils.getSnackBar(VideoActivity.this, getString(R.string.error_request_failed)).show();
      kProgressHUD.dismiss();
    }
  };

  /**
   * Posts the chat line to the server first; the local list and the data-track broadcast happen
   * only in the callback, after the server answers "true".
   */
  private void sendChatMessage(String message){
    try{
      if (Utils.isNetworkAvailable(this)) {

        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Send Chat Message API call");
        }
        kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.show();

        // The server receives the full display name, for example "Ann__7 : hello", while the data
        // track later sends the trimmed "Ann : hello".
        String msg = displayName+" : "+message;
        String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        String urlString = "https://telehealth.example/visit/"+resourceId+"/chat";
        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        Call<String> request = apiInterface.sendVideoChatMessageData(urlString,token,Constants.VIDEO_CHAT_SOURCE,msg);
        request.enqueue(sendChatMessageDataResponse);

      } else {
        Utils.getSnackBar(VideoActivity.this, getString(R.string.error_internet)).show();
      }
    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * Handles the chat post: a body of "true", in any case, adds the message to the local list as
   * "You", broadcasts it on the data track and clears the input. A successful response with any
   * other body changes nothing on screen.
   */
  private Callback<String> sendChatMessageDataResponse = new Callback<String>() {
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
      try {
        kProgressHUD.dismiss();
        if (response.isSuccessful()) {

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"get success response for send chat message API");
          }
          String respString = response.body();
          // The text is read again from the input box at this point, so an edit made while the
          // request was in flight is what gets shown and sent.
          if (respString != null && respString.equalsIgnoreCase("true")) {
            Debug.e("call","respString:"+respString);
            VideoChatInfo info = new VideoChatInfo();
            info.displayTime = Utils.getCurrentTimeForChat();
            info.displayName = Constants.YOU;
            info.message = etChatSendTxt.getText().toString();
            info.isYou = true;
            adptChat.addItem(info);
            if (localDataTrack != null) {
              String name = displayName;
              // For example, displayName "Ann__7" gives "Ann". With no "__", the whole name is sent.
              if (displayName.contains("__")) name =name.substring(0,displayName.indexOf("__"));
              String sendMsg = name+" : "+etChatSendTxt.getText().toString().trim();
              Debug.e("call pr app","Send Msg:"+sendMsg);
              localDataTrack.send(sendMsg);
            } else {
              Log.e(TAG, "Ignoring touch event because data track is release");
            }

            // Scrolls to the newest entry before clearing the input.
            rvChat.scrollToPosition(adptChat.getItemCount()-1);
            etChatSendTxt.setText("");
          }
        } else {
          Utils.getSnackBar(VideoActivity.this, getString(R.string.oops_error_msg)).show();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    @Override
    public void onFailure(Call<String> call, Throwable t) {
      t.printStackTrace();

      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
        Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"on Failure response for send chat message API Error:"+t.getMessage());
      }

      Utils.getSnackBar(VideoActivity.this, getString(R.string.error_request_failed)).show();
      kProgressHUD.dismiss();
    }
  };

  /**
   * Fetches the documents attached to this visit; called by the refresh button, after each upload
   * and whenever the document tab is checked.
   */
  private void getVideoDocumentList() {
    try {
      Debug.e("call","get Video DocumentList Doc List API call");
      if (Utils.isNetworkAvailable(VideoActivity.this)) {

        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Document List API call start");
        }

        kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.show();
        String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        Call<VideoDocResp> call = apiInterface.getVideoDocumentListApiData(token, resourceId);
        call.enqueue(getVideoDocumentDataResponse);
      } else {
        Utils.getSnackBar(VideoActivity.this, getString(R.string.error_internet)).show();
      }
    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  private Callback<VideoDocResp> getVideoDocumentDataResponse = new Callback<VideoDocResp>() {
    @Override
    public void onResponse(Call<VideoDocResp> call, Response<VideoDocResp> response) {
      try {
        Debug.e("call","getVideoDocumentList onResponse");
        kProgressHUD.dismiss();
        if (response.isSuccessful()) {

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Document List API call response success");
          }

          VideoDocResp docResp = response.body();
          if (docResp != null && docResp.getSuccess() ) {
            // An empty or null list leaves the adapter as it was.
            if (docResp.getData()!=null && docResp.getData().size()>0){
              adptDocument.addAll(docResp.getData());
            }
          }
          else {
            Utils.getSnackBar(VideoActivity.this, docResp.getMessage()).show();
          }
        } else {
          Utils.getSnackBar(VideoActivity.this, getString(R.string.oops_error_msg)).show();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    @Override
    public void onFailure(Call<VideoDocResp> call, Throwable t) {
      t.printStackTrace();

      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
        Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Document List API call response on Failure Error : "+t.getMessage());
      }

      Utils.getSnackBar(VideoActivity.this, getString(R.string.error_request_failed)).show();
      kProgressHUD.dismiss();
    }
  };

  /**
   * Saves the memo as a JSON body with "code" set to joinCode and "memo" set to the trimmed text;
   * the input is cleared only when the server reports success.
   */
  private void saveMemoAPICall(String memo) {
    try {
      if (Utils.isNetworkAvailable(VideoActivity.this)) {

        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Save Memo API call start");
        }

        kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.show();

        JsonObject req = new JsonObject();
        req.addProperty("code", joinCode);
        req.addProperty("memo", memo);

        String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        Call<CommonResp> call = apiInterface.saveMemoApiData(token, req);
        call.enqueue(saveMemoDataResponse);
      } else {
        Utils.getSnackBar(VideoActivity.this, getString(R.string.error_internet)).show();
      }
    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  private Callback<CommonResp> saveMemoDataResponse = new Callback<CommonResp>() {
    @Override
    public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
      try {
        kProgressHUD.dismiss();
        if (response.isSuccessful()) {

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Save Memo API call response success");
          }

          CommonResp commonResp = response.body();
          if (commonResp != null && commonResp.getSuccess()) {
            Utils.getSnackBar(VideoActivity.this, commonResp.getMessage()).show();
            etMemoTxt.setText("");
          } else {
            Utils.getSnackBar(VideoActivity.this, commonResp.getMessage()).show();
          }
        } else {
          Utils.getSnackBar(VideoActivity.this, getString(R.string.oops_error_msg)).show();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    @Override
    public void onFailure(Call<CommonResp> call, Throwable t) {
      t.printStackTrace();

      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
        Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Save Memo API call response on Failure Error : "+t.getMessage());
      }

      Utils.getSnackBar(VideoActivity.this, getString(R.string.error_request_failed)).show();
      kProgressHUD.dismiss();
    }
  };

  /**
   * Loads the interpreter languages the server offers; the callback fills adptLanguage and
   * preselects a language.
   */
  private void getLanguageList() {
    try {
      if (Utils.isNetworkAvailable(VideoActivity.this)) {

        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Voyce interpreter supported languages list API call");
        }

        kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.show();

        String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        Call<GetLanguageResp> call = apiInterface.getLanguageListApiData(token);
        call.enqueue(languageListDataResponse);

      } else {
        Utils.getSnackBar(VideoActivity.this, getString(R.string.error_internet)).show();
      }
    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * Handles the language list. The server answer is nested: success at the top level, then a
   * message whose successful flag and reason come from the interpreter service. A failed inner
   * flag shows that reason.
   */
  private Callback<GetLanguageResp> languageListDataResponse = new Callback<GetLanguageResp>() {
    @Override
    public void onResponse(Call<GetLanguageResp> call, Response<GetLanguageResp> response) {
      try {
        kProgressHUD.dismiss();
        if (response.isSuccessful()) {

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Language List API call response success");
          }

          getLanguageResp = response.body();
          if (getLanguageResp != null && getLanguageResp.getSuccess()) {

            // Preselection: Spanish, matched case-insensitively, wins if present, otherwise the
            // first entry. For [French, Spanish] the pick is Spanish; for [French, German] it is
            // French.
            if (getLanguageResp.getMsg()!=null && getLanguageResp.getMsg().getSuccessful()){
              if (getLanguageResp.getMsg().getLanguageList()!=null && getLanguageResp.getMsg().getLanguageList().size()>0){
                adptLanguage.addAll(getLanguageResp.getMsg().getLanguageList());

                // Spanish is preselected when offered, otherwise the first language
                boolean isSpanishLang = false;

                for (GetLanguageList list: getLanguageResp.getMsg().getLanguageList()){
                  if (list.getLanguageName().equalsIgnoreCase("Spanish")){
                    isSpanishLang =true;
                    selectedLanguageID = list.getLanguageId();
                    selectedLanguageName = list.getLanguageName();
                    etSelectLanguage.setText(selectedLanguageName);
                    break;
                  }
                }

                if (!isSpanishLang){
                  selectedLanguageID = getLanguageResp.getMsg().getLanguageList().get(0).getLanguageId();
                  selectedLanguageName = getLanguageResp.getMsg().getLanguageList().get(0).getLanguageName();
                  etSelectLanguage.setText(selectedLanguageName);
                }

              }
            }else{
              Utils.getSnackBar(VideoActivity.this, getLanguageResp.getMsg().getReason()).show();
            }

          }
        } else {
          Utils.getSnackBar(VideoActivity.this, getString(R.string.oops_error_msg)).show();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    @Override
    public void onFailure(Call<GetLanguageResp> call, Throwable t) {
      t.printStackTrace();

      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
        Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Language List API call response on Failure Error : "+t.getMessage());
      }

      Utils.getSnackBar(VideoActivity.this, getString(R.string.error_request_failed)).show();
      kProgressHUD.dismiss();
    }
  };

  /**
   * Refreshes codec, subscription and bitrate settings, recreates the camera track if onPause
   * released it, restores audio routing and then calls connectToRoom. This order matters:
   * connectToRoom reads the codec and encoding fields set here. If anything throws, the catch
   * skips the remaining steps, including the connect.
   */
  @Override
  public void onResume() {
    super.onResume();
    try {
      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
        Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"onResume");
      }

      /*
       * Update preferred audio and video codec in case changed in settings
       */
      audioCodec = getAudioCodecPreference(PREF_AUDIO_CODEC,
          PREF_AUDIO_CODEC_DEFAULT);
      videoCodec = getVideoCodecPreference(PREF_VIDEO_CODEC,
          PREF_VIDEO_CODEC_DEFAULT);
      enableAutomaticSubscription = getAutomaticSubscriptionPreference(PREF_ENABLE_AUTOMATIC_SUBSCRIPTION,
          PREF_ENABLE_AUTOMATIC_SUBSCRIPTION_DEFAULT);
      // Built before the track check so it can be compared with the previous parameters and then
      // stored.
      EncodingParameters newEncodingParameters = getEncodingParameters();

      /*
       * Get latest local track. This is necessary if LocalTracks are stopped onPause.
       */
      if (localVideoTrack == null) {
        Debug.e("call","onResume: localVideoTrack ==== null");
        // A null track here means onPause released it. It is rebuilt from the same capturer and
        // drawn into localVideoView, the view that last showed the local video.
        localVideoTrack = LocalVideoTrack.create(this,
            true,
            cameraCapturerCompat.getVideoCapturer(),
            LOCAL_VIDEO_TRACK_NAME);
        // The new track is republished only when already connected; before the first connect,
        // connectToRoom adds it to the connect options.
        localVideoTrack.addRenderer(localVideoView);

        if (localParticipant != null) {
          Debug.e("call","onResume: localParticipant not null");
          localParticipant.publishTrack(localVideoTrack);
  /*
   * Update encoding parameters if they have changed.
   */
          if(!newEncodingParameters.equals(encodingParameters)) {
            localParticipant.setEncodingParameters(newEncodingParameters);
          }
        }
      }
      // Stored after the comparison so the next resume compares against these values.
      encodingParameters = newEncodingParameters;

      /*
       * Update reconnecting UI
       */
      if (room != null) {
        Debug.e("call","onResume: room not null");
        // The progress bar tracks the room's state in case a reconnect began or ended while
        // paused.
        reconnectingProgressBar.setVisibility((room.getState() != Room.State.RECONNECTING) ?
            View.GONE :
            View.VISIBLE);
      }

      // Runs on every resume, so audio is sent to the speakerphone again after the app returns to
      // the foreground.
      setAudioDeviceSelector();

      Debug.e("call","onResume connectToRoom");
      // Called on each resume but it connects only while room is null.
      connectToRoom(resourceId);


    }catch (Exception ex){
      ex.printStackTrace();
    }

  }

  /**
   * Routes call audio through the voice-call stream and selects the speakerphone. The audio device
   * selector is started with a listener that ignores device changes, and the last Speakerphone in
   * the available list is chosen.
   */
  private void setAudioDeviceSelector() {
    try {
      // onCreate already saved the stream to restore; a later resume keeps it.
      if (getVolumeControlStream() != AudioManager.STREAM_VOICE_CALL) savedVolumeControlStream = getVolumeControlStream();
      setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

      audioDeviceSelector.start((audioDevices, device) -> Unit.INSTANCE);
      List<AudioDevice> deviceList=  audioDeviceSelector.getAvailableAudioDevices();
      AudioDevice.Speakerphone speakerphone=null;
      for (AudioDevice audioDevice : deviceList){
        Debug.e(TAG, "Available Audio devices - " + audioDevice.getName());
        if (audioDevice instanceof AudioDevice.Speakerphone){
          speakerphone = (AudioDevice.Speakerphone) audioDevice;
        }
      }
      // If no speakerphone is listed, null is passed.
      audioDeviceSelector.selectDevice(speakerphone);

    }catch (Exception ex){
      ex.printStackTrace();
    }


  }

  /**
   * Unpublishes and releases the camera track so other apps can use the camera while this one is
   * in the background; onResume rebuilds and republishes it. The audio and data tracks stay
   * published.
   */
  @Override
  public void onPause() {

    try {
      Debug.e("call 0007","onPause");

      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
        Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"onPause");
      }
      /*
       * Release the local video track before going in the background. This ensures that the
       * camera can be used by other applications while this app is in the background.
       */
      if (localVideoTrack != null) {
        /*
         * If this local video track is being shared in a Room, remove from local
         * participant before releasing the video track. Participants will be notified that
         * the track has been removed.
         */
        if (localParticipant != null) {
          localParticipant.unpublishTrack(localVideoTrack);
        }
        localVideoTrack.release();
        localVideoTrack = null;
      }
      // super.onPause is inside the try, after the release, so an exception during release also
      // skips it.
      super.onPause();
    }catch (Exception ex){
      ex.printStackTrace();
    }

  }



  @Override
  protected void onStart() {
    Debug.e("call", " =========== onStart ======================:");
    super.onStart();
  }

  @Override
  protected void onStop() {
    Debug.e("call", " =========== onStop ======================:");
    super.onStop();
  }

  /**
   * Stops both self-rescheduling handlers, restores the volume stream, disconnects the room if
   * still connected and releases every local track and timer.
   */
  @Override
  protected void onDestroy() {

    try {

      // The log saver reschedules itself, so it would keep running after the activity is gone
      // unless removed here.
      if (mRunnableSaveLogs!=null){
        mHandlerSaveLogs.removeCallbacks(mRunnableSaveLogs);
      }
      // The interpreter status poll reschedules itself too.
      stopTimerForCheckVoyceRequestStatus();

      Debug.e("call 0006","onDestroy");
  /*
   * Tear down audio management and restore previous volume stream
   */
      audioDeviceSelector.stop();
      // Restores the stream saved before STREAM_VOICE_CALL was forced.
      setVolumeControlStream(savedVolumeControlStream);

  /*
   * Always disconnect from the room before leaving the Activity to
   * ensure any memory allocated to the Room resource is freed.
   */
      if (room != null && room.getState() != Room.State.DISCONNECTED) {
        Debug.e("call NNN 3","onDestroy  Auto call ");
        room.disconnect();
        disconnectedFromOnDestroy = true;
      }

  /*
   * Release the local audio and video tracks ensuring any memory allocated to audio
   * or video is freed.
   */
      if (localAudioTrack != null) {
        localAudioTrack.release();
        localAudioTrack = null;
      }
      if (localVideoTrack != null) {
        localVideoTrack.release();
        localVideoTrack = null;
      }
      // The data-track thread is stopped before the data track is released.
      dataTrackMessageThread.quit();
      if (localDataTrack!=null){
        localDataTrack.release();
        localDataTrack = null;
      }
      if (countDownTimer!=null){
        countDownTimer.cancel();
        countDownTimer= null;
        Debug.e("call","onDestroy || countDownTimer");
      }
      if (countDownTimerBottomBtns!=null){
        countDownTimerBottomBtns.cancel();
        countDownTimerBottomBtns= null;
        Debug.e("call","onDestroy || countDownTimerBottomBtns");
      }

      super.onDestroy();
    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

   /**
    * Builds the microphone and camera tracks, both created enabled, and chooses the view for local
    * video: the primary view if a remote track is already showing, otherwise the thumbnail.
    */
   private void createAudioAndVideoTracks() {

    try {
      Debug.e("call", " =========== createAudioAndVideoTracks ======================:"+mCurrentVideoTrack);
      Debug.e("call", " =========== createAudioAndVideoTracks ======================:"+room);
      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
        Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"create Audio & Video Tracks");
      }

      localAudioTrack =  LocalAudioTrack.create(this, true,LOCAL_AUDIO_TRACK_NAME);
      // The front camera is preferred; see getAvailableCameraSource.
      cameraCapturerCompat = new CameraCapturerCompat(this, getAvailableCameraSource());
      localVideoTrack = LocalVideoTrack.create(this,
          true,
          cameraCapturerCompat.getVideoCapturer(),
          LOCAL_VIDEO_TRACK_NAME);

      // From onCreate mCurrentVideoTrack is still null, so the local video goes to the thumbnail,
      // and that happens only if the thumbnail is GONE at that point.
      if (mCurrentVideoTrack!=null){
        primaryVideoView.setMirror(true);
        localVideoTrack.addRenderer(primaryVideoView);
        localVideoView= primaryVideoView;
      }else {
        moveLocalVideoToThumbnailView();
      }

    }catch (Exception ex){
      ex.printStackTrace();
    }

  }

  /**
   * Front camera when the device reports one, otherwise the back camera.
   */
  private CameraCapturer.CameraSource getAvailableCameraSource() {
    return (CameraCapturer.isSourceAvailable(CameraCapturer.CameraSource.FRONT_CAMERA)) ?
        (CameraCapturer.CameraSource.FRONT_CAMERA) :
        (CameraCapturer.CameraSource.BACK_CAMERA);
  }

  /**
   * Builds connect options from the local tracks and the preferences read in onResume, then
   * connects to the room named roomName. The room listener that drives the rest of the call is
   * attached here.
   */
  private void connectToRoom(String roomName) {

    try {
      Debug.e("call", " =========== connectToRoom ======================:");
      Debug.e("call NNN 0001","connectToRoom:"+roomName);
      // Minimal verbosity for both the local and remote network quality reports.
      NetworkQualityConfiguration configuration = new NetworkQualityConfiguration(
          NetworkQualityVerbosity.NETWORK_QUALITY_VERBOSITY_MINIMAL,
          NetworkQualityVerbosity.NETWORK_QUALITY_VERBOSITY_MINIMAL
      );
      // Activates the audio device chosen in setAudioDeviceSelector before the connection starts.
      audioDeviceSelector.activate();

      // Remote video gets a bandwidth profile: the dominant speaker's track has high priority and
      // at most MAX_TRACKS tracks are received.
      BandwidthProfileOptions bandwidthProfileOptions =
          new BandwidthProfileOptions
              (new VideoBandwidthProfileOptions.Builder()
                  .dominantSpeakerPriority(TrackPriority.HIGH)
                  .maxTracks(MAX_TRACKS)
                  .build());

      // Automatic subscription is set to true here and set again further down from the preference;
      // the builder keeps the later value.
      ConnectOptions.Builder connectOptionsBuilder = new ConnectOptions.Builder(TWILIO_ACCESS_TOKEN)
          .bandwidthProfile(bandwidthProfileOptions)
          .dataTracks(Collections.singletonList(localDataTrack))
          .enableDominantSpeaker(true)
          .enableAutomaticSubscription(true)
          .enableIceGatheringOnAnyAddressPorts(true)
          .enableNetworkQuality(true)
          .networkQualityConfiguration(configuration)
          .roomName(roomName);

      if (localAudioTrack != null) {
        Debug.e("call NNN 0001","localAudioTrack");
        connectOptionsBuilder
            .audioTracks(Collections.singletonList(localAudioTrack));
      }
  /*
   * Add the local video track to the connect options to share with participants.
   */
      if (localVideoTrack != null) {
        Debug.e("call NNN 0001","localVideoTrack");
        connectOptionsBuilder
            .videoTracks(Collections.singletonList(localVideoTrack));
      }
  /*
   * Set the preferred audio and video codec for media.
   */
      connectOptionsBuilder.preferAudioCodecs(Collections.singletonList(audioCodec));
      connectOptionsBuilder.preferVideoCodecs(Collections.singletonList(videoCodec));
  /*
   * Set the sender side encoding parameters.
   */
      connectOptionsBuilder.encodingParameters(encodingParameters);
  /*
   * Toggles automatic track subscription.
   */
      connectOptionsBuilder.enableAutomaticSubscription(enableAutomaticSubscription);


      Debug.e("call","=========== connectToRoom Start ======================:");
      // This guard makes repeated onResume calls harmless. Only the first resume, or one after
      // onDisconnected or onConnectFailure cleared room, starts a connection, and the options
      // built above are otherwise discarded.
      if (room == null){
        Debug.e("call","if room is Null start connectToRoom:");
        room = Video.connect(this, connectOptionsBuilder.build(), roomListener());
      }
      Debug.e("call","=========== connectToRoom End======================:");

    }catch (Exception ex){
      ex.printStackTrace();
    }

  }

  /**
   * Maps the stored name to an audio codec: "isac", "opus", "PCMA", "PCMU" and "G722" are matched
   * exactly, case included, and any other name keeps the initial Opus.
   */
  private AudioCodec getAudioCodecPreference(String key, String defaultValue) {
    final String audioCodecName = preferences.getString(key, defaultValue);
    AudioCodec cc = new OpusCodec();
    switch (audioCodecName) {
      case "isac":
        cc= new IsacCodec();
        break;
      case "opus":
        cc = new OpusCodec();
        break;
      case "PCMA":
        cc = new PcmaCodec();
        break;
      case "PCMU":
        cc = new PcmuCodec();
        break;
      case "G722":
        cc = new G722Codec();
        break;
      default:
    }
    return cc ;
  }

  /**
   * Maps the stored name to a video codec: "VP8" reads the simulcast flag, "H264" and "VP9" need
   * no options, and any other name keeps the initial VP8 without simulcast.
   */
  private VideoCodec getVideoCodecPreference(String key, String defaultValue) {
    final String videoCodecName = preferences.getString(key, defaultValue);
    VideoCodec codec = new Vp8Codec();
    switch (videoCodecName) {
      case "VP8":
        boolean simulcast = preferences.getBoolean(PREF_VP8_SIMULCAST,
            PREF_VP8_SIMULCAST_DEFAULT);
        codec = new Vp8Codec(simulcast);
        break;
      case "H264":
        codec = new H264Codec();
        break;
      case "VP9":
        codec = new Vp9Codec();
        break;
      default:
    }
    return codec;
  }

  private boolean getAutomaticSubscriptionPreference(String key, boolean defaultValue) {
    return preferences.getBoolean(key,defaultValue);
  }


  /**
   * Reads both sender bitrate caps. For example, the default "0" parses to 0; a value such as
   * "abc" makes parseInt throw NumberFormatException, which the caller's catch absorbs.
   */
  private EncodingParameters getEncodingParameters() {
    final int maxAudioBitrate =
        Integer.parseInt(
            preferences.getString(
                PREF_SENDER_MAX_AUDIO_BITRATE, PREF_SENDER_MAX_AUDIO_BITRATE_DEFAULT));
    final int maxVideoBitrate =
        Integer.parseInt(
            preferences.getString(
                PREF_SENDER_MAX_VIDEO_BITRATE, PREF_SENDER_MAX_VIDEO_BITRATE_DEFAULT));

    return new EncodingParameters(maxAudioBitrate, maxVideoBitrate);
  }

  /**
   * Shows who joined and records the participant. The identity is split on "__" and its first part
   * is used as the display name: "Guest__5" shows "Guest" and "Guest Joined.". Then the
   * participant's listener is attached and its subscribed data tracks are registered.
   */
  private void addRemoteParticipant(Room room,RemoteParticipant remoteParticipant) {
    try {
      Debug.e("call", " =========== addRemoteParticipant ======================:");
      Debug.e("call","addRemoteParticipant");

      Debug.e("call","addRemoteParticipant Identity:"+remoteParticipant.getIdentity());
      if (remoteParticipant != null) {
        if (remoteParticipant.isConnected()) {
          remoteParticipantIdentity = remoteParticipant.getIdentity();
          Debug.e("call","remoteParticipantIdentity:"+remoteParticipantIdentity);
        }
  /*
   * Set identity (name) for remote participant.
   */
        // identity holds parts separated by "__", the first part is the display name
        boolean isFindOtherThanPatient = false;
        String errMsg="";

        if (Utils.isNotEmpty(remoteParticipant.getIdentity())){
          // Arrays.asList over split gives at least one element, so list.get(0) is safe; an
          // identity without "__" is used whole.
          List<String> list = Arrays.asList(remoteParticipant.getIdentity().split("__"));
          tvDominantSpeakerName.setText(list.get(0));
          tvDominantSpeakerName.setVisibility(View.VISIBLE);
          errMsg = list.get(0) + " Joined.";

          if (Utils.isNotEmpty(list.get(0)) && !list.get(0).equalsIgnoreCase(Constants.PATIENT)){
            isFindOtherThanPatient = true;
          }
        }

        // Counts remote participants whose first identity part equals Constants.PATIENT, ignoring
        // case. With two such participants the banner shows the total-patients text followed by 2
        // instead of the join message, unless the newcomer is not a patient.
        int totPatientCount=0;
        for (RemoteParticipant remoteParticipant1 : room.getRemoteParticipants()) {

          List<String> list = Arrays.asList(remoteParticipant1.getIdentity().split("__"));

          if (Utils.isNotEmpty(list.get(0)) && list.get(0).equalsIgnoreCase(Constants.PATIENT)){
            totPatientCount++;
          }
        }

        if (isFindOtherThanPatient){
          showCommonErrorMessage(errMsg);
        }else {

          if (totPatientCount>1){
            errMsg = getString(R.string.video_activity_total_patients)+" "+totPatientCount;
            showCommonErrorMessage(errMsg);
          }else{
            showCommonErrorMessage(errMsg);
          }
        }

        // Only logs whether the first video track is subscribed; rendering happens later in
        // onVideoTrackSubscribed.
        if (remoteParticipant!=null && remoteParticipant.getRemoteVideoTracks().size()>0){
          RemoteVideoTrackPublication remoteVideoTrackPublication =
              remoteParticipant.getRemoteVideoTracks().get(0);
          Debug.e("call","remoteParticipant Video Tracker Size:"+remoteParticipant.getRemoteVideoTracks().size());
          if (remoteVideoTrackPublication!=null){

            if (remoteVideoTrackPublication.isTrackSubscribed()){
              Debug.e("call","remoteParticipant isTrackSubscribed:"+remoteVideoTrackPublication.isTrackSubscribed());
            }

          }
        }

  /*
   * Start listening for participant events
   */
        remoteParticipant.setListener(remoteParticipantListener());
        //Data Track Start

        for (RemoteDataTrackPublication remoteDataTrackPublication :
            remoteParticipant.getRemoteDataTracks()) {
          // Data tracks already subscribed at this point would produce no subscribe callback, so
          // they are registered here; later ones come through onDataTrackSubscribed.
          if (remoteDataTrackPublication.isTrackSubscribed()) {
            dataTrackMessageThreadHandler.post(() ->
                addRemoteDataTrack(remoteParticipant,
                    remoteDataTrackPublication.getRemoteDataTrack()));
          }
        }

        //Data Track End
      }

    }catch (Exception ex){
      ex.printStackTrace();
    }

  }

  /**
   * Runs on the data-track thread, so the listener is registered there and the participant mapping
   * is written from that one thread.
   */
  private void addRemoteDataTrack(RemoteParticipant remoteParticipant,
                                  RemoteDataTrack remoteDataTrack) {
    Debug.e("call", " =========== addRemoteDataTrack ======================:");
    dataTrackRemoteParticipantMap.put(remoteDataTrack, remoteParticipant);
    remoteDataTrack.setListener(remoteDataTrackListener());
  }

  /**
   * Puts a remote track into the primary view after moving the local video to the thumbnail.
   * Remote video is never mirrored, and the track becomes mCurrentVideoTrack.
   */
  private void addRemoteParticipantVideo(VideoTrack videoTrack) {
    try {

      Debug.e("call", " =========== addRemoteParticipantVideo ======================:");
      moveLocalVideoToThumbnailView();
      primaryVideoView.setMirror(false);
      videoTrack.addRenderer(primaryVideoView);
      mCurrentVideoTrack=videoTrack;

    }catch (Exception ex){
      ex.printStackTrace();
    }

  }

  /**
   * Moves the local video from the primary view to the thumbnail and mirrors it when the front
   * camera is active. It acts only when the thumbnail is GONE, so repeated calls do nothing.
   */
  private void moveLocalVideoToThumbnailView() {

    try {
      Debug.e("call", " =========== moveLocalVideoToThumbnailView ======================:");
      if (thumbnailVideoView.getVisibility() == View.GONE) {
        thumbnailVideoView.setVisibility(View.VISIBLE);
        localVideoTrack.removeRenderer(primaryVideoView);
        localVideoTrack.addRenderer(thumbnailVideoView);
        localVideoView = thumbnailVideoView;
        thumbnailVideoView.setMirror(cameraCapturerCompat.getCameraSource() ==
            CameraCapturer.CameraSource.FRONT_CAMERA);
      }

    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  /*
   * Called when participant leaves the room
   */
  private void removeRemoteParticipant(RemoteParticipant remoteParticipant) {
    try {
      Debug.e("call", " =========== removeRemoteParticipant ======================:");
      // Only the participant recorded in remoteParticipantIdentity is handled; others return at
      // once.
      if (!remoteParticipant.getIdentity().equals(remoteParticipantIdentity)) {
        return;
      }

  /*
   * Remove remote participant renderer
   */
      if (!remoteParticipant.getRemoteVideoTracks().isEmpty()) {
        RemoteVideoTrackPublication remoteVideoTrackPublication =
            remoteParticipant.getRemoteVideoTracks().get(0);

  /*
   * Remove video only if subscribed to participant track
   */
        if (remoteVideoTrackPublication.isTrackSubscribed()) {
          removeParticipantVideo(remoteVideoTrackPublication.getRemoteVideoTrack());
        }
      }
    }catch (Exception ex){
      ex.printStackTrace();
    }

  }

  /**
   * Detaches the track from the primary view only; mCurrentVideoTrack is not changed here.
   */
  private void removeParticipantVideo(VideoTrack videoTrack) {
    Debug.e("call", " =========== removeParticipantVideo ======================:");
    videoTrack.removeRenderer(primaryVideoView);
  }

  /**
   * Reverse of moveLocalVideoToThumbnailView: acts only while the thumbnail is visible, hides it
   * and draws the local video in the primary view, mirrored for the front camera. A null local
   * track skips the renderer swap but the view change still happens.
   */
  private void moveLocalVideoToPrimaryView() {
    try {
      Debug.e("call", " =========== moveLocalVideoToPrimaryView ======================:");
      if (thumbnailVideoView.getVisibility() == View.VISIBLE) {
        thumbnailVideoView.setVisibility(View.GONE);
        if (localVideoTrack != null) {
          localVideoTrack.removeRenderer(thumbnailVideoView);
          localVideoTrack.addRenderer(primaryVideoView);
        }
        localVideoView = primaryVideoView;
        primaryVideoView.setMirror(cameraCapturerCompat.getCameraSource() ==
            CameraCapturer.CameraSource.FRONT_CAMERA);
      }
    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  /*
   * Room events listener
   */

  private Room.Listener roomListener() {
    // Each call returns a new listener; connectToRoom passes one to Video.connect.
    return new Room.Listener() {
      // A null speaker changes nothing, so the previous speaker stays on screen. Otherwise each of
      // the speaker's enabled video tracks replaces the primary view's track in turn and updates
      // the name label; disabled tracks are only logged.
      @Override
      public void onDominantSpeakerChanged(@NonNull Room room, @Nullable RemoteParticipant remoteParticipant) {
        try{
          Debug.e("call Room.Listener", " =========== onDominantSpeaker Changed ======================:");

          if (remoteParticipant != null) {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
              Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Dominant Speaker Changed :"+remoteParticipant.getIdentity());
            }
            for (VideoTrackPublication remoteVideoTrackPublication : remoteParticipant.getVideoTracks()){
              Debug.e("call","DominantSpeaker VideoTracks:"+remoteVideoTrackPublication.getVideoTrack().isEnabled());

              if (remoteVideoTrackPublication.getVideoTrack().isEnabled()){
                if (mCurrentVideoTrack!=null){
                  mCurrentVideoTrack.removeRenderer(primaryVideoView);
                }
                remoteVideoTrackPublication.getVideoTrack().addRenderer(primaryVideoView);
                mCurrentVideoTrack= remoteVideoTrackPublication.getVideoTrack();

                if (Utils.isNotEmpty(remoteParticipant.getIdentity())){
                  List<String> list = Arrays.asList(remoteParticipant.getIdentity().split("__"));
                  tvDominantSpeakerName.setText(list.get(0));
                }

                // Remembered so that a later subscription keeps showing this speaker.
                lastDominantSpeakerRemoteParticipant = remoteParticipant;
              }

              String logString = String.format(
                  "onDominantSpeakerChanged: " +
                      "[RemoteParticipant: identity=%s], " +
                      "[RemoteVideoTrack: enabled=%b, name=%s]",
                  remoteParticipant.getIdentity(),
                  remoteVideoTrackPublication.getVideoTrack().isEnabled(),
                  remoteVideoTrackPublication.getVideoTrack().getName()
              );
              Debug.e("call","onDominantSpeakerChanged logString:"+logString);

              if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
                Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Dominant Speaker Changed :"+logString);
              }
            }

          }

        }catch (Exception ex){
          ex.printStackTrace();
        }

      }

      // Once connected, the local participant gets its listener and every participant already in
      // the room goes through addRemoteParticipant, the same path used for later joiners.
      @Override
      public void onConnected(@NonNull Room room) {
        try {
          Debug.e("call Room.Listener", " =========== onConnected ======================:");
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Room Connected :"+room.getName());
          }

          Debug.e("call Room.Listener","call >>> onConnected:"+room.getName());
          localParticipant = room.getLocalParticipant();
          localParticipant.setListener(localParticipantListener());
          setTitle(room.getName());
          if (room!=null && room.getRemoteParticipants().size()>0){
            Debug.e("call Room.Listener"," onConnected Remote Participants Size:"+room.getRemoteParticipants().size());
            for (RemoteParticipant participant : room.getRemoteParticipants()) {

              if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
                Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"onConnected :"+participant.getIdentity());
              }
              addRemoteParticipant(room,participant);
            }
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      // Shows the reconnect progress bar and banner; onReconnected hides them.
      @Override
      public void onReconnecting(@NonNull Room room, @NonNull TwilioException twilioException) {

        try {
          Debug.e("call Room.Listener", "Room onReconnecting");
          reconnectingProgressBar.setVisibility(View.VISIBLE);
          Debug.e("call","onReconnecting room:"+room.getName());

          showCommonErrorMessage(getString(R.string.video_activity_reconnecting));

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"onReconnecting room:"+room.getName());
          }

          if (twilioException!=null){
            Debug.e("call","onReconnecting Code:"+twilioException.getCode());
            Debug.e("call","onReconnecting Message:"+twilioException.getMessage());

            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
              Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"onReconnecting room:"+room.getName()+" onReconnecting Code:"+twilioException.getCode()+" onReconnecting Message:"+twilioException.getMessage());
            }
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }

      }

      @Override
      public void onReconnected(@NonNull Room room) {
        try {
          Debug.e("call Room.Listener", "Room onReconnected");
          Debug.e("call","onReconnected room:"+room.getName());
          reconnectingProgressBar.setVisibility(View.GONE);
          showCommonErrorMessage(getString(R.string.video_activity_you_are_reconnected_now));

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"onReconnected room :"+room.getName());
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }

      }

      // Clears room so that connectToRoom, which only connects while room is null, can try again
      // on the next resume; a joined interpreter is asked to finish.
      @Override
      public void onConnectFailure(@NonNull Room room, @NonNull TwilioException twilioException) {
        try {
          Debug.e("call Room.Listener", "Room onConnectFailure");

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"onConnectFailure room:"+room.getName());
          }
          if (twilioException!=null){
            Debug.e("call","onConnectFailure Code:"+twilioException.getCode());
            Debug.e("call","onConnectFailure Message:"+twilioException.getMessage());


            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
              Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"onConnectFailure room:"+room.getName()+" onConnectFailure Code:"+twilioException.getCode()+" onConnectFailure Message:"+twilioException.getMessage());
            }
          }
          // connectToRoom only connects while room is null, so clearing it lets a later resume try
          // again.
          VideoActivity.this.room = null;
          if (isTranslatorJoin){
            requestFinishForInterpreter();
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }

      }

      // Clears room and localParticipant, moves the local video back to the primary view unless
      // onDestroy triggered the disconnect, and then releases tracks. clearAllVideoAudioTrack ends
      // by opening the feedback screen, directly or after the interpreter finish request.
      @Override
      public void onDisconnected(@NonNull Room room, TwilioException e) {
        try {
          Debug.e("call","room onDisconnected:"+room.getName());

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Room Disconnected  room:"+room.getName());
          }

          if (e!=null){
            Debug.e("call","onDisconnected Code: " + e.getCode());
            Debug.e("call","onDisconnected Message: " + e.getMessage());

            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
              Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"onConnectFailure room:"+room.getName()+" onDisconnected Code:"+e.getCode()+" onDisconnected Message:"+e.getMessage());
              Toast.makeText(VideoActivity.this,R.string.video_activity_error_network_problem_you_are_disconnected,Toast.LENGTH_LONG).show();
            }
          }

          // The logs are flushed once more before the screen closes.
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1 && Constants.LIST_VIDEO_LOGS.size()>0){
            saveCaptureVisitLogsVideoLogs();
          }

          localParticipant = null;
          reconnectingProgressBar.setVisibility(View.GONE);
          VideoActivity.this.room = null;
          // Only reinitialize the UI if disconnect was not called from onDestroy()
          if (!disconnectedFromOnDestroy) {
            audioDeviceSelector.deactivate();
            moveLocalVideoToPrimaryView();
          }
          // Runs for both normal and onDestroy-triggered disconnects; at this point room is
          // already null, so the remote playback loop in clearAllVideoAudioTrack is skipped.
          clearAllVideoAudioTrack();

        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      // Makes the primary view visible again, since the last participant leaving hides it, and
      // then shows and records the newcomer.
      @Override
      public void onParticipantConnected(@NonNull Room room, @NonNull RemoteParticipant remoteParticipant) {

        try {
          Debug.e("call Room.Listener","onParticipantConnected="+remoteParticipant.getIdentity());

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"on Participant Connected :"+remoteParticipant.getIdentity());
          }

          if (room.getRemoteParticipants().size() > 0) {
            primaryVideoView.setVisibility(View.VISIBLE);
          }
          addRemoteParticipant(room,remoteParticipant);
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      // Reports who left, finishes a joined interpreter session when the leaver's first identity
      // part equals Constants.TRANSLATOR, and resets the primary view when the room is now empty.
      @Override
      public void onParticipantDisconnected(@NonNull Room room, @NonNull RemoteParticipant remoteParticipant) {
        try {
          Debug.e("call Room.Listener","onParticipantDisconnected: " + remoteParticipant.getIdentity());
          Debug.e("call","onParticipantDisconnected Room RemoteParticipants size: " + room.getRemoteParticipants().size());

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"on Participant Disconnected :"+remoteParticipant.getIdentity());
          }

          boolean isFindOtherThanPatient = false;
          String errMsg="";
          if (Utils.isNotEmpty(remoteParticipant.getIdentity())){
            List<String> list = Arrays.asList(remoteParticipant.getIdentity().split("__"));
            errMsg = list.get(0) +" disconnected.";

            if (Utils.isNotEmpty(list.get(0)) && !list.get(0).equalsIgnoreCase(Constants.PATIENT)){
              errMsg = list.get(0) +" disconnected.";
              isFindOtherThanPatient = true;
            }

            if (list.get(0).equalsIgnoreCase(Constants.TRANSLATOR) && isTranslatorJoin){
              requestFinishForInterpreter();
            }

          }

          // With nobody left, the primary view and quality warnings are cleared and the no-patient
          // message follows the leave message in the same banner.
          if (room.getRemoteParticipants().size() == 0) {

            showCommonErrorMessage(errMsg);
            mCurrentVideoTrack = null;
            primaryVideoView.setVisibility(View.GONE);
            tvDominantSpeakerName.setText("");
            tvLocalPartErrorMsg.setVisibility(View.GONE);
            tvRemotePartErrorMsg.setVisibility(View.GONE);
            showMsgCenterNoPatientFound();
          } else {

            // Otherwise the leaver's renderer is removed, the remaining patients are counted and
            // the banner shows either the leave text or the patient total, as in
            // addRemoteParticipant.
            removeRemoteParticipant(remoteParticipant);

            boolean isFindPaient=false;
            int totPatientCount=0;

            for (RemoteParticipant remoteParticipant1 : room.getRemoteParticipants()) {

              List<String> list = Arrays.asList(remoteParticipant1.getIdentity().split("__"));

              if (Utils.isNotEmpty(list.get(0)) && list.get(0).equalsIgnoreCase(Constants.PATIENT)){
                isFindPaient = true;
                totPatientCount++;
              }
            }
            Debug.e("call","onParticipantDisconnected isFindPaient:"+isFindPaient+" totPatientCount:"+totPatientCount);


            if (isFindOtherThanPatient){
              showCommonErrorMessage(errMsg);
            }else {

              if (totPatientCount>1){
                errMsg = getString(R.string.video_activity_total_patients)+" "+totPatientCount;
                showCommonErrorMessage(errMsg);
              }else{
                showCommonErrorMessage(errMsg);
              }
            }

            // If none of the remaining participants is a patient, the no-patient message replaces
            // the banner.
            if (!isFindPaient){
              showMsgCenterNoPatientFound();
            }

          }

          // Forgets the dominant speaker if that is who left, so onVideoTrackSubscribed falls back
          // to the subscribing participant.
          if (lastDominantSpeakerRemoteParticipant!=null && remoteParticipant.getIdentity().equalsIgnoreCase(lastDominantSpeakerRemoteParticipant.getIdentity())){
            lastDominantSpeakerRemoteParticipant = null;
            tvDominantSpeakerName.setText("");
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }

      }

      // Recording start and stop are only logged.
      @Override
      public void onRecordingStarted(@NonNull Room room) {
  /*
   * Indicates when media shared to a Room is being recorded.
   */
        Debug.e("call Room.Listener","onRecordingStarted");
      }

      @Override
      public void onRecordingStopped(@NonNull Room room) {
  /*
   * Indicates when media shared to a Room is no longer being recorded.
   */
        Debug.e("call Room.Listener","onRecordingStopped");
      }
    };
  }

  private void showMsgCenterNoPatientFound() {
    showCommonErrorMessage(getString(R.string.video_activity_error_no_patient_found_in_call));
  }

  /**
   * Ends the call's media: deactivates audio, disables the local tracks, stops remote audio
   * playback while room is still set, then unpublishes and releases audio, data and video. The
   * last step either finishes the interpreter session with isCallDisconnectMethod set, so its
   * callback opens feedback, or opens feedback directly.
   */
  private void clearAllVideoAudioTrack(){
    try {
      audioDeviceSelector.deactivate();

      // Disabling first stops capture before each track is unpublished and released further down.
      if (localAudioTrack!=null && localAudioTrack.isEnabled()){
        localAudioTrack.enable(false);
      }
      if (localVideoTrack!=null && localVideoTrack.isEnabled()){
        localVideoTrack.enable(false);
      }


      if (room!=null){
        for (RemoteParticipant remoteParticipant : room.getRemoteParticipants()){

          for (RemoteAudioTrackPublication remoteAudioTrack : remoteParticipant.getRemoteAudioTracks()){
            Debug.e("call"," remoteAudioTrack 1:"+remoteAudioTrack.getRemoteAudioTrack().isPlaybackEnabled());
            remoteAudioTrack.getRemoteAudioTrack().enablePlayback(false);
            Debug.e("call"," remoteAudioTrack 2:"+remoteAudioTrack.getRemoteAudioTrack().isPlaybackEnabled());
          }
        }
      }

      if (localAudioTrack!=null){
        localAudioTrack.enable(false);
        if (localParticipant!=null){
          localParticipant.unpublishTrack(localAudioTrack);
        }
        localAudioTrack.release();
      }

      // The data track is released only while it reports enabled. The audio and data fields are
      // not nulled after release, unlike the video field.
      if (localDataTrack!=null && localDataTrack.isEnabled()){
        if (localParticipant != null) {
          localParticipant.unpublishTrack(localDataTrack);
        }
        localDataTrack.release();
      }

      if (localVideoTrack!=null){
        if (localParticipant!=null){
          localParticipant.unpublishTrack(localVideoTrack);
        }
        localVideoTrack.release();
        localVideoTrack = null;
      }

      if (isTranslatorJoin){
        isCallDisconnectMethod = true;
        requestFinishForInterpreter();
      }else {
        startVideoFeedbackActivity();
      }

    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * Opens the feedback screen with the join data and scheme flag, then finishes this activity. It
   * reads joinVideoCallResp.getData(), so a null join response throws here and is only printed.
   */
  private void startVideoFeedbackActivity(){
    try {
      Intent feedIntent = new Intent(VideoActivity.this, VideoFeedbackActivity.class);
      feedIntent.putExtra("joinVideoCallInfo", joinVideoCallResp.getData());
      feedIntent.putExtra("isSchemaURLForJoinCall",isSchemaURLForJoinCall);
      startActivity(feedIntent);
      finish();
    }catch (Exception ex){
      ex.printStackTrace();
    }

  }

  /**
   * Only network quality changes affect the UI; the publish and failure callbacks just log.
   */
  private LocalParticipant.Listener localParticipantListener() {
    return new LocalParticipant.Listener() {
      @Override
      public void onNetworkQualityLevelChanged(@NonNull LocalParticipant localParticipant, @NonNull NetworkQualityLevel networkQualityLevel) {
        try {
          // Uses the enum's ordinal: ordinals 0, 1 and 2, the first three constants of
          // NetworkQualityLevel, show the local poor-connection warning, and higher ordinals hide
          // it.
          int networkQualityLevelInt = localParticipant.getNetworkQualityLevel().ordinal();
          Debug.e("call LocalParticipant", "onNetworkQualityLevelChanged Level:" + networkQualityLevelInt);
          if (networkQualityLevelInt <= 2) {
            tvLocalPartErrorMsg.setVisibility(View.VISIBLE);
          } else {
            tvLocalPartErrorMsg.setVisibility(View.GONE);
          }
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Local Network Quality Level Changed :"+networkQualityLevelInt+" "+localParticipant.getIdentity());
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onAudioTrackPublished(@NonNull LocalParticipant localParticipant, @NonNull LocalAudioTrackPublication localAudioTrackPublication) {
        Debug.e("call LocalParticipant", "onAudioTrackPublished");
        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Local Audio Track Published :"+localParticipant.getIdentity());
        }
      }

      @Override
      public void onAudioTrackPublicationFailed(@NonNull LocalParticipant localParticipant, @NonNull LocalAudioTrack localAudioTrack, @NonNull TwilioException twilioException) {
        Debug.e("call LocalParticipant", "onAudioTrackPublicationFailed");
        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Local Audio Track Publication Failed :"+localParticipant.getIdentity());
        }
      }

      @Override
      public void onVideoTrackPublished(@NonNull LocalParticipant localParticipant, @NonNull LocalVideoTrackPublication localVideoTrackPublication) {
        Debug.e("call LocalParticipant", "Local onVideoTrackPublished");
        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Local Video Track Published :"+localParticipant.getIdentity());
        }
      }

      @Override
      public void onVideoTrackPublicationFailed(@NonNull LocalParticipant localParticipant, @NonNull LocalVideoTrack localVideoTrack, @NonNull TwilioException twilioException) {
        Debug.e("call LocalParticipant", "onVideoTrackPublicationFailed");
        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Local Video Track Publication Failed :"+localParticipant.getIdentity());
        }
      }

      @Override
      public void onDataTrackPublished(@NonNull LocalParticipant localParticipant, @NonNull LocalDataTrackPublication localDataTrackPublication) {
        Debug.e("call LocalParticipant", "onDataTrackPublished");
        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Local Data Track Published :"+localParticipant.getIdentity());
        }
      }

      @Override
      public void onDataTrackPublicationFailed(@NonNull LocalParticipant localParticipant, @NonNull LocalDataTrack localDataTrack, @NonNull TwilioException twilioException) {
        Debug.e("call LocalParticipant", "onDataTrackPublicationFailed");
        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Local Data Track Publication Failed :"+localParticipant.getIdentity());
        }
      }
    };
  }

  /*
   * RemoteParticipant events listener
   */
  private RemoteParticipant.Listener remoteParticipantListener() {
    // Remote participant events. Video subscribe and unsubscribe decide what fills the primary
    // view, data subscribe registers chat, network quality drives the patient warning, and the
    // rest only format and log.
    return new RemoteParticipant.Listener() {
      @Override
      public void onNetworkQualityLevelChanged(@NonNull RemoteParticipant remoteParticipant, @NonNull NetworkQualityLevel networkQualityLevel) {
        try {
          // Same ordinal rule as the local listener, but the warning is updated only for
          // participants whose first identity part equals Constants.PATIENT; others are just
          // logged.
          int networkQualityLevelInt = remoteParticipant.getNetworkQualityLevel().ordinal();
          Debug.e("call RemoteParticipant", "onNetworkQualityLevelChanged Level:" + networkQualityLevelInt + " - " + remoteParticipant.getIdentity());
          List<String> list = null;
          if (Utils.isNotEmpty(remoteParticipant.getIdentity())) {
            list = Arrays.asList(remoteParticipant.getIdentity().split("__"));
          }

          if (list != null && Utils.isNotEmpty(list.get(0)) && list.get(0).equalsIgnoreCase(Constants.PATIENT)) {
            Debug.e("call RemoteParticipant", "onNetworkQualityLevelChanged Name:" + list.get(0));
            if (networkQualityLevelInt <= 2) {
              tvRemotePartErrorMsg.setVisibility(View.VISIBLE);
            } else {
              tvRemotePartErrorMsg.setVisibility(View.GONE);
            }
          }
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Remote Network Quality Level Changed :"+networkQualityLevelInt+" "+remoteParticipant.getIdentity());
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }

      }

      // This and the other publish, unpublish, enable, disable and failure callbacks below build a
      // log string and append it when log saving is on; they change no state.
      @Override
      public void onAudioTrackPublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication) {

        try {
          Debug.e("call RemoteParticipant.Listener", "onAudioTrackPublished");
          String logString = String.format(
              "onAudioTrackPublished: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteAudioTrackPublication: sid=%s, enabled=%b, " +
                  "subscribed=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteAudioTrackPublication.getTrackSid(),
              remoteAudioTrackPublication.isTrackEnabled(),
              remoteAudioTrackPublication.isTrackSubscribed(),
              remoteAudioTrackPublication.getTrackName());
          Debug.e("call", "RemoteParticipant :" + logString);

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onAudioTrackUnpublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication) {
        try {
          Debug.e("call RemoteParticipant.Listener", "onAudioTrackUnpublished");
          String logString = String.format(
              "onAudioTrackUnpublished: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteAudioTrackPublication: sid=%s, enabled=%b, " +
                  "subscribed=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteAudioTrackPublication.getTrackSid(),
              remoteAudioTrackPublication.isTrackEnabled(),
              remoteAudioTrackPublication.isTrackSubscribed(),
              remoteAudioTrackPublication.getTrackName());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onDataTrackPublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication) {
        try {
          Debug.e("call RemoteParticipant.Listener", "onDataTrackPublished");
          String logString = String.format(
              "onDataTrackPublished: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteDataTrackPublication: sid=%s, enabled=%b, " +
                  "subscribed=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteDataTrackPublication.getTrackSid(),
              remoteDataTrackPublication.isTrackEnabled(),
              remoteDataTrackPublication.isTrackSubscribed(),
              remoteDataTrackPublication.getTrackName());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onDataTrackUnpublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication) {
        try {
          Debug.e("call RemoteParticipant.Listener", "onDataTrackUnpublished");
          String logString = String.format(
              "onDataTrackUnpublished: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteDataTrackPublication: sid=%s, enabled=%b, " +
                  "subscribed=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteDataTrackPublication.getTrackSid(),
              remoteDataTrackPublication.isTrackEnabled(),
              remoteDataTrackPublication.isTrackSubscribed(),
              remoteDataTrackPublication.getTrackName());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onVideoTrackPublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication) {
        try {
          Debug.e("call RemoteParticipant.Listener", "onVideoTrackPublished");
          String logString = String.format(
              "onVideoTrackPublished: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteVideoTrackPublication: sid=%s, enabled=%b, " +
                  "subscribed=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteVideoTrackPublication.getTrackSid(),
              remoteVideoTrackPublication.isTrackEnabled(),
              remoteVideoTrackPublication.isTrackSubscribed(),
              remoteVideoTrackPublication.getTrackName());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onVideoTrackUnpublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication) {
        try {
          Debug.e("call RemoteParticipant.Listener", "onVideoTrackUnpublished");
          String logString = String.format(
              "onVideoTrackUnpublished: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteVideoTrackPublication: sid=%s, enabled=%b, " +
                  "subscribed=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteVideoTrackPublication.getTrackSid(),
              remoteVideoTrackPublication.isTrackEnabled(),
              remoteVideoTrackPublication.isTrackSubscribed(),
              remoteVideoTrackPublication.getTrackName());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onAudioTrackSubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication, @NonNull RemoteAudioTrack remoteAudioTrack) {
        try {
          Debug.e("call RemoteParticipant.Listener", "onAudioTrackSubscribed");
          String logString = String.format(
              "onAudioTrackSubscribed: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteAudioTrack: enabled=%b, playbackEnabled=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteAudioTrack.isEnabled(),
              remoteAudioTrack.isPlaybackEnabled(),
              remoteAudioTrack.getName());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onAudioTrackUnsubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication, @NonNull RemoteAudioTrack remoteAudioTrack) {
        try {
          Debug.e("call RemoteParticipant.Listener", "onAudioTrackUnsubscribed");
          String logString = String.format(
              "onAudioTrackUnsubscribed: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteAudioTrack: enabled=%b, playbackEnabled=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteAudioTrack.isEnabled(),
              remoteAudioTrack.isPlaybackEnabled(),
              remoteAudioTrack.getName());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onAudioTrackSubscriptionFailed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication, @NonNull TwilioException twilioException) {

        try {
          Debug.e("call RemoteParticipant.Listener", "onAudioTrackSubscriptionFailed");
          String logString = String.format(
              "onAudioTrackSubscriptionFailed: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteAudioTrackPublication: sid=%b, name=%s]" +
                  "[TwilioException: code=%d, message=%s]",
              remoteParticipant.getIdentity(),
              remoteAudioTrackPublication.getTrackSid(),
              remoteAudioTrackPublication.getTrackName(),
              twilioException.getCode(),
              twilioException.getMessage());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      // Data tracks subscribed after joining arrive here and are registered on the data-track
      // thread, the same way addRemoteParticipant does for tracks present at join time.
      @Override
      public void onDataTrackSubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication, @NonNull RemoteDataTrack remoteDataTrack) {
        try {
          Debug.e("call RemoteParticipant.Listener", "onDataTrackSubscribed");
          String logString = String.format(
              "onDataTrackSubscribed: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteDataTrack: enabled=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteDataTrack.isEnabled(),
              remoteDataTrack.getName());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
          dataTrackMessageThreadHandler.post(() ->
              addRemoteDataTrack(remoteParticipant, remoteDataTrack));
        }catch (Exception ex){
          ex.printStackTrace();
        }

      }

      @Override
      public void onDataTrackUnsubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication, @NonNull RemoteDataTrack remoteDataTrack) {

        try {
          Debug.e("call RemoteParticipant.Listener", "onDataTrackUnsubscribed");
          String logString = String.format(
              "onDataTrackUnsubscribed: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteDataTrack: enabled=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteDataTrack.isEnabled(),
              remoteDataTrack.getName());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onDataTrackSubscriptionFailed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication, @NonNull TwilioException twilioException) {
        try {
          Debug.e("call RemoteParticipant.Listener", "onDataTrackSubscriptionFailed");
          String logString = String.format(
              "onDataTrackSubscriptionFailed: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteDataTrackPublication: sid=%b, name=%s]" +
                  "[TwilioException: code=%d, message=%s]",
              remoteParticipant.getIdentity(),
              remoteDataTrackPublication.getTrackSid(),
              remoteDataTrackPublication.getTrackName(),
              twilioException.getCode(),
              twilioException.getMessage());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      // Decides what the primary view shows once a video track is subscribed. With a known
      // dominant speaker, that speaker's enabled tracks are shown, whether or not they belong to
      // the subscriber; with none, the subscriber's enabled tracks are shown.
      @Override
      public void onVideoTrackSubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication, @NonNull RemoteVideoTrack remoteVideoTrack) {
        try {
          Debug.e("call RemoteParticipant.Listener", "onVideoTrackSubscribed");
          String logString = String.format(
              "onVideoTrackSubscribed: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteVideoTrack: enabled=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteVideoTrack.isEnabled(),
              remoteVideoTrack.getName());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }

          // Show the last dominant speaker's video when known, otherwise this participant's
          if (lastDominantSpeakerRemoteParticipant != null) {

            // The subscriber is the dominant speaker: its enabled tracks replace the current one.
            if (remoteParticipant.getIdentity().equalsIgnoreCase(lastDominantSpeakerRemoteParticipant.getIdentity())) {
              for (VideoTrackPublication remoteVideoTrackPublication1 : remoteParticipant.getVideoTracks()){
                Debug.e("call","Alex videoTrack:"+remoteVideoTrackPublication1.getVideoTrack().isEnabled());

                if (remoteVideoTrackPublication1.getVideoTrack().isEnabled()){
                  if (mCurrentVideoTrack!=null){
                    mCurrentVideoTrack.removeRenderer(primaryVideoView);
                  }
                  addRemoteParticipantVideo(remoteVideoTrackPublication1.getVideoTrack());
                }
              }

            } else {
              // Another participant subscribed, so the dominant speaker's enabled tracks are put
              // back into the primary view.
              for (VideoTrackPublication remoteVideoTrackPublication1 : lastDominantSpeakerRemoteParticipant.getVideoTracks()){
                Debug.e("call","Alex videoTrack:"+remoteVideoTrackPublication1.getVideoTrack().isEnabled());
                if (remoteVideoTrackPublication1.getVideoTrack().isEnabled()){
                  if (mCurrentVideoTrack!=null){
                    mCurrentVideoTrack.removeRenderer(primaryVideoView);
                  }
                  addRemoteParticipantVideo(remoteVideoTrackPublication1.getVideoTrack());
                }
              }

            }
          } else {

            // No dominant speaker yet: the subscriber's enabled tracks take the primary view, each
            // replacing the previous one.
            for (VideoTrackPublication remoteVideoTrackPublication1 : remoteParticipant.getVideoTracks()){
              Debug.e("call","Alex videoTrack:"+remoteVideoTrackPublication1.getVideoTrack().isEnabled());
              if (remoteVideoTrackPublication1.getVideoTrack().isEnabled()){
                if (mCurrentVideoTrack!=null){
                  mCurrentVideoTrack.removeRenderer(primaryVideoView);
                }
                addRemoteParticipantVideo(remoteVideoTrackPublication1.getVideoTrack());
              }
            }
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      // Detaches the track that went away, then shows the first enabled video track found in the
      // activity's room and names its owner. If none is enabled, the primary view keeps no remote
      // renderer.
      @Override
      public void onVideoTrackUnsubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication, @NonNull RemoteVideoTrack remoteVideoTrack) {

        try {
          Debug.e("call RemoteParticipant.Listener", "onVideoTrackUnsubscribed");
          String logString = String.format(
              "onVideoTrackUnsubscribed: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteVideoTrack: enabled=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteVideoTrack.isEnabled(),
              remoteVideoTrack.getName());
          Debug.e("call", "RemoteParticipant :" + logString);

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
          removeParticipantVideo(remoteVideoTrack);


          // Switch the primary view to the first enabled video track still in the room
          boolean isFind = false;
          // Iterates the activity's room field, not a callback parameter; a null room throws and
          // is only printed.
          for (RemoteParticipant remoteParticipant1 : room.getRemoteParticipants()){

            if (remoteParticipant1.getVideoTracks().size()>0){
              for (VideoTrackPublication remoteVideoTrackPublication1 : remoteParticipant1.getVideoTracks()){
                if (remoteVideoTrackPublication1!=null && remoteVideoTrackPublication1.getVideoTrack() !=null &&
                    remoteVideoTrackPublication1.getVideoTrack().isEnabled()){
                  isFind = true;
                  if (mCurrentVideoTrack!=null){
                    mCurrentVideoTrack.removeRenderer(primaryVideoView);
                  }
                  remoteVideoTrackPublication1.getVideoTrack().addRenderer(primaryVideoView);
                  mCurrentVideoTrack= remoteVideoTrackPublication1.getVideoTrack();
                  if (Utils.isNotEmpty(remoteParticipant1.getIdentity())){
                    List<String> list = Arrays.asList(remoteParticipant1.getIdentity().split("__"));
                    tvDominantSpeakerName.setText(list.get(0));
                    tvDominantSpeakerName.setVisibility(View.VISIBLE);
                  }
                  // The inner break ends that participant's tracks and isFind ends the outer loop,
                  // so only the first enabled track found is shown.
                  break;
                }
              }
            }
            if (isFind){
              break;
            }
          }

        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onVideoTrackSubscriptionFailed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication, @NonNull TwilioException twilioException) {
        try {
          Debug.e("call", "onVideoTrackSubscriptionFailed");
          String logString = String.format(
              "onVideoTrackSubscriptionFailed: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteVideoTrackPublication: sid=%b, name=%s]" +
                  "[TwilioException: code=%d, message=%s]",
              remoteParticipant.getIdentity(),
              remoteVideoTrackPublication.getTrackSid(),
              remoteVideoTrackPublication.getTrackName(),
              twilioException.getCode(),
              twilioException.getMessage());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onAudioTrackEnabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication) {
        try {
          Debug.e("call", "onAudioTrackEnabled");
          String logString = String.format(
              "onAudioTrackEnabled: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteAudioTrackPublication: sid=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteAudioTrackPublication.getTrackSid(),
              remoteAudioTrackPublication.getTrackName());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onAudioTrackDisabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication) {

        try {
          Debug.e("call", "onAudioTrackDisabled");
          String logString = String.format(
              "onAudioTrackDisabled: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteAudioTrackPublication: sid=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteAudioTrackPublication.getTrackSid(),
              remoteAudioTrackPublication.getTrackName());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onVideoTrackEnabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication) {
        try {
          Debug.e("call", "onVideoTrackEnabled");
          String logString = String.format(
              "onVideoTrackEnabled: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[RemoteVideoTrackPublication: sid=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteVideoTrackPublication.getTrackSid(),
              remoteVideoTrackPublication.getTrackName());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }

      @Override
      public void onVideoTrackDisabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication) {
        try {
          Debug.e("call", "onVideoTrackDisabled");
          String logString = String.format(
              "onVideoTrackDisabled: " +
                  "[RemoteParticipant: identity=%s], " +
                  "[onVideoTrackDisabled: sid=%b, name=%s]",
              remoteParticipant.getIdentity(),
              remoteVideoTrackPublication.getTrackSid(),
              remoteVideoTrackPublication.getTrackName());
          Debug.e("call", "RemoteParticipant :" + logString);
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"RemoteParticipant :"+logString);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }


      }
    };
  }

  /*
   * Remote Data Track Listener
   */
  private RemoteDataTrack.Listener remoteDataTrackListener() {
    // Chat messages from other participants arrive here as text; binary messages are ignored.
    return new RemoteDataTrack.Listener() {
      @Override
      public void onMessage(@NonNull RemoteDataTrack remoteDataTrack, @NonNull String message) {

        Debug.e("call","Chat onMessage: " + message);
        try {

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Received Chat Message");
          }

          // Splits only at the first colon, so "Ann : hi: there" gives the name "Ann " and the
          // text " hi: there", both with their spaces kept. A message with no colon has no second
          // part, so reading it throws and the catch drops the message.
          if (Utils.isNotEmpty(message)){
            // message arrives as "name : text"
            String[] splitMsg = message.split(":", 2);
            String name=splitMsg[0];
            String msg=splitMsg[1];

            // Senders whose name part equals "system", ignoring case, are not shown.
            if (!name.equalsIgnoreCase("system")){
              final VideoChatInfo info = new VideoChatInfo();
              info.displayTime = Utils.getCurrentTimeForChat();
              info.displayName = name;
              info.message = msg;
              info.isYou = false;

              // This callback runs on the data-track thread, so adding to the list and showing the
              // unread dot are moved to the main thread.
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  adptChat.addItem(info);
                  rvChat.scrollToPosition(adptChat.getItemCount()-1);
                  ivUnreadMsgRedCircle.setVisibility(View.VISIBLE);
                  // If neither the menu nor the buttons are showing, the overlay is made visible
                  // and clicked, which brings back the buttons and timer as a notice of the new
                  // message.
                  if (llMenuContainer.getVisibility()!=View.VISIBLE){
                    if (llBottomActionBtnContainer.getVisibility()!=View.VISIBLE){
                      frameLayoutOnClick.setVisibility(View.VISIBLE);
                      frameLayoutOnClick.performClick();
                    }
                  }
                }
              });

            }

          } else {
            Debug.e("VideoActivity", "Failed to deserialize message: " + message);
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }

      }

      // Binary data-track messages are ignored.
      @Override
      public void onMessage(@NonNull RemoteDataTrack remoteDataTrack, @NonNull ByteBuffer byteBuffer) {

      }
    };
  }

  /**
   * Switches the side panel between chat, documents and memo; picking documents also reloads the
   * list from the server.
   */
  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int i) {
    switch (i) {
      case R.id.rbtnChat:
        llChatContainer.setVisibility(View.VISIBLE);
        llDocumentContainer.setVisibility(View.GONE);
        llMemoContainer.setVisibility(View.GONE);
        break;

      case R.id.rbtnDocument:
        getVideoDocumentList();
        llChatContainer.setVisibility(View.GONE);
        llDocumentContainer.setVisibility(View.VISIBLE);
        llMemoContainer.setVisibility(View.GONE);
        break;

      case R.id.rbtnMemo:
        llChatContainer.setVisibility(View.GONE);
        llDocumentContainer.setVisibility(View.GONE);
        llMemoContainer.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Handles the file picker: only the first picked file is used, and it is uploaded only when its
   * size is at most Constants.UPLOAD_FILE_LIMIT.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    try {
      Debug.e("call","onActivityResult");
      if (requestCode == FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data!=null){
        ArrayList<MediaFile> resultFiles = data.getParcelableArrayListExtra(FilePickerActivity.MEDIA_FILES);
        if (resultFiles!=null && resultFiles.size()>0){
          Debug.e("call","Selected File:"+resultFiles.get(0).getUri());
          Debug.e("call","Selected File:"+resultFiles.get(0).getPath());

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Upload File Size:"+resultFiles.get(0).getSize());
          }

          // Files over the limit show an error and are not uploaded.
          if (resultFiles.get(0).getSize() <= Constants.UPLOAD_FILE_LIMIT){
            File selectedFile = new File(resultFiles.get(0).getPath());
            uploadVideoDocument(selectedFile,resultFiles.get(0).getUri());
          }else {
            Debug.e("call","Error File size limit Size:"+resultFiles.get(0).getSize());
            Utils.getSnackBar(VideoActivity.this, getString(R.string.error_photo_upload_limit)).show();
          }
        } else {
          Utils.getSnackBar(VideoActivity.this, "Image not selected").show();
        }
      }
    }catch (Exception ex){
      ex.printStackTrace();
    }

  }

  /**
   * Back only closes the side menu and clears the unread dot; super is never called, so Back never
   * leaves the call screen.
   */
  @Override
  public void onBackPressed() {
    if (llMenuContainer.getVisibility() == View.VISIBLE) {
      llMenuContainer.setVisibility(View.GONE);
      ivUnreadMsgRedCircle.setVisibility(View.GONE);
    }
  }

  /**
   * Shows a searchable list dialog; type 1, the only type used, lists languages from adptLanguage.
   */
  private void showListViewDialog(String title, int type) {
    try {
      View view = getLayoutInflater().inflate(R.layout.view_search_list_alert_dialog, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setView(view);
      final AlertDialog alertDialog = builder.show();
      TextView tvTitle = view.findViewById(R.id.tvTitle);
      EditText etSearch = view.findViewById(R.id.etSearch);
      ListView listView = view.findViewById(R.id.listView);

      tvTitle.setText(title);

      if (type == 1) {
        listView.setAdapter(adptLanguage);
      }

      etSearch.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
          try {
            if (type == 1) {
              // Each keystroke filters the full language list kept in getLanguageResp, so a
              // backspace can bring entries back.
              adptLanguage.filter(charSequence.toString(),getLanguageResp.getMsg().getLanguageList());
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
      });

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

          if (type == 1) {
            // The clicked position is read through the adapter, so it refers to the list as
            // currently filtered.
            selectedLanguageID = adptLanguage.getItem(i).getLanguageId();
            selectedLanguageName = adptLanguage.getItem(i).getLanguageName();
            Debug.e("call onClick","Name:"+selectedLanguageName+" ID:"+selectedLanguageID);
            etSelectLanguage.setText(selectedLanguageName);

            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
              Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Selected langId:"+selectedLanguageID+" langName:"+selectedLanguageName);
            }
          }

          // The search box is cleared after the dialog closes, which triggers one more filter with
          // an empty string.
          alertDialog.dismiss();
          etSearch.setText("");
        }
      });

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Asks the server for an interpreter in selectedLanguageID for this visit; a successful answer
   * with a request ID starts the status checks.
   */
  private void sendRequestForInterpreter() {
    try {
      if (Utils.isNetworkAvailable(this)) {

        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Request for interpreter API call");
        }

        kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.show();

        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Send request for interpreter API call langId:"+selectedLanguageID);
        }

        String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        Call<RequestInterpreterResp> call = apiInterface.sendRequestForInterpreter(token,selectedLanguageID,resourceId);
        call.enqueue(sendRequestForInterpreterDataResponse);
      } else {
        Utils.getSnackBar(VideoActivity.this, getString(R.string.error_internet)).show();
      }
    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * Stores the response for later status and finish calls, then checks status right away when the
   * server returned a request ID.
   */
  private Callback<RequestInterpreterResp> sendRequestForInterpreterDataResponse = new Callback<RequestInterpreterResp>() {
    @Override
    public void onResponse(Call<RequestInterpreterResp> call, Response<RequestInterpreterResp> response) {
      try {
        kProgressHUD.dismiss();
        if (response.isSuccessful()) {

          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
            Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"send request for interpreter call response success");
          }

          requestInterpreterResp = response.body();
          if (requestInterpreterResp != null && requestInterpreterResp.getSuccess()) {

            if (requestInterpreterResp.getMsg()!=null && requestInterpreterResp.getMsg().getSuccessful()){
              if (Utils.isNotEmpty(requestInterpreterResp.getMsg().getRequestId())){
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
                  Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Send request for interpreter requestID::"+requestInterpreterResp.getMsg().getRequestId());
                }
                // Nulling the handler lets the status callback start a new poll for this request.
                mHandlerVoyceReqStatus=null;
                getRequestInterpreterStatus();
              }
            }else{
              Utils.getSnackBar(VideoActivity.this, requestInterpreterResp.getMsg().getReason()).show();
            }

          }
        } else {
          Utils.getSnackBar(VideoActivity.this, getString(R.string.oops_error_msg)).show();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    @Override
    public void onFailure(Call<RequestInterpreterResp> call, Throwable t) {
      t.printStackTrace();

      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
        Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"send request for interpreter API call response on Failure Error : "+t.getMessage());
      }

      Utils.getSnackBar(VideoActivity.this, getString(R.string.error_request_failed)).show();
      kProgressHUD.dismiss();
    }
  };

  /**
   * One status check for the stored request ID; it is called once right after the request and then
   * by the 10-second poll.
   */
  private void getRequestInterpreterStatus() {
    try {
      if (Utils.isNetworkAvailable(this)) {

        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Check Request Interpreter Status API call");
        }

        kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.show();


        String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        Call<RequestInterpreterResp> call = apiInterface.getRequestInterpreterStatusApiData(token,requestInterpreterResp.getMsg().getRequestId());
        call.enqueue(getRequestInterpreterStatusDataResponse);
      } else {
        Utils.getSnackBar(VideoActivity.this, getString(R.string.error_internet)).show();
      }
    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * Shows the estimated-time text, then acts on the status code: "2" or "5" marks the interpreter
   * as joined and stops polling, "4" or "9" shows the status text and stops polling, and any other
   * code starts the poll if none is running.
   */
  private Callback<RequestInterpreterResp> getRequestInterpreterStatusDataResponse = new Callback<RequestInterpreterResp>() {
    @Override
    public void onResponse(Call<RequestInterpreterResp> call, Response<RequestInterpreterResp> response) {
      try {
        kProgressHUD.dismiss();
        if (response.isSuccessful()) {

          RequestInterpreterResp requestInterpreterResp1 = response.body();
          if (requestInterpreterResp1 != null && requestInterpreterResp1.getSuccess()) {

            if (requestInterpreterResp1.getMsg()!=null && requestInterpreterResp1.getMsg().getSuccessful()){

              if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
                Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Get request interpreter status StatusCodeId::"+requestInterpreterResp1.getMsg().getStatusCodeId()+" | Status:"+requestInterpreterResp1.getMsg().getStatus()+" | EstimationTimeStr:"+requestInterpreterResp1.getMsg().getEstimationTimeString());
              }

              cardViewSelectLanguageView.setVisibility(View.GONE);
              cardViewReqInterStatus.setVisibility(View.VISIBLE);
              tvLangInterpreterMsg.setText(requestInterpreterResp1.getMsg().getEstimationTimeString());

              // On "2" or "5" the overlay closes and isTranslatorJoin turns on, so the translator
              // button becomes the finish action.
              if (requestInterpreterResp1.getMsg().getStatusCodeId().equalsIgnoreCase("2") || requestInterpreterResp1.getMsg().getStatusCodeId().equalsIgnoreCase("5")){
                cardViewReqInterStatus.setVisibility(View.GONE);
                framLayoutLanguageContainer.setVisibility(View.GONE);
                isTranslatorJoin = true;
                stopTimerForCheckVoyceRequestStatus();
              }else if (requestInterpreterResp1.getMsg().getStatusCodeId().equalsIgnoreCase("4")
                  || requestInterpreterResp1.getMsg().getStatusCodeId().equalsIgnoreCase("9")){
                // The card stays open showing the status text until the user cancels it.
                isTranslatorJoin = false;
                tvLangInterpreterMsg.setText(requestInterpreterResp1.getMsg().getStatus());
                stopTimerForCheckVoyceRequestStatus();
              }
              else{
                // still pending: keep polling the status
                isTranslatorJoin = false;
                // The null check keeps repeated pending answers from starting more than one poll.
                if (mHandlerVoyceReqStatus==null){
                  startTimerForCheckVoyceRequestStatus();
                }
              }
              // The icon follows isTranslatorJoin after every successful status answer.
              setTranslatorButtonImage();
            }else{
              Utils.getSnackBar(VideoActivity.this, requestInterpreterResp1.getMsg().getReason()).show();
            }

          }
        } else {
          Utils.getSnackBar(VideoActivity.this, getString(R.string.oops_error_msg)).show();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    @Override
    public void onFailure(Call<RequestInterpreterResp> call, Throwable t) {
      t.printStackTrace();

      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
        Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Check Request Interpreter Status API call response on Failure Error : "+t.getMessage());
      }

      Utils.getSnackBar(VideoActivity.this, getString(R.string.error_request_failed)).show();
      kProgressHUD.dismiss();
    }
  };

  /**
   * Creates a new handler and a runnable that checks status and reposts itself every 10,000 ms, so
   * checks continue until stopTimerForCheckVoyceRequestStatus removes the runnable.
   */
  private void startTimerForCheckVoyceRequestStatus(){
    try {
      Debug.e("call","startTimerForCheckVocyRequestStatus");

      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
        Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Start timer of check voyce request status");
      }

      mHandlerVoyceReqStatus=new Handler();
      mRunnableVoyceReqStatus = new Runnable() {
        @Override
        public void run() {
          getRequestInterpreterStatus();
          // The repost happens right after the request is sent, not after its answer, so checks
          // stay 10 seconds apart however long each answer takes.
          mHandlerVoyceReqStatus.postDelayed(this, 10000);
        }
      };
      mHandlerVoyceReqStatus.postDelayed(mRunnableVoyceReqStatus, 10000);

    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * Removes pending runs of the status runnable; with no poll ever started both fields are null
   * and nothing happens.
   */
  private void stopTimerForCheckVoyceRequestStatus(){
    try {

      if (mHandlerVoyceReqStatus!=null && mRunnableVoyceReqStatus!=null){

        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Stop timer of check voyce request status");
        }
        Debug.e("call","stopTimerForCheckVocyRequestStatus");
        mHandlerVoyceReqStatus.removeCallbacks(mRunnableVoyceReqStatus);
      }


    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * With an interpreter joined the button shows the "off" icon, matching its finish action;
   * otherwise it shows "on".
   */
  private void setTranslatorButtonImage(){
    try {
      ivCallTranslator.setImageResource(isTranslatorJoin?R.drawable.ic_translate_off:R.drawable.ic_translate_on);
    }catch (Exception ex){
      ex.printStackTrace();
    }

  }

  /**
   * Tells the server to end the interpreter session for the stored request ID and this visit.
   * Without network it shows an error, and during call teardown still opens the feedback screen so
   * the user is not left on this screen.
   */
  private void requestFinishForInterpreter() {
    try {
      if (Utils.isNetworkAvailable(this)) {

        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
          Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Request finish for interpreter API call");
        }

        kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.show();

        String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        // Needs requestInterpreterResp from an earlier successful request; without one this line
        // throws and the catch only prints it.
        Call<RequestInterpreterResp> call = apiInterface.requestFinishForInterpreterApiData(token,requestInterpreterResp.getMsg().getRequestId(),resourceId);
        call.enqueue(requestFinishForInterpreterDataResponse);
      } else {
        Utils.getSnackBar(VideoActivity.this, getString(R.string.error_internet)).show();
        if (isCallDisconnectMethod){
          startVideoFeedbackActivity();
        }
      }
    }catch (Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * On success closes the interpreter overlay and resets the button. The feedback check after the
   * branches runs for every server answer, so teardown continues whatever the finish request
   * returned.
   */
  private Callback<RequestInterpreterResp> requestFinishForInterpreterDataResponse = new Callback<RequestInterpreterResp>() {
    @Override
    public void onResponse(Call<RequestInterpreterResp> call, Response<RequestInterpreterResp> response) {
      try {
        kProgressHUD.dismiss();
        if (response.isSuccessful()) {

          RequestInterpreterResp reqFinishInterpreterResp = response.body();
          if (reqFinishInterpreterResp != null && reqFinishInterpreterResp.getSuccess()) {

            if (reqFinishInterpreterResp.getMsg()!=null && reqFinishInterpreterResp.getMsg().getSuccessful()){
              framLayoutLanguageContainer.setVisibility(View.GONE);
              cardViewSelectLanguageView.setVisibility(View.GONE);
              cardViewReqInterStatus.setVisibility(View.GONE);
              isTranslatorJoin=false;
              setTranslatorButtonImage();
            }else{
              Utils.getSnackBar(VideoActivity.this, reqFinishInterpreterResp.getMsg().getReason()).show();
            }
          }
        } else {
          Utils.getSnackBar(VideoActivity.this, getString(R.string.oops_error_msg)).show();
        }
        // After a call ends with an interpreter joined, the feedback screen opens from here,
        // whatever the finish request answered.
        if (isCallDisconnectMethod){
          startVideoFeedbackActivity();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // A failed finish request still opens the feedback screen during teardown, matching the other
    // paths.
    @Override
    public void onFailure(Call<RequestInterpreterResp> call, Throwable t) {
      t.printStackTrace();
      kProgressHUD.dismiss();
      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
        Constants.LIST_VIDEO_LOGS.add(resourceId+Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Request finish for interpreter API call response on Failure Error : "+t.getMessage());
      }

      Utils.getSnackBar(VideoActivity.this, getString(R.string.error_request_failed)).show();
      kProgressHUD.dismiss();
      if (isCallDisconnectMethod){
        startVideoFeedbackActivity();
      }
    }
  };


}
