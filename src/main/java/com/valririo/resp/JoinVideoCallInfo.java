/*
 * Gson fills all four values as strings from the data part of JoinVideoCallResp. It is
 * Serializable because that response holds it in a non-transient field and is passed as an extra;
 * without this, serializing the response would fail.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How to enter a visit's call: the room (resource id), the access token, the name shown to the
 * others ("name__suffix") and the visit's join code.
 */
public class JoinVideoCallInfo implements Serializable {

    @SerializedName("join_code")
    private String joinCode;

    @SerializedName("resource_id")
    private String resourceId;

    @SerializedName("token")
    private String token;

    @SerializedName("display_name")
    private String displayName;

    public String getJoinCode() {
        return joinCode;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getToken() {
        return token;
    }

    public String getDisplayName() {
        return displayName;
    }
}
