/*
 * Pushes a BeautyCaptureCallback's four 0 to 100 levels into its beauty engine as 0 to 1
 * fractions; it is posted with a delay and skips the work if the engine has been released in the
 * meantime.
 */
package com.zalretor.live.business.pushstream.activity;

class BeautyApplyRunnable implements Runnable {
    final BeautyCaptureCallback captureCallback;

    BeautyApplyRunnable(BeautyCaptureCallback captureCallback) {
        this.captureCallback = captureCallback;
    }

    @Override
    public void run() {
        // Each level is divided by 100, so whitenLevel 20 becomes 0.2F and beautyLevel 65 becomes
        // 0.65F.
        if (captureCallback.beautyEngine != null) {
            captureCallback.beautyEngine.setFaceBeautyWhiten(captureCallback.whitenLevel / 100.0F);//美白
            captureCallback.beautyEngine.setFaceBeautyEye(captureCallback.eyeLevel / 100.0F);//大眼
            captureCallback.beautyEngine.setFaceBeautySmooth(captureCallback.beautyLevel / 100.0F);//磨皮
            captureCallback.beautyEngine.setFaceBeautyFace(captureCallback.thinLevel / 100.0F);//瘦脸
        }
    }
}
