/*
 * Read by Gson without CommonResp's fields; id stays null if the answer has none.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

/**
 * The card-token service's answer: the id of the token that stands for the card.
 */
public class FinancePaymentResp {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
