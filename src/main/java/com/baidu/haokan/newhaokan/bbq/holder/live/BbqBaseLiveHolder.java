package com.baidu.haokan.newhaokan.bbq.holder.live;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.baidu.haokan.app.feature.index.FeedShowLogger;
import com.baidu.haokan.app.feature.index.entity.FeedBaseEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.hkvideoplayer.newplayer.PlayerCallback;
import com.baidu.haokan.external.kpi.KpiListener;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.newhaokan.bbq.VideoListView;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.logic.stats.TabKpiTracker;
import com.baidu.haokan.newhaokan.view.index.uiutils.player.ImmersiveVideoController;

public class BbqBaseLiveHolder extends ImmersiveBaseHolder implements PlayerCallback, KpiListener {
    public Context mContext;

    public View mRoot;
    public ImageView videoThumb;
    public FeedBbqLiveView liveView;

    public ImmersiveVideoController videoController;
    public VideoListView pageListener;

    @Override
    public void bindEntity(FeedBaseEntity entity, int position) {
        bindVideo((VideoDBEntity) entity, position);
    }

    public BbqBaseLiveHolder(View itemView, VideoListView pListener) {
        super(itemView);
        pageListener = pListener;
    }

    public void bindVideo(VideoDBEntity entity, int position) {
        // The instanceof test passes for any non-null VideoDBEntity, so in effect this only
        // returns early on null.
        if (!(entity instanceof FeedBaseEntity)) return;

        feedEntity = entity;
        ((VideoDBEntity) feedEntity).vEntity.tplName = entity.tplName;
        ((VideoDBEntity) feedEntity).mItemPosition = position;
        ((VideoDBEntity) feedEntity).vEntity.itemPosition = position;
        ((VideoDBEntity) feedEntity).vEntity.mFte.logExt = entity.mFte.logExt;
        ((VideoDBEntity) feedEntity).mFte.logExt = entity.mFte.logExt;

        // Show logging runs once per entity. logShowed is set below, so rebinding the same entity
        // after recycling skips this block.
        if (((VideoDBEntity) feedEntity).mFte != null && !((VideoDBEntity) feedEntity).mFte.logShowed) {

            FeedBaseEntity.TransientData obj = ((VideoDBEntity) feedEntity).getTransient(false);
            if (null != obj) {
                if (obj.pendingSource != null) {
                    ((VideoDBEntity) feedEntity).mFte.source = obj.pendingSource;
                    // pendingSource is consumed once: it is cleared after being copied, so a later
                    // bind cannot apply it again.
                    obj.pendingSource = null;
                }
            }

            ((VideoDBEntity) feedEntity).mFte.index = ((VideoDBEntity) feedEntity).mItemPosition + 1;

            if (((VideoDBEntity) feedEntity).vEntity != null
                    && ((VideoDBEntity) feedEntity).vEntity.videoStatisticsEntity != null) {
                ((VideoDBEntity) feedEntity).mFte.formVid =
                        ((VideoDBEntity) feedEntity).vEntity.videoStatisticsEntity.recFromVid;
            }

            // The timing log is bound only if the inner video entity has not already been shown.
            if (((VideoDBEntity) feedEntity).vEntity == null || !((VideoDBEntity) feedEntity).vEntity.logShowed) {
                ((VideoDBEntity) feedEntity).mFte.isAutoPlayHolder = true;
                FeedTimeLog.get().bind(((VideoDBEntity) feedEntity).mTab, ((VideoDBEntity) feedEntity).tag,
                        ((VideoDBEntity) feedEntity).mFte);
            }
            ((VideoDBEntity) feedEntity).mFte.logShowed = true;
            ((VideoDBEntity) feedEntity).mFte.is_followed = ((VideoDBEntity) feedEntity).vEntity.isSubcribe;
            FeedShowLogger.getInstance().logShow(((VideoDBEntity) feedEntity).mFte, ((VideoDBEntity) feedEntity).mTab,
                    ((VideoDBEntity) feedEntity).tag, 0, ((VideoDBEntity) feedEntity).target);
        }
        if (((VideoDBEntity) feedEntity).isAddRecommond) {
            ((VideoDBEntity) feedEntity).isAddRecommond = false;
        }
    }

    @Override
    public void onKpiStart() {
        // This casts feedEntity, so bindVideo must have run before KPI tracking starts.
        TabKpiTracker.getInstance().start(((VideoDBEntity) feedEntity).mTab, ((VideoDBEntity) feedEntity).tag);
    }

    @Override
    public void onKpiEnd() {
        TabKpiTracker.getInstance().finish();
    }

    /**
     * The cover is restored only when the player is not in a playback state. videoThumb must
     * already be set by a subclass.
     */
    private void showThumbIfIdle() {
        if (videoView != null && !videoView.isInPlaybackState()) {
            videoThumb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The live view hears about the error before the base holder handles it.
     */
    @Override
    public boolean onError(int what, int extra) {
        liveView.onPlayError(what, extra);
        return super.onError(what, extra);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != videoThumb) {
            videoThumb.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }

    @Override
    public void onPlayStop() {
        showThumbIfIdle();
        if (liveView != null) {
            liveView.resetPlayState();
        }
    }

    @Override
    public void onPlayRelease() {
        super.onPlayRelease();
    }

    public ImmersiveVideoController getVideoController() {
        return videoController;
    }

    /**
     * videoController is created only in subclass constructors, so this throws if no subclass has
     * set it.
     */
    @Override
    public void onLifecycleChanged(Lifecycle.Event event, String stage) {
        getVideoController().onLifecycleChanged(event, stage, pageListener);
    }

    /**
     * The cover is hidden on every progress tick, so a cover made visible by bind or stop does not
     * stay over a playing video.
     */
    @Override
    public void onProgressUpdate(int curTime, int totalTime, boolean isReal) {
        super.onProgressUpdate(curTime, totalTime, isReal);
        if (videoThumb != null) {
            videoThumb.setVisibility(View.GONE);
        }
    }
}
