/*
 * Gson maps the answer's data object onto ScheduleVisitSettings; the getter returns null when data
 * is absent.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

public class ScheduleVisitSettingsResp extends CommonResp {

    @SerializedName("data")
    private ScheduleVisitSettings scheduleVisitSettings;

    public ScheduleVisitSettings getScheduleVisitSettings() {
        return scheduleVisitSettings;
    }
}
