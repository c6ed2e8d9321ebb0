/*
 * Drives one ImmersiveVideoView. It loads database or ad video entries, toggles the view's display
 * state, starts, resumes, pauses or releases playback, and maps host lifecycle events onto those
 * actions. Loading is skipped when the requested vid matches the one already set. Pausing and
 * releasing also clear ClarityHelper.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils.player;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.newplayer.stat.ClarityHelper;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.newhaokan.bbq.VideoListView;
import com.baidu.haokan.newhaokan.bbq.utils.AutoStartUtils;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.player.PlayStatus;

public class ImmersiveVideoController {

    public ImmersiveVideoView videoView;
    public int screenHeight;
    public int screenWidth;

    /**
     * The view must be non-null here, because display metrics are read from its resources during
     * construction.
     */
    public ImmersiveVideoController(ImmersiveVideoView view) {
        this.videoView = view;
        screenHeight = videoView.getResources().getDisplayMetrics().heightPixels;
        screenWidth = videoView.getResources().getDisplayMetrics().widthPixels;
    }

    public void playDbVideo(VideoDBEntity videoDBEntity) {
        if (videoDBEntity != null && videoDBEntity.vEntity != null) {
            // TextUtils.equals treats two null vids as equal, so an entry with a null vid does not
            // replace a current entry whose vid is also null.
            if (videoView.getVideoEntity() == null || !TextUtils.equals(videoView.getVideoEntity().vid, videoDBEntity.vEntity.vid)) {
                videoView.setVideoDBEntity(videoDBEntity);
                videoView.setVideoPath(videoDBEntity.vEntity);
            }
        }
    }

    public void playAdVideo(AdVideoEntity entity) {
        if (entity != null) {
            if (videoView.getVideoEntity() == null || !TextUtils.equals(videoView.getVideoEntity().vid,entity.vid)) {
                // An ad entry is wrapped in a new VideoDBEntity that gets the ad's template name,
                // while the path is set from the ad entry itself.
                VideoDBEntity videoDBEntity = new VideoDBEntity(entity);
                videoView.setVideoDBEntity(videoDBEntity);
                videoDBEntity.tplName = entity.tplName;
                videoView.setVideoPath(entity);
            }
        }
    }

    public void hideVideo() {
        videoView.applyDisplayState(View.INVISIBLE);
    }

    public void showVideo() {
        videoView.applyDisplayState(View.VISIBLE);

    }

    public void moveVideoOffscreen() {
        videoView.applyDisplayState(ImmersiveVideoView.DISPLAY_OFFSCREEN);
    }

    public void startOrResumeVideo() {
        if (videoView == null) {
            return;
        }
        videoView.setVisibility(View.VISIBLE);
        VideoEntity videoEntity = videoView.getVideoEntity();
        if (videoEntity != null) {
            // The statistics start time is stamped before playback begins, each time this method
            // runs.
            videoEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();
        }
        // Only a PAUSE status resumes playback; any other status calls start.
        if (getPlayerStatus() == PlayStatus.PAUSE) {
            resumeVideo();
        } else {
            videoView.start();
        }
        ReadLog.get().sendReadLog(videoEntity);
    }

    public void releaseVideo() {
        videoView.setVisibility(View.GONE);
        videoView.release();
        ClarityHelper.clear();
    }

    public void pauseVideo() {
        videoView.pause();
        ClarityHelper.clear();
    }

    public void resumeVideo() {
        videoView.resume();
    }

    public PlayStatus getPlayerStatus() {
        return videoView.getPlayerStatus();
    }

    /**
     * ON_START may begin fresh playback, while ON_RESUME only resumes. ON_PAUSE pauses, ON_STOP
     * hides and releases, and other events do nothing.
     */
    public void onLifecycleEvent(Lifecycle.Event event, String logo, VideoListView videoListView) {
        if (event == Lifecycle.Event.ON_START) {
            // ON_START and ON_RESUME act only when there is no list view or the list is loading
            // more. In that case they mark the start as automatic before playing.
            if (videoListView == null || videoListView.isLoadingMore()) {
                AutoStartUtils.setCurrentAutoStartPlay(true);
                startOrResumeVideo();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            pauseVideo();
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (videoListView == null || videoListView.isLoadingMore()) {
                AutoStartUtils.setCurrentAutoStartPlay(true);
                resumeVideo();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            releaseVideo();
        }
    }


}
