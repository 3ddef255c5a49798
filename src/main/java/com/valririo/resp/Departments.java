/*
 * Gson builds each department together with its nested organisation. healthCareOrg is null when
 * that key is missing.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

/**
 * One department of the filter: its health-care organisation, and 1 in selected for the
 * provider's current one.
 */
public class Departments {

    /**
     * A missing selected key reads as 0, so the department counts as not current.
     */
    @SerializedName("selected")
    private int selected;
    @SerializedName("health_care_org")
    private HealthCareOrg healthCareOrg;

    public int getSelected() {
        return selected;
    }

    public HealthCareOrg getHealthCareOrg() {
        return healthCareOrg;
    }

    /**
     * Static so Gson can build it without an enclosing Departments.
     */
    public static class HealthCareOrg {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
