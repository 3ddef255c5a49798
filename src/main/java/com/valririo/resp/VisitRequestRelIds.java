/*
 * Gson fills each entry from the relIds list of VisitRequestSettings. Being Serializable lets it
 * travel with that list.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A provider of the organization, and whether visit requests are sent to them.
 */
public class VisitRequestRelIds implements Serializable {

    @SerializedName("relId")
    private int relId;

    @SerializedName("name")
    private String name;

    @SerializedName("request_visit_contact")
    private boolean request_visit_contact;

    public int getRelId() {
        return relId;
    }

    public String getName() {
        return name;
    }

    public boolean getRequest_visit_contact() {
        return request_visit_contact;
    }

    /**
     * This is the only setter, so request_visit_contact is the one field that can change after
     * Gson fills the object.
     */
    public void setRequest_visit_contact(boolean request_visit_contact) {
        this.request_visit_contact = request_visit_contact;
    }
}
