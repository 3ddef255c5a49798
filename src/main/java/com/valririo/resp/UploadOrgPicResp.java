/*
 * Gson reads logo_pic into a CommonPhotoResp and leaves it null when the answer has no picture.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

public class UploadOrgPicResp extends CommonResp {

    @SerializedName("logo_pic")
    private CommonPhotoResp logoPic;

    public CommonPhotoResp getLogoPic() {
        return logoPic;
    }
}
