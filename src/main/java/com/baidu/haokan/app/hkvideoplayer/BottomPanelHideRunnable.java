/*
 * Hides the video view's bottom panel when run, but only if bottomContainer2 is not visible; both
 * views are null-checked first, so a late run after they are cleared does nothing.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

public class BottomPanelHideRunnable implements Runnable {

    private final HkBaseVideoView videoView;

    public BottomPanelHideRunnable(final HkBaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        if (videoView.bottomContainer2 != null && videoView.getBottomPanel() != null) {
            if (videoView.bottomContainer2.getVisibility() != View.VISIBLE) {
                videoView.getBottomPanel().setVisibility(View.GONE);
            }
        }
    }
}
