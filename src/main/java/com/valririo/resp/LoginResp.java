/*
 * Gson response of a login. data holds the token and provider details and is null when the key is
 * missing.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

public class LoginResp extends CommonResp {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Static so Gson can build it alone. Missing int and boolean keys read as 0 and false, so
     * enable2pa defaults to off.
     */
    public static class Data {

        @SerializedName("token")
        private String token;

        @SerializedName("provider_name")
        private String providerName;

        /**
         * Kept as the server's int, not a boolean.
         */
        @SerializedName("enable_log")
        private int enableLog;

        @SerializedName("enable_2pa")
        private boolean enable2pa;

        @SerializedName("phone")
        private String phone;

        public String getToken() {
            return token;
        }

        public String getProviderName() {
            return providerName;
        }

        public int getEnableLog() {
            return enableLog;
        }

        public boolean getEnable2pa() {
            return enable2pa;
        }

        public String getPhone() {
            return phone;
        }
    }
}
