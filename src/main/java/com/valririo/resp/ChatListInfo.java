/*
 * Gson fills both keys from JSON, and a missing key leaves its field null. Serializable lets the
 * object travel as an Intent extra.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A chat thread as a list hands it to the chat screen: its key and its type
 * (Constants.REQUEST_APPOINTMENT or Constants.REQUEST_VISIT_REQUEST).
 */
public class ChatListInfo implements Serializable {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("record_type")
    private String recordType;

    public String getUuid() {
        return uuid;
    }

    public String getRecordType() {
        return recordType;
    }
}
