/*
 * Binds one short video into an item of an immersive vertical feed and tracks its playback. The
 * constructor finds the child views and sizes the content, cover and controller to the feed item
 * height. bind goes through bindVideo into bindItem, which fills the header, recommend,
 * comment-scroll and next-cover views, loads the cover and blurred background images, records a
 * one-time show statistic and starts playback through the tips controller. Full-screen state is
 * copied from OrientationManager on each bind, and applyFullScreen resizes and shows or hides
 * views when it changes. Player, lifecycle and KPI callbacks are forwarded to the child views, and
 * several of them read the item field that bindItem sets.
 */
package com.baidu.haokan.newhaokan.bbq.holder.shortvideo;

import com.baidu.haokan.newhaokan.bbq.holder.shortvideo.white.BbqCommentScroll;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.baidu.crius.R;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.FirstFrameUtils;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.haokan.newhaokan.bbq.VideoListView;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.newhaokan.bbq.utils.ImmersiveUtils;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.uiutils.player.ImmersiveVideoController;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.newhaokan.view.widget.clarity.ClarityPopupHelper;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ImageViewTarget;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Also a KpiCallback: onStart2 reports the page as rendered for the bound item's tab and tag, and
 * onEnd releases the feed logic's flow entity.
 */
public class ImmersiveShortVideoHolder extends ImmersiveBaseShortVideoHolder implements KpiCallback {
    public ImmersiveHolderHeaderView headerView;

    public ImmersiveRecommendView recommendView;

    public BbqCommentScroll commentScroll;

    public ImmersiveNextCoverView nextCoverView;

    public ConstraintLayout contentLayout;

    public ImageView gaussImage;

    public RelativeLayout operationArea;

    /**
     * The full-screen state last applied by this holder; bindVideo compares it with
     * OrientationManager so applyFullScreen runs only on a change, and isFullscreenRenderFull
     * reads it.
     */
    public boolean isFullScreen = false;

    /**
     * Shared by every instance for the blurred background load: caches all data on disk,
     * center-crops, and shows a transparent placeholder while loading.
     */
    public static final RequestOptions IMAGE_OPTIONS = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .placeholder(R.color.transparent);

    /**
     * Delegates to bindVideo so the full-screen check always runs after the item is bound.
     */
    @Override
    public void bind(VideoDBEntity entity, int position) {
        bindVideo(entity, position);
    }

    /**
     * The video view reports its callbacks to this holder, and the item view is tagged with the
     * holder so it can be found from the view.
     */
    public ImmersiveShortVideoHolder(Context context, View itemView, VideoListView listView) {
        super(itemView, context, listView);
        headerView = (ImmersiveHolderHeaderView) itemView.findViewById(com.lorvidor.elvetor.R.id.short_holder_header_view);
        recommendView = (ImmersiveRecommendView) itemView.findViewById(com.lorvidor.elvetor.R.id.recommend_view);
        commentScroll = (BbqCommentScroll) itemView.findViewById(com.lorvidor.elvetor.R.id.comment_scrool_view);
        nextCoverView = (ImmersiveNextCoverView) itemView.findViewById(com.lorvidor.elvetor.R.id.next_cover_view);
        contentLayout = itemView.findViewById(com.lorvidor.elvetor.R.id.video_content);
        videoView = (ImmersiveVideoView) itemView.findViewById(com.lorvidor.elvetor.R.id.video_view);
        videoView.setVideoCallbackListener(this);
        videoController = itemView.findViewById(com.lorvidor.elvetor.R.id.short_video_media_controller);
        coverImage = (ImageView) itemView.findViewById(com.lorvidor.elvetor.R.id.video_thumb);
        // The cover gets the same feed item height that initLayoutParams gives the content layout,
        // so both line up outside full screen.
        ViewGroup.LayoutParams coverParams = coverImage.getLayoutParams();
        coverParams.height = ViewUtils.getFeedItemHeight();
        coverImage.setLayoutParams(coverParams);
        gaussImage = (ImageView) itemView.findViewById(com.lorvidor.elvetor.R.id.gauss_image);
        operationArea = (RelativeLayout) itemView.findViewById(com.lorvidor.elvetor.R.id.operation_area);
        // A height of 0 with weight 12 lets a LinearLayout parent size the operation area by its
        // weight share instead of a fixed height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 12);
        operationArea.setLayoutParams(layoutParams);
        rootLayout = itemView.findViewById(com.lorvidor.elvetor.R.id.common_area);
        // The cast requires the common area's parent to be a RelativeLayout, or it throws
        // ClassCastException; 49 dp is converted to pixels for the top margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        params.topMargin = DisplayUtils.dip2pix(context, 49);
        rootLayout.setLayoutParams(params);
        itemView.setTag(this);
        // Created only after videoView is assigned, because the controller wraps that view.
        tipsView = new ImmersiveVideoController(videoView);
        initLayoutParams();
    }

    /**
     * Applies the non-full-screen sizing, the same sizes that the else branch of applyFullScreen
     * restores; contentLayout and videoController must already be assigned.
     */
    private void initLayoutParams() {
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.height = ViewUtils.getFeedItemHeight();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentLayout.setLayoutParams(layoutParams);

        if (videoController != null) {
            ViewGroup.LayoutParams params = videoController.getLayoutParams();
            params.height = ViewUtils.getFeedItemHeight();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoController.setLayoutParams(params);
        }
    }


    /**
     * Called from release; nextCoverView is null-checked here but headerView is not, so the header
     * view must exist in the layout.
     */
    public void unBind() {
        if (nextCoverView != null) {
            nextCoverView.unBind();
        }
        headerView.hideSubscribeGuide();
    }

    /**
     * Order matters: the base bind runs first, then bindItem sets item and position, then full
     * screen is synced. For example, if isFullScreen is true and the manager now reports false,
     * the field flips to false and applyFullScreen(false) restores feed-height sizing; if both
     * agree nothing is resized.
     */
    public void bindVideo(VideoDBEntity item, int position) {
        super.bind(item, position);
        bindItem(item, position);
        if (isFullScreen != OrientationManager.getInstance().isFullScreen()) {
            isFullScreen = OrientationManager.getInstance().isFullScreen();
            applyFullScreen(isFullScreen);
        }
    }

    @Override
    public void applyFullScreen(boolean fullScreen) {
        if (videoController != null) {
            videoController.setActive(fullScreen);
        }
        updateRenderType();
        headerView.dismissCommentDialog(fullScreen);
        if (fullScreen) {
            headerView.setVisibility(View.GONE);
            operationArea.setVisibility(View.GONE);
            if (videoController != null) {
                ViewGroup.LayoutParams params = videoController.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoController.setLayoutParams(params);
            }
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentLayout.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams coverParams = coverImage.getLayoutParams();
            coverParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            coverParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            coverImage.setLayoutParams(coverParams);
        } else {
            headerView.setVisibility(View.VISIBLE);
            operationArea.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.height = ViewUtils.getFeedItemHeight();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentLayout.setLayoutParams(layoutParams);
            if (videoController != null) {
                ViewGroup.LayoutParams params = videoController.getLayoutParams();
                params.height = ViewUtils.getFeedItemHeight();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoController.setLayoutParams(params);
            }
            ViewGroup.LayoutParams coverParams = coverImage.getLayoutParams();
            coverParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            coverParams.height = ViewUtils.getFeedItemHeight();
            coverImage.setLayoutParams(coverParams);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerView.authorInfoLayout.getLayoutParams();
            params.topMargin = DisplayUtils.dip2px(mContext, 82.0F);
            headerView.authorInfoLayout.setLayoutParams(params);
            // The four child views are bound again with the current item, in the same way bindItem
            // binds them.
            headerView.bindData(item, this);
            recommendView.bindData(item, this);
            commentScroll.bindData(this.item, this);
            nextCoverView.bind(item, this);
        }
        // The click is reported with the orientation type in both branches.
        reportClick(item, OrientationManager.getInstance().getType());
    }

    /**
     * Returns with nothing changed unless the object is a FeedEntity. If vEntity is null it
     * returns after storing item and position but before binding child views, which then keep
     * their previous content.
     */
    private void bindItem(Object object, int position) {
        if (!(object instanceof FeedEntity)) {
            return;
        }
        this.position = position;
        FeedEntity item = (FeedEntity) object;
        LogUtils.d("======== position:" + position + "    vid:" + item.vid);
        this.item = (VideoDBEntity) item;
        if (this.item == null || this.item.vEntity == null) {
            return;
        }
        headerView.bindData(this.item, this);
        recommendView.bindData(this.item, this);
        commentScroll.bindData(this.item, this);
        nextCoverView.bind(this.item, this);
        // Both type fields are forced to "video", tplName is copied onto vEntity, and the position
        // is written to the item and to vEntity.
        this.item.mFte.videoType = "video";
        this.item.vEntity.videoType = "video";
        this.item.vEntity.tplName = item.tplName;
        this.item.mItemPosition = position;
        this.item.vEntity.itemPosition = position;

        // Resetting to the default drawable first means a reused holder shows it, not the previous
        // cover, until the new image loads.
        coverImage.setImageResource(com.lorvidor.elvetor.R.drawable.feed_big_screen_video_bg);
        updateThumbVisibility();
        // FirstFrameUtils picks the image source from the template name, the cover URL and the
        // first-frame URL.
        String coverSrc = FirstFrameUtils.chooseCoverOrFirstFrame(
                this.item.vEntity.tplName,
                this.item.vEntity.cover_src,
                this.item.vEntity.cover_first_frame);
        ImageLoaderUtil.displayBigScreenFeedBgImageAutoplay(mContext, coverSrc, coverImage, this.item, this, 0, true, com.lorvidor.elvetor.R.drawable.feed_big_screen_video_bg);

        // The show statistic is recorded once per item: mFte.logShowed is set true below, so a
        // later bind skips this block, and it runs only when ImmersiveUtils.isSameVideo accepts
        // the item.
        if (this.item.mFte != null && !this.item.mFte.logShowed) {
            if (ImmersiveUtils.isSameVideo(this.item)) {
                FeedEntity.TransientHolder holder = this.item.getTransient(false);
                if (holder != null && holder.label != null) {
                    // The transient label is moved into mFte.source and cleared, so only the first
                    // show takes it.
                    this.item.mFte.source = holder.label;
                    holder.label = null;
                }
                // The logged index is 1-based: position 0 gives index 1.
                this.item.mFte.index = this.item.mItemPosition + 1;
                if (this.item.vEntity != null) {
                    if (this.item.vEntity.videoStatisticsEntity != null) {
                        this.item.mFte.formVid = this.item.vEntity.videoStatisticsEntity.recFromVid;
                    }
                    // FeedTimeLog is bound only while the video entity itself has not been logged
                    // as shown.
                    if (!this.item.vEntity.logShowed) {
                        this.item.mFte.isAutoPlayHolder = true;
                        FeedTimeLog.get().bind(this.item.mTab, this.item.tag, this.item.mFte);
                    }
                }
                this.item.mFte.logShowed = true;
                this.item.mFte.is_followed = this.item.vEntity.isSubcribe;
                IndexItemCache.getInstance().recordStatistics(this.item.mFte, this.item.mTab, this.item.tag, 0, this.item.target);
            }
        }
        if (this.item.isAddRecommond) {
            this.item.isAddRecommond = false;
        }
        // With no blur URL the background becomes transparent; the Glide load below runs in both
        // cases.
        if (TextUtils.isEmpty(this.item.vEntity.gaussian_blur)) {
            gaussImage.setBackgroundResource(R.color.transparent);
        }
        Glide.with(mContext).asBitmap().apply(IMAGE_OPTIONS).load(this.item.vEntity.gaussian_blur).into(new ImageViewTarget(gaussImage));

        // Items flagged for extension recommendation send the recommend event with every item
        // selected.
        if (this.item.vEntity.extension_recomend) {
            sendRecommendEvent(true);
        }
        // Render type is set before playback starts, and the controller is bound to the video view
        // and registered as the event listener only after playDbVideo.
        updateRenderType();
        tipsView.playDbVideo(this.item);
        videoController.bindVideo(videoView, this);
        setVideoEventListener(videoController);
    }

    @Override
    public void onStart2() {
        com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic.getInstance().onPageRendered(item.mTab, item.tag);
    }

    @Override
    public void onEnd() {
        com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic.getInstance().releaseFlowEntity();
    }

    /**
     * Notifies the listener registry with event 17 and a SelectedItems whose all-selected flag is
     * force; the only call site passes true.
     */
    private void sendRecommendEvent(boolean force) {
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setAllSelected(force));
    }

    @Override
    public void prepare() {
        if (item != null && item.vEntity != null) {
            setProgress(ClarityPopupHelper.getInstance().getDefaultClarity(item.vEntity));
            if (recommendView != null && item != null) {
                recommendView.bindData(item, this);
            }
        }
        updateThumbVisibility();
    }

    @Override
    public void release() {
        super.release();
        unBind();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        onVideoEnded();
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event, String page) {
        if (videoController != null) {
            videoController.onLifecycleEvent(event);
        }
        getTipsView().onLifecycleEvent(event, page, feedCallback);
    }

    @Override
    public void onFirstFrame(int what, int extra, boolean sdk) {
        super.onFirstFrame(what, extra, sdk);
        if (coverImage != null) {
            coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * Only ever shows the cover, and only when the video view exists and is not in a playback
     * state; it never hides it.
     */
    private void updateThumbVisibility() {
        if (videoView != null && !videoView.isInPlaybackState()) {
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing without a tips view; otherwise the video is hidden when the render mode is full
     * and shown in all other cases.
     */
    public void updateRenderType() {
        if (getTipsView() == null) {
            return;
        }
        if (isFullscreenRenderFull()) {
            getTipsView().hideVideo();
        } else {
            getTipsView().showVideo();
        }
    }

    /**
     * True in full screen when the full-render preference is on, or outside full screen when the
     * immersive mode is mode two. For example, isFullScreen false with mode two returns true, so
     * updateRenderType hides the video.
     */
    private boolean isFullscreenRenderFull() {
        boolean fullscreenRenderTypeFull = Preference.getFullscreenRenderTypeFull();
        if (isFullScreen && fullscreenRenderTypeFull) {
            return true;
        }
        if (!isFullScreen && IndexImmersiveMode.isModeTwo()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        return nextCoverView.coverLoaded;
    }

    @Override
    public void refresh() {
        if (nextCoverView != null) {
            nextCoverView.loadNextCover(item);
        }
    }

    @Override
    public void onCreateView() {
        if (headerView != null) {
            headerView.openAuthorOrLive();
        }
    }

    @Override
    public LikeButton getLikeButton() {
        return headerView.getLikeButton();
    }

    @Override
    public TextView getLikeTextView() {
        return headerView.getLikeTextView();
    }

    /**
     * The duration only drives the header's subscribe-guide check; nothing is stored here.
     */
    @Override
    public void setDuration(long duration) {
        if (headerView != null) {
            headerView.checkGuideSubscribe(duration);
        }
    }

    @Override
    public void setMutedState(boolean muted) {
        if (headerView != null) {
            headerView.showCommentDialog(muted);
        }
    }

    @Override
    public void onProgressUpdate(long cost, long duration, long percent) {
        if (recommendView != null) {
            recommendView.onPlayProgress(cost, duration);
        }
    }

    @Override
    public View getCoverView() {
        return recommendView;
    }

    @Override
    public void setTipsVisibility(int visibility) {
        if (commentScroll != null && commentScroll.commentRecyclerView != null) {
            commentScroll.commentRecyclerView.setVisibility(visibility);
        }
    }

    @Override
    public void setTipsPosition(int position) {
        if (commentScroll != null && commentScroll.moveGuideLayout != null) {
            commentScroll.moveGuideLayout.setVisibility(position);
        }
    }

    @Override
    public void hideTips() {
        if (nextCoverView != null) {
            nextCoverView.updateCoverAlpha();
        }
    }
}
