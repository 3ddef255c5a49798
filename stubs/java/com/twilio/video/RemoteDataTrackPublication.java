// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): another
// participant's published data track.
package com.twilio.video;

public class RemoteDataTrackPublication extends TrackPublication {

    RemoteDataTrackPublication(RemoteDataTrack track) {
        super(track);
    }

    public RemoteDataTrack getRemoteDataTrack() {
        return (RemoteDataTrack) track;
    }
}
