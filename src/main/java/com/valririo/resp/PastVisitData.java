/*
 * Gson fills it once per entry. All five values stay as the server's strings, and visitOn and
 * status are not parsed here.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One past visit of the past-visit list; handed to the visit detail in an Intent. Its code is the
 * visit's provider code.
 */
public class PastVisitData implements Serializable {

    /**
     * The field and getter are named code although the key is provider_code; PatientInfo reads the
     * same key into providerCode.
     */
    @SerializedName("provider_code")
    private String code;

    @SerializedName("attendees_code")
    private String attendeesCode;

    @SerializedName("status")
    private String status;

    @SerializedName("patient_name")
    private String patientName;

    @SerializedName("visit_on")
    private String visitOn;

    public String getCode() {
        return code;
    }

    public String getAttendeesCode() {
        return attendeesCode;
    }

    public String getStatus() {
        return status;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getVisitOn() {
        return visitOn;
    }
}
