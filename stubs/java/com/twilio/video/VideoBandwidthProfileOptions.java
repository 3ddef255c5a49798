// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the video bandwidth settings of a connection.
package com.twilio.video;

/**
 * Video.connect reads neither; the SDK uses both to allocate video bandwidth.
 */
public class VideoBandwidthProfileOptions {
    TrackPriority dominantSpeakerPriority;
    Long maxTracks;

    public static class Builder {
        private final VideoBandwidthProfileOptions o = new VideoBandwidthProfileOptions();

        public Builder dominantSpeakerPriority(TrackPriority priority) {
            o.dominantSpeakerPriority = priority;
            return this;
        }

        public Builder maxTracks(Long maxTracks) {
            o.maxTracks = maxTracks;
            return this;
        }

        public VideoBandwidthProfileOptions build() {
            return o;
        }
    }
}
