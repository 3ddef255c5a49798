/*
 * Like DepartmentProvidersResp, it repeats success and message instead of extending CommonResp.
 * departmentsList is null when data is absent and otherwise keeps the server's order.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The departments (health-care organisations) of the provider; the current one is selected.
 */
public class DepartmentsResp {

    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private ArrayList<Departments> departmentsList;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Departments> getDepartmentsList() {
        return departmentsList;
    }
}
