// Stand-in for the video SDK (no JVM build is served; the video service is not rebuilt): a
// camera as a video source: which side is in use, and whether the device has a camera on that
// side (from the platform's camera list). It captures nothing.
package com.twilio.video;

import android.content.Context;
import android.hardware.Camera;

public class CameraCapturer implements VideoCapturer {

    public enum CameraSource {
        FRONT_CAMERA, BACK_CAMERA
    }

    private CameraSource source;

    public CameraCapturer(Context context, CameraSource source) {
        this.source = source;
    }

    public CameraSource getCameraSource() {
        return source;
    }

    public void switchCamera() {
        source = source == CameraSource.FRONT_CAMERA ? CameraSource.BACK_CAMERA : CameraSource.FRONT_CAMERA;
    }

    @SuppressWarnings("deprecation")
    public static boolean isSourceAvailable(CameraSource source) {
        int facing = source == CameraSource.FRONT_CAMERA ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return true;
        }
        return false;
    }
}
