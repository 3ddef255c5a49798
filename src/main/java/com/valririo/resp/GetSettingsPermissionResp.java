/*
 * Gson fills data with section names as plain strings. It is null, not empty, when the key is
 * absent.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The names of the settings sections the signed-in provider may open.
 */
public class GetSettingsPermissionResp extends CommonResp {

    @SerializedName("data")
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
