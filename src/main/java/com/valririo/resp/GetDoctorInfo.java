/*
 * Gson fills member, name and selection, and setIsselected changes the selection locally so the
 * row can be toggled. isPrNotSelectable is transient, so Gson neither reads nor writes it, and it
 * starts false.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

/**
 * A provider of the organisation, selected or not for a visit.
 */
public class GetDoctorInfo {

    @SerializedName("member_id")
    private String memberId;

    @SerializedName("name")
    private String name;

    /**
     * A missing isselected key reads as false.
     */
    @SerializedName("isselected")
    private boolean isselected;

    /**
     * Set by the screen, not the server: the row can no longer be toggled.
     */
    public transient boolean isPrNotSelectable;

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public boolean getIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }
}
