// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the VP9 video codec.
package com.twilio.video;

public class Vp9Codec extends VideoCodec {
    public Vp9Codec() {
        super("VP9");
    }
}
