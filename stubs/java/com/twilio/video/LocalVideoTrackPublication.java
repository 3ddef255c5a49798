// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): the publication of a local track, handed to the listeners.
package com.twilio.video;

public class LocalVideoTrackPublication {
}
