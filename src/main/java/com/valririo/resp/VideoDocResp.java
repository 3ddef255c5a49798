/*
 * Gson maps the answer's data array onto VideoDoc entries, each holding a file's name, address and
 * upload time as unparsed strings. The list is null when data is missing.
 */
package com.valririo.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The documents shared in a visit's call.
 */
public class VideoDocResp extends CommonResp {

    @SerializedName("data")
    private List<VideoDoc> data;

    public List<VideoDoc> getData() {
        return data;
    }

    public static class VideoDoc {

        @SerializedName("file_name")
        private String fileName;

        @SerializedName("file_url")
        private String fileUrl;

        /**
         * Raw server text; nothing here parses it.
         */
        @SerializedName("uploaded_at")
        private String uploadedAt;

        public String getFileName() {
            return fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getUploadedAt() {
            return uploadedAt;
        }
    }
}
