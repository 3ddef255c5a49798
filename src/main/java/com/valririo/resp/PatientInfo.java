/*
 * Gson fills the same five keys as PastVisitData, all as strings. visitOn and status are left
 * unparsed, exactly as the server sent them.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One upcoming visit of the Visit tab; handed to the visit detail in an Intent.
 */
public class PatientInfo implements Serializable {

    /**
     * Serializable needs every field to be serializable. These are all strings, so the object
     * passes as an extra without more work.
     */
    @SerializedName("provider_code")
    private String providerCode;

    @SerializedName("attendees_code")
    private String attendeesCode;

    @SerializedName("status")
    private String status;

    @SerializedName("visit_on")
    private String visitOn;

    @SerializedName("patient_name")
    private String patientName;

    public String getProviderCode() {
        return providerCode;
    }

    public String getAttendeesCode() {
        return attendeesCode;
    }

    public String getStatus() {
        return status;
    }

    public String getVisitOn() {
        return visitOn;
    }

    public String getPatientName() {
        return patientName;
    }
}
