// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): what
// a connection asks for: the access token, the room name and the local tracks to publish. The
// other settings are taken and not used.
package com.twilio.video;

import java.util.Collections;
import java.util.List;

public class ConnectOptions {
    String accessToken;
    String roomName;
    List<LocalAudioTrack> audioTracks = Collections.emptyList();
    List<LocalVideoTrack> videoTracks = Collections.emptyList();
    List<LocalDataTrack> dataTracks = Collections.emptyList();

    public static class Builder {
        private final ConnectOptions o = new ConnectOptions();

        public Builder(String accessToken) {
            o.accessToken = accessToken;
        }

        public Builder roomName(String roomName) {
            o.roomName = roomName;
            return this;
        }

        public Builder audioTracks(List<LocalAudioTrack> tracks) {
            o.audioTracks = tracks;
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> tracks) {
            o.videoTracks = tracks;
            return this;
        }

        public Builder dataTracks(List<LocalDataTrack> tracks) {
            o.dataTracks = tracks;
            return this;
        }

        /**
         * Unlike the Twilio Video SDK, where the bandwidth profile and the settings below it
         * (dominant speaker, automatic subscription, ICE ports, network quality, codec
         * preferences, encoding parameters) shape the connection, this stub drops each argument
         * and only returns the builder.
         */
        public Builder bandwidthProfile(BandwidthProfileOptions options) {
            return this;
        }

        public Builder enableDominantSpeaker(boolean enable) {
            return this;
        }

        public Builder enableAutomaticSubscription(boolean enable) {
            return this;
        }

        public Builder enableIceGatheringOnAnyAddressPorts(boolean enable) {
            return this;
        }

        public Builder enableNetworkQuality(boolean enable) {
            return this;
        }

        public Builder networkQualityConfiguration(NetworkQualityConfiguration configuration) {
            return this;
        }

        public Builder preferAudioCodecs(List<AudioCodec> codecs) {
            return this;
        }

        public Builder preferVideoCodecs(List<VideoCodec> codecs) {
            return this;
        }

        public Builder encodingParameters(EncodingParameters parameters) {
            return this;
        }

        public ConnectOptions build() {
            return o;
        }
    }
}
