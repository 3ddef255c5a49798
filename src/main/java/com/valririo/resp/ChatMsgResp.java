/*
 * Gson maps the thread's JSON into this response. Success and message come from CommonResp, and
 * each entry of data becomes one Message.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The messages of one chat thread, with the thread's state: a group call, cancelled (with its
 * message), and whether new messages may be sent (1) or not.
 */
public class ChatMsgResp extends CommonResp {

    /**
     * data is null, not empty, when the key is absent.
     */
    @SerializedName("data")
    private List<Message> data;

    @SerializedName("is_group_call")
    private int isGroupCall;

    @SerializedName("is_deleted")
    private int isDeleted;

    @SerializedName("delete_msg")
    private String deleteMsg;

    /**
     * A missing msgs_enabled key reads as 0, which is not 1, so sending counts as not allowed.
     */
    @SerializedName("msgs_enabled")
    private int msgsEnabled;

    public List<Message> getData() {
        return data;
    }

    public int getIsGroupCall() {
        return isGroupCall;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public String getDeleteMsg() {
        return deleteMsg;
    }

    public int getMsgsEnabled() {
        return msgsEnabled;
    }

    /**
     * Static so Gson can build it without a ChatMsgResp. createdOn is kept as the server's string,
     * not parsed.
     */
    public static class Message {

        @SerializedName("sender_name")
        private String senderName;

        @SerializedName("msg")
        private String msg;

        @SerializedName("created_on")
        private String createdOn;

        public String getSenderName() {
            return senderName;
        }

        public String getMsg() {
            return msg;
        }

        public String getCreatedOn() {
            return createdOn;
        }
    }
}
