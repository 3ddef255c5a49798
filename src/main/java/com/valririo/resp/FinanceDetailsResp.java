/*
 * Wraps the finance settings in data; getFinanceDetails returns null when that key is missing.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

public class FinanceDetailsResp extends CommonResp {

    @SerializedName("data")
    private FinanceDetails financeDetails;

    public FinanceDetails getFinanceDetails() {
        return financeDetails;
    }
}
