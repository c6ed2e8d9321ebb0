/*
 * Pauses the video view while a screenshot share panel is open and resumes it when the panel
 * closes. When a screenshot starts, it asks for the controller to be hidden after a delay of 4000.
 * The view's pausedForScreenshot flag links the pause in onSharePanelOpen to the resume in
 * onClose.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;

public class ScreenshotControllerCallback implements ScreenshotController.ControllerCallback {
    private final HkBaseVideoView videoView;

    public ScreenshotControllerCallback(HkBaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController.ControllerCallback
    public void onSharePanelOpen() {
        if (this.videoView.isPlaying()) {
            // Set only when playback was running, so onClose resumes video that this callback
            // paused and leaves a video the user had already paused alone.
            this.videoView.pausedForScreenshot = true;
            this.videoView.pause(false);
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController.ControllerCallback
    public void onClose() {
        // Clearing the flag before resuming makes a second onClose do nothing.
        if (this.videoView.pausedForScreenshot) {
            this.videoView.pausedForScreenshot = false;
            this.videoView.resume();
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController.ControllerCallback
    public void onScreenshotStart() {
        HkBaseVideoView.hideControllerDelayed(this.videoView, 4000);
    }
}
