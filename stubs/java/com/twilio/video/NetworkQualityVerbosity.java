// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): how much network-quality detail is reported.
package com.twilio.video;

public enum NetworkQualityVerbosity {
    NETWORK_QUALITY_VERBOSITY_NONE, NETWORK_QUALITY_VERBOSITY_MINIMAL
}
