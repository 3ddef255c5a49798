// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): another
// participant's camera track as seen in this room.
package com.twilio.video;

public class RemoteVideoTrack extends VideoTrack {
    private final LocalVideoTrack source;

    RemoteVideoTrack(LocalVideoTrack source) {
        super(source.getName(), true);
        this.source = source;
    }

    @Override
    public boolean isEnabled() {
        return source.isEnabled();
    }
}
