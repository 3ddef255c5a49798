// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): something that video frames are drawn into.
package com.twilio.video;

public interface VideoRenderer {
}
