/*
 * Extends the shared player view for the immersive feed. At construction it attaches its own
 * callback object, and it holds the feed entry and scene it plays for. It can shift itself off
 * screen while its surface keeps rendering, and it sends playback KPI logs from player events.
 * Each prepare resets two flags; the first progress tick after that sends the success and start
 * logs and marks the video as rendering, and any later error log carries that rendering flag.
 */
package com.baidu.haokan.newhaokan.view.index.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.newplayer.BaseHkPlayer;
import com.baidu.haokan.app.hkvideoplayer.newplayer.PlayKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.newplayer.listener.PlayerEventListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.player.ImmersivePlayerListener;

public class ImmersiveVideoView extends BaseHkPlayer {
    public ImmersivePlayerListener videoCallbacks;
    public VideoDBEntity videoDBEntity;
    /**
     * Set on the first progress tick and cleared on each prepare, so the success and start logs go
     * out once per prepared video; volatile, so a write on one thread is seen by reads on others.
     */
    public volatile boolean statsReported = false;
    /**
     * False from prepare until the first progress tick; it is passed to the error log to tell
     * whether playback had progressed before the failure.
     */
    public boolean rendering = false;


    public ImmersiveVideoView(Context context) {
        this(context, null);
    }

    public ImmersiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The listener holds this view, and setVideoCallbackListener later routes a caller's
        // listener through it, so it must exist before that call; each constructor ends here.
        videoCallbacks = new ImmersivePlayerListener(this);
        setVideoViewCallbacks(videoCallbacks);
    }

    /** Where the view plays (4: the mini video feed). */
    public int playScene;

    public void setPlayScene(int scene) {
        playScene = scene;
    }

    public void setVideoCallbackListener(PlayerEventListener listener) {
        // A null listener is ignored, which leaves any earlier one in place.
        if (listener != null) {
            videoCallbacks.setListener(listener);
        }
    }

    public ImmersiveVideoView setVideoDBEntity(VideoDBEntity item) {
        videoDBEntity = item;
        return this;
    }

    public VideoEntity getVideoEntity() {
        return mVideoEntity;
    }

    public VideoDBEntity getVideoDBEntity() {
        return videoDBEntity;
    }

    /**
     * Plays the current video again from its start (isClick: the user asked for it, not the
     * feed's own loop).
     */
    public void replay(boolean isClick) {
        restart();
    }

    /** Display state for the player's controller. */
    public static final int DISPLAY_OFFSCREEN = -4;

    /**
     * View.VISIBLE, INVISIBLE or GONE show or hide the player in place; DISPLAY_OFFSCREEN keeps it
     * visible (its surface keeps rendering) but moves it out of the screen to its left.
     */
    public void applyDisplayState(int state) {
        if (state == DISPLAY_OFFSCREEN) {
            // Before layout getWidth() is 0, so the screen width is used instead; e.g. on a
            // 1080-pixel-wide screen the view moves to translationX -1080, just past the left
            // edge.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            setTranslationX(-width);
            setVisibility(VISIBLE);
        } else {
            // Clearing the translation brings an offscreen view back into place before the
            // requested visibility is applied.
            setTranslationX(0);
            setVisibility(state);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////  视频状态回调方法  /////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        statsReported = false;
        rendering = false;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Info events other than this code go straight to the base handler without a log.
        if (what == 10009) { //卡顿
            PlayKpiReporter.sendPlayCarltonLog(getVideoEntity());
        }
        return super.onInfo(what, extra);
    }

    @Override
    public void onProgress(int progress, int duration, boolean isComplete) {
        // The success and start logs go out only on the first progress tick.
        super.onProgress(progress, duration, isComplete);
        rendering = true;

        // 上报
        if (!statsReported) {
            // 视频播放打点
            PlayKpiReporter.sendPlaySuccessLog(progress, getVideoEntity());
            // The flag is set before the start log is sent, and both logs sit in the same guarded
            // block, so the start log also goes out once per prepare.
            statsReported = true;
            // 视频播放打点
            PlayKpiReporter.sendPlayStartLog(getVideoEntity());
        }
    }

    @Override
    public boolean onError(int what, int extra) {
        PlayKpiReporter.sendPlayErrorLog(what, extra, getVideoEntity(), rendering);
        return super.onError(what, extra);
    }
}
