/*
 * Repeats success and message rather than extending CommonResp. data is null when the key is
 * absent and otherwise keeps the server's order.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The provider's past visits, latest first.
 */
public class PastVisitResp {

    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private ArrayList<PastVisitData> data;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<PastVisitData> getData() {
        return data;
    }
}
