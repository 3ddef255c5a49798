/*
 * Gson fills the settings and the nested card. financeCard is null when the card key is absent, so
 * callers must check it before reading it.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The finance settings: the connected payout account, the card on file and the service fee.
 */
public class FinanceDetails implements Serializable {

    @SerializedName("connected_user")
    private String connected_user;

    @SerializedName("card")
    private FinanceCard financeCard;

    @SerializedName("v2md_fee")
    private String v2md_fee;

    public String getConnected_user() {
        return connected_user;
    }

    public FinanceCard getFinanceCard() {
        return financeCard;
    }

    public String getV2md_fee() {
        return v2md_fee;
    }

    /**
     * Must be Serializable too, since serializing FinanceDetails writes this non-transient field.
     */
    public static class FinanceCard implements Serializable {

        /**
         * last4 and the expiry parts are strings, so a value like "0042" or "09" keeps its leading
         * zero.
         */
        @SerializedName("last4")
        private String last4;

        @SerializedName("exp_month")
        private String exp_month;

        @SerializedName("exp_year")
        private String exp_year;

        public String getLast4() {
            return last4;
        }

        public String getExp_month() {
            return exp_month;
        }

        public String getExp_year() {
            return exp_year;
        }
    }
}
