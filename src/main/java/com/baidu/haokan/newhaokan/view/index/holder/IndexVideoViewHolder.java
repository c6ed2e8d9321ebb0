/*
 * Binds one video card of the home feed and turns taps on it into inline playback, the full
 * player, the detail page, author or live pages, subscribe, comment and share. The constructor
 * looks up views once, picking the normal or test comment/like row, and onBind fills them from
 * videoEntity, logs the first display and lays out short-to-long cards. handleClick sends
 * pay-column items to handleDetailClick and all others to handlePlayerClick. Inline play goes
 * through playVideoInView into HomeActivity's shared HkVideoView via AutoPlayHelper. Play state is
 * shared through entity fields and EventBus events, and a weakly held HolderCallback receives
 * game-download range events.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.Offset;
import com.baidu.haokan.Application;
import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeChecks;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.app.view.PlayCountAndTimeView;
import com.baidu.haokan.app.view.SmallWindowView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.session.SessionConfig;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.net.api.JsonListener;
import org.json.JSONObject;
import com.baidu.haokan.widget.RecommendAuthorView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.OnLikeListener;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongContainerView;
import com.baidu.haokan.widget.shorttolong.ShortToLongController;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.haokan.widget.shorttolong.shortwithx.ShortWithXView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.UrlUtils;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndexVideoViewHolder extends FeedBaseViewHolder implements View.OnClickListener, SerialSwitcher.SerialSwitchListener, KpiCallback, ShortToLongContainerView.ShortToLongListener {
    /**
     * Cap compared with clickCount inside startPlayRunnable. openVideoInPlayer resets clickCount
     * to 0 just before posting the runnable, so a run skips its click only once clickCount has
     * gone above this value.
     */
    public static int maxRetryCount = 10;
    /**
     * Delay in milliseconds before openVideoInPlayer runs startPlayRunnable for items at feed
     * positions 0 and 1.
     */
    public static int playDelayMs = 200;
    public AuthorAnimHeadView authorHeadView;
    public LottieAnimationView feedSubscribeGuidView;
    public View feedSubscribeView;
    public LottieAnimationView subscribeLoadingView;
    public LinearLayout titleGradient;
    public TextView authorNick;
    public TextView authorDesc;
    public TextView commentText;
    public TextView likeText;
    public ImageView moreImg;
    public LottieAnimationView moreWeixinLoadingView;
    public SubscribeButton subscribeButton;
    /**
     * Converted from 60dp using mContext. Instance field initializers run after the base
     * constructor returns, so this reads whatever mContext the base class has already set;
     * thumbMaxHeightPx below works the same way with 90dp.
     */
    public int thumbMinHeightPx = DisplayUtils.dip2px(mContext, 60.0f);
    /**
     * Set once in the constructor. It picks which comment/like row is visible and which view ids
     * initSubViews binds to commentLayout, commentText, likeLayout, likeButton and likeText, so
     * the bound views always belong to the visible row.
     */
    public boolean testStyle;
    public View bottomRightLayout;
    public int thumbMaxHeightPx = DisplayUtils.dip2px(mContext, 90.0f);
    public LinearLayout bottomCommentLikeLayout;
    public LinearLayout bottomCommentLikeLayoutTest;
    public PlayCountAndTimeView playCountView;
    public ImageView startButton;
    public TextView continueButton;
    public SmallWindowView smallWindowHint;
    public TextView restartButton;
    public TextView restartMessage;
    public ViewGroup maskNoWifi;
    public LottieAnimationView loadingRestartView;
    /**
     * Told about the current VideoEntity after play starts, taps and retries; set through
     * setVideoListener and may be null, so every call site checks it first.
     */
    public VideoEntityCallback videoListener;
    /**
     * Counts runs of startPlayRunnable since openVideoInPlayer last reset it to 0.
     */
    public int clickCount = 0;

    public RecommendAuthorView recommendAuthor;

    public ShortToLongContainerView shortToLongContainer;
    public ShortWithXView shortWithXView;
    /**
     * Makes showGameDownloadNotice show its toast only once; checkGameDownloadStart sets it back
     * to false while a download is running, so the toast can appear again.
     */
    public boolean gameTipShown = false;
    /**
     * The last HolderCallback registered with ListenerRegistry, or null before the first download
     * start; registerAdListener removes it before registering a replacement.
     */
    public ListenerRegistry.Listener loginCallback;
    public LinearLayout commentLayout;
    public LinearLayout likeLayout;
    public LikeButton likeButton;
    public LinearLayout layoutRedPacket;
    public ImageView feedRedPacketImg;
    /**
     * Posted by openVideoInPlayer for items at position 0 or 1. It clicks the start button when
     * the bound entity is not yet marked playing, which runs the click listener set in
     * setClickListeners exactly as a user tap would.
     */
    public Runnable startPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // The increment happens before the cap test, so runs that are skipped still add to the
            // count.
            clickCount += 1;

            if (clickCount > maxRetryCount) return;
            // videoEntity is read when the runnable runs, not when it was posted, so after a
            // rebind it checks the newly bound item. isPlaying is set by startPlayAnimation once a
            // play has started.
            if (startButton != null && !videoEntity.vEntity.isPlaying) {
                startButton.performClick();
            }
        }
    };

    /**
     * style selects the test comment/like row. The steps run in a fixed order: views are found,
     * cover and small-window heights are set, title size is applied, sub-views are bound, then
     * listeners are attached. setClickListeners uses fields that initSubViews fills, so it must
     * run after it.
     */
    public IndexVideoViewHolder(Context context, View root, boolean style) {
        super(context, root);
        this.mRoot = root;
        this.testStyle = style;
        coverImage = (ImageView) mRoot.findViewById(R.id.video_thumb);
        container = (RelativeLayout) mRoot.findViewById(R.id.bottom_blank_layout);

        bottomRightLayout = mRoot.findViewById(R.id.bottom_right_layout);
        bottomCommentLikeLayout = (LinearLayout) mRoot.findViewById(R.id.bottom_comment_like_layout);
        bottomCommentLikeLayoutTest = (LinearLayout) mRoot.findViewById(R.id.bottom_comment_like_layout_test);
        // Exactly one of the two rows is visible, and initSubViews binds the ids of that same row,
        // so taps are handled on the row the user sees.
        if (testStyle) {
            bottomCommentLikeLayout.setVisibility(View.GONE);
            bottomCommentLikeLayoutTest.setVisibility(View.VISIBLE);
        } else {
            bottomCommentLikeLayout.setVisibility(View.VISIBLE);
            bottomCommentLikeLayoutTest.setVisibility(View.GONE);
        }
        titleView = (VideoTitleView) mRoot.findViewById(com.sdk.R.id.title);
        playCountView = (PlayCountAndTimeView) mRoot.findViewById(R.id.video_info_parent);
        startButton = (ImageView) mRoot.findViewById(R.id.start_button);
        continueButton = (TextView) mRoot.findViewById(R.id.continue_button);
        smallWindowHint = (SmallWindowView) mRoot.findViewById(R.id.small_window_hint);
        restartButton = (TextView) mRoot.findViewById(R.id.restart_button);
        restartMessage = (TextView) mRoot.findViewById(R.id.restart_message);
        maskNoWifi = (ViewGroup) mRoot.findViewById(R.id.mask_no_wifi);
        loadingRestartView = (LottieAnimationView) mRoot.findViewById(R.id.loading_restart_view);
        recommendAuthor = (RecommendAuthorView) mRoot.findViewById(R.id.recommend_author);
        shortToLongContainer = (ShortToLongContainerView) mRoot.findViewById(R.id.short_to_long_container);
        shortWithXView = (ShortWithXView) mRoot.findViewById(R.id.vi_short_with_x);
        layoutRedPacket = (LinearLayout) mRoot.findViewById(R.id.layout_red_packet);
        feedRedPacketImg = (ImageView) mRoot.findViewById(R.id.feed_red_packet_img);
        // The cover takes the standard feed height and the small-window hint copies it so both
        // cover the same area. onBind may later give the cover a different height for small videos
        // but leaves the hint at this value.
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        params.height = ViewUtils.getFeedItemHeight();
        coverImage.setLayoutParams(params);
        ViewGroup.LayoutParams smallWinParams = smallWindowHint.getLayoutParams();
        smallWinParams.height = params.height;
        smallWindowHint.setLayoutParams(smallWinParams);
        setupTitleTextSize();
        initSubViews();
        setClickListeners();
        // Tagging the root with the holder lets code that only has the root view get back to this
        // holder.
        mRoot.setTag(IndexVideoViewHolder.this);
    }

    /**
     * Only configured sizes 16 and 18 change the title; any other value keeps the size from the
     * layout. Line spacing is extra space added per line, 4dp for 16sp and 5dp for 18sp, with a
     * multiplier of 1.0.
     */
    private void setupTitleTextSize() {
        int fontSize = CommonConfig.getInstance().getFontSize();
        switch (fontSize) {
            case 16:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                titleView.setLineSpacing(DisplayUtils.dip2px(mContext, 4), 1.0f);
                break;
            case 18:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                titleView.setLineSpacing(DisplayUtils.dip2px(mContext, 5), 1.0f);
                break;
        }
    }

    /**
     * Binds author, subscribe, more and guide views plus the comment/like views of the row picked
     * by testStyle, then sizes the guide and subscribe views.
     */
    private void initSubViews() {
        authorHeadView = (AuthorAnimHeadView) mRoot.findViewById(R.id.author_head_view);
        authorNick = (TextView) mRoot.findViewById(R.id.author_nick);
        authorDesc = (TextView) mRoot.findViewById(R.id.author_desc);
        subscribeLoadingView = (LottieAnimationView) mRoot.findViewById(R.id.subscribe_loading_view);
        titleGradient = (LinearLayout) mRoot.findViewById(R.id.title_gradient);
        if (testStyle) {
            commentLayout = (LinearLayout) mRoot.findViewById(R.id.comment_layout_test);
            commentText = (TextView) mRoot.findViewById(R.id.comment_tv_test);
            likeLayout = (LinearLayout) mRoot.findViewById(R.id.like_layout_test);
            likeButton = (LikeButton) mRoot.findViewById(R.id.like_btn_test);
            likeText = (TextView) mRoot.findViewById(R.id.like_tv_test);
        } else {
            commentLayout = (LinearLayout) mRoot.findViewById(R.id.comment_layout);
            commentText = (TextView) mRoot.findViewById(R.id.comment_tv);
            likeLayout = (LinearLayout) mRoot.findViewById(R.id.like_layout);
            likeButton = (LikeButton) mRoot.findViewById(R.id.like_btn);
            likeText = (TextView) mRoot.findViewById(R.id.like_tv);
        }
        // Default labels only; bindVideoInfo replaces them with formatted counts whenever likeNum
        // or commentCnt is positive.
        likeText.setText(R.string.feed_praise_button_text);
        commentText.setText(R.string.feed_comment_button_text);

        moreImg = (ImageView) mRoot.findViewById(R.id.more_img);
        moreWeixinLoadingView = (LottieAnimationView) mRoot.findViewById(R.id.more_weixin_loading_view);
        subscribeButton = (SubscribeButton) mRoot.findViewById(R.id.feed_subscribe_button);
        feedSubscribeGuidView = (LottieAnimationView) mRoot.findViewById(R.id.feed_subscribe_guid_view);
        feedSubscribeView = mRoot.findViewById(R.id.feed_subscribe_view);

        // Both layout methods use views fetched just above, so they have to run after the lookups;
        // bindVideoInfo applies them again on every bind.
        applyGuideLayout();
        applySubscribeLayout();
    }

    /**
     * Every tappable view shares this holder as its click listener, and handleDetailClick or
     * handlePlayerClick tell them apart by view id. The like button reports through its own
     * OnLikeListener set in bindLikeListener.
     */
    private void setClickListeners() {
        feedRedPacketImg.setOnClickListener(this);
        startButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        container.setOnClickListener(this);
        titleView.setOnClickListener(this);
        authorHeadView.setOnClickListener(this);
        authorNick.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        feedSubscribeView.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        // The short-to-long container reports through the ShortToLongListener callbacks of this
        // class rather than through a click listener.
        shortToLongContainer.setListener(this);
        moreImg.setOnClickListener(this);
        moreWeixinLoadingView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        // Touch statistics are bound only on the start button, the cover and the restart button.
        DeviceTouchStats.bindTouchTracker(startButton);
        DeviceTouchStats.bindTouchTracker(coverImage);
        DeviceTouchStats.bindTouchTracker(restartButton);
    }

    /**
     * Ignores anything that is not a FeedEntity. The cast to VideoDBEntity requires every
     * FeedEntity that reaches this holder to be one, and the bind stops early when it carries no
     * inner video entity.
     */
    @Override
    public void onBind(Object object, int position) {
        if (!(object instanceof FeedEntity)) {
            return;
        }

        FeedEntity entity = (FeedEntity) object;
        videoEntity = (VideoDBEntity) object;
        // With no inner entity, the views keep whatever the previous item left in them.
        if (videoEntity.vEntity == null) return;

        // isPayColumnVideo reads tplName from the inner entity, so the template name is copied
        // there before any step that checks for pay-column items.
        videoEntity.vEntity.tplName = entity.tplName;
        videoEntity.mItemPosition = position;
        videoEntity.vEntity.itemPosition = position;
        ImageLoaderUtil.displayFeedBgImage(mContext, videoEntity.vEntity.cover_src, coverImage,
                videoEntity, this, mPos);
        container.setTag(R.id.tag_index_click, videoEntity);
        commentText.setTag(R.id.tag_index_comment_click, videoEntity);
        setTitleText(titleView);
        bindPlayCount();
        bindLikeListener();
        // Display logging runs once per entity: logShowed on mFte is set after logging, so
        // rebinding the same entity after scrolling skips this block.
        if (videoEntity.mFte != null) {
            if (!videoEntity.mFte.logShowed) {
                // A pending label in the transient holder is moved into source and then cleared,
                // so only the first display log uses it.
                FeedEntity.TransientHolder holder = videoEntity.getTransient(false);
                if (holder != null && holder.label != null) {
                    videoEntity.mFte.source = holder.label;
                    holder.label = null;
                }
                // The logged index is 1-based: position 0 is logged as 1, position 4 as 5.
                videoEntity.mFte.index = videoEntity.mItemPosition + 1;
                if (videoEntity.vEntity != null && videoEntity.vEntity.videoStatisticsEntity != null) {
                    videoEntity.mFte.formVid = videoEntity.vEntity.videoStatisticsEntity.recFromVid;
                }
                // FeedTimeLog binding is skipped when the inner entity has already logged its own
                // display.
                if (videoEntity.vEntity == null || !videoEntity.vEntity.logShowed) {
                    FeedTimeLog.get().bind(videoEntity.mTab, videoEntity.tag, videoEntity.mFte);
                }
                // The portrait display log records whether the author is live.
                reportFeedPortrait("display", videoEntity.vEntity.isLiving);
                videoEntity.mFte.logShowed = true;
                videoEntity.mFte.is_followed = videoEntity.vEntity.isSubcribe;
                IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag,
                        0, videoEntity.target);
            }
        }
        // Author, like, comment and subscribe views are filled from the inner entity before the
        // play-state layout is chosen.
        bindVideoInfo(videoEntity.vEntity);

        // The recommendation flag is cleared on bind so it is consumed once.
        if (videoEntity.isAddRecommond) {
            videoEntity.isAddRecommond = false;
        }
        // Applies the small-window or normal layout for the item's current state; the normal
        // branch calls bindData, which picks the start or continue button.
        onPlayStateChanged(videoEntity.vEntity.isPlayInSmallWindow);
        // Short-to-long content is bound only when the entity asks to be shown in the feed.
        // Long-video and X variants go to bindShortToLongVideo and the e-goods variant goes to
        // bindShortToLongAd; when isShowInFeed is false or the entity is absent, both views are
        // hidden.
        if (videoEntity.vEntity.mShortToLongEntity != null && videoEntity.vEntity.mShortToLongEntity.isShowInFeed) {
            if (videoEntity.vEntity.mShortToLongEntity.isShortToLong()
                    || videoEntity.vEntity.mShortToLongEntity.isShortToX()) {
                bindShortToLongVideo();
            } else if (videoEntity.vEntity.mShortToLongEntity.isShortToEgoods()) {
                bindShortToLongAd();
                shortWithXView.setVisibility(View.GONE);
            }
        } else {
            shortToLongContainer.setVisibility(View.GONE);
            shortWithXView.setVisibility(View.GONE);
        }
        // Closing the recommended-author panel brings the subscribe controls back.
        recommendAuthor.setOnCloseClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                subscribeButton.setVisibility(View.VISIBLE);
                feedSubscribeView.setVisibility(View.VISIBLE);
            }
        });
        // Items that do not ask for the recommended-author panel collapse it, so a recycled holder
        // does not keep the panel from an earlier item.
        if (!videoEntity.isShowRecommendAuthor) {
            recommendAuthor.collapse(false, null);
        }

        // With no image URL the red-packet layout is made INVISIBLE rather than GONE, so it still
        // keeps its space in the layout.
        if (!UrlUtils.isEmpty(videoEntity.vEntity.redPacketImgUrl)) {
            layoutRedPacket.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(videoEntity.vEntity.redPacketImgUrl).into(feedRedPacketImg);
        } else {
            layoutRedPacket.setVisibility(View.INVISIBLE);
        }

        // Young mode hides the bottom-right controls and the subscribe entry. Otherwise a pending
        // attention-animation flag is cleared before the guide plays, so the guide plays only on
        // the first bind after the flag was set.
        if (isYoungMode()) {
            bottomRightLayout.setVisibility(View.INVISIBLE);
            subscribeButton.setVisibility(View.INVISIBLE);
            feedSubscribeView.setVisibility(View.GONE);
        } else {
            if (null != videoEntity && videoEntity.isShowAttentionAnimation) {
                videoEntity.isShowAttentionAnimation = false;
                showAttentionAnimation();
            }
        }

        // Small feed videos get a cover height computed from the entity, and all others go back to
        // the standard feed height. A recycled holder needs the reset after it has shown a small
        // video.
        if (videoEntity.vEntity.isFeedSmallVideo) {
            ViewGroup.LayoutParams coverImageParams = coverImage.getLayoutParams();
            coverImageParams.height = videoEntity.vEntity.isFeedSmallVideo ? ViewUtils.getFeedSmallVideoItemHeight(mContext, videoEntity.vEntity) : ViewUtils.getFeedItemHeight();
            coverImage.setLayoutParams(coverImageParams);
        } else {
            ViewGroup.LayoutParams coverImageParams = coverImage.getLayoutParams();
            coverImageParams.height = ViewUtils.getFeedItemHeight();
            coverImage.setLayoutParams(coverImageParams);
        }

        // Skin colours are applied again on every bind, so a reused card follows the current skin.
        applySkin();
    }

    /**
     * Sets the cover and container backgrounds and the author text colours from the current skin
     * resources; the head view applies its own skin.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, coverImage, R.color.color_bg5);
        SkinViewUtils.setBackgroundColor(mContext, container, R.color.color_bg1);
        if (null != authorHeadView) {
            authorHeadView.applySkin();
        }
        SkinViewUtils.setTextColor2(mContext, authorNick, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, authorDesc, R.color.color_tx4);
    }

    /**
     * Swaps the subscribe button for the guide animation and swaps it back when the animation
     * ends.
     */
    private void showAttentionAnimation() {
        subscribeButton.setVisibility(View.GONE);
        feedSubscribeGuidView.setVisibility(View.VISIBLE);
        // Old listeners are removed and progress is reset to 0 before playing. Without this, a
        // rebind would stack end listeners or resume a half-played animation.
        feedSubscribeGuidView.removeAllAnimatorListeners();
        feedSubscribeGuidView.cancelAnimation();
        feedSubscribeGuidView.setProgress(0.0f);
        feedSubscribeGuidView.playAnimation();
        feedSubscribeGuidView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                feedSubscribeGuidView.setVisibility(View.GONE);
                subscribeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Asks HomeActivity to hide the given guide types, but only while this card is attached, that
     * is while the root has a parent. mContext must be an Activity for the cast to succeed.
     */
    private void hideHomeGuide(String... type) {
        if (mContext != null) {
            Activity context = (Activity) mContext;
            if (context instanceof HomeActivity && mRoot.getParent() != null) {
                ((HomeActivity) context).hinddenHomeGuideForType(type);
            }
        }
    }

    /**
     * Reports to IndexFeedLogic that the page for this item's tab and tag has rendered.
     */
    @Override
    public void onStart2() {
        IndexFeedLogic.getInstance().onPageRendered(videoEntity.mTab, videoEntity.tag);
    }


    /**
     * Releases the flow entity held by IndexFeedLogic when the card's display ends.
     */
    @Override
    public void onEnd() {
        IndexFeedLogic.getInstance().releaseFlowEntity();
    }

    /**
     * Only the visible case does anything: showing the cover over an item in play state 2 posts
     * state 5 through pausePlayIfNeeded. Hiding the cover changes nothing here.
     */
    @Override
    public void setCoverVisible(boolean visible) {
        if (visible) {
            pausePlayIfNeeded();
        }
    }

    /**
     * Switches the card between the small-window layout and the normal in-card layout.
     */
    @Override
    public void onPlayStateChanged(boolean inSmallWindow) {
        // In the small window every in-card control is hidden and the hint takes the cover area.
        if (inSmallWindow) {
            setViewVisibility(startButton, View.GONE);
            titleView.setVisibility(View.GONE);
            setViewVisibility(continueButton, View.GONE);
            playCountView.setVisibility(View.GONE);
            smallWindowHint.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            playCountView.setVisibility(View.VISIBLE);
            smallWindowHint.setVisibility(View.GONE);
            // Leaving the small window picks the start or continue button again through bindData.
            bindData();
        }
    }

    /**
     * Chooses between the start and continue buttons. Pay-column items are left untouched. While
     * the hint is visible neither button shows. Otherwise saved progress for the video URL shows
     * continue and posts a pause, and no progress shows start. The no-wifi mask is hidden in every
     * non-pay case.
     */
    @Override
    public void bindData() {
        if (isPayColumnVideo()) {
            return;
        }
        // The hint test comes first, so an item playing in the small window never shows either
        // button.
        if (smallWindowHint.getVisibility() == View.VISIBLE) {
            setViewVisibility(startButton, View.GONE);
            setViewVisibility(continueButton, View.GONE);
            maskNoWifi.setVisibility(View.GONE);
        } else {
            // The history store is asked by the video URL whether a saved progress exists.
            if (HistoryStore.getInstance(mContext).hasCurrentProgress(videoEntity.vEntity.url)) {
                setViewVisibility(startButton, View.GONE);
                setViewVisibility(continueButton, View.VISIBLE);
                maskNoWifi.setVisibility(View.GONE);
                pausePlayIfNeeded();
            } else {
                setViewVisibility(startButton, View.VISIBLE);
                setViewVisibility(continueButton, View.GONE);
                maskNoWifi.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets buttons for reuse: start shows unless the small-window hint is visible, and continue
     * is hidden in both cases.
     */
    @Override
    public void recycle() {
        if (smallWindowHint.getVisibility() == View.VISIBLE) {
            setViewVisibility(startButton, View.GONE);
            setViewVisibility(continueButton, View.GONE);
        } else {
            setViewVisibility(startButton, View.VISIBLE);
            setViewVisibility(continueButton, View.GONE);
        }
    }

    /**
     * Entry for automatic play rather than a tap: fromClick is false, so the serial auto-play
     * reset and the view reset tied to clicks are skipped in playVideoInView.
     */
    @Override
    public void bindEntity(IndexPageState playState, boolean fromRecommend) {
        playVideoInView(coverImage, playState, false, fromRecommend);
    }

    /**
     * Shows the title with a coloured label when the label colour is not -1 and the label text is
     * not empty, otherwise the plain title. For example colour 3 with text "Hot" gives a labelled
     * title, while colour -1 or empty text gives the plain one.
     */
    @Override
    public void setTitleText(VideoTitleView titleText) {
        if (titleText != null && videoEntity != null && videoEntity.vEntity != null) {
            int type = 0;
            String tip = "";
            if (isPayColumnVideo()) {
                type = videoEntity.vEntity.videoDisplayTypeColour;
                tip = videoEntity.vEntity.videoDisplayTypeText;
            } else {
                type = videoEntity.vEntity.videoDisplayTypeColour;
                tip = videoEntity.vEntity.videoDisplayTypeText;
            }
            if (type != -1 && !TextUtils.isEmpty(tip)) {
                titleText.setTitleWithLabel(type, tip, videoEntity.vEntity.title);
            } else {
                titleText.setTitle(videoEntity.vEntity.title);
            }
            // The marquee restart is posted, so it runs after the new title text has been set.
            postTitleAdjust(titleText);
        }
    }

    /**
     * Pay-column items never play inline: their taps go to the detail-page handler, all others to
     * the player handler.
     */
    @Override
    public void handleClick(View view) {
        if (isPayColumnVideo()) {
            handleDetailClick(view);
        } else {
            handlePlayerClick(view);
        }
    }

    /**
     * Hides the shared inline player if it is visible, starts the detail activity with gotoComment
     * passed through, and logs a read with a 1-based index. mContext must be a HomeActivity and
     * mFte must be set.
     */
    private void openVideoDetail(boolean gotoComment) {
        // Hiding the visible player first keeps it from staying on screen over the detail page.
        HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
        if (hkVideoView != null && hkVideoView.getVisibility() == View.VISIBLE) {
            hkVideoView.hideVideoView();
        }
        VideoDetailActivity.startVideoDetailActivity(mContext, videoEntity.vEntity.cover_src, "", videoEntity.vEntity.vid, "index", "", gotoComment, "", true);
        videoEntity.mFte.videoType = "video";
        videoEntity.mFte.index = videoEntity.mItemPosition + 1;
        KPILog.sendPayColumnVideoShowOrReadLog("read", "index", "recommend", videoEntity.mFte);
    }

    /**
     * Handler for pay-column items: every play-related tap opens the detail page instead of the
     * inline player.
     */
    private void handleDetailClick(View v) {
        switch (v.getId()) {
            // Red-packet taps do nothing in young mode; otherwise they log the click and open the
            // detail page with the position set to feed_d.
            case R.id.feed_red_packet_img:
                if (isYoungMode()) {
                    return;
                }
                KPILog.sendRedPacketRainFeedClick();
                videoEntity.mFte.pos = "feed_d";
                videoEntity.vEntity.needScrollToComment = false;
                videoEntity.vEntity.needDelayShowExcellent = true;
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                openVideoDetail(false);
                break;
            case R.id.start_button:
            case com.sdk.R.id.title:
            case R.id.video_thumb:
                // Offline, the toast is shown and the break ends the switch, so no detail page is
                // opened.
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.player_error_toast);
                    break;
                }
                // Young mode returns without a message for play taps, while author taps below show
                // a toast.
                if (isYoungMode()) {
                    return;
                }
                openVideoDetail(false);
                ReadLog.get().sendReadLog(videoEntity.vEntity);
                break;
            case R.id.bottom_blank_layout:
                if (isYoungMode()) {
                    return;
                }
                openVideoDetail(false);
                break;
            case R.id.author_head_view:
            case R.id.author_nick:
            case R.id.author_desc:
                // Author and live pages are blocked in young mode with a toast.
                if (isYoungMode()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                }
                openAuthorPage();
                break;
            case R.id.feed_subscribe_button:
            case R.id.feed_subscribe_view:
                toggleSubscribe();
                break;
            case R.id.comment_layout:
            case R.id.comment_layout_test:
                openComments(v);
                break;
            case R.id.more_img:
            case R.id.more_weixin_loading_view:
                openShareMore();
                break;
            default:
                break;
        }
    }

    /**
     * Handler for all items that are not pay-column: taps play inline, open the full player, or
     * trigger author, subscribe, share and comment actions.
     */
    private void handlePlayerClick(View v) {
        switch (v.getId()) {
            // Red-packet taps do nothing in young mode; otherwise they log the click and open the
            // full player at feed_d with the excellent panel delayed.
            case R.id.feed_red_packet_img:
                if (isYoungMode()) {
                    return;
                }
                KPILog.sendRedPacketRainFeedClick();
                videoEntity.mFte.pos = "feed_d";
                videoEntity.vEntity.needScrollToComment = false;
                videoEntity.vEntity.needDelayShowExcellent = true;
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                openVideoInPlayer(v, videoEntity.vEntity);
                break;
            case R.id.start_button:
            case com.sdk.R.id.title:
                // Marks the Wi-Fi tip as shown when play is started on an item that is not already
                // playing; this runs before startPlayInline sets isPlaying through
                // startPlayAnimation.
                if (videoEntity != null && videoEntity.vEntity != null && !videoEntity.vEntity.isPlaying) {
                    CommonConfig.getInstance().setWifiTipShown(true);
                }
                startPlayInline();
                break;
            // Offline taps on the cover show a toast and stop, whereas start-button and title taps
            // go straight to startPlayInline, whose offline path shows the restart controls
            // instead.
            case R.id.video_thumb:
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.player_error_toast);
                    break;
                }
                if (videoEntity != null && videoEntity.vEntity != null && !videoEntity.vEntity.isPlaying) {
                    CommonConfig.getInstance().setWifiTipShown(true);
                }
                // In back-play mode, a tap on an item that is not the one currently playing starts
                // it inline.
                if (HkVideoView.isBackPlayMode() && !VideoTypeChecks.isPlayingDbEntity(videoEntity)) {
                    startPlayInline();
                } else {
                    HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
                    // When auto-play is on, the shared player already holds this vid and no
                    // progress is saved, the tap only refreshes the token and notifies listeners,
                    // without restarting playback. With auto-play type 0, or with another vid in
                    // the player, it falls through to startPlayInline.
                    if (videoEntity != null && videoEntity.vEntity != null
                            && AutoPlayHelper.getAutoPlayType() != 0
                            && hkVideoView != null && hkVideoView.isCurrentVideo(videoEntity.vEntity.vid)
                            && !HistoryStore.getInstance(mContext).hasCurrentProgress(videoEntity.vEntity.url)) {
                        // The session token is updated for this vid even though playback is not
                        // restarted.
                        SessionConfig.getInstance().updateToken(videoEntity.vEntity.vid);
                        if (null != clickListener) {
                            clickListener.onItemClick(this);
                        }
                        if (null != videoListener) {
                            videoListener.onEntityChanged(videoEntity.vEntity);
                        }
                    } else {
                        startPlayInline();

                    }
                }

                break;
            // Restart is shown only after an offline play attempt; see retryPlay.
            case R.id.restart_button:
                retryPlay();
                break;
            // Tapping the blank area below the cover opens the full player at feed_d.
            case R.id.bottom_blank_layout:
                if (isYoungMode()) {
                    return;
                }
                videoEntity.mFte.pos = "feed_d";
                videoEntity.vEntity.needScrollToComment = false;
                videoEntity.vEntity.needDelayShowExcellent = true;
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                openVideoInPlayer(v, videoEntity.vEntity);
                break;
            case R.id.author_head_view:
            case R.id.author_nick:
            case R.id.author_desc:
                if (isYoungMode()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                }
                openAuthorPage();
                break;
            case R.id.feed_subscribe_button:
            case R.id.feed_subscribe_view:
                toggleSubscribe();
                break;
            case R.id.more_img:
            case R.id.more_weixin_loading_view:
                openShareMore();
                break;
            case R.id.comment_layout:
            case R.id.comment_layout_test:
                openComments(v);
                break;
            default:
                break;
        }
    }

    /**
     * Tap-driven inline play from the cover with fromClick true. When the play starts, the
     * listener is told once inside playVideoInView and again here.
     */
    private void startPlayInline() {
        playFromView(coverImage, null, true);
        if (null != videoListener) {
            videoListener.onEntityChanged(videoEntity.vEntity);
        }
        // Resets the Wi-Fi click counter kept by AutoPlaySettings after each tap-driven play.
        AutoPlaySettings.resetClickCountOnWifi();
    }

    private void playFromView(View v, IndexPageState playState, boolean fromClick) {
        playVideoInView(v, playState, fromClick, false);
    }

    /**
     * Starts inline playback of the bound video over view v in HomeActivity's shared HkVideoView.
     * It returns early when hasTitleText() is true, for pay-column items, when offline (showing
     * the restart controls and posting state 7), and within 1000 ms of a fragment change. After
     * AutoPlayHelper.playVideo it marks the item playing, logs the read and records statistics
     * with type 1.
     */
    private void playVideoInView(View v, IndexPageState playState, boolean fromClick, boolean fromRecommend) {
        if (hasTitleText()) {
            return;
        }
        if (isPayColumnVideo()) {
            return;
        }

        // The short-to-long container height is recorded only while the item is not yet playing.
        if (videoEntity != null && videoEntity.vEntity != null && !videoEntity.vEntity.isPlaying) {
            if (shortToLongContainer != null) {
                FeedInteractionTracker.getInstance().setShortToLongHeight(shortToLongContainer.getHeight());
            }
        }
        // Offline path: shows the restart button, message and mask, stops any restart spinner,
        // posts play state 7 and returns; retryPlay calls back into this method later.
        if (!NetworkMonitor.getInstance().isNetWorkConnected(this.mContext)) {
            restartButton.setVisibility(View.VISIBLE);
            restartMessage.setVisibility(View.VISIBLE);
            maskNoWifi.setVisibility(View.VISIBLE);
            setViewVisibility(startButton, View.GONE);
            setViewVisibility(continueButton, View.GONE);
            loadingRestartView.cancelAnimation();
            loadingRestartView.setVisibility(View.GONE);
            postPlayState(7);
            return;
        }
        // Stores the subscribe button's bottom-left corner in window coordinates; for example a
        // button at (600, 1200) with height 70 is stored as (600, 1270).
        int[] location = new int[2];
        subscribeButton.getLocationInWindow(location);
        FeedInteractionTracker.getInstance().setSubscribeLocation(location[0], location[1] + subscribeButton.getHeight());
        setTitleText(titleView);
        if (mContext != null && videoEntity != null && videoEntity.vEntity != null) {
            Activity activityContext = (Activity) mContext;
            if (activityContext instanceof HomeActivity && mRoot.getParent() != null) {
                // Ignores play requests for one second after HomeActivity changed fragment; for
                // example a call 400 ms after the change returns without playing.
                if (System.currentTimeMillis() - ((HomeActivity) mContext).getChangeFragmentTime() < 1000) {
                    return;
                }
                HomeActivity homeActivity = (HomeActivity) activityContext;
                HkVideoView videoView = homeActivity.getHkVideoView();
                // If a fullscreen ad player was released, a new player is created for this entity.
                // If there is still no player, a default one is created, so videoView is non-null
                // below.
                if (videoView != null && homeActivity.releaseFullscreenAdVideoView()) {
                    videoView = homeActivity.createHkVideoView(videoEntity.vEntity);
                }
                if (videoView == null) {
                    videoView = homeActivity.createHkVideoView();
                }
                // location2 is the holder's shared array, also written by openVideoInPlayer, and
                // is passed to the player as the view's window position.
                v.getLocationInWindow(location2);
                // Only a page state that has loaded pins this video and its page tag in
                // VideoPlaybackState.
                boolean isPlayStateChanged = playState != null && playState.loaded;
                if (isPlayStateChanged && playState != null) {
                    VideoPlaybackState.getInstance().setVideoAndPage(videoEntity.vEntity, playState.pageTag);
                }
                hideHomeGuide("mv", "feed_collect");
                // Switching to a different vid also hides the attention guide and, for taps,
                // resets the serial auto-play count.
                if (videoView.getVideoEntity() != null && !TextUtils.equals(videoView.getVideoEntity().vid, videoEntity.vid)) {
                    hideHomeGuide("feed_attention");
                    if (fromClick) {
                        AutoPlaySettings.resetSerialAutoPlayCount();
                    }
                }
                refreshTitleView();
                // recycled, isSameVideo and videoChanged are taken before playVideo, so the reset
                // decision below is based on the player as it was before this call.
                boolean recycled = videoView.isRecycled();
                VideoEntity player = videoView.getVideoEntity();
                boolean isSameVideo = player != null && player.vid.equalsIgnoreCase(videoEntity.vEntity.vid);
                boolean videoChanged = SessionConfig.getInstance().updateToken(videoEntity.vEntity.vid);
                // The parent's hashCode is used as the key of the list holding this card;
                // getParent() was checked to be non-null above.
                AutoPlayHelper.playVideo(mRoot.getParent().hashCode(),
                        videoEntity.vEntity,
                        location2,
                        coverImage.getDrawable(),
                        IndexVideoViewHolder.this,
                        videoChanged,
                        SessionConfig.getInstance().canShow(),
                        videoView, fromRecommend);
                // Views are reset only for taps in manual mode (auto-play type 0), and only when
                // updateToken reported no change, the player held another video, or the player was
                // recycled.
                if (fromClick && (!videoChanged || !isSameVideo || recycled) && AutoPlayHelper.getAutoPlayType() == 0) {
                    videoView.resetViews();
                }
                // startPlayAnimation sets isPlaying and posts the play event; for an item already
                // playing it does nothing.
                startPlayAnimation();

                // The play start time is stamped and a custom play flow is started, keyed by vid.
                videoEntity.vEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();
                VideoPlayFlowLogger.startCustomFlow(videoEntity.vid);

                if (null != videoListener) {
                    videoListener.onEntityChanged(videoEntity.vEntity);
                }

                if (null != clickListener) {
                    clickListener.onItemClick(IndexVideoViewHolder.this);
                }

                // pos feed_v marks an inline play; taps that open the full player use feed_d.
                videoEntity.mFte.pos = "feed_v";
                ReadLog.get().sendReadLog(videoEntity.vEntity);
                // Statistics are recorded with action 1 here, while the first display in onBind
                // records 0.
                IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag, 1,
                        videoEntity.target);
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                videoEntity.vEntity.videoStatisticsEntity.type = "feed";


                // The current history entry is cleared once playback has been handed off to the
                // player.
                HistoryStore.getInstance(mContext).clearCurrentEntry();

                homeActivity.hideNextTips();

            }
        }
    }

    /**
     * Shows the loading animation in place of the restart button, then after 600 ms replays as a
     * tap through playVideoInView anchored on the start button. The listener is told right away,
     * before the delayed play runs; if still offline, the delayed call restores the restart
     * controls.
     */
    private void retryPlay() {
        loadingRestartView.setVisibility(View.VISIBLE);
        loadingRestartView.playAnimation();
        restartButton.setVisibility(View.GONE);
        loadingRestartView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed call uses fromClick true and no page state, so it behaves like a
                // manual tap.
                playVideoInView(startButton, null, true, false);
            }
        }, 600L);
        if (null != videoListener) {
            videoListener.onEntityChanged(videoEntity.vEntity);
        }
    }

    /**
     * Live authors with a positive room id and a non-empty live scheme open the live room. All
     * others open the author page, with the extra argument "4" when the author-info preference
     * equals 1. A click is logged with the live flag in both cases.
     */
    private void openAuthorPage() {
        if (videoEntity != null && videoEntity.vEntity != null) {
            boolean isLiving = videoEntity.vEntity.isLiving;
            long roomId = videoEntity.vEntity.roomId;
            String liveUrl = videoEntity.vEntity.liveScheme;
            // 直播启动
            if (isLiving && roomId > 0 && !TextUtils.isEmpty(liveUrl)) {
                // roomId 0 or less, or an empty scheme, falls back to the author page even for a
                // live author.
                openLiveScheme(roomId, videoEntity.vEntity.mixLiveType, liveUrl);
            } else {
                // The preference value 1 adds the extra "4" argument to the author page; any other
                // value uses the short form.
                if (1 == Preference.getAuthorInfoShiftDynamic()) {
                    UgcActivity.startUgcActivity(mContext, videoEntity.vEntity.appid, "index", "4");
                } else {
                    UgcActivity.startUgcActivity(mContext, videoEntity.vEntity.appid, "index");
                }
            }
            reportFeedPortrait("click", isLiving);
        }
    }

    /**
     * Builds and opens the live-room scheme; source comes from mFte, or is empty when mFte is
     * null. Exceptions from building or handling the scheme are caught and dropped, so a bad URL
     * simply opens nothing.
     */
    private void openLiveScheme(long roomId, int mixLiveType, String liveUrl) {
        try {
            String tab = videoEntity.mTab;
            String tag = videoEntity.tag;
            String source;
            if (videoEntity.mFte != null) {
                source = videoEntity.mFte.source;
            } else {
                source = "";
            }
            String mLiveUrl;
            // Mixed live type 1 builds a home live URL from the room id and the entity's live
            // scheme; any other type adds tab, tag and source to liveUrl.
            if (mixLiveType == 1) {
                mLiveUrl = LiveSchemeHelper.buildHomeLiveUrl(String.valueOf(roomId),
                        tab, tag, source, String.valueOf(mixLiveType), videoEntity.vEntity.liveScheme);
            } else {
                mLiveUrl = LiveSchemeHelper.buildBaseLiveUrl(liveUrl, tab, tag, source);
            }
            // The built URL is handed to SchemeBuilder, which opens it with mContext.
            new SchemeBuilder(mLiveUrl).handle(mContext);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the full player for vEntity with a transition from the cover and stamps lastPlayTime.
     * Calls within 1000 ms of the previous accepted call are dropped; for example a tap at
     * lastPlayTime + 800 returns early.
     */
    public void openVideoInPlayer(View v, VideoEntity vEntity) {
        // startTime is stamped before the guards, so it changes even when the call is then
        // ignored.
        vEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();
        if (v.getContext() == null) {
            return;
        }
        // Throttle: this check runs after the read-log guard order, so dropped calls send no read
        // log.
        if (System.currentTimeMillis() - lastPlayTime < 1000) return;
        ReadLog.get().sendReadLog(vEntity);
        coverImage.getLocationInWindow(location2);
        // location2 gets the cover's window position; when canShow() is true the x value is forced
        // to 0, so (48, 900) becomes (0, 900).
        if (SessionConfig.getInstance().canShow()) {
            location2[0] = 0;
        }
        // Only HomeActivity has the shared player; in any other context only lastPlayTime and the
        // Wi-Fi tip are updated.
        Activity activityContext = (Activity) mContext;
        if (activityContext instanceof HomeActivity) {
            HistoryStore.getInstance(mContext).clearCurrentEntry();
            hideHomeGuide("mv", "feed_collect", "feed_attention");
            HomeActivity homeActivity = (HomeActivity) activityContext;
            homeActivity.hideNextTips();
            HkVideoView videoView = homeActivity.getHkVideoView();
            // A missing player is created on demand, so the transition below always has a view.
            if (videoView == null) {
                videoView = homeActivity.createHkVideoView();
            }
            // A detached root passes null as the parent key instead of a hash. The transition
            // opens the detail page (event 10015) with the cover's window position.
            videoView.animateTransition(mRoot.getParent() != null ? Integer.valueOf(mRoot.getParent().hashCode()) : null,
                    vEntity, location2, coverImage.getDrawable(),
                    IndexVideoViewHolder.this, SessionConfig.getInstance().updateToken(vEntity.vid),
                    SessionConfig.getInstance().canShow());
            // The no-wifi mask is hidden once the transition has started.
            maskNoWifi.setVisibility(View.GONE);

            // Positions 0 and 1 also schedule startPlayRunnable after playDelayMs, with its
            // counter reset to 0 first.
            if (videoEntity.mItemPosition < 2) {
                this.clickCount = 0;
                coverImage.postDelayed(startPlayRunnable, playDelayMs);
            }
        }
        // lastPlayTime is set even outside HomeActivity, so the 1000 ms throttle still applies to
        // the next call.
        lastPlayTime = System.currentTimeMillis();
        if (!vEntity.isPlaying) {
            CommonConfig.getInstance().setWifiTipShown(true);
        }
    }

    /**
     * Time in milliseconds of the last accepted openVideoInPlayer call. It starts at 0, so the
     * first call always passes the throttle.
     */
    public long lastPlayTime;

    /**
     * Both controls stay hidden behind the loader until the callback arrives. isSubcribe changes
     * only on success, so on failure the button is restored from the unchanged value. A success
     * that arrives after the holder was rebound to another item only redraws the button from the
     * current item.
     */
    private void toggleSubscribe() {
        subscribeButton.setVisibility(View.INVISIBLE);
        feedSubscribeView.setVisibility(View.INVISIBLE);
        subscribeLoadingView.setVisibility(View.VISIBLE);
        subscribeLoadingView.playAnimation();
        // The target state and the entity are captured now; the success callback writes to this
        // captured entity and compares it with the one bound at that time.
        boolean subscribe = !videoEntity.vEntity.isSubcribe;
        VideoEntity subscribeEntity = videoEntity.vEntity;
        AppVideoEntity appVideoEntity = new AppVideoEntity();
        // autoPlay carries the requested state: true when subscribing, false when unsubscribing.
        // looping and muted are fixed.
        appVideoEntity.autoPlay = subscribe;
        appVideoEntity.looping = false;
        appVideoEntity.appId = videoEntity.vEntity.appid;
        appVideoEntity.vid = videoEntity.vEntity.vid;
        appVideoEntity.muted = true;
        // The request is made with FEED_LIST as its entry source; the controls stay hidden until
        // one of the two callbacks runs.
        SubscribeModel.subscribe(mContext, appVideoEntity,
                SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST,
                new SubscribeModel.SubscribeCallback2() {
                    @Override
                    public void onFailed(String msg) {
                        restoreSubscribeButton();
                    }

                    @Override
                    public void onSuccess() {
                        {
                            // The captured entity is updated even when the holder now shows
                            // another item, so that item keeps its new state when it is bound
                            // again.
                            subscribeEntity.isSubcribe = subscribe;
                            if (videoEntity.vEntity != subscribeEntity) {
                                restoreSubscribeButton();
                                return;
                            }
                            subscribeLoadingView.cancelAnimation();
                            subscribeLoadingView.setVisibility(View.GONE);
                            // Subscribing also loads the recommended-author panel, while
                            // unsubscribing shows a toast instead.
                            if (subscribe) {
                                subscribeButton.setChecked(true);
                                bindRecommendAuthor();
                            } else {
                                subscribeButton.setChecked(false);
                                MToast.showToastMessage(R.string.video_detail_author_unsubscribe);
                            }
                            applySubscribeLayout();
                            subscribeButton.setVisibility(View.VISIBLE);
                            feedSubscribeView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Stops the loader and redraws the button from the currently bound entity's isSubcribe;
     * applySubscribeLayout then sets margin and typeface from that checked state.
     */
    private void restoreSubscribeButton() {
        subscribeLoadingView.cancelAnimation();
        subscribeLoadingView.setVisibility(View.GONE);
        subscribeButton.setChecked(videoEntity.vEntity.isSubcribe);
        applySubscribeLayout();
        subscribeButton.setVisibility(View.VISIBLE);
        feedSubscribeView.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the short-to-long card is tapped: opens the full player at feed_d with no comment
     * scroll, no delayed excellent panel, and columnFromFeed false.
     */
    private void openRecommendVideo(View v) {
        videoEntity.mFte.pos = "feed_d";
        videoEntity.vEntity.needScrollToComment = false;
        videoEntity.vEntity.needDelayShowExcellent = false;
        videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
        videoEntity.vEntity.columnFromFeed = false;
        openVideoInPlayer(v, videoEntity.vEntity);
    }

    /**
     * Like openRecommendVideo, but asks the player to show the collection panel;
     * needDelayShowExcellent keeps whatever value it had.
     */
    private void openCollectionVideo(View v) {
        videoEntity.mFte.pos = "feed_d";
        videoEntity.vEntity.needScrollToComment = false;
        videoEntity.vEntity.needShowCollectionPanel = true;
        videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
        videoEntity.vEntity.columnFromFeed = false;
        openVideoInPlayer(v, videoEntity.vEntity);
    }

    /**
     * True only when the short-to-long data carries game info and DownloadManager2 has a cached
     * record for its download URL in state 1 or 2. A missing entity, data, game info or record
     * gives false.
     */
    private boolean isGameDownloading() {
        ShortToLongEntity stlEntity = videoEntity.vEntity.mShortToLongEntity;
        if (stlEntity != null && stlEntity.hasData()
                && stlEntity.getShortToLongData() != null
                && stlEntity.getShortToLongData().gameInfoEntity != null) {
            String url = stlEntity.getShortToLongData().gameInfoEntity.download;
            DownLoadInfo downloadInfo = DownloadManager2.getInstance().findCachedInfo(url, true);
            if (downloadInfo != null) {
                int status = downloadInfo.getDownLoadState();
                // States 1 and 2 count as downloading; every other state returns false.
                if (status == 2 || status == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs after login. Picks clarity 2 when a super-clear source exists, else 1 when an HD source
     * exists, else 0, along with the matching success message. The player's clarity is changed
     * even with no message; only a non-empty message schedules a replay from the start button.
     */
    private void resumeShortToLongPlay() {
        Activity activityContext = (Activity) mContext;
        if (activityContext instanceof HomeActivity) {
            HkVideoView videoView = ((HomeActivity) activityContext).getHkVideoView();
            String title = "";
            int level = 0;
            // The super-clear source is checked first, so it wins when both sources are present.
            if (!TextUtils.isEmpty(videoEntity.vEntity.getVideoSrcSc())) {
                level = 2;
                title = videoEntity.vEntity.mShortToLongEntity.maxLoginSuperSuccess;
            } else if (!TextUtils.isEmpty(videoEntity.vEntity.getVideoSrcHd())) {
                level = 1;
                title = videoEntity.vEntity.mShortToLongEntity.maxLoginHighSuccess;
            }
            // changeClarity is skipped only when HomeActivity has no player yet.
            if (videoView != null) {
                videoView.changeClarity(level);
            }
            if (!TextUtils.isEmpty(title)) {
                // The Data is built now and captured by the runnable, so it reflects the item
                // bound at login time.
                SmallWindowView.Data data = new SmallWindowView.Data(title, videoEntity.mItemPosition,
                        videoEntity.vEntity.cover_src, videoEntity.target,
                        "feed", videoEntity.vid,
                        videoEntity.tag, videoEntity.mTab);
                // After 500 ms the start button gets the small-window data as a tag and a
                // tap-style play starts from it.
                coverImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startButton.setTag(R.id.tag_small_win_param, data);
                        playFromView(startButton, null, true);
                    }
                }, 500);
            }
        }
    }

    /**
     * Sets flags so the opened page scrolls to comments, logs a comment click, then opens the
     * detail page for pay-column items or the full player for all others.
     */
    private void openComments(View v) {
        videoEntity.vEntity.needScrollToComment = true;
        videoEntity.vEntity.needDelayShowExcellent = true;
        List list = new ArrayList<>(7);
        list.add(new AbstractMap.SimpleEntry("videotype", "video"));
        list.add(new AbstractMap.SimpleEntry("vid", videoEntity.vid));
        list.add(new AbstractMap.SimpleEntry("name", UrlUtils.encodeUrl(videoEntity.vEntity.url)));
        list.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
        list.add(new AbstractMap.SimpleEntry("videotype", "video"));
        // pos is the 1-based index set on mFte in onBind, not the raw position.
        list.add(new AbstractMap.SimpleEntry("pos", String.valueOf(videoEntity.mFte.index)));
        list.add(new AbstractMap.SimpleEntry("refresh_timestamp_ms", videoEntity.vEntity.refreshTimeStampMs));
        KPILog.sendRealClickLog("comment_click", "comment_icon_click", videoEntity.mTab, videoEntity.tag, list);
        // Pay-column items open the detail page with gotoComment true, so the comment list is
        // requested there as well.
        if (isPayColumnVideo()) {
            openVideoDetail(true);
        } else {
            openVideoInPlayer(v, videoEntity.vEntity);
        }
    }

    /**
     * Records the more button's window position, hides guides, and opens the share panel anchored
     * on the container.
     */
    private void openShareMore() {
        int[] moreImgLocation = new int[2];
        moreImg.getLocationInWindow(moreImgLocation);
        FeedInteractionTracker.getInstance().setMoreLocation(moreImgLocation[0], moreImgLocation[1]);
        hideHomeGuide("mv", "feed_collect");
        // Pay-column items use the withdraw mode; all others use video sharing.
        int flag = ShareMorePopupView.MODE_SHARE_VIDEO;
        if (isPayColumnVideo()) {
            flag = ShareMorePopupView.MODE_WORKS_WITHDRAW;
        }

        ShareManager.show(mContext, container, videoEntity.vEntity.shareInfo, videoEntity.vEntity,
                "feed", "", flag, "more_zone", null, null);
        KPILog.sendShareVideoClickLog("feed_more", videoEntity.mTab, videoEntity.tag, videoEntity.vid, mContext.getString(R.string.more), "", null, null, videoEntity.vEntity.refreshTimeStampMs, false);
    }

    /**
     * True only for the exact template name pay_column_video, so null or empty gives false.
     * Requires a bound videoEntity with a non-null inner entity.
     */
    public boolean isPayColumnVideo() {
        String tplName = videoEntity.vEntity.tplName;
        return !TextUtils.isEmpty(tplName) && "pay_column_video".equals(tplName);
    }

    /**
     * Turns play state 2 into state 5 through postPlayState; every other state is left as it is.
     */
    private void pausePlayIfNeeded() {
        if (videoEntity != null && videoEntity.vEntity != null) {
            int state = videoEntity.vEntity.mCurrentPlayState;
            if (2 == state) {
                postPlayState(5);
            }
        }
    }

    /**
     * Writes the state onto the entity first, then posts an EventBus event of type 10028 with the
     * item position and entity, so subscribers read the new state from the entity.
     */
    private void postPlayState(int state) {
        if (videoEntity != null && videoEntity.vEntity != null) {
            videoEntity.vEntity.mCurrentPlayState = state;
            EventBus.getDefault().post(new TabParamBuilder().setType(10028)
                    .setObj(videoEntity.mItemPosition).setObj1(videoEntity.vEntity));
        }
    }

    /**
     * With no text, playCnt decides: 0 or less hides the count icon, text and first separator,
     * otherwise shows them with the number. With text, a parsed value of 0 or less hides them, and
     * text that does not parse as an int, such as "1.2k", shows them.
     */
    private void bindPlayCount() {
        if (TextUtils.isEmpty(videoEntity.vEntity.playcntText)) {
            if (videoEntity.vEntity.playCnt <= 0) {
                playCountView.setPlayCountImgVisibility(View.GONE);
                playCountView.setPlayCountTextVisibility(View.GONE);
                playCountView.setLineOneVisibility(View.GONE);
            } else {
                playCountView.setPlayCountImgVisibility(View.VISIBLE);
                playCountView.setPlayCountTextVisibility(View.VISIBLE);
                playCountView.setLineOneVisibility(View.VISIBLE);
                playCountView.setPlayCount("" + videoEntity.vEntity.playCnt);
            }
        } else {
            // The text itself is set in both outcomes, even when its views end up hidden.
            try {
                if (Integer.parseInt(videoEntity.vEntity.playcntText) <= 0) {
                    playCountView.setPlayCountImgVisibility(View.GONE);
                    playCountView.setPlayCountTextVisibility(View.GONE);
                    playCountView.setLineOneVisibility(View.GONE);
                } else {
                    playCountView.setPlayCountImgVisibility(View.VISIBLE);
                    playCountView.setPlayCountTextVisibility(View.VISIBLE);
                    playCountView.setLineOneVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                playCountView.setPlayCountImgVisibility(View.VISIBLE);
                playCountView.setPlayCountTextVisibility(View.VISIBLE);
                playCountView.setLineOneVisibility(View.VISIBLE);
            }
            playCountView.setPlayCount(videoEntity.vEntity.playcntText);
        }
        // Duration is formatted as seconds by TimeUtils.
        playCountView.setTime(TimeUtils.formatSecondsString(videoEntity.vEntity.duration));
        // The free-traffic label shows only when save-flow is on and the device is not on Wi-Fi.
        boolean saveFlow = SaveFlowManager.getInstance().getSaveFlowStatus(mContext)
                && !NetworkMonitor.getInstance().isWifi(Application.get());
        if (saveFlow) {
            playCountView.setFreeTrafficVisibility(View.VISIBLE);
            playCountView.setLineTwoVisibility(View.VISIBLE);
            playCountView.setFreeTraffic(mContext.getResources().getString(R.string.feed_free_flow));
        } else {
            playCountView.setFreeTrafficVisibility(View.GONE);
            playCountView.setLineTwoVisibility(View.GONE);
        }
    }

    /**
     * Rebinding replaces the listener, and the callbacks read videoEntity when clicked, so they
     * update whichever item is bound. A like from 0 shows a formatted 1; unliking clamps at 0, so
     * 1 → 0 shows the default label while 5 → 4 shows a formatted 4.
     */
    private void bindLikeListener() {
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                videoEntity.vEntity.isLike = true;
                videoEntity.vEntity.likeNum += 1;
                likeText.setText(CoverImageLoader.formatCount(videoEntity.vEntity.likeNum));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                videoEntity.vEntity.isLike = false;
                videoEntity.vEntity.likeNum -= 1;
                // Clamped so a count that was already 0 stays at 0 instead of going negative.
                videoEntity.vEntity.likeNum = videoEntity.vEntity.likeNum > 0 ? videoEntity.vEntity.likeNum : 0;
                if (videoEntity.vEntity.likeNum <= 0) {
                    likeText.setText(R.string.feed_praise_button_text);
                } else {
                    likeText.setText(CoverImageLoader.formatCount(videoEntity.vEntity.likeNum));
                }
            }
        });
    }

    /**
     * Fills author, like, comment and subscribe views. Counts below 1 show default labels; for
     * example commentCnt 0 shows land_comment_button_text. Afterwards it restores or stops the
     * more-button animation and applies the guide and subscribe layouts again.
     */
    private void bindVideoInfo(VideoEntity vEntity) {
        // Live authors get the live badge in place of vTag.
        if (vEntity.isLiving) {
            authorHeadView.setLivingAuthor(vEntity.author_icon, "", R.drawable.detail_author_living);
        } else {
            authorHeadView.setAuthorInfo(vEntity.author_icon, vEntity.vTag, "");
        }

        authorNick.setText(vEntity.author);
        if (TextUtils.isEmpty(vEntity.authorDesc)) {
            authorDesc.setText(R.string.author_info_empty);
        } else {
            authorDesc.setText(vEntity.authorDesc);
        }

        // The praise id prefix is the vid followed by "praise", so like state is kept per video.
        likeButton.setPraiseSource("haokan_feed");
        likeButton.setPrefixForPraiseId(vEntity.vid + "praise");
        likeButton.setPraiseEnable(true);
        likeButton.setLiked(vEntity.isLike);

        // likeNum 0 or below shows the default praise label.
        if (vEntity.likeNum <= 0) {
            likeText.setText(R.string.feed_praise_button_text);
        } else {
            likeText.setText(CoverImageLoader.formatCount(vEntity.likeNum));
        }
        if (vEntity.commentCnt < 1) {
            commentText.setText(R.string.land_comment_button_text);
        } else {
            commentText.setText(CoverImageLoader.formatCount(vEntity.commentCnt));
        }

        if (vEntity.isSubcribe) {
            subscribeButton.setChecked(true);
        } else {
            subscribeButton.setChecked(false);
        }
        // The subscribe layout reads the checked state set just above, so it must run after
        // setChecked.
        resumeMoreAnimation();
        // 应用当前style

        applyGuideLayout();
        applySubscribeLayout();
    }

    /**
     * Runs after a subscribe succeeds. Starts HomeActivity's subscribe animation with the author's
     * icon, name and vTag packed into an AppVideoEntity, then sets up the panel's logger and loads
     * authors. mContext must be a HomeActivity for the cast.
     */
    private void bindRecommendAuthor() {
        HomeActivity activity = (HomeActivity) mContext;
        if (activity != null) {
            AppVideoEntity appVideoEntity = new AppVideoEntity();
            appVideoEntity.playUrl = videoEntity.vEntity.author_icon;
            appVideoEntity.authorName = videoEntity.vEntity.author;
            appVideoEntity.duration = videoEntity.vEntity.vTag;
            activity.startSubscribeAnima(appVideoEntity);
        }
        recommendAuthor.setAppID(videoEntity.vEntity.appid);
        recommendAuthor.getLogger().setTabTag("index", videoEntity.mFte.tag);
        recommendAuthor.getLogger().setVid(videoEntity.vEntity.vid);
        recommendAuthor.getLogger().setSource("1");
        recommendAuthor.getLogger().setAuthorPassportId(videoEntity.vEntity.authorPassportId);
        recommendAuthor.getLogger().setStatus("1");
        // The panel is made visible only when authors load; a failed load leaves it as it was.
        recommendAuthor.loadAuthors(new JsonListener() {

            @Override
            public void onLoad(JSONObject data) {
                recommendAuthor.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    /**
     * Swaps the more icon for the loading animation from progress 0, marks the entity playing and
     * posts the play event. Pay-column items and items already playing are skipped, so the event
     * is posted once per play.
     */
    private void startPlayAnimation() {
        if (isPayColumnVideo()) {
            return;
        }
        if (videoEntity.vEntity.isPlaying) {
            return;
        }
        moreImg.setVisibility(View.GONE);
        moreWeixinLoadingView.setVisibility(View.VISIBLE);
        moreWeixinLoadingView.setProgress(0.0f);
        moreWeixinLoadingView.playAnimation();
        // isPlaying is set here, and startPlayRunnable and resumeMoreAnimation read it.
        videoEntity.vEntity.isPlaying = true;
        postPlayEvent();
    }

    /**
     * On rebind, keeps the loading animation only if the item is playing and the view is still
     * showing it; otherwise brings back the static more icon.
     */
    private void resumeMoreAnimation() {
        if (videoEntity.vEntity.isPlaying && moreWeixinLoadingView.getVisibility() == View.VISIBLE) {
            moreWeixinLoadingView.resumeAnimation();
        } else {
            stopMoreAnimation();
        }
    }

    /**
     * Cancels the loading animation and shows the static more icon in its place.
     */
    public void stopMoreAnimation() {
        moreWeixinLoadingView.cancelAnimation();
        moreWeixinLoadingView.setVisibility(View.GONE);
        moreImg.setVisibility(View.VISIBLE);
    }

    /**
     * Posts an EventBus event of type 15060 that carries only the vid.
     */
    private void postPlayEvent() {
        FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
        feedVideoInfo.setVid(videoEntity.vEntity.vid);
        EventBus.getDefault().post(new TabParamBuilder().setObj(feedVideoInfo).setType(15060));
    }

    /**
     * Posted to the view's queue, so the selection toggle runs after the new title text is in
     * place and restarts the marquee.
     */
    private void postTitleAdjust(final VideoTitleView titleText) {
        titleText.post(new Runnable() {
            @Override
            public void run() {
                // A TextView marquee runs while the view is selected.
                titleText.setSelected(false);
                titleText.setSelected(true);
            }
        });
    }

    /**
     * Binds the e-goods card only when the ad is on, was not closed by the user, and auto-play has
     * not completed; all other cases hide the container.
     */
    private void bindShortToLongAd() {
        if (videoEntity.vEntity.mShortToLongEntity.isAdShow
                && !videoEntity.vEntity.mShortToLongEntity.isClosedByUser) {
            if (videoEntity.vEntity.isAutoPlayCompletion) {
                shortToLongContainer.setVisibility(View.GONE);
            } else {
                shortToLongContainer.bindData(videoEntity.vEntity, ShortToLongController.ParentPage.FEED);
            }
        } else {
            shortToLongContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A recommended long video that is not completed and has no title text binds the X view when
     * it has data, or the long-video card when isShow. A long-video entry from the feed interface
     * binds the card when isShow. Anything else hides both views.
     */
    private void bindShortToLongVideo() {
        if (videoEntity.vEntity.isShortRecLong
                && videoEntity.vEntity.mShortToLongEntity != null
                && !hasTitleText()
                && !videoEntity.vEntity.isAutoPlayCompletion) {
            if (videoEntity.vEntity.mShortToLongEntity.isShortToX() && videoEntity.vEntity.mShortToLongEntity.hasData()) {
                shortWithXView.bindEntity(videoEntity.vEntity.mShortToLongEntity,
                        ShortToLongController.ParentPage.FEED,
                        this);
                shortToLongContainer.setVisibility(View.GONE);
            } else if (videoEntity.vEntity.mShortToLongEntity.isShortToLong()
                    && videoEntity.vEntity.mShortToLongEntity.isShow) {
                shortToLongContainer.bindData(videoEntity.vEntity, ShortToLongController.ParentPage.FEED);
                shortWithXView.setVisibility(View.GONE);
                reportShortLongDisplay();
            } else {
                shortToLongContainer.setVisibility(View.GONE);
                shortWithXView.setVisibility(View.GONE);
            }
        } else if (videoEntity.vEntity.mShortToLongEntity != null
                && videoEntity.vEntity.mShortToLongEntity.isShortToLong()
                && videoEntity.vEntity.mShortToLongEntity.fromFeedInterface && !hasTitleText()) {
            // When isShow is false in this branch, neither view is touched.
            if (videoEntity.vEntity.mShortToLongEntity.isShow) {
                shortToLongContainer.bindData(videoEntity.vEntity, ShortToLongController.ParentPage.FEED);
                // Setting isShortRecLong and hasRecContent sends later binds of this entity
                // through the first branch.
                videoEntity.vEntity.isShortRecLong = true;
                videoEntity.vEntity.mShortToLongEntity.hasRecContent = true;
                reportShortLongDisplay();
            }
        } else {
            // Long-video entries that reach this branch get isShow cleared, so later binds do not
            // show them.
            if (videoEntity.vEntity.mShortToLongEntity != null && videoEntity.vEntity.mShortToLongEntity.isShortToLong()) {
                videoEntity.vEntity.mShortToLongEntity.isShow = false;
            }
            shortToLongContainer.setVisibility(View.GONE);
            shortWithXView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one display log per showing. A pending login display is consumed and logged first;
     * otherwise the first display that is not the login action sets isIndexShowed, so it is logged
     * once per entity.
     */
    private void reportShortLongDisplay() {
        ShortDataEntity data = videoEntity.vEntity.mShortToLongEntity.getShortToLongData();
        if (data == null) {
            return;
        }
        String cmd = data.cmd;
        if (videoEntity.vEntity.mShortToLongEntity.isLoginShowed) {
            videoEntity.vEntity.mShortToLongEntity.isLoginShowed = false;
            KPILog.sendShortRecLongLoginLog("display", "index", videoEntity.tag,
                    "short_long_login", "");
        } else if (!videoEntity.vEntity.mShortToLongEntity.isIndexShowed) {
            // The login action command is never logged by this branch.
            if (!TextUtils.equals(cmd, "baidulazymelon://action/login")) {
                videoEntity.vEntity.mShortToLongEntity.isIndexShowed = true;
                KPILog.sendShortRecLongLog("display", "index",
                        videoEntity.vEntity.title, videoEntity.vEntity.vid, cmd, "", data.upType, "short_long", data);
            }
        }
    }

    /**
     * Registers the container's download listener; called from checkGameDownloadStart.
     */
    private void pauseShortToLong() {
        shortToLongContainer.registerDownloadListener();
    }

    /**
     * Unregisters the container's download listener; called from showGameDownloadNotice.
     */
    private void stopShortToLong() {
        shortToLongContainer.unregisterDownloadListener();
    }

    /**
     * After the base class stores the player, a card for which hasTitleText() is true hides the X
     * view and any visible long-video card that did not come from the feed interface.
     */
    @Override
    public void setVideoPlayer(SerialPlayable videoPlayer) {
        super.setVideoPlayer(videoPlayer);
        if (hasTitleText()) {
            if (shortToLongContainer.getVisibility() == View.VISIBLE
                    && videoEntity.vEntity.mShortToLongEntity != null
                    && !videoEntity.vEntity.mShortToLongEntity.fromFeedInterface) {
                shortToLongContainer.setVisibility(View.GONE);
            }
            if (shortWithXView.getVisibility() == View.VISIBLE) {
                shortWithXView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logs an author portrait display or click, with living sent as "1" or "0"; any exception
     * while logging is caught and dropped.
     */
    private void reportFeedPortrait(String action, boolean isLiving) {
        try {
            String living = "0";
            if (isLiving) {
                living = "1";
            }
            KPILog.sendFeedPortraitLog(action, "video", videoEntity.vEntity.author,
                    videoEntity.vid, videoEntity.tag, living);
        } catch (Exception e) {
        }
    }

    public void setVideoListener(VideoEntityCallback listener) {
        this.videoListener = listener;
    }

    /**
     * Fixes style 5, 14dp text and a 42 by 26.5dp box. A checked button gets a -4dp top margin and
     * regular type; an unchecked one gets -3dp and bold. It reads isChecked, so it must run after
     * setChecked.
     */
    private void applySubscribeLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
        subscribeButton.setStyle(5);
        subscribeButton.isChecked();
        subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        layoutParams.height = DisplayUtils.dip2px(mContext, 26.5f);
        layoutParams.width = DisplayUtils.dip2px(mContext, 42f);
        // Example: a subscribed item sits 1dp higher than an unsubscribed one.
        layoutParams.topMargin = DisplayUtils.dip2px(mContext, subscribeButton.isChecked() ? -4f : -3f);
        subscribeButton.setTypeface(subscribeButton.isChecked() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        subscribeButton.setLayoutParams(layoutParams);
    }

    /**
     * Loads the guide animation from assets with images from the images folder, and gives it the
     * same 42 by 26.5dp box and -3dp margin as the unchecked subscribe button, so the two line up
     * when they are swapped.
     */
    private void applyGuideLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) feedSubscribeGuidView.getLayoutParams();
        feedSubscribeGuidView.setAnimation("feed_subscribe_anim_word.json");
        layoutParams.height = DisplayUtils.dip2px(mContext, 26.5f);
        layoutParams.width = DisplayUtils.dip2px(mContext, 42f);
        layoutParams.topMargin = DisplayUtils.dip2px(mContext, -3f);
        feedSubscribeGuidView.setImageAssetsFolder("images");
        feedSubscribeGuidView.setLayoutParams(layoutParams);
    }


    private boolean isYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    private void setViewVisibility(View v, int stateVisibility) {
        v.setVisibility(stateVisibility);
    }

    /**
     * Called when this item's position is inside the reported range: if the game is downloading,
     * re-arms the notice flag and registers the container's download listener.
     */
    private void checkGameDownloadStart() {
        if (isGameDownloading()) {
            gameTipShown = false;
            pauseShortToLong();
        }
    }

    /**
     * offsetX and offsetY are used as inclusive bounds; for example 3..7 includes position 5. An
     * unbound holder uses -1, which falls outside any range that starts at 0 or above.
     */
    private boolean isPositionInRange(Offset offset) {
        int resultPosition = -1;
        if (videoEntity != null) {
            resultPosition = videoEntity.mItemPosition;
        }
        return offset.offsetX <= resultPosition && resultPosition <= offset.offsetY;
    }

    /**
     * Called when the item is outside the range: shows the background-download toast once and
     * unregisters the container's download listener.
     */
    private void showGameDownloadNotice() {
        if (isGameDownloading() && !gameTipShown) {
            gameTipShown = true;
            MToast.showToastMessage("您下载的游戏会在应用后台继续下载");
            stopShortToLong();
        }

    }

    /**
     * A download started from the short-to-long card registers a fresh HolderCallback.
     */
    @Override
    public void onDownloadStarted() {
        registerAdListener();
    }

    /**
     * Login success from the short-to-long card resumes play at the best clarity the entity
     * offers.
     */
    @Override
    public void onLoginSuccess() {
        resumeShortToLongPlay();
    }

    /**
     * Tapping the recommended video on the card opens the full player through openRecommendVideo.
     */
    @Override
    public void onShortToLongClicked(ShortDataEntity data) {
        openRecommendVideo(shortToLongContainer);
    }

    /**
     * Tapping the long card opens the full player with the collection panel.
     */
    @Override
    public void onLongCardClicked() {
        openCollectionVideo(shortToLongContainer);
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onLongCardShown() {

    }

    @Override
    public void onHalfScreenClicked() {

    }

    /**
     * Removes the earlier callback first, so this holder has at most one callback registered at a
     * time.
     */
    private void registerAdListener() {
        unregisterAdListener();

        loginCallback = new HolderCallback(this);

        ListenerRegistry.instance.get().addListener(loginCallback);
    }

    /**
     * Removes the stored callback if there is one; the field keeps its value afterwards.
     */
    private void unregisterAdListener() {

        if (loginCallback != null) {
            ListenerRegistry.instance.get().removeListener(loginCallback);
        }
    }

    /**
     * Holds the holder only weakly, so the registry's reference does not keep a recycled holder
     * alive, and events after collection are ignored.
     */
    static class HolderCallback implements ListenerRegistry.Listener {
        public Reference<IndexVideoViewHolder> holderRef;

        public HolderCallback(IndexVideoViewHolder holder) {
            this.holderRef = new WeakReference<>(holder);
        }

        /**
         * Runs for every registry event; it acts only while the holder is still reachable.
         */
        @Override
        public void onEvent(int event, Object data) {
            IndexVideoViewHolder holder = this.holderRef.get();
            if (holder == null) {
                return;
            }
            // Only event 4 with an Offset payload is handled: inside the range it checks for a
            // running download, outside it shows the notice once.
            if (event == 4) {
                if (data instanceof Offset) {
                    if (!holder.isPositionInRange((Offset) data)) {
                        holder.showGameDownloadNotice();
                    } else {
                        holder.checkGameDownloadStart();
                    }
                }
            }
        }
    }
}
