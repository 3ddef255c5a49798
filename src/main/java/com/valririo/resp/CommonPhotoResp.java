/*
 * Holds the url key of a photo response, without CommonResp's success flag.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

public class CommonPhotoResp {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
