/*
 * Extends the base player so it accepts a video entity, chooses the URL and bitrate for its
 * default clarity, and hands a VideoPlayInfo to the player, while reporting timing statistics
 * through ClarityHelper. Three timestamps drive the reports. prepareStartTime is set when a video
 * is set and reported once on prepare. bufferingStartTime is set on entering BUFFERING and
 * reported on returning to PLAYING. playStartTime opens a play segment on the first progress or on
 * resume, and reportPlayDuration closes it on start, pause, seek, completion, error or release.
 * Full-screen changes are forwarded to the listener and to an attached BaseMediaController.
 */
package com.baidu.haokan.app.hkvideoplayer.newplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.VideoPlayInfo;
import com.baidu.haokan.app.hkvideoplayer.newplayer.controller.BaseMediaController;
import com.baidu.haokan.app.hkvideoplayer.newplayer.listener.FullScreenListener;
import com.baidu.haokan.app.hkvideoplayer.newplayer.stat.ClarityHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.newhaokan.view.widget.clarity.ClarityPopupHelper;
import com.baidu.haokan.player.HkPlayer;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.player.inter.MediaController;

public class BaseHkPlayer extends HkPlayer {

    public VideoEntity mVideoEntity;
    public boolean fullScreen;

    public long prepareStartTime;
    public long bufferingStartTime;
    public long playStartTime;

    public FullScreenListener fullScreenListener;
    public OrientationChangeListener orientationListener;

    public BaseHkPlayer(Context context) {
        super(context);
    }

    public BaseHkPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHkPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 设置数据源。
     *
     * @param entity 视频数据
     */
    public void setVideoPath(VideoEntity entity) {
        //传入的数据为null，不处理
        if (entity == null) {
            return;
        }

        //和设置的数据一致，不更新数据
        if (entity == mVideoEntity) {
            return;
        }

        //vid为空,不更新数据
        if (TextUtils.isEmpty(entity.vid)) {
            return;
        }
        // Only a non-null entity with a vid, and not the one already set, gets here;
        // setClarityData itself checks nothing.
        setClarityData(entity);
    }

    /**
     * 设置视频数据
     *
     * @param entity 视频数据
     */
    public void setClarityData(VideoEntity entity) {
        // The previous entity is kept so the controller is told both the old and the new video.
        VideoEntity oldEntity = mVideoEntity;
        mVideoEntity = entity;
        VideoPlayInfo info = createPlayInfo(entity);
        ClarityHelper.reportVideoSet(entity);
        setVideoModel(info);
        onVideoChanged(oldEntity, entity);
        //清空计时
        resetTimers();
        // This must follow resetTimers, which zeroes prepareStartTime; in the other order the
        // stamp would be 0 and onPrepared would skip the prepare report.
        prepareStartTime = System.currentTimeMillis();
    }

    private VideoPlayInfo createPlayInfo(VideoEntity entity) {
        VideoPlayInfo info = new VideoPlayInfo();
        // Looks up the URL for the default clarity and falls back to video_src when that lookup
        // gives null or empty. The bitrate below uses the same default clarity.
        String url = ClarityUtils.getVideoSrcByClarity(entity, ClarityPopupHelper.getInstance().getDefaultClarity(entity));
        if (TextUtils.isEmpty(url)) {
            url = entity.video_src;
        }
        info.setUrl(url);
        info.setBps(ClarityUtils.getClarityBps(entity, ClarityPopupHelper.getInstance().getDefaultClarity(entity)));
        info.setVideoType(entity.videoType);
        return info;
    }

    //------------------------------LifeCircle----------------------------------//

    private void onVideoChanged(VideoEntity oldEntity, VideoEntity newEntity) {
        // Only a BaseMediaController is notified; any other controller type, or none, is silently
        // skipped.
        MediaController controller = getMediaController();
        if (controller instanceof BaseMediaController) {
            BaseMediaController base = (BaseMediaController) controller;
            base.onVideoEntityChanged(oldEntity, newEntity);
        }
    }

    private void notifyFullScreen(boolean isFullScreen) {
        if (fullScreenListener != null) fullScreenListener.onFullScreenChanged(isFullScreen);
        MediaController controller = getMediaController();
        if (controller instanceof BaseMediaController) {
            BaseMediaController base = (BaseMediaController) controller;
            base.onFullScreenChanged(isFullScreen);
        }
    }

    //------------------------------Utils----------------------------------//

    public void setOnFullScreenChangeListener(FullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    public void setFullScreen(boolean ok) {
        // Repeated calls with the current value return early, so listeners hear only real changes.
        if (ok == fullScreen) return;
        fullScreen = ok;
        notifyFullScreen(ok);
    }

    public void setOrientationChangeListener(OrientationChangeListener listener) {
        this.orientationListener = listener;
    }


    //------------------------------Player----------------------------------//

    @Override
    public void start() {
        PlayStatus status = getPlayerStatus();
        // A player in ERROR goes through restart() instead of super.start().
        if (status == PlayStatus.ERROR) {
            restart();
        } else {
            super.start();
        }
        // Closes any running play segment; the next onProgress opens a fresh one and reports a new
        // play start.
        reportPlayDuration();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // The prepare time is reported once per set video, because the stamp is zeroed here and
        // also by resetTimers on completion, seek, pause and release.
        if (prepareStartTime > 0) {
            ClarityHelper.reportPrepareTime(prepareStartTime,mVideoEntity);
            prepareStartTime = 0;
        }
    }

    @Override
    public void onProgress(int progress, int max, boolean fromUser) {
        // Opens a play segment only when none is running, so a later duration report
        // covers the whole segment.
        if (playStartTime <= 0) {
            ClarityHelper.reportPlayStart(mVideoEntity);
            playStartTime = System.currentTimeMillis();
        }
        super.onProgress(progress, max, fromUser);
    }

    @Override
    public boolean onError(int what, int extra) {
        // The error is reported and the running segment closed before the base class handles the
        // error.
        ClarityHelper.reportError(mVideoEntity, what, extra);
        reportPlayDuration();
        return super.onError(what, extra);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Clears the prepare and buffering stamps so a stale buffering start is not reported
        // later, then closes the play segment. Seek, pause and release follow the same steps.
        resetTimers();
        reportPlayDuration();
    }

    @Override
    public void onSeek(long pos) {
        super.onSeek(pos);
        resetTimers();
        reportPlayDuration();
    }

    @Override
    public void pause() {
        super.pause();
        resetTimers();
        reportPlayDuration();
    }

    @Override
    public void release() {
        super.release();
        resetTimers();
        reportPlayDuration();
    }

    @Override
    public void resume() {
        super.resume();
        // Unlike onProgress, this reopens a segment without reporting a play start, and it keeps
        // the existing start time if a segment is already running.
        if (playStartTime <= 0) {
            playStartTime = System.currentTimeMillis();
        }
    }

    private void reportPlayDuration() {
        // Reports elapsed milliseconds; for example, a start at 10000 and a current time of 13500
        // reports 3500.
        if (playStartTime > 0) {
            ClarityHelper.reportPlayDuration(System.currentTimeMillis() - playStartTime, mVideoEntity);
        }
        // Cleared even when nothing was running, so back-to-back calls report at most once.
        playStartTime = 0;
    }

    private void resetTimers() {
        bufferingStartTime = 0;
        prepareStartTime = 0;
    }

    @Override
    public void onStatusChanged(PlayStatus old, PlayStatus status) {
        super.onStatusChanged(old, status);
        if (status == PlayStatus.BUFFERING) {
            // Each entry into BUFFERING overwrites the stamp, so repeated entries measure from the
            // latest one.
            bufferingStartTime = System.currentTimeMillis();
        }
        // Reported only on moving from BUFFERED or BUFFERING to PLAYING with a stamp set; zeroing
        // the stamp afterwards gives one report per buffering episode.
        if ((old == PlayStatus.BUFFERED || old == PlayStatus.BUFFERING)
                && status == PlayStatus.PLAYING && bufferingStartTime > 0) {
            ClarityHelper.reportBufferingTime(bufferingStartTime, mVideoEntity);
            bufferingStartTime = 0;
        }
    }


}
