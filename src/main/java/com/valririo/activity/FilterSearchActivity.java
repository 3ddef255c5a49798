/*
 * Lets the user pick a department, a department provider and an optional from/to date range, then
 * returns to the calling screen with RESULT_OK. On start it queues two Retrofit requests, one for
 * departments and one for providers, restores the saved date range from PreferenceManager, and
 * pre-selects the department the server flags and the provider whose ids match the stored pair.
 * Picking a department posts it to the server and, on success, reloads providers in reset mode so
 * the mid 0 / rid 0 entry becomes the provider. PreferenceManager holds the state shared with the
 * rest of the app: login token, provider ids and date range. Apply and Clear write the date range
 * there before finishing.
 */
package com.valririo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.valririo.R;
import com.valririo.adapter.DepartmentProviderAdapter;
import com.valririo.adapter.DepartmentSpinerAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.DepartmentProviders;
import com.valririo.resp.DepartmentProvidersResp;
import com.valririo.resp.Departments;
import com.valririo.resp.DepartmentsResp;
import com.valririo.resp.UpdateDepartmentProviderResp;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most methods here catch every Exception and print it. When PREF_SAVE_LOGS is 1 they also append
 * a line to the shared Constants.LIST_VIDEO_LOGS list, so an error inside them ends the current
 * step instead of leaving the handler.
 */
public class FilterSearchActivity extends BaseActivity {

    /**
     * Injected by ButterKnife.bind in onCreate and null until that call, so no code may touch
     * these views before it.
     */
    @BindView(R.id.etDepartment)
    EditText etDepartment;
    @BindView(R.id.etDepartmentProviders)
    EditText etDepartmentProviders;
    @BindView(R.id.tvFromDate)
    TextView tvFromDate;
    @BindView(R.id.tvToDate)
    TextView tvToDate;
    @BindView(R.id.tvSetTodayDate)
    TextView tvSetTodayDate;
    @BindView(R.id.tvClearFilter)
    TextView tvClearFilter;
    @BindView(R.id.ivClose)
    ImageView ivClose;


    /**
     * Full lists from the last non-empty responses. The search box in showListViewDialog filters
     * the adapters against these, so they must keep every item even while an adapter shows only a
     * subset.
     */
    ArrayList<Departments> listDepartments = new ArrayList<>();
    ArrayList<DepartmentProviders> listProviders = new ArrayList<>();

    /**
     * selectedDepartment supplies healthcare_org_id to saveDepartmentData.
     * selectedDepartmentProvider supplies the rid/mid pair written to preferences.
     */
    Departments selectedDepartment;
    DepartmentProviders selectedDepartmentProvider;

    /**
     * Set by the calendar dialog, by the Today button and by initView when it parses the stored
     * text.
     */
    Date selectedFromDate, selectedToDate;

    /**
     * One shared progress HUD reference: each request that shows a HUD replaces it, and each
     * response callback dismisses whichever HUD it points to at that moment. On the first load the
     * providers request shows none of its own, so its callback dismisses the HUD created for the
     * departments request.
     */
    KProgressHUD kProgressHUD;
    DepartmentSpinerAdapter departmentAdapter;
    DepartmentProviderAdapter departmentProviderAdapter;
    /**
     * Built in onCreate from Constants.DISPLAY_DATE_FORMAT with the default locale. It formats
     * picked dates and parses the stored ones back.
     */
    SimpleDateFormat sdf;
    /**
     * Remembers the mode of the latest getDepartmentProviders call. setDepartmentProvidersDetails
     * runs later inside the response callback and reads it to decide whether to fall back to the
     * mid 0 / rid 0 entry.
     */
    boolean isRestProviderData = false;


    /**
     * Wraps the base context with ViewPump so layout inflation in this activity passes through
     * ViewPump's configured interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_filter_search);
            ButterKnife.bind(this);

            sdf = new SimpleDateFormat(Constants.DISPLAY_DATE_FORMAT);
            // Log lines are collected only when the PREF_SAVE_LOGS preference equals 1.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Open");
            }
            // Set this early so leaving through ivClose or Back
            // also reports RESULT_OK to the caller.
            setResult(RESULT_OK);
            // initView needs sdf and the bound views from the lines above, so it has to run after
            // them.
            initView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts both network loads, then restores the saved date range and sends one screen view.
     * Both requests are queued asynchronously and their callbacks can arrive in either order, so
     * neither list's selection logic may count on the other list being loaded.
     */
    private void initView() {
        try {
            departmentAdapter = new DepartmentSpinerAdapter(this);
            departmentProviderAdapter = new DepartmentProviderAdapter(this);

            getDepartmentsData();

            // false means no HUD of its own and no fallback to the default provider; only the
            // stored mid/rid pair is matched.
            getDepartmentProviders(false);

            // The stored strings are shown as they are, so an empty preference leaves the view
            // blank.
            tvFromDate.setText(PreferenceManager.getValue(Constants.PREF_FILTER_FROM_DATE));
            tvToDate.setText(PreferenceManager.getValue(Constants.PREF_FILTER_TO_DATE));

            // sdf.parse throws ParseException when the stored text does not match the pattern. The
            // catch below then skips every later step, so tvClearFilter's visibility is not set
            // and no screen view is sent.
            if (Utils.isNotEmpty(PreferenceManager.getValue(Constants.PREF_FILTER_FROM_DATE))) {
                selectedFromDate = sdf.parse(PreferenceManager.getValue(Constants.PREF_FILTER_FROM_DATE));
            }

            if (Utils.isNotEmpty(PreferenceManager.getValue(Constants.PREF_FILTER_TO_DATE))) {
                selectedToDate = sdf.parse(PreferenceManager.getValue(Constants.PREF_FILTER_TO_DATE));
            }

            // Clear is offered only when a full range is saved. With both dates stored it shows;
            // with only one, or none, it hides. INVISIBLE, unlike GONE, keeps its layout space.
            if (Utils.isNotEmpty(PreferenceManager.getValue(Constants.PREF_FILTER_FROM_DATE)) && Utils.isNotEmpty(PreferenceManager.getValue(Constants.PREF_FILTER_TO_DATE))) {
                tvClearFilter.setVisibility(View.VISIBLE);
            } else {
                tvClearFilter.setVisibility(View.INVISIBLE);
            }

            // Automatic activity tracking is turned off and one screen view is sent by hand. Page
            // and title are set on the shared default tracker, and values set on a Tracker stay on
            // it for later hits sent through it.
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_filter_search));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception ex) {
            ex.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
            }
        }
    }   //end of initview

    /**
     * Only finishes and writes no preferences; the caller still gets RESULT_OK because onCreate
     * set it.
     */
    @OnClick(R.id.ivClose)
    public void OnClickBack() {
        try {
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the picker only once the departments response has filled listDepartments. Before the
     * response, or after a failed or empty one, a snackbar is shown instead.
     */
    @OnClick(R.id.etDepartment)
    public void OnClickSelectDepartment() {
        try {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity On Click Department size:" + listDepartments.size());
            }
            if (listDepartments.size() > 0) {
                showListViewDialog(getString(R.string.filter_search_select_depart), 1);
            } else {
                Utils.getSnackBar(this, getString(R.string.filter_search_error_depart_not_found)).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
            }
        }
    }

    /**
     * Same gate as the department picker, on listProviders. Type 2 makes showListViewDialog use
     * the provider adapter.
     */
    @OnClick(R.id.etDepartmentProviders)
    public void OnClickSelectProvider() {
        try {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity On Click Provider size:" + listProviders.size());
            }
            if (listProviders.size() > 0) {
                showListViewDialog(getString(R.string.filter_search_select_provider), 2);
            } else {
                Utils.getSnackBar(this, getString(R.string.filter_search_provider_not_found)).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
            }
        }
    }

    /**
     * true sends the picked date to the from side; OnClickSelectToDate passes false for the to
     * side.
     */
    @OnClick(R.id.tvFromDate)
    public void OnClickSelectFromDate() {
        try {
            showCalendarViewAlertDialog(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.tvToDate)
    public void OnClickSelectToDate() {
        try {
            showCalendarViewAlertDialog(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The date the calendar dialog commits on OK. It is reset to now each time the dialog opens,
     * so pressing OK without tapping a day commits today.
     */
    Calendar calCurSelectedDate;

    /**
     * Builds a fresh dialog on each call; the from and to pickers share no state but
     * calCurSelectedDate. The transparent window background leaves only the inflated layout's own
     * drawing visible. The calendar always opens on today, not on the date chosen earlier.
     */
    private void showCalendarViewAlertDialog(boolean isForFromDateSelection) {
        try {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity showCalendarViewAlertDialog isForFromDateSelection:" + isForFromDateSelection);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            final View view = inflater.inflate(R.layout.view_filter_calendar_view, null);
            builder.setView(view);
            final AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

            CalendarView calendarView = view.findViewById(R.id.calendarView);
            TextView tvOK = view.findViewById(R.id.tvOK);
            TextView tvCancel = view.findViewById(R.id.tvCancel);

            calendarView.setDate(new Date());
            calCurSelectedDate = Calendar.getInstance();

            // Each tap replaces the pending Calendar. No field or view changes until OK is
            // pressed.
            calendarView.setOnDayClickListener(new OnDayClickListener() {
                @Override
                public void onDayClick(EventDay eventDay) {
                    try {
                        calCurSelectedDate = eventDay.getCalendar();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // Cancel drops the pending pick, and both date fields and views keep their earlier
            // values.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        alertDialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Dates are kept as text in the DISPLAY_DATE_FORMAT pattern. initView
                        // parses that text back with the same sdf, so both sides must use one
                        // pattern.
                        String selectedDate = sdf.format(calCurSelectedDate.getTime());
                        // The flag captured from the call picks the side. For example, when the
                        // dialog is opened from tvToDate, only selectedToDate and tvToDate change
                        // and the from side stays as it was.
                        if (isForFromDateSelection) {
                            selectedFromDate = calCurSelectedDate.getTime();
                            tvFromDate.setText(selectedDate);
                        } else {
                            selectedToDate = calCurSelectedDate.getTime();
                            tvToDate.setText(selectedDate);
                        }
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity showCalendarViewAlertDialog click okay btn Date:" + selectedDate);
                        }
                        alertDialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
            }
        }
    }

    @OnClick(R.id.tvSetTodayDate)
    public void OnClickSetTodayDate() {
        try {
            // Both fields share one Date object. The text comes from a second new Date(), so it
            // can differ by the milliseconds between the two calls, which only shows if the
            // pattern has a time part. Nothing is stored until Apply.
            selectedToDate = selectedFromDate = new Date();

            String todayDate = sdf.format(new Date());

            tvFromDate.setText(todayDate);
            tvToDate.setText(todayDate);

            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity OnClick Set Today Date:" + todayDate);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
            }
        }
    }

    /**
     * Clears the views and the stored range, then leaves at once, without the department and
     * provider checks that Apply makes.
     */
    @OnClick(R.id.tvClearFilter)
    public void OnClickClearFilter() {
        try {
            tvFromDate.setText("");
            tvToDate.setText("");
            PreferenceManager.putValue(Constants.PREF_FILTER_FROM_DATE, "");
            PreferenceManager.putValue(Constants.PREF_FILTER_TO_DATE, "");
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity OnClickClearFilter");
            }
            // Repeats the result set in onCreate; the caller gets RESULT_OK either way.
            setResult(RESULT_OK);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: department text, provider text,
     * then the two dates must be both empty or both set. For example, from set and to empty shows
     * the to-date error, while both empty passes and saves an empty range.
     */
    @OnClick(R.id.btnApplyFilter)
    public void OnClickApplyFilter() {
        try {
            // Reads the EditText text, not selectedDepartment or selectedDepartmentProvider, so a
            // name preset from a response counts as a choice.
            if (etDepartment.getText().length() == 0) {
                Utils.getSnackBar(this, getString(R.string.filter_search_error_select_depart)).show();
            } else if (etDepartmentProviders.getText().length() == 0) {
                Utils.getSnackBar(this, getString(R.string.filter_search_error_select_provider)).show();
            } else if (Utils.isEmpty(tvFromDate.getText().toString()) && Utils.isNotEmpty(tvToDate.getText().toString())) {
                Utils.getSnackBar(this, getString(R.string.filter_search_error_from_date)).show();
            } else if (Utils.isNotEmpty(tvFromDate.getText().toString()) && Utils.isEmpty(tvToDate.getText().toString())) {
                Utils.getSnackBar(this, getString(R.string.filter_search_error_to_date)).show();
            } else {
                // Only the date range is written here. The provider ids were saved when the
                // provider was picked or preset, and the department was sent to the server when it
                // was picked.
                PreferenceManager.putValue(Constants.PREF_FILTER_FROM_DATE, tvFromDate.getText().toString().trim());
                PreferenceManager.putValue(Constants.PREF_FILTER_TO_DATE, tvToDate.getText().toString().trim());
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
            }
        }
    }

    /**
     * Shows a HUD and queues the departments request with the stored login token. With no network
     * it only shows a snackbar and creates no HUD.
     */
    private void getDepartmentsData() {
        try {
            if (Utils.isNetworkAvailable(FilterSearchActivity.this)) {

                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity getDepartmentsData API call");
                }

                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                RetrofitClient.getClient().create(ApiInterface.class).getDepartments(token).enqueue(getDepartmentsDataResponse);
            } else {
                Utils.getSnackBar(FilterSearchActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
            }
        }
    }

    /**
     * Callbacks are held in fields, so one instance serves every request of its kind. Retrofit on
     * Android delivers them on the main thread, which lets them update views directly.
     */
    private Callback<DepartmentsResp> getDepartmentsDataResponse = new Callback<DepartmentsResp>() {
        @Override
        public void onResponse(Call<DepartmentsResp> call, Response<DepartmentsResp> response) {
            try {
                // Dismissed before any branch so the HUD closes whatever the outcome.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    DepartmentsResp resp = response.body();
                    // Three outcomes: a non-2xx HTTP code shows the generic error; success false
                    // shows the server's message; success true with a null or empty list also
                    // shows the server's message and leaves listDepartments unchanged.
                    if (resp.getSuccess() == true) {
                        if (resp.getDepartmentsList() != null && resp.getDepartmentsList().size() > 0) {

                            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity getDepartmentsData API call resp size:" + resp.getDepartmentsList().size());
                            }
                            setDepartmentsDetails(resp.getDepartmentsList());
                        } else {
                            Utils.getSnackBar(FilterSearchActivity.this, resp.getMessage()).show();
                        }
                    } else {
                        Utils.getSnackBar(FilterSearchActivity.this, resp.getMessage()).show();
                    }
                } else {
                    Utils.getSnackBar(FilterSearchActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
                }
            }
        }

        // Transport and body-conversion failures end here. This method has no try/catch of its
        // own.
        @Override
        public void onFailure(Call<DepartmentsResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(FilterSearchActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Replaces the master list, fills the adapter and presets the department the server flags with
     * selected == 1. The loop never breaks, so when several items carry the flag the last one
     * wins; for example, flags [0, 1, 1] select the third item.
     */
    private void setDepartmentsDetails(ArrayList<Departments> departmentsList) {
        try {
            if (departmentsList.size() > 0) {
                listDepartments.clear();
                listDepartments.addAll(departmentsList);
                departmentAdapter.addAll(departmentsList);

                for (Departments mDepartment : listDepartments) {
                    if (mDepartment.getSelected() == 1) {
                        selectedDepartment = mDepartment;
                        etDepartment.setText(mDepartment.getHealthCareOrg().getName());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
            }
        }
    }

    /**
     * The flag is copied to the field before the request is queued so the callback can read it.
     * true also shows a HUD; false (the first load) relies on the departments HUD.
     */
    private void getDepartmentProviders(boolean isRestProviderData) {
        try {
            if (Utils.isNetworkAvailable(FilterSearchActivity.this)) {

                this.isRestProviderData = isRestProviderData;

                if (isRestProviderData == true) {
                    kProgressHUD = KProgressHUD.create(this)
                            .setCancellable(true)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.show();
                }

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity getDepartmentProviders API call");
                }

                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                RetrofitClient.getClient().create(ApiInterface.class).getDepartmentProvider(token).enqueue(getDepartmentProviderDataResponse);
            } else {
                Utils.getSnackBar(FilterSearchActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
            }
        }
    }

    /**
     * Same three-way handling as the departments callback; only a non-empty list reaches
     * setDepartmentProvidersDetails.
     */
    private Callback<DepartmentProvidersResp> getDepartmentProviderDataResponse = new Callback<DepartmentProvidersResp>() {
        @Override
        public void onResponse(Call<DepartmentProvidersResp> call, Response<DepartmentProvidersResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    DepartmentProvidersResp resp = response.body();
                    if (resp.getSuccess() == true) {
                        if (resp.getDepartmentProvidersList() != null && resp.getDepartmentProvidersList().size() > 0) {
                            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity getDepartmentProviders API call resp size:" + resp.getDepartmentProvidersList().size());
                            }
                            setDepartmentProvidersDetails(resp.getDepartmentProvidersList());
                        } else {
                            Utils.getSnackBar(FilterSearchActivity.this, resp.getMessage()).show();
                        }
                    } else {
                        Utils.getSnackBar(FilterSearchActivity.this, resp.getMessage()).show();
                    }
                } else {
                    Utils.getSnackBar(FilterSearchActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<DepartmentProvidersResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(FilterSearchActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Replaces the master provider list and the adapter data, then chooses the provider to show
     * and stores its rid/mid.
     */
    private void setDepartmentProvidersDetails(ArrayList<DepartmentProviders> departmentProvidersList) {
        try {
            if (departmentProvidersList.size() > 0) {
                listProviders.clear();
                listProviders.addAll(departmentProvidersList);
                departmentProviderAdapter.addAll(departmentProvidersList);

                // An item whose mid and rid equal the stored pair is selected. In reset mode an
                // item with mid 0 and rid 0 is also selected and ends the loop. Take stored mid 5,
                // rid 2 and items [A(5,2), Default(0,0), B(7,1)]: normal mode picks A; reset mode
                // picks A, then Default at index 1 replaces it and the loop stops, so rid 0 and
                // mid 0 are saved.
                for (DepartmentProviders mDepartmentProviders : departmentProvidersList) {
                    if (mDepartmentProviders.getMid() == PreferenceManager.getValueInt(Constants.PREF_DEPARTMENT_MID) &&
                            mDepartmentProviders.getRid() == PreferenceManager.getValueInt(Constants.PREF_DEPARTMENT_RID)) {
                        etDepartmentProviders.setText(mDepartmentProviders.getName());
                        selectedDepartmentProvider = mDepartmentProviders;
                    }

                    if (isRestProviderData == true) {
                        Debug.e("call", "set Default");
                        if (mDepartmentProviders.getMid() == 0 && mDepartmentProviders.getRid() == 0) {
                            etDepartmentProviders.setText(mDepartmentProviders.getName());
                            selectedDepartmentProvider = mDepartmentProviders;
                            break;
                        }
                    }
                }
                // Saves the chosen pair so the next load matches it. When no item matched, the
                // field keeps any earlier choice. If it was never set, getRid throws here, the
                // catch logs it, and the stored pair stays as it was.
                Debug.e("call", "save rid:" + selectedDepartmentProvider.getRid() + " mid:" + selectedDepartmentProvider.getMid());
                PreferenceManager.putValueInt(Constants.PREF_DEPARTMENT_RID, selectedDepartmentProvider.getRid());
                PreferenceManager.putValueInt(Constants.PREF_DEPARTMENT_MID, selectedDepartmentProvider.getMid());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
            }
        }
    }

    /*
             * showListViewDialog
             * title = Header title
             * type = 1 list is For select Departments
             * type = 2 list is For select Departments Providers
             * */
    private void showListViewDialog(String title, int type) {
        // Any type other than 1 counts as providers, both for the adapter and in the filter and
        // click handlers below.
        try {
            LayoutInflater inflater = getLayoutInflater();
            View layoutView = inflater.inflate(R.layout.view_search_list_alert_dialog, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(layoutView);
            // show() creates and shows the dialog in one step and returns it, so the click handler
            // below can dismiss it.
            final AlertDialog alertDialog = alertDialogBuilder.show();

            TextView tvTitle = layoutView.findViewById(R.id.tvTitle);
            EditText etSearch = layoutView.findViewById(R.id.etSearch);
            ListView listView = layoutView.findViewById(R.id.listView);

            tvTitle.setText(title);

            if (type == 1) {
                listView.setAdapter(departmentAdapter);
            } else {
                listView.setAdapter(departmentProviderAdapter);
            }

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Each keystroke filters against the full master list, not against the
                    // adapter's current items, so deleting characters widens the result again.
                    if (type == 1) {
                        departmentAdapter.filter(charSequence.toString(), listDepartments);
                    } else {
                        departmentProviderAdapter.filter(charSequence.toString(), listProviders);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    alertDialog.dismiss();
                    if (type == 1) {
                        // position indexes the filtered list the ListView shows, so the item is
                        // read from getFilteredData(), not from listDepartments. For example,
                        // after typing narrows the list to two items, position 1 is the second of
                        // those two.
                        selectedDepartment = departmentAdapter.getFilteredData().get(position);
                        etDepartment.setText(selectedDepartment.getHealthCareOrg().getName());
                        // Sends the new department to the server; on success the update callback
                        // reloads providers in reset mode.
                        saveDepartmentData();
                    } else {
                        selectedDepartmentProvider = departmentProviderAdapter.getFilteredData().get(position);
                        etDepartmentProviders.setText(selectedDepartmentProvider.getName());
                        Debug.e("call", "onClick List save rid:" + selectedDepartmentProvider.getRid() + " mid:" + selectedDepartmentProvider.getMid());
                        // A picked provider is saved straight to preferences, with no server call.
                        PreferenceManager.putValueInt(Constants.PREF_DEPARTMENT_RID, selectedDepartmentProvider.getRid());
                        PreferenceManager.putValueInt(Constants.PREF_DEPARTMENT_MID, selectedDepartmentProvider.getMid());
                    }
                    // Clearing the search box fires onTextChanged with an empty query, which runs
                    // the filter once more after the dialog has closed.
                    etSearch.setText("");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
            }
        }
    }

    /**
     * Posts only healthcare_org_id from selectedDepartment. With no network the department text
     * has already changed, but nothing is sent.
     */
    private void saveDepartmentData() {
        try {
            if (Utils.isNetworkAvailable(this)) {

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity saveDepartmentData API call");
                }

                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                JsonObject object = new JsonObject();
                object.addProperty("healthcare_org_id", selectedDepartment.getHealthCareOrg().getId());

                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                RetrofitClient.getClient().create(ApiInterface.class).UpdateDepartmentProvider(token, object).enqueue(UpdateDepartmentProviderResponse);
            } else {
                Utils.getSnackBar(FilterSearchActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
            }
        }
    }

    /**
     * On success providers are requested again with reset true, so the provider field moves to the
     * mid 0 / rid 0 entry and those ids are stored. On any other outcome the earlier provider
     * stays.
     */
    private Callback<UpdateDepartmentProviderResp> UpdateDepartmentProviderResponse = new Callback<UpdateDepartmentProviderResp>() {
        @Override
        public void onResponse(Call<UpdateDepartmentProviderResp> call, Response<UpdateDepartmentProviderResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    UpdateDepartmentProviderResp resp = response.body();
                    if (resp.getSuccess() == true) {

                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity saveDepartmentData API call resp success:" + resp.getSuccess());
                        }
                        Utils.getSnackBar(FilterSearchActivity.this, resp.getMessage()).show();
                        getDepartmentProviders(true);
                    } else {
                        Utils.getSnackBar(FilterSearchActivity.this, resp.getMessage()).show();
                    }
                } else {
                    Utils.getSnackBar(FilterSearchActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "FilterSearchActivity Exception Error:" + ex.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<UpdateDepartmentProviderResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(FilterSearchActivity.this, getString(R.string.error_request_failed)).show();
        }
    };
}
