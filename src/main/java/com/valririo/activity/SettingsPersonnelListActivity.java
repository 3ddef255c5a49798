/*
 * Shows the personnel list returned by the server in a RecyclerView, or an empty-state text when
 * the list is empty. onCreate binds the views and optionally records a log entry. initView then
 * builds the adapter and sends one analytics screen hit, and getPersonnelListData starts the
 * request. That method shows a progress HUD and enqueues a Retrofit call with the stored login
 * token. The callback field dismisses the HUD and fills the adapter, shows the empty view or shows
 * a snackbar. Add and edit screens are started for a result, and an OK result from either one
 * triggers the same fetch again.
 */
package com.valririo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.adapter.PersonnelListAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.PersonnelInfo;
import com.valririo.resp.PersonnelResp;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsPersonnelListActivity extends BaseActivity {
    /**
     * Created anew on each online fetch; both callback methods dismiss it, so they depend on
     * getPersonnelListData having set it first.
     */
    KProgressHUD kProgressHUD;
    /**
     * Request codes given to startActivityForResult; onActivityResult compares the returned
     * requestCode against these two to decide whether to reload.
     */
    static int RESULT_PERSONNEL_ADD_NEW = 7777;
    static int RESULT_PERSONNEL_EDIT = 8888;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rvPersonnel)
    RecyclerView rvPersonnel;
    @BindView(R.id.tvEmptyView)
    TextView tvEmptyView;
    /**
     * Built in initView; the response callback hands fetched rows to it.
     */
    PersonnelListAdapter adapter;
    @BindView(R.id.tvNewPersonnel)
    TextView tvNewPersonnel;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any setup exception is printed and swallowed, so the activity stays open even if binding
        // or fetching did not happen.
        try {
            setContentView(R.layout.activity_settings_personnel_list);
            ButterKnife.bind(this);
            // Logging happens only when the stored PREF_SAVE_LOGS value is exactly 1; entries go
            // to a shared static list.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsPersonnelListActivity open");
            }
            // initView must run before the fetch because the response callback writes into the
            // adapter it creates.
            initView();
            getPersonnelListData();
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    private void initView() {
        try {
            adapter = new PersonnelListAdapter(this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            rvPersonnel.setLayoutManager(mLayoutManager);
            rvPersonnel.setAdapter(adapter);
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            // Auto tracking is off, so the explicit hit built below is the one recorded, with page
            // and title set beforehand.
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_setting_per_list));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    private void getPersonnelListData() {
        try {
            // When offline, no HUD or request is made; only a snackbar appears and the list keeps
            // its current contents.
            if (Utils.isNetworkAvailable(SettingsPersonnelListActivity.this)) {
                kProgressHUD = KProgressHUD.create(SettingsPersonnelListActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsPersonnelListActivity getPersonnelListData API call");
                }
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                Call<PersonnelResp> call = apiInterface.getPersonnelListApiData(token);
                // Asynchronous; the outcome arrives in getPersonnelListDataResponse.
                call.enqueue(getPersonnelListDataResponse);
            } else {
                Utils.getSnackBar(SettingsPersonnelListActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }

    @OnClick(R.id.tvNewPersonnel)
    public void OnClickAddNewPersonnel() {
        try {
            Intent intent = new Intent(SettingsPersonnelListActivity.this, SettingsPersonnelAddNewActivity.class);
            startActivityForResult(intent, RESULT_PERSONNEL_ADD_NEW);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Called with a list entry; entries whose getCanChange is false are silently ignored, and the
     * others go to the edit screen under the "personnelInfo" extra.
     */
    public void startPersonnelEditActivity(PersonnelInfo personnelInfo) {
        try {
            if (personnelInfo.getCanChange()) {
                Intent intent = new Intent(SettingsPersonnelListActivity.this, SettingsPersonnelEditActivity.class);
                intent.putExtra("personnelInfo", personnelInfo);
                startActivityForResult(intent, RESULT_PERSONNEL_EDIT);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private Callback<PersonnelResp> getPersonnelListDataResponse = new Callback<PersonnelResp>() {
        @Override
        public void onResponse(@NonNull Call<PersonnelResp> call, @NonNull Response<PersonnelResp> response) {
            try {
                // Dismissed first so the HUD closes whichever branch follows.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    PersonnelResp personnelResp = response.body();
                    // Success with rows shows them; success with null or empty data shows the
                    // empty view; a false success flag or null body shows the server message or a
                    // generic one.
                    if (personnelResp != null && personnelResp.getSuccess()) {
                        if (personnelResp.getData() != null && personnelResp.getData().size() > 0) {
                            tvEmptyView.setVisibility(View.GONE);
                            adapter.addAll(personnelResp.getData());
                        } else {
                            tvEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Utils.getSnackBar(SettingsPersonnelListActivity.this, personnelResp != null ? personnelResp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }
                    // This log entry is written only for HTTP-successful responses.
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsPersonnelListActivity getPersonnelListData API call resp success:" + personnelResp.getSuccess());
                    }
                } else {
                    // A non-2xx status such as 500 shows a generic message and leaves the list and
                    // empty view as they were.
                    Utils.getSnackBar(SettingsPersonnelListActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }

        @Override
        public void onFailure(@NonNull Call<PersonnelResp> call, @NonNull Throwable t) {
            // Reached when no usable HTTP response was obtained, e.g. a connection or parsing
            // failure.
            kProgressHUD.dismiss();
            t.printStackTrace();
            Utils.getSnackBar(SettingsPersonnelListActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Debug.e("call PList", "requestCode:" + requestCode + " resultCode:" + resultCode);
            // Example: the add screen finishing with RESULT_OK under code 7777 reloads the list;
            // RESULT_CANCELED, or an unrelated request code, leaves it unchanged.
            if (resultCode == Activity.RESULT_OK && (requestCode == RESULT_PERSONNEL_ADD_NEW || requestCode == RESULT_PERSONNEL_EDIT)) {
                getPersonnelListData();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
