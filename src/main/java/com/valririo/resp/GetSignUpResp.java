/*
 * Response with the sign-up form's data: tcUrl, plus the roles and specialities as plain string
 * lists.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSignUpResp extends CommonResp {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Static so Gson can build it alone. data and each list stay null when their keys are missing.
     */
    public static class Data {

        @SerializedName("tc_url")
        private String tcUrl;

        @SerializedName("roles")
        private List<String> roles;

        @SerializedName("specialities")
        private List<String> specialities;

        public String getTcUrl() {
            return tcUrl;
        }

        public List<String> getRoles() {
            return roles;
        }

        public List<String> getSpecialities() {
            return specialities;
        }
    }
}
