/*
 * Gson response. Success and message come from CommonResp, and msgToPatient stays null when its
 * key is absent.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the organisation may schedule visits (the message says why not), and the message to the
 * patient that a new visit starts with.
 */
public class CanScheduleAppomntResp extends CommonResp {

    @SerializedName("msg_to_patient")
    private String msgToPatient;

    public String getMsgToPatient() {
        return msgToPatient;
    }
}
