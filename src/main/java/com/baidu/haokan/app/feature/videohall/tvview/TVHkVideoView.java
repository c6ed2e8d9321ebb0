/*
 * A TV video view that keeps its drawing surface alive across fullscreen switches, watches
 * buffering and resume with delayed handler messages, and reports playback events to a single
 * VideoListener. Calling showLandscapeUi or exitFullscreen clears shouldReleaseSurfaceTexture. The
 * next texture destroy then keeps the texture, and the next texture-available callback reattaches
 * it and sets the flag back to true. onHostResume arms a retry message, and the next play-state
 * callback cancels it. If the message fires instead, the listener is asked to retry up to five
 * times before the view shows its error state.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.videohall.tvview.base.HkVideoView4TV;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.PlaybackNotifier;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

public class TVHkVideoView extends HkVideoView4TV {
    /**
     * While true, the texture callbacks defer to the parent; while false, one destroy/available
     * cycle keeps and reuses the stored texture.
     */
    public boolean shouldReleaseSurfaceTexture = true;

    /**
     * Set by onHostResume; the first play-state callback after that clears it along with
     * retryCount and the pending PLAY_RETRY.
     */
    public boolean retrying = false;

    public VideoListener videoListener;

    /**
     * Counts PLAY_RETRY firings; reset by a play-state callback while retrying, and by
     * hideVideoView.
     */
    public int retryCount = 0;

    public TVHkVideoView(Context context) {
        super(context);
    }

    public TVHkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVHkVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setReleaseSurfaceTexture(boolean shouldReleaseSurfaceTexture) {
        LogUtils.error("tv_hk_video_llc", "this->setReleaseSurfaceTexture : " + shouldReleaseSurfaceTexture);
        this.shouldReleaseSurfaceTexture = shouldReleaseSurfaceTexture;
    }

    /**
     * Does not call super, so tapping the view only forwards onVideoRestart to the listener.
     */
    @Override
    public void toggleUi(boolean isClick) {
        if (null != videoListener) {
            videoListener.onVideoRestart();
        }
        return;
    }

    public interface VideoListener {
        void onVideoReady();

        void onRetryRequested();

        void onRestartClicked();

        void onStateChanged(int err);

        void onVideoRestart();
    }

    public void setOnVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Only in back-play mode; the click goes to the parent handler directly, skipping the
     * restart-button check in onClick.
     */
    public void performClickIfReady() {
        if (isBackPlayMode()) {
            super.onClick(iconView);
        }
    }

    @Override
    public void onError(int what, int extra) {
        LogUtils.error("tv_hk_video_llc", "onError->what:" + what + ",extra:" + extra);
        super.onError(what, extra);
        showErrorState();
    }

    /**
     * onVideoReady is sent after every state change, whatever the new state is.
     */
    @Override
    public void onVideoStateChanged(int type, int state, boolean fromCache) {
        super.onVideoStateChanged(type, state, fromCache);
        if (null != videoListener) {
            videoListener.onVideoReady();
        }
    }

    @Override
    public boolean isAdPlaying() {
        return false;
    }

    @Override
    public void onPlayStateChanged(int what, int extra, boolean fromCache) {
        LogUtils.info("tv_hk_video_llc", "onInfo->what:" + what + ",extra:" + extra + ",isFromCache:" + fromCache);
        // Code 701 arms a toast CHECK_BUFFER_DELAY (3000 ms) later, and code 702 cancels it, so
        // the toast shows only if 702 doesn't arrive within 3 s.
        if (what == 701) {
            retryHandler.sendEmptyMessageDelayed(BUFFER_TIME_OUT, CHECK_BUFFER_DELAY);
        }
        if (what == 702) {
            retryHandler.removeMessages(BUFFER_TIME_OUT);
        }

        // Any play-state callback counts as proof of life after a resume, so the retry chain stops
        // here.
        if (retrying) {
            retrying = false;
            retryCount = 0;
            retryHandler.removeMessages(PLAY_RETRY);
        }
        super.onPlayStateChanged(what, extra, fromCache);
    }


    /**
     * Left empty, so per-frame updates take no action in this view.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void showAutoCompleteUi() {
        return;
    }

    /**
     * Holds the texture that is reattached to textureView when the surface is kept across a
     * fullscreen switch.
     */
    public SurfaceTexture mSurfaceTexture;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (shouldReleaseSurfaceTexture) {
            this.mSurfaceTexture = surface;
            LogUtils.error("tv_hk_video_llc", "super->onSurfaceTextureAvailable : " + surface);
            super.onSurfaceTextureAvailable(surface, width, height);
        } else {
            // No Surface exists yet, so a new one is built on the incoming texture and handed to
            // the player.
            if (mSurface == null) {
                LogUtils.error("tv_hk_video_llc", "onSurfaceTextureAvailable->mSurface == null: " + this.mSurfaceTexture + "<>" + surface);
                    this.mSurfaceTexture = surface;
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                mSurface = new Surface(this.mSurfaceTexture);
                HkVideoManager.getInstance().setSurface(mSurface, isPlaying3());
            } else {
                // Reattaching an existing SurfaceTexture to a TextureView needs API 16 or later.
                // On older devices, or with no stored texture, the else branch builds a new
                // Surface instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && this.mSurfaceTexture != null) {
                    // 重新设置已有的
                    try {
                        LogUtils.error("tv_hk_video_llc", "onSurfaceTextureAvailable->setSurfaceTexture: " + this.mSurfaceTexture + "<>" + surface);
                        textureView.setSurfaceTexture(this.mSurfaceTexture);
                    } catch (Exception e) {
                        // If reattaching fails, the code falls back to wrapping the new texture in
                        // a fresh Surface.
                        LogUtils.error("tv_hk_video_llc", "onSurfaceTextureAvailable->Exception: " + this.mSurfaceTexture + "<>" + surface);
                        this.mSurfaceTexture = surface;
                        if (mSurface != null) {
                            mSurface.release();
                            mSurface = null;
                        }
                        mSurface = new Surface(this.mSurfaceTexture);
                        HkVideoManager.getInstance().setSurface(mSurface, isPlaying3());
                    }
                } else {
                    LogUtils.error("tv_hk_video_llc", "onSurfaceTextureAvailable->else: " + this.mSurfaceTexture + "<>" + surface);
                    this.mSurfaceTexture = surface;
                    if (mSurface != null) {
                        mSurface.release();
                        mSurface = null;
                    }
                    mSurface = new Surface(this.mSurfaceTexture);
                    HkVideoManager.getInstance().setSurface(mSurface, isPlaying3());
                }
            }
            // Keeping the texture lasts for a single available callback; later destroys release
            // normally.
            setReleaseSurfaceTexture(true);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LogUtils.error("tv_hk_video_llcvideosize", "onSurfaceTextureSizeChanged:" + surface + ",width:" + width + ",height:" + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the texture, so it can be reattached
        // later.
        if (!shouldReleaseSurfaceTexture) {
            LogUtils.error("tv_hk_video_llc", "this onSurfaceTextureDestroyed:" + surface);
            return false;
        } else {
            LogUtils.error("tv_hk_video_llc", "super onSurfaceTextureDestroyed:" + surface);
            boolean result = super.onSurfaceTextureDestroyed(surface);
            // The Surface and stored texture are cleared so the next available callback starts
            // fresh.
            mSurface = null;
            mSurfaceTexture = null;
            return result;
        }
    }

    @Override
    public void onHostPause() {
        super.onHostPause();
    }

    @Override
    public void onHostResume() {
        super.onHostResume();
        // The flag and a 5000 ms PLAY_RETRY are armed together. If no play-state callback arrives
        // in time, the handler runs the retry path.
        retrying = true;
        retryHandler.removeMessages(PLAY_RETRY);
        retryHandler.sendEmptyMessageDelayed(PLAY_RETRY, RETRY_TIME_OUT);
    }

    protected static final int BUFFER_TIME_OUT = 100;
    protected static final int PLAY_RETRY = 101;
    protected static final int START_PLAY_TIME_OUT = 102;
    protected static final int CHECK_BUFFER_DELAY = 3000;
    protected static final int RETRY_TIME_OUT = 5000;

    /**
     * A Handler created with no Looper argument binds to the thread that constructs the view.
     * Delayed messages are therefore handled there, in order.
     */
    public Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BUFFER_TIME_OUT:
                    MToast.showToastMessage("网络异常，请等待");
                    break;
                // For example, firings 1 to 5 call onRetryRequested. The sixth, or any firing with
                // no listener, switches to the error state and reports PLAY_RETRY.
                case PLAY_RETRY:
                    retryCount++;
                    // A start-play timeout queued on the parent's handler is dropped, so it can't
                    // fire after a retry has been handled.
                    if (mHandler.hasMessages(START_PLAY_TIME_OUT)) {
                        mHandler.removeMessages(START_PLAY_TIME_OUT);
                    }
                    PlaybackNotifier.getInstance().stop();
                    if (null != videoListener && retryCount <= 5) {
                        videoListener.onRetryRequested();
                    } else {
                        setStateAndUi(7);
                        showErrorState();
                        if (null != videoListener) {
                            videoListener.onStateChanged(PLAY_RETRY);
                        }
                    }

                    break;
                // Ends any pending retry as well, then reports START_PLAY_TIME_OUT to the
                // listener.
                case START_PLAY_TIME_OUT:
                    if (mHandler.hasMessages(START_PLAY_TIME_OUT)) {
                        mHandler.removeMessages(START_PLAY_TIME_OUT);
                    }
                    if (retryHandler.hasMessages(PLAY_RETRY)) {
                        retryHandler.removeMessages(PLAY_RETRY);
                    }
                    PlaybackNotifier.getInstance().stop();
                    setStateAndUi(7);
                    showErrorState();
                    if (null != videoListener) {
                        videoListener.onStateChanged(START_PLAY_TIME_OUT);
                    }
                    break;
            }
        }
    };

    /**
     * The texture must survive the view reparenting that follows, so the flag is cleared before
     * the parent switches layout.
     */
    @Override
    public void showLandscapeUi() {
        setReleaseSurfaceTexture(false);
        super.showLandscapeUi();
    }

    @Override
    public void exitFullscreen() {
        setReleaseSurfaceTexture(false);
        super.exitFullscreen();
    }

    /**
     * Instead of hiding anything, the texture is resized to a 16:9 box from the decoded height.
     * For example, a height of 720 gives a width of 1280.
     */
    @Override
    public void hideSizeUi() {
        if (null != textureView) {
            HkVideoManager.getInstance().getCurrentVideoWidth();
            int videoHeight = HkVideoManager.getInstance().getCurrentVideoHeight();
            int currentVideoWidth = (int) (videoHeight * (16f / 9f));
            LogUtils.error("tv_hk_video_llc", "requestTextureViewLayout->currentVideoWidth:" + currentVideoWidth + ",currentVideoHeight:" + videoHeight);
            textureView.setVideoSize(currentVideoWidth, videoHeight);
        }
    }

    @Override
    public void playWithCoverIndex(Integer curIndex, VideoEntity data, int[] lastPosition, Drawable drawable, int from) {
        // An empty source goes straight to the start-timeout error. The message is queued, so the
        // parent's play call below still runs first.
        if (TextUtils.isEmpty(data.video_src)) {
            retryHandler.sendEmptyMessage(START_PLAY_TIME_OUT);
        }
        super.playWithCoverIndex(curIndex, data, lastPosition, drawable, from);
    }

    /**
     * The restart button is handed to the listener and never reaches the parent's click handling.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.restart_button) {
            if (null != videoListener) {
                videoListener.onRestartClicked();
            }
            return;
        }
        super.onClick(v);
    }

    /**
     * Clears retry state and pending buffer and retry messages, so nothing fires after the view is
     * hidden.
     */
    @Override
    public void hideVideoView() {
        super.hideVideoView();
        retryCount = 0;
        retryHandler.removeMessages(PLAY_RETRY);
        retryHandler.removeMessages(BUFFER_TIME_OUT);
    }

}
