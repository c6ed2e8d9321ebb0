/*
 * Drives an ad video overlay by binding a VideoPlayerManager to a texture view inside a parent
 * ViewGroup and attaching that view into the parent on preload or playback start. It forwards
 * surface callbacks to the player and receives player events. The `playing` flag gates a
 * one-second Handler loop that reports position to progressListener, which calls finish() when a
 * repeat point or the duration is reached. finish() advances repeatIndex and then either pauses or
 * stops. hide()/show() and pause2()/resume2() save and restore the seek position and whether
 * playback should continue. bindPlayer must run before most other calls, since they use player and
 * view without null checks.
 */
package com.baidu.haokan.app.hkvideoplayer.advideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.haokan.ad.video.AdAttachVideoView;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkTextureView;
import com.baidu.haokan.app.hkvideoplayer.PlayerSettings;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerListener;
import com.baidu.haokan.app.hkvideoplayer.ClickRecord;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.VideoPlayInfo;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.utils.ViewUtils;

import java.util.List;

public class AdVideoPlayerController<VM extends AdVideoTextureView> extends AbstractAdVideoController implements AdVideoTextureView.SurfaceCallback, VideoPlayerListener {
    /**
     * The same code is both posted and removed by scheduleProgressUpdate, so this one value
     * identifies the whole progress loop.
     */
    private static final int MESSAGE_POSITION_UPDATE = 101;
    private static final long POSITION_UPDATE_INTERVAL = 1000L; //1s
    public Handler mHandler;
    public VideoPlayerManager player;
    public VM view;
    /**
     * When true, hide() always records the position and show() always resumes; when false, both
     * depend on playedBeforeHide instead.
     */
    public boolean savePosition = false;
    /**
     * Zero means no pending seek: show() seeks only when this is nonzero and then clears it.
     */
    public long seekPosition; //获取时的位置，而非恢复时的位置
    public boolean playing;
    public PlayerSettings settings;
    public PositionListener positionListener;
    /**
     * Positions compared against player progress; repeatIndex points at the next one to reach, and
     * finish() advances it. For example, with points [5000, 10000], progress 5000 finishes at
     * index 0, the index becomes 1 (< 2) so hide() pauses; the next finish makes it 2 and stop()
     * runs.
     */
    public List<Long> repeatPoints; //重复点
    public int repeatIndex; //当前重复点
    public boolean playedBeforeHide;
    public boolean wasShown;
    public VideoEntity mVideoEntity;
    public int mVideoWidth;
    public int mVideoHeight;
    public ViewGroup mParentView;

    public AdVideoPlayerController(PlayerSettings settings) {
        this.settings = settings;
    }

    /**
     * Routes surface callbacks and player events to this controller and hands over the view's
     * current surface if it already has one. It then resets the repeat state and stops any earlier
     * playback, so a rebound controller starts at index 0 and not playing.
     */
    public void bindPlayer(ViewGroup parentView, VideoPlayerManager player, VM view, VideoEntity videoEntity) {
        mParentView = parentView;
        this.player = player;
        this.view = view;
        mVideoEntity = videoEntity;
        this.view.setSurfaceCallback(this);
        Surface surface = this.view.getSurface();
        if (surface != null) {
            // Tells the player whether a HomeActivity host is currently not resumed.
            this.player.setSurface(surface, isActivityPaused());
        }
        this.player.setEventListener(this);
        if (repeatPoints != null) {
            repeatPoints.clear();
        }
        repeatIndex = 0;
        playing = false;
        if (player != null) player.stopPlayback();
    }

    public void destroy() {
        player.release();
    }

    @Override
    public void adjustVolume(float volume) {
        super.adjustVolume(volume);
        if (view != null) {
            TextureView textureView = view.getTextureView();
            if (textureView != null) {
                textureView.setScaleX(volume);
            }
        }
    }

    /**
     * The seek runs before resuming so playback continues from the position hide() captured. The
     * position is then cleared so a later show() does not seek again.
     */
    public void show() {
        if (seekPosition != 0) {
            player.seekTo(seekPosition);
        }
        seekPosition = 0;
        if (savePosition) {
            player.resumePlayback();
        } else if (playedBeforeHide) {
            player.resumePlayback();
        }
    }

    /**
     * In the non-save branch, playedBeforeHide is taken from `playing` before pausing, and the
     * position is kept only when it was playing. A video hidden while idle therefore gets no seek
     * on the next show().
     */
    public void hide() {
        if (savePosition) {
            seekPosition = player.getCurrentPosition();
            player.pausePlayback();
        } else {
            playedBeforeHide = playing;
            if (playedBeforeHide) {
                seekPosition = player.getCurrentPosition();
            }
            player.pausePlayback();
        }
    }

    /**
     * The surface is re-set first. After that, a prepared player resumes; an unprepared, idle
     * player either resumes (for AdAttachVideoView) or starts playing video_src. The seek runs
     * only for positive positions, so the -1 from startPlayback never seeks.
     */
    public void playFrom(long position) {
        final Surface surface = view.getSurface();
        if (surface != null) {
            player.setSurface(surface, isActivityPaused());
        }

        // A click record is saved only for entities without a vid, keyed by video_src and stamped
        // with the current time.
        if (mVideoEntity != null && TextUtils.isEmpty(mVideoEntity.vid)) {
            //设置开始播放点击历史记录
            ClickRecord.getInstance().save(mVideoEntity.video_src, System.currentTimeMillis());
        }
        if (player.isPrepared()) {
            player.resumePlayback();
        } else if (!player.isPlaying()) {
            if (mVideoEntity != null) {
                // The early return skips the seek below, so `position` has no effect for this view
                // type.
                if (view instanceof AdAttachVideoView) {
                    player.resumePlayback();
                    return;
                }
                player.play(mVideoEntity.video_src,
                        false, 1.0f, mVideoEntity.type, mVideoEntity.vid,
                        ClarityUtils.getClarityBps(mVideoEntity, -1));
            }
        }
        if (position > 0) {
            player.seekTo(position);
        }
    }

    public void pause() {
        if (player != null) {
            player.pausePlayback();
        }
    }

    public void stop() {
        setOnPositionUpdateListener(null);
        player.stopPlayback();
    }

    public void setOnPositionUpdateListener(PositionListener listener) {
        positionListener = listener;
        if (listener != null) {
            scheduleProgressUpdate();
        }
    }

    /**
     * While playing, reports the current position and duration and then reposts itself one second
     * later. Once `playing` is false, the next tick removes pending ticks instead, which ends the
     * loop.
     */
    private void scheduleProgressUpdate() {
        if (positionListener != null) {
            if (playing) {
                positionListener.onPositionUpdate(this, player.getCurrentPosition(), player.getDuration());
                getProgressHandler().sendEmptyMessageDelayed(MESSAGE_POSITION_UPDATE, POSITION_UPDATE_INTERVAL);
            } else {
                getProgressHandler().removeMessages(MESSAGE_POSITION_UPDATE);
            }
        }
    }

    /**
     * Created lazily; Handler(Callback) binds to the Looper of the thread that makes the first
     * call.
     */
    private Handler getProgressHandler() {
        if (mHandler == null) {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == MESSAGE_POSITION_UPDATE) {
                        tickProgress(AdVideoPlayerController.this);
                    }
                    return false;
                }
            });
        }
        return mHandler;
    }


    public VideoPlayerManager getPlayer() {
        return player;
    }


    public View getView() {
        return view.getView();
    }

    @SuppressWarnings("unchecked")
    public VM getAdView() {
        return view;
    }

    /**
     * Static hop used by the Handler callback to re-enter scheduleProgressUpdate on the given
     * controller.
     */
    public static void tickProgress(AdVideoPlayerController positionController) {
        positionController.scheduleProgressUpdate();
    }

    /**
     * Prepares the media source from the entity without calling play, unlike playFrom. The same
     * surface hand-over and click-record steps as playFrom run before setMediaSource.
     */
    public void reload() {
        view.showUntilSurfaceReady();
        VideoPlayInfo videoInfo = new VideoPlayInfo(
                mVideoEntity.video_src,
                false, 1.0f, 0, 0,
                false, mVideoEntity.type, mVideoEntity.vid, ClarityUtils.getClarityBps(mVideoEntity, -1));

        final Surface surface = view.getSurface();
        if (surface != null) {
            player.setSurface(surface, isActivityPaused());
        }

        if (mVideoEntity != null && TextUtils.isEmpty(mVideoEntity.vid)) {
            //设置开始播放点击历史记录
            ClickRecord.getInstance().save(mVideoEntity.video_src, System.currentTimeMillis());
        }

        player.setMediaSource(videoInfo);
    }

    /**
     * 把child添加到parent的index位置，若child已在其他父View中则先从中移除
     */
    private void attachViewAt(ViewGroup parent, View child, int index) {
        // needAttach is false when the child is null or already in this parent, so repeated calls
        // neither re-add nor reorder it. A child held by another parent is removed first, because
        // addView requires a parentless view.
        final boolean needAttach = child != null && child.getParent() != parent;
        if (needAttach) {
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            parent.addView(child, index, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        if (player != null && surface != null) {
            player.setSurface(surface, isActivityPaused());

        }
    }

    @Override
    public void onSurfaceSizeChanged(Surface s, int width, int height) {

    }

    @Override
    public void onSurfaceDestroyed(Surface s) {
        // Passing a null surface detaches rendering from the destroyed surface.
        if (player != null) player.setSurface(null, false);
    }

    @Override
    public void onScreenModelChanged(int screenModel) {
        if (view != null && mVideoEntity != null && mVideoEntity.splashImageEntity != null) {
            final TextureView textureView = view.getTextureView();
            if (textureView != null) {
                final int height = ViewUtils.getFeedItemHeight();
                // Ratio of the view height to the feed item height; a view 600 high against a feed
                // item 400 high gives 1.5.
                final float offset = (float) view.getView().getHeight() / height;
                textureView.setScaleX(offset);
            }
        }
    }

    @Override
    public void startPlayback() {
        // Set before the listener is installed so the first scheduleProgressUpdate reports and
        // schedules rather than cancelling.
        playing = true;
        View child = getView();
        ViewGroup parent = mParentView;
        // With 3 children this inserts at index 2, just before the last one. With no children the
        // index is -1, which ViewGroup.addView treats as append.
        attachViewAt(parent, child, parent.getChildCount() - 1); // 插入到最后一个子View之前
        super.startPlayback();
        setOnPositionUpdateListener(progressListener);
        playFrom(-1);

        keepScreenOn();
    }

    @Override
    public void preload() {
        View child = getView();
        ViewGroup parent = mParentView;
        // With 3 children the index is 1. With 1 child, 1 - 2 = -1 would append, so Math.max
        // places the view at the front instead.
        attachViewAt(parent, child, Math.max(0, parent.getChildCount() - 2)); // 插入到倒数第二个子View之前
        reload();
    }

    @Override
    public void pause2() {
        // hide() runs before `playing` is cleared so that it still sees the current value when
        // recording playedBeforeHide.
        hide();
        if (wasShown) {
            playing = false;
        }
        wasShown = false;
    }

    @Override
    public void resume2() {
        // Restores `playing` only when the last pause2 cleared it, so back-to-back resume2 calls
        // do not overwrite the live flag.
        if (!wasShown) {
            playing = playedBeforeHide;
        }
        show();
        wasShown = true;
    }

    @Override
    public void finish() {
        // Clearing `playing` and the listener first stops the progress loop before repeat handling
        // decides between pausing and stopping.
        playing = false;
        setOnPositionUpdateListener(null);
        super.finish();
        repeatIndex++;
        // Repeat points still remain after the increment, so the player is paused with its
        // position kept rather than stopped.
        if (repeatPoints != null && repeatIndex < repeatPoints.size()) {
            hide();
        } else {
            stop();
        }
        view.onComplete();
    }

    @Override
    public void reset() {
        super.reset();
        playing = false;
        player.stopPlayback();
        view.onComplete();
    }

    @Override
    public void setVisible(boolean visible) {
        view.setVisible(visible);
    }

    @Override
    public void release2() {
        super.release2();
        playing = false;
        setOnPositionUpdateListener(null);
        destroy();
    }


    public PlayerSettings getPlayerSettings() {
        return settings;
    }


    public boolean isShowing() {
        return getView() != null && getView().getVisibility() == View.VISIBLE;
    }


    /**
     * Also true while the view is merely visible, even if `playing` is false.
     */
    public boolean isPlaying() {
        return playing || isShowing();
    }

    /**
     * Only a HomeActivity host can report being paused; any other context counts as not paused.
     */
    private boolean isActivityPaused() {
        if (mParentView != null && mParentView.getContext() instanceof HomeActivity) {
            return !((HomeActivity) mParentView.getContext()).isResume();
        }
        return false;
    }

    public void onActivityResumed() {
        allowScreenOff();
    }

    public void onActivityPaused() {
        allowScreenOff();
    }

    @Override
    public void onProgress(long progress) {
        if (playing) {
            finish();
            allowScreenOff();
        }
    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Only actual size changes reach the view, and only an HkTextureView receives them.
        if (mVideoWidth != width || mVideoHeight != height) {
            mVideoWidth = width;
            mVideoHeight = height;
            if (view != null && view.getTextureView() instanceof HkTextureView) {
                ((HkTextureView) view.getTextureView()).setVideoSize(mVideoWidth, mVideoHeight);
            }
        }
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoCompletion() {
    }

    @Override
    public void onVideoStart() {
        finish();
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onPlayStateChanged(int state, int statReq, boolean from) {

    }

    @Override
    public void onAdStateChanged(int state) {

    }

    @Override
    public void onVideoStateChanged(int state, int statReq, boolean from) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onError(int errorCode, int extra) {

    }

    /**
     * Sets both the window flag and the view flag; allowScreenOff clears the same pair, so each
     * call undoes the other.
     */
    private void keepScreenOn() {
        if (mParentView == null) {
            return;
        }
        if (mParentView.getContext() instanceof Activity) {
            ((Activity) mParentView.getContext()).getWindow().addFlags(WindowManager.LayoutParams
                    .FLAG_KEEP_SCREEN_ON);
        }

        mParentView.setKeepScreenOn(true);
    }

    private void allowScreenOff() {
        if (mParentView == null) {
            return;
        }
        if (mParentView.getContext() instanceof Activity) {
            ((Activity) mParentView.getContext()).getWindow().clearFlags(WindowManager.LayoutParams
                    .FLAG_KEEP_SCREEN_ON);
        }
        mParentView.setKeepScreenOn(false);
    }

    /**
     * Finishes at the current repeat point or at the end of the video. With max 15000 and no
     * repeat points, progress 15000 finishes. When max is 0, only repeat points can end playback
     * here.
     */
    public PositionListener progressListener = new PositionListener() {
        @Override
        public void onPositionUpdate(Object sender, long progress, long max) {
            if (!playing) {
                return;
            }
            if ((repeatPoints != null && repeatIndex < repeatPoints.size() && progress >= repeatPoints.get(repeatIndex))
                    || (max > 0 && progress >= max)) {
                finish();
            }
        }
    };

    /**
     * sender is the reporting controller; progress and max come from the player's current position
     * and duration.
     */
    public interface PositionListener {

        /**
         * @param progress 当前进度
         * @param max      进度max
         */
        void onPositionUpdate(Object sender, long progress, long max);
    }

}
