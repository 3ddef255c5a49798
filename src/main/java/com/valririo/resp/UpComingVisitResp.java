/*
 * Gson fills this page with its own success and message keys rather than CommonResp's, plus
 * paging, refresh and filter fields and the list. Missing keys leave showNext false, rid and mid
 * 0, and data null.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the provider's upcoming visits, with the refresh period of the list (seconds, as
 * text) and the department provider (rid, mid) the page was filtered by.
 */
public class UpComingVisitResp {

    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    /**
     * This is text, so a caller needs Integer.parseInt or similar to use it as seconds, and must
     * allow for null.
     */
    @SerializedName("refresh_period")
    private String refreshPeriod;
    @SerializedName("show_next")
    private boolean showNext;
    @SerializedName("rid")
    private int rid;
    @SerializedName("mid")
    private int mid;
    @SerializedName("data")
    private ArrayList<PatientInfo> data;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getRefreshPeriod() {
        return refreshPeriod;
    }

    public boolean getShowNext() {
        return showNext;
    }

    public int getRid() {
        return rid;
    }

    public int getMid() {
        return mid;
    }

    public ArrayList<PatientInfo> getData() {
        return data;
    }
}
