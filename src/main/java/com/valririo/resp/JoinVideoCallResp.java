/*
 * Declares its own success and message instead of extending CommonResp. The message key is read
 * into msg, which getMsg returns.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer to joining a scheduled visit: the call's settings and, in data, how to enter
 * its room. It is handed from screen to screen as an intent extra.
 */
public class JoinVideoCallResp implements Serializable {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String msg;

    @SerializedName("is_group_call")
    private int isGroupCall;

    /**
     * Boxed Boolean, so it is null when the key is missing, and unboxing that null throws.
     */
    @SerializedName("translator_enabled")
    private Boolean translatorEnabled;

    @SerializedName("translator_url")
    private String translatorUrl;

    /**
     * A missing key reads as 0.
     */
    @SerializedName("video_end_seconds")
    private long videoEndSeconds;

    /**
     * Null when data is absent. JoinVideoCallInfo is Serializable, so the whole answer can be
     * written as an extra.
     */
    @SerializedName("data")
    private JoinVideoCallInfo data;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getIsGroupCall() {
        return isGroupCall;
    }

    public Boolean getTranslatorEnabled() {
        return translatorEnabled;
    }

    public String getTranslatorUrl() {
        return translatorUrl;
    }

    public long getVideoEndSeconds() {
        return videoEndSeconds;
    }

    public JoinVideoCallInfo getData() {
        return data;
    }
}
