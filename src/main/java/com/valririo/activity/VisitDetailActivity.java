/*
 * Shows the details of one visit (patient, time, documents, notes, memo and providers) in one of
 * three modes picked by intent extras: an upcoming visit, a past visit, or a visit request when
 * neither flag is set. onCreate reads the mode and its serialized extra, copies the keys it needs
 * into fields and sets which actions are visible. It then asks the server for the details, and
 * setVisitDetailInfo fills the views from the reply. Click handlers use those same key fields for
 * later calls: notify ready, save memo, add providers, delete visit, reschedule, dial and chat.
 * Saving providers reloads the details. Deleting a visit, or a reschedule that returns RESULT_OK,
 * sets RESULT_OK and closes this screen.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.valririo.R;
import com.valririo.adapter.DoctorListAdapter;
import com.valririo.adapter.DocumentListAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.resp.GetDoctorInfo;
import com.valririo.resp.PastVisitData;
import com.valririo.resp.PatientInfo;
import com.valririo.resp.RequestVisitData;
import com.valririo.resp.VisitDetailData;
import com.valririo.resp.VisitDetailResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every request in this screen follows the same steps: check the network, show a new progress HUD,
 * log if logging is on, then enqueue a Retrofit call whose callback dismisses the HUD and shows a
 * snackbar.
 */
public class VisitDetailActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivProfilePic)
    ImageView ivProfilePic;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivCall)
    ImageView ivCall;
    @BindView(R.id.ivChat)
    ImageView ivChat;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvVisitTime)
    TextView tvVisitTime;
    @BindView(R.id.lvDocuments)
    ListView lvDocuments;
    @BindView(R.id.tvNoDocumentError)
    TextView tvNoDocumentError;
    @BindView(R.id.tvPatientNotes)
    TextView tvPatientNotes;
    @BindView(R.id.tvProviderNotes)
    TextView tvProviderNotes;
    @BindView(R.id.etMemoTxt)
    EditText etMemoTxt;
    @BindView(R.id.btnSaveMemo)
    Button btnSaveMemo;
    @BindView(R.id.lvProviders)
    ListView lvProviders;
    @BindView(R.id.tvNoProviderError)
    TextView tvNoProviderError;
    @BindView(R.id.tvAddProvider)
    TextView tvAddProvider;
    @BindView(R.id.tvNoDeviceError)
    TextView tvNoDeviceError;
    @BindView(R.id.tvIMReady)
    TextView tvIMReady;
    @BindView(R.id.tvCloseVisit)
    TextView tvCloseVisit;
    @BindView(R.id.tvReschedule)
    TextView tvReschedule;
    @BindView(R.id.tvLblVisitTime)
    TextView tvLblVisitTime;
    @BindView(R.id.llProviderContainer)
    LinearLayout llProviderContainer;

    /**
     * Builds the yes/no confirmation dialogs used by the close-visit and call actions.
     */
    AlertMessages messages;
    /**
     * Shared by every request. Each request start puts a new HUD here, and each callback dismisses
     * whatever HUD this field holds when the reply arrives.
     */
    KProgressHUD kProgressHUD;
    /**
     * Stays null until the first successful details reply reaches setVisitDetailInfo. Reschedule,
     * add provider and the selection count all read selections from it, so they depend on the
     * details having loaded.
     */
    DoctorListAdapter adptDoctor;

    /**
     * Set from the intent extra of the same name. When both this flag and isFromPastVisit are
     * false, the screen is in visit-request mode.
     */
    boolean isFromUpComing;
    /**
     * Past-visit mode. It hides reschedule, add provider and close, and it is also passed to
     * DoctorListAdapter.
     */
    boolean isFromPastVisit;

    /**
     * Taken from the upcoming or past extra. It is passed to RescheduleActivity and used as the
     * chat uuid in both of those modes.
     */
    String attendeesCode;
    /**
     * In upcoming mode this comes from PatientInfo.getProviderCode; in past mode it comes from
     * PastVisitData.getCode. It keys the detail fetch, notify-ready, memo save, provider save,
     * upcoming delete and reschedule.
     */
    String providerCode;
    /**
     * Filled from the details reply, and an empty string when the reply has no phone. The dial
     * action only opens the dialer when this is not empty.
     */
    String phoneNumber;
    /**
     * Request code for RescheduleActivity, matched again in onActivityResult.
     */
    static final int RESULT_RESCHEDULE = 3333;

    /**
     * The unformatted schedule string from the server. It is only set in upcoming and past modes,
     * and is handed to RescheduleActivity as is.
     */
    String visitDateTimeServer;
    /**
     * Compared, ignoring case, with Constants.VISIT_STATUS to decide memo editing, action
     * visibility and which selected providers are locked.
     */
    String visitStatus;
    PatientInfo patientInfo;
    PastVisitData pastVisitData;
    RequestVisitData requestVisitData;
    /**
     * The request id in visit-request mode. It keys the request detail fetch, the request delete
     * and the chat uuid.
     */
    String visitReqUuid;

    /**
     * Wraps the base context with ViewPump so that view inflation for this activity goes through
     * ViewPump's interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // ButterKnife.bind must run after setContentView, because the @BindView fields are
            // looked up in the inflated layout.
            setContentView(R.layout.activity_visit_detail);

            ButterKnife.bind(this);

            messages = new AlertMessages(this);

            // A missing extra defaults to false, so an intent without either flag opens request
            // mode.
            isFromUpComing = getIntent().getBooleanExtra("isFromUpComing", false);
            isFromPastVisit = getIntent().getBooleanExtra("isFromPastVisit", false);
            Debug.e("call", "isFromUpComing:" + isFromUpComing + " || isFromPastVisit:" + isFromPastVisit);

            tvIMReady.setVisibility(View.GONE);

            if (isFromUpComing) {

                tvLblVisitTime.setText("visit time");

                // The upcoming caller passes the visit as a serializable PatientInfo. Attendee
                // code, provider code and status are copied out so later handlers do not need the
                // object.
                patientInfo = (PatientInfo) getIntent().getSerializableExtra("patientInfo");
                if (patientInfo != null) {
                    attendeesCode = patientInfo.getAttendeesCode();
                    providerCode = patientInfo.getProviderCode();
                    visitStatus = patientInfo.getStatus();
                }

                // When the status matches VISIT_STATUS, close is made INVISIBLE (it keeps its
                // layout space), reschedule is removed, and the memo button turns blue.
                // OnClickSaveMemo only sends in this same state. Any other status shows close and
                // reschedule and makes the memo button black.
                if (visitStatus.equalsIgnoreCase(Constants.VISIT_STATUS)) {
                    tvCloseVisit.setVisibility(View.INVISIBLE);
                    tvReschedule.setVisibility(View.GONE);
                    btnSaveMemo.setBackgroundResource(R.drawable.bg_rounded_corner_blue);
                } else {
                    tvCloseVisit.setVisibility(View.VISIBLE);
                    tvReschedule.setVisibility(View.VISIBLE);
                    btnSaveMemo.setBackgroundResource(R.drawable.bg_rounded_corner_black);
                }

            } else if (isFromPastVisit) {

                // Past visits cannot be rescheduled, given more providers or closed. Close uses
                // INVISIBLE rather than GONE, so the row layout keeps its spacing.
                tvReschedule.setVisibility(View.GONE);
                tvAddProvider.setVisibility(View.GONE);
                tvCloseVisit.setVisibility(View.INVISIBLE);

                tvLblVisitTime.setText("visit time");

                // In this mode the provider code comes from the past-visit object's getCode, not
                // from a separate provider field.
                pastVisitData = (PastVisitData) getIntent().getSerializableExtra("pastVisitData");
                if (pastVisitData != null) {
                    attendeesCode = pastVisitData.getAttendeesCode();
                    providerCode = pastVisitData.getCode();
                    visitStatus = pastVisitData.getStatus();

                    Debug.e("call", "isFromPastVisit providerCode:" + providerCode);
                }
            } else {

                // Request mode shows a preferred start-to-end range instead of a single scheduled
                // time. Its provider section and reschedule action are hidden, and close stays
                // visible.
                tvLblVisitTime.setText("Preferred time");

                requestVisitData = (RequestVisitData) getIntent().getSerializableExtra("requestVisitData");
                if (requestVisitData != null) {
                    visitReqUuid = requestVisitData.getVisitReqUuid();
                }

                tvReschedule.setVisibility(View.GONE);
                llProviderContainer.setVisibility(View.GONE);
            }

            // Appends to the shared static log list only when the saved-logs preference equals 1.
            // The same guard repeats around every log line in this class.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                        "VisitDetailActivity open isFromUpComing:" + isFromUpComing + " isFromPastVisit:" + isFromPastVisit);
            }

            // initView runs before the fetch, so the memo scroll handling and the analytics screen
            // view do not wait for the network.
            initView();
            getVisitDetailsData();

        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity" + " Exception Error:" + e.getMessage());
            }
        }
    }

    private void initView() {
        try {

            // Lets the multi-line memo field scroll inside a scrolling parent. While the memo has
            // focus, the parent is told not to intercept touches. An ACTION_SCROLL event hands
            // interception back and is consumed. Every other event returns false, so the EditText
            // still handles it normally.
            etMemoTxt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (etMemoTxt.hasFocus()) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_SCROLL:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return true;
                        }
                    }
                    return false;
                }
            });

            // Turns automatic activity tracking off and sends one manual screen view, with the
            // page set from a string resource and the title built from the app name plus
            // Constants.ANALYTICS_APP.
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_visit_detail));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity" + " Exception Error:" + e.getMessage());
            }
        }
    }

    //region Api Call
    private void getVisitDetailsData() {
        // Loads the visit details. It runs once from onCreate and again after providers are saved
        // successfully. Without a network it only shows a snackbar and shows no HUD.
        try {
            if (Utils.isNetworkAvailable(this)) {
                // The HUD can be cancelled, so the user can dismiss it while the call is still
                // running. The callback will still dismiss the field's current HUD later.
                kProgressHUD = KProgressHUD.create(VisitDetailActivity.this).setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                            "VisitDetailActivity getVisitDetailsData API call");
                }

                final String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                final Call<VisitDetailResp> call;
                // Upcoming and past visits are both fetched through the upcoming-visit endpoint,
                // keyed by providerCode. Request mode uses the request endpoint, keyed by
                // visitReqUuid.
                if (isFromUpComing) {
                    call = RetrofitClient.getClient().create(ApiInterface.class).getVisitDetailUpcomingApiData(token, providerCode);
                }else if (isFromPastVisit) {
                    call = RetrofitClient.getClient().create(ApiInterface.class).getVisitDetailUpcomingApiData(token, providerCode);
                } else {
                    call = RetrofitClient.getClient().create(ApiInterface.class).getVisitDetailRequestApiData(token, visitReqUuid);
                }
                // enqueue runs the call asynchronously. On Android, Retrofit delivers the callback
                // on the main thread, so the callback can update views directly.
                call.enqueue(getVisitDetailsDataResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity" + " Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Handles the details reply. An HTTP error shows a generic message, and a transport failure
     * shows the request-failed message.
     */
    private Callback<VisitDetailResp> getVisitDetailsDataResponse = new Callback<VisitDetailResp>() {
        @Override
        public void onResponse(Call<VisitDetailResp> call, Response<VisitDetailResp> response) {
            try {
                // The HUD is dismissed before any branching, so it hides whatever the outcome of a
                // delivered reply.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    VisitDetailResp respModel = response.body();
                    // The views are filled only when the body reports success and carries data. A
                    // success without data leaves the screen as it is.
                    if (respModel != null && respModel.getSuccess()) {
                        if (respModel.getData() != null) {
                            setVisitDetailInfo(respModel.getData());
                        }
                    } else {
                        Utils.getSnackBar(VisitDetailActivity.this, respModel.getMessage()).show();
                    }

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                                "VisitDetailActivity" + " getVisitDetailsData API call resp success:" + respModel.getSuccess());
                    }
                } else {
                    Utils.getSnackBar(VisitDetailActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity" + " Exception Error:" + e.getMessage());
                }
            }
        }

        // Called for network or conversion failures, where there is no HTTP reply to read.
        @Override
        public void onFailure(Call<VisitDetailResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(VisitDetailActivity.this, getString(R.string.error_request_failed)).show();
        }
    };
    //endregion

    private void setVisitDetailInfo(final VisitDetailData visitDetailData) {
        // Fills every section from one details reply. It builds new document and provider adapters
        // each time, so a reload after saving providers replaces the rows instead of adding to
        // them.
        try {
            // A translucent gray color is used as both placeholder and error image, so a missing
            // picture shows a plain gray area.
            Picasso.get()
                    .load(visitDetailData.getPatientProfilePicture())
                    .error(R.color.txt_gray_tran_20)
                    .placeholder(R.color.txt_gray_tran_20)
                    .into(ivProfilePic);

            // Empty or missing text fields display as an empty string instead of a null value.
            tvName.setText(Utils.isNotEmpty(visitDetailData.getPatientName()) ? visitDetailData.getPatientName() : "");
            tvEmail.setText(Utils.isNotEmpty(visitDetailData.getEmail()) ? visitDetailData.getEmail() : "");
            tvPhone.setText(Utils.isNotEmpty(visitDetailData.getPatientPhone()) ? visitDetailData.getPatientPhone() : "");
            phoneNumber = Utils.isNotEmpty(visitDetailData.getPatientPhone()) ? visitDetailData.getPatientPhone() : "";

            // Upcoming and past modes format the single scheduled time with the upcoming display
            // format, and keep the raw string for rescheduling.
            if (isFromUpComing) {
                visitDateTimeServer = Utils.isNotEmpty(visitDetailData.getVisitScheduledOn()) ? visitDetailData.getVisitScheduledOn() : "";
                tvVisitTime.setText(Utils.isNotEmpty(visitDateTimeServer) ? Utils.getVisitUpcomingDisplayDateFormat(visitDateTimeServer) : "");

                if (visitDetailData.getIsGroupCall() != null) {
                    tvIMReady.setVisibility(visitDetailData.getIsGroupCall() == 1 ? View.GONE : View.VISIBLE);
                }
            } else if (isFromPastVisit) {
                visitDateTimeServer = Utils.isNotEmpty(visitDetailData.getVisitScheduledOn()) ? visitDetailData.getVisitScheduledOn() : "";
                tvVisitTime.setText(Utils.isNotEmpty(visitDateTimeServer) ? Utils.getVisitUpcomingDisplayDateFormat(visitDateTimeServer) : "");

            } else {
                // Request mode needs both the first start and the first end time. If either one is
                // empty, the time text is blank rather than half a range.
                tvVisitTime.setText(Utils.isNotEmpty(visitDetailData.getStartTime1()) && Utils.isNotEmpty(visitDetailData.getEndTime1()) ? Utils.getVisitRequestDisplayDateFormat(visitDetailData.getStartTime1(),
                        visitDetailData.getEndTime1()) : "");
            }

            final DocumentListAdapter documentListAdapter = new DocumentListAdapter(this);

            lvDocuments.setAdapter(documentListAdapter);
            // The height helper runs once on the empty list and again after rows are added, since
            // the list content has changed by then.
            Utils.setListViewHeightBasedOnItems(lvDocuments);

            // A null or empty file list shows the no-documents message and hides the list.
            // Otherwise the list is shown and filled.
            if (visitDetailData.getFiles() != null && visitDetailData.getFiles().size() > 0) {
                tvNoDocumentError.setVisibility(View.GONE);
                lvDocuments.setVisibility(View.VISIBLE);
                documentListAdapter.addAll(visitDetailData.getFiles());
                documentListAdapter.notifyDataSetChanged();
                Utils.setListViewHeightBasedOnItems(lvDocuments);
            } else {
                tvNoDocumentError.setVisibility(View.VISIBLE);
                lvDocuments.setVisibility(View.GONE);
            }

            // Empty patient or provider notes display as "-". An empty memo leaves the edit field
            // blank so the user can type into it.
            tvPatientNotes.setText(Utils.isNotEmpty(visitDetailData.getPatientNotes()) ? visitDetailData.getPatientNotes() : "-");
            tvProviderNotes.setText(Utils.isNotEmpty(visitDetailData.getAdditionalInfo()) ? visitDetailData.getAdditionalInfo() : "-");
            etMemoTxt.setText(Utils.isNotEmpty(visitDetailData.getProviderMemo()) ? visitDetailData.getProviderMemo() : "");

            // The provider adapter gets the visit status and the past-visit flag, so it can change
            // how rows behave for each case.
            adptDoctor = new DoctorListAdapter(this, true, visitStatus, isFromPastVisit);
            lvProviders.setAdapter(adptDoctor);
            Utils.setListViewHeightBasedOnItems(lvProviders);

            if (visitDetailData.getAllProviders() != null && visitDetailData.getAllProviders().size() > 0) {
                tvNoProviderError.setVisibility(View.GONE);
                lvProviders.setVisibility(View.VISIBLE);
                // Only when the status matches VISIT_STATUS, providers already selected are
                // flagged isPrNotSelectable before being added. For example, if A is selected and
                // B is not, only A gets the flag.
                if (visitStatus.equalsIgnoreCase(Constants.VISIT_STATUS)) {
                    for (GetDoctorInfo allProvider : visitDetailData.getAllProviders()) {
                        if (allProvider.getIsselected()) {
                            allProvider.isPrNotSelectable = true;
                        }
                    }
                }
                adptDoctor.addAll(visitDetailData.getAllProviders());
                adptDoctor.notifyDataSetChanged();
                Utils.setListViewHeightBasedOnItems(lvProviders);
            } else {
                tvNoProviderError.setVisibility(View.VISIBLE);
                lvProviders.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity" + " Exception Error:" + e.getMessage());
            }
        }
    }

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }

    /**
     * Sends the notify-ready call keyed by providerCode. The button is only visible in upcoming
     * mode for a visit that is not a group call.
     */
    @OnClick(R.id.tvIMReady)
    public void OnClickIMReady() {
        try {
            if (Utils.isNetworkAvailable(this)) {
                kProgressHUD = KProgressHUD.create(VisitDetailActivity.this).setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                            "VisitDetailActivity Notify Provider Ready API call");
                }

                final String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                final Call<CommonResp> call = RetrofitClient.getClient().create(ApiInterface.class).notifyProviderReadyApiData(token, providerCode);

                call.enqueue(notifyProviderReadyDataResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity" + " Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Shows the server's message whether the body reports success or not. Exceptions here are
     * printed but not added to the saved logs.
     */
    private Callback<CommonResp> notifyProviderReadyDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp respModel = response.body();
                    if (respModel != null && respModel.getSuccess()) {
                        Utils.getSnackBar(VisitDetailActivity.this, respModel.getMessage()).show();
                    } else {
                        Utils.getSnackBar(VisitDetailActivity.this, respModel.getMessage()).show();
                    }

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                                "VisitDetailActivity Notify Provider Ready API call resp success:" + respModel.getSuccess());
                    }
                } else {
                    Utils.getSnackBar(VisitDetailActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(VisitDetailActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @OnClick(R.id.btnSaveMemo)
    public void OnClickSaveMemo() {
        try {
            if (isFromUpComing && visitStatus.equalsIgnoreCase(Constants.VISIT_STATUS)) {
                // The text is trimmed first, so a memo of only spaces such as "   " becomes empty
                // and shows the memo error instead of being sent.
                String memoTxt = etMemoTxt.getText().toString().trim();
                if (Utils.isNotEmpty(memoTxt)) {
                    saveMemoAPICall(memoTxt);
                } else {
                    Utils.getSnackBar(this, getString(R.string.visit_detail_error_memo)).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity" + " Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Posts the memo as a JSON body. Without a network it only shows a snackbar.
     */
    private void saveMemoAPICall(String memoTxt) {
        try {
            if (Utils.isNetworkAvailable(this)) {
                kProgressHUD = KProgressHUD.create(VisitDetailActivity.this).setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                            "VisitDetailActivity save memo API call");
                }

                JsonObject saveMemoJSONObj = new JsonObject();
                // The body looks like {"code": providerCode, "memo": text} for an upcoming visit.
                // In any other mode the code is the request id.
                saveMemoJSONObj.addProperty("code", isFromUpComing ? providerCode : visitReqUuid);
                saveMemoJSONObj.addProperty("memo", memoTxt);

                final String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                final Call<CommonResp> call = RetrofitClient.getClient().create(ApiInterface.class).saveMemoVisitDetailApiData(token, saveMemoJSONObj);
                call.enqueue(saveMemoVisitDetailDataResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity" + " Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Shows the server's message on both success and failure bodies. It does not reload the
     * details, so the field keeps the typed text.
     */
    private Callback<CommonResp> saveMemoVisitDetailDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp respModel = response.body();
                    if (respModel != null && respModel.getSuccess()) {
                        Utils.getSnackBar(VisitDetailActivity.this, respModel.getMessage()).show();
                    } else {
                        Utils.getSnackBar(VisitDetailActivity.this, respModel.getMessage()).show();
                    }

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                                "VisitDetailActivity save memo API call resp success:" + respModel.getSuccess());
                    }
                } else {
                    Utils.getSnackBar(VisitDetailActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(VisitDetailActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @OnClick(R.id.tvReschedule)
    public void OnClickReschedule() {
        try {
            boolean isCheckConflictAPICall = false;
            if (checkNextDoctorSelectionAvailability() == 1) {
                isCheckConflictAPICall = true;
            }

            Debug.e("call", "isCheckConflictAPICall:" + isCheckConflictAPICall);

            String doctorName = "";
            String memberId = "";
            // Walks the rows in adapter order and stops at the first selected provider. That
            // provider's member id and name are the ones passed on.
            for (int i = 0; i < adptDoctor.getCount(); i++) {
                if (adptDoctor.getItem(i).getIsselected()) {
                    memberId = adptDoctor.getItem(i).getMemberId();
                    doctorName = adptDoctor.getItem(i).getName();
                    break;
                }
            }

            // When no provider is selected (memberId empty) or providerCode is empty, the click
            // does nothing.
            if (Utils.isNotEmpty(memberId) && Utils.isNotEmpty(providerCode)) {
                Intent intent = new Intent(VisitDetailActivity.this, RescheduleActivity.class);
                intent.putExtra("attendeesCode", attendeesCode);
                intent.putExtra("providerCode", providerCode);
                intent.putExtra("patientName", tvName.getText().toString().trim());
                intent.putExtra("memberId", memberId);
                intent.putExtra("doctorName", doctorName);
                intent.putExtra("visitDateTimeServer", visitDateTimeServer);
                intent.putExtra("isCheckConflictAPICall", isCheckConflictAPICall);
                // Started for a result, so a successful reschedule can close this screen too,
                // through onActivityResult.
                startActivityForResult(intent, RESULT_RESCHEDULE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity" + " Exception Error:" + e.getMessage());
            }
        }
    }

    @OnClick(R.id.tvAddProvider)
    public void OnClickAddProvider() {
        try {
            saveNewProviderCallAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers the member ids of every selected provider into a JSON array in adapter order, then
     * posts them with providerCode. The selection check happens before the network check.
     */
    private void saveNewProviderCallAPI() {
        try {

            JsonArray memberID_arr = new JsonArray();
            for (int i = 0; i < adptDoctor.getCount(); i++) {
                if (adptDoctor.getItem(i).getIsselected()) {
                    memberID_arr.add(adptDoctor.getItem(i).getMemberId());
                }
            }

            Debug.e("Call", "MemberID arr 1: " + memberID_arr.toString());

            // With nothing selected, the user is told to pick a provider and no request is made.
            if (memberID_arr.size() == 0) {
                Utils.getSnackBar(this, "Please select at least one provider from the list").show();
            } else if (Utils.isNetworkAvailable(this)) {
                kProgressHUD = KProgressHUD.create(VisitDetailActivity.this).setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                            "VisitDetailActivity Save Provider API call");
                }

                JsonObject saveProviderObj = new JsonObject();
                // The body looks like {"relIds": ["id1","id2"], "code": providerCode}, with one
                // array entry for each selected row.
                saveProviderObj.add("relIds", memberID_arr);
                saveProviderObj.addProperty("code", providerCode);

                final String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                final Call<CommonResp> call = RetrofitClient.getClient().create(ApiInterface.class).saveNewProvidersApiData(token, saveProviderObj);
                call.enqueue(saveNewProviderDataResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity" + " Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * On success it marks the result OK for the caller and reloads the details, which rebuilds the
     * provider list from the server's new state.
     */
    private Callback<CommonResp> saveNewProviderDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp respModel = response.body();

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                                "VisitDetailActivity Save Provider API call resp success:" + respModel.getSuccess());
                    }

                    if (respModel != null && respModel.getSuccess()) {
                        // Setting RESULT_OK here does not close the screen. It only tells the
                        // caller that data changed once this activity finishes.
                        setResult(RESULT_OK);
                        getVisitDetailsData();
                        Utils.getSnackBar(VisitDetailActivity.this, respModel.getMessage()).show();
                    } else {
                        Utils.getSnackBar(VisitDetailActivity.this, respModel.getMessage()).show();
                    }
                } else {
                    Utils.getSnackBar(VisitDetailActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity" + " Exception Error:" + e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(VisitDetailActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @OnClick(R.id.tvCloseVisit)
    public void OnClickCloseVisit() {
        try {
            messages.showCustomMessageYesNo(getString(R.string.message), getString(R.string.visit_detail_ask_delete_visit), dialogYesNoListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    DialogInterface.OnClickListener dialogYesNoListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    deleteVisitCallAPI();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Deletes the visit. Upcoming mode uses the upcoming endpoint with providerCode, and any other
     * mode uses the request endpoint with visitReqUuid.
     */
    private void deleteVisitCallAPI() {
        try {
            if (Utils.isNetworkAvailable(this)) {
                kProgressHUD = KProgressHUD.create(VisitDetailActivity.this).setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                            "VisitDetailActivity delete visit API call");
                }

                final String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                final Call<CommonResp> call;

                if (isFromUpComing) {
                    call = RetrofitClient.getClient().create(ApiInterface.class).deleteVisitUpcomingApiData(token, providerCode);
                } else {
                    call = RetrofitClient.getClient().create(ApiInterface.class).deleteVisitRequestApiData(token, visitReqUuid);
                }
                call.enqueue(deleteVisitDataResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity" + " Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * On success it sets RESULT_OK and finishes, returning to the caller. A failure body keeps the
     * screen open and shows the server's message.
     */
    private Callback<CommonResp> deleteVisitDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp respModel = response.body();

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                                "VisitDetailActivity delete visit API call resp call:" + respModel.getSuccess());
                    }

                    if (respModel != null && respModel.getSuccess()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Utils.getSnackBar(VisitDetailActivity.this, respModel.getMessage()).show();
                    }
                } else {
                    Utils.getSnackBar(VisitDetailActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity" + " Exception Error:" + e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(VisitDetailActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @OnClick(R.id.ivCall)
    public void OnClickCall() {
        try {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                        "VisitDetailActivity click on call button");
            }
            messages.showCustomMessageYesNo(
                    getString(R.string.alert_msg_title_alert),
                    getString(R.string.alert_msg_continue_call),
                    dialogCallYesNoListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    DialogInterface.OnClickListener dialogCallYesNoListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    if (Utils.isNotEmpty(phoneNumber)) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call. An empty phoneNumber only closes the dialog.
                        Intent in = new Intent(Intent.ACTION_DIAL);
                        in.setData(Uri.parse("tel:" + phoneNumber));
                        startActivity(in);
                    }
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @OnClick(R.id.ivChat)
    public void OnClickChat() {
        try {

            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                        "VisitDetailActivity click on chat button");
            }

            Intent intentChat = new Intent(VisitDetailActivity.this, ChatMessagesActivity.class);
            intentChat.putExtra("isFromVisitDetail", true);

            if (isFromPastVisit) {
                intentChat.putExtra("uuid", attendeesCode);
                intentChat.putExtra("requestType", Constants.REQUEST_APPOINTMENT);
            }else {
                final String uuid = isFromUpComing ? attendeesCode : visitReqUuid;
                final String requestType = isFromUpComing ? Constants.REQUEST_APPOINTMENT : Constants.REQUEST_VISIT_REQUEST;
                intentChat.putExtra("uuid", uuid);
                intentChat.putExtra("requestType", requestType);
            }

            startActivity(intentChat);
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity" + " Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Counts the selected rows in the provider adapter. If the loop throws, the count reached so
     * far is returned. The reschedule action compares the result with 1.
     */
    public int checkNextDoctorSelectionAvailability() {
        int isSelected_doctor = 0;
        try {
            for (int i = 0; i < adptDoctor.getCount(); i++) {
                if (adptDoctor.getItem(i).getIsselected()) {
                    isSelected_doctor += 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSelected_doctor;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only the reschedule request code is handled. A RESULT_OK from RescheduleActivity is
            // passed on to this screen's caller and this screen closes. Any other code or result
            // is ignored.
            Debug.e("call visit Detail ", "onActivityResult: reqCode:" + requestCode + " resCode:" + resultCode);
            switch (requestCode) {
                case RESULT_RESCHEDULE:
                    if (resultCode == RESULT_OK) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
