/*
 * Gson sets url from the answer's url key and leaves it null when the key is absent, so check it
 * before loading.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

/**
 * The address of the support chat page.
 */
public class SupportResp extends CommonResp {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
