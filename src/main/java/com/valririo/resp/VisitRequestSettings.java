/*
 * Gson fills the settings for visit requests: an on/off flag, a cost and a message as text, two
 * charge settings as ints, a FeeStructure and the providers' request switches. Missing keys leave
 * the ints 0, the flag false and the objects null, except the provider list.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitRequestSettings implements Serializable {

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("cost")
    private String cost;

    @SerializedName("visit_req_msg")
    private String visitReqMsg;

    @SerializedName("v2md_fee_chrg_patients")
    private int v2md_fee_chrg_patients;

    @SerializedName("req_visit_chrg_patients")
    private int req_visit_chrg_patients;

    @SerializedName("fee_structure")
    private FeeStructure feeStructure;

    /**
     * Gson builds the object with its no-argument constructor, so this list starts empty. An
     * answer without relIds therefore leaves an empty list rather than null.
     */
    @SerializedName("relIds")
    private ArrayList<VisitRequestRelIds> listVisitRequestRelIds = new ArrayList<>();

    public boolean getEnabled() {
        return enabled;
    }

    public String getCost() {
        return cost;
    }

    public String getVisitReqMsg() {
        return visitReqMsg;
    }

    public int getV2md_fee_chrg_patients() {
        return v2md_fee_chrg_patients;
    }

    public int getReq_visit_chrg_patients() {
        return req_visit_chrg_patients;
    }

    public FeeStructure getFeeStructure() {
        return feeStructure;
    }

    public ArrayList<VisitRequestRelIds> getListVisitRequestRelIds() {
        return listVisitRequestRelIds;
    }
}
