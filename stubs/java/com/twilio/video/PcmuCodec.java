// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the PCMU audio codec.
package com.twilio.video;

public class PcmuCodec extends AudioCodec {
    public PcmuCodec() {
        super("PCMU");
    }
}
