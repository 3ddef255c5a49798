/*
 * Loads the provider's past visits once in onCreate with the stored login token and gives the rows
 * to PastVisitAdapter. A spinner covers the request. The reply decides whether the list or the
 * empty view is visible, and every failure ends in a snackbar. startActivityVisitDetail is the
 * public entry that opens a visit in past mode.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valririo.R;
import com.valririo.adapter.PastVisitAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.PastVisitData;
import com.valririo.resp.PastVisitResp;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The provider's past visits, opened from the upcoming list. A row opens the visit detail in past
 * mode; with no past visits the empty view shows instead of the list.
 */
public class PastVisitListActivity extends BaseActivity {

    /**
     * Views filled by ButterKnife.bind in onCreate; they are null until then.
     */
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvEmptyView)
    TextView tvEmptyView;
    @BindView(R.id.nestScrollView)
    NestedScrollView nestScrollView;
    @BindView(R.id.rvPastVisit)
    RecyclerView rvPastVisit;
    PastVisitAdapter adapter;
    /**
     * The spinner for the load; it is created anew for each request and dismissed in both
     * callbacks.
     */
    KProgressHUD kProgressHUD;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_visit_list);
        // bind must follow setContentView so that the annotated fields can find their views.
        ButterKnife.bind(this);
        adapter = new PastVisitAdapter(this);
        rvPastVisit.setLayoutManager(new LinearLayoutManager(this));
        rvPastVisit.setAdapter(adapter);
        // The list loads once per creation; nothing reloads it when the user comes back from the
        // detail screen.
        getPastVisitData();
    }

    private void getPastVisitData() {
        // With no network, no request is made and only a snackbar explains why; the list and the
        // empty view keep their layout state.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            return;
        }
        // setCancellable(true) lets the user dismiss the spinner, but the request keeps running
        // and its callback still updates the screen.
        kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.show();
        String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        RetrofitClient.getClient().create(ApiInterface.class).getPastVisitApiData(token).enqueue(new Callback<PastVisitResp>() {
            @Override
            public void onResponse(Call<PastVisitResp> call, Response<PastVisitResp> response) {
                kProgressHUD.dismiss();
                PastVisitResp resp = response.body();
                // An HTTP error or a missing body gets the generic error message.
                if (!response.isSuccessful() || resp == null) {
                    Utils.getSnackBar(PastVisitListActivity.this, getString(R.string.oops_error_msg)).show();
                } else if (!resp.getSuccess() || resp.getData() == null) {
                    Utils.getSnackBar(PastVisitListActivity.this, resp.getMessage()).show();
                } else {
                    // An empty data list hides the scroll view and shows the empty view. Three
                    // visits do the reverse and hand three items to the adapter.
                    boolean empty = resp.getData().isEmpty();
                    nestScrollView.setVisibility(empty ? View.GONE : View.VISIBLE);
                    tvEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                    adapter.addAll(resp.getData());
                }
            }

            @Override
            public void onFailure(Call<PastVisitResp> call, Throwable t) {
                // A transport failure closes the spinner and shows the request-failed message.
                kProgressHUD.dismiss();
                Utils.getSnackBar(PastVisitListActivity.this, getString(R.string.error_request_failed)).show();
            }
        });
    }

    /**
     * The isFromPastVisit flag set to true tells VisitDetailActivity that the visit in
     * "pastVisitData" is a past one; PastVisitData must be Serializable or Parcelable for this
     * putExtra call to compile.
     */
    public void startActivityVisitDetail(PastVisitData pastVisitData) {
        startActivity(new Intent(this, VisitDetailActivity.class)
                .putExtra("isFromPastVisit", true)
                .putExtra("pastVisitData", pastVisitData));
    }

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }
}
