/*
 * Gson maps the answer's data object onto VisitRequestSettings; the getter returns null when data
 * is absent.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

public class VisitRequestSettingsResp extends CommonResp {

    @SerializedName("data")
    private VisitRequestSettings visitRequestSettings;

    public VisitRequestSettings getVisitRequestSettings() {
        return visitRequestSettings;
    }
}
