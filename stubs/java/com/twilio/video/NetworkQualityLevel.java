// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): a network-quality level, worst to best (no quality is measured here).
package com.twilio.video;

public enum NetworkQualityLevel {
    NETWORK_QUALITY_LEVEL_UNKNOWN, NETWORK_QUALITY_LEVEL_ZERO, NETWORK_QUALITY_LEVEL_ONE, NETWORK_QUALITY_LEVEL_TWO,
    NETWORK_QUALITY_LEVEL_THREE, NETWORK_QUALITY_LEVEL_FOUR, NETWORK_QUALITY_LEVEL_FIVE
}
