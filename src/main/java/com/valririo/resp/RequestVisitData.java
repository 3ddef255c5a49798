/*
 * Gson fills this from one element of a visit-request list. The class and RequestVisitPatientInfo
 * are both Serializable, so the whole object, patient included, can go into an Intent extra.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One visit request of the Visit tab, with the patient's preferred window; handed to the visit
 * detail and to create-schedule in an Intent.
 */
public class RequestVisitData implements Serializable {

    @SerializedName("visit_req_uuid")
    private String visitReqUuid;

    @SerializedName("patient")
    private RequestVisitPatientInfo patient;

    /**
     * Both window ends stay as the server's text, unparsed.
     */
    @SerializedName("start_time1")
    private String startTime1;

    @SerializedName("end_time1")
    private String endTime1;

    public String getVisitReqUuid() {
        return visitReqUuid;
    }

    public RequestVisitPatientInfo getPatient() {
        return patient;
    }

    public String getStartTime1() {
        return startTime1;
    }

    public String getEndTime1() {
        return endTime1;
    }
}
