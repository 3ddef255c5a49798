// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the G722 audio codec.
package com.twilio.video;

public class G722Codec extends AudioCodec {
    public G722Codec() {
        super("G722");
    }
}
