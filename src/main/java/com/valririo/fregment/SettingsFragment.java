/*
 * Shows the settings tab: rows that each open a settings screen, a fingerprint-login switch, a
 * support link and a log-out action. onCreateView binds the views, hides the departments row and
 * runs initView to set up the fingerprint row and send an analytics screen view. It then asks the
 * server which settings sections the logged-in user may open. The permissions callback sets one
 * boolean flag per section and dims the rows the list leaves out, and the click handlers read
 * those flags. Every flag starts true, so each row can be tapped until a response says otherwise.
 */
package com.valririo.fregment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.marcoscg.fingerauth.FingerAuth;
import com.valririo.R;
import com.valririo.activity.DocumentViewActivity;
import com.valririo.activity.SettingsFinanceActivity;
import com.valririo.activity.SettingsOrganizationActivity;
import com.valririo.activity.SettingsPersonnelListActivity;
import com.valririo.activity.SettingsScheduleVisitActivity;
import com.valririo.activity.SettingsUserActivity;
import com.valririo.activity.SettingsUserPatientFormsActivity;
import com.valririo.activity.SettingsVisitRequestActivity;
import com.valririo.activity.SignInActivity;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.GetSettingsPermissionResp;
import com.valririo.resp.SupportResp;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends Fragment {


    /**
     * Progress spinner shared by both network requests. Each request replaces it with a new
     * instance, and the matching callback dismisses whichever instance the field holds at that
     * moment.
     */
    KProgressHUD kProgressHUD;
    /**
     * Root of the inflated layout, kept so onCreateView can return it.
     */
    View view;
    /**
     * Per-section access flags. They start true and only the permissions response changes them, so
     * a section stays enabled if the request fails, returns an unsuccessful status or returns an
     * empty list.
     */
    boolean isUserSettings = true;
    boolean isOrganization = true;
    boolean isPersonnel = true;
    boolean isVisitRequest = true;
    boolean isScheduleVisit = true;
    boolean isFinance = true;
    boolean isPatientForms = true;
    boolean isSupport = true;
    /**
     * ButterKnife.bind in onCreateView fills in these views. They are null before that call and
     * after the binding's unbind clears them.
     */
    @BindView(R.id.llUserSettings)
    LinearLayout llUserSettings;
    @BindView(R.id.llOrganization)
    LinearLayout llOrganization;
    @BindView(R.id.llDepartments)
    LinearLayout llDepartments;
    @BindView(R.id.llPersonnel)
    LinearLayout llPersonnel;
    @BindView(R.id.llRequestVisitSetting)
    LinearLayout llRequestVisitSetting;
    @BindView(R.id.llScheduleVisitSetting)
    LinearLayout llScheduleVisitSetting;
    @BindView(R.id.llFinance)
    LinearLayout llFinance;
    @BindView(R.id.llUserPatientForms)
    LinearLayout llUserPatientForms;
    @BindView(R.id.llFingerPrintIDContainer)
    LinearLayout llFingerPrintIDContainer;
    @BindView(R.id.viewSepFingerPrint)
    View viewSepFingerPrint;
    @BindView(R.id.llSupport)
    LinearLayout llSupport;
    @BindView(R.id.switchFingerPrint)
    SwitchCompat switchFingerPrint;
    @BindView(R.id.tvLogOut)
    TextView tvLogOut;

    /**
     * Empty public constructor, which the framework needs in order to recreate the fragment.
     */
    public SettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        try {
            // Binding must come before initView and the permission request, since both touch the
            // bound views. Any exception in these steps is printed and the inflated view is still
            // returned.
            ButterKnife.bind(this, view);
            // The departments row is always hidden here and has no click handler.
            llDepartments.setVisibility(View.GONE);
            initView();
            getSettingsPermissions();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Shows the fingerprint row only when the device supports fingerprint authentication, and
     * restores the switch from the stored preference: 1 means enabled, any other value means
     * disabled. It then records a screen view for this tab.
     */
    private void initView() {
        try {
            if (FingerAuth.hasFingerprintSupport(getActivity())) {
                llFingerPrintIDContainer.setVisibility(View.VISIBLE);
                viewSepFingerPrint.setVisibility(View.VISIBLE);
                switchFingerPrint.setChecked(PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT) == 1);
            } else {
                // Without fingerprint support the container and its separator are hidden, but the
                // switch listener below is still attached.
                llFingerPrintIDContainer.setVisibility(View.GONE);
                viewSepFingerPrint.setVisibility(View.GONE);
            }
            // The listener is attached after setChecked, so restoring the saved state does not
            // write the preference back. After that, each toggle stores 1 for on and 0 for off.
            switchFingerPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        PreferenceManager.putValueInt(Constants.PREF_FINGER_PRINT, 1);
                    } else {
                        PreferenceManager.putValueInt(Constants.PREF_FINGER_PRINT, 0);
                    }
                }
            });

            // Automatic activity tracking is turned off, so this screen view is reported by hand.
            // Its page name comes from a string resource and its title is built from the app name
            // plus Constants.ANALYTICS_APP inside brackets.
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_bottom_setting_tab));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    //GetSettingsPermission API interface implementation
    public void getSettingsPermissions() {
        try {
            // With no network, only a snackbar is shown. No spinner appears and every flag keeps
            // its default true value.
            if (Utils.isNetworkAvailable(getActivity())) {
                // The spinner is cancellable, so the user can close it while the request is still
                // running. The callback dismisses it again when the request completes.
                kProgressHUD = KProgressHUD.create(getActivity())
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                // When log saving is enabled (preference value 1), a line describing this call is
                // appended to the shared in-memory log list.
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                            "Settings Tab > SettingsPermissions API call");
                }
                String authorization = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                // The stored login token is sent as the authorization value. enqueue runs the
                // request in the background and delivers the result to
                // getSettingsPermissionsDataResponse.
                Call<GetSettingsPermissionResp> getSettingsPermissionsApiData = RetrofitClient.getClient().create(ApiInterface.class).getSettingsPermissionsApiData(authorization);
                getSettingsPermissionsApiData.enqueue(getSettingsPermissionsDataResponse);
            } else {
                Utils.getSnackBar(getActivity(), getString(R.string.error_internet)).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each row handler opens its settings screen only while the matching flag is true, so taps on
     * a denied section are ignored without any message.
     */
    @OnClick(R.id.llUserSettings)
    public void OnClickUserSettings() {
        try {
            Debug.e("call", "onClick isUserSettings:" + isUserSettings);
            if (isUserSettings) {
                startActivity(new Intent(getActivity(), SettingsUserActivity.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.llOrganization)
    public void OnClickOrganization() {
        try {
            if (isOrganization) {
                startActivity(new Intent(getActivity(), SettingsOrganizationActivity.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.llPersonnel)
    public void OnClickPersonnel() {
        try {
            if (isPersonnel) {
                startActivity(new Intent(getActivity(), SettingsPersonnelListActivity.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.llRequestVisitSetting)
    public void OnClickRequestVisitSetting() {
        try {
            if (isVisitRequest) {
                startActivity(new Intent(getActivity(), SettingsVisitRequestActivity.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.llScheduleVisitSetting)
    public void OnClickScheduleVisitSetting() {
        try {
            if (isScheduleVisit) {
                startActivity(new Intent(getActivity(), SettingsScheduleVisitActivity.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.llFinance)
    public void OnClickFinance() {
        try {
            if (isFinance) {
                startActivity(new Intent(getActivity(), SettingsFinanceActivity.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.llUserPatientForms)
    public void OnClickUserPatientForms() {
        try {
            if (isPatientForms) {
                startActivity(new Intent(getActivity(), SettingsUserPatientFormsActivity.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The support row needs both its flag and a network connection. It opens no screen directly;
     * it requests the support chat URL, and that request's callback starts the viewer.
     */
    @OnClick(R.id.llSupport)
    public void OnClickSupport() {
        try {
            if (isSupport) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    // A new spinner replaces any earlier one held in kProgressHUD, and
                    // getSupportChatURLDataResponse dismisses it.
                    kProgressHUD = KProgressHUD.create(getActivity())
                            .setCancellable(true)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.show();
                    String authorization = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                    // Uses the same stored login token as the permissions request.
                    Call<SupportResp> getSupportChatURLApiData = RetrofitClient.getClient().create(ApiInterface.class).getSupportChatURLApiData(authorization);
                    getSupportChatURLApiData.enqueue(getSupportChatURLDataResponse);
                } else {
                    Utils.getSnackBar(getActivity(), getString(R.string.error_internet)).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the login token and the stored pro name, then opens sign-in. Other stored
     * preferences, such as the fingerprint setting, are left in place.
     */
    @OnClick(R.id.tvLogOut)
    public void OnClickLogOut() {
        try {
            PreferenceManager.removePrefValue(getActivity(), Constants.PREF_LOGIN_TOKEN);
            PreferenceManager.removePrefValue(getActivity(), Constants.PREF_PRO_NAME);
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            // Start sign-in in a fresh task so the back stack is cleared after logging out
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    //GetSettingsPermissionsData method response handle
    private Callback<GetSettingsPermissionResp> getSettingsPermissionsDataResponse = new Callback<GetSettingsPermissionResp>() {
        // The spinner is dismissed first, so it closes on every path, including when an exception
        // is thrown later in this handler.
        @Override
        public void onResponse(Call<GetSettingsPermissionResp> call, Response<GetSettingsPermissionResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    GetSettingsPermissionResp getSettingsPermissionResp = response.body();
                    // A null body, or a body whose success is false, shows the server's message or
                    // the generic error text. An HTTP error status shows nothing and leaves the
                    // flags unchanged.
                    if (getSettingsPermissionResp != null && getSettingsPermissionResp.getSuccess()) {
                        // A null or empty permission list leaves every flag true and every row at
                        // full opacity.
                        if (getSettingsPermissionResp.getData() != null && getSettingsPermissionResp.getData().size() > 0) {
                            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME +
                                        "Settings Tab > SettingsPermissions API resp Success:" + getSettingsPermissionResp.getSuccess() + " Permission Names:" + getSettingsPermissionResp.getData());
                            }
                            // Each section is checked with contains against the returned names.
                            // For example, a list of "Finance" and "Support" leaves isFinance and
                            // isSupport true, and sets the other six flags false with their rows
                            // at alpha 0.3. A granted section only sets its flag and does not
                            // change the row's alpha.
                            if (getSettingsPermissionResp.getData().contains("User Settings")) {
                                Debug.e("call", "if isUserSettings:" + isUserSettings);
                                isUserSettings = true;
                            } else {
                                isUserSettings = false;
                                llUserSettings.setAlpha(0.3f);
                                Debug.e("call", "else isUserSettings:" + isUserSettings);
                            }
                            if (getSettingsPermissionResp.getData().contains("Organization")) {
                                isOrganization = true;
                                Debug.e("call", "if isOrganization:" + isOrganization);
                            } else {
                                isOrganization = false;
                                Debug.e("call", "else isOrganization:" + isOrganization);
                                llOrganization.setAlpha(0.3f);
                            }
                            if (getSettingsPermissionResp.getData().contains("Personnel")) {
                                isPersonnel = true;
                                Debug.e("call", "if isPersonnel:" + isPersonnel);
                            } else {
                                isPersonnel = false;
                                llPersonnel.setAlpha(0.3f);
                                Debug.e("call", "else isPersonnel:" + isPersonnel);
                            }
                            if (getSettingsPermissionResp.getData().contains("Visit Request Settings")) {
                                isVisitRequest = true;
                                Debug.e("call", "if isVisitRequest:" + isVisitRequest);
                            } else {
                                isVisitRequest = false;
                                llRequestVisitSetting.setAlpha(0.3f);
                                Debug.e("call", "else isVisitRequest:" + isVisitRequest);
                            }
                            if (getSettingsPermissionResp.getData().contains("Schedule Visit Settings")) {
                                isScheduleVisit = true;
                                Debug.e("call", "if isScheduleVisit:" + isScheduleVisit);
                            } else {
                                isScheduleVisit = false;
                                llScheduleVisitSetting.setAlpha(0.3f);
                                Debug.e("call", "else isScheduleVisit:" + isScheduleVisit);
                            }
                            if (getSettingsPermissionResp.getData().contains("Finance")) {
                                isFinance = true;
                                Debug.e("call", "if isFinance:" + isFinance);
                            } else {
                                isFinance = false;
                                llFinance.setAlpha(0.3f);
                                Debug.e("call", "else isFinance:" + isFinance);
                            }
                            if (getSettingsPermissionResp.getData().contains("Patient Forms")) {
                                isPatientForms = true;
                                Debug.e("call", "if isPatientForms:" + isPatientForms);
                            } else {
                                isPatientForms = false;
                                llUserPatientForms.setAlpha(0.3f);
                                Debug.e("call", "else isPatientForms:" + isPatientForms);
                            }
                            if (getSettingsPermissionResp.getData().contains("Support")) {
                                isSupport = true;
                                Debug.e("call", "if isSupport:" + isSupport);
                            } else {
                                isSupport = false;
                                llSupport.setAlpha(0.3f);
                                Debug.e("call", "else isSupport:" + isSupport);
                            }
                        }
                    } else {
                        Utils.getSnackBar(getActivity(), getSettingsPermissionResp != null ? getSettingsPermissionResp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // On a network or conversion failure the spinner is closed and the flags keep their
        // current values. The snackbar and log line are skipped once the fragment is no longer
        // added, because getActivity and getString need an attached fragment.
        @Override
        public void onFailure(Call<GetSettingsPermissionResp> call, Throwable t) {
            kProgressHUD.dismiss();
            t.printStackTrace();
            if (!isAdded()) return;
            Utils.getSnackBar(getActivity(), getString(R.string.error_request_failed)).show();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Settings Tab > SettingsPermissions API onFailure Error:" + t.getMessage());
            }
        }
    };

    //GetSupportChatURL method response handle
    private Callback<SupportResp> getSupportChatURLDataResponse = new Callback<SupportResp>() {
        // Opens the returned URL in DocumentViewActivity with the title Support. A successful
        // response with no body or an empty URL does nothing, while an HTTP error status shows the
        // generic error snackbar.
        @Override
        public void onResponse(Call<SupportResp> call, Response<SupportResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    SupportResp supportResp = response.body();
                    if (supportResp != null && Utils.isNotEmpty(supportResp.getUrl())) {
                        Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
                        intent.putExtra("docUrl", supportResp.getUrl());
                        intent.putExtra("docTitle", "Support");
                        startActivity(intent);
                    }
                } else {
                    Utils.getSnackBar(getActivity(), getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Same failure handling as the permissions request, but nothing is written to the log
        // list.
        @Override
        public void onFailure(Call<SupportResp> call, Throwable t) {
            kProgressHUD.dismiss();
            t.printStackTrace();
            if (!isAdded()) return;
            Utils.getSnackBar(getActivity(), getString(R.string.error_request_failed)).show();
        }
    };
}
