/*
 * Base holder for live items in an immersive video list. Binding copies the entity's template
 * name, position and log extension into the holder's item. Only while the item's feed-log flag is
 * unset does it also fill in the show-log fields and record statistics. Playback callbacks toggle
 * the cover: it is hidden on start and on every progress tick, and shown again on STOP when the
 * video view is not in playback state. Errors and stops are passed on to the live view, lifecycle
 * events go to the video controller, and KPI start and end reach the feed logic. Subclass
 * constructors must assign videoThumb, liveView, videoView and videoController, because several
 * methods here use them without null checks.
 */
package com.baidu.haokan.newhaokan.bbq.holder.live;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.hkvideoplayer.newplayer.LifecycleListener;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.newhaokan.bbq.VideoListView;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.newhaokan.view.index.uiutils.player.ImmersiveVideoController;

public class BbqBaseLiveHolder extends ImmersiveBaseHolder<VideoDBEntity> implements LifecycleListener, KpiCallback {
    public Context mContext;

    public View mRoot;
    public ImageView videoThumb;
    public FeedBbqLiveView liveView;

    /**
     * Created by subclasses around their video view. onLifecycleEvent dereferences it directly, so
     * it must exist before any lifecycle event arrives.
     */
    public ImmersiveVideoController videoController;
    /**
     * Handed to the controller with every lifecycle event.
     */
    public VideoListView pageListener;

    @Override
    public void bind(VideoDBEntity entity, int position) {
        // bind goes through bindVideo, so a subclass override of bindVideo runs for every bind.
        bindVideo(entity, position);
    }

    /**
     * Nothing to prepare before play: the live view is bound with the item.
     */
    @Override
    public void prepare() {
    }

    public BbqBaseLiveHolder(View itemView, VideoListView pListener) {
        super(itemView);
        pageListener = pListener;
    }

    public void bindVideo(VideoDBEntity entity, int position) {
        // Anything that is not a FeedEntity is ignored: super.bind is skipped, so item keeps
        // whatever an earlier bind left, or null, and the subclasses' null checks stop there.
        if (!(entity instanceof FeedEntity)) return;

        super.bind(entity, position);
        // These copies run before the logShowed check, so every rebind refreshes the position and
        // log extension, even for an item that was already logged.
        item.vEntity.tplName = entity.tplName;
        item.mItemPosition = position;
        item.vEntity.itemPosition = position;
        item.vEntity.mFte.logExt = entity.mFte.logExt;
        item.mFte.logExt = entity.mFte.logExt;

        // This block runs once per item, because logShowed is set to true at its end and later
        // binds skip it.
        if (item.mFte != null && !item.mFte.logShowed) {

            FeedEntity.TransientHolder obj = item.getTransient(false);
            if (null != obj) {
                if (obj.label != null) {
                    item.mFte.source = obj.label;
                    // The label is consumed once: it is cleared after being copied, so a later
                    // bind cannot apply it again.
                    obj.label = null;
                }
            }

            // The logged index is 1-based: position 0 is logged as index 1.
            item.mFte.index = item.mItemPosition + 1;

            if (item.vEntity != null
                    && item.vEntity.videoStatisticsEntity != null) {
                item.mFte.formVid =
                        item.vEntity.videoStatisticsEntity.recFromVid;
            }

            // The time log is bound only when there is no video entity or its own shown flag is
            // still unset, and it is marked as an auto-play holder.
            if (item.vEntity == null || !item.vEntity.logShowed) {
                item.mFte.isAutoPlayHolder = true;
                FeedTimeLog.get().bind(item.mTab, item.tag,
                        item.mFte);
            }
            item.mFte.logShowed = true;
            item.mFte.is_followed = item.vEntity.isSubcribe;
            IndexItemCache.getInstance().recordStatistics(item.mFte, item.mTab,
                    item.tag, 0, item.target);
        }
        // Any bind clears this flag, whether or not the log block above ran.
        if (item.isAddRecommond) {
            item.isAddRecommond = false;
        }
    }

    @Override
    public void onStart2() {
        // This casts the item, so bindVideo must have run before KPI tracking starts.
        IndexFeedLogic.getInstance().onPageRendered(item.mTab, item.tag);
    }

    @Override
    public void onEnd() {
        // Ends the KPI span by releasing the feed logic's flow entity.
        IndexFeedLogic.getInstance().releaseFlowEntity();
    }

    /**
     * Shows the cover only when the video view exists and is not in playback state; a playing
     * video keeps the cover hidden. videoThumb is not null-checked here.
     */
    private void showThumbIfIdle() {
        if (videoView != null && !videoView.isInPlaybackState()) {
            videoThumb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onError(int what, int extra) {
        // The live view is told about the error before the base handling runs, and the base result
        // is returned unchanged.
        liveView.onPlayError(what, extra);
        return super.onError(what, extra);
    }

    @Override
    public void onStart() {
        // The cover is hidden as soon as playback starts, so video frames are not covered.
        super.onStart();
        if (null != videoThumb) {
            videoThumb.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }

    /**
     * A stop shows the cover again (onPlayStop).
     */
    @Override
    public void onPlayStatusChanged(PlayStatus oldStatus, PlayStatus newStatus) {
        super.onPlayStatusChanged(oldStatus, newStatus);
        if (newStatus == PlayStatus.STOP) {
            onPlayStop();
        }
    }

    /**
     * Called on STOP: the cover comes back if the view is idle, then the live view resets its play
     * state.
     */
    public void onPlayStop() {
        showThumbIfIdle();
        if (liveView != null) {
            liveView.resetPlayState();
        }
    }

    public ImmersiveVideoController getVideoController() {
        return videoController;
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event, String stage) {
        getVideoController().onLifecycleEvent(event, stage, pageListener);
    }

    @Override
    public void onProgress(int curTime, int totalTime, boolean isReal) {
        // Hiding again on each tick keeps the cover off while frames advance, even if a rebind
        // made it visible because the video was not playing at that moment.
        super.onProgress(curTime, totalTime, isReal);
        if (videoThumb != null) {
            videoThumb.setVisibility(View.GONE);
        }
    }
}
