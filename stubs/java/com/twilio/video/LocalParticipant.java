// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): this
// device's participant in a room: its identity and the tracks it publishes. No network quality is
// measured, and the listener is kept but never called.
package com.twilio.video;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalParticipant {

    public interface Listener {
        default void onAudioTrackPublished(LocalParticipant participant, LocalAudioTrackPublication publication) {}

        default void onAudioTrackPublicationFailed(LocalParticipant participant, LocalAudioTrack track, TwilioException e) {}

        default void onVideoTrackPublished(LocalParticipant participant, LocalVideoTrackPublication publication) {}

        default void onVideoTrackPublicationFailed(LocalParticipant participant, LocalVideoTrack track, TwilioException e) {}

        default void onDataTrackPublished(LocalParticipant participant, LocalDataTrackPublication publication) {}

        default void onDataTrackPublicationFailed(LocalParticipant participant, LocalDataTrack track, TwilioException e) {}

        default void onNetworkQualityLevelChanged(LocalParticipant participant, NetworkQualityLevel level) {}
    }

    private final String identity;
    final List<Track> tracks = new CopyOnWriteArrayList<>();
    EncodingParameters encodingParameters;
    Listener listener;

    LocalParticipant(String identity, List<? extends Track> tracks) {
        this.identity = identity;
        this.tracks.addAll(tracks);
    }

    public String getIdentity() {
        return identity;
    }

    public boolean publishTrack(Track track) {
        return !tracks.contains(track) && tracks.add(track);
    }

    public boolean unpublishTrack(Track track) {
        return tracks.remove(track);
    }

    public void setEncodingParameters(EncodingParameters encodingParameters) {
        this.encodingParameters = encodingParameters;
    }

    /**
     * This always gives the unknown level, whereas the SDK reports a measured level once network
     * quality is enabled for the connection.
     */
    public NetworkQualityLevel getNetworkQualityLevel() {
        return NetworkQualityLevel.NETWORK_QUALITY_LEVEL_UNKNOWN;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
