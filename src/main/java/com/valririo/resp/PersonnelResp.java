/*
 * Gson fills the list from the answer's data array, alongside what CommonResp maps; a missing data
 * key leaves it null.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonnelResp extends CommonResp {

    @SerializedName("data")
    private List<PersonnelInfo> data;

    public List<PersonnelInfo> getData() {
        return data;
    }
}
