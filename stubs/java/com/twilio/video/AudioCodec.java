// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): an audio codec by name.
package com.twilio.video;

public abstract class AudioCodec {
    final String name;

    AudioCodec(String name) {
        this.name = name;
    }
}
