/*
 * Listens for strategy changes on a video player and keeps a StrategyDebugView overlay in step
 * with the global DebugSwitch. While the switch is on, each change creates the overlay once if
 * needed and passes it the entity. The overlay is attached only when the player is an HkVideoView.
 * While the switch is off, the overlay is detached and dropped, so the next change with the switch
 * on builds a fresh one.
 */
package com.baidu.haokan.debugtools;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;

public class StrategyDebugController implements HkBaseVideoView.VideoEntityListener {
    public VideoPlayerInfo videoView;
    public StrategyDebugView debugView;
    public Context mContext;

    public StrategyDebugController(Context context, VideoPlayerInfo videoView) {
        mContext = context;
        setVideoView(videoView);
    }

    @Override
    public void onStrategyChanged(VideoEntity entity) {
        if (DebugSwitch.getInstance().isOpen()) {
            addDebugView();
            // The overlay is normally non-null after addDebugView.
            if (debugView != null) {
                debugView.setData(entity);
            }
        } else {
            // Removal needs a ViewGroup parent. An overlay that was never attached keeps its
            // reference and is reused.
            if (debugView != null && debugView.getParent() instanceof ViewGroup) {
                ((ViewGroup) debugView.getParent()).removeView(debugView);
                debugView = null;
            }
        }
    }

    private void addDebugView() {
        if (debugView == null) {
            // The overlay matches the player's full size, so the inflated layout decides where the
            // text sits.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            debugView = new StrategyDebugView(mContext);
            debugView.setLayoutParams(layoutParams);
            debugView.setVideoView(videoView);
            if (videoView instanceof HkVideoView) {
                ((HkVideoView) videoView).addView(debugView);
            }
        }
    }

    /**
     * This does not update an existing overlay. Only an overlay created later receives the new
     * player.
     */
    public void setVideoView(VideoPlayerInfo videoView) {
        this.videoView = videoView;
    }
}
