/*
 * Shows and edits the user's two patient-form options, a consent form and an emergency disclaimer.
 * Each option is a checkbox image with a label whose text links to a preview of the form. onCreate
 * binds the views, styles the labels, logs an analytics screen view and then fetches the current
 * settings; the fetch callback sets the two boolean flags, the checkbox images and the preview
 * URLs. Tapping a checkbox or its label flips the flag only on the device, and Save sends both
 * flags to the server. Both requests share one progress HUD field, which each callback dismisses.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.jaychang.st.OnTextClickListener;
import com.jaychang.st.Range;
import com.jaychang.st.SimpleText;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.resp.UserPatientFormResp;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsUserPatientFormsActivity extends BaseActivity {

  @BindView(R.id.ivCBV2MDConsentForm)
  ImageView ivCBV2MDConsentForm;
  @BindView(R.id.tvLblV2MDConsentForm)
  TextView tvLblV2MDConsentForm;
  @BindView(R.id.ivCBEmergency)
  ImageView ivCBEmergency;
  @BindView(R.id.tvLblEmergency)
  TextView tvLblEmergency;
  @BindView(R.id.btnSaveChanges)
  Button btnSaveChanges;
  @BindView(R.id.ivBack)
  ImageView ivBack;
  /**
   * Holds the HUD of the latest request; each callback dismisses whatever HUD this field holds
   * when it runs.
   */
  KProgressHUD kProgressHUD;
  /**
   * Local checkbox state: it starts false, is overwritten by the fetch response and is sent
   * unchanged by Save.
   */
  boolean isV2MDConsentForm = false;
  boolean isEmergency = false;
  /**
   * Preview targets filled from the fetch response and read at the moment a label's preview link
   * is tapped.
   */
  String v2mdConsentFormURL = "";
  String emergencyURL = "";

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context lets ViewPump intercept view inflation for this activity.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // Order matters here: the layout must exist before bind, and initView uses the bound label
      // views.
      setContentView(R.layout.activity_settings_user_patient_forms);
      ButterKnife.bind(this);
      initView();
      // When saving logs is on (the preference equals 1), a line is appended to the shared video
      // log list; the same check guards every log line below.
      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR +
                Constants.VIDEO_LOGS_APP_NAME + "SettingsUserPatientFormsActivity open");
      }
      // The fetch runs after initView so that its callback finds the views bound; any exception in
      // onCreate is printed and the screen stays open.
      getUserPatientFormsData();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initView() {
    try {
      // The chained calls colour the form title blue and the trailing Preview text gray, then
      // attach the handler that opens the preview screen.
      SimpleText simpleText = SimpleText.from("Consent Form   Preview")
              .first("Consent Form").pressedTextColor(R.color.txt_blue).textColor(R.color.txt_blue)
              .first("   Preview").pressedTextColor(R.color.txt_gray_tran_50).textColor(R.color.txt_gray_tran_50)
              .onClick(tvLblV2MDConsentForm, new OnTextClickListener() {
                @Override
                public void onClicked(CharSequence text, Range range, Object data) {
                  try {
                    // Reads v2mdConsentFormURL at tap time, so a tap made after the fetch has
                    // returned uses the URL from the server.
                    Intent intent = new Intent(SettingsUserPatientFormsActivity.this, DocumentViewActivity.class);
                    intent.putExtra("docUrl", v2mdConsentFormURL);
                    intent.putExtra("docTitle", "Consent Form");
                    startActivity(intent);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              });
      tvLblV2MDConsentForm.setText(simpleText);
      simpleText = SimpleText.from("Emergency disclaimer/healthcare information release   Preview")
              .first("Emergency disclaimer/healthcare information release").pressedTextColor(R.color.txt_blue).textColor(R.color.txt_blue)
              .first("   Preview").pressedTextColor(R.color.txt_gray_tran_50).textColor(R.color.txt_gray_tran_50)
              .onClick(tvLblEmergency, new OnTextClickListener() {
                @Override
                public void onClicked(CharSequence text, Range range, Object data) {
                  try {
                    Intent intent = new Intent(SettingsUserPatientFormsActivity.this, DocumentViewActivity.class);
                    intent.putExtra("docUrl", emergencyURL);
                    intent.putExtra("docTitle", "Emergency Form");
                    startActivity(intent);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              });
      tvLblEmergency.setText(simpleText);
      // Sends one screen-view hit with automatic activity tracking turned off, an empty screen
      // name, and the page and title set here.
      Tracker mTracker = PreferenceManager.getDefaultTracker();
      mTracker.enableAutoActivityTracking(false);
      mTracker.setScreenName("");
      mTracker.setPage(getString(R.string.tracker_page_setting_patient_forms));
      mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
      mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Each checkbox image shares a case with its label, so tapping either toggles the same flag; for
   * example, isEmergency goes from false to true and its image switches to ic_checked.
   */
  @OnClick({R.id.ivCBV2MDConsentForm, R.id.tvLblV2MDConsentForm,
          R.id.ivCBEmergency, R.id.tvLblEmergency})
  public void OnClickCheckBoxSelection(View view) {
    try {
      switch (view.getId()) {
        case R.id.ivCBV2MDConsentForm:
        case R.id.tvLblV2MDConsentForm:
          isV2MDConsentForm = !isV2MDConsentForm;
          ivCBV2MDConsentForm.setImageResource((isV2MDConsentForm ? R.drawable.ic_checked : R.drawable.ic_unchecked));
          break;
        case R.id.ivCBEmergency:
        case R.id.tvLblEmergency:
          isEmergency = !isEmergency;
          ivCBEmergency.setImageResource((isEmergency ? R.drawable.ic_checked : R.drawable.ic_unchecked));
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick({R.id.btnSaveChanges})
  public void OnClickSaveChanges() {
    try {
      // Without a network, only a snackbar is shown; no HUD appears and no request starts.
      if (Utils.isNetworkAvailable(this)) {
        // The cancellable HUD lets the user dismiss the spinner; the request keeps running, and
        // its callback still dismisses the HUD.
        kProgressHUD = KProgressHUD.create(this)
                .setCancellable(true)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.show();
        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
          Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR +
                  Constants.VIDEO_LOGS_APP_NAME + "SettingsUserPatientFormsActivity save changes API call");
        }
        // The body sends the current local flags as JSON booleans, for example
        // {"enable_consent_form":true,"enable_emrgcy_disclaimer":false} when only the consent box
        // is checked.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("enable_consent_form", isV2MDConsentForm);
        jsonObject.addProperty("enable_emrgcy_disclaimer", isEmergency);
        // The saved login token goes with the request, and the result arrives in
        // saveUserPatientFormsDataResponse.
        String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        Call<CommonResp> userPatientFormsDataCall = apiService.saveUserPatientFormsApiData(token, jsonObject);
        userPatientFormsDataCall.enqueue(saveUserPatientFormsDataResponse);
      } else {
        Utils.getSnackBar(SettingsUserPatientFormsActivity.this, getString(R.string.error_internet)).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick({R.id.ivBack})
  public void OnClickBack() {
    // Closes the screen without saving, so any toggles not yet saved are lost.
    finish();
  }

  private void getUserPatientFormsData() {
    try {
      if (Utils.isNetworkAvailable(SettingsUserPatientFormsActivity.this)) {
        kProgressHUD = KProgressHUD.create(SettingsUserPatientFormsActivity.this)
                .setCancellable(true)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.show();
        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
          Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR +
                  Constants.VIDEO_LOGS_APP_NAME + "SettingsUserPatientFormsActivity getUserPatientFormsData API call");
        }
        String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        // Asynchronous call whose result arrives in getUserPatientFormsDataResponse, which fills
        // in the flags and URLs.
        Call<UserPatientFormResp> userPatientFormsDataCall = apiService.getUserPatientFormsApiData(token);
        userPatientFormsDataCall.enqueue(getUserPatientFormsDataResponse);
      } else {
        Utils.getSnackBar(SettingsUserPatientFormsActivity.this, getString(R.string.error_internet)).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Handles the fetch: an HTTP error shows a generic message, a body that reports failure shows
   * its own message, and success with data updates the state and images.
   */
  private Callback<UserPatientFormResp> getUserPatientFormsDataResponse = new Callback<UserPatientFormResp>() {
    @Override
    public void onResponse(Call<UserPatientFormResp> call, Response<UserPatientFormResp> response) {
      try {
        // Dismissed first so the spinner closes on every path through the handler.
        kProgressHUD.dismiss();
        if (response.isSuccessful()) {
          UserPatientFormResp resp = response.body();
          if (resp != null && resp.getSuccess()) {
            if (resp.getData() != null) {
              // The server sends the flags as integers, and only 1 counts as checked, so 0 or any
              // other value leaves the box unchecked.
              isV2MDConsentForm = resp.getData().getEnableConsentForm() == 1;
              isEmergency = resp.getData().getEnableEmrgcyDisclaimer() == 1;
              ivCBV2MDConsentForm.setImageResource(isV2MDConsentForm ? R.drawable.ic_checked : R.drawable.ic_unchecked);
              ivCBEmergency.setImageResource(isEmergency ? R.drawable.ic_checked : R.drawable.ic_unchecked);
              v2mdConsentFormURL = resp.getData().getConsentFormUrl();
              emergencyURL = resp.getData().getEmergencyFormUrl();
            }
          } else {
            // Falls back to the generic message when the body is null.
            Utils.getSnackBar(SettingsUserPatientFormsActivity.this, resp != null ? resp.getMessage() : getString(R.string.oops_error_msg)).show();
          }
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR +
                    Constants.VIDEO_LOGS_APP_NAME + "SettingsUserPatientFormsActivity getUserPatientFormsData" +
                    " API call resp success:" + resp.getSuccess());
          }
        } else {
          Utils.getSnackBar(SettingsUserPatientFormsActivity.this, getString(R.string.oops_error_msg)).show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onFailure(Call<UserPatientFormResp> call, Throwable t) {
      // Network and parsing failures arrive here; the HUD closes and a request-failed snackbar is
      // shown.
      t.printStackTrace();
      kProgressHUD.dismiss();
      Utils.getSnackBar(SettingsUserPatientFormsActivity.this, getString(R.string.error_request_failed)).show();
    }
  };

  /**
   * Handles Save: it shows the server's message whether or not the save succeeded, or a generic
   * message for an HTTP error or an empty body; the local flags are left as they are.
   */
  private Callback<CommonResp> saveUserPatientFormsDataResponse = new Callback<CommonResp>() {
    @Override
    public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
      try {
        kProgressHUD.dismiss();
        if (response.isSuccessful()) {
          CommonResp resp = response.body();
          if (resp != null && resp.getSuccess()) {
            Utils.getSnackBar(SettingsUserPatientFormsActivity.this, resp.getMessage()).show();
          } else {
            Utils.getSnackBar(SettingsUserPatientFormsActivity.this, resp != null ? resp.getMessage() : getString(R.string.oops_error_msg)).show();
          }
          // When logging is on, appends the server's success flag to the log.
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR +
                    Constants.VIDEO_LOGS_APP_NAME + "SettingsUserPatientFormsActivity save changes" +
                    " API call resp success:" + resp.getSuccess());
          }
        } else {
          Utils.getSnackBar(SettingsUserPatientFormsActivity.this, getString(R.string.oops_error_msg)).show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onFailure(Call<CommonResp> call, Throwable t) {
      t.printStackTrace();
      kProgressHUD.dismiss();
      Utils.getSnackBar(SettingsUserPatientFormsActivity.this, getString(R.string.error_request_failed)).show();
    }
  };
}
