/*
 * Two layers of result: success from CommonResp, and inside msg the service's successful flag,
 * reason and language list.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The interpreter service's languages; msg carries the service's own answer.
 */
public class GetLanguageResp extends CommonResp {

    @SerializedName("msg")
    private Msg msg;

    public Msg getMsg() {
        return msg;
    }

    /**
     * Static so Gson can build it alone. msg and languageList stay null when their keys are
     * missing.
     */
    public static class Msg {

        @SerializedName("successful")
        private boolean successful;

        @SerializedName("reason")
        private String reason;

        @SerializedName("language_list")
        private List<GetLanguageList> languageList;

        public boolean getSuccessful() {
            return successful;
        }

        public String getReason() {
            return reason;
        }

        public List<GetLanguageList> getLanguageList() {
            return languageList;
        }
    }
}
