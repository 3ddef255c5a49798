/*
 * Gson fills one user's profile and preferences from the user_settings object of UserSettingsResp:
 * profile fields as text, and four switches as ints rather than booleans. Unlike the visit types
 * it is not Serializable, so it cannot go into an Intent as a Serializable extra.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

public class UserSettings {

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("speciality")
    private String speciality;

    @SerializedName("profile_picture")
    private String profilePicture;

    /**
     * This int and the three below read as 0 when their keys are missing.
     */
    @SerializedName("is_notify_email")
    private int isNotifyEmail;

    @SerializedName("is_notify_sms")
    private int isNotifySms;

    @SerializedName("future_updates")
    private int futureUpdates;

    @SerializedName("enable_2pa")
    private int enable2pa;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public int getIsNotifyEmail() {
        return isNotifyEmail;
    }

    public int getIsNotifySms() {
        return isNotifySms;
    }

    public int getFutureUpdates() {
        return futureUpdates;
    }

    public int getEnable2pa() {
        return enable2pa;
    }
}
