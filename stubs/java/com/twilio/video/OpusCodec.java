// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the opus audio codec.
package com.twilio.video;

public class OpusCodec extends AudioCodec {
    public OpusCodec() {
        super("opus");
    }
}
