/*
 * Gson maps data onto the nested Data: two switches sent as numbers rather than booleans, and two
 * form addresses as text.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

public class UserPatientFormResp extends CommonResp {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * This is a number, so callers compare it with a value instead of testing it as a boolean.
         * A missing key reads as 0, the same as an explicit 0.
         */
        @SerializedName("enable_consent_form")
        private int enableConsentForm;

        @SerializedName("enable_emrgcy_disclaimer")
        private int enableEmrgcyDisclaimer;

        @SerializedName("consent_form_url")
        private String consentFormUrl;

        @SerializedName("emergency_form_url")
        private String emergencyFormUrl;

        public int getEnableConsentForm() {
            return enableConsentForm;
        }

        public int getEnableEmrgcyDisclaimer() {
            return enableEmrgcyDisclaimer;
        }

        public String getConsentFormUrl() {
            return consentFormUrl;
        }

        public String getEmergencyFormUrl() {
            return emergencyFormUrl;
        }
    }
}
