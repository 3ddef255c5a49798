/*
 * Wraps the organisation's settings; getOrganizationSetting returns null when the
 * organization_setting key is absent.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

public class OrganizationSettingResp extends CommonResp {

    @SerializedName("organization_setting")
    private OrganizationSetting organizationSetting;

    public OrganizationSetting getOrganizationSetting() {
        return organizationSetting;
    }
}
