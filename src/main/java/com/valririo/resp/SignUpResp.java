/*
 * Gson maps the data object onto the nested Data, which holds the returned token and provider name
 * as strings. Either string is null when its key is missing, and getData() is null when data is.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

public class SignUpResp extends CommonResp {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("token")
        private String token;

        @SerializedName("provider_name")
        private String providerName;

        public String getToken() {
            return token;
        }

        public String getProviderName() {
            return providerName;
        }
    }
}
