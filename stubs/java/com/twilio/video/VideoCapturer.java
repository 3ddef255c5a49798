// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): a source of video frames.
package com.twilio.video;

public interface VideoCapturer {
}
