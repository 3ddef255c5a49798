/*
 * A form screen. The three role rows toggle boolean flags and swap their check icons, and the info
 * icons show an explanation in a dialog. The add button builds the roles array and the trimmed
 * text fields into one JSON body and posts it with the stored login token. The reply is handled by
 * the single addResponse callback, which closes the screen on success and shows a snackbar
 * otherwise.
 */
package com.valririo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Invites a new person to the organization with a name, email, phone and roles. On success the
 * screen closes with RESULT_OK, so the personnel list loads again; otherwise the server's message
 * is shown.
 */
public class SettingsPersonnelAddNewActivity extends BaseActivity {

    EditText etName;
    EditText etEmail;
    EditText etPhone;
    ImageView ivCBAdministrator;
    ImageView ivCBProvider;
    ImageView ivCBScheduling;
    /**
     * Role flags start off and flip on each tap of their row or label; they drive both the check
     * icons and the submitted roles.
     */
    boolean isAdministrator = false;
    boolean isProvider = false;
    boolean isScheduling = false;
    AlertMessages messages;
    /**
     * The spinner for the add request; each submit makes a new one, and addResponse dismisses it.
     */
    KProgressHUD kProgressHUD;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_personnel_add_new);
        messages = new AlertMessages(this);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etPhone = findViewById(R.id.etPhone);
        ivCBAdministrator = findViewById(R.id.ivCBAdministrator);
        ivCBProvider = findViewById(R.id.ivCBProvider);
        ivCBScheduling = findViewById(R.id.ivCBScheduling);
        // Back closes the screen without setting a result, so the caller gets the default
        // RESULT_CANCELED and does not reload.
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        // All nine ids share one handler, which tells them apart by view id.
        for (int id : new int[]{R.id.llAdministrator, R.id.tvLblAdministrator, R.id.ivInfoAdministrator, R.id.llProvider,
                R.id.tvLblProvider, R.id.ivInfoProvider, R.id.llScheduling, R.id.tvLblScheduling, R.id.ivInfoScheduling}) {
            findViewById(id).setOnClickListener(this::onClickCheckBoxSelection);
        }
        findViewById(R.id.btnAddPersonnel).setOnClickListener(v -> onClickAddPersonnel());
    }

    private void onClickCheckBoxSelection(View view) {
        switch (view.getId()) {
            // A row and its label toggle the same role; the info icon beside them only explains
            // the role and leaves it unchanged.
            case R.id.llAdministrator:
            case R.id.tvLblAdministrator:
                isAdministrator = !isAdministrator;
                // The icon is the only visible state of a role. Two taps on the Administrator row
                // turn it on and then off again.
                ivCBAdministrator.setImageResource(isAdministrator ? R.drawable.ic_checked : R.drawable.ic_unchecked);
                break;
            case R.id.ivInfoAdministrator:
                messages.showCustomMessage(getString(R.string.personnel_info_administrator));
                break;
            case R.id.llProvider:
            case R.id.tvLblProvider:
                isProvider = !isProvider;
                ivCBProvider.setImageResource(isProvider ? R.drawable.ic_checked : R.drawable.ic_unchecked);
                break;
            case R.id.ivInfoProvider:
                messages.showCustomMessage(getString(R.string.personnel_info_provider));
                break;
            case R.id.llScheduling:
            case R.id.tvLblScheduling:
                isScheduling = !isScheduling;
                ivCBScheduling.setImageResource(isScheduling ? R.drawable.ic_checked : R.drawable.ic_unchecked);
                break;
            case R.id.ivInfoScheduling:
                messages.showCustomMessage(getString(R.string.personnel_info_scheduling));
                break;
        }
    }

    /** Roles are sent in the edit screen's order: admin, provider, scheduling coordinator. */
    private void onClickAddPersonnel() {
        // With no role chosen, an empty roles array is still sent, and the server decides whether
        // that is accepted.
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
        // With no network, no spinner is shown and no request is made.
        if (Utils.isNetworkAvailable(this)) {
            kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            kProgressHUD.show();
            JsonObject params = new JsonObject();
            params.add("roles", jsonArrayRole);
            // The text fields are trimmed but not otherwise checked here; if the server rejects
            // them, its message is shown.
            params.addProperty("name", etName.getText().toString().trim());
            params.addProperty("email", etEmail.getText().toString().trim());
            params.addProperty("phone", etPhone.getText().toString().trim());
            RetrofitClient.getClient().create(ApiInterface.class)
                    .personnelAddNewApiData(PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN), params).enqueue(addResponse);
        } else {
            Utils.getSnackBar(this, getString(R.string.error_internet)).show();
        }
    }

    /**
     * One callback is shared by every submit; it reads kProgressHUD when the reply arrives, so it
     * dismisses the most recent spinner.
     */
    private final Callback<CommonResp> addResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            kProgressHUD.dismiss();
            CommonResp resp = response.body();
            // A missing body covers empty replies and HTTP errors alike, since Retrofit gives no
            // body for a failed status.
            if (resp == null) {
                Utils.getSnackBar(SettingsPersonnelAddNewActivity.this, getString(R.string.oops_error_msg)).show();
            } else if (resp.getSuccess()) {
                // The result must be set before finish for the caller to receive RESULT_OK.
                setResult(RESULT_OK);
                finish();
            } else {
                // A rejected invite keeps the form open with the user's entries so it can be
                // corrected and sent again.
                Utils.getSnackBar(SettingsPersonnelAddNewActivity.this, resp.getMessage()).show();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            kProgressHUD.dismiss();
            // A transport failure closes the spinner and leaves the form as it was.
            Utils.getSnackBar(SettingsPersonnelAddNewActivity.this, getString(R.string.error_request_failed)).show();
        }
    };
}
