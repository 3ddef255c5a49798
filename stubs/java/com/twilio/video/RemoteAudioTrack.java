// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): another
// participant's microphone track as seen in this room; playback is a flag.
package com.twilio.video;

public class RemoteAudioTrack extends Track {
    private final LocalAudioTrack source;
    private boolean playback = true;

    RemoteAudioTrack(LocalAudioTrack source) {
        super(source.getName(), true);
        this.source = source;
    }

    @Override
    public boolean isEnabled() {
        return source.isEnabled();
    }

    public boolean isPlaybackEnabled() {
        return playback;
    }

    public void enablePlayback(boolean enable) {
        playback = enable;
    }
}
