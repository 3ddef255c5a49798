/*
 * Shows a screen where the user enters an email address and asks the server for a password reset.
 * After the layout is set and ButterKnife binds the widgets, the address is checked when the field
 * loses focus and again on submit. A valid address with a network connection starts a progress
 * indicator and an asynchronous Retrofit call, whose callback reports the outcome. A successful
 * reply opens a dialog whose positive button closes the activity; every other outcome shows a
 * snackbar and leaves the activity open. When the saved-logs preference equals 1, the screen
 * opening, the call and the response are appended to a shared log list.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ConstantConditions")
public class ForgotPswActivity extends BaseActivity {

    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * A new indicator is created on each submit and dismissed by the callback, so the callback
     * relies on a submit having set this field first.
     */
    KProgressHUD kProgressHUD;
    /**
     * Built in onCreate; only the success path of the callback uses it, to show the server's
     * message in a dialog.
     */
    AlertMessages messages;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception here is only printed, so a failure leaves the activity open with whatever
        // was set up before it.
        try {
            setContentView(R.layout.activity_forgot_psw);
            // Binding must follow setContentView, because the generated binding looks up etEmail,
            // btnSubmit and ivBack in the decor view.
            ButterKnife.bind(this);

            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ForgotPswActivity Open");
            }

            messages = new AlertMessages(ForgotPswActivity.this);
            initView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            // Automatic activity tracking is turned off, so this screen is reported through the
            // manual screen view sent below, labelled by the page and title strings.
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_forgot_psw));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnFocusChange(R.id.etEmail)
    void onFocusChanged(boolean focused) {
        // Only loss of focus is checked, and the message is advisory: nothing blocks the user
        // here, since OnClickSubmit repeats the same test.
        if (!focused) {
            Debug.e("call", "Focus lose:" + focused);
            String email = etEmail.getText().toString().trim();
            if (Utils.isEmpty(email) || !Utils.isValidEmailAddress(email))
                Utils.getSnackBar(ForgotPswActivity.this, getString(R.string.forgot_psw_error_enter_email)).show();
        }
    }

    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        try {
            String email = etEmail.getText().toString().trim();
            // The same check as on focus loss, but this time it stops the request; input of only
            // spaces trims to empty and is rejected before any network use.
            if (Utils.isEmpty(email) || !Utils.isValidEmailAddress(email)) {
                Utils.getSnackBar(ForgotPswActivity.this, getString(R.string.forgot_psw_error_enter_email)).show();
                return;
            }

            if (Utils.isNetworkAvailable(ForgotPswActivity.this)) {

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ForgotPswActivity forgot password API call");
                }

                // The callback dismisses this indicator on either outcome.
                kProgressHUD = KProgressHUD.create(ForgotPswActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
                // enqueue returns at once; the result arrives later in forgotPswDataResponse,
                // which Retrofit calls on the main thread on Android, as the UI calls there
                // require.
                apiService.forgotPasswordApiData(email).enqueue(forgotPswDataResponse);
            } else {
                Utils.getSnackBar(ForgotPswActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * dialogYesListener is read only when a response arrives, so declaring it after this field
     * causes no null at construction.
     */
    private Callback<CommonResp> forgotPswDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                // isSuccessful means an HTTP 2xx status; a 2xx body can still carry success false,
                // which is shown as a snackbar with the server's own message.
                if (response.isSuccessful()) {
                    CommonResp resp = response.body();
                    if (resp != null && resp.getSuccess()) {
                        messages.showCustomMessage(resp.getMessage(), dialogYesListener);
                    } else {
                        // A null body falls back to the generic error string.
                        Utils.getSnackBar(ForgotPswActivity.this, resp != null ? resp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }
                    // The log line is skipped for a null body because it reads the success flag
                    // and the message.
                    if (resp != null && PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ForgotPswActivity forgot password API call resp success:" + resp.getSuccess() + " msg:" + resp.getMessage());
                    }
                } else {
                    Utils.getSnackBar(ForgotPswActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            // Called on a transport failure or an error while building the request or processing
            // the response; the activity stays open so the user can try again.
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(ForgotPswActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    DialogInterface.OnClickListener dialogYesListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button closes the screen; this listener ignores other buttons.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                finish();
                dialog.dismiss();
            }
        }
    };

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }
}
