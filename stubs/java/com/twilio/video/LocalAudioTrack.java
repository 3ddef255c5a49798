// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the
// microphone track; enabling or disabling it only changes its state.
package com.twilio.video;

import android.content.Context;

public class LocalAudioTrack extends Track {

    private LocalAudioTrack(boolean enabled, String name) {
        super(name, enabled);
    }

    public static LocalAudioTrack create(Context context, boolean enabled, String name) {
        return new LocalAudioTrack(enabled, name);
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    public void release() {
        enabled = false;
    }
}
