package com.zalretor.rislib;

import android.hardware.Camera;

/**
 * The camera that frames come from: which way it faces and how its image is turned. A front camera's image is
 * mirrored left to right.
 */
public class CameraParams {
    private final int facing;
    private final int orientation;

    private CameraParams(int facing, int orientation) {
        this.facing = facing;
        this.orientation = orientation;
    }

    public int getFacing() {
        return facing;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isFront() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean isHorizontalFlip() {
        return isFront();
    }

    public boolean isVerticalFlip() {
        return false;
    }

    public static class CameraParamsBuilder {
        private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        private Camera.CameraInfo cameraInfo;

        public CameraParamsBuilder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public CameraParamsBuilder setCameraInfo(Camera.CameraInfo cameraInfo) {
            this.cameraInfo = cameraInfo;
            return this;
        }

        /** The orientation comes from the camera info when one is given, else 0. */
        public CameraParams build() {
            return new CameraParams(facing, cameraInfo != null ? cameraInfo.orientation : 0);
        }
    }
}
