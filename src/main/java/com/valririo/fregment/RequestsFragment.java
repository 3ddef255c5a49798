/*
 * Shows one page of requested visits in a list with next and previous controls. onCreateView binds
 * the views, sets up the adapter and calls getRequestData, which shows a spinner and enqueues a
 * call for the current PAGE. The shared callback dismisses the spinner, toggles the paging
 * buttons, and then fills the adapter or shows the empty view or a snackbar. Paging clicks and a
 * successful return from the schedule or detail screens change PAGE and fetch again. When the
 * PREF_SAVE_LOGS preference is 1, each request and outcome also appends a line to the static
 * Constants.LIST_VIDEO_LOGS list.
 */
package com.valririo.fregment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valririo.R;
import com.valririo.activity.CreateScheduleActivity;
import com.valririo.activity.VisitDetailActivity;
import com.valririo.adapter.RequestVisitsAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.RequestVisitData;
import com.valririo.resp.RequestVisitResp;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestsFragment extends Fragment {
    /**
     * These request codes are passed to startActivityForResult so onActivityResult can tell which
     * screen returned.
     */
    static final int RESULT_CREATE_SCHEDULE = 2222;
    static final int RESULT_VISIT_DETAIL = 1111;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.rvRequest)
    RecyclerView rvRequest;
    @BindView(R.id.tvEmptyView)
    TextView tvEmptyView;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.tvPrevious)
    TextView tvPrevious;
    RequestVisitsAdapter adapter;
    View view;
    /**
     * Zero-based page index sent with each request. Page 0 hides the Previous button.
     */
    int PAGE = 0;
    /**
     * A new spinner replaces this field on every getRequestData call, and the callback dismisses
     * whichever one is current.
     */
    KProgressHUD kProgressHUD;
    /**
     * A single callback object serves every page request. Because RetrofitClient posts responses
     * to the main looper, it can touch views directly.
     */
    private Callback<RequestVisitResp> getRequestDataResponse = new Callback<RequestVisitResp>() {
        @Override
        public void onResponse(Call<RequestVisitResp> call, Response<RequestVisitResp> response) {
            try {
                // The spinner is dismissed first so it closes on every outcome, including errors
                // and empty pages.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    RequestVisitResp requestVisitResponse = response.body();
                    if (requestVisitResponse != null) {
                        if (requestVisitResponse.getSuccess()) {
                            // The server decides whether a further page exists, and Next follows
                            // its showNext flag.
                            if (!requestVisitResponse.getShowNext())
                                tvNext.setVisibility(View.GONE);
                            else tvNext.setVisibility(View.VISIBLE);

                            // For example, after one Next click PAGE is 1 and Previous becomes
                            // visible; after a reload from onActivityResult it is 0 and Previous
                            // is hidden.
                            if (PAGE == 0)
                                tvPrevious.setVisibility(View.GONE);
                            else tvPrevious.setVisibility(View.VISIBLE);

                            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Visit Tab > Request API resp PAGE:" + PAGE + " Success:" + requestVisitResponse.getSuccess());

                            // A successful response with null data is treated like a failure and
                            // shows the server's message.
                            if (requestVisitResponse.getData() != null) {
                                Debug.e("call", requestVisitResponse.getSuccess() + " size:" + requestVisitResponse.getData().size());
                                // A non-empty page shows the list and hides the empty view. A page
                                // with zero items hides the list and shows the empty text.
                                if (requestVisitResponse.getData().size() > 0) {
                                    nestedScrollView.setVisibility(View.VISIBLE);
                                    tvEmptyView.setVisibility(View.GONE);
                                    adapter.addAll(requestVisitResponse.getData());
                                    // Scrolling back to the top makes a newly loaded page start at
                                    // its first item.
                                    nestedScrollView.scrollTo(0, 0);
                                } else {
                                    nestedScrollView.setVisibility(View.GONE);
                                    tvEmptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Utils.getSnackBar(getActivity(), requestVisitResponse.getMessage()).show();
                            }
                        } else {
                            Utils.getSnackBar(getActivity(), requestVisitResponse.getMessage()).show();
                        }
                    }

                } else {
                    // This branch covers HTTP responses outside the success range; the body is not
                    // read.
                    Utils.getSnackBar(getActivity(), getString(R.string.oops_error_msg)).show();
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Visit Tab > Request API resp Error:" + getString(R.string.oops_error_msg));

                }
            } catch (Exception e) {
                // Any exception while applying the response, for example from a view update, is
                // printed and swallowed.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<RequestVisitResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            // getString and getActivity need an attached host, so nothing more is shown once the
            // fragment has been detached.
            if (!isAdded()) return;
            Utils.getSnackBar(getActivity(), getString(R.string.error_request_failed)).show();

            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Visit Tab > Request API onFailure Error:" + t.getMessage());

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_request,
                container, false);
        try {
            // The views must be bound before initView uses rvRequest, and the adapter must exist
            // before the fetched page is added to it.
            ButterKnife.bind(this, view);
            initView();
            getRequestData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initView() {
        try {
            adapter = new RequestVisitsAdapter(this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rvRequest.setLayoutManager(mLayoutManager);
            rvRequest.setItemAnimator(new DefaultItemAnimator());
            rvRequest.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the scheduling screen for one request. putExtra with this object compiles only if
     * RequestVisitData is Parcelable or Serializable.
     */
    public void startActivityCreateSchedule(RequestVisitData requestVisitData) {
        try {
            Intent intent = new Intent(getActivity(), CreateScheduleActivity.class);
            intent.putExtra("isFromRequestVisit", true);
            intent.putExtra("requestVisitData", requestVisitData);
            startActivityForResult(intent, RESULT_CREATE_SCHEDULE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startActivityVisitDetail(RequestVisitData requestVisitData) {
        try {
            Intent intent = new Intent(getActivity(), VisitDetailActivity.class);
            intent.putExtra("requestVisitData", requestVisitData);
            startActivityForResult(intent, RESULT_VISIT_DETAIL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getRequestData() {
        try {
            // When no network is available, the user sees a snackbar and no spinner or call is
            // started.
            if (Utils.isNetworkAvailable(getActivity())) {
                kProgressHUD = KProgressHUD.create(getActivity())
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1)
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Visit Tab > Request  API call PAGE:" + PAGE);
                String loginToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                // The stored login token and the current PAGE are passed as the call's two
                // arguments.
                Call<RequestVisitResp> call = RetrofitClient.getClient().create(ApiInterface.class).getRequestApiData(loginToken, PAGE);
                // enqueue runs asynchronously, and the result arrives in getRequestDataResponse on
                // the main thread.
                call.enqueue(getRequestDataResponse);
            } else {
                Utils.getSnackBar(getActivity(), getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvNext)
    public void OnClickNextVisit() {
        try {
            // PAGE is incremented before fetching so that the request asks for the following page.
            PAGE++;
            getRequestData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvPrevious)
    public void OnClickPreviousVisit() {
        try {
            // After a successful response, Previous stays hidden while PAGE is 0, which keeps this
            // decrement from starting on the first page.
            PAGE--;
            getRequestData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A result that is not RESULT_OK, or that comes from any other request code, leaves
            // the current page as it is.
            Debug.e("call req frgmt", "onActivityResult: reqCode:" + requestCode + " resCode:" + resultCode);

            // Reload from the first page after a visit was changed or scheduled
            if (resultCode == Activity.RESULT_OK && (requestCode == RESULT_VISIT_DETAIL || requestCode == RESULT_CREATE_SCHEDULE)) {
                PAGE = 0;
                getRequestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
