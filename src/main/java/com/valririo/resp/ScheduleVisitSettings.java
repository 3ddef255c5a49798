/*
 * Gson fills this from a settings answer: an on/off flag, a cost and a message kept as text, two
 * charge settings kept as ints, and a FeeStructure. Missing keys leave the ints 0, the flag false
 * and the objects null.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScheduleVisitSettings implements Serializable {

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("cost")
    private String cost;

    @SerializedName("sch_visit_msg")
    private String schVisitMsg;

    @SerializedName("v2md_fee_chrg_patients")
    private int v2md_fee_chrg_patients;

    @SerializedName("sch_visit_chrg_patients")
    private int sch_visit_chrg_patients;

    /**
     * Serializing this object succeeds only if the FeeStructure held here is Serializable too.
     */
    @SerializedName("fee_structure")
    private FeeStructure feeStructureScheduleVisit;

    public boolean getEnabled() {
        return enabled;
    }

    public String getCost() {
        return cost;
    }

    public String getSchVisitMsg() {
        return schVisitMsg;
    }

    public int getV2md_fee_chrg_patients() {
        return v2md_fee_chrg_patients;
    }

    public int getSch_visit_chrg_patients() {
        return sch_visit_chrg_patients;
    }

    public FeeStructure getFeeStructureScheduleVisit() {
        return feeStructureScheduleVisit;
    }
}
