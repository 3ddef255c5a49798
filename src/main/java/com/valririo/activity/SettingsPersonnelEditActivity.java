/*
 * Edits one personnel record passed in the launching intent. onCreate fills the name, email and
 * phone fields and three role checkmarks from that record. Taps on the role rows flip the
 * isAdministrator, isProvider and isScheduling flags, and the save and delete actions read those
 * flags back into a JSON body sent through Retrofit. A pending record keeps its name, phone and
 * roles locked and saves by resending. Both network calls show a spinner kept in kProgressHUD that
 * their callbacks dismiss, and when the saved-logs preference is 1 each step appends a line to the
 * shared Constants.LIST_VIDEO_LOGS list.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.resp.PersonnelInfo;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsPersonnelEditActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.llAdministrator)
    LinearLayout llAdministrator;
    @BindView(R.id.ivCBAdministrator)
    ImageView ivCBAdministrator;
    @BindView(R.id.ivInfoAdministrator)
    ImageView ivInfoAdministrator;
    @BindView(R.id.llProvider)
    LinearLayout llProvider;
    @BindView(R.id.ivCBProvider)
    ImageView ivCBProvider;
    @BindView(R.id.ivInfoProvider)
    ImageView ivInfoProvider;
    @BindView(R.id.llScheduling)
    LinearLayout llScheduling;
    @BindView(R.id.ivCBScheduling)
    ImageView ivCBScheduling;
    @BindView(R.id.ivInfoScheduling)
    ImageView ivInfoScheduling;
    @BindView(R.id.tvDeletePersonnel)
    TextView tvDeletePersonnel;
    @BindView(R.id.btnSaveChanges)
    Button btnSaveChanges;

    /**
     * Dialog helper used both for the role info popups and for the yes/no delete confirmation.
     */
    AlertMessages messages;
    /**
     * These three flags start false and are set from the record's roles list. They are the only
     * input for the roles array sent on save and delete, so each change to them must also update
     * the matching checkmark image.
     */
    boolean isAdministrator = false;
    boolean isProvider = false;
    boolean isScheduling = false;
    /**
     * Reassigned each time a save or delete request starts; both onResponse and onFailure of each
     * callback dismiss whatever instance is stored here.
     */
    KProgressHUD kProgressHUD;
    /**
     * Taken from the "personnelInfo" serializable extra; the click handlers and both request
     * builders read its pending flag and id.
     */
    PersonnelInfo personnelInfo;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation for this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The layout must be set before ButterKnife.bind, because the binding looks up
            // required views in it and throws if they are absent.
            setContentView(R.layout.activity_settings_personnel_edit);
            ButterKnife.bind(this);

            messages = new AlertMessages(SettingsPersonnelEditActivity.this);

            // Yields null when the intent has no such extra; the fields then stay as inflated and
            // all three role flags stay false.
            personnelInfo = (PersonnelInfo) getIntent().getSerializableExtra("personnelInfo");

            if (personnelInfo != null) {
                setPersonnelInfoData();
            }

            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsPersonnelEditActivity open");
            }

            // Runs after the views are bound and filled, so the analytics hit is sent only once
            // the screen is set up.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one manual screen-view hit. Automatic activity tracking is switched off first so this
     * screen is not also reported automatically, and page and title come from string resources.
     */
    private void initView() {
        try {
            Tracker t = PreferenceManager.getDefaultTracker();
            t.enableAutoActivityTracking(false);
            t.setScreenName("");
            t.setPage(getString(R.string.tracker_page_setting_edit_per));
            t.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the record into the form. Example: a roles list holding the provider constant's value
     * in any letter case plus one unrecognised string sets only isProvider and its checkmark, and
     * the unknown entry is skipped. A null or empty list leaves all three flags false. Checkmarks
     * are only ever set to checked here, so unchecked ones keep whatever image the layout gives
     * them.
     */
    private void setPersonnelInfoData() {
        try {
            // A pending record locks name and phone and relabels the button "Resend", which
            // OnClickSaveChange matches by choosing the resend request.
            etName.setEnabled(!personnelInfo.getIsPending());
            etPhone.setEnabled(!personnelInfo.getIsPending());
            btnSaveChanges.setText(personnelInfo.getIsPending() ? "Resend" : "Save Changes");
            // Empty or missing values are shown as empty text rather than passed straight to
            // setText.
            etName.setText(Utils.isNotEmpty(personnelInfo.getName()) ? personnelInfo.getName() : "");
            etEmail.setText(Utils.isNotEmpty(personnelInfo.getEmail()) ? personnelInfo.getEmail() : "");
            etPhone.setText(Utils.isNotEmpty(personnelInfo.getPhone()) ? personnelInfo.getPhone() : "");

            if (personnelInfo.getRoles() != null && personnelInfo.getRoles().size() > 0) {
                for (String itemRole : personnelInfo.getRoles()) {
                    if (itemRole.equalsIgnoreCase(Constants.ROLE_ADMIN)) {
                        isAdministrator = true;
                        ivCBAdministrator.setImageResource(R.drawable.ic_checked);
                    } else if (itemRole.equalsIgnoreCase(Constants.ROLE_PROVIDER)) {
                        isProvider = true;
                        ivCBProvider.setImageResource(R.drawable.ic_checked);
                    } else if (itemRole.equalsIgnoreCase(Constants.ROLE_SCHEDULING_COORDINATOR)) {
                        isScheduling = true;
                        ivCBScheduling.setImageResource(R.drawable.ic_checked);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes without setting a result itself, so a RESULT_OK set by an earlier successful save on
     * this screen is what the caller receives.
     */
    @OnClick(R.id.ivBack)
    public void OnClickClose() {
        finish();
    }

    /**
     * One handler serves nine views. A role's row and its label both toggle that role, while its
     * info icon only explains it. For a pending record toggling is ignored, but the info popups
     * still open.
     */
    @OnClick({R.id.llAdministrator, R.id.ivInfoAdministrator, R.id.llProvider, R.id.ivInfoProvider, R.id.llScheduling, R.id.ivInfoScheduling,
            R.id.tvLblAdministrator, R.id.tvLblProvider, R.id.tvLblScheduling})
    public void OnClickCheckBoxSelection(View view) {
        try {
            switch (view.getId()) {
                case R.id.llAdministrator:
                case R.id.tvLblAdministrator:
                    if (!personnelInfo.getIsPending()) {
                        // Flag first, then image, so the checkmark always reflects the value that
                        // save and delete will send.
                        isAdministrator = !isAdministrator;
                        ivCBAdministrator.setImageResource(isAdministrator ? R.drawable.ic_checked : R.drawable.ic_unchecked);
                    }
                    break;
                case R.id.ivInfoAdministrator:
                    messages.showCustomMessage(getString(R.string.personnel_info_administrator));
                    break;
                case R.id.llProvider:
                case R.id.tvLblProvider:
                    if (!personnelInfo.getIsPending()) {
                        isProvider = !isProvider;
                        ivCBProvider.setImageResource(isProvider ? R.drawable.ic_checked : R.drawable.ic_unchecked);
                    }
                    break;
                case R.id.ivInfoProvider:
                    messages.showCustomMessage(getString(R.string.personnel_info_provider));
                    break;
                case R.id.llScheduling:
                case R.id.tvLblScheduling:
                    if (!personnelInfo.getIsPending()) {
                        isScheduling = !isScheduling;
                        ivCBScheduling.setImageResource(isScheduling ? R.drawable.ic_checked : R.drawable.ic_unchecked);
                    }
                    break;
                case R.id.ivInfoScheduling:
                    messages.showCustomMessage(getString(R.string.personnel_info_scheduling));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the roles array in a fixed order (administrator, provider, scheduling) from the
     * current flags. Example: administrator and scheduling checked gives an array holding those
     * two constants in that order. The body carries roles, id, and the trimmed name and phone;
     * email is not sent on save.
     */
    @OnClick({R.id.btnSaveChanges})
    public void OnClickSaveChange() {
        try {
            String strName = etName.getText().toString().trim();
            String strPhone = etPhone.getText().toString().trim();

            JsonArray jsonArrayRole = new JsonArray();

            if (isAdministrator) {
                jsonArrayRole.add(Constants.ROLE_ADMIN);
            }
            if (isProvider) {
                jsonArrayRole.add(Constants.ROLE_PROVIDER);
            }
            if (isScheduling) {
                jsonArrayRole.add(Constants.ROLE_SCHEDULING_COORDINATOR);
            }
            Debug.e("Call", "Role arr: " + jsonArrayRole.toString());
            // When offline, a snackbar is shown and no spinner or request is started.
            if (Utils.isNetworkAvailable(SettingsPersonnelEditActivity.this)) {

                // A cancellable spinner can be dismissed by the user while the request keeps
                // running; the callback still calls dismiss when it completes.
                kProgressHUD = KProgressHUD.create(SettingsPersonnelEditActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsPersonnelEditActivity save change API call");
                }

                JsonObject jsonObject = new JsonObject();
                jsonObject.add("roles", jsonArrayRole);
                jsonObject.addProperty("id", personnelInfo.getId());
                jsonObject.addProperty("name", strName);
                jsonObject.addProperty("phone", strPhone);

                String auth = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                Call<CommonResp> CommonRespCall;
                // Pending personnel get the invitation resent instead of an edit
                if (personnelInfo.getIsPending()) {
                    // The id is passed both as a string path argument ("" + id) and inside the
                    // JSON body.
                    CommonRespCall = RetrofitClient.getClient().create(ApiInterface.class).personnelResendApiData(auth,
                            "" + personnelInfo.getId(), jsonObject);
                } else {
                    CommonRespCall = RetrofitClient.getClient().create(ApiInterface.class).personnelEditApiData(auth, jsonObject);
                }
                // enqueue runs the request asynchronously; the callback below receives the result.
                CommonRespCall.enqueue(personnelEditDataResponse);
            } else {
                Utils.getSnackBar(SettingsPersonnelEditActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only asks for confirmation; the request is started from dialogYesNoListener when the user
     * picks the positive button.
     */
    @OnClick(R.id.tvDeletePersonnel)
    public void OnClickDeletePersonnel() {
        try {
            messages.showCustomMessageYesNo(getString(R.string.message), getString(R.string.personnel_msg_ask_for_delete), dialogYesNoListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save result handler. On success it sets RESULT_OK but leaves the screen open and shows the
     * server's message. A success flag of false shows the server message, and a null body or
     * non-2xx status shows the generic error text.
     */
    private Callback<CommonResp> personnelEditDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp resp = response.body();
                    if (resp != null && resp.getSuccess()) {
                        setResult(RESULT_OK);
                        Utils.getSnackBar(SettingsPersonnelEditActivity.this, resp.getMessage()).show();
                    } else {
                        Utils.getSnackBar(SettingsPersonnelEditActivity.this, resp != null ? resp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsPersonnelEditActivity save change API call resp success:" + resp.getSuccess());
                    }
                } else {
                    Utils.getSnackBar(SettingsPersonnelEditActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            kProgressHUD.dismiss();
            t.printStackTrace();
            Utils.getSnackBar(SettingsPersonnelEditActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * The positive button dismisses the dialog and starts the delete request, and the negative
     * button only dismisses it. Any other button id falls through with no action.
     */
    DialogInterface.OnClickListener dialogYesNoListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int buttonId) {
            switch (buttonId) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    deletePersonnelCallAPI();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Builds the delete body from the same role flags as save, but unlike save it also sends the
     * email field, the pending flag, and the name as stored in the record rather than as edited.
     */
    private void deletePersonnelCallAPI() {
        try {
            String strEmail = etEmail.getText().toString().trim();
            String strPhone = etPhone.getText().toString().trim();

            JsonArray jsonArrayRole = new JsonArray();

            if (isAdministrator) {
                jsonArrayRole.add(Constants.ROLE_ADMIN);
            }
            if (isProvider) {
                jsonArrayRole.add(Constants.ROLE_PROVIDER);
            }
            if (isScheduling) {
                jsonArrayRole.add(Constants.ROLE_SCHEDULING_COORDINATOR);
            }
            Debug.e("Call", "Role arr: " + jsonArrayRole.toString());
            if (Utils.isNetworkAvailable(SettingsPersonnelEditActivity.this)) {

                kProgressHUD = KProgressHUD.create(SettingsPersonnelEditActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsPersonnelEditActivity delete Personnel call API");
                }

                JsonObject jsonObject = new JsonObject();
                jsonObject.add("roles", jsonArrayRole);
                jsonObject.addProperty("id", personnelInfo.getId());
                // Taken from personnelInfo, so edits typed into the name field are not sent with a
                // delete.
                jsonObject.addProperty("name", personnelInfo.getName());
                jsonObject.addProperty("email", strEmail);
                jsonObject.addProperty("phone", strPhone);
                jsonObject.addProperty("is_pending", personnelInfo.getIsPending());

                String auth = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                Call<CommonResp> CommonRespCall;
                // The id again goes both into the path and into the body.
                CommonRespCall = RetrofitClient.getClient().create(ApiInterface.class).personnelDeleteApiData(auth,
                        "" + personnelInfo.getId(), jsonObject);
                CommonRespCall.enqueue(deletePersonnelDataResponse);
            } else {
                Utils.getSnackBar(SettingsPersonnelEditActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete result handler. On success it sets RESULT_OK and closes the screen at once, so the
     * caller sees the result without this screen showing a message.
     */
    private Callback<CommonResp> deletePersonnelDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp resp = response.body();
                    // The log line is written before the null check on the body, so it checks for one itself.
                    if (resp != null && PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsPersonnelEditActivity delete Personnel call API resp success:" + resp.getSuccess());
                    }

                    if (resp != null && resp.getSuccess()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Utils.getSnackBar(SettingsPersonnelEditActivity.this, resp != null ? resp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }
                } else {
                    Utils.getSnackBar(SettingsPersonnelEditActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            kProgressHUD.dismiss();
            t.printStackTrace();
            Utils.getSnackBar(SettingsPersonnelEditActivity.this, getString(R.string.error_request_failed)).show();
        }
    };
}
