// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): another
// participant of the same room, as seen from this one: its identity and the tracks it publishes
// now. The listener is kept but never called (tracks are subscribed as soon as they are published).
package com.twilio.video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteParticipant {

    public interface Listener {
        default void onAudioTrackPublished(RemoteParticipant p, RemoteAudioTrackPublication publication) {}

        default void onAudioTrackUnpublished(RemoteParticipant p, RemoteAudioTrackPublication publication) {}

        default void onAudioTrackSubscribed(RemoteParticipant p, RemoteAudioTrackPublication publication, RemoteAudioTrack track) {}

        default void onAudioTrackSubscriptionFailed(RemoteParticipant p, RemoteAudioTrackPublication publication, TwilioException e) {}

        default void onAudioTrackUnsubscribed(RemoteParticipant p, RemoteAudioTrackPublication publication, RemoteAudioTrack track) {}

        default void onAudioTrackEnabled(RemoteParticipant p, RemoteAudioTrackPublication publication) {}

        default void onAudioTrackDisabled(RemoteParticipant p, RemoteAudioTrackPublication publication) {}

        default void onVideoTrackPublished(RemoteParticipant p, RemoteVideoTrackPublication publication) {}

        default void onVideoTrackUnpublished(RemoteParticipant p, RemoteVideoTrackPublication publication) {}

        default void onVideoTrackSubscribed(RemoteParticipant p, RemoteVideoTrackPublication publication, RemoteVideoTrack track) {}

        default void onVideoTrackSubscriptionFailed(RemoteParticipant p, RemoteVideoTrackPublication publication, TwilioException e) {}

        default void onVideoTrackUnsubscribed(RemoteParticipant p, RemoteVideoTrackPublication publication, RemoteVideoTrack track) {}

        default void onVideoTrackEnabled(RemoteParticipant p, RemoteVideoTrackPublication publication) {}

        default void onVideoTrackDisabled(RemoteParticipant p, RemoteVideoTrackPublication publication) {}

        default void onDataTrackPublished(RemoteParticipant p, RemoteDataTrackPublication publication) {}

        default void onDataTrackUnpublished(RemoteParticipant p, RemoteDataTrackPublication publication) {}

        default void onDataTrackSubscribed(RemoteParticipant p, RemoteDataTrackPublication publication, RemoteDataTrack track) {}

        default void onDataTrackSubscriptionFailed(RemoteParticipant p, RemoteDataTrackPublication publication, TwilioException e) {}

        default void onDataTrackUnsubscribed(RemoteParticipant p, RemoteDataTrackPublication publication, RemoteDataTrack track) {}

        default void onNetworkQualityLevelChanged(RemoteParticipant p, NetworkQualityLevel level) {}
    }

    final LocalParticipant source;
    private final Map<Track, TrackPublication> publications = new HashMap<>();
    private boolean connected = true;
    Listener listener;

    RemoteParticipant(LocalParticipant source) {
        this.source = source;
        // Data tracks are wrapped here at once so that their copies get messages from the start.
        // Audio and video publications are only made when they are first asked for.
        getRemoteDataTracks();
    }

    public String getIdentity() {
        return source.getIdentity();
    }

    public boolean isConnected() {
        return connected;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * This always gives the unknown level, whereas the SDK reports the participant's measured
     * level once network quality is enabled.
     */
    public NetworkQualityLevel getNetworkQualityLevel() {
        return NetworkQualityLevel.NETWORK_QUALITY_LEVEL_UNKNOWN;
    }

    public List<RemoteAudioTrackPublication> getRemoteAudioTracks() {
        return published(LocalAudioTrack.class);
    }

    public List<RemoteVideoTrackPublication> getRemoteVideoTracks() {
        return published(LocalVideoTrack.class);
    }

    public List<RemoteVideoTrackPublication> getVideoTracks() {
        return getRemoteVideoTracks();
    }

    public List<RemoteDataTrackPublication> getRemoteDataTracks() {
        return published(LocalDataTrack.class);
    }

    /** The publications of the source's tracks of one kind, each made once. */
    @SuppressWarnings("unchecked")
    private synchronized <P extends TrackPublication> List<P> published(Class<? extends Track> kind) {
        List<P> list = new ArrayList<>();
        if (!connected) return list;
        for (Track t : source.tracks) {
            if (!kind.isInstance(t)) continue;
            TrackPublication p = publications.get(t);
            if (p == null) {
                if (t instanceof LocalAudioTrack) p = new RemoteAudioTrackPublication(new RemoteAudioTrack((LocalAudioTrack) t));
                else if (t instanceof LocalVideoTrack) p = new RemoteVideoTrackPublication(new RemoteVideoTrack((LocalVideoTrack) t));
                else p = new RemoteDataTrackPublication(new RemoteDataTrack((LocalDataTrack) t));
                publications.put(t, p);
            }
            list.add((P) p);
        }
        return list;
    }

    synchronized void detach() {
        connected = false;
        for (TrackPublication p : publications.values()) {
            if (p.track instanceof RemoteDataTrack) ((RemoteDataTrack) p.track).detach();
        }
    }
}
