/*
 * Shows the message thread for one chat and lets the user post to it. onCreate reads the chat key
 * (uuid) and requestType, either from plain intent extras or from a serialized ChatListInfo. It
 * then calls initView, which wires the list and starts a repeating refresh every 15 seconds, and
 * getChatMessagesData, which loads the thread right away. Loads and sends both go through Retrofit
 * with the saved login token; their callbacks dismiss the shared spinner, update the list and
 * banners, and a successful send starts another load. isShowProgress is cleared after the first
 * successful load, so later refreshes show no spinner, and onDestroy stops the refresh loop.
 */
package com.valririo.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.valririo.R;
import com.valririo.adapter.ChatMessagesAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.ChatListInfo;
import com.valririo.resp.ChatMsgResp;
import com.valririo.resp.CommonResp;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatMessagesActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvErrorCancelRequest)
    TextView tvErrorCancelRequest;
    @BindView(R.id.tvChatIsGroupCallMsg)
    TextView tvChatIsGroupCallMsg;
    @BindView(R.id.rvChatMessage)
    RecyclerView rvChatMessage;
    @BindView(R.id.tvEmptyViewChat)
    TextView tvEmptyViewChat;
    @BindView(R.id.etChatSendTxt)
    EditText etChatSendTxt;
    @BindView(R.id.tvChatSendTxt)
    TextView tvChatSendTxt;
    @BindView(R.id.llChatSendContainer)
    LinearLayout llChatSendContainer;

    /**
     * Holds one spinner at a time. A send or a first load creates a new one here, and each
     * callback dismisses whichever spinner this field holds when it runs.
     */
    KProgressHUD kProgressHUD;
    /**
     * Picks where the chat key comes from: true reads uuid and requestType as plain extras, false
     * reads them from the ChatListInfo extra.
     */
    boolean isFromVisitDetail;
    /**
     * Starts as the empty string, so if the ChatListInfo extra is absent the requests carry ""
     * instead of null; the visit-detail path assigns getStringExtra directly, which returns null
     * for a missing extra.
     */
    String uuid = "";
    /**
     * Sent as the type in both the fetch and the send. Unlike uuid it has no default, so it stays
     * null when no ChatListInfo arrives.
     */
    String requestType;
    ChatListInfo chatListInfo;
    ChatMessagesAdapter adapter;
    /**
     * The handler and its self-reposting task form the refresh loop; the same Runnable instance
     * must be kept so onDestroy can remove it.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    /**
     * True until the first HTTP-successful fetch; getChatMessagesData shows a spinner only while
     * this is true.
     */
    boolean isShowProgress = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be set before ButterKnife.bind, which looks up every annotated view
            // and wires the send and back clicks.
            setContentView(R.layout.activity_chat_message);
            ButterKnife.bind(this);

            isFromVisitDetail = getIntent().getBooleanExtra("isFromVisitDetail", false);
            if (isFromVisitDetail) {
                uuid = getIntent().getStringExtra("uuid");
                requestType = getIntent().getStringExtra("requestType");
            } else {
                chatListInfo = (ChatListInfo) getIntent().getSerializableExtra("chatListInfo");
                if (chatListInfo != null) {
                    // When Utils.isNotEmpty rejects a field, the empty string is used in its
                    // place.
                    uuid = Utils.isNotEmpty(chatListInfo.getUuid()) ? chatListInfo.getUuid() : "";
                    requestType = Utils.isNotEmpty(chatListInfo.getRecordType()) ? chatListInfo.getRecordType() : "";
                }
            }

            // Appends to the shared in-memory LIST_VIDEO_LOGS only when the saved PREF_SAVE_LOGS
            // value equals 1; the same guard comes before every log line in this class.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity Open isFromVisitDetail:" + isFromVisitDetail);
            }

            // initView must run first so the adapter exists before any fetch response reaches
            // adapter.addAll.
            initView();

            // The first load happens here, because the repeating task's first run comes only 15
            // seconds later.
            getChatMessagesData();
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity Exception Error:" + e.getMessage());
            }
        }
    }

    private void initView() {
        try {
            // RESULT_OK is set as soon as the screen opens, so the caller receives OK however the
            // user leaves, by the back icon or the system back.
            setResult(RESULT_OK);
            adapter = new ChatMessagesAdapter(ChatMessagesActivity.this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChatMessagesActivity.this);

            rvChatMessage.setLayoutManager(linearLayoutManager);
            rvChatMessage.setAdapter(adapter);

            // Auto refresh data every 15 seconds
            mHandler = new Handler();
            // Each run fetches and then posts itself again, so refreshes continue every 15000 ms
            // until onDestroy removes the callback.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    getChatMessagesData();
                    mHandler.postDelayed(this, 15000L);
                }
            };
            // Delayed rather than immediate because onCreate already issues the first fetch.
            mHandler.postDelayed(mRunnable, 15000L);

            //Set tracker for google analytics
            Tracker t = PreferenceManager.getDefaultTracker();
            // Automatic activity tracking is off, so the single manual screen-view hit below, with
            // this page and title, is what Analytics records for the screen.
            t.enableAutoActivityTracking(false);
            t.setScreenName("");
            t.setPage(getString(R.string.tracker_page_chat_msg));
            t.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity Exception Error:" + e.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending refresh so no fetch is posted after the activity is gone; the queued
        // Runnable would otherwise keep this activity referenced.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @OnClick(R.id.tvChatSendTxt)
    public void OnClickSendMessage() {
        try {
            // The text is trimmed, so input of only spaces counts as empty and shows the error
            // snackbar instead of sending.
            String str = etChatSendTxt.getText().toString().trim();
            if (Utils.isEmpty(str)) {
                Utils.getSnackBar(ChatMessagesActivity.this, getString(R.string.error_msg_chat_send_msg)).show();
            } else {
                if (Utils.isNetworkAvailable(ChatMessagesActivity.this)) {
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity send text msg API call");
                    }

                    // Replaces kProgressHUD with a new cancellable spinner;
                    // sendChatMessageDataResponse dismisses it.
                    kProgressHUD = KProgressHUD.create(ChatMessagesActivity.this)
                            .setCancellable(true)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.show();

                    // The body is {uuid, type, msg}, with the same uuid and requestType the fetch
                    // uses.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("uuid", uuid);
                    jsonObject.addProperty("type", requestType);
                    jsonObject.addProperty("msg", str);

                    String strTokenKey = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                    ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
                    // Runs asynchronously; the message text is cleared only when the callback
                    // reports success, so a failed send keeps the user's input.
                    apiService.sendChatMessageApiData(strTokenKey, jsonObject)
                            .enqueue(sendChatMessageDataResponse);
                } else {
                    Utils.getSnackBar(ChatMessagesActivity.this, getString(R.string.error_internet)).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * Called by the first load, by every refresh tick and after each successful send. With no
     * network it shows a snackbar each time, including on every 15-second tick while offline.
     */
    private void getChatMessagesData() {
        try {
            if (Utils.isNetworkAvailable(ChatMessagesActivity.this)) {
                if (isShowProgress) {
                    kProgressHUD = KProgressHUD.create(ChatMessagesActivity.this)
                            .setCancellable(true)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.show();
                }

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity get chat msg API call");
                }

                String strTokenKey = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
                // uuid and requestType identify the thread; the callback receives the whole
                // message list plus the screen flags.
                apiService.getChatMessagesApiData(strTokenKey, uuid, requestType)
                        .enqueue(getChatMessagesDataResponse);
            } else {
                Utils.getSnackBar(ChatMessagesActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity Exception Error:" + e.getMessage());
            }
        }
    }

    /**
     * On success, clears the input and reloads the thread so the posted message comes back from
     * the server. A refusal shows the server's message, or the generic one when the body is null.
     */
    private Callback<CommonResp> sendChatMessageDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                // Dismissed first so the spinner closes on every outcome, including an HTTP error.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp sendChatMessageData = response.body();

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity send text msg API call resp success:" + (sendChatMessageData != null && sendChatMessageData.getSuccess()));
                    }

                    if (sendChatMessageData != null && sendChatMessageData.getSuccess()) {
                        etChatSendTxt.setText("");

                        // By now isShowProgress is normally false, so this reload runs without a
                        // spinner.
                        getChatMessagesData();

                    } else {
                        Utils.getSnackBar(ChatMessagesActivity.this, sendChatMessageData != null ? sendChatMessageData.getMessage() : getString(R.string.oops_error_msg)).show();
                    }
                } else {
                    Utils.getSnackBar(ChatMessagesActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity Exception Error:" + e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            // A transport failure shows a snackbar and keeps the typed text in the field.
            kProgressHUD.dismiss();
            t.printStackTrace();
            Utils.getSnackBar(ChatMessagesActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Fills the list and sets the empty view, the group-call notice, the cancellation notice and
     * the send bar from the response.
     */
    private Callback<ChatMsgResp> getChatMessagesDataResponse = new Callback<ChatMsgResp>() {
        @Override
        public void onResponse(Call<ChatMsgResp> call, Response<ChatMsgResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    // Cleared on any HTTP-successful response, even one whose body reports
                    // failure. If the first response is an HTTP error, the flag stays true and the
                    // next tick shows a spinner again.
                    isShowProgress = false;
                    ChatMsgResp getChatMessagesData = response.body();

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity get chat msg API resp success :" + (getChatMessagesData != null && getChatMessagesData.getSuccess()));
                    }

                    if (getChatMessagesData != null && getChatMessagesData.getSuccess()) {
                        if (getChatMessagesData.getData() != null && getChatMessagesData.getData().size() > 0) {
                            tvEmptyViewChat.setVisibility(View.GONE);
                            // Each refresh passes the complete returned list to the adapter.
                            adapter.addAll(getChatMessagesData.getData());

                            // Jumps to the last item so the newest message is in view; with 12
                            // items that is position 11.
                            rvChatMessage.scrollToPosition(adapter.getItemCount() - 1);

                        } else {
                            tvEmptyViewChat.setVisibility(View.VISIBLE);
                        }

                        // The flag must equal exactly 1 to show the notice; any other value, such
                        // as 0 or 2, hides it.
                        tvChatIsGroupCallMsg.setVisibility(getChatMessagesData.getIsGroupCall() == 1 ? View.VISIBLE : View.GONE);

                        tvErrorCancelRequest.setVisibility(getChatMessagesData.getIsDeleted() == 1 ? View.VISIBLE : View.GONE);
                        // The text is set even while the notice is hidden.
                        tvErrorCancelRequest.setText(getChatMessagesData.getDeleteMsg());

                    } else {
                        tvEmptyViewChat.setVisibility(View.VISIBLE);
                        // A null body shows the generic error text, and a body with an empty
                        // message leaves the empty view blank.
                        tvEmptyViewChat.setText(getChatMessagesData == null ? getString(R.string.oops_error_msg) : Utils.isNotEmpty(getChatMessagesData.getMessage()) ? getChatMessagesData.getMessage() : "");

                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1 && getChatMessagesData != null) {
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity get chat msg API resp success :" + getChatMessagesData.getSuccess() + " msg:" + getChatMessagesData.getMessage());
                        }
                    }

                    // This is applied on both the success and failure branches. The send bar is
                    // visible only when msgsEnabled is exactly 1; an empty body hides it.
                    llChatSendContainer.setVisibility(getChatMessagesData != null && getChatMessagesData.getMsgsEnabled() == 1 ? View.VISIBLE : View.GONE);
                } else {
                    // An HTTP error leaves the list, banners and send bar as they were.
                    Utils.getSnackBar(ChatMessagesActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity Exception Error:" + e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<ChatMsgResp> call, Throwable t) {
            // Clears the spinner and reports the failure; the refresh loop still tries again on
            // the next tick.
            kProgressHUD.dismiss();
            t.printStackTrace();
            Utils.getSnackBar(ChatMessagesActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        // Closing needs no further setResult, because initView already set RESULT_OK.
        finish();
    }
}
