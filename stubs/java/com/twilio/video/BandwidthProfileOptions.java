// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the bandwidth settings of a connection.
package com.twilio.video;

public class BandwidthProfileOptions {
    final VideoBandwidthProfileOptions video;

    public BandwidthProfileOptions(VideoBandwidthProfileOptions video) {
        this.video = video;
    }
}
