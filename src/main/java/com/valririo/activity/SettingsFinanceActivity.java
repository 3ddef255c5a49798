/*
 * Shows finance settings: loads the signed-in user's finance details from the backend and fills
 * labels with the connected Stripe account name, the saved card's last four digits and expiry, and
 * the service fee. Save checks the card fields, asks Stripe for a card token, posts that token's
 * id to the backend as stripe_token and, on success, reloads the details. Connect opens
 * DocumentViewActivity on a Stripe authorization page and reloads the details when it returns
 * RESULT_OK. Each request replaces the shared kProgressHUD, which its response callback dismisses;
 * steps are logged to Constants.LIST_VIDEO_LOGS only while PREF_SAVE_LOGS is 1.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.prolificinteractive.creditcard.android.CreditCardTextWatcher;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.custviews.TwoDigitsCardTextWatcher;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.resp.FinanceDetails;
import com.valririo.resp.FinanceDetailsResp;
import com.valririo.resp.FinancePaymentResp;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields below are injected by ButterKnife.bind in onCreate, so they stay null until
 * setContentView and bind have both run.
 */
public class SettingsFinanceActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvHowItWorks)
    TextView tvHowItWorks;
    @BindView(R.id.tvCurrentCardDisplay)
    TextView tvCurrentCardDisplay;
    @BindView(R.id.tvNameStripeAccountUser)
    TextView tvNameStripeAccountUser;
    @BindView(R.id.tvV2mdServiceFee)
    TextView tvV2mdServiceFee;
    @BindView(R.id.etExpiryDate)
    EditText etExpiryDate;
    @BindView(R.id.etCvv)
    EditText etCvv;
    @BindView(R.id.btnConnectStripe)
    Button btnConnectStripe;
    @BindView(R.id.etCCardNumber)
    EditText etCCardNumber;
    /**
     * Request code for the Stripe page opened by OnClickConnectStripe; onActivityResult refreshes
     * the details only when the returned code equals this value.
     */
    static final int RESULT_WEBVIEW_ACTIVITY = 1111;

    /**
     * Points at the progress indicator of the latest request; getFinanceDetails,
     * OnClickSaveChanges and saveFinancePaymentToken each assign a new one, and the matching
     * onResponse dismisses whatever this field holds at that moment.
     */
    KProgressHUD kProgressHUD;

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump must wrap the context here, before any layout is inflated, so its interceptors
        // see every view this activity creates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout has to be set before ButterKnife.bind, because the generated binding
            // looks up each id in the window's decor view and throws if one is missing.
            setContentView(R.layout.activity_settings_fianance);
            ButterKnife.bind(this);
            // Session log entries are appended only when the PREF_SAVE_LOGS preference is exactly
            // 1; any other value skips logging.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity Open");
            }
            // initView touches the bound views, so it must run after bind; if anything above
            // throws, the catch only prints the trace and the screen stays open without data.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //get view
    private void initView() {
        try {

            //set how it works message
            tvHowItWorks.setText(getString(R.string.settings_finace_howitwork));

            //call finance details api
            getFinanceDetails();
            // OnClickSaveChanges removes every space from this field before use, so spacing added
            // while typing never reaches the token request.
            etCCardNumber.addTextChangedListener(new CreditCardTextWatcher());
            // OnClickSaveChanges later splits this field on a slash and needs at least seven
            // characters, so the text must keep the month before the slash and the year after it.
            etExpiryDate.addTextChangedListener(new TwoDigitsCardTextWatcher(etExpiryDate));

            //send screen name and event action to Analytics
            Tracker t = PreferenceManager.getDefaultTracker();
            // Automatic screen tracking is switched off so that only the single manual screen view
            // sent below is recorded; the page and title set on the shared tracker stay on it for
            // later hits.
            t.enableAutoActivityTracking(false);
            t.setScreenName("");
            t.setPage(getString(R.string.tracker_page_setting_finance));
            t.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity Exception Error:" + e.getMessage());
            }
        }
    }

    //call finance details api
    private void getFinanceDetails() {
        try {
            // When offline only a snack bar is shown; no HUD is created and the labels keep their
            // current text.
            if (Utils.isNetworkAvailable(SettingsFinanceActivity.this)) {
                // A new HUD is made for every call and stored in the field so
                // financeDetailsResponse can dismiss it.
                kProgressHUD = KProgressHUD.create(SettingsFinanceActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity getFinanceDetails API call");
                }
                ApiInterface financeDetailsApi = RetrofitClient.getClient().create(ApiInterface.class);
                // The login token saved in preferences is passed unchanged; enqueue returns at
                // once and Retrofit delivers the result to financeDetailsResponse on the main
                // thread.
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                Call<FinanceDetailsResp> financeDetailsCall = financeDetailsApi.getFinanceDetails(token);
                financeDetailsCall.enqueue(financeDetailsResponse);
            } else {
                Utils.getSnackBar(SettingsFinanceActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity Exception Error:" + e.getMessage());
            }
        }
    }

    //finance details data get and set view
    private Callback<FinanceDetailsResp> financeDetailsResponse = new Callback<FinanceDetailsResp>() {
        @Override
        public void onResponse(Call<FinanceDetailsResp> call, Response<FinanceDetailsResp> response) {
            try {
                // Dismissed before any branch so the HUD closes on every delivered response,
                // whatever its status.
                kProgressHUD.dismiss();
                // A 2xx body with success and details fills the labels; success without details,
                // or a refused request, shows the server's message; any other status shows the
                // generic oops text.
                if (response.isSuccessful()) {
                    FinanceDetailsResp financeDetailsResp = response.body();
                    if (financeDetailsResp.getSuccess()) {
                        if (financeDetailsResp.getFinanceDetails() != null) {
                            FinanceDetails mFinanceDetails = financeDetailsResp.getFinanceDetails();
                            if (mFinanceDetails != null) {
                                //get and set finance details
                                setFinanceDetails(mFinanceDetails);
                            }
                        } else {
                            Utils.getSnackBar(SettingsFinanceActivity.this, financeDetailsResp.getMessage()).show();
                        }
                    } else {
                        Utils.getSnackBar(SettingsFinanceActivity.this, financeDetailsResp.getMessage()).show();
                    }
                    // The success flag is logged after the branches, so it records the server's
                    // verdict even when a message snack bar was shown.
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity getFinanceDetails API call resp success:" + financeDetailsResp.getSuccess());
                    }
                } else {
                    Utils.getSnackBar(SettingsFinanceActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                // Any exception while handling the response is printed and, with logging on,
                // appended with its message; no snack bar is shown for it.
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity Exception Error:" + e.getMessage());
                }
            }
        }

        // Called when no HTTP response arrives or the body cannot be converted; it shows the
        // generic request-failed snack bar.
        @Override
        public void onFailure(Call<FinanceDetailsResp> call, Throwable t) {
            t.printStackTrace();
            Utils.getSnackBar(SettingsFinanceActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    //get and set finance details
    private void setFinanceDetails(FinanceDetails mFinanceDetails) {
        try {

            String connectedUser = mFinanceDetails.getConnected_user();
            // Shows None whenever Utils.isNotEmpty rejects the connected user, for example an
            // empty string.
            tvNameStripeAccountUser.setText(Utils.isNotEmpty(connectedUser) ? connectedUser : "None");

            // Without a card object the current-card label is not touched and keeps whatever text
            // it already had.
            if (mFinanceDetails.getFinanceCard() != null) {

                String last4No = mFinanceDetails.getFinanceCard().getLast4();

                String expireMonth = mFinanceDetails.getFinanceCard().getExp_month();
                String expireYear = mFinanceDetails.getFinanceCard().getExp_year();

                // Parts are joined exactly as returned, with no padding: last4 "1234" gives
                // "Current card on file: ****1234 Expires " followed by month, a slash and year as
                // sent.
                tvCurrentCardDisplay.setText("Current card on file: ****" + last4No + " Expires " + expireMonth + "/" + expireYear);
            }

            // The fee value is inserted as returned by getV2md_fee, with no formatting or currency
            // symbol added here.
            tvV2mdServiceFee.setText("This credit card will be used to pay the " + mFinanceDetails.getV2md_fee() + " Service Fees for every completed video call should you choose not to charge your patients.");
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity Exception Error:" + e.getMessage());
            }
        }
    }

    //btn back click
    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        // Closes the screen without setting a result, returning to whatever activity opened it.
        finish();
    }

    //btn connect stripe click
    @OnClick(R.id.btnConnectStripe)
    public void OnClickConnectStripe() {
        try {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity OnClick Connect Stripe");
            }
            // DocumentViewActivity receives the page address in docUrl and a title in docTitle; it
            // is started for a result so onActivityResult can refresh the details once it returns
            // RESULT_OK.
            Intent i = new Intent(SettingsFinanceActivity.this, DocumentViewActivity.class);
            i.putExtra("docUrl", "https://connect.stripe.com/oauth/authorize?response_type=code&client_id=" + "YOUR_STRIPE_CLIENT_ID" + "&scope=read_write&state=317&redirect_uri=https://portal.example/private/healthcare-org/settings/stripe-redirect-reqvisit#");
            i.putExtra("docTitle", "Connect Stripe");
            startActivityForResult(i, RESULT_WEBVIEW_ACTIVITY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //btn save changes click
    @OnClick(R.id.btnSaveChanges)
    public void OnClickSaveChanges() {
        try {
            // Spaces are stripped so a formatted number such as "1234 5678" becomes "12345678" in
            // the token request.
            String cardNo = etCCardNumber.getText().toString().replace(" ", "");

            String expireDateAndYear = etExpiryDate.getText().toString().trim();
            Debug.e("call", "expiryDate:" + expireDateAndYear);

            String cvvNo = etCvv.getText().toString().trim();


            // Checks run in order and stop at the first failure, showing one snack bar: the card
            // number only has to be non-empty, the expiry needs at least seven characters, which
            // fits MM/YYYY but rejects MM/YY, and the CVV needs at least three.
            if (cardNo.length() == 0) {
                Utils.getSnackBar(SettingsFinanceActivity.this, getString(R.string.error_msg_valid_cardno)).show();
            } else if (expireDateAndYear.length() == 0 || expireDateAndYear.length() < 7) {
                Utils.getSnackBar(SettingsFinanceActivity.this, getString(R.string.error_msg_expiration_date)).show();
            } else if (cvvNo.length() == 0 || cvvNo.length() < 3) {
                Utils.getSnackBar(SettingsFinanceActivity.this, getString(R.string.error_msg_cvvno)).show();
            } else {

                // Splitting "MM/YYYY" gives ["MM", "YYYY"]; part 0 is the month and part 1 the
                // year, and text after a second slash is ignored. Text with no slash makes get(1)
                // throw, which the outer catch only logs, so the user sees no message.
                List<String> financeExpireData = Arrays.asList(expireDateAndYear.split("/"));
                String month = financeExpireData.get(0);
                String year = financeExpireData.get(1);

                Debug.e("call", "month:" + month);
                Debug.e("call", "year:" + year);

                //create api url
                String postPaymentURL = "https://api.stripe.com/v1/" + "tokens?card[number]=" + cardNo + "&card[cvc]=" +
                        cvvNo + "&card[exp_month]=" + month + "&card[exp_year]=" + year + "&key=YOUR_STRIPE_PUBLISHABLE_KEY";


                // Connectivity is checked only after validation, so input errors are reported even
                // when offline.
                if (Utils.isNetworkAvailable(SettingsFinanceActivity.this)) {
                    kProgressHUD = KProgressHUD.create(SettingsFinanceActivity.this)
                            .setCancellable(true)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.show();
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity OnClick save changes finance Payment API call");
                    }
                    ApiInterface financeApi = RetrofitClient.getClient().create(ApiInterface.class);
                    Call<FinancePaymentResp> financePaymentCall = financeApi.financePaymentApiData(postPaymentURL);
                    financePaymentCall.enqueue(financePaymentDataResponse);

                } else {
                    Utils.getSnackBar(SettingsFinanceActivity.this, getString(R.string.error_internet)).show();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Handles the Stripe token reply: a 2xx body passes its id on to saveFinancePaymentToken, and
     * an error reply is read as JSON whose "error" object carries the "message" shown to the user.
     */
    private Callback<FinancePaymentResp> financePaymentDataResponse = new Callback<FinancePaymentResp>() {
        @Override
        public void onResponse(Call<FinancePaymentResp> call, Response<FinancePaymentResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    FinancePaymentResp mFinancePaymentResp = response.body();
                    // A null body ends the flow here with the HUD already dismissed and nothing
                    // shown.
                    if (mFinancePaymentResp != null) {
                        //send request for finance added token
                        saveFinancePaymentToken(mFinancePaymentResp.getId());
                    }
                } else {
                    // errorBody().string() consumes the body, so it is read once into the
                    // JSONObject; a body that is not JSON, or has no "error" object, throws into
                    // the catch and no snack bar appears.
                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                    JSONObject obj = (JSONObject) jsonObject.get("error");
                    Debug.e("call", "==" + obj.get("message"));
                    // Concatenating with an empty string turns the message object into text, so a
                    // non-string value still displays.
                    Utils.getSnackBar(SettingsFinanceActivity.this, "" + obj.get("message")).show();
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity OnClick save changes finance Payment API call resp error:" + obj.get("message"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity Exception Error:" + e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<FinancePaymentResp> call, Throwable t) {
            t.printStackTrace();
            Utils.getSnackBar(SettingsFinanceActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    //send request for finance added token
    private void saveFinancePaymentToken(String id) {
        try {
            // Runs right after the Stripe callback has dismissed its HUD, so a new one is created
            // for this backend request.
            if (Utils.isNetworkAvailable(SettingsFinanceActivity.this)) {
                kProgressHUD = KProgressHUD.create(SettingsFinanceActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity OnClick saveFinancePaymentToken API call");
                }
                // The request body is a JSON object holding only stripe_token set to the Stripe
                // reply's id, sent with the same login token as the details request.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("stripe_token", id);

                //call api and notify data
                ApiInterface saveFinanceTokenAPI = RetrofitClient.getClient().create(ApiInterface.class);
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                Call<CommonResp> saveFinanceTokenCall = saveFinanceTokenAPI.saveFinanceTokenApiData(token, jsonObject);
                saveFinanceTokenCall.enqueue(saveFinanceTokenResponse);
            } else {
                Utils.getSnackBar(SettingsFinanceActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * On a successful save the details are fetched again so the current-card label reflects the
     * new card; both success and refusal show the server's message, and a non-2xx status shows the
     * generic oops text.
     */
    private Callback<CommonResp> saveFinanceTokenResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp mCommonResp = response.body();
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity OnClick saveFinancePaymentToken API call resp success:" + mCommonResp.getSuccess());
                    }
                    if (mCommonResp != null && mCommonResp.getSuccess()) {
                        //call finance details api
                        getFinanceDetails();
                        // The snack bar appears after the reload is enqueued, while the new HUD
                        // from getFinanceDetails is showing.
                        Utils.getSnackBar(SettingsFinanceActivity.this, mCommonResp.getMessage()).show();
                    } else {
                        Utils.getSnackBar(SettingsFinanceActivity.this, mCommonResp.getMessage()).show();
                    }
                } else {
                    Utils.getSnackBar(SettingsFinanceActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsFinanceActivity Exception Error:" + e.getMessage());
                }
            }
        }

        // As with the other callbacks, a transport failure shows the generic request-failed
        // message and nothing is retried.
        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            t.printStackTrace();
            Utils.getSnackBar(SettingsFinanceActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    //for refresh data on coming from stripe page
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled return from the Stripe page, or a result for any
        // other request code, leaves the screen unchanged.
        if (resultCode == RESULT_OK && requestCode == RESULT_WEBVIEW_ACTIVITY) {
            try {
                //call finance details api
                getFinanceDetails();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
