// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): a track's priority.
package com.twilio.video;

public enum TrackPriority {
    LOW, STANDARD, HIGH
}
