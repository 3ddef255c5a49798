/*
 * Gson maps the answer's msg object onto the nested Msg, and the getters return each field as
 * parsed, with no checks or conversion. A key missing from msg leaves its string null and
 * successful false. A missing msg leaves getMsg() null, so callers check that first.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

/**
 * An interpreter request as the interpreter service answers it: its id, status code and texts.
 */
public class RequestInterpreterResp extends CommonResp {

    @SerializedName("msg")
    private Msg msg;

    public Msg getMsg() {
        return msg;
    }

    public static class Msg {

        @SerializedName("successful")
        private boolean successful;

        @SerializedName("reason")
        private String reason;

        @SerializedName("request_id")
        private String requestId;

        @SerializedName("status_code_id")
        private String statusCodeId;

        @SerializedName("status")
        private String status;

        /**
         * Arrives as text and is never parsed here, so it can be shown as it came.
         */
        @SerializedName("estimation_time_string")
        private String estimationTimeString;

        public boolean getSuccessful() {
            return successful;
        }

        public String getReason() {
            return reason;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getStatusCodeId() {
            return statusCodeId;
        }

        public String getStatus() {
            return status;
        }

        public String getEstimationTimeString() {
            return estimationTimeString;
        }
    }
}
