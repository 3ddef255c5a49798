/*
 * Gson fills each entry. A missing rid or mid reads as 0, the same values as the all-providers
 * entry.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

/**
 * One provider of the filter: rid is the provider's id, mid the department's (both 0 for all
 * providers).
 */
public class DepartmentProviders {

    @SerializedName("name")
    private String name;
    @SerializedName("rid")
    private int rid;
    @SerializedName("mid")
    private int mid;

    public String getName() {
        return name;
    }

    public int getRid() {
        return rid;
    }

    public int getMid() {
        return mid;
    }
}
