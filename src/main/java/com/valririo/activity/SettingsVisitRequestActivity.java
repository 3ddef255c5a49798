/*
 * Shows and saves a provider's settings for patient visit requests. onCreate binds the views and
 * calls initView, which loads the settings with a token-authenticated Retrofit call. The response
 * callback fills the switch, radios, message and amount, shows the fee texts, and attaches both
 * the amount watcher and the contact list. Edits to the amount, or to who pays the fixed fee,
 * rerun performCalculation, which shows the net amount after the fixed fee and the processing
 * charge from the loaded fee structure. The save button checks the amount and the list, then posts
 * one JSON object and shows the server's message.
 */
package com.valririo.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valririo.R;
import com.valririo.adapter.RelIdsListAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.resp.VisitRequestRelIds;
import com.valririo.resp.VisitRequestSettings;
import com.valririo.resp.VisitRequestSettingsResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsVisitRequestActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.layoutAmountInput)
    LinearLayout layoutAmountInput;

    @BindView(R.id.layoutCalculatedData)
    LinearLayout layoutCalculatedData;

    /**
     * Holds the amount the patient is charged; the watcher, the radio handlers and save each parse
     * its text as a double.
     */
    @BindView(R.id.etPatientChargeAmount)
    EditText etPatientChargeAmount;

    @BindView(R.id.tvDescriptionAllowPatient)
    TextView tvDescriptionAllowPatient;

    @BindView(R.id.tvV2mdServiceFee)
    TextView tvV2mdServiceFee;

    @BindView(R.id.tvV2mdServiceFeeDescription)
    TextView tvV2mdServiceFeeDescription;

    @BindView(R.id.tvMediServiceFee)
    TextView tvMediServiceFee;

    @BindView(R.id.tvStripeProcessingFee)
    TextView tvStripeProcessingFee;

    @BindView(R.id.tvReceive)
    TextView tvReceive;

    @BindView(R.id.lvRelIDSList)
    ListView lvRelIDSList;

    @BindView(R.id.radioPaymentYes)
    RadioButton radioPaymentYes;

    @BindView(R.id.radioPaymentNo)
    RadioButton radioPaymentNo;

    @BindView(R.id.radioProvider)
    RadioButton radioProvider;

    @BindView(R.id.radioPatient)
    RadioButton radioPatient;

    @BindView(R.id.switchAllowPatientRequest)
    SwitchCompat switchAllowPatientRequest;

    /**
     * Its text is sent on save as the message to patients.
     */
    @BindView(R.id.etMessageToPatient)
    TextView etMessageToPatient;

    /**
     * Visible only while the patient radio is checked, as set by the two radio handlers.
     */
    @BindView(R.id.llMedisproutServiceContainer)
    LinearLayout llMedisproutServiceContainer;

    //button
    @BindView(R.id.btnSaveChanges)
    Button btnSaveChanges;

    /**
     * Stays null until setEmailNotificationList runs; save builds its relIds array from this
     * adapter's getUpdatedList.
     */
    RelIdsListAdapter relIdsListAdapter;

    /**
     * Replaced on each request, and both callbacks dismiss whichever instance was created last.
     */
    KProgressHUD kProgressHUD;

    AlertMessages messages;

    //radio group
    @BindView(R.id.radioGroupV2mdFee)
    RadioGroup radioGroupV2mdFee;

    /**
     * Null until the first successful load; the fee watcher, performCalculation and save all read
     * the fee structure from it.
     */
    VisitRequestSettings currentVisitRequestSettings;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's layout inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_settings_request_visit);
            // Binding must follow setContentView, because the bound views are looked up in that
            // layout.
            ButterKnife.bind(this);
            messages = new AlertMessages(this);

            // Log lines go to the shared static list only when the save-logs preference is 1.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsVisitRequestActivity open");
            }
            // initView runs after bind, because it touches the bound views.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {

            etMessageToPatient.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (etMessageToPatient.hasFocus()) {
                        // While the field has focus, the scrolling parent is told not to
                        // intercept, so drags scroll the message text rather than the page.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_SCROLL:
                                // A scroll action hands interception back to the parent and is
                                // consumed here.
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return true;
                        }
                    }
                    // Returning false lets the field still handle the touch itself, for focus and
                    // cursor placement.
                    return false;
                }
            });

            tvDescriptionAllowPatient.setText(getString(R.string.settings_visit_request_description_str));

            // The load is asynchronous, so its callback fills the rest of the screen, not this
            // method.
            getVisitRequestSettingData();

            Tracker t = PreferenceManager.getDefaultTracker();
            // Automatic activity tracking is turned off so this screen sends only the one manual
            // screen view built below.
            t.enableAutoActivityTracking(false);
            t.setScreenName("");
            t.setPage(getString(R.string.tracker_page_setting_request_visit));
            t.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getVisitRequestSettingData() {
        try {
            // Without a network no request is made, and the screen keeps its layout defaults.
            if (Utils.isNetworkAvailable(this)) {
                // Cancellable lets the user close the spinner; the request still completes, and
                // its callback dismisses it again.
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsVisitRequestActivity getVisitRequestSettingData API call");
                }

                // The saved login token is passed as the first argument of the API call.
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                Call<VisitRequestSettingsResp> call = apiInterface.getVisitRequestSettingData(token);
                call.enqueue(visitRequestSettingsRespDataResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Callback<VisitRequestSettingsResp> visitRequestSettingsRespDataResponse = new Callback<VisitRequestSettingsResp>() {
        @Override
        public void onResponse(Call<VisitRequestSettingsResp> call, Response<VisitRequestSettingsResp> response) {
            try {
                // The spinner is dismissed first so that it closes on every path, error bodies
                // included.
                kProgressHUD.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    VisitRequestSettingsResp visitRequestSettingsResp = response.body();

                    if (visitRequestSettingsResp.getSuccess()) {
                        // If the success flag is set but there is no settings object, the server's
                        // message is shown and the screen is not filled.
                        if (visitRequestSettingsResp.getVisitRequestSettings() != null) {
                            VisitRequestSettings visitRequestSettings = visitRequestSettingsResp.getVisitRequestSettings();
                            if (visitRequestSettings != null) {
                                setVisitRequestSettingsData(visitRequestSettings);
                            }
                        } else {
                            Utils.getSnackBar(SettingsVisitRequestActivity.this, visitRequestSettingsResp.getMessage()).show();
                        }

                        // Logging happens only on the success path.
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsVisitRequestActivity getVisitRequestSettingData API call resp success:" + visitRequestSettingsResp.getSuccess());
                        }
                    } else {
                        Utils.getSnackBar(SettingsVisitRequestActivity.this, visitRequestSettingsResp.getMessage()).show();
                    }
                } else {
                    // An HTTP error or an empty body gets the generic error text, since no server
                    // message is available.
                    Utils.getSnackBar(SettingsVisitRequestActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<VisitRequestSettingsResp> call, Throwable t) {
            // A transport failure, such as a timeout, also closes the spinner and shows the
            // request-failed text.
            kProgressHUD.dismiss();
            t.printStackTrace();
            Utils.getSnackBar(SettingsVisitRequestActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    private void setVisitRequestSettingsData(VisitRequestSettings visitRequestSettings) {
        try {
            // The field is stored first, because setVisitRequestFeeData and the radio handlers
            // fired below read the field, not the parameter.
            currentVisitRequestSettings = visitRequestSettings;
            etMessageToPatient.setText(Utils.isNotEmpty(visitRequestSettings.getVisitReqMsg()) ? visitRequestSettings.getVisitReqMsg() : "");
            // The amount is set before the radios are clicked below, since their handlers parse
            // this text; the watcher is not attached yet, so this setText does not trigger it.
            etPatientChargeAmount.setText(visitRequestSettings.getCost() + "");

            if (visitRequestSettings.getEnabled()) {
                switchAllowPatientRequest.setChecked(true);
            } else {
                switchAllowPatientRequest.setChecked(false);
            }

            // For a RadioButton, performClick keeps an already checked button checked and runs its
            // @OnClick handler, which toggles the fee container and recalculates.
            if (visitRequestSettings.getV2md_fee_chrg_patients() == 1) {
                radioPatient.setChecked(true);
                radioProvider.setChecked(false);
                radioPatient.performClick();
            } else {
                radioPatient.setChecked(false);
                radioProvider.setChecked(true);
                radioProvider.performClick();
            }

            // A value of 1 means the provider charges patients, which shows the amount and result
            // rows.
            if (visitRequestSettings.getReq_visit_chrg_patients() == 1) {
                paymentModeChange(true);
            } else {
                paymentModeChange(false);
            }

            setVisitRequestFeeData(visitRequestSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setVisitRequestFeeData(VisitRequestSettings visitRequestSettings) {
        try {

            // With a fee of "5", this builds "<b>$5</b>".
            String fee = "<b>$" + visitRequestSettings.getFeeStructure().getV2md_fee() + "</b>";
            // On N and later, only the fee span is parsed as HTML and joined with the plain
            // strings, so only the amount is bold; earlier versions parse the whole joined text
            // with the one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Spanned finalText = Html.fromHtml(fee, Html.FROM_HTML_MODE_LEGACY);
                CharSequence text1 = TextUtils.concat(getString(R.string.settings_visit_request_service_fee_des1) + " ", finalText, " " + getString(R.string.settings_visit_request_service_fee_des2));
                tvV2mdServiceFee.setText(text1);
            } else {
                String text1 = getString(R.string.settings_visit_request_service_fee_des1)+" "+ fee + " "+getString(R.string.settings_visit_request_service_fee_des2);
                tvV2mdServiceFee.setText(Html.fromHtml(text1));
            }

            fee = "<b>$" + visitRequestSettings.getFeeStructure().getV2md_fee() + "</b>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Spanned finalText = Html.fromHtml(fee, Html.FROM_HTML_MODE_LEGACY);
                CharSequence text1 = TextUtils.concat(getString(R.string.settings_visit_request_service_des1) + " ", finalText, " " + getString(R.string.settings_visit_request_service_des2));
                tvV2mdServiceFeeDescription.setText(text1);
            } else {
                String text1 = getString(R.string.settings_visit_request_service_des1)+" "+ fee + " "+getString(R.string.settings_visit_request_service_des2);
                tvV2mdServiceFeeDescription.setText(Html.fromHtml(text1));
            }

            // Shows the fixed fee as plain text, with a space after the dollar sign.
            tvMediServiceFee.setText("$ " + currentVisitRequestSettings.getFeeStructure().getV2md_fee());

            // Attached here, after the amount text was set, so loading the data does not fire it.
            setChangeChargeValueListener(etPatientChargeAmount);

            // The adapter is created only when the server returns at least one entry. Save reads
            // relIdsListAdapter, and with none it asks for a provider from the list.
            if (currentVisitRequestSettings.getListVisitRequestRelIds().size() > 0) {
                setEmailNotificationList(visitRequestSettings.getListVisitRequestRelIds());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the result on each edit of the amount, using the fixed fee from
     * currentVisitRequestSettings as the threshold.
     */
    private void setChangeChargeValueListener(EditText editText) {
        try {
            editText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {

                }

                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                    try {
                        // The fee string is parsed on every keystroke; a non-numeric fee lands in
                        // the NumberFormatException branch below and shows the default text.
                        double finalFee = Double.parseDouble(currentVisitRequestSettings.getFeeStructure().getV2md_fee());
                        double amount = s.length() > 0 ? Double.parseDouble(s.toString().trim()) : 0;
                        // Only an amount strictly above the fee is calculated: with a fee of 5,
                        // typing 5 shows the default text and 6 shows a result. The threshold
                        // applies whichever radio is checked.
                        if (!s.toString().isEmpty() && amount > finalFee) {
                            performCalculation(Double.parseDouble(s.toString()));

                        } else {
                            tvReceive.setText(R.string.settings_visit_request_default_fee);
                        }
                    } catch (NumberFormatException e) {
                        // partial input such as "." is not a number yet
                        tvReceive.setText(R.string.settings_visit_request_default_fee);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the net amount the provider receives and the processing fee for a given charge,
     * reading the fee structure and the patient radio.
     */
    private void performCalculation(double amount) {
        try {

            String mediSproutProcessingFee = currentVisitRequestSettings.getFeeStructure().getV2md_fee();
            Double stripe_std_fee = currentVisitRequestSettings.getFeeStructure().getStripe_std_fee();
            Double stripe_std_percent = currentVisitRequestSettings.getFeeStructure().getStripe_std_percent();

            Double total = amount;
            Double receive = 0.0;
            // The fixed fee is deducted only when the patient radio is checked; otherwise the
            // whole amount is the base.
            Double mediFee = radioPatient.isChecked() ? Double.parseDouble(mediSproutProcessingFee) : 0;
            Double providerProcFee = 0.0;

            if (amount == 0 || total == 0.0) {
                tvReceive.setText(R.string.settings_visit_request_default_fee);
            } else {
                Double calculatedValue = total - mediFee - providerProcFee;
                // The percent is used as a fraction. Example: amount 105, fee 5 with patient
                // checked, percent 0.025, fixed 0.5 gives base 100, processing fee 100 × 0.025 +
                // 0.5 = 3.0, and receive 97.0.
                Double stripeProcessFee = (calculatedValue * stripe_std_percent + stripe_std_fee);
                receive = calculatedValue - ((calculatedValue * stripe_std_percent) + stripe_std_fee);

                // roundTwoDecimals returns a double, so the text uses Double's own formatting, as
                // in "$97.0 after deducted fees".
                tvReceive.setText("$" + roundTwoDecimals(receive) + " after deducted fees");

                // set stripe processing fee

                tvStripeProcessingFee.setText("$" + roundTwoDecimals(stripeProcessFee));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "#.##" drops trailing zeros, so 12.5 displays as "12.5", not "12.50". DecimalFormat rounds
     * HALF_EVEN by default. The US symbols keep the result parseable in any device locale.
     */
    double roundTwoDecimals(double d) {
        // A new formatter is built on each call, so no DecimalFormat instance is shared.
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Formats to at most two decimals and parses the text back, so the caller gets a double
        // rather than a string.
        return Double.valueOf(twoDForm.format(d));
    }

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        // Leaves the screen without saving; unsaved edits are dropped.
        finish();
    }

    private void setEmailNotificationList(ArrayList<VisitRequestRelIds> relIDsArrayList) {
        try {
            // The adapter wraps the list from the response, and save later reads the edited
            // entries back through getUpdatedList.
            relIdsListAdapter = new RelIdsListAdapter(this, relIDsArrayList);
            lvRelIDSList.setAdapter(relIdsListAdapter);
            lvRelIDSList.setVisibility(View.VISIBLE);
            relIdsListAdapter.notifyDataSetChanged();
            // Called after setAdapter so the height is worked out from the new items.
            Utils.setListViewHeightBasedOnItems(lvRelIDSList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the amount and result rows to match whether the provider charges patients; a
     * hidden amount keeps its text and is still sent on save.
     */
    private void paymentModeChange(Boolean isPayment) {
        try {
            if (isPayment) {
                layoutAmountInput.setVisibility(View.VISIBLE);
                layoutCalculatedData.setVisibility(View.VISIBLE);
                // Both radios are set explicitly so they never show the same state.
                radioPaymentNo.setChecked(false);
                radioPaymentYes.setChecked(true);
            } else {
                layoutAmountInput.setVisibility(View.GONE);
                layoutCalculatedData.setVisibility(View.GONE);
                radioPaymentNo.setChecked(true);
                radioPaymentYes.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.radioPaymentYes)
    public void OnClickPaymentYes() {
        try {
            paymentModeChange(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.radioPaymentNo)
    public void OnClickPaymentNo() {
        try {
            paymentModeChange(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.radioPatient)
    public void OnClickPatient() {
        try {
            llMedisproutServiceContainer.setVisibility(View.VISIBLE);
            // An empty or non-numeric amount throws in parseDouble, and the catch leaves the
            // receive text unchanged; the container is already shown by then.
            performCalculation(Double.parseDouble(etPatientChargeAmount.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.radioProvider)
    public void OnClickProvider() {
        try {
            llMedisproutServiceContainer.setVisibility(View.GONE);
            // Hiding the container comes before the parse, so it happens even when the amount
            // cannot be parsed.
            performCalculation(Double.parseDouble(etPatientChargeAmount.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnSaveChanges)
    public void OnClickSaveChanges() {
        try {
            // The fee comes from the loaded settings, so saving depends on a completed load.
            double finalFee = Double.parseDouble(currentVisitRequestSettings.getFeeStructure().getV2md_fee());
            String amountText = etPatientChargeAmount.getText().toString().trim();
            // Empty text counts as 0, as in the amount watcher, also while the amount field is hidden.
            double amount = amountText.isEmpty() ? 0 : Double.parseDouble(amountText);
            // A null adapter means the load returned no entries, which yields an empty array and
            // the list snackbar below.
            ArrayList<VisitRequestRelIds> finalList = relIdsListAdapter != null ? relIdsListAdapter.getUpdatedList() : new ArrayList<>();
            JsonArray jsonArray = new JsonArray();
            JsonObject jsonObject1 = new JsonObject();
            for (int i = 0; i < finalList.size(); i++) {
                // Each entry becomes a new object with relId and request_visit_contact; the object
                // made before the loop is replaced on the first pass.
                jsonObject1 = new JsonObject();
                jsonObject1.addProperty("relId", finalList.get(i).getRelId());
                jsonObject1.addProperty("request_visit_contact", finalList.get(i).getRequest_visit_contact());
                jsonArray.add(jsonObject1);
            }

            // Checks run in order: fee, then list, then network. With a fee of 5, an amount of 4
            // is rejected and 5 passes, since the test is strict; it applies only when the patient
            // pays the fixed fee and the provider charges.
            if (radioPatient.isChecked() && radioPaymentYes.isChecked() && amount < finalFee) {
                messages.showErrorCustomMessage(getString(R.string.setting_schedule_error_patients_fee));
            } else if (jsonArray.size() == 0) {
                Utils.getSnackBar(this, "Please select at least one provider from the list").show();
            } else {

                if (Utils.isNetworkAvailable(this)) {
                    // The progress spinner is shown only after all the checks pass, so a rejected
                    // save never opens it.
                    kProgressHUD = KProgressHUD.create(this)
                            .setCancellable(true)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

                    kProgressHUD.show();

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsVisitRequestActivity save change API call");
                    }

                    // These key names are read by the server as written. The amount is the value
                    // checked above.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("request_visit_enabled", switchAllowPatientRequest.isChecked());
                    // Booleans are sent for the same choices that the load returned as 1 or 0.
                    jsonObject.addProperty("req_visit_v2md_fee_chrg_patients", radioPatient.isChecked());
                    jsonObject.addProperty("req_visit_provider_chrg_patients", radioPaymentYes.isChecked());
                    // Sent even when the no-payment choice hides the amount field.
                    jsonObject.addProperty("request_visit_price", amount);
                    jsonObject.addProperty("reqest_visit_msg", etMessageToPatient.getText().toString());

                    // The relIds array built before the checks is sent unchanged.
                    jsonObject.add("relIds", jsonArray);

                    String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                    ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                    Call<CommonResp> call = apiInterface.saveRequestSettingData(token, jsonObject);
                    call.enqueue(visitRequestDataSaveResponse);
                } else {
                    Utils.getSnackBar(SettingsVisitRequestActivity.this, getString(R.string.error_internet)).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Callback<CommonResp> visitRequestDataSaveResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                // Dismissed first so the spinner closes on every path.
                kProgressHUD.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    CommonResp commonResp = response.body();
                    // Success and failure both show the server's message, and the screen stays
                    // open either way.
                    if (commonResp != null && commonResp.getSuccess()) {
                        Utils.getSnackBar(SettingsVisitRequestActivity.this, commonResp.getMessage()).show();
                    } else {
                        Utils.getSnackBar(SettingsVisitRequestActivity.this, commonResp.getMessage()).show();
                    }

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        // The logged flag is read from the same response body as the message.
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsVisitRequestActivity save change API call resp success:" + commonResp.getSuccess());
                    }

                } else {
                    Utils.getSnackBar(SettingsVisitRequestActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            // A transport failure closes the spinner and shows the request-failed text; the edited
            // values remain on screen.
            kProgressHUD.dismiss();
            t.printStackTrace();
            Utils.getSnackBar(SettingsVisitRequestActivity.this, getString(R.string.error_request_failed)).show();
        }
    };
}
