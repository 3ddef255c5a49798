// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): joins
// rooms in a registry kept by this process. A room is named in ConnectOptions; the participants
// already in it become this room's RemoteParticipants, and each of them is told of the newcomer.
// The access token is "<identity>#<secret>" as the server stand-in issues it; the identity is the
// part before the last '#' (the whole token when it has none).
package com.twilio.video;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Video {

    private static final Map<String, List<Room>> ROOMS = new HashMap<>();

    public static Room connect(Context context, ConnectOptions options, Room.Listener listener) {
        String token = String.valueOf(options.accessToken);
        String identity = token.contains("#") ? token.substring(0, token.lastIndexOf('#')) : token;
        // Only the token, room name and track lists of the options are read, so codec or bandwidth
        // settings change nothing, unlike in the SDK.
        List<Track> tracks = new ArrayList<>(options.audioTracks);
        tracks.addAll(options.videoTracks);
        tracks.addAll(options.dataTracks);
        Room room = new Room(options.roomName, new LocalParticipant(identity, tracks), listener);
        synchronized (ROOMS) {
            List<Room> rooms = ROOMS.computeIfAbsent(options.roomName, k -> new ArrayList<>());
            for (Room other : rooms) {
                room.remoteParticipants.add(new RemoteParticipant(other.localParticipant));
                RemoteParticipant newcomer = new RemoteParticipant(room.localParticipant);
                other.remoteParticipants.add(newcomer);
                other.post(() -> other.listener.onParticipantConnected(other, newcomer));
            }
            rooms.add(room);
            // The room is already CONNECTED when connect returns; in the SDK it is still
            // CONNECTING until the service answers.
            room.state = Room.State.CONNECTED;
        }
        room.post(() -> listener.onConnected(room));
        return room;
    }

    /** Takes the room out of the registry and tells the others; false when it had left already. */
    static boolean leave(Room room) {
        synchronized (ROOMS) {
            if (room.state == Room.State.DISCONNECTED) return false;
            room.state = Room.State.DISCONNECTED;
            List<Room> rooms = ROOMS.get(room.getName());
            rooms.remove(room);
            if (rooms.isEmpty()) ROOMS.remove(room.getName());
            for (RemoteParticipant p : room.remoteParticipants) p.detach();
            for (Room other : rooms) {
                for (RemoteParticipant p : other.remoteParticipants) {
                    if (p.source == room.localParticipant) {
                        p.detach();
                        other.remoteParticipants.remove(p);
                        other.post(() -> other.listener.onParticipantDisconnected(other, p));
                    }
                }
            }
            return true;
        }
    }
}
