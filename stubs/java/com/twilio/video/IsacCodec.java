// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the isac audio codec.
package com.twilio.video;

public class IsacCodec extends AudioCodec {
    public IsacCodec() {
        super("isac");
    }
}
