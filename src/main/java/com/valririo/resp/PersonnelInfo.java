/*
 * Gson fills each person. Missing is_pending and can_change read as false, and a missing id reads
 * as 0.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One person of the organization's personnel. Serializable, as the list hands it to the edit
 * screen as an extra.
 */
public class PersonnelInfo implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    /**
     * Gson fills a List field with an ArrayList, which is Serializable, so the whole object can be
     * written to an extra. roles is null when the key is absent.
     */
    @SerializedName("roles")
    private List<String> roles;

    @SerializedName("is_pending")
    private boolean isPending;

    @SerializedName("can_change")
    private boolean canChange;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public List<String> getRoles() {
        return roles;
    }

    public boolean getIsPending() {
        return isPending;
    }

    public boolean getCanChange() {
        return canChange;
    }
}
