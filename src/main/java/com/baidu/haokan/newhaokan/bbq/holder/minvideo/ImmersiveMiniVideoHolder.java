/*
 * Binds one video feed item into a full-screen mini-video list cell and reacts to its player
 * events. The constructor looks up the player view and the media controller from the cell's
 * layout. It wires a video controller to the player's video view and registers the holder as that
 * view's callback listener. bindItem loads the cover, starts playback and hooks up the media
 * controller. Player callbacks then update the thumbnail, the play button and a progress listener.
 * On completion the holder either replays the video or asks the list to move to the next position.
 */
package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.baidu.haokan.Application;
import com.baidu.haokan.ad.feed.VideoListAds;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.hkvideoplayer.newplayer.LifecycleListener;
import com.baidu.haokan.app.hkvideoplayer.newplayer.utils.PlayerUtils;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.bbq.VideoListView;
import com.baidu.haokan.newhaokan.bbq.ProgressListener;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.index.uiutils.player.ImmersiveVideoController;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.lorvidor.elvetor.R;

public class ImmersiveMiniVideoHolder extends ImmersiveBaseHolder implements LifecycleListener {
    public ImmersiveMiniHolderToPlayer playerView;
    public ImmersiveVideoController videoInfoHelper;

    public ImmersiveMiniVideoMediaController mediaController;
    /**
     * Defaults to true, so a finished video advances the list; when false, playNextVideo replays
     * the current video instead.
     */
    public boolean autoPlayNext = true;
    public ProgressListener progressListener;
    public VideoListView listener;

    public ImmersiveMiniVideoHolder(View view) {
        super(view);
        playerView = view.findViewById(R.id.player_controller_view);
        mediaController = view.findViewById(R.id.mini_video_media_controller);
        videoInfoHelper = new ImmersiveVideoController(playerView.getVideoView());
        // Registering the holder here routes the video view's first-frame, completion, info and
        // error events into the overrides below.
        playerView.getVideoView().setVideoCallbackListener(this);
        playerView.getVideoView().setPlayScene(4);
        // Tagging the root view with the holder lets code that only has the view get back to this
        // holder.
        view.setTag(this);
    }

    @Override
    public void bind(FeedEntity obj, int pos) {
        bindItem((VideoDBEntity) obj, pos);
    }

    public void setListener(VideoListView listener) {
        this.listener = listener;
    }

    @Override
    public void onFirstFrame(int width, int height, boolean stateChange) {
        super.onFirstFrame(width, height, stateChange);
        // The cover thumbnail stays up until the first frame is drawn, which avoids a blank frame
        // during startup.
        playerView.setThumbVisible(false);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        playNextVideo();
    }

    @Override
    public boolean onInfo(int what, int extra) {
        ImmersiveVideoView videoView1 = playerView.getVideoView();

        // For info code 910 the code treats extra as the current position and scales it to a
        // progress-bar value.
        if (what == 910 && videoView1 != null) {
            final long totalDuration = videoView1.getDuration();
            // A zero duration is replaced by 1 to avoid dividing by zero; for example, extra 30000
            // with duration 60000 and a max progress of 1000 gives 500.
            int progress = (int) ((float) extra / (totalDuration == 0 ? 1 : totalDuration)
                    * PlayerUtils.getMaxProgress(Application.get()));
            notifyProgress(totalDuration, extra, progress);
        }

        return super.onInfo(what, extra);
    }

    private void notifyProgress(long duration, long position, long progress) {
        if (progressListener != null) {
            progressListener.onProgress(duration, position, progress);
        }
    }

    @Override
    public boolean onError(int what, int extra) {
        if (playerView != null) {
            playerView.setPlayBtnState(false, false, true);
        }

        return super.onError(what, extra);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (playerView != null && playerView.isPlayBtnPlaying()) {
            playerView.setPlayBtnState(true, true, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
    }

    public void bindItem(VideoDBEntity videoEntity, final int pos) {
        super.bind(videoEntity, pos);
        // An item without a vEntity is stored by the base bind but gets no cover, playback or
        // controller setup.
        if (((VideoDBEntity) item).vEntity == null) {
            return;
        }

        playerView.bind((VideoDBEntity) item, this);

        FeedItemLogger.markItemShown((VideoDBEntity) item, pos);

        VideoListAds.notifyVideoListShown(((VideoDBEntity) item).adEmptyModel);

        // The recommend flag is cleared once the item is bound, so it applies to a single bind
        // only.
        if (((VideoDBEntity) item).isAddRecommond) {
            ((VideoDBEntity) item).isAddRecommond = false;
        }

        // The thumbnail is shown only when the video view is not already playing, so rebinding a
        // playing cell does not cover its video.
        if (videoView != null && !videoView.isInPlaybackState()) {
            playerView.setThumbVisible(true);
        }

        // Once the cover starts loading, the page is reported as rendered for the item's tab and
        // tag; when loading ends, the flow entity is released.
        playerView.loadCover(pos, new KpiCallback() {
            @Override
            public void onStart2() {
                IndexFeedLogic.getInstance().onPageRendered(((VideoDBEntity) item).mTab,
                        ((VideoDBEntity) item).tag);
            }

            @Override
            public void onEnd() {
                IndexFeedLogic.getInstance().releaseFlowEntity();
            }
        });
        videoInfoHelper.playDbVideo((VideoDBEntity) item);

        // The media controller is bound to the same video view that plays the item and is also
        // registered to receive its video events.
        mediaController.bindVideo(playerView.getVideoView(), this);
        setVideoEventListener(mediaController);
    }

    @Override
    public void prepare() {
        if (playerView != null) {
            playerView.setPlayBtnState(true, false, false);
        }
    }

    @Override
    public void release() {
        super.release();
        if (playerView != null) {
            playerView.unbind();
        }
    }

    public void playNextVideo() {
        // If videoView is null, the code takes the else branch and advances even when autoPlayNext
        // is false; advancing sets the list position to the item's position plus one.
        if (!autoPlayNext && videoView != null) {
            videoView.replay(true);
        } else {
            if (listener != null) {
                listener.setCurrentPosition(((VideoDBEntity) item).vEntity.itemPosition + 1);
            }
        }
    }

    public void setAutoPlayNext(boolean autoPlayNext) {
        this.autoPlayNext = autoPlayNext;
    }

    public ImmersiveVideoController getVideoInfoHelper() {
        return videoInfoHelper;
    }

    @Override
    public void onProgress(long progress) {
        super.onProgress(progress);
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event, String from) {
        getVideoInfoHelper().onLifecycleEvent(event, from, listener);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
