/*
 * Unlike the CommonResp answers, this one carries its own success and message keys next to the
 * paging flag and the list. When those keys are missing, Gson leaves showNext false and data null
 * rather than empty, so check data before iterating.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the visit requests of the provider's department.
 */
public class RequestVisitResp {

    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("show_next")
    private boolean showNext;
    @SerializedName("data")
    private ArrayList<RequestVisitData> data;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public boolean getShowNext() {
        return showNext;
    }

    public ArrayList<RequestVisitData> getData() {
        return data;
    }
}
