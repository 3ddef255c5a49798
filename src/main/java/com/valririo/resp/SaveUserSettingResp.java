/*
 * Public fields that Gson fills from the answer's success and message keys; a missing success key
 * reads as false.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

public class SaveUserSettingResp {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;
}
