// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): another
// participant's published audio track.
package com.twilio.video;

public class RemoteAudioTrackPublication extends TrackPublication {

    RemoteAudioTrackPublication(RemoteAudioTrack track) {
        super(track);
    }

    public RemoteAudioTrack getRemoteAudioTrack() {
        return (RemoteAudioTrack) track;
    }
}
