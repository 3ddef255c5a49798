// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): another
// participant's data track as seen in this room; its listener gets each message on the thread
// that set it.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

public class RemoteDataTrack extends Track {

    public interface Listener {
        void onMessage(RemoteDataTrack remoteDataTrack, String message);

        void onMessage(RemoteDataTrack remoteDataTrack, ByteBuffer messageBuffer);
    }

    private final LocalDataTrack source;
    private Listener listener;
    private Handler handler;

    RemoteDataTrack(LocalDataTrack source) {
        super(source.getName(), true);
        this.source = source;
        source.copies.add(this);
    }

    public void setListener(Listener listener) {
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        this.listener = listener;
    }

    void receive(String message) {
        if (listener != null) handler.post(() -> listener.onMessage(this, message));
    }

    void detach() {
        source.copies.remove(this);
    }
}
