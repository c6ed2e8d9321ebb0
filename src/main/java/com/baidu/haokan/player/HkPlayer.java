/*
 * Hosts a video player inside a FrameLayout. It takes a pooled player from MultiPlayerManager,
 * adds a texture render view as a centered child, and drives playback through both. A source is
 * prepared right away and again once the render surface is attached. onPrepared and surface size
 * changes then start playback only when the player's expected status is PLAYING and the surface
 * fits the video size. Public control methods record intent, such as the expected status or a
 * pending seek, for those callbacks to act on later, and player events are forwarded to the
 * PlayerEventListener set by setVideoViewCallbacks.
 */
package com.baidu.haokan.player;

import com.lorvidor.elvetor.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.VideoPlayInfo;
import com.baidu.haokan.app.hkvideoplayer.newplayer.listener.PlayerEventListener;
import com.baidu.haokan.player.cyber.CyberPlayerWrapper;
import com.baidu.haokan.player.f.PlayerLog;
import com.baidu.haokan.player.impl.SimpleVideoAudioFocus;
import com.baidu.haokan.player.inter.MediaController;
import com.baidu.haokan.player.inter.MediaPlayerListener;
import com.baidu.haokan.player.inter.PlayerBridge;
import com.baidu.haokan.player.manager.MultiPlayerManager;
import com.baidu.haokan.player.renderer.bbq.BBQTextureRenderView;
import com.baidu.haokan.player.renderer.bbq.RenderView;
import com.baidu.haokan.player.renderer.measure.RenderConfig;
import com.baidu.haokan.player.config.PlayerConstants;

import java.util.Map;

public class HkPlayer extends FrameLayout implements MediaPlayerListener {
    /**
     * Optional extra playback info, set only by setVideoModel and passed to the player on each
     * prepareSource.
     */
    private VideoPlayInfo videoModel;
    /**
     * Receiver of forwarded player events; every forwarding callback checks it for null, so events
     * are dropped while none is set.
     */
    private PlayerEventListener viewListener;
    /**
     * Source used by startPrepare; replaced together with mHeaders by setVideoURI.
     */
    private Uri mUri;
    private Map<String, String> mHeaders;
    /**
     * Surface holder from the latest onSurfaceChanged; null before the surface exists and after it
     * is destroyed, in which case prepareSource hands the player a null renderer.
     */
    private RenderView.SurfaceHolder2 renderSurface = null;
    /**
     * Seek requested outside a playback state, replayed by onPrepared or by the surface size
     * callback and cleared to 0 once applied; 0 also means no pending seek.
     */
    private long seekPosition;

    private CyberPlayerWrapper player;
    private BBQTextureRenderView renderView;
    private PlayerBridge audioFocus;
    /**
     * Last surface size from onSurfaceSizeChanged, compared with the video size in onPrepared to
     * decide whether playback may start there.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Video size read from the player in onPrepared and onVideoSizeChanged; 0 means not yet known.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Pool key used when obtaining and recycling players through MultiPlayerManager; read from
     * styled attribute index 0 or defaulted.
     */
    private int playerType;

    /**
     * Aspect-ratio mode handed to RenderConfig during init; read from styled attribute index 1 or
     * defaulted.
     */
    private int renderType;

    /**
     * Surface lifecycle handler; each method first ignores callbacks from any render view other
     * than the current one, which guards against views replaced by attachRenderView.
     */
    private RenderView.Callback2 renderCallback = new RenderView.Callback2() {
        @Override
        public void onSurfaceChanged(RenderView.SurfaceHolder2 renderSurface, int width, int height) {
            if (renderSurface.getRenderView() != renderView) {
                Log.e("HkPlayer", "onSurfaceCreated: unmatched render callback\n");
                return;
            }

            // Stored before attaching so that prepareSource, run from onReady, passes this surface
            // to the player through setRenderer.
            HkPlayer.this.renderSurface = renderSurface;
            // Preparation waits for the renderer; if attaching reports failure, nothing is
            // prepared from here.
            player.attachRenderer(renderSurface, new CyberPlayerWrapper.ReadyCallback() {
                @Override
                public void onReady(boolean success) {
                    if (success) {
                        prepareSource();
                    }
                }
            });
        }

        @Override
        public void onSurfaceSizeChanged(RenderView.SurfaceHolder2 renderSurface, int format, int width, int height) {
            if (renderSurface.getRenderView() != renderView) {
                Log.e("HkPlayer", "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            // Recorded even without a player so onPrepared can later compare it with the video
            // size.
            surfaceWidth = width;
            surfaceHeight = height;

            if (player == null) {
                return;
            }

            boolean isValidState = (player.getExpectedStatus() == PlayStatus.PLAYING);
            // Example: when the render view waits for resize and the video is 1280x720, a
            // 1920x1080 surface does not start playback, but a later 1280x720 size change does.
            boolean hasValidSize = !renderView.shouldWaitForResize() || (mVideoWidth == width && mVideoHeight == height);
            if (player != null && isValidState && hasValidSize) {
                // If the player is still not in a playback state, seekTo just keeps the position
                // pending.
                if (seekPosition != 0) {
                    seekTo(seekPosition);
                }
                start();
            }
        }

        @Override
        public void onSurfaceDestroyed(RenderView.SurfaceHolder2 renderSurface) {
            if (renderSurface.getRenderView() != renderView) {
                Log.e("HkPlayer", "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }

            // The holder is cleared first so later prepares get no renderer; release then stops,
            // resets and recycles the player before releasing it.
            HkPlayer.this.renderSurface = null;
            HkPlayer.this.release();
        }
    };


    public void setVideoViewCallbacks(PlayerEventListener callback) {
        viewListener = callback;
    }

    public HkPlayer(Context context) {
        this(context, null);
    }

    public HkPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HkPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the player, render view and audio focus bridge exist
        // before any public method runs.
        this.init(context, attrs);
    }

    /**
     * Order matters: the player must exist before attachRenderView so the new surface holder can
     * be bound to it and sized from its video dimensions; the player status is synced to IDLE
     * last.
     */
    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            // Attributes are read by index, with a PlayerConstants default for each one that is
            // absent; recycle runs in finally even if reading throws.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HkPlayer);
            try {
                int playerType = a.getInteger(0, PlayerConstants.DEFAULT_PLAYER_TYPE);
                int renderType = a.getInteger(1, PlayerConstants.DEFAULT_RENDER_TYPE);
                this.playerType = playerType;
                this.renderType = renderType;
            } finally {
                a.recycle();
            }
        } else {
            this.playerType = PlayerConstants.DEFAULT_PLAYER_TYPE;
            this.renderType = PlayerConstants.DEFAULT_RENDER_TYPE;
        }
        RenderConfig.setAspectRatioMode(renderType);
        createPlayerCore();
        attachRenderView();
        audioFocus = new SimpleVideoAudioFocus(getContext());
        setFocusable(true);
        setFocusableInTouchMode(true);
        player.syncPlayStatus(PlayStatus.IDLE);
    }

    /**
     * Replaces any current render view with a new texture render view at wrap_content size,
     * centered, subscribes renderCallback and resets rotation to 0.
     */
    private void attachRenderView() {
        detachRenderView();

        renderView = new BBQTextureRenderView(getContext());
        if (player != null) {
            // An existing player is bound to the new surface holder, and its current video size is
            // passed on so the view can measure at once.
            renderView.getSurfaceHolder().attachToPlayer(player);
            renderView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
        }
        View view = renderView.getView();
        view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(view);
        renderView.addCallback(renderCallback);
        renderView.setVideoRotation(0);
    }

    /**
     * The player's surface is unset and the callback removed before the view leaves the layout;
     * renderView is nulled first, so any late callback from the old view fails the identity check.
     */
    private void detachRenderView() {
        if (renderView != null) {
            if (player != null)
                player.setSurface(null);
            View view = renderView.getView();
            renderView.removeCallback(renderCallback);
            renderView = null;
            removeView(view);
        }
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoPath(String path, Map<String, String> headers) {
        setVideoURI(Uri.parse(path), headers);
    }

    public void setVideoModel(VideoPlayInfo videoModel) {
        // Ignored when the model is null or its URL is empty; otherwise the model is kept and its
        // URL is prepared with no headers.
        if (videoModel != null && !TextUtils.isEmpty(videoModel.getUrl())) {
            this.videoModel = videoModel;
            setVideoURI(Uri.parse(videoModel.getUrl()));
        }
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        this.mUri = uri;
        this.mHeaders = headers;
        // A new source drops any pending seek.
        seekPosition = 0;

        // If no surface exists yet, the player gets a null renderer here, and onSurfaceChanged
        // prepares the source again once a surface is attached.
        prepareSource();

        requestLayout();
        invalidate();
    }

    /**
     * Creates the underlying player inside the wrapper, applies video info and the current
     * surface, then starts asynchronous preparation; reached from setVideoURI, restart and the
     * surface-ready callback.
     */
    private void prepareSource() {
        player.createPlayer(getContext());
        if (videoModel != null) {
            player.setVideoInfo(videoModel);
        }
        player.setRenderer(renderSurface);
        startPrepare();
    }


    public boolean isInPlaybackState() {
        if (player != null)
            return player.isInPlaybackState();
        return false;
    }

    /**
     * start also marks the expected status PLAYING, so onPrepared starts playback when the new
     * preparation finishes.
     */
    public void restart() {
        prepareSource();
        start();
    }

    public void start() {

        if (player != null) {
            // Exceptions from the player's start are printed and swallowed, so the expected status
            // still becomes PLAYING and the prepared and resize callbacks can start playback
            // later.
            try {
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.setExpectedStatus(PlayStatus.PLAYING);
            // Mute follows the shared MultiPlayerManager setting each time playback starts.
            player.setMute(MultiPlayerManager.getInstance().isPlayerMute());
        }
        // The audio focus bridge is attached to this view even when there is no player.
        audioFocus.attachPlayer(this);
        audioFocus.getVideoWidth();
    }

    public void pause() {

        // Only a player that is actually playing is paused with status PAUSE, but the expected
        // status becomes PAUSE in every case, which stops the callbacks from auto-starting.
        if (isInPlaybackState()) {
            if (player.isPlaying()) {
                player.pause();
                player.setPlayStatus(PlayStatus.PAUSE);
            }
        }
        player.setExpectedStatus(PlayStatus.PAUSE);
    }

    /**
     * 开始播放,和start相同
     */
    public void resume() {

        start();
    }

    public void release() {
        // Logs the calling stack together with the current URI.
        PlayerLog.info("HkPlayer", Log.getStackTraceString(new Exception("HkPlayer release: " + mUri)));
        stopPlayback(true, true, true);
        player.release();
    }

    /**
     * stop is issued when the player is playing or its status is anything but IDLE or ERROR; reset
     * follows whenever the status is not IDLE; the player goes back to the pool under playerType
     * only when stop is set.
     */
    private void stopPlayback(boolean stop, boolean giveupAF, boolean onCompletion) {
        if (player != null) {
            if (stop && (player.isPlaying() || player.getPlayerStatus() != PlayStatus.IDLE && player.getPlayerStatus() != PlayStatus.ERROR)) {
                player.stop();
            }
            if (giveupAF) {
                audioFocus.getVideoHeight();
            }

            if (player.getPlayerStatus() != PlayStatus.IDLE) {
                player.reset();
            }

            if (stop) {
                MultiPlayerManager.getInstance().recyclePlayer(playerType, player);
            }

        }
    }

    /**
     * Returns -1 outside a playback state, whereas getCurrentPosition returns 0.
     */
    public long getDuration() {
        if (isInPlaybackState()) {
            return player.getDuration();
        }

        return -1;
    }

    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            return player.getCurrentPosition();
        }
        return 0;
    }


    /**
     * 获取实时播放进度
     *
     * @return 当前播放帧位置
     */
    public long getCurrentPositionSync() {
        // Queries the player's synchronous position rather than getCurrentPosition's value; still
        // 0 outside a playback state.
        if (isInPlaybackState()) {
            return player.getCurrentPositionSync();
        }
        return 0;
    }

    /**
     * 获得视频宽度
     */
    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    /**
     * 获得视频高度
     */
    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    public void seekTo(long msec) {

        // Seeks at once only in a playback state; otherwise the position waits for onPrepared or
        // the surface size callback.
        if (isInPlaybackState()) {
            player.seekTo(msec);
            seekPosition = 0;
        } else {
            seekPosition = msec;
        }
    }

    public float getVolume() {
        if (player != null) {
            return player.getVolume();
        }
        return 0.0f;
    }

    /**
     * 设置播放速度
     *
     * @param speed 播放速度
     */
    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    /**
     * Returns true if in playback state and the player is playing.
     *
     * @return true if the state is playing
     */
    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    public boolean isPaused() {
        if (player != null) {
            return player.isPaused();
        }
        return false;
    }

    /**
     * Returns the {@link PlayStatus} of the player.
     *
     * @return PlayStatus, or IDLE if there is no player
     */
    public PlayStatus getCurrentPlayState() {
        if (player != null) {
            return player.getPlayStatus();
        }
        return PlayStatus.IDLE;
    }

    public int getBufferPercentage() {
        if (player != null) {
            return player.getBufferPercent();
        }
        return 0;
    }

    /**
     * Unlike getCurrentPlayState, this reports ERROR rather than IDLE without a player and reads
     * the wrapper's player status, not its play status.
     */
    public PlayStatus getPlayerStatus() {

        if (player != null) {
            return player.getPlayerStatus();
        }
        return PlayStatus.ERROR;
    }

    private void createPlayerCore() {

        // Any previous wrapper is released before a new one is taken from the pool for the current
        // playerType; the cast throws if the pool returns another type.
        if (player != null) {
            player.release();
        }

        player = (CyberPlayerWrapper) MultiPlayerManager.getInstance().obtainPlayer(HkPlayer.this.getContext(), playerType);

    }

    private void startPrepare() {
        try {
            if (player != null) {
                // This view becomes the listener before the data source is set, so every prepared
                // and status callback reaches it; with looping off, playback ends in onCompletion.
                player.setListener(this);
                player.setScreenOnWhilePlaying(true);
                player.setLooping(false);
                player.setDataSource(getContext(), mUri, mHeaders);
                player.prepareAsync();
                PlayerLog.debug("HkPlayer", "start prepare " + player);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void setMute(boolean mute) {

        if (player != null) {
            player.setMute(mute);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (viewListener != null) {
            viewListener.onLoadingChanged(isLoading);
        }

    }

    public void setVolume(float leftVolume, float rightVolume) {

        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * 设置音频焦点模式
     *
     * @param playerMode 音频焦点模式
     */
    public void setAudioFocusRequest(int playerMode) {
        // Goes to whichever bridge is current, including one set by setCustomAudioFocus.
        audioFocus.setPlayerMode(playerMode);
    }

    /**
     * Sets a custom audio focus handler.
     *
     * @param customAF audio focus handler, must not be null
     */
    public void setCustomAudioFocus(PlayerBridge customAF) {
        if (customAF == null) {
            throw new IllegalArgumentException("Illegal audioFocus is null");
        }
        this.audioFocus = customAF;
    }

    /**
     * Get the width of current video.
     *
     * @return the width of the video, or 0 if there is no player
     */
    public int getCurrentVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    /**
     * Get the height of current video.
     *
     * @return the height of the video, or 0 if there is no player
     */
    public int getCurrentVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    @Override
    public void onStatusChanged(PlayStatus oldStatus, PlayStatus newStatus) {
        if (viewListener != null) {
            viewListener.onStatusChanged(oldStatus, newStatus);
        }
    }

    @Override
    public void onPrepared() {
        //准备hkPlayerRender宽度、高度、开始播放
        PlayerLog.debug("HkPlayer", "onPrepared ");
        player.setPlayStatus(PlayStatus.PREPARED);

        if (player != null) {
            mVideoWidth = player.getVideoWidth();
            mVideoHeight = player.getVideoHeight();
        }
        if (viewListener != null) {
            viewListener.onPrepared();
        }

        if (seekPosition != 0) {
            seekTo(seekPosition);
        }

        if (mVideoWidth != 0 && mVideoHeight != 0) {
            if (renderView != null) {
                renderView.setVideoSize(mVideoWidth, mVideoHeight);
                if (!renderView.shouldWaitForResize() || (surfaceWidth == mVideoWidth && surfaceHeight == mVideoHeight)) {
                    if (player != null && player.getExpectedStatus() == PlayStatus.PLAYING) {
                        //We didn't actually change the size (it was already at the size
                        //we need), so we won't get a "surface changed" callback, so
                        //start the video here instead of in the callback.
                        start();
                    }
                }
            }

        } else if (player != null && player.getExpectedStatus() == PlayStatus.PLAYING) {
            start();
        }
    }

    @Override
    public void onSeek(long position) {
        // Status is synced to STOP on every seek, before the listener hears of it.
        player.syncPlayStatus(PlayStatus.STOP);
        if (viewListener != null) {
            viewListener.onSeek(position);
        }
    }

    @Override
    public void onCompletion() {
        PlayerLog.debug("HkPlayer", "onCompletion ");
        player.syncPlayStatus(PlayStatus.COMPLETE);
        // With reuse enabled, the player is reset without being stopped or recycled; the audio
        // focus bridge is called afterwards in both cases.
        if (MultiPlayerManager.getInstance().isReuseEnabled()) {
            // With reuse enabled, the player is not stopped but is reset on completion and stays
            // with this view. The listener is notified after that.
            stopPlayback(false, false, true);
        }
        if (viewListener != null) {
            viewListener.onCompletion();
        }
        audioFocus.getVideoHeight();
    }

    @Override
    public void onBufferingUpdate(int precent) {
        if (viewListener != null) {
            viewListener.onBufferingUpdate(precent);
        }
    }

    @Override
    public void onProgress(int progress, int duration, boolean isEnd) {
        PlayerLog.debug("HkPlayer", "onFirstFrame ");
        if (player != null) {
            // Each progress event also publishes the player's current decode mode to
            // HkVideoManager before forwarding.
            HkVideoManager.getInstance().setDecodeMode(player.getDecodeMode());
        }

        if (viewListener != null) {
            viewListener.onProgress(progress, duration, isEnd);
        }

    }

    @Override
    public boolean onInfo(int errorType, int statusCode) {
        if (viewListener != null) {
            viewListener.onInfo(errorType, statusCode);
        }
        // Always reports the info as handled, whatever the listener does.
        return true;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The size is re-read from the player rather than taken from the arguments, while the
        // listener still receives the raw arguments; layout is requested only when both dimensions
        // are non-zero.
        if (player != null) {
            mVideoWidth = player.getVideoWidth();
            mVideoHeight = player.getVideoHeight();
        }
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            if (renderView != null) {
                renderView.setVideoSize(mVideoWidth, mVideoHeight);
            }

            requestLayout();
        }
        if (viewListener != null) {
            viewListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onSeekComplete() {
        if (viewListener != null) {
            viewListener.onSeekComplete();
        }
    }

    @Override
    public boolean onError(int what, int extra) {
        PlayerLog.debug("HkPlayer", "Error: " + what + "," + extra);
        // Status is synced to ERROR before notifying, and true is returned whatever the listener
        // does.
        player.syncPlayStatus(PlayStatus.ERROR);
        if (viewListener != null) {
            viewListener.onError(what, extra);
        }
        return true;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        // Only the pool key changes; the current player stays, and a later stopPlayback recycles
        // it under the new key.
        this.playerType = playerType;
    }

    public int getRenderType() {
        return renderType;
    }

    public Bitmap getScreenShotBitmap() {
        // Returns null when the render view's view is not a TextureView; otherwise getBitmap
        // captures the frame currently shown.
        if (renderView.getView() instanceof TextureView) {
            TextureView textureView = (TextureView) renderView.getView();
            return textureView.getBitmap();
        }
        return null;
    }

    public void play(boolean fromStart) {
        // Outside a playback state seekTo stores 0, which the pending-seek checks treat as no
        // seek; the screen is kept on afterwards.
        if (fromStart) {
            seekTo(0);
        }
        start();
        setKeepScreenOn(true);
    }

    public void setAspectRatio(int ratio) {
        // Ignored when no render view is attached.
        if (renderView != null) {
            renderView.setAspectRatio(ratio);
        }
    }


    public TextureView getTextureView() {
        if (renderView.getView() instanceof TextureView) {
            return (TextureView) renderView;
        }
        return null;
    }

    public MediaController getMediaController() {
        return null;
    }
}
