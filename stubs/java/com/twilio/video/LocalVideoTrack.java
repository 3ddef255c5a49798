// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the
// camera track; enabling or disabling it only changes its state.
package com.twilio.video;

import android.content.Context;

public class LocalVideoTrack extends VideoTrack {
    final VideoCapturer capturer;

    private LocalVideoTrack(boolean enabled, VideoCapturer capturer, String name) {
        super(name, enabled);
        this.capturer = capturer;
    }

    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer capturer, String name) {
        return new LocalVideoTrack(enabled, capturer, name);
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    public void release() {
        enabled = false;
        renderers.clear();
    }
}
