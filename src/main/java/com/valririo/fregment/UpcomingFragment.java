/*
 * Shows a paged list of upcoming visits fetched from the server, with active visits placed before
 * the rest and each group ordered by visit date. getUpComingData sends the current PAGE with
 * stored department ids, filter dates and the device time zone, and getUpComingDataResponse
 * updates the paging buttons, saves the returned department ids and fills the adapter. The
 * refreshPeriod from each successful response drives a Handler timer that onStart starts and
 * onStop clears. joinVideoCall and startActivityVisitDetail open the call or detail screens, and a
 * RESULT_OK return from the detail screen reloads page 0.
 */
package com.valririo.fregment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valririo.R;
import com.valririo.activity.LandingPageActivity;
import com.valririo.activity.PastVisitListActivity;
import com.valririo.activity.VisitDetailActivity;
import com.valririo.adapter.UpcomingVisitsAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.JoinVideoCallResp;
import com.valririo.resp.PatientInfo;
import com.valririo.resp.UpComingVisitResp;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one page index, one progress HUD and at most one refresh timer at a time; the two Retrofit
 * callbacks and the timer runnable all update the same fields.
 */
public class UpcomingFragment extends Fragment {
    /**
     * Root view inflated in onCreateView and returned to the fragment framework.
     */
    View view;

    /**
     * Hidden when a page comes back empty, and scrolled back to the top after each filled page.
     */
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.rvUpComing)
    RecyclerView rvUpComing;
    @BindView(R.id.tvEmptyView)
    TextView tvEmptyView;
    /**
     * Shown alongside a filled list, while tvFooterPastVisit is shown with the empty view instead;
     * both open the past visits screen.
     */
    @BindView(R.id.tvPastVisit)
    TextView tvPastVisit;
    /**
     * Hidden while PAGE is 0 and shown on later pages.
     */
    @BindView(R.id.tvPrevious)
    TextView tvPrevious;
    /**
     * Visibility follows the server's showNext flag in each successful response.
     */
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.tvFooterPastVisit)
    TextView tvFooterPastVisit;
    /**
     * Built with this fragment as its argument and given the sorted list of each filled page
     * through addAll.
     */
    UpcomingVisitsAdapter adapter;
    /**
     * Shared by both requests; each request closes the previous HUD and replaces it, and each
     * callback dismisses it.
     */
    KProgressHUD kProgressHUD;

    /**
     * Zero-based page index sent to the server; Next and Previous change it by one, and a
     * RESULT_OK from the detail screen sets it back to 0.
     */
    int PAGE = 0;
    /**
     * Stays true until a timer is started, and turns true again when a blank period ends it. The
     * response handler checks it so that later responses do not post a second runnable.
     */
    public boolean isInitUpcomingTimer=true;

    /**
     * Created in startUpcomingTimerCall and cleared in onDestroy, which is how onStop stops the
     * timer.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Seconds between automatic refreshes, taken from the latest successful response; 0 when the
     * server sends a blank value.
     */
    int refreshPeriod;
    /**
     * Request code that onActivityResult matches to know the result came from the detail screen.
     */
    static final int RESULT_VISIT_DETAIL = 2222;

    /**
     * Rebuilt from scratch for every non-empty page, as are the active and normal lists below.
     */
    ArrayList<PatientInfo> listFinalSortedData = new ArrayList<>();
    ArrayList<PatientInfo> listActiveVisits = new ArrayList<>();
    ArrayList<PatientInfo> listNormalVisits = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        view = inflater.inflate(R.layout.fragment_upcoming, container, false);

        try {
            // Binding comes first because initView and the response handler use the bound views.
            ButterKnife.bind(this, view);
            initView();
            // The first request, for page 0, is sent as soon as the view exists.
            getUpComingData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initView() {
        try {
            adapter = new UpcomingVisitsAdapter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvUpComing.setLayoutManager(layoutManager);
            rvUpComing.setItemAnimator(new DefaultItemAnimator());
            rvUpComing.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while refreshPeriod is 0, so the first onStart, which runs before any response,
     * starts no timer; later the response handler or a later onStart starts it with the last known
     * period.
     */
    public void startUpcomingTimerCall() {
        try {
            if (refreshPeriod != 0) {
                Debug.e("call", "Init startUpcomingTimer :" + refreshPeriod);
                // The Handler is tied to the looper of the calling thread, the main thread for the
                // lifecycle and Retrofit callbacks that call this method.
                mHandler = new Handler();
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On other pages the timer keeps ticking but sends no request, so a
                            // page the user moved to is not reloaded underneath them.
                            if (PAGE == 0 )
                                getUpComingData();
                            // refreshPeriod is read on every run, so a new value from a later
                            // response changes the interval. For example, 30 gives 30 * 1000 =
                            // 30000 ms. A later blank period (0) ends the timer, and the next
                            // response with a period starts it again.
                            if (refreshPeriod != 0)
                                mHandler.postDelayed(this, refreshPeriod * 1000);
                            else
                                isInitUpcomingTimer = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The first run happens one period after the start, not immediately.
                mHandler.postDelayed(mRunnable, refreshPeriod * 1000);

                // Marks the timer as running so the response handler does not post a second
                // runnable.
                isInitUpcomingTimer=false;
                Debug.e("call", "isInitUpcomingTimer:"+isInitUpcomingTimer);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        Debug.e("call", "onStart UpComing");
        // The timer is resumed here directly, without checking isInitUpcomingTimer, using the
        // period kept from the last response.
        startUpcomingTimerCall();
        super.onStart();
    }

    @Override
    public void onStop() {
        Debug.e("call", "onStop UpComing");
        // Removes the pending runnable and drops the handler and runnable through onDestroy.
        stopUpcomingDataTimer();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        try {
            // mRunnable is null when no timer was ever started or it was already cleared, in which
            // case there is nothing to remove.
            if(mRunnable!=null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler=null;
                mRunnable=null;
                Debug.e("call", "onDestroy UpComing");
            }
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopUpcomingDataTimer() {
        onDestroy();
    }

    /**
     * With no network only a snackbar is shown and PAGE is left as it is; otherwise the request is
     * enqueued and the result handled in getUpComingDataResponse.
     */
    public void getUpComingData() {
        try {
            if (Utils.isNetworkAvailable(getActivity())) {

                // A log entry is kept only when the save-logs preference is 1.
                if(PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE+ Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Visit Tab > Upcoming API call PAGE:"+PAGE);
                }

                // A new progress HUD is made for each request, and one a pending request still
                // shows is closed first. It is cancellable so the user can close it.
                if (kProgressHUD != null) kProgressHUD.dismiss();
                kProgressHUD = KProgressHUD.create(getActivity())
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);

                //get timezone
                String timeZone = Calendar.getInstance().getTimeZone().getID();
                Debug.e("call","TimeZone:"+timeZone);

                // The department ids come from preferences that the previous response wrote, so
                // each request sends back the ids the server last returned.
                Call<UpComingVisitResp> call = RetrofitClient.getClient().create(ApiInterface.class)
                        .getUpComingApiData(token,
                                PAGE,
                                PreferenceManager.getValueInt(Constants.PREF_DEPARTMENT_RID),
                                PreferenceManager.getValueInt(Constants.PREF_DEPARTMENT_MID),
                                PreferenceManager.getValue(Constants.PREF_FILTER_FROM_DATE),
                                PreferenceManager.getValue(Constants.PREF_FILTER_TO_DATE),
                                timeZone);
                // Asynchronous; the callback runs later on the main thread.
                call.enqueue(getUpComingDataResponse);
            } else
                Utils.getSnackBar(getActivity(), getString(R.string.error_internet)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Callback<UpComingVisitResp> getUpComingDataResponse = new Callback<UpComingVisitResp>() {
        @Override
        public void onResponse(Call<UpComingVisitResp> call, Response<UpComingVisitResp> response) {
            try {
                // Dismissed first so the HUD closes on every outcome, including an unsuccessful
                // HTTP status.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    UpComingVisitResp upComingVisitResp = response.body();
                    // A null body leaves the screen unchanged apart from the closed HUD.
                    if (upComingVisitResp != null) {
                        if (upComingVisitResp.getSuccess()) {

                            // A value of "30" gives 30 seconds; a non-numeric value throws and the
                            // catch below skips the rest of the update.
                            refreshPeriod = Utils.isNotEmpty(upComingVisitResp.getRefreshPeriod()) ? Integer.parseInt(upComingVisitResp.getRefreshPeriod()) : 0;

                            if(PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
                                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE+ Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Visit Tab > Upcoming API resp Success:"+upComingVisitResp.getSuccess()+" refreshPeriod:"+refreshPeriod);
                            }
                            // Start the auto-refresh timer once a refresh period is known
                            if(refreshPeriod != 0) {
                                // False once a timer is running, so repeated responses do not
                                // stack runnables.
                                if (isInitUpcomingTimer)
                                    startUpcomingTimerCall();
                            }
                            if (!upComingVisitResp.getShowNext()) {
                                tvNext.setVisibility(View.GONE);
                            } else {
                                tvNext.setVisibility(View.VISIBLE);
                            }
                            if (PAGE == 0) {
                                tvPrevious.setVisibility(View.GONE);
                            } else {
                                tvPrevious.setVisibility(View.VISIBLE);
                            }

                            // Saved so the next request, including timer refreshes, sends the same
                            // ids.
                            PreferenceManager.putValueInt(Constants.PREF_DEPARTMENT_RID, upComingVisitResp.getRid());
                            PreferenceManager.putValueInt(Constants.PREF_DEPARTMENT_MID, upComingVisitResp.getMid());

                            // A null data list shows the server message and keeps the previously
                            // shown rows.
                            if (upComingVisitResp.getData() != null) {
                                if (upComingVisitResp.getData().size() > 0) {
                                    nestedScrollView.setVisibility(View.VISIBLE);
                                    tvPastVisit.setVisibility(View.VISIBLE);

                                    tvEmptyView.setVisibility(View.GONE);
                                    tvFooterPastVisit.setVisibility(View.GONE);

                                    listActiveVisits = new ArrayList<>();
                                    listNormalVisits = new ArrayList<>();
                                    listFinalSortedData = new ArrayList<>();

                                    // Active visits first, then the rest, each sorted by date
                                    for (int i = 0; i < upComingVisitResp.getData().size(); i++) {
                                        // Status is compared without regard to case; for example A
                                        // active at 10:00, B other at 09:00 and C active at 08:00
                                        // end up ordered C, A, B.
                                        if (upComingVisitResp.getData().get(i).getStatus().equalsIgnoreCase(Constants.VIDEO_STATUS_ACTIVE))
                                            listActiveVisits.add(upComingVisitResp.getData().get(i));
                                        else
                                            listNormalVisits.add(upComingVisitResp.getData().get(i));
                                    }
                                    sortArrayDateWise(listActiveVisits);
                                    listFinalSortedData.addAll(listActiveVisits);
                                    sortArrayDateWise(listNormalVisits);
                                    listFinalSortedData.addAll(listNormalVisits);

                                    Debug.e("call", "Active Visit Size:" + listActiveVisits.size());
                                    Debug.e("call", "Normal Visit Size:" + listNormalVisits.size());
                                    Debug.e("call", "Total Visit Size:" + listFinalSortedData.size());

                                    adapter.addAll(listFinalSortedData);
                                    // Moves to the first row so a new page does not open at the
                                    // old scroll position.
                                    nestedScrollView.scrollTo(0, 0);
                                } else {
                                    // An empty page, first or later, switches to the empty view.
                                    nestedScrollView.setVisibility(View.GONE);
                                    tvPastVisit.setVisibility(View.GONE);

                                    tvEmptyView.setVisibility(View.VISIBLE);
                                    tvFooterPastVisit.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Shows the server's message when data is null, and the same
                                // message below when success is false.
                                Utils.getSnackBar(getActivity(), upComingVisitResp.getMessage()).show();
                            }
                        } else {
                            Utils.getSnackBar(getActivity(), upComingVisitResp.getMessage()).show();
                        }
                    }
                } else {
                    // Any non-2xx HTTP status gets the generic error message.
                    Utils.getSnackBar(getActivity(), getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(Call<UpComingVisitResp> call, Throwable t) {
            t.printStackTrace();
            // The HUD is closed first; the snackbar is skipped when the fragment is detached,
            // since getActivity and getString need an attached fragment.
            kProgressHUD.dismiss();
            if (!isAdded()) return;
            Utils.getSnackBar(getActivity(), getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Sorts the list in place, earliest visit first, by parsing each visitOn string with the
     * server date format; a pair that fails to parse compares as equal, and Collections.sort is
     * stable, so such items keep their server order.
     */
    private void sortArrayDateWise(ArrayList<PatientInfo> patientInfos_list) {

        // One formatter is made per sort and shared by every comparison in it.
        SimpleDateFormat sdf = new SimpleDateFormat(Constants.SERVER_DATE_FORMAT);

        Collections.sort(patientInfos_list, new Comparator<PatientInfo>() {
            @Override
            public int compare(PatientInfo o1, PatientInfo o2) {
                try {
                    return sdf.parse(o1.getVisitOn()).compareTo(sdf.parse(o2.getVisitOn()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Advances PAGE before the request is sent; the button is only visible when the server's
     * showNext flag is true.
     */
    @OnClick({R.id.tvNext})
    public void OnClickNextVisit() {
        try {
            PAGE++;
            getUpComingData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The button is hidden while the shown page is 0, so from the screen PAGE is only lowered from
     * a later page.
     */
    @OnClick({R.id.tvPrevious})
    public void OnClickPreviousVisit() {
        try {
            PAGE--;
            getUpComingData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to both the list header link and the empty-view footer link.
     */
    @OnClick({R.id.tvPastVisit, R.id.tvFooterPastVisit})
    public void OnClickPastVisit() {
        try {

            Intent intent = new Intent(getActivity(), PastVisitListActivity.class);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same HUD and network pattern as getUpComingData and sends the schedule id with
     * the login token.
     */
    public void joinVideoCall(String schedule_id) {
        try {
            if (Utils.isNetworkAvailable(getActivity())) {
                if (kProgressHUD != null) kProgressHUD.dismiss();
                kProgressHUD = KProgressHUD.create(getActivity())
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if(PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE+ Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Visit Tab > Join Video call API call");
                }
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                Call<JoinVideoCallResp> call = RetrofitClient.getClient().create(ApiInterface.class)
                        .getJoinVideoCallData(schedule_id,
                                token);
                call.enqueue(getJoinVideoCallDataResponse);
            } else
                Utils.getSnackBar(getActivity(), getString(R.string.error_internet)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens LandingPageActivity with the whole response only when success is true and data is
     * present; otherwise it shows the server's msg.
     */
    private Callback<JoinVideoCallResp> getJoinVideoCallDataResponse = new Callback<JoinVideoCallResp>() {
        @Override
        public void onResponse(Call<JoinVideoCallResp> call, Response<JoinVideoCallResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    JoinVideoCallResp joinVideoCallResp = response.body();
                    if (joinVideoCallResp != null) {
                        if(PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS)==1){
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE+ Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"Visit Tab > Join Video call API call resp success:"+joinVideoCallResp.getSuccess());
                        }
                        if (joinVideoCallResp.getSuccess()) {
                            if (joinVideoCallResp.getData() != null) {
                                Intent intent = new Intent(getActivity(), LandingPageActivity.class);
                                intent.putExtra("isFromUpComing", true);
                                intent.putExtra("joinVideoCallResp",joinVideoCallResp);
                                startActivity(intent);
                            } else {
                                Utils.getSnackBar(getActivity(), joinVideoCallResp.getMsg()).show();
                            }
                        } else {
                            Utils.getSnackBar(getActivity(), joinVideoCallResp.getMsg()).show();
                        }
                    }
                } else {
                    // Any non-2xx HTTP status gets the generic error message.
                    Utils.getSnackBar(getActivity(), getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<JoinVideoCallResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            if (!isAdded()) return;
            Utils.getSnackBar(getActivity(), getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Passes the visit and the upcoming flag to the detail screen; its result comes back to
     * onActivityResult under RESULT_VISIT_DETAIL.
     */
    public void startActivityVisitDetail(PatientInfo patientInfo) {
        try {
            Intent intent = new Intent(getActivity(), VisitDetailActivity.class);
            intent.putExtra("patientInfo", patientInfo);
            intent.putExtra("isFromUpComing", true);
            startActivityForResult(intent, RESULT_VISIT_DETAIL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Debug.e("call upcoming frgmt","onActivityResult: reqCode:"+requestCode+" resCode:"+resultCode);
            // Only RESULT_OK for the detail request code reloads, from page 0; a cancel or any
            // other result code leaves the list as it is.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (requestCode == RESULT_VISIT_DETAIL) {
                        Debug.e("call upcoming frgmt","onActivityResult : API Call");
                        PAGE=0;
                        getUpComingData();
                    }
                    break;

                case Activity.RESULT_CANCELED:
                    //On Activity Cancel, Do Nothing
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
