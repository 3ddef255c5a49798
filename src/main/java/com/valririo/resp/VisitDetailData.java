/*
 * Gson fills one record from the detail answer and maps JSON keys that differ from the field
 * names, such as patient_email onto email and visit_on onto visitScheduledOn. All times stay as
 * server text, which Utils.getVisitUpcomingDisplayDateFormat and getVisitRequestDisplayDateFormat
 * can format, falling back to the raw text when it does not parse. The class is not Serializable,
 * so it cannot go into an Intent as a Serializable extra.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A visit or a visit request as the detail screen shows it. A visit has its scheduled time and
 * providers, a request its preferred window (start_time1 to end_time1).
 */
public class VisitDetailData {

    @SerializedName("patient_name")
    private String patientName;

    @SerializedName("patient_email")
    private String email;

    @SerializedName("patient_phone")
    private String patientPhone;

    @SerializedName("patient_profile_picture")
    private String patientProfilePicture;

    @SerializedName("visit_on")
    private String visitScheduledOn;

    @SerializedName("start_time1")
    private String startTime1;

    @SerializedName("end_time1")
    private String endTime1;

    /**
     * This is a boxed Integer, so a missing key leaves it null. Unboxing that null to int throws
     * NullPointerException, so test for null before comparing it as a number.
     */
    @SerializedName("is_group_call")
    private Integer isGroupCall;

    /**
     * files and all_providers are null, not empty, when their keys are missing.
     */
    @SerializedName("files")
    private List<FileInfo> files;

    @SerializedName("patient_notes")
    private String patientNotes;

    @SerializedName("additional_info")
    private String additionalInfo;

    @SerializedName("provider_memo")
    private String providerMemo;

    @SerializedName("all_providers")
    private ArrayList<GetDoctorInfo> allProviders;

    public String getPatientName() {
        return patientName;
    }

    public String getEmail() {
        return email;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public String getPatientProfilePicture() {
        return patientProfilePicture;
    }

    public String getVisitScheduledOn() {
        return visitScheduledOn;
    }

    public String getStartTime1() {
        return startTime1;
    }

    public String getEndTime1() {
        return endTime1;
    }

    public Integer getIsGroupCall() {
        return isGroupCall;
    }

    public List<FileInfo> getFiles() {
        return files;
    }

    public String getPatientNotes() {
        return patientNotes;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public String getProviderMemo() {
        return providerMemo;
    }

    public ArrayList<GetDoctorInfo> getAllProviders() {
        return allProviders;
    }

    /**
     * A file the patient sent with the visit.
     */
    public static class FileInfo {

        /**
         * Name and address both stay as the server sent them, and either may be null.
         */
        @SerializedName("name")
        private String name;

        @SerializedName("url")
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
