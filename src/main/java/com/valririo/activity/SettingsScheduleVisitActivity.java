/*
 * Shows and edits a provider's settings for patient visit requests: an on/off switch, who pays the
 * v2md fee, whether the patient is charged and how much, and a message to the patient. On creation
 * the screen loads the saved settings with the login token, fills the form and keeps the returned
 * object in currentScheduleVisitSettings, whose fee structure the amount watcher, the fee
 * calculation and the save check all read. Editing the amount or switching who pays the v2md fee
 * recomputes the Stripe fee and the amount the provider receives. Saving checks the amount against
 * the v2md fee, then posts the form as JSON. Both requests share one progress indicator and report
 * their outcome in a snackbar.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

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
import com.valririo.resp.ScheduleVisitSettings;
import com.valririo.resp.ScheduleVisitSettingsResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * The SettingsScheduleVisitActivity class is responsible to Schedule a Visit Activity
 *
 */
public class SettingsScheduleVisitActivity extends BaseActivity {

    @BindView(R.id.switchAllowPatientRequest)
    SwitchCompat switchAllowPatientRequest;
    @BindView(R.id.tvDescriptionAllowPatient)
    TextView tvDescriptionAllowPatient;
    @BindView(R.id.etPatientChargeAmount)
    EditText etPatientChargeAmount;
    @BindView(R.id.tvV2mdServiceFee)
    TextView tvV2mdServiceFee;
    @BindView(R.id.etMessageToPatient)
    EditText etMessageToPatient;
    @BindView(R.id.btnSaveChanges)
    Button btnSaveChanges;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.radioProvider)
    RadioButton radioProvider;
    @BindView(R.id.radioPatient)
    RadioButton radioPatient;
    @BindView(R.id.tvV2mdServiceFeeDescription)
    TextView tvV2mdServiceFeeDescription;
    @BindView(R.id.tvMediServiceFee)
    TextView tvMediServiceFee;
    @BindView(R.id.tvStripeProcessingFee)
    TextView tvStripeProcessingFee;
    @BindView(R.id.tvReceive)
    TextView tvReceive;
    @BindView(R.id.llMedisproutServiceContainer)
    LinearLayout llMedisproutServiceContainer;

    @BindView(R.id.layoutCalculatedData)
    LinearLayout layoutCalculatedData;
    @BindView(R.id.layoutAmountInput)
    LinearLayout layoutAmountInput;

    @BindView(R.id.radioGroupV2mdFee)
    RadioGroup radioGroupV2mdFee;
    @BindView(R.id.radioPaymentYes)
    RadioButton radioPaymentYes;
    @BindView(R.id.radioPaymentNo)
    RadioButton radioPaymentNo;



    /**
     * Used only by the save handler, to show the error for an amount below the v2md fee.
     */
    AlertMessages messages;
    /**
     * Recreated for each request, so whichever callback runs dismisses the indicator most recently
     * shown; the load and the save share this one field.
     */
    KProgressHUD kProgressHUD;
    /**
     * Null until the load returns settings. The amount watcher, performCalculation and the save
     * check all read its fee structure, so until then they throw, and their catches leave the
     * receive text or the save unchanged.
     */
    ScheduleVisitSettings currentScheduleVisitSettings;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that every view this activity inflates passes through
        // ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be set before ButterKnife.bind, and binding must come before
            // initView, because initView and the load callbacks touch the bound views.
            setContentView(R.layout.activity_settings_schedule_visit);
            ButterKnife.bind(this);

            // Appends an open entry to the shared log list only while the save-logs preference
            // equals 1; the same check guards every log line below.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsScheduleVisitActivity open");

            messages = new AlertMessages(this);

            initView();
        } catch (Exception e) {
            // A failure here is only printed, so the activity stays open with whatever was set up
            // before the exception.
            e.printStackTrace();
        }
    }


    /**
     * Initializes the views
     */
    private void initView() {
        try {

            // While the message box has focus, this keeps an enclosing scroll container from
            // taking over its drags, so a long multi-line message can scroll inside the box.
            etMessageToPatient.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Check if the edit text is currently focused
                    if (etMessageToPatient.hasFocus()) {
                        // Indicate to parent views that this touch event is being handled so they shouldn't mess with it
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_SCROLL:
                                // Remove the parents' no-touch flag when scrolling is completed
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return true;
                        }
                    }
                    // Returning false lets the EditText still handle the touch itself, such as
                    // placing the cursor.
                    return false;
                }
            });

            tvDescriptionAllowPatient.setText(getString(R.string.settings_schedule_visit_description_str));

            // Starts the asynchronous load; the form is filled later, in
            // scheduleVisitSettingsResponse.
            getScheduleVisitSettingsData();

            Tracker tracker = PreferenceManager.getDefaultTracker();
            // Automatic activity tracking is turned off so that the single screen view sent below,
            // with this page and title, is the one recorded for this screen.
            tracker.enableAutoActivityTracking(false);
            tracker.setScreenName("");
            tracker.setPage(getString(R.string.tracker_page_setting_schedule_visit));
            tracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * calls api for get logged in schedule visit settings data
     */
    private void getScheduleVisitSettingsData() {
        try {
            // Offline, no request is sent and nothing retries, so the form keeps its layout
            // defaults and currentScheduleVisitSettings stays null.
            if (Utils.isNetworkAvailable(this)) {
                // Show progress item
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsScheduleVisitActivity getScheduleVisitSettingsData API call");

                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
                Call<ScheduleVisitSettingsResp> call = apiService.getScheduleVisitSettingData(token);
                // Retrofit runs the callback on the main thread, so the handler can update views
                // directly.
                call.enqueue(scheduleVisitSettingsResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get user schedule visit settings data response handler
     */
    private Callback<ScheduleVisitSettingsResp> scheduleVisitSettingsResponse = new Callback<ScheduleVisitSettingsResp>() {
        @Override
        public void onResponse(Call<ScheduleVisitSettingsResp> call, Response<ScheduleVisitSettingsResp> response) {
            try {
                // Dismissed first so the spinner ends on every path below, including error
                // messages.
                kProgressHUD.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    ScheduleVisitSettingsResp resp = response.body();
                    // A successful body with success false shows the server's message and leaves
                    // the form as laid out.
                    if (resp.getSuccess()) {
                        // Success without a settings object also shows the server's message in
                        // place of filling the form.
                        if (resp.getScheduleVisitSettings() != null) {
                            ScheduleVisitSettings scheduleVisitSettings = resp.getScheduleVisitSettings();
                            if (scheduleVisitSettings != null) {
                                setScheduleVisitSettingsData(scheduleVisitSettings);
                            }
                        } else {
                            Utils.getSnackBar(SettingsScheduleVisitActivity.this, resp.getMessage()).show();
                        }
                    } else {
                        Utils.getSnackBar(SettingsScheduleVisitActivity.this, resp.getMessage()).show();
                    }

                    // The log entry records the server's success flag for both branches above.
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsScheduleVisitActivity getScheduleVisitSettingsData API call resp success:" + resp.getSuccess());
                } else {
                    // A non-2xx HTTP status or an empty body shows a generic error instead of the
                    // server message.
                    Utils.getSnackBar(SettingsScheduleVisitActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<ScheduleVisitSettingsResp> call, Throwable t) {
            // Reached when the request could not complete, such as a network error; the form is
            // left unfilled.
            kProgressHUD.dismiss();
            t.printStackTrace();
            Utils.getSnackBar(SettingsScheduleVisitActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Set schedule visit settings data
     * @param scheduleVisitSettings ScheduleVisitSettings model class object
     */
    private void setScheduleVisitSettingsData(ScheduleVisitSettings scheduleVisitSettings) {
        try {
            // The switch shows whether patients may request visits.
            if (scheduleVisitSettings.getEnabled()) {
                switchAllowPatientRequest.setChecked(true);
            } else {
                switchAllowPatientRequest.setChecked(false);
            }
            // Stored before the radio performClick calls below, because those calls reach
            // performCalculation, which reads this field.
            currentScheduleVisitSettings = scheduleVisitSettings;
            // The cost is shown in its string form; from here on the amount box text is what the
            // watcher and the save read back.
            etPatientChargeAmount.setText(Utils.isNotEmpty("" + scheduleVisitSettings.getCost()) ? "" + scheduleVisitSettings.getCost() : "0");
            etMessageToPatient.setText(Utils.isNotEmpty(scheduleVisitSettings.getSchVisitMsg()) ? scheduleVisitSettings.getSchVisitMsg() : "");
            if (scheduleVisitSettings.getEnabled()) {
                switchAllowPatientRequest.setChecked(true);
            } else {
                switchAllowPatientRequest.setChecked(false);
            }

            //set v2md fee status
            if (scheduleVisitSettings.getV2md_fee_chrg_patients() == 1) {
                radioPatient.setChecked(true);
                radioProvider.setChecked(false);
                // performClick also runs the bound OnClickPatient handler, so the fee row is shown
                // and the loaded amount is recalculated. Clicking an already checked RadioButton
                // keeps it checked.
                radioPatient.performClick();
            } else {
                radioPatient.setChecked(false);
                radioProvider.setChecked(true);
                // Runs OnClickProvider, which hides the v2md fee row and recalculates without that
                // fee.
                radioProvider.performClick();
            }


            // Only the value 1 shows the amount input and the calculated fees; otherwise both are
            // hidden and "No" is selected.
            if (scheduleVisitSettings.getSch_visit_chrg_patients() == 1){
                paymentModeChange(true);
            } else {
                paymentModeChange(false);
            }

            // Runs last, so the amount watcher is attached only after the amount text was set
            // above; filling the form therefore does not fire the watcher.
            setVisitRequestFeeData(scheduleVisitSettings);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets visit request fee related data
     * @param scheduleVisitSettings ScheduleVisitSettings model class object
     */
    private void setVisitRequestFeeData(final ScheduleVisitSettings scheduleVisitSettings) {
        try {

            // Builds a bold "$<fee> service fee" fragment. A null fee structure throws here, and
            // the catch leaves the texts unset and the watcher unattached.
            String stServiceFeeTxt = "<b>$"+ scheduleVisitSettings.getFeeStructureScheduleVisit().getV2md_fee() + " service fee</b>";
            // On API 24 and later only the fee fragment is parsed as HTML and joined to the plain
            // resource strings with TextUtils.concat. Older versions parse the whole joined
            // string, resource text included, as HTML.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Spanned result = Html.fromHtml(stServiceFeeTxt, Html.FROM_HTML_MODE_LEGACY);
                CharSequence stServiceFeeTxt1 = TextUtils.concat(getString(R.string.settings_schedule_visit_service_fee_des1) + " ", result, " " + getString(R.string.settings_schedule_visit_service_fee_des2));
                tvV2mdServiceFee.setText(stServiceFeeTxt1);
            } else {
                String stServiceFeeTxt1 = getString(R.string.settings_schedule_visit_service_fee_des1) + " " + stServiceFeeTxt + " " + getString(R.string.settings_schedule_visit_service_fee_des2);
                tvV2mdServiceFee.setText(Html.fromHtml(stServiceFeeTxt1));
            }


            //V2MD fee details
            String stV2mdServiceDes = "<b>$"+ scheduleVisitSettings.getFeeStructureScheduleVisit().getV2md_fee() + "</b>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Spanned result = Html.fromHtml(stV2mdServiceDes, Html.FROM_HTML_MODE_LEGACY);
                CharSequence stV2mdServiceDes1 = TextUtils.concat(getString(R.string.settings_schedule_visit_service_des1) + " ", result, " " + getString(R.string.settings_schedule_visit_service_des2));
                tvV2mdServiceFeeDescription.setText(stV2mdServiceDes1);
            } else {
                String stV2mdServiceDes1 = getString(R.string.settings_schedule_visit_service_des1) + " " + stV2mdServiceDes + " " + getString(R.string.settings_schedule_visit_service_des2);
                tvV2mdServiceFeeDescription.setText(Html.fromHtml(stV2mdServiceDes1));
            }
            // Plain text with a space after the dollar sign, for the v2md fee row that
            // OnClickPatient shows and OnClickProvider hides.
            tvMediServiceFee.setText("$ " + scheduleVisitSettings.getFeeStructureScheduleVisit().getV2md_fee());


            // Attached once per successful load, which happens once in onCreate.
            setChangeChargeValueListener(etPatientChargeAmount);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns data handle on amount entered on EditText
     * @param etChargeAmount EditText view
     */
    private void setChangeChargeValueListener(final EditText etChargeAmount) {
        try {
            etChargeAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                /**
                 * Text changed event handle for amount entered on EditText
                 * @param s CharSequence
                 * @param start start index
                 * @param before previously entered text count
                 * @param count current entered text count
                 */
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // The v2md fee arrives as a String and is parsed on each keystroke; a
                        // non-numeric fee ends up in the catch below.
                        double minAmount = Double.parseDouble(currentScheduleVisitSettings.getFeeStructureScheduleVisit().getV2md_fee());
                        // Empty text counts as 0. Text such as "." or "-" is not a number yet and
                        // shows the default receive text through the catch below.
                        double enterdAmount = (s.length() > 0) ? (Double.parseDouble(s.toString().trim())) : 0;

                        // The comparison is strict, so an amount equal to the v2md fee still shows
                        // the default text; with fee 5, typing 5 shows the default and 5.01 is
                        // calculated. This check runs whoever pays the v2md fee.
                        if (!s.toString().isEmpty() && enterdAmount > minAmount) {
                            //perform calculations
                            performCalculation(Double.parseDouble(s.toString()));
                        } else {
                            // This text is the only state shown for amounts at or below the fee;
                            // the Stripe fee label keeps its last value.
                            tvReceive.setText(R.string.settings_schedule_visit_default_fee);
                        }
                    } catch (NumberFormatException e) {
                        // A parse failure, from text or from the fee, resets the receive text and
                        // is otherwise ignored.
                        tvReceive.setText(R.string.settings_schedule_visit_default_fee);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calculates fees on entered amount
     * @param enteredAmount entered charge amount
     */
    private void performCalculation(double enteredAmount) {
        try {
            // Every fee value comes from the stored settings, so this needs a successful load
            // first; otherwise the catch below skips the update.
            String v2mdFee = currentScheduleVisitSettings.getFeeStructureScheduleVisit().getV2md_fee();

            Double stripeStdFee = currentScheduleVisitSettings.getFeeStructureScheduleVisit().getStripe_std_fee();
            Double stipeStdPercent = currentScheduleVisitSettings.getFeeStructureScheduleVisit().getStripe_std_percent();
            Double amount = enteredAmount;
            Double amountRecive = 0.0;

            // The v2md fee is taken out of the patient's charge only when the patient pays it;
            // with the provider paying, the whole amount goes on to the Stripe step.
            Double medsproutFee = radioPatient.isChecked() ? Double.parseDouble(v2mdFee) : 0.0;

            Double stFeeActual = 0.0;
            // A zero amount, such as from the radio handlers parsing "0", skips the math and shows
            // the default text.
            if (amount != 0) {

                //charge amount deduct medsprout fee (both in dollor)
                Double chargeAmount = (amount - medsproutFee);

                // stripe fee calculate (percentage of remaining amount plus standard stripe fee)
                Double stFeeFinal = stripeStdFee + (chargeAmount * stipeStdPercent);
                stFeeActual = stFeeFinal;

                //get amount receive after final deduct strip fee from all deducted amount
                amountRecive = chargeAmount - stFeeFinal;

                //round up to 2 digits
                amountRecive = roundTwoDecimals(amountRecive);
                stFeeActual = roundTwoDecimals(stFeeActual);

                // The double is printed without padding, so 48.2 shows as "$48.2 after deducted
                // fees", not "$48.20".
                String receiveStr = "$" + amountRecive + " after deducted fees";
                tvReceive.setText(receiveStr);
                String stripeFeeStr = "$" + stFeeActual;

                // The Stripe fee label is updated only here, so it changes only when a calculation
                // runs.
                tvStripeProcessingFee.setText(stripeFeeStr);
            } else {
                tvReceive.setText(R.string.settings_schedule_visit_default_fee);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * round to two decimal digits
     * @param val double value
     * @return up to 2 digits double value
     */
    private double roundTwoDecimals(double val) {
        // fixed symbols so the result always parses back as a double
        DecimalFormat df2 = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // The "#.##" pattern keeps at most two decimals, rounds half-even by DecimalFormat default
        // and drops trailing zeros; 2.004 formats as "2" and comes back as 2.0.
        return Double.valueOf(df2.format(val));
    }

    /**
     * set view based on selected payment mode (patient pay or provider)
     */
    private void paymentModeChange(Boolean chargePatient) {
        try {
            // Both radio buttons are set explicitly so the pair stays consistent when this runs
            // from the load, not from a click.
            if (chargePatient) {
                layoutAmountInput.setVisibility(View.VISIBLE);
                layoutCalculatedData.setVisibility(View.VISIBLE);
                radioPaymentNo.setChecked(false);
                radioPaymentYes.setChecked(true);
            } else {
                // Hiding the input does not clear the amount, and the save still parses and sends
                // it.
                layoutAmountInput.setVisibility(View.GONE);
                layoutCalculatedData.setVisibility(View.GONE);
                radioPaymentNo.setChecked(true);
                radioPaymentYes.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set mediSprout payment related data while patient pay yes is clicked
     */
    @OnClick(R.id.radioPaymentYes)
    public void OnClickPaymentYes() {
        try {
            paymentModeChange(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set mediSprout payment related data while patient pay no is clicked
     */
    @OnClick(R.id.radioPaymentNo)
    public void OnClickPaymentNo() {
        try {
            paymentModeChange(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set fee related data while medisprout fee by patient is clicked
     */
    @OnClick(R.id.radioPatient)
    public void OnClickPatient() {
        try {
            llMedisproutServiceContainer.setVisibility(View.VISIBLE);
            // An empty amount makes parseDouble throw; the row is already shown by then, and the
            // catch only skips the recalculation.
            Double enteredAmount = Double.parseDouble(etPatientChargeAmount.getText().toString());
            performCalculation(enteredAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set fee related data while medisprout fee by provider is clicked
     */
    @OnClick(R.id.radioProvider)
    public void OnClickProvider() {
        try {
            llMedisproutServiceContainer.setVisibility(View.GONE);
            // Same as OnClickPatient: the row is hidden before parsing, so empty text still hides
            // it but skips the recalculation.
            Double enteredAmount = Double.parseDouble(etPatientChargeAmount.getText().toString());
            performCalculation(enteredAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles Back click Action
     */
    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        // Closes the screen without saving; edits not yet saved are dropped.
        finish();
    }


    /**
     * Handles saveChange button on click action
     */
    @OnClick(R.id.btnSaveChanges)
    public void OnClickSaveChanges() {
        try {

            //check if charge amount entered is less than minimum fees
            double minFees = Double.parseDouble(currentScheduleVisitSettings.getFeeStructureScheduleVisit().getV2md_fee());
            // Empty amount text counts as 0, as in the amount watcher, also while the amount field
            // is hidden. Non-numeric text makes parseDouble throw, and the catch below ends the save.
            String enteredText = etPatientChargeAmount.getText().toString().trim();
            double enteredFees = enteredText.isEmpty() ? 0 : Double.parseDouble(enteredText);

            // The minimum applies only when the patient both pays the v2md fee and is charged.
            // With fee 5, an entry of 4 is rejected while 5 passes, even though the watcher shows
            // the default text for 5.
            if (radioPatient.isChecked() && radioPaymentYes.isChecked() && enteredFees < minFees){
                messages.showErrorCustomMessage(getString(R.string.setting_schedule_error_patients_fee));
                return;
            }

            // Offline, the form stays as edited and nothing is sent.
            if (Utils.isNetworkAvailable(this)) {
                // Show progress
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsScheduleVisitActivity save changes API call");

                JsonObject jsonParams = new JsonObject();
                // Each flag is sent as a boolean from the current view state, not as the 1/0
                // values read when loading.
                jsonParams.addProperty("schedule_enabled", switchAllowPatientRequest.isChecked());
                jsonParams.addProperty("sch_visit_v2md_fee_chrg_patients", radioPatient.isChecked());
                jsonParams.addProperty("sch_visit_charge_patient", radioPaymentYes.isChecked());
                // The value that passed the minimum check above.
                jsonParams.addProperty("schedule_visit_price", enteredFees);
                // The message is sent as typed, empty text included.
                jsonParams.addProperty("schedule_visit_message", etMessageToPatient.getText().toString());

                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
                Call<CommonResp> call = apiService.saveScheduleVisitSettingData(token, jsonParams);
                // The outcome is shown by saveScheduleVisitDataResponse; the form is not reloaded
                // afterwards.
                call.enqueue(saveScheduleVisitDataResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Save schedule visit settings response handler
     */
    private Callback<CommonResp> saveScheduleVisitDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                // Dismissed first so the spinner ends on every path below.
                kProgressHUD.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    CommonResp resp = response.body();
                    // Success and failure both show the server's message; the form stays as edited
                    // either way.
                    if (resp != null && resp.getSuccess()) {
                        Utils.getSnackBar(SettingsScheduleVisitActivity.this, resp.getMessage()).show();
                    } else {
                        Utils.getSnackBar(SettingsScheduleVisitActivity.this, resp.getMessage()).show();
                    }
                    // The log entry records the server's success flag.
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsScheduleVisitActivity save changes API call resp success:" + resp.getSuccess());
                } else {
                    // A non-2xx HTTP status or an empty body shows a generic error and leaves the
                    // form as edited.
                    Utils.getSnackBar(SettingsScheduleVisitActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            // Reached when the save could not complete, such as a network error; the form keeps
            // the user's edits for another attempt.
            kProgressHUD.dismiss();
            t.printStackTrace();
            Utils.getSnackBar(SettingsScheduleVisitActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

}
