/*
 * Serializable so it can be handed on in extras. The first three fees stay as the server's
 * strings.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The fees taken from a visit charge: the service fee, and the card processing fee as a fixed
 * part (stripe_std_fee) plus a fraction of the amount (stripe_std_percent).
 */
public class FeeStructure implements Serializable {

    @SerializedName("v2md_fee")
    private String v2md_fee;

    @SerializedName("provider_fee")
    private String provider_fee;

    @SerializedName("stripe_fee")
    private String stripe_fee;

    /**
     * Boxed Double, so it is null when the key is missing, and unboxing that null throws. Example:
     * 0.30 fixed plus 0.029 of a 100.00 charge takes 0.30 + 2.90 = 3.20.
     */
    @SerializedName("stripe_std_fee")
    private Double stripe_std_fee;

    @SerializedName("stripe_std_percent")
    private Double stripe_std_percent;

    public String getV2md_fee() {
        return v2md_fee;
    }

    public String getProvider_fee() {
        return provider_fee;
    }

    public String getStripe_fee() {
        return stripe_fee;
    }

    public Double getStripe_std_fee() {
        return stripe_std_fee;
    }

    public Double getStripe_std_percent() {
        return stripe_std_percent;
    }
}
