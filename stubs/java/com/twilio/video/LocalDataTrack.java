// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): a
// data track: a sent message reaches the RemoteDataTrack that stands for this track in each other
// participant's room.
package com.twilio.video;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalDataTrack extends Track {
    final List<RemoteDataTrack> copies = new CopyOnWriteArrayList<>();

    private LocalDataTrack() {
        super("data", true);
    }

    public static LocalDataTrack create(Context context) {
        return new LocalDataTrack();
    }

    public void send(String message) {
        if (!enabled) return;
        for (RemoteDataTrack copy : copies) copy.receive(message);
    }

    public void release() {
        enabled = false;
        copies.clear();
    }
}
