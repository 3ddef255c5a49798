/*
 * Gson maps user_settings onto UserSettings and specialities onto a list of strings; each is null
 * when its key is missing.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserSettingsResp extends CommonResp {

    @SerializedName("user_settings")
    private UserSettings userSettings;

    @SerializedName("specialities")
    private List<String> specialities;

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public List<String> getSpecialities() {
        return specialities;
    }
}
