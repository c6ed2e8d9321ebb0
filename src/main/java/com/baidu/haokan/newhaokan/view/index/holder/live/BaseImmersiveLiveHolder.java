/*
 * Feed holder for immersive live items that copies binding data into the video entity, logs its
 * first show, and pauses playback in set cases. onBind casts the item to VideoDBEntity and copies
 * template name, position and log extension into it and its nested vEntity. The show-statistics
 * block runs only while mFte.logShowed is false. bindData and setCoverVisible(true) turn a playing
 * state into paused through setPlayState, which stores the state and posts an event of type 10028
 * on the default EventBus. The player and player view arrive through setters, and several
 * callbacks are left empty.
 */
package com.baidu.haokan.newhaokan.view.index.holder.live;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerViewProvider;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;

import org.greenrobot.eventbus.EventBus;

public class BaseImmersiveLiveHolder extends FeedBaseViewHolder implements View.OnClickListener, SerialSwitcher.SerialSwitchListener, KpiCallback {

    public VideoEntityCallback videoPlayer;
    public PlayerViewProvider playerView;


    public BaseImmersiveLiveHolder(Context context, View convertView) {
        super(context, convertView);
    }

    @Override
    public void bindEntity(IndexPageState state, boolean fling) {

    }

    @Override
    public boolean isAdSupported() {
        return true;
    }

    @Override
    public void handleClick(View v) {

    }

    @Override
    public void recycle() {

    }

    @Override
    public void bindData() {
        // Pauses only when HistoryStore has saved progress for this entity's video URL.
        if (HistoryStore.getInstance(mContext).hasCurrentProgress(videoEntity.vEntity.url)){
            pauseIfPlaying();
        }
    }

    @Override
    public void onStart2() {
        // Reports the page as rendered for the entity's tab and tag.
        IndexFeedLogic.getInstance().onPageRendered(videoEntity.mTab, videoEntity.tag);
    }

    @Override
    public void onEnd() {
        IndexFeedLogic.getInstance().releaseFlowEntity();
    }

    @Override
    public void onBind(Object item, int position) {
        super.onBind(item, position);
        // Items that are not FeedEntity return after super.onBind, leaving videoEntity from the
        // previous bind.
        if (!(item instanceof FeedEntity)) {
            return;
        }

        videoEntity = (VideoDBEntity)item;
        videoEntity.vEntity.tplName = ((FeedEntity) item).tplName;
        videoEntity.mItemPosition = position;
        videoEntity.vEntity.itemPosition = position;
        // The same log extension goes to both the nested entity's mFte and the outer mFte.
        videoEntity.vEntity.mFte.logExt = ((FeedEntity)item).mFte.logExt;
        videoEntity.mFte.logExt = ((FeedEntity)item).mFte.logExt;
        videoEntity.mFte.mixLiveType = videoEntity.vEntity.mixLiveType;
        // logShowed is set true at the end of this block, so it runs once per entity across
        // rebinds.
        if (videoEntity.mFte != null && !videoEntity.mFte.logShowed) {
            FeedEntity.TransientHolder holder = videoEntity.getTransient(false);
            // The transient label is consumed: it is moved into source and cleared, so a later
            // bind cannot reuse it.
            if (holder != null && holder.label != null) {
                videoEntity.mFte.source = holder.label;
                holder.label = null;
            }
            // Index is one-based: position 0 gives index 1.
            videoEntity.mFte.index = videoEntity.mItemPosition + 1;
            if (videoEntity.vEntity != null && videoEntity.vEntity.videoStatisticsEntity != null) {
                videoEntity.mFte.formVid = videoEntity.vEntity.videoStatisticsEntity.recFromVid;
            }
            // The timing log is bound only when the nested entity is absent or has not logged its
            // own show yet.
            if (videoEntity.vEntity == null || !videoEntity.vEntity.logShowed) {
                videoEntity.mFte.isAutoPlayHolder = true;
                FeedTimeLog.get().bind(videoEntity.mTab, videoEntity.tag, videoEntity.mFte);
            }
            videoEntity.mFte.logShowed = true;
            videoEntity.mFte.is_followed = videoEntity.vEntity.isSubcribe;
            IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag, 0, videoEntity.target);
        }
        if (videoEntity.isAddRecommond) {
            videoEntity.isAddRecommond = false;
        }

        // Only a FeedImmersiveLiveView player view gets bindView; other providers are left
        // unchanged.
        if (playerView instanceof FeedImmersiveLiveView)
            ((FeedImmersiveLiveView) playerView).bindView();
    }

    public void setVideoPlayer(VideoEntityCallback videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    // 2 = playing, 5 = paused
    private void pauseIfPlaying() {
        // Only state 2 is changed; any other state is left as is.
        if (videoEntity != null && videoEntity.vEntity != null
                && 2 == videoEntity.vEntity.mCurrentPlayState) {
            setPlayState(5);
        }
    }


    @Override
    public void onPlayStateChanged(boolean isPlaying) {

    }

    /**
     * Does nothing when either entity is null; otherwise the event carries the item position and
     * the nested entity.
     */
    private void setPlayState(int state) {
        if (videoEntity != null && videoEntity.vEntity != null) {
            videoEntity.vEntity.mCurrentPlayState = state;
            EventBus.getDefault().post(new TabParamBuilder().setType(10028).setObj(videoEntity.mItemPosition).setObj1(videoEntity.vEntity));
        }
    }

    public void setPlayerView(PlayerViewProvider playerView) {
        this.playerView = playerView;
    }

    @Override
    public void setTitleText(VideoTitleView titleView) {
        //do nothing
    }

    @Override
    public void setCoverVisible(boolean visible) {
        // Showing the cover pauses a playing item, while hiding it does nothing.
        if (visible) {
            pauseIfPlaying();
        }
    }
}
