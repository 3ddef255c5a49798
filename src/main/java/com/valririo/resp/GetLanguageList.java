/*
 * Gson fills one language entry. A missing language_id reads as 0, and a missing name stays null.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

/**
 * A language an interpreter can be asked for.
 */
public class GetLanguageList {

    @SerializedName("language_id")
    private int languageId;

    @SerializedName("language_name")
    private String languageName;

    public int getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }
}
