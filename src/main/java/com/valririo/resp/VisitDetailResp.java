/*
 * Gson maps the data object onto VisitDetailData; getData() is null when data is absent.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

public class VisitDetailResp extends CommonResp {

    @SerializedName("data")
    private VisitDetailData data;

    public VisitDetailData getData() {
        return data;
    }
}
