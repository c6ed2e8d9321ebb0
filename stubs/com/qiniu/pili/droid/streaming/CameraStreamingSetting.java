// Stand-in for Qiniu's PLDroid media streaming SDK (RTMP pushing from the camera; not served): the types
// the live push pages name, with the state machine of a session and no encoding or network.
package com.qiniu.pili.droid.streaming;

public class CameraStreamingSetting {
    public enum CAMERA_FACING_ID {
        CAMERA_FACING_BACK,
        CAMERA_FACING_FRONT,
        CAMERA_FACING_3RD
    }

    private CAMERA_FACING_ID cameraId = CAMERA_FACING_ID.CAMERA_FACING_FRONT;

    public CameraStreamingSetting setCameraFacingId(CAMERA_FACING_ID id) {
        this.cameraId = id;
        return this;
    }

    public CAMERA_FACING_ID getCameraFacingId() {
        return cameraId;
    }

    public int getReqCameraId() {
        return cameraId.ordinal();
    }
}
