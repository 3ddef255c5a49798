/*
 * Runs the feedback screen shown after a video call, where the user picks a rating from 1 to 5,
 * types an optional message, and then submits, skips, or goes back. onCreate reads the call
 * details from the intent, binds the views and runs initView. initView records a feedback
 * timestamp in preferences, or leaves at once when the 24-hour check returns false. The fields
 * rating, resourceId and kProgressHUD are shared between the click handlers and the asynchronous
 * submit callback. Every exit goes through startMainActivity, which clears the task and opens
 * either SignInActivity or MainActivity.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.resp.JoinVideoCallInfo;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoFeedbackActivity extends BaseActivity {

    @BindView(R.id.tvLbl1)
    TextView tvLbl1;
    @BindView(R.id.tvLbl2)
    TextView tvLbl2;
    @BindView(R.id.tvLbl3)
    TextView tvLbl3;
    @BindView(R.id.tvLbl4)
    TextView tvLbl4;
    @BindView(R.id.tvLbl5)
    TextView tvLbl5;
    @BindView(R.id.etFeedback)
    EditText etFeedback;

    @BindView(R.id.btnMayBeLater)
    Button btnMayBeLater;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    KProgressHUD      kProgressHUD;
    AlertMessages     messages;
    /**
     * Zero means no rating has been chosen yet. OnClickFeedbackRate sets it to 1 to 5, and
     * OnClickSubmit sends it as a string, or as "" while it is still zero.
     */
    int rating = 0;
    /**
     * Stays null when the intent has no joinVideoCallInfo extra. It is sent as the "code"
     * property, and Gson's addProperty stores a null String as JSON null.
     */
    String resourceId;
    /**
     * Chooses where startMainActivity goes: true opens SignInActivity, false (the default when the
     * extra is absent) opens MainActivity.
     */
    boolean isSchemaURLForJoinCall;
    JoinVideoCallInfo joinVideoCallInfo;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation for this activity passes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_video_feedback);
            // Binding must happen before initView, because initView and the click handlers use
            // etFeedback and the five labels.
            ButterKnife.bind(this);

            // Log lines are added to the shared static list only when the PREF_SAVE_LOGS
            // preference equals 1.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VideoFeedbackActivity open");
            }
            isSchemaURLForJoinCall = getIntent().getBooleanExtra("isSchemaURLForJoinCall", false);
            joinVideoCallInfo = (JoinVideoCallInfo) getIntent().getSerializableExtra("joinVideoCallInfo");
            if (joinVideoCallInfo != null) resourceId = joinVideoCallInfo.getResourceId();
            messages = new AlertMessages(this);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {

            Debug.e("call", "==========");

            Debug.e("call", "1==>" + Constants.LIST_VIDEO_LOGS.toString());

            // While the feedback field has focus, the parent is asked not to intercept touches, so
            // a drag scrolls the text inside the field rather than the surrounding layout.
            // Returning false still lets the EditText handle the event itself.
            etFeedback.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (etFeedback.hasFocus()) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            // A scroll action gives interception back to the parent and consumes
                            // the event.
                            case MotionEvent.ACTION_SCROLL:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return true;
                        }
                    }
                    return false;
                }
            });

            // There are three cases. With no stored date, the current time is stored. With a
            // stored date and the 24-hour check true, the time is replaced. With the check false,
            // the screen is left straight away. The value is stored as decimal milliseconds, for
            // example "" + 1500 gives "1500".
            if (Utils.isNotEmpty(PreferenceManager.getValue(Constants.PREF_LAST_FEEDBACK_GIVEN_DATE))) {
                if (Utils.check24HoursCompletedLastFeedbackGiven()) {
                    Debug.e("call", "Feedback DateTime:" + new Date().getTime());
                    PreferenceManager.putValue(Constants.PREF_LAST_FEEDBACK_GIVEN_DATE, "" + new Date().getTime());
                } else {
                    // There is no return after this call, so the analytics hit below is still sent
                    // while the activity is finishing.
                    startMainActivity();
                }
            } else {
                Debug.e("call", "Feedback DateTime:" + new Date().getTime());
                PreferenceManager.putValue(Constants.PREF_LAST_FEEDBACK_GIVEN_DATE, "" + new Date().getTime());
            }

            // Automatic activity tracking is turned off, so the single screen-view hit below, with
            // its explicit page and title, is the one recorded for this screen.
            Tracker tracker = PreferenceManager.getDefaultTracker();
            tracker.enableAutoActivityTracking(false);
            tracker.setScreenName("");
            tracker.setPage(getString(R.string.tracker_video_feedback));
            tracker.setTitle("[" + getString(R.string.dis_app_name) + com.valririo.utils.Constants.ANALYTICS_APP + "]");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the tapped label to its rating, then highlights it. For example, tapping tvLbl3 sets
     * rating to 3, and tvLbl3 becomes white on txt_blue. A later tap simply overwrites the earlier
     * choice.
     */
    @OnClick({R.id.tvLbl1, R.id.tvLbl2, R.id.tvLbl3, R.id.tvLbl4, R.id.tvLbl5})
    public void OnClickFeedbackRate(View view) {
        try {
            switch (view.getId()) {
                case R.id.tvLbl1:
                    rating = 1;
                    setSelectedFeedbackRate(tvLbl1);
                    break;
                case R.id.tvLbl2:
                    rating = 2;
                    setSelectedFeedbackRate(tvLbl2);
                    break;
                case R.id.tvLbl3:
                    rating = 3;
                    setSelectedFeedbackRate(tvLbl3);
                    break;
                case R.id.tvLbl4:
                    rating = 4;
                    setSelectedFeedbackRate(tvLbl4);
                    break;
                case R.id.tvLbl5:
                    rating = 5;
                    setSelectedFeedbackRate(tvLbl5);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets all five labels to black on transparent before styling the chosen one, so exactly one
     * label looks selected at a time.
     */
    private void setSelectedFeedbackRate(TextView textView) {
        try {
            tvLbl1.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvLbl2.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvLbl3.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvLbl4.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvLbl5.setTextColor(ContextCompat.getColor(this, R.color.black));

            tvLbl1.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            tvLbl2.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            tvLbl3.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            tvLbl4.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            tvLbl5.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
            textView.setBackgroundColor(ContextCompat.getColor(this, R.color.txt_blue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If there is neither a rating nor text after trimming, the screen just finishes, with no
     * request and no move to MainActivity or SignInActivity. Otherwise a network connection is
     * required. Without one, a snackbar appears and the user stays on the screen to try again.
     */
    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        try {
            String strFeedbackMessage = etFeedback.getText().toString().trim();
            if (rating == 0 && Utils.isEmpty(strFeedbackMessage)) {
                finish();
            } else {
                if (Utils.isNetworkAvailable(this)) {
                    // The progress HUD is created here and dismissed in
                    // feedbackSubmitDataResponse, so the callback depends on this assignment
                    // having run first.
                    kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.show();

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VideoFeedbackActivity submit feedback API call");
                    }

                    JsonObject feedbackJsonObject = new JsonObject();
                    feedbackJsonObject.addProperty("source", Constants.FEEDBACK_SUBMIT_SOURCE);
                    feedbackJsonObject.addProperty("code", resourceId);
                    // For example, text with no rating sends "", and rating 4 sends "4".
                    feedbackJsonObject.addProperty("rating", rating == 0 ? "" : rating + "");
                    feedbackJsonObject.addProperty("feedback_msg", strFeedbackMessage);
                    feedbackJsonObject.addProperty("device_meta", "");

                    String loginToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                    // The stored login token goes with the JSON body. enqueue runs the call
                    // asynchronously, and Retrofit on Android delivers the callback on the main
                    // thread.
                    Call<CommonResp> feedbackSubmitDataCall = RetrofitClient.getClient().create(ApiInterface.class).FeedbackSubmitApiData(loginToken, feedbackJsonObject);
                    feedbackSubmitDataCall.enqueue(feedbackSubmitDataResponse);
                } else {
                    Utils.getSnackBar(this, getString(R.string.error_internet)).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the submit result. Only an HTTP success whose body reports success leaves the
     * screen. A body with success false shows the server's message, and a missing body or an HTTP
     * error shows the generic error. In every case the HUD is dismissed first.
     */
    private Callback<CommonResp> feedbackSubmitDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp commonResp = response.body();

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VideoFeedbackActivity submit feedback API call resp success:" + (commonResp != null && commonResp.getSuccess()));
                    }

                    if (commonResp != null && commonResp.getSuccess()) {
                        startMainActivity();
                    } else {
                        Utils.getSnackBar(VideoFeedbackActivity.this, commonResp != null ? commonResp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }
                } else {
                    Utils.getSnackBar(VideoFeedbackActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Covers transport or conversion failures. The user stays on the screen with the typed
        // feedback intact and can submit again.
        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            kProgressHUD.dismiss();
            t.printStackTrace();
            Utils.getSnackBar(VideoFeedbackActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Back does not return to the previous activity. It takes the same exit as "maybe later".
     */
    @Override
    public void onBackPressed() {
        try {
            startMainActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnMayBeLater)
    public void OnClickMayBeLater() {
        try {
            startMainActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the current task, so the destination becomes its
     * only activity. finish() then ends this screen as well.
     */
    private void startMainActivity() {
        try {
            if (isSchemaURLForJoinCall) {
                Intent intent = new Intent(VideoFeedbackActivity.this, SignInActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(VideoFeedbackActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
