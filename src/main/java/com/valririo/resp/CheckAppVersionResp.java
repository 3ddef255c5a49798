/*
 * Gson response of the version check. A missing update_available reads false, and latestVersion
 * stays the server's string.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

public class CheckAppVersionResp extends CommonResp {

    @SerializedName("update_available")
    private boolean updateAvailable;

    @SerializedName("latest_version")
    private String latestVersion;

    public boolean getUpdateAvailable() {
        return updateAvailable;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
