/*
 * Base class that activities extend to share a way of uploading the visit logs gathered in the
 * static Constants.LIST_VIDEO_LOGS array.
 */
package com.valririo.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.resp.CommonResp;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity that every screen extends.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Sends the collected visit logs to the server; the entries sent are dropped from the list once
     * the server has them, and kept for the next try otherwise.
     */
    public void saveCaptureVisitLogsVideoLogs() {
        // This is the shared static array itself, not a copy, so the success callback trims the
        // same list that the rest of the code sees.
        final JsonArray logs = Constants.LIST_VIDEO_LOGS;
        // The count is taken before the request, so entries added while the call is running sit
        // after these and survive the trim. For example, 3 are sent and 2 more arrive meanwhile,
        // giving 5; on success the first 3 are removed and the 2 new ones remain.
        final int count = logs.size();
        JsonObject params = new JsonObject();
        // The request gets a deep copy, so its body stays as it was at this moment whatever later
        // happens to the shared list.
        params.add("logs", logs.deepCopy());
        String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        RetrofitClient.getClient().create(ApiInterface.class).saveCaptureVisitLogsApiData(token, params).enqueue(new Callback<CommonResp>() {
            @Override
            public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                    // The size check stops the removal early if the list has been emptied in the
                    // meantime.
                    for (int i = 0; i < count && logs.size() > 0; i++) {
                        logs.remove(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonResp> call, Throwable t) {
                // Nothing is removed on failure, so the same entries go out again on the next
                // call.
                t.printStackTrace();
            }
        });
    }
}
