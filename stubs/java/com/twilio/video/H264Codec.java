// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the H264 video codec.
package com.twilio.video;

public class H264Codec extends VideoCodec {
    public H264Codec() {
        super("H264");
    }
}
