/*
 * Screen that lets the user move an existing visit to a new day and time, starting from the visit
 * time passed in the launching intent. The chosen moment is kept in two shared fields:
 * calCurSelectedDate holds the day with its time fields zeroed, and timeDate holds the time of
 * day. Every request builds its visit_on value from both fields. Calendar day taps, the "now"
 * button and the time picker each update one or both fields. When the intent asked for it, each
 * update then posts a conflict check whose reply shows or hides a warning, while the schedule
 * button posts the new time and a confirmed success dialog returns RESULT_OK and closes the
 * screen.
 */
package com.valririo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CheckConflictResp;
import com.valririo.resp.CommonResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.valririo.utils.Constants.LIST_VIDEO_LOGS;
import static com.valririo.utils.Constants.SERVER_SCHEDULE_DATE_FORMAT;
import static com.valririo.utils.Constants.VIDEO_LOGS_APP_NAME;
import static com.valririo.utils.Constants.VIDEO_LOGS_SEPARATOR;
import static com.valririo.utils.Constants.VIDEO_LOGS_SOURCE;

/**
 * The bound fields below stay null until ButterKnife.bind runs in onCreate, so no method that
 * touches them may run before that.
 */
public class RescheduleActivity extends BaseActivity {


    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.tvDoctorName)
    TextView tvDoctorName;

    @BindView(R.id.calendarView)
    CalendarView calendarView;

    /**
     * Shown or hidden only by the conflict-check callback; its text is the server message with the
     * conflict time filled in.
     */
    @BindView(R.id.tvConflictErrorMsg)
    TextView tvConflictErrorMsg;

    @BindView(R.id.btnSetTimeNow)
    TextView btnSetTimeNow;

    @BindView(R.id.tvDisplayTime)
    TextView tvDisplayTime;

    @BindView(R.id.btnScheduleVisit)
    Button btnScheduleVisit;

    /**
     * Tapping this row opens the time picker.
     */
    @BindView(R.id.llTimeContainer)
    LinearLayout llTimeContainer;

    /**
     * Set only when a request starts, so both response callbacks rely on a request having created
     * it before they dismiss it.
     */
    KProgressHUD kProgressHUD;
    AlertMessages messages;

    /**
     * Comes from an intent extra; when false, callConflictAPI sends nothing and the warning is
     * never touched.
     */
    boolean isCheckConflictAPICall;
    /**
     * All read from intent extras in onCreate; visitDateTimeServer must be in the server format
     * Utils parses, since initView derives both the starting day and time from it.
     */
    String patientName, doctorName, memberId, attendeesCode, providerCode, visitDateTimeServer;

    /**
     * Device time zone ID and its numeric offset, captured once in initView and sent with every
     * conflict check.
     */
    private String timeZoneName;
    private String timeZoneOffset;

    /**
     * Wrapping the base context lets ViewPump's interceptors take part in inflating this screen's
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // setContentView must come before ButterKnife.bind so the annotated views exist to be
            // found.
            setContentView(R.layout.activity_reschedule);
            ButterKnife.bind(this);

            // Extras are read before initView because it parses visitDateTimeServer; a missing
            // extra leaves the field null.
            isCheckConflictAPICall = getIntent().getBooleanExtra("isCheckConflictAPICall", false);
            attendeesCode = getIntent().getStringExtra("attendeesCode");
            providerCode = getIntent().getStringExtra("providerCode");
            patientName = getIntent().getStringExtra("patientName");
            memberId = getIntent().getStringExtra("memberId");
            doctorName = getIntent().getStringExtra("doctorName");
            visitDateTimeServer = getIntent().getStringExtra("visitDateTimeServer");

            messages = new AlertMessages(this);
            sdfServer = new SimpleDateFormat(SERVER_SCHEDULE_DATE_FORMAT);

            // Entries go to the shared LIST_VIDEO_LOGS only when the saved-log preference is 1;
            // the same guard precedes every log line in this class.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity open isCheckConflictAPICall:" + isCheckConflictAPICall + " memberId:" + memberId + " visitDateTimeServer:" + visitDateTimeServer);
            }

            initView();
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Exception Error:" + e.getMessage());
            }
        }
    }

    private void initView() {
        try {
            Calendar calendar = Calendar.getInstance();
            // The zone ID, for example Asia/Kolkata, is sent as timezone_name.
            timeZoneName = Calendar.getInstance().getTimeZone().getID();
            Debug.e("call", "TimeZone:" + timeZoneName);
            Date date = calendar.getTime();
            // Pattern Z yields the RFC 822 offset of the current moment, for example +0530 or
            // -0800, so it reflects any daylight saving in effect now.
            timeZoneOffset = new SimpleDateFormat("Z").format(date);
            Debug.e("call", "timeZoneOffset:" + timeZoneOffset);

            Debug.e("call", "visitDateTimeServer:" + visitDateTimeServer);

            // Opens the calendar on the day of the visit being moved.
            calendarView.setDate(Utils.getDateFromServerDateFormat(visitDateTimeServer));

            calendarView.setOnDayClickListener(new OnDayClickListener() {
                @Override
                public void onDayClick(EventDay eventDay) {
                    try {
                        Debug.e("call", "onDayClick:" + eventDay.getCalendar());
                        // Only the day changes here; timeDate keeps the chosen time, so the check
                        // pairs the tapped day with the time already picked.
                        calCurSelectedDate = eventDay.getCalendar();
                        callConflictAPI();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Exception Error:" + e.getMessage());
                        }
                    }
                }
            });


            // Cleared, and hour, minute and second zeroed, so this calendar carries just the
            // visit's day while the time of day lives in timeDate; for a visit at 14:30, this
            // holds that day at 00:00:00.
            calCurSelectedDate = Calendar.getInstance();
            calCurSelectedDate.clear();
            calCurSelectedDate.setTime(Utils.getDateFromServerDateFormat(visitDateTimeServer));
            calCurSelectedDate.set(Calendar.HOUR_OF_DAY, 0);
            calCurSelectedDate.set(Calendar.MINUTE, 0);
            calCurSelectedDate.set(Calendar.SECOND, 0);

            Debug.e("call", "" + calCurSelectedDate.getTime());

            // The first time is taken as the server gave it, without the five-minute rounding that
            // setTimeNow applies.
            setTimeNowFromServerFirstTime(Utils.getTimeFromServerDateFormat(visitDateTimeServer));

            // Missing or empty names show a dash.
            tvPatientName.setText(Utils.isNotEmpty(patientName) ? patientName : "-");
            tvDoctorName.setText(Utils.isNotEmpty(doctorName) ? doctorName : "-");

            // Checks the original slot right away, so any conflict shows before the user changes
            // anything.
            callConflictAPI();

            // Auto tracking is turned off and one manual screen view is sent. Its page comes from
            // resources and its title from the app name plus the analytics suffix.
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_reschedule_visit));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Moves the calendar and calCurSelectedDate to today; timeDate is left for the caller to set.
     */
    private void setCurrentDate() {

        try {

            Calendar calendar = Calendar.getInstance();

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            Debug.e("call", "hourOfDay==>:" + hour);

            int mins = calendar.get(Calendar.MINUTE);

            Debug.e("call", "Before Date&Time ==>:" + calendar.getTime());

            // Past 23:55, the rounding in setTimeNow lands on midnight, so the day is advanced to
            // match. At 23:57 the date becomes tomorrow and the time rounds to 00:00; at 23:55
            // exactly nothing moves, because 55 is already a multiple of five.
            if (hour == 23 && mins > 55) {
                Debug.e("call", "Change the Day ==>:" + hour);
                calendar.add(Calendar.DATE, 1);
            }

            Debug.e("call", "After Date&Time ==>:" + calendar.getTime());

            calendarView.setDate(calendar.getTime());


            // Same day-only form as in initView: the date from calendar with hour, minute and
            // second set to zero.
            calCurSelectedDate = Calendar.getInstance();
            calCurSelectedDate.clear();
            calCurSelectedDate.setTime(calendar.getTime());
            calCurSelectedDate.set(Calendar.HOUR_OF_DAY, 0);
            calCurSelectedDate.set(Calendar.MINUTE, 0);
            calCurSelectedDate.set(Calendar.SECOND, 0);

            Debug.e("call", "CurrentDate:" + calCurSelectedDate.getTime());

        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Order matters here. The day is set before the time so that near midnight both agree, and the
     * check runs only after both fields are updated.
     */
    @OnClick(R.id.btnSetTimeNow)
    public void OnClickTimeNow() {

        try {

            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Click on Set Time Now Button");
            }

            setCurrentDate();

            setTimeNow(new Date());

            callConflictAPI();

        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Stores the given time unchanged and shows it in the display format; used only for the
     * server's starting time.
     */
    private void setTimeNowFromServerFirstTime(Date date) {

        try {

            timeDate = date;

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.DISPLAY_TIME_FORMAT, Locale.getDefault());
            String dt = simpleDateFormat.format(timeDate);

            tvDisplayTime.setText("" + dt);
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Rounds the given time up to the next five-minute mark, stores it in timeDate and shows it.
     */
    private void setTimeNow(Date date) {

        try {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int minutes = calendar.get(Calendar.MINUTE);

            // For 10:42, mod is 2 and addDiffValue is 3, giving 10:45. For 10:40, mod is 0 and the
            // guard below skips adding a full 5, so the time stays. Adding minutes lets Calendar
            // carry into the hour and day, so 23:58 becomes 00:00 of the next day.
            int mod = (minutes % 5);
            int addDiffValue = 5 - mod;

            Debug.e("call", "unroundedMinutes:" + minutes);
            Debug.e("call", "mod:" + mod);
            Debug.e("call", "addDiffValue:" + addDiffValue);

            if (mod != 0) {
                calendar.add(Calendar.MINUTE, addDiffValue);
            }

            Debug.e("call", "1 calendar:" + calendar.getTime());

            timeDate = calendar.getTime();

            Debug.e("call", "2 calendar:" + timeDate.getTime());

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.DISPLAY_TIME_FORMAT, Locale.getDefault());
            String dt = simpleDateFormat.format(timeDate);

            tvDisplayTime.setText("" + dt);
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Exception Error:" + e.getMessage());
            }
        }
    }


    /**
     * Single gate for conflict checks: every path that changes the day or time calls this, and the
     * intent flag decides whether a request goes out.
     */
    private void callConflictAPI() {

        try {

            if(isCheckConflictAPICall) {

                checkScheduleConflict(memberId);

            }

        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Exception Error:" + e.getMessage());
            }
        }
    }

    private void checkScheduleConflict(String memberID) {

        try {

            // Offline, the user gets a snackbar and no request is made, so the warning keeps its
            // previous state.
            if (Utils.isNetworkAvailable(RescheduleActivity.this)) {

                // A new cancellable progress dialog is created for each request, and its callback
                // dismisses the one stored last.
                kProgressHUD = KProgressHUD.create(RescheduleActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity checkScheduleConflict API call");
                }

                JsonObject jsonObject = new JsonObject();
                // visit_on is built from the day in calCurSelectedDate and the time in timeDate,
                // the same pair the schedule request later sends; offset and zone name are the
                // values captured in initView, and code carries the providerCode extra.
                jsonObject.addProperty("visit_on", Utils.getScheduleSendServerDateFormat(calCurSelectedDate, timeDate));
                jsonObject.addProperty("offset", timeZoneOffset);
                jsonObject.addProperty("member_id", memberID);
                jsonObject.addProperty("timezone_name", timeZoneName);
                jsonObject.addProperty("code", providerCode);

                // The saved login token is passed to the API call as its first argument.
                String myToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);

                ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);

                Call<CheckConflictResp> call = apiInterface.checkScheduleConflictApiData(myToken, jsonObject);

                // Retrofit runs the call in the background and delivers the result to
                // checkScheduleConflictDataResponse on the main thread, so the callback can update
                // views.
                call.enqueue(checkScheduleConflictDataResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Shows the warning only for a successful body with isConflict true. An empty body or a false
     * success flag changes nothing on screen, while a non-2xx status shows a generic snackbar.
     */
    private Callback<CheckConflictResp> checkScheduleConflictDataResponse = new Callback<CheckConflictResp>() {
        @Override
        public void onResponse(Call<CheckConflictResp> call, Response<CheckConflictResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CheckConflictResp checkConflictResp = response.body();

                    if (checkConflictResp != null && checkConflictResp.getSuccess()) {

                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity checkScheduleConflict API resp success:" + checkConflictResp.getSuccess() + " IsConflict:" + checkConflictResp.getIsConflict());
                        }

                        if (checkConflictResp.getIsConflict()) {
                            tvConflictErrorMsg.setVisibility(View.VISIBLE);

                            // The server message carries a {0} placeholder that is swapped for the
                            // conflict time in display form, so a message of the form "busy at
                            // {0}" reads with the formatted schedule time.
                            String getConflictDate = Utils.getConflictDisplayDateFormat(checkConflictResp.getScheduleTime());

                            String replaceStr = "{0}";
                            String conflictMsg = checkConflictResp.getMessage().replace(replaceStr, getConflictDate);

                            tvConflictErrorMsg.setText(conflictMsg);

                            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity checkScheduleConflict API resp IsConflict:" + checkConflictResp.getIsConflict() + " Error:" + conflictMsg);
                            }

                        } else {
                            // Hiding here clears a warning left from an earlier check.
                            tvConflictErrorMsg.setVisibility(View.GONE);
                        }

                    }
                } else {
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity checkScheduleConflict API resp Error:" + getString(R.string.oops_error_msg));
                    }
                    Utils.getSnackBar(RescheduleActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Exception Error:" + e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<CheckConflictResp> call, Throwable t) {
            // Network and parsing failures land here; the spinner is dismissed before the snackbar
            // so the user is not left blocked.
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(RescheduleActivity.this, getString(R.string.error_request_failed)).show();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity checkScheduleConflict API resp onFailure Error:" + t.getMessage());
            }
        }
    };

    /**
     * Opens a bottom-sheet picker limited to hours, minutes and AM/PM in five-minute steps; the
     * day cannot be changed here and stays in calCurSelectedDate.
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
                    .title(getString(R.string.time_picker_title))
                    .displayAmPm(true)
                    .minutesStep(5)
                    .titleTextColor(ContextCompat.getColor(this, R.color.txt_smalt_blue))
                    .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                        @Override
                        public void onDisplayed(SingleDateAndTimePicker picker) {

                            Debug.e("call", "displayListener picker =>" + picker.getDate());

                            // Preselects the stored time so the picker opens at the current
                            // choice.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(timeDate);

                            picker.selectDate(calendar);

                            Debug.e("call", "calendar=>" + calendar.getTime());
                            Debug.e("call", "calCurSelectedDate=>" + picker.getDate());
                        }
                    })
                    .listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            // Only timeDate is updated from the picked Date. Passing it through
                            // setTimeNow also rounds it, which has no effect when the picked
                            // minute is already a multiple of five.
                            setTimeNow(date);
                            callConflictAPI();
                        }
                    }).display();

        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Leaves without calling setResult, so the caller gets the default cancelled result.
     */
    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }

    /**
     * Posts the new day and time for the visit; a shown conflict warning does not block this, and
     * the request is sent regardless.
     */
    @OnClick(R.id.btnScheduleVisit)
    public void OnClickScheduleVisit() {

        try {
            // Built from the same two fields the conflict check uses, so the time sent matches
            // what was last checked.
            String scheduleSendServerDateFormat = Utils.getScheduleSendServerDateFormat(calCurSelectedDate, timeDate);

            JsonArray jsonArral = new JsonArray();
            jsonArral.add(memberId);

            Debug.e("Call", "MemberID arr 1: " + jsonArral.toString());

            if (jsonArral.size() == 0) {
                Utils.getSnackBar(RescheduleActivity.this, getString(R.string.reschedule_error_select_provider)).show();
            } else {

                if (Utils.isNetworkAvailable(RescheduleActivity.this)) {

                    kProgressHUD = KProgressHUD.create(RescheduleActivity.this)
                            .setCancellable(true)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

                    kProgressHUD.show();

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Schedule Visit API call");
                    }

                    JsonObject jsonObject = new JsonObject();
                    // member_id goes as an array holding the single member, uuid carries
                    // providerCode, and visit_on carries the combined day and time.
                    jsonObject.add("member_id", jsonArral);
                    jsonObject.addProperty("uuid", providerCode);
                    jsonObject.addProperty("visit_on", scheduleSendServerDateFormat);

                    String myToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);

                    ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);

                    Call<CommonResp> call = apiInterface.rescheduleVisitApiData(myToken, jsonObject);

                    // The result is handled in rescheduleVisitDataResponse.
                    call.enqueue(rescheduleVisitDataResponse);
                } else {
                    Utils.getSnackBar(this, getString(R.string.error_internet)).show();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Exception Error:" + e.getMessage());
            }
        }


    }

    /**
     * On success, the server's message is shown in a dialog whose yes button closes the screen. An
     * unsuccessful body shows its own message in a snackbar, or a generic one when the body is
     * empty.
     */
    private Callback<CommonResp> rescheduleVisitDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp commonResp = response.body();

                    if (commonResp != null && commonResp.getSuccess()) {
                        messages.showCustomMessage(commonResp.getMessage(), dialogYesListener);

                    } else {
                        Utils.getSnackBar(RescheduleActivity.this, commonResp != null ? commonResp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }


                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Schedule Visit API resp Success:" + commonResp.getSuccess() + " msg:" + commonResp.getMessage());
                    }
                } else {
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Schedule Visit API resp Error:" + getString(R.string.oops_error_msg));
                    }
                    Utils.getSnackBar(RescheduleActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Exception Error:" + e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            t.printStackTrace();
            // Failure keeps the screen open with the same selection, so the user can try again.
            kProgressHUD.dismiss();
            Utils.getSnackBar(RescheduleActivity.this, getString(R.string.error_request_failed)).show();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                LIST_VIDEO_LOGS.add(VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RescheduleActivity Schedule Visit API resp onFailure Error:" + t.getMessage());
            }
        }
    };

    /**
     * Day of the visit with its time fields zeroed; set in initView, in setCurrentDate and on day
     * taps.
     */
    Calendar calCurSelectedDate;
    SimpleDateFormat sdfServer;
    /**
     * Time part of the visit; set by setTimeNowFromServerFirstTime at start, then by setTimeNow.
     */
    Date timeDate;
    /**
     * Handles the success dialog: it returns RESULT_OK to the launching screen, finishes the
     * activity and dismisses the dialog.
     */
    DialogInterface.OnClickListener dialogYesListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int button) {
            // Only the positive button ends the screen; any other button does nothing here.
            if (button == DialogInterface.BUTTON_POSITIVE) {

                setResult(Activity.RESULT_OK);
                finish();
                dialog.dismiss();

            }
        }
    };
}
