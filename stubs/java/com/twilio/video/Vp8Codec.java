// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the VP8 video codec, with or without simulcast.
package com.twilio.video;

public class Vp8Codec extends VideoCodec {
    final boolean simulcast;

    public Vp8Codec() {
        this(false);
    }

    public Vp8Codec(boolean simulcast) {
        super("VP8");
        this.simulcast = simulcast;
    }
}
