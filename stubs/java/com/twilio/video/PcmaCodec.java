// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the PCMA audio codec.
package com.twilio.video;

public class PcmaCodec extends AudioCodec {
    public PcmaCodec() {
        super("PCMA");
    }
}
