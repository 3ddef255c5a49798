/*
 * Lets the signed-in user book a visit with one or more providers on a chosen day and time,
 * optionally prefilled from a visit request passed in the launching intent. On start it fetches
 * the provider list and asks the server whether scheduling is allowed at all, and that answer
 * shows or hides the schedule button. The chosen day is held in calCurSelectedDate and the chosen
 * time in timeDate, and both go to the same Utils helper wherever a visit time is sent. After the
 * providers load, and whenever the day or time changes, a conflict check runs if exactly one
 * provider is selected, and its result is shown inline. Submitting validates the form, posts the
 * visit and closes with RESULT_OK once the user confirms the success dialog.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valririo.R;
import com.valririo.adapter.DoctorListAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CanScheduleAppomntResp;
import com.valririo.resp.CheckConflictResp;
import com.valririo.resp.CommonResp;
import com.valririo.resp.GetDoctorInfo;
import com.valririo.resp.RequestVisitData;
import com.valririo.resp.RequestVisitPatientInfo;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are bound by ButterKnife in onCreate, so every bound field stays null until
 * ButterKnife.bind has run and no method below may touch views before that.
 */
public class CreateScheduleActivity extends BaseActivity {

    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.lvProvider)
    ListView lvProvider;
    @BindView(R.id.tvDisplayTime)
    TextView tvDisplayTime;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etMessage)
    EditText etMessage;
    @BindView(R.id.btnScheduleVisit)
    Button btnScheduleVisit;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvConflictErrorMsg)
    TextView tvConflictErrorMsg;
    @BindView(R.id.tvCanScheduleAppomntErrorMsg)
    TextView tvCanScheduleAppomntErrorMsg;
    @BindView(R.id.btnSetTimeNow)
    TextView btnSetTimeNow;
    @BindView(R.id.llTimeContainer)
    LinearLayout llTimeContainer;
    @BindView(R.id.tvPtPreferableDateTimeMsg)
    TextView tvPtPreferableDateTimeMsg;
    /**
     * Device offset formatted with the "Z" pattern, for example "+0530" for a zone five and a half
     * hours ahead of UTC. It is captured once when the screen opens and sent as "offset" with both
     * the conflict check and the visit request.
     */
    private String timeZoneOffset;
    /**
     * Device time-zone ID such as "Europe/London", sent as timezone_name with the conflict check
     * and as timezone with the visit request.
     */
    private String timeZoneName;
    /**
     * Selected day. setCurrentDate clears it and sets only year, month and day, so its time of day
     * is midnight, while a calendar tap replaces it with the library's calendar for the tapped
     * day. The time of day lives separately in timeDate.
     */
    Calendar calCurSelectedDate;
    SimpleDateFormat sdfServer;
    /**
     * Selected time, already rounded up to a multiple of five minutes by setTimeNow. Its date part
     * comes from whatever moment setTimeNow was given and is not kept in step with
     * calCurSelectedDate.
     */
    Date timeDate;
    DoctorListAdapter adapter;
    /**
     * One progress HUD shared by the provider fetch, the conflict check and the visit request.
     * Each of these calls creates a new HUD and stores it here, and each of their callbacks
     * dismisses whatever HUD the field holds when it runs.
     */
    KProgressHUD kProgressHUD;
    AlertMessages messages;
    /**
     * Read from the launching intent. When true, the patient fields are prefilled and locked, and
     * the request's uuid is sent with the new visit.
     */
    boolean isFromRequestVisit;
    /**
     * Visit request taken from the intent's serializable extra; it stays null unless
     * isFromRequestVisit is true.
     */
    private RequestVisitData requestVisitData = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's inflation interceptors apply to the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is caught and logged, so the screen may be left partly set up
        // instead of crashing.
        try {
            setContentView(R.layout.activity_create_schedule);
            // Must follow setContentView, because ButterKnife looks the bound views up in the
            // layout that has just been inflated.
            ButterKnife.bind(this);
            isFromRequestVisit = getIntent().getBooleanExtra("isFromRequestVisit", false);
            messages = new AlertMessages(this);
            sdfServer = new SimpleDateFormat(Constants.SERVER_SCHEDULE_DATE_FORMAT);
            // Diagnostic logging pattern used throughout: when the saved-logs preference is 1, a
            // tagged line is appended to the shared static Constants.LIST_VIDEO_LOGS. With any
            // other value nothing is recorded.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity open isFromRequestVisit:" + isFromRequestVisit);
            // initView must run before getDoctorsList. The doctors callback fills the adapter that
            // initView creates, and its conflict check reads timeZoneOffset, timeZoneName and
            // timeDate, which initView also sets.
            initView();
            getDoctorsList();
            if (isFromRequestVisit) {
                requestVisitData = (RequestVisitData) getIntent().getSerializableExtra("requestVisitData");
                if (requestVisitData != null) {
                    RequestVisitPatientInfo requestVisitPatientInfo = requestVisitData.getPatient();
                    if (requestVisitPatientInfo != null) {
                        // Each field falls back to an empty string when the request's value is
                        // empty.
                        etName.setText(Utils.isNotEmpty(requestVisitPatientInfo.getName()) ? requestVisitPatientInfo.getName() : "");
                        etEmail.setText(Utils.isNotEmpty(requestVisitPatientInfo.getPatientEmail()) ? requestVisitPatientInfo.getPatientEmail() : "");
                        etPhone.setText(Utils.isNotEmpty(requestVisitPatientInfo.getPhone()) ? requestVisitPatientInfo.getPhone() : "");
                        etMessage.setText(Utils.isNotEmpty(requestVisitPatientInfo.getAdditionalInfo()) ? requestVisitPatientInfo.getAdditionalInfo() : "");
                        // Name, email and phone are locked to the requester's details, while the
                        // additional-info field stays editable.
                        etName.setEnabled(false);
                        etEmail.setEnabled(false);
                        etPhone.setEnabled(false);
                    }
                    // Shows the patient's preferred window, built from the request's first start
                    // and end times.
                    tvPtPreferableDateTimeMsg.setText(Utils.getPatientPreferableDisplayDateFormat(requestVisitData.getStartTime1(), requestVisitData.getEndTime1()));
                    tvPtPreferableDateTimeMsg.setVisibility(View.VISIBLE);
                }
            }
            // Runs last. When its asynchronous reply succeeds, it overwrites etMessage with the
            // server's message to the patient or with an empty string, so any additional info
            // copied above is replaced.
            checkCanScheduleAppointment();
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Exception Error:" + e.getMessage());
        }

    }

    private void initView() {
        try {
            // Disallow ScrollView to intercept touch events when try to scroll EditText
            etMessage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Only while the field has focus is the parent told not to intercept, so drags
                    // scroll the text rather than the outer scroll view. A scroll action such as a
                    // mouse wheel hands interception back to the parent and is consumed here.
                    if (etMessage.hasFocus()) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                        }
                    }
                    // Returning false lets the EditText still handle the touch itself, for cursor
                    // placement and its own scrolling.
                    return false;
                }
            });


            // Created empty; the doctors callback fills it once the provider list arrives.
            adapter = new DoctorListAdapter(this, true);
            lvProvider.setAdapter(adapter);
            // The list's height is set from its items so that it shows them all inside the outer
            // scrolling layout. This is repeated after the items arrive, because the adapter is
            // empty at this point.
            Utils.setListViewHeightBasedOnItems(lvProvider);

            Calendar calendar = Calendar.getInstance();
            timeZoneName = Calendar.getInstance().getTimeZone().getID();
            Debug.e("call", "TimeZone:" + timeZoneName);
            Date date = calendar.getTime();
            SimpleDateFormat fmt = new SimpleDateFormat("Z");
            timeZoneOffset = fmt.format(date);
            Debug.e("call", "timeZoneOffset:" + timeZoneOffset);
            calendarView.setOnDayClickListener(new OnDayClickListener() {
                @Override
                public void onDayClick(EventDay eventDay) {
                    try {
                        // A tap replaces only the selected day and immediately rechecks conflicts
                        // for that day. The time held in timeDate is kept.
                        calCurSelectedDate = eventDay.getCalendar();
                        callAPICheckScheduleConflict();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // setCurrentDate runs before setTimeNow so that the day already reflects a time that
            // rounds past midnight.
            setCurrentDate();
            setTimeNow(new Date());

            // Get tracker.
            Tracker tracker = PreferenceManager.getDefaultTracker();
            tracker.enableAutoActivityTracking(false); // disables automatic activity tracking.
            // Set screen name.
            tracker.setScreenName("");
            // The screen view is reported by hand with this page and title, because automatic
            // activity tracking is turned off just above.
            tracker.setPage(getString(R.string.tracker_page_create_schedule));
            tracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");

            // Send a screen view.
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Exception Error:" + e.getMessage());
        }
    }

    /**
     * Selects today in the calendar, or tomorrow once the clock is past 23:55. This mirrors the
     * rounding in setTimeNow: at 23:57 the minute 57 has mod 2, so 3 is added and the time becomes
     * 00:00 of the next day, and the day must move forward with it. At exactly 23:55 the mod is 0,
     * nothing is rounded, and today is kept.
     */
    private void setCurrentDate() {
        try {
            Calendar calendar = Calendar.getInstance();
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            Debug.e("call", "hourOfDay==>:" + hourOfDay);
            int minute = calendar.get(Calendar.MINUTE);
            Debug.e("call", "Before Date&Time ==>:" + calendar.getTime());
            if (hourOfDay == 23) {
                if (minute > 55) {
                    Debug.e("call", "Change the Day ==>:" + hourOfDay);
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            Debug.e("call", "After Date&Time ==>:" + calendar.getTime());
            calendarView.setDate(calendar.getTime());
            calCurSelectedDate = Calendar.getInstance();
            // Clearing first sets hour, minute, second and millisecond to zero, so only the date
            // part carries meaning.
            calCurSelectedDate.clear();
            calCurSelectedDate.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            Debug.e("call", "" + calCurSelectedDate.getTime());
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity setCurrentDate method Time:" + calCurSelectedDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Exception Error:" + e.getMessage());
        }
    }

    /**
     * Sends a conflict check only when exactly one provider is selected. With none or several,
     * getMemberIdForConflictVisit returns an empty string and nothing is sent, so any earlier
     * conflict message stays on screen as it was.
     */
    private void callAPICheckScheduleConflict() {
        try {
            if (Utils.isNotEmpty(getMemberIdForConflictVisit())) {
                checkScheduleConflict(getMemberIdForConflictVisit());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds the given moment up to the next five-minute mark, stores it in timeDate and shows it.
     * For example, 10:07 gives mod 2 and addDiffValue 3, so the result is 10:10. 10:58 adds 2, and
     * Calendar carries the overflow into 11:00. 10:10 has mod 0 and stays as it is. Seconds and
     * milliseconds are left unchanged.
     */
    private void setTimeNow(Date date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            Debug.e("call", "hourOfDay:" + hourOfDay);
            int minute = calendar.get(Calendar.MINUTE);
            int unroundedMinutes = minute;
            int mod = minute % 5;
            int addDiffValue = 5 - mod;
            Debug.e("call", "unroundedMinutes:" + unroundedMinutes);
            Debug.e("call", "mod:" + mod);
            Debug.e("call", "addDiffValue:" + addDiffValue);
            // Without this guard, a time already on a five-minute mark would gain a full five
            // minutes, because addDiffValue is 5 when mod is 0.
            if (mod != 0) {
                calendar.add(Calendar.MINUTE, addDiffValue);
            }
            Debug.e("call", "1 calendar:" + calendar.getTime());
            timeDate = calendar.getTime();

            Debug.e("call", "2 calendar:" + timeDate.getTime());
            // The time is formatted with the device locale, so its text, including any AM/PM
            // marker, follows the device language.
            SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.DISPLAY_TIME_FORMAT, Locale.getDefault());
            String strTime = dateFormat.format(timeDate);
            tvDisplayTime.setText("" + strTime);
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity set Time:" + strTime);
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Exception Error:" + e.getMessage());
        }
    }

    /**
     * Runs whenever the email field gains or loses focus, but the address is checked only when
     * focus is lost. A bad address just shows a snackbar and blocks nothing; the same check is
     * repeated on submit.
     */
    @OnFocusChange(R.id.etEmail)
    void onFocusChanged(boolean isFocused) {
        if (!isFocused) {
            Debug.e("call", "Focus lose:" + isFocused);
            String strEmail = etEmail.getText().toString().trim();
            if (Utils.isEmpty(strEmail) || !Utils.isValidEmailAddress(strEmail)) {
                Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.create_schedule_error_email)).show();
            }
        }
    }


    /**
     * Asks the server whether the selected day and time clash for a single provider. It reads
     * calCurSelectedDate, timeDate and the two time-zone fields when it is called, so these must
     * already be set. Without a network it only shows a snackbar and creates no HUD.
     */
    public void checkScheduleConflict(String memberId) {
        try {
            if (Utils.isNetworkAvailable(this)) {
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity checkScheduleConflict API call");
                kProgressHUD = KProgressHUD.create(CreateScheduleActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                JsonObject jsonObject = new JsonObject();
                // visit_on is built from the separate day and time by the same Utils helper used
                // on submit, so the moment checked matches the one that would be booked.
                jsonObject.addProperty("visit_on", Utils.getScheduleSendServerDateFormat(calCurSelectedDate, timeDate));
                jsonObject.addProperty("offset", timeZoneOffset);
                jsonObject.addProperty("member_id", memberId);
                jsonObject.addProperty("timezone_name", timeZoneName);
                // The saved login token is sent with every request made from this screen.
                String strToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                Call<CheckConflictResp> call = apiInterface.checkScheduleConflictApiData(strToken, jsonObject);
                // enqueue runs the call off the main thread. On Android, Retrofit delivers the
                // callback on the main thread, and the callbacks rely on that when they update
                // views.
                call.enqueue(checkScheduleConflictDataResponse);
            } else {
                Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Exception Error:" + e.getMessage());
        }
    }

    private Callback<CheckConflictResp> checkScheduleConflictDataResponse = new Callback<CheckConflictResp>() {
        @Override
        public void onResponse(Call<CheckConflictResp> call, Response<CheckConflictResp> response) {
            try {
                // The HUD is dismissed first, so it goes away whatever the outcome below.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {

                    CheckConflictResp checkConflictResp = response.body();

                    // A null body or a false success leaves the conflict message unchanged; only a
                    // successful reply can show or hide it.
                    if (checkConflictResp != null && checkConflictResp.getSuccess()) {
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity checkScheduleConflict API resp Success:" + checkConflictResp.getSuccess() + " IsConflict:" + checkConflictResp.getIsConflict());
                        if (checkConflictResp.getIsConflict()) {
                            tvConflictErrorMsg.setVisibility(View.VISIBLE);
                            String strConflictDateTimeDisplay = Utils.getConflictDisplayDateFormat(checkConflictResp.getScheduleTime());
                            // The server message carries a {0} placeholder, which is replaced by
                            // the conflicting time formatted for display. For example, "Already
                            // booked at {0}" becomes "Already booked at" followed by that
                            // formatted time.
                            String strConflictMsg = checkConflictResp.getMessage().replace("{0}", strConflictDateTimeDisplay);
                            tvConflictErrorMsg.setText(strConflictMsg);
                            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity checkScheduleConflict API resp conflict Error:" + strConflictMsg);
                        } else {
                            tvConflictErrorMsg.setVisibility(View.GONE);
                        }
                    }

                } else {

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity checkScheduleConflict API Error: " + getString(R.string.oops_error_msg));

                    // A non-2xx HTTP reply shows a generic error and leaves the conflict message
                    // as it was.
                    Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Exception Error:" + e.getMessage());
            }
        }

        @Override
        public void onFailure(Call<CheckConflictResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.error_request_failed)).show();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity checkScheduleConflict API onFailure Error:" + t.getMessage());
        }
    };

    /**
     * Asks the server whether this user may schedule at all, and its answer decides whether
     * btnScheduleVisit is visible. Unlike the other calls it shows no HUD, so it can run at the
     * same time as the provider fetch without replacing kProgressHUD.
     */
    private void checkCanScheduleAppointment() {
        try {
            if (Utils.isNetworkAvailable(this)) {
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity checkCanScheduleAppointment API call");

                String strToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                Call<CanScheduleAppomntResp> call = apiInterface.checkCanScheduleAppointmentApiData(strToken);
                call.enqueue(checkCanScheduleAppointmentDataResponse);
            } else {
                Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Exception Error:" + e.getMessage());
        }
    }

    private Callback<CanScheduleAppomntResp> checkCanScheduleAppointmentDataResponse = new Callback<CanScheduleAppomntResp>() {
        @Override
        public void onResponse(Call<CanScheduleAppomntResp> call, Response<CanScheduleAppomntResp> response) {
            try {
                if (response.isSuccessful()) {

                    CanScheduleAppomntResp canScheduleAppomntResp = response.body();

                    if (canScheduleAppomntResp != null && canScheduleAppomntResp.getSuccess()) {
                        // On success the message field is filled with the server's text for the
                        // patient, or emptied when there is none, and the error line is hidden.
                        etMessage.setText(Utils.isNotEmpty(canScheduleAppomntResp.getMsgToPatient()) ? canScheduleAppomntResp.getMsgToPatient() : "");
                        tvCanScheduleAppomntErrorMsg.setVisibility(View.GONE);
                        btnScheduleVisit.setVisibility(View.VISIBLE);
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity checkCanScheduleAppointment API resp Success:" + canScheduleAppomntResp.getSuccess() + " MsgToPatient:" + canScheduleAppomntResp.getMsgToPatient());
                    } else {
                        // A null body falls back to the generic error text, while a false success
                        // shows the server's own reason.
                        tvCanScheduleAppomntErrorMsg.setText(canScheduleAppomntResp != null ? canScheduleAppomntResp.getMessage() : getString(R.string.oops_error_msg));
                        tvCanScheduleAppomntErrorMsg.setVisibility(View.VISIBLE);
                        // Hiding the button is the only thing that stops a submit when scheduling
                        // is refused.
                        btnScheduleVisit.setVisibility(View.GONE);
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity checkCanScheduleAppointment API resp Success:" + canScheduleAppomntResp.getSuccess() + " Msg:" + canScheduleAppomntResp.getMessage());
                    }
                } else {

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity checkCanScheduleAppointment API Error: " + getString(R.string.oops_error_msg));

                    // An HTTP error leaves the button's visibility unchanged and only shows a
                    // snackbar.
                    Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Exception Error:" + e.getMessage());
            }
        }

        @Override
        public void onFailure(Call<CanScheduleAppomntResp> call, Throwable t) {
            t.printStackTrace();
            Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.error_request_failed)).show();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity checkCanScheduleAppointment API onFailure Error:" + t.getMessage());
        }
    };

    /**
     * Fetches the providers the user can book with, behind a HUD. Without a network it shows a
     * snackbar and the list stays empty.
     */
    private void getDoctorsList() {
        try {
            if (Utils.isNetworkAvailable(this)) {
                kProgressHUD = KProgressHUD.create(CreateScheduleActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity DoctorsList API Call");
                String strToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                Call<List<GetDoctorInfo>> call = apiInterface.getGetDoctorsApiData(strToken);
                call.enqueue(getDoctorsDataResponse);
            } else {
                Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Exception Error:" + e.getMessage());
        }
    }

    private Callback<List<GetDoctorInfo>> getDoctorsDataResponse = new Callback<List<GetDoctorInfo>>() {
        @Override
        public void onResponse(Call<List<GetDoctorInfo>> call, Response<List<GetDoctorInfo>> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    // The body is the whole provider list, taken in one response with no paging.
                    List<GetDoctorInfo> arrContact = response.body();
                    Debug.e("call", "size:" + arrContact.size());
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity DoctorsList Size:" + arrContact.size());
                    // An empty list adds nothing and skips the conflict check, so the provider
                    // list stays empty.
                    if (arrContact.size() > 0) {
                        adapter.addAll(arrContact);
                        adapter.notifyDataSetChanged();
                        // The height is recomputed now that rows exist; without this the list
                        // would keep the height measured while it was empty.
                        Utils.setListViewHeightBasedOnItems(lvProvider);
                        // Checks conflicts right away, in case exactly one provider comes back
                        // already selected.
                        callAPICheckScheduleConflict();
                    }

                } else {
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity DoctorsList API Error: " + getString(R.string.oops_error_msg));

                    Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                // Exceptions here are printed but not added to the saved logs, unlike in the other
                // callbacks.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<List<GetDoctorInfo>> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.error_request_failed)).show();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity DoctorsList API onFailure Error:" + t.getMessage());
        }
    };

    /**
     * Opens a time-only bottom-sheet picker with five-minute steps and AM/PM; the day, month and
     * year wheels are hidden because the day comes from the calendar.
     */
    @OnClick(R.id.llTimeContainer)
    public void OnClickTimePicker() {
        try {
            new SingleDateAndTimePickerDialog.Builder(this).backgroundColor(ContextCompat.getColor(this, R.color.bg_time_picker))
                    .mainColor(ContextCompat.getColor(this, R.color.txt_smalt_blue))
                    .bottomSheet()
                    .curved()
                    .displayMinutes(true)
                    .displayHours(true)
                    .displayDays(false)
                    .displayMonth(false)
                    .displayYears(false)
                    .displayDaysOfMonth(false)
                    .title("Select Time")
                    .displayAmPm(true)
                    .minutesStep(5)
                    .titleTextColor(ContextCompat.getColor(this, R.color.txt_smalt_blue))
                    .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                        @Override
                        public void onDisplayed(SingleDateAndTimePicker picker) {
                            // Preselect the currently chosen time in the picker
                            Debug.e("call", "displayListener picker =>" + picker.getDate());
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(timeDate);
                            // Preselects the time currently held in timeDate, so the picker opens
                            // on what the screen shows rather than on the current moment.
                            picker.selectDate(calendar);
                            Debug.e("call", "calendar=>" + calendar.getTime());
                            Debug.e("call", "calCurSelectedDate=>" + picker.getDate());
                        }
                    })
                    .listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            // The picker already steps by five minutes, so setTimeNow's rounding
                            // normally leaves the choice unchanged. Only the displayed time
                            // changes; the day stays calCurSelectedDate, and the conflict check
                            // then runs for the new time.
                            setTimeNow(date);
                            callAPICheckScheduleConflict();
                        }
                    }).display();
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Exception Error:" + e.getMessage());
        }
    }

    /**
     * Resets both the day and the time to now, using the same near-midnight handling as on start,
     * and then rechecks conflicts.
     */
    @OnClick(R.id.btnSetTimeNow)
    public void OnClickTimeNow() {
        try {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Click On Set Time Now Button");
            // Must run before setTimeNow so that a time rounding past midnight lands on the next
            // day.
            setCurrentDate();
            setTimeNow(new Date());
            callAPICheckScheduleConflict();
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Exception Error:" + e.getMessage());
        }
    }

    @OnClick(R.id.ivClose)
    public void OnClickClose() {
        try {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Click On Close Button");
            // The caller receives RESULT_OK here just as after a booked visit, so the result code
            // alone does not tell whether a visit was created.
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Exception Error:" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // performClick runs OnClickClose through its ButterKnife binding, which sets the result
        // and finishes; the default back handling then runs as well.
        ivClose.performClick();
        super.onBackPressed();
    }

    /**
     * Validates the form and posts the visit for every selected provider at the chosen day and
     * time. The request is sent only after all checks pass and a network is available.
     */
    @OnClick(R.id.btnScheduleVisit)
    public void OnClickScheduleVisit() {
        try {
            Debug.e("call send Date", "visit_on:" + Utils.getScheduleSendServerDateFormat(calCurSelectedDate, timeDate));
            String strName = etName.getText().toString().trim();
            String strEmail = etEmail.getText().toString().trim();
            String strPhone = etPhone.getText().toString().trim();
            String strAdditionalInfo = etMessage.getText().toString().trim();
            String strVisitDate = Utils.getScheduleSendServerDateFormat(calCurSelectedDate, timeDate);
            JsonArray memberId = new JsonArray();
            // Collects the member id of each selected provider. Unlike the conflict check, which
            // needs exactly one, any number of providers can be booked at once.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).getIsselected()) {
                    memberId.add(adapter.getItem(i).getMemberId());
                }
            }

            Debug.e("Call", "MemberID arr 1: " + memberId.toString());

            // Validation stops at the first failing rule, in this order: at least one provider, a
            // name, then a well-formed email. Phone and additional info are sent even when they
            // are empty.
            if (memberId.size() == 0) {
                Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.create_schedule_error_select_provider)).show();
            } else if (Utils.isEmpty(strName)) {
                Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.create_schedule_error_enter_name)).show();
            } else if (Utils.isEmpty(strEmail) || !Utils.isValidEmailAddress(strEmail)) {
                Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.create_schedule_error_enter_email)).show();
            } else {

                if (Utils.isNetworkAvailable(this)) {
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Schedule Visit API call isFromRequestVisit:" + isFromRequestVisit);
                    kProgressHUD = KProgressHUD.create(this)
                            .setCancellable(true)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.show();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.add("member_id", memberId);
                    // The uuid links the new visit to the request it came from; a visit made
                    // directly sends an empty string.
                    jsonObject.addProperty("uuid", isFromRequestVisit ? requestVisitData.getVisitReqUuid() : "");
                    jsonObject.addProperty("name", strName);
                    jsonObject.addProperty("email", strEmail);
                    jsonObject.addProperty("phone", strPhone);
                    jsonObject.addProperty("additional_info", strAdditionalInfo);
                    jsonObject.addProperty("offset", timeZoneOffset);
                    jsonObject.addProperty("timezone", timeZoneName);
                    // Sent in the same format as visit_on in the conflict check, built from the
                    // same two fields.
                    jsonObject.addProperty("visit_datetime", strVisitDate);

                    String strToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                    ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                    Call<CommonResp> call = apiInterface.createScheduleVisitApiData(strToken, jsonObject);
                    call.enqueue(createScheduleVisitDataResponse);
                } else {
                    Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.error_internet)).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Exception Error:" + e.getMessage());
        }
    }

    private Callback<CommonResp> createScheduleVisitDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp commonResp = response.body();
                    // The reply is logged only when a body exists, so a null body adds no log line
                    // here.
                    if (commonResp != null && PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Schedule Visit API resp Success:" + commonResp.getSuccess() + " msg:" + commonResp.getMessage());
                    if (commonResp != null && commonResp.getSuccess()) {
                        // On success, a dialog shows the server message, and dialogYesListener
                        // closes the screen from there.
                        messages.showCustomMessage(commonResp.getMessage(), dialogYesListener);
                    } else {
                        // A failed reply with a body shows the server's reason; a null body falls
                        // back to the generic error.
                        Utils.getSnackBar(CreateScheduleActivity.this, commonResp != null ? commonResp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }
                } else {
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Schedule Visit API resp Error:" + getString(R.string.oops_error_msg));
                    Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Exception Error:" + e.getMessage());
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            t.printStackTrace();
            // The HUD is dismissed so the form can be used again and the visit resubmitted.
            kProgressHUD.dismiss();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "CreateScheduleActivity Schedule Visit API onFailure Error:" + t.getMessage());
            Utils.getSnackBar(CreateScheduleActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    DialogInterface.OnClickListener dialogYesListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button closes the screen; any other button is ignored here.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                setResult(RESULT_OK);
                finish();
                // The dialog is dismissed explicitly, so its window is not left attached while the
                // activity finishes.
                dialog.dismiss();
            }
        }
    };

    /**
     * Counts the selected providers by scanning every adapter row. It returns 0 for an empty list,
     * or if the scan throws. For example, with three providers of which two are selected, it
     * returns 2.
     */
    public int checkNextDoctorSelectionAvailability() {
        int count = 0;
        try {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).getIsselected()) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the member id only when exactly one provider is selected, and an empty string
     * otherwise. For example, one selected out of three gives that provider's id, while two
     * selected gives "", so no conflict check is sent.
     */
    public String getMemberIdForConflictVisit() {
        try {
            if (checkNextDoctorSelectionAvailability() == 1) {
                // The first selected row found is the only selected row, because the count above
                // was 1.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).getIsselected()) {
                        return adapter.getItem(i).getMemberId();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
