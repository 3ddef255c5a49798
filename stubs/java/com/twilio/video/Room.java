// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): a
// room joined through Video.connect; its listener is called on the thread that connected.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Room {

    public enum State {
        CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED
    }

    /**
     * Video and Room call only onConnected, onDisconnected and the two participant callbacks; the
     * SDK also calls onConnectFailure, the reconnect pair, and the dominant-speaker and recording
     * callbacks when those events occur.
     */
    public interface Listener {
        default void onConnected(Room room) {}

        default void onConnectFailure(Room room, TwilioException e) {}

        default void onReconnecting(Room room, TwilioException e) {}

        default void onReconnected(Room room) {}

        default void onDisconnected(Room room, TwilioException e) {}

        default void onParticipantConnected(Room room, RemoteParticipant participant) {}

        default void onParticipantDisconnected(Room room, RemoteParticipant participant) {}

        default void onDominantSpeakerChanged(Room room, RemoteParticipant participant) {}

        default void onRecordingStarted(Room room) {}

        default void onRecordingStopped(Room room) {}
    }

    private final String name;
    final LocalParticipant localParticipant;
    final List<RemoteParticipant> remoteParticipants = new CopyOnWriteArrayList<>();
    final Listener listener;
    private final Handler handler;
    State state = State.CONNECTING;

    Room(String name, LocalParticipant localParticipant, Listener listener) {
        this.name = name;
        this.localParticipant = localParticipant;
        this.listener = listener;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public String getName() {
        return name;
    }

    public State getState() {
        return state;
    }

    public LocalParticipant getLocalParticipant() {
        return localParticipant;
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        List<RemoteParticipant> connected = new ArrayList<>();
        for (RemoteParticipant p : remoteParticipants) if (p.isConnected()) connected.add(p);
        return connected;
    }

    /** Leaves the room: the others are told, then this room's listener. */
    public void disconnect() {
        if (Video.leave(this)) post(() -> listener.onDisconnected(this, null));
    }

    void post(Runnable callback) {
        handler.post(callback);
    }
}
