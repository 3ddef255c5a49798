// Stand-in for the file-picker library's result item (not served here): the chosen file's uri,
// path and size.
package com.jaiselrahman.filepicker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaFile implements Parcelable {

    private final Uri uri;
    private final String path;
    private final long size;

    public MediaFile(Uri uri, String path, long size) {
        this.uri = uri;
        this.path = path;
        this.size = size;
    }

    public Uri getUri() { return uri; }

    public String getPath() { return path; }

    public long getSize() { return size; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(uri, flags);
        out.writeString(path);
        out.writeLong(size);
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in.readParcelable(Uri.class.getClassLoader()), in.readString(), in.readLong());
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
