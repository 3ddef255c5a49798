/*
 * Second step of sign-in. It shows which phone the code went to, takes the code from the field and
 * sends it with the stored login token. On success it starts MainActivity in a new task; on a
 * wrong code it stays open for another try.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.LoginResp;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the code that the server sent to the provider's phone at sign-in and checks it; the login
 * token is stored already.
 */
public class TwoFactorAuthActivity extends BaseActivity {

    /**
     * The code input; it is read and trimmed on each verify tap.
     */
    EditText etCode;
    KProgressHUD kProgressHUD;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_factor_auth);
        etCode = findViewById(R.id.etCode);
        ((TextView) findViewById(R.id.tvCodeSentTo)).setText(getString(R.string.two_factor_msg, getIntent().getStringExtra("phone")));
        findViewById(R.id.btnVerify).setOnClickListener(v -> onClickVerify());
    }

    private void onClickVerify() {
        // Trimming makes a code of only spaces count as empty.
        String code = etCode.getText().toString().trim();
        // An empty code is rejected before the network check, so no request is sent for it.
        if (Utils.isEmpty(code)) {
            Utils.getSnackBar(this, getString(R.string.two_factor_error_code)).show();
        } else if (Utils.isNetworkAvailable(this)) {
            kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            kProgressHUD.show();
            JsonObject params = new JsonObject();
            params.addProperty("code", code);
            RetrofitClient.getClient().create(ApiInterface.class)
                    .twoFactorVerifyApiData(PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN), params).enqueue(verifyResponse);
        } else {
            Utils.getSnackBar(this, getString(R.string.error_internet)).show();
        }
    }

    /**
     * One callback is shared by every attempt; a rejected code leaves the screen open for another
     * try.
     */
    private final Callback<LoginResp> verifyResponse = new Callback<LoginResp>() {
        @Override
        public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {
            kProgressHUD.dismiss();
            LoginResp resp = response.body();
            // A missing body covers empty replies and HTTP errors alike, since Retrofit gives no
            // body for a failed status.
            if (resp == null) {
                Utils.getSnackBar(TwoFactorAuthActivity.this, getString(R.string.oops_error_msg)).show();
            } else if (resp.getSuccess()) {
                Intent intent = new Intent(TwoFactorAuthActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK clears the existing task first, so back from the main
                // screen cannot return to this screen or the sign-in screens before it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                // The server's message, for example about a wrong or expired code, is shown and
                // the field keeps its text.
                Utils.getSnackBar(TwoFactorAuthActivity.this, resp.getMessage()).show();
            }
        }

        @Override
        public void onFailure(Call<LoginResp> call, Throwable t) {
            kProgressHUD.dismiss();
            Utils.getSnackBar(TwoFactorAuthActivity.this, getString(R.string.error_request_failed)).show();
        }
    };
}
