/*
 * Binds one feed item to a short-video row made of a player surface, a header, a comment strip,
 * two alternative recommendation views, a next-cover preview and a short-to-long panel. Binding
 * runs bind, then bindVideo, then bindVideoEntity, which fills the child views, starts a
 * related-content load, records show statistics once per item and passes the item to the tips
 * controller and media controller. The full-screen flag is copied from OrientationManager, and
 * applyFullScreen switches layouts between the feed item height and match_parent. The asynchronous
 * related reply picks which recommendation view is visible, fills comments in immersive mode B and
 * shows short-to-long data only for the vid still bound. recommendRequesting and recommendSession
 * are shared by the request, its callback and the old recommend view's dialog callbacks.
 */
package com.baidu.haokan.newhaokan.bbq.holder.shortvideo.white;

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

import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.FirstFrameUtils;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.haokan.newhaokan.bbq.VideoListView;
import com.baidu.haokan.newhaokan.bbq.controller.ShortVideoController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.newhaokan.bbq.utils.ImmersiveUtils;
import com.baidu.haokan.newhaokan.logic.feed.CollectionBatch;
import com.baidu.haokan.newhaokan.logic.feed.CommentCallback;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.haokan.newhaokan.view.index.holder.AdFadeUtils;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.uiutils.player.ImmersiveVideoController;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.newhaokan.view.widget.clarity.ClarityPopupHelper;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

public class BbqShortVideoHolder extends ImmersiveBaseShortVideoHolder implements KpiCallback {
    public BbqHolderHeaderView headerView;

    public BbqCommentScroll commentScroll;
    public BbqRecommendView recommendView;
    public BbqOldRecommendView oldRecommendView;
    public BbqNextCoverView nextCoverView;

    public BbqShortToLongView shortToLongView;

    public ConstraintLayout videoContent;
    public ConstraintLayout shortToLongContainer;

    public RelativeLayout operationArea;

    /**
     * Keeps requestRecommend to one outstanding load; the callback clears it, and bindVideoEntity
     * clears it when ImmersiveUtils.isSameVideo returns false for the newly bound item.
     */
    public boolean recommendRequesting;
    /**
     * Local copy of OrientationManager's full-screen state; bindVideo compares the two and calls
     * applyFullScreen only when they differ.
     */
    public boolean isFullScreen = false;
    /**
     * Batch info from the last related reply; null before a reply arrives, when the reply state is
     * null, and right after each bindVideoEntity.
     */
    public CollectionBatch recommendSession;

    /**
     * Looks up every child view and sizes the cover and video content to the feed item height
     * before initLayoutParams runs, because that method reads videoContent, videoView and
     * videoController.
     */
    public BbqShortVideoHolder(Context context, View itemView, VideoListView recyclerView, String mChannel) {
        super(itemView, context, recyclerView);
        channel = mChannel;

        headerView = (BbqHolderHeaderView) itemView.findViewById(R.id.short_holder_header_view);
        recommendView = (BbqRecommendView) itemView.findViewById(R.id.recommend_view);
        commentScroll = (BbqCommentScroll) itemView.findViewById(R.id.comment_scrool_view);
        nextCoverView = (BbqNextCoverView) itemView.findViewById(R.id.next_cover_view);
        shortToLongView = (BbqShortToLongView) itemView.findViewById(R.id.short_to_long_view);

        videoContent = (ConstraintLayout) itemView.findViewById(R.id.video_content);
        videoView = (ImmersiveVideoView) itemView.findViewById(R.id.video_view);
        videoView.setVideoCallbackListener(this);
        videoController = (ShortVideoController) itemView.findViewById(R.id.short_video_media_controller);

        shortToLongContainer = (ConstraintLayout) itemView.findViewById(R.id.immersive_short_to_container);

        coverImage = (ImageView) itemView.findViewById(R.id.video_thumb);
        ViewGroup.LayoutParams frame = coverImage.getLayoutParams();
        frame.height = ViewUtils.getFeedItemHeight();
        coverImage.setLayoutParams(frame);

        operationArea = (RelativeLayout) itemView.findViewById(R.id.operation_area);
        // Zero height with weight 12 lets the LinearLayout parent size the operation area from its
        // share of the leftover space.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0, 12f);
        operationArea.setLayoutParams(layoutParams);

        rootLayout = (RelativeLayout) itemView.findViewById(R.id.common_area);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        param.topMargin = DisplayUtils.dip2pix(context, 49);
        rootLayout.setLayoutParams(param);
        // Tagging the row view with the holder lets code that only has the view get back to this
        // holder.
        itemView.setTag(this);
        tipsView = new ImmersiveVideoController(videoView);
        initLayoutParams();

        initOldRecommendView();
    }

    /**
     * The callbacks read item, position and rootLayout when they are called, not when registered,
     * so they follow whatever the holder is bound to later.
     */
    private void initOldRecommendView() {
        oldRecommendView = (BbqOldRecommendView) itemView.findViewById(R.id.bbq_old_recommend);
        oldRecommendView.setiCallback(this, new BbqOldRecommendView.RecommendCallback() {
            @Override
            public View getShowAtView() {
                return rootLayout;
            }

            @Override
            public boolean onRecommendRequest() {
                // A recommend request is allowed only when the operation area is already measured
                // and shorter than 230dp; see isOperationAreaSmall.
                return isOperationAreaSmall();
            }

            @Override
            public void onRelateItemSelected(VideoDBEntity vDbEntity, int positionInfo) {
                onItemClick(vDbEntity, positionInfo);
            }

            @Override
            public VideoDBEntity getData() {
                return item;
            }

            @Override
            public void onRecommendPrepare() {
                // Hides the short-to-long container while recommendations are shown;
                // onDialogDismiss brings it back through showShortToLong.
                if (shortToLongContainer != null) {
                    shortToLongContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDialogDismiss() {
                showShortToLong();
                hideRecommendForSession();
            }

            @Override
            public int getPosition() {
                return position;
            }
        });
    }

    /**
     * Acts only when a reply has set a session and its data type is empty: clears
     * extension_recomend on the item and fades recommendView out. With no session yet, nothing
     * changes.
     */
    private void hideRecommendForSession() {
        if(recommendSession != null && recommendSession.isDataTypeEmpty()) {
            if (item != null) {
                item.vEntity.extension_recomend = false;
            }
            AdFadeUtils.fadeView(recommendView, 0);
        }
    }

    /**
     * videoContent and videoView receive the same LayoutParams object; when a controller exists,
     * videoView is then given the controller's params instead, so it ends with those.
     */
    private void initLayoutParams() {
        ViewGroup.LayoutParams params = videoContent.getLayoutParams();
        params.height = ViewUtils.getFeedItemHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoContent.setLayoutParams(params);
        videoView.setLayoutParams(params);

        if (videoController != null) {
            ViewGroup.LayoutParams params1 = videoController.getLayoutParams();
            params1.height = ViewUtils.getFeedItemHeight();
            params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoController.setLayoutParams(params1);
            videoView.setLayoutParams(params1);
        }
    }

    /**
     * Releases the nested views and the player; release calls it after super.release.
     */
    public void unBind() {
        if (nextCoverView != null) {
            nextCoverView.unBind();
        }

        headerView.hideSubscribeGuide();

        shortToLongView.unBind();
        shortToLongView.setVisibility(View.GONE);
        oldRecommendView.setVisibility(View.GONE);

        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void bind(VideoDBEntity item, int position) {
        bindVideo(item, position);
    }

    /**
     * super.bind runs first, then the holder's own binding, then the full-screen sync and the
     * cover refresh. Example: orientation reports full screen while isFullScreen is false, so the
     * flag becomes true and applyFullScreen(true) runs once.
     */
    public void bindVideo(VideoDBEntity vDbEntity, int positionInfo) {
        super.bind(vDbEntity, positionInfo);
        bindVideoEntity(vDbEntity, positionInfo);

        if (isFullScreen != OrientationManager.getInstance().isFullScreen()) {
            isFullScreen = OrientationManager.getInstance().isFullScreen();
            applyFullScreen(isFullScreen);
        }

        refreshCoverImage();
    }

    @Override
    public void applyFullScreen(boolean isFullScreen) {
        if (videoController != null) {
            videoController.setActive(isFullScreen);
        }

        updateRenderType();

        // The header gets the new flag before its own visibility is changed below.
        headerView.dismissCommentDialog(isFullScreen);
        if (isFullScreen) {
            headerView.setVisibility(View.GONE);
            operationArea.setVisibility(View.GONE);

            if (videoController != null) {
                ViewGroup.LayoutParams params1 = videoController.getLayoutParams();
                params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoController.setLayoutParams(params1);
                videoView.setLayoutParams(params1);
            }

            ViewGroup.LayoutParams params = videoContent.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoContent.setLayoutParams(params);

            ViewGroup.LayoutParams frame = coverImage.getLayoutParams();
            frame.width = ViewGroup.LayoutParams.MATCH_PARENT;
            frame.height = ViewGroup.LayoutParams.MATCH_PARENT;
            coverImage.setLayoutParams(frame);

            if (headerView != null) {
                headerView.hideAtlasGuide();
            }
        } else {
            headerView.setVisibility(View.VISIBLE);
            operationArea.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = videoContent.getLayoutParams();
            params.height = ViewUtils.getFeedItemHeight();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoContent.setLayoutParams(params);

            // videoView first takes the content params and is then replaced by the controller's
            // params when a controller exists, matching initLayoutParams.
            videoView.setLayoutParams(params);

            if (videoController != null) {
                ViewGroup.LayoutParams params1 = videoController.getLayoutParams();
                params1.height = ViewUtils.getFeedItemHeight();
                params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoController.setLayoutParams(params1);
                videoView.setLayoutParams(params1);
            }

            ViewGroup.LayoutParams frame = coverImage.getLayoutParams();
            frame.width = ViewGroup.LayoutParams.MATCH_PARENT;
            frame.height = ViewUtils.getFeedItemHeight();
            coverImage.setLayoutParams(frame);

            headerView.bind(item, position, this);
            recommendView.bind(item, this);
            commentScroll.bindData(item, this);
            nextCoverView.bind(item, this, channel);
            shortToLongView.bindVideo(item, this);
            requestRecommend();
        }

        reportClick(item, OrientationManager.getInstance().getType());
    }

    /**
     * Position and item are stored before the null check, so a null item still replaces the
     * previous one, and the method then returns leaving the child views as they were.
     */
    private void bindVideoEntity(VideoDBEntity item, int positionInfo) {
        this.position = positionInfo;
        this.item = item;

        if (this.item == null || this.item.vEntity == null) {
            return;
        }
        LogUtils.d("======== position:" + positionInfo + "    vid:" + item.vid);
        // Clearing the flag when the item is not the same video lets the new item start its own
        // load even if an earlier one is still pending.
        if (!ImmersiveUtils.isSameVideo(this.item)) {
            recommendRequesting = false;
        }

        headerView.bind(this.item, positionInfo, this);
        recommendView.bind(this.item, this);
        commentScroll.bindData(this.item, this);
        nextCoverView.bind(this.item, this, channel);
        shortToLongView.bindVideo(this.item, this);
        requestRecommend();

        this.item.mFte.videoType = "video";
        this.item.vEntity.videoType = "video";

        this.item.vEntity.tplName = this.item.tplName;

        this.item.mItemPosition = positionInfo;
        this.item.vEntity.itemPosition = positionInfo;

        // The session is cleared after the load has been started; the asynchronous reply sets it
        // again.
        recommendSession = null;

        // Show statistics run at most once per feed entity, guarded by mFte.logShowed, and only
        // when isSameVideo holds.
        if (this.item.mFte != null && !this.item.mFte.logShowed
                && ImmersiveUtils.isSameVideo(this.item)) {
            // The transient label is moved into mFte.source and cleared, so it is used for a
            // single report.
            FeedEntity.TransientHolder holder = ((FeedEntity) this.item).getTransient(false);
            if (holder != null && holder.label != null) {
                this.item.mFte.source = holder.label;
                holder.label = null;
            }

            // The reported index is one-based: item position 0 is reported as 1.
            this.item.mFte.index = this.item.mItemPosition + 1;

            if (this.item.vEntity != null
                    && this.item.vEntity.videoStatisticsEntity != null) {
                this.item.mFte.formVid = this.item.vEntity.videoStatisticsEntity.recFromVid;
            }

            // The timing log is bound only while the video entity has not logged its show, and
            // marks this holder as the auto-play one.
            if (this.item.vEntity == null || !this.item.vEntity.logShowed) {
                this.item.mFte.isAutoPlayHolder = true;
                FeedTimeLog.get().bind(this.item.mTab, this.item.tag,
                        this.item.mFte);
            }

            this.item.mFte.logShowed = true;

            this.item.mFte.is_followed = this.item.vEntity.isSubcribe;

            IndexItemCache.getInstance().recordStatistics(this.item.mFte,
                    this.item.mTab, this.item.tag, 0,
                    this.item.target);

        }
        if(this.item.isAddRecommond) {
            this.item.isAddRecommond = false;
        }

        // An item flagged with extension_recomend resets the next-video tips with false.
        if (this.item.vEntity.extension_recomend) {
            resetNextTips(false);
        }
        // Render type is settled before the item is handed to tipsView, then the controller is
        // bound to videoView and registered as the event listener.
        updateRenderType();
        tipsView.playDbVideo(this.item);
        videoController.bindVideo(videoView, this);
        setVideoEventListener(videoController);
    }

    @Override
    public void onStart2() {
        // Reports the page as rendered for the bound item's tab and tag.
        IndexFeedLogic.getInstance().onPageRendered(item.mTab, item.tag);
    }

    @Override
    public void onEnd() {
        IndexFeedLogic.getInstance().releaseFlowEntity();
    }

    @Override
    public void prepare() {
        if (item != null && item.vEntity != null) {
            setProgress(ClarityPopupHelper.getInstance().getDefaultClarity(item.vEntity));

            if (recommendView != null && item != null) {
                recommendView.bind(item, this);
                requestRecommend();
            }

            headerView.attach();
        }

        refreshCoverImage();
    }

    @Override
    public void release() {
        super.release();
        unBind();
    }

    @Override
    public void onCompletion() {
        // Runs the base completion handling before this holder's onVideoEnded.
        super.onCompletion();
        onVideoEnded();
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event, String type) {
        if (videoController != null) {
            videoController.onLifecycleEvent(event);
        }

        getTipsView().onLifecycleEvent(event, type, feedCallback);
    }

    @Override
    public void onFirstFrame(int width, int height, boolean firstRendered) {
        super.onFirstFrame(width, height, firstRendered);
        if (coverImage != null) {
            coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when the player is not in playback and the list exists. In full screen the cover
     * takes the larger list side as width and the smaller as height, so a 1080 by 2200 list gives
     * 2200 by 1080; otherwise width is 1080 and height is the feed item height. The placeholder
     * drawable is set first, so it stays when there is no video data.
     */
    private void refreshCoverImage() {
        if (videoView != null && !videoView.isInPlaybackState() && getRecyclerView() != null) {
            int width = getRecyclerView().getWidth();
            int height = getRecyclerView().getHeight();

            ViewGroup.LayoutParams frame = coverImage.getLayoutParams();

            if (isFullScreen) {
                frame.width = Math.max(width, height);
                frame.height = Math.min(width, height);
            } else {
                frame.width = Math.min(width, height);
                frame.height = ViewUtils.getFeedItemHeight();
            }
            coverImage.setLayoutParams(frame);
            coverImage.setImageResource(R.drawable.feed_big_screen_video_bg);
            coverImage.setVisibility(View.VISIBLE);

            if (item == null || item.vEntity == null) {
                return;
            }
            // The template name decides between the cover and first-frame image; the loader
            // receives the computed frame size and the autoplay flag.
            String cover = FirstFrameUtils.chooseCoverOrFirstFrame(item.vEntity.tplName,
                    item.vEntity.cover_src, item.vEntity.cover_first_frame);
            ImageLoaderUtil.displayBBqBigScreenFeedBgImageAutoplay(mContext, cover, coverImage, item, this,
                    0, R.drawable.feed_big_screen_video_bg, frame.width, frame.height, isCoverAutoplay());
        }
    }

    /**
     * Reduces to: in full screen, the render-type-full preference; in portrait, immersive mode
     * two. Example: portrait in mode two gives true, full screen with the preference off gives
     * false.
     */
    private boolean isCoverAutoplay() {
        //全屏下仅全屏渲染播放封面
        boolean fullscreen = !isFullScreen || isFullscreenRenderTypeFull();
        //沉浸式二下缩小时全屏、全屏填充都播放封面
        boolean shrink = isFullScreen || IndexImmersiveMode.isModeTwo();
        return fullscreen && shrink;
    }

    /**
     * When full-screen rendering applies the tips view hides its video, otherwise it shows it;
     * nothing happens without a tips view.
     */
    public void updateRenderType() {
        if (getTipsView() == null) {
            return;
        }

        if (shouldRenderFullscreen()) {
            getTipsView().hideVideo();
        } else {
            getTipsView().showVideo();
        }
    }

    /**
     * 读取设置大屏页全屏渲染填充
     */
    private boolean isFullscreenRenderTypeFull() {
        return Preference.getFullscreenRenderTypeFull();
    }

    /**
     * True in full screen when the preference is set, or in portrait under immersive mode two, the
     * same cases in which isCoverAutoplay returns true.
     */
    private boolean shouldRenderFullscreen() {
        boolean renderTypeFull = Preference.getFullscreenRenderTypeFull();
        if (isFullScreen && renderTypeFull) {
            return true;
        }
        //沉浸式二下纯竖屏时也按照全屏填充显示
        return !isFullScreen && IndexImmersiveMode.isModeTwo();
    }

    /**
     * Loads related content for the current item through RelatedCache; the callback clears the
     * flag first, so a later call can request again even when the reply has no state.
     */
    public void requestRecommend() {
        if (!recommendRequesting) {
            recommendRequesting = true;
            RelatedCache.getInstance().loadRelated(item, new CommentCallback() {
                @Override
                public void onCommentLoaded(boolean isSuccess, VideoFeedState state, String sourceId) {
                    recommendRequesting = false;
                    if (state == null) {
                        recommendSession = null;
                        return;
                    }
                    List<VideoEntity> list = state.getList();

                    // A missing or empty session keeps the plain recommend view: the old view is
                    // hidden and recommendView is shown unless the old view's popup is open, then
                    // filled with the list. A session with data goes to showNewRecommend.
                    recommendSession = state.getBatchInfo();
                    if (recommendSession == null || recommendSession.isDataTypeEmpty()) {
                        oldRecommendView.setVisibility(View.GONE);
                        if (shouldShowOldRecommend()) {
                            recommendView.setVisibility(View.VISIBLE);
                        }

                        recommendView.setRecommendView(list);
                    } else {
                        showNewRecommend(isSuccess, state, list, sourceId);
                    }

                    // In mode B, header info fills the comment list and hides the halo entry;
                    // otherwise footer info shows the halo entry and clears the comments; with
                    // neither, both are cleared and hidden.
                    if (IndexImmersiveMode.isModeBActive()) {
                        if (state.getHeaderInfo() != null) {
                            commentScroll.setCommentRecyclerView(isSuccess, state.getHeaderInfo().getList(), state.getHeaderInfo().getVid());
                            commentScroll.haloEntryLayout.setVisibility(View.GONE);
                        }else if (state.getFooterInfo() != null) {
                            commentScroll.setHaloEntryView(state);
                            commentScroll.commentAdapter.setCommentList(null);
                            commentScroll.commentRecyclerView.setVisibility(View.GONE);
                        } else {
                            commentScroll.haloEntryLayout.setVisibility(View.GONE);
                            commentScroll.commentAdapter.setCommentList(null);
                            commentScroll.commentRecyclerView.setVisibility(View.GONE);
                        }

                        // Short-to-long data is shown only when the response's sourceId matches
                        // the vid now bound. A reply that arrives after the holder was rebound,
                        // or to an item without video data, leaves it hidden.
                        boolean isAllowPre = item != null && item.vEntity != null
                                && TextUtils.equals(sourceId, item.vEntity.vid);
                        if (isAllowPre && state.getShortToLong() != null) {
                            shortToLongView.setVisibility(View.VISIBLE);
                            shortToLongView.setShortToLongData(state.getShortToLong());
                        } else {
                            shortToLongView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    private boolean shouldShowOldRecommend() {
        // True when there is no old recommend view or its popup is not showing, so recommendView
        // never appears under an open popup.
        return oldRecommendView == null || !oldRecommendView.isPopupShowing();
    }

    @Override
    public boolean isPlaying() {
        // Answers from the next-cover view's coverLoaded flag.
        return nextCoverView.coverLoaded;
    }

    @Override
    public void refresh() {
        // Loads the next cover for the bound item and channel.
        if (nextCoverView != null){
            nextCoverView.loadNextCover(item, channel);
        }
    }

    @Override
    public void onCreateView() {
        if (headerView != null) {
            headerView.openAuthorPage();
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

    @Override
    public void setDuration(long duration) {
        if (headerView != null) {
            headerView.onPlayProgress(duration);
        }
    }

    @Override
    public void setMutedState(boolean isMuted) {
        if (headerView != null) {
            headerView.showCommentDialog(isMuted);
        }
    }

    @Override
    public void onProgressUpdate(long positionInfo, long duration, long playable) {
        if (shortToLongView != null && shortToLongView.getVisibility() == View.VISIBLE) {
            shortToLongView.onPlayProgress(positionInfo, duration, playable);
        }
    }

    @Override
    public View getCoverView() {
        return recommendView;
    }

    @Override
    public void setTipsVisibility(int visitable) {
        if(commentScroll != null && commentScroll.commentRecyclerView != null) {
            commentScroll.commentRecyclerView.setVisibility(visitable);
        }
    }

    @Override
    public void setTipsPosition(int visitable) {
        if(commentScroll != null && commentScroll.moveGuideLayout != null) {
            commentScroll.moveGuideLayout.setVisibility(visitable);
        }
    }

    @Override
    public void hideTips() {
        if (nextCoverView != null) {
            nextCoverView.updateCoverAlpha();
        }
    }

    /**
     * Mirrors the empty-session branch: the old recommend view is shown, recommendView is hidden,
     * and the full reply with its sourceId is handed to the old view.
     */
    private void showNewRecommend(boolean isSuccess, VideoFeedState state,
                                  List<VideoEntity> list, String sourceId) {
        oldRecommendView.setVisibility(View.VISIBLE);
        recommendView.setVisibility(View.GONE);
        oldRecommendView.setNewRecommendView(isSuccess, state, list, sourceId);
    }

    /**
     * 有短转长数据时显示短转长容器
     */
    private void showShortToLong() {
        // Shows the container only when the bound entity carries short-to-long data; it never
        // hides the container.
        if (item != null && item.vEntity != null
                && item.vEntity.mShortToLongEntity != null) {
            if (shortToLongContainer != null) {
                shortToLongContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An unmeasured height of 0 counts as not small. Example: at density 3, 230dp is 690 px, so a
     * height of 600 returns true and 700 returns false.
     */
    private boolean isOperationAreaSmall() {
        return operationArea != null
                && operationArea.getHeight() > 0
                && operationArea.getHeight() < DisplayUtils.dip2pix(mContext, 230);
    }

    public void setVideoProgress(int progress) {
        // Forwards the progress value to the controller's forwardPortraitState.
        if (videoController != null) {
            videoController.forwardPortraitState(progress);
        }
    }

    public void setControllerState(int state, String dataType) {
        // Passes the state and data type to the controller's showTip.
        if (videoController != null) {
            videoController.showTip(state, dataType);
        }
    }

    @Override
    public void onStart() {
        headerView.onShareShow();
        headerView.scheduleAtlasGuide();
        super.onStart();
    }

    @Override
    public void onProgress(long progress) {
        headerView.onShareHide();
        super.onProgress(progress);
    }
}
