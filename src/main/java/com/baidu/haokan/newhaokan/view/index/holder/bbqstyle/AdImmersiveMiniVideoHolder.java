/*
 * Binds a mini-video ad to an immersive list row and drives its player from page lifecycle events.
 * The player controller and container are set up only when the SDK container is an
 * AdImmersiveMiniVideoContainer; bind, onLifecycleEvent, prepare and release use them without
 * checks, so they rely on the factory giving this holder that container type.
 */
package com.baidu.haokan.newhaokan.view.index.holder.bbqstyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.debug.AdDebugOverlay;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.ad.video.AdImmersiveMiniVideoContainer;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.hkvideoplayer.newplayer.LifecycleListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.player.ImmersiveVideoController;

public class AdImmersiveMiniVideoHolder extends AdImmersiveBaseViewHolder implements LifecycleListener {
    public AdImmersiveMiniVideoContainer videoContainer;

    public AdImmersiveMiniVideoHolder(Context mContext, AdViewHolder2 adContainer, View itemView, int type,
            String page) {
        super(mContext, adContainer, itemView, type, page);
        initVideoView();
    }

    private void initVideoView() {
        if (!(adContainer instanceof AdImmersiveMiniVideoContainer)) {
            return;
        }
        videoContainer = (AdImmersiveMiniVideoContainer) adContainer;
        videoView = videoContainer.getVideoView();
        // The controller reaches this holder's container through getContainer to decide whether to
        // resume playback.
        videoHelper = new ImmersiveVideoController(videoView) {
            @Override
            public void resumeVideo() {
                if (getContainer(AdImmersiveMiniVideoHolder.this).isVisibleToUser()) {
                    return;
                }
                AdImmersiveMiniVideoHolder.this.videoView.resume();
            }
        };
    }

    @Override
    public void bind(FeedEntity item, int position) {
        // Items that are not ad entities are ignored, leaving the previous binding in place.
        if (!(item instanceof AdEntity)) {
            return;
        }
        AdDebugOverlay.getInstance().reset();
        AdEntity adEntity = (AdEntity) item;
        this.item = adEntity;
        this.position = position;
        AdBaseModel adData = adEntity.model;
        adData.itemPosition = position;
        adContainer.setClickInfoProvider(new AdTouchInfoProvider(adContainer.getOriginView()));
        // The model's own page name wins when it is set and the holder's page is the fallback, so
        // an empty daPage binds with page.
        if (TextUtils.isEmpty(adData.getDaPage())) {
            adContainer.bindData(adData, page);
        } else {
            adContainer.bindData(adData, adData.getDaPage());
        }
        // Data is bound before the video starts, and the holder is attached to the container last,
        // with the same video view the controller plays.
        videoContainer.setScrollNextListener(this);
        videoHelper.playAdVideo(videoContainer.getAdVideoEntity());
        videoContainer.bindHolder(videoView, this);
    }

    public static AdImmersiveMiniVideoContainer getContainer(AdImmersiveMiniVideoHolder holder) {
        return holder.videoContainer;
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event, String from) {
        // Every event goes to both the container and the controller; the tail-frame control below
        // only reacts to pause and resume coming from the three named sources.
        videoContainer.setPageLifeCycleStateChange(event, from);
        videoHelper.onLifecycleEvent(event, from, bbqCallback);
        if (TextUtils.equals(from, "from_bottom_tab_change") || TextUtils.equals(from, "from_act_lifecycle")
                || TextUtils.equals(from, "from_top_tab_change")) {
            //tab切换或页面生命周期变化时，尾帧停留控制；
            if (event == Lifecycle.Event.ON_PAUSE) {
                videoContainer.pauseTailFrame();
            } else if (event == Lifecycle.Event.ON_RESUME) {
                videoContainer.resumeTailFrame();
            }
        }
    }

    @Override
    public void prepare() {
        super.prepare();
        // Resets the container and signals that the ad is shown each time the row is prepared.
        videoContainer.resetAndNotifyShow();
    }

    @Override
    public void release() {
        super.release();
        // Base release runs first, then the container is told it was recycled.
        videoContainer.onRecycled();
    }
}
