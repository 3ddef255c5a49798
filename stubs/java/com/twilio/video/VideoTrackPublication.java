// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): a published video track.
package com.twilio.video;

public interface VideoTrackPublication {
    VideoTrack getVideoTrack();
}
