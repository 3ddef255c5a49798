// Stand-in for the file-picker library's settings (not served here): the builder's setters that the
// app calls; FilePickerActivity uses the suffixes and the zero-size rule.
package com.jaiselrahman.filepicker.config;

import java.io.Serializable;
import java.util.Locale;

public class Configurations implements Serializable {

    private String[] suffixes = new String[0];
    private boolean skipZeroSizeFiles;
    private boolean checkPermission, imageCapture, videoCapture, showImages, showVideos, showAudios, showFiles, singleClickSelection;
    private int maxSelection = -1;

    /** True when no suffix is set or the name ends with one of them (with or without its dot). */
    public boolean accepts(String name) {
        // Only the suffixes and the zero-size rule are read; the show, capture, permission and
        // selection settings are kept but change nothing, unlike in the library.
        for (String s : suffixes) {
            if (name.toLowerCase(Locale.ROOT).endsWith(s.toLowerCase(Locale.ROOT))) return true;
        }
        return suffixes.length == 0;
    }

    public boolean isSkipZeroSizeFiles() {
        return skipZeroSizeFiles;
    }

    public static class Builder {
        private final Configurations c = new Configurations();

        public Builder setCheckPermission(boolean value) { c.checkPermission = value; return this; }

        public Builder enableImageCapture(boolean value) { c.imageCapture = value; return this; }

        public Builder enableVideoCapture(boolean value) { c.videoCapture = value; return this; }

        public Builder setShowImages(boolean value) { c.showImages = value; return this; }

        public Builder setShowVideos(boolean value) { c.showVideos = value; return this; }

        public Builder setShowAudios(boolean value) { c.showAudios = value; return this; }

        public Builder setShowFiles(boolean value) { c.showFiles = value; return this; }

        public Builder setSuffixes(String... value) { c.suffixes = value; return this; }

        public Builder setSingleClickSelection(boolean value) { c.singleClickSelection = value; return this; }

        public Builder setMaxSelection(int value) { c.maxSelection = value; return this; }

        public Builder setSkipZeroSizeFiles(boolean value) { c.skipZeroSizeFiles = value; return this; }

        public Configurations build() { return c; }
    }
}
