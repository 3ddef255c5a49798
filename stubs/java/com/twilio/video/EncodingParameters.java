// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the sender's bitrate caps, compared by value.
package com.twilio.video;

public class EncodingParameters {
    public final int maxAudioBitrate, maxVideoBitrate;

    public EncodingParameters(int maxAudioBitrate, int maxVideoBitrate) {
        this.maxAudioBitrate = maxAudioBitrate;
        this.maxVideoBitrate = maxVideoBitrate;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EncodingParameters && ((EncodingParameters) o).maxAudioBitrate == maxAudioBitrate
                && ((EncodingParameters) o).maxVideoBitrate == maxVideoBitrate;
    }

    @Override
    public int hashCode() {
        return 31 * maxAudioBitrate + maxVideoBitrate;
    }
}
