/*
 * Pauses playback while the comment dialog is visible and resumes it when the dialog hides, but
 * only if the video was playing when it appeared; the layer's resumeOnDismiss flag carries that
 * fact between the two calls.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction;

import com.baidu.haokan.app.feature.comment.feature.fullscreen.VisibilityListener;

public class CommentDialogListener implements VisibilityListener {

    private final FullScreenInteractLayer layer;

    public CommentDialogListener(FullScreenInteractLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            if (layer.isVideoPlaying()) {
                layer.setResumeOnDismiss(true);
                layer.pauseVideo(false);
            }
        } else {
            layer.setCommentVisible(false);
            if (layer.isResumeOnDismiss()) {
                layer.setResumeOnDismiss(false);
                layer.resume();
            }
        }
    }
}
