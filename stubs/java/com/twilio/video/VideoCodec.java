// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): a video codec by name.
package com.twilio.video;

public abstract class VideoCodec {
    final String name;

    VideoCodec(String name) {
        this.name = name;
    }
}
