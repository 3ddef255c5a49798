// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): another
// participant's published video track.
package com.twilio.video;

public class RemoteVideoTrackPublication extends TrackPublication implements VideoTrackPublication {

    RemoteVideoTrackPublication(RemoteVideoTrack track) {
        super(track);
    }

    public RemoteVideoTrack getRemoteVideoTrack() {
        return (RemoteVideoTrack) track;
    }

    @Override
    public VideoTrack getVideoTrack() {
        return getRemoteVideoTrack();
    }
}
