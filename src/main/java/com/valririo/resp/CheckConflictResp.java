/*
 * Gson response. An absent is_conflict reads false, so no conflict is assumed, and scheduleTime is
 * kept as the server's unparsed string.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a provider already has a visit at a time; the message holds "{0}" for that visit's time.
 */
public class CheckConflictResp extends CommonResp {

    @SerializedName("is_conflict")
    private boolean isConflict;

    @SerializedName("schedule_time")
    private String scheduleTime;

    public boolean getIsConflict() {
        return isConflict;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }
}
