/*
 * Gson reads the patient's name, email, phone and extra notes as plain strings, null for any key
 * the answer lacks. It must stay Serializable because it travels inside RequestVisitData, whose
 * patient field is serialized with it.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The patient who asked for a visit.
 */
public class RequestVisitPatientInfo implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("patient_email")
    private String patientEmail;

    @SerializedName("phone")
    private String phone;

    @SerializedName("additional_info")
    private String additionalInfo;

    public String getName() {
        return name;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public String getPhone() {
        return phone;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }
}
