/*
 * Gson maps each snake_case key, such as home_url, onto a camelCase field. Every value stays a
 * String as the server sent it, and a missing key leaves its field null.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

public class OrganizationSetting {

    @SerializedName("name")
    private String name;

    @SerializedName("home_url")
    private String homeUrl;

    @SerializedName("phone")
    private String phone;

    /**
     * The address is split over street1, street2, city, state and zip, each read on its own. zip
     * stays a string, so leading zeros survive.
     */
    @SerializedName("street1")
    private String street1;

    @SerializedName("street2")
    private String street2;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("zip")
    private String zip;

    @SerializedName("logo")
    private String logo;

    public String getName() {
        return name;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getStreet1() {
        return street1;
    }

    public String getStreet2() {
        return street2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getLogo() {
        return logo;
    }
}
