// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): a
// track that another participant published; every track is subscribed at once.
package com.twilio.video;

public abstract class TrackPublication {
    final Track track;

    TrackPublication(Track track) {
        this.track = track;
    }

    public String getTrackSid() {
        return "TR" + Integer.toHexString(System.identityHashCode(track));
    }

    public String getTrackName() {
        return track.getName();
    }

    public boolean isTrackEnabled() {
        return track.isEnabled();
    }

    /**
     * Always true; the SDK reports false until the track is subscribed.
     */
    public boolean isTrackSubscribed() {
        return true;
    }
}
