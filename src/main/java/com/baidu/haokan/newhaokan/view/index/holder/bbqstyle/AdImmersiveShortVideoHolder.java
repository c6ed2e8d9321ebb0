/*
 * Binds an ad entity to an immersive short-video container and keeps its video, controller and
 * full-screen mode in step with the page. The constructor takes the container only when
 * adContainer is an AdImmersiveShortVideoContainer, pulls out its video view and controller, and
 * wraps the view in an ImmersiveVideoController. bind, prepare and release then use that container
 * directly. bind pushes the ad model into the container and starts the ad video, then picks a
 * render mode and syncs full-screen state from OrientationManager. Lifecycle events fan out to the
 * controller, container and video helper, and like or comment taps set landscape orientation type
 * before reaching the optional ActionClickListener.
 */
package com.baidu.haokan.newhaokan.view.index.holder.bbqstyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.debug.AdDebugOverlay;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.ad.video.AdImmersiveShortVideoContainer;
import com.baidu.haokan.ad.video.AdImmersiveShortVideoController;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.hkvideoplayer.newplayer.LifecycleListener;
import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.player.ImmersiveVideoController;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.widget.likebutton.LikeButton;

public class AdImmersiveShortVideoHolder<T extends FeedEntity> extends AdImmersiveBaseViewHolder implements LifecycleListener {

    public AdImmersiveShortVideoContainer videoContainer;
    public AdImmersiveShortVideoController videoController;
    public ActionClickListener clickListener;
    /**
     * Last full-screen state applied by syncFullScreenState, compared with OrientationManager to
     * detect a change.
     */
    public boolean isFullScreen = false;

    public AdImmersiveShortVideoHolder(Context context, AdViewHolder2 holder, View itemView, int mTab, String tag) {
        super(context, holder, itemView, mTab, tag);
        initVideoView();
    }

    private void initVideoView() {
        // For any other container type, videoContainer, videoController and videoHelper stay null.
        if (!(adContainer instanceof AdImmersiveShortVideoContainer)) {
            return;
        }

        videoContainer = (AdImmersiveShortVideoContainer) adContainer;
        videoView = videoContainer.getVideoView();
        videoController = videoContainer.getShortVideoController();

        // A back tap in full screen is routed through onCommentClick, so it also sets landscape
        // type and reaches the listener.
        videoContainer.setFullscreenListener(new AdImmersiveShortVideoContainer.FullScreenListener() {
            @Override
            public void onFullScreenBackClick() {
                onCommentClick(videoView);
            }
        });

        // resumeVideo resumes the view only while the container reports it is not visible to the
        // user.
        videoHelper = new ImmersiveVideoController(videoView) {
            @Override
            public void resumeVideo() {
                if (getVideoContainer(AdImmersiveShortVideoHolder.this).isVisibleToUser()) {
                    return;
                }
                videoView.resume();
            }
        };
    }

    /**
     * Static accessor that lets the anonymous controller above reach this holder's container.
     */
    public static AdImmersiveShortVideoContainer getVideoContainer(AdImmersiveShortVideoHolder holder) {
        return holder.videoContainer;
    }

    @Override
    public void bind(FeedEntity entity, int position) {
        if (!(entity instanceof AdEntity)) {
            return;
        }
        AdDebugOverlay.getInstance().reset();
        AdEntity mAdEntity = (AdEntity) entity;
        this.item = mAdEntity;
        this.position = position;
        final AdBaseModel adModel = mAdEntity.model;
        adModel.itemPosition = position;

        adContainer.setClickInfoProvider(new AdTouchInfoProvider(adContainer.getOriginView()));
        // An empty getDaPage falls back to the holder's own page value.
        if (TextUtils.isEmpty(adModel.getDaPage())) {
            adContainer.bindData(adModel, page);
        } else {
            adContainer.bindData(adModel, adModel.getDaPage());
        }
        videoContainer.bindNextCover(mAdEntity, position);
        videoContainer.setScrollNextListener(this);

        // The video starts playing before the controller is bound and before render mode and
        // full-screen state are applied.
        videoHelper.playAdVideo(videoContainer.getAdVideoEntity());
        videoController.bindVideo(videoView, this);

        updateRenderMode();
        syncFullScreenState();
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event, String lifeSource) {
        if (videoController != null) {
            videoController.onLifecycleEvent(event);
        }

        videoContainer.setPageLifeCycleStateChange(event, lifeSource);
        videoHelper.onLifecycleEvent(event, lifeSource, bbqCallback);

        //顶底tab切换或页面生命周期变化时，手动同步尾帧的暂停和播放
        if (TextUtils.equals(lifeSource, "from_bottom_tab_change")
                || TextUtils.equals(lifeSource, "from_act_lifecycle")
                || TextUtils.equals(lifeSource, "from_top_tab_change")) {
            // Only ON_PAUSE and ON_RESUME from these three sources touch the tail frame; other
            // events and sources leave it alone.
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
        // The container reset runs after the base prepare.
        videoContainer.resetAndNotifyShow();
    }

    @Override
    public void release() {
        super.release();
        videoContainer.onRecycled();
    }

    public void markManualPause() {
        videoContainer.markManualPause();
    }

    public void onLikeClick(View likeButton) {
        // The orientation type is set even when no listener is registered; the listener call is
        // then simply skipped.
        OrientationManager.getInstance().setType(OrientationManager.TYPE_LANDSCAPE);
        if (clickListener != null) {
            clickListener.onLikeClick(likeButton);
        }
    }

    public void onCommentClick(View commentBtn) {
        OrientationManager.getInstance().setType(OrientationManager.TYPE_LANDSCAPE);
        if (clickListener != null) {
            clickListener.onCommentClick(commentBtn);
        }
    }

    public LikeButton getLikeButton() {
        return videoContainer.getLikeBtn();
    }

    public TextView getLikeTextView() {
        return videoContainer.getTvLikeCount();
    }

    private void updateRenderMode() {
        if (videoHelper == null) {
            return;
        }
        // Both checks must hold: full screen with the full-render preference hides the video,
        // while any other combination (for example, full screen with the preference off) moves it
        // offscreen.
        if (isFullscreenRenderFull()) {
            videoHelper.hideVideo();
        } else {
            videoHelper.moveVideoOffscreen();
        }
    }

    private boolean isFullscreenRenderFull() {
        final boolean isFullScreen = OrientationManager.getInstance().isFullScreen();
        final boolean useFullScreenRender = Preference.getFullscreenRenderTypeFull();
        return isFullScreen && useFullScreenRender;
    }

    private void syncFullScreenState() {
        // On a change, the field is updated first. The container is told only when entering full
        // screen or when the page is resumed. For example, field true, manager false, bbqCallback
        // null gives field false and the container is left as is. With no change, full screen is
        // reapplied as true on every bind.
        if (isFullScreen != OrientationManager.getInstance().isFullScreen()) {
            isFullScreen = OrientationManager.getInstance().isFullScreen();
            boolean isPageResumed = bbqCallback != null && bbqCallback.isResumed();
            if (isFullScreen || isPageResumed) {
                videoContainer.setFullScreenMode(isFullScreen);
            }
        } else {
            if (isFullScreen) {
                videoContainer.setFullScreenMode(true);
            }
        }
        // The controller is active exactly while the holder is full screen, whether or not the
        // container was updated.
        videoController.setActive(isFullScreen);
    }

    public void setVideoEventListener(ActionClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Receives like and comment taps after the holder has set the orientation type.
     */
    public static interface ActionClickListener {
        void onLikeClick(View likeButton);

        void onCommentClick(View commentBtn);
    }
}
