/*
 * Declares its own success and message rather than extending CommonResp, so it can't be passed
 * where a CommonResp is expected.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The providers of the current department, after the "all providers" entry (rid 0, mid 0).
 */
public class DepartmentProvidersResp {

    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    /**
     * Null when the data key is absent; otherwise the list keeps the server's order.
     */
    @SerializedName("data")
    private ArrayList<DepartmentProviders> departmentProvidersList;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<DepartmentProviders> getDepartmentProvidersList() {
        return departmentProvidersList;
    }
}
