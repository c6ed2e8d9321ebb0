/*
 * Receives media-player callbacks and only writes each one to LogUtils for debugging; no KPI is
 * sent from here. The constructor builds a BaseVideoListener that forwards video switches to
 * onVideoChanged and logs screen-mode changes. getListener exposes that listener as a
 * ControlComponent, so a caller registers this object for player events and the returned listener
 * for controller events.
 */
package com.baidu.haokan.app.hkvideoplayer.newplayer;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.newplayer.listener.BaseVideoListener;
import com.baidu.haokan.app.hkvideoplayer.newplayer.controller.PlayerStatusListener;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.player.inter.ControlComponent;
import com.baidu.haokan.player.inter.MediaPlayerListener;
import com.baidu.rm.utils.LogUtils;

public class PlayLogReporter implements MediaPlayerListener {

    /**
     * Created once in the constructor and returned unchanged by getListener.
     */
    public PlayerStatusListener reportListener;

    public PlayLogReporter() {
        // Each override calls super first, so BaseVideoListener's own handling still runs before
        // the logging here.
        reportListener = new BaseVideoListener() {
            @Override
            public void onVideoSwitched(VideoEntity last, VideoEntity current){
                super.onVideoSwitched(last, current);
                // Routes the switch to the outer instance so that video-change logging stays in
                // one method.
                PlayLogReporter.this.onVideoChanged(last, current);
            }

            @Override
            public void onScreenModeChanged(boolean fullscreen){
                super.onScreenModeChanged(fullscreen);
                LogUtils.d("PlayLogReport", "onScreenModeChanged " + fullscreen);
            }


        };
    }

    @Override
    public void onStatusChanged(PlayStatus oldStatus, PlayStatus newStatus){
        LogUtils.error("PlayLogReport", "onPlayStatusChanged change from " + oldStatus + " to " + newStatus + "... ");
        switch (newStatus){
            case PLAYING:
                break;
            case ERROR:

                break;
            case COMPLETE:
                break;
        }
    }

    /**
     * Logs both entities through their toString, so null entities show up as "null".
     */
    public void onVideoChanged(VideoEntity last, VideoEntity current){
        LogUtils.d("PlayLogReport", "onVideoChange change from " + last + " to " + current + "... ");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPrepared() {
        LogUtils.d("PlayLogReport", "onPrepared ");
    }

    @Override
    public void onSeek(long pos) {
        LogUtils.d("PlayLogReport", "onStop " + pos);
    }

    @Override
    public void onCompletion() {
        LogUtils.d("PlayLogReport", "onCompletion ");
    }

    @Override
    public void onBufferingUpdate(int percent) {
        LogUtils.d("PlayLogReport", "onBufferingUpdate " + percent);
    }

    @Override
    public void onSeekComplete() {
        LogUtils.d("PlayLogReport", "onSeekComplete");
    }

    @Override
    public boolean onInfo(int what, int extra) {
        LogUtils.d("PlayLogReport", "onInfo " + what + ", " + extra);
        return false;
    }

    @Override
    public boolean onError(int what, int extra) {
        LogUtils.d("PlayLogReport", "onError " + what + ", " + extra);
        return false;
    }

    @Override
    public void onVideoSizeChanged(int with, int height) {
        LogUtils.d("PlayLogReport", "onVideoSizeChanged " + with + ", " + height);
    }

    @Override
    public void onProgress(int curSpeed, int curTime, boolean userSeek) {
        LogUtils.error("PlayLogReport", "onFirstFrame what=" + curSpeed + ", " + curTime + ", " + userSeek);

    }


    /**
     * Returns the same listener instance on every call.
     */
    public ControlComponent getListener() {
        return reportListener;
    }
}
