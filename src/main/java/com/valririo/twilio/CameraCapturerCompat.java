/*
 * Wraps one CameraCapturer, created at construction on the given side. Switching and side queries
 * act on that capturer, and getVideoCapturer returns the same object, so whatever takes frames
 * from it follows every switch.
 */
package com.valririo.twilio;

import android.content.Context;

import com.twilio.video.CameraCapturer;
import com.twilio.video.VideoCapturer;

/**
 * The call's camera: which side is in use, switching sides, and the capturer the video track
 * takes its frames from.
 */
public class CameraCapturerCompat {

    private final CameraCapturer camera;

    public CameraCapturerCompat(Context context, CameraCapturer.CameraSource source) {
        camera = new CameraCapturer(context, source);
    }

    public CameraCapturer.CameraSource getCameraSource() {
        return camera.getCameraSource();
    }

    public void switchCamera() {
        camera.switchCamera();
    }

    public VideoCapturer getVideoCapturer() {
        return camera;
    }
}
