/*
 * Binds one portrait live-stream entry of the home feed and handles every tap on it. onBind copies
 * a VideoDBEntity into the title, cover, author row and like, comment, subscribe and more
 * controls. handleClick dispatches each tap by view id, either to inline playback through the
 * HomeActivity's shared HkVideoView and AutoPlayHelper, or to the live room through a scheme URL.
 * Nearly every method dereferences the videoEntity field and its vEntity without a check, so
 * onBind must have run with a real entity first. Play state is stored on vEntity (isPlaying,
 * mCurrentPlayState) and broadcast over EventBus, and the shared location2 array carries the
 * cover's window position to the player.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.IndexView;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityTextStyler;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.app.view.SmallWindowView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.session.SessionConfig;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.RecommendAuthorView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UrlUtils;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * All child views are looked up once in the constructor and all taps go to this holder; onBind
 * refills the same views, so a holder reused for a new item must be rebound to drop the previous
 * item's text and state.
 */
public class IndexAutoPlayLivePortraitViewHolder extends FeedBaseViewHolder implements View.OnClickListener, SerialSwitcher.SerialSwitchListener, KpiCallback {

    private TextView authorNameText;

    private TextView authorDescText;

    private TextView likeText;

    private TextView restartMessage;

    private LinearLayout coverControlLayout;

    private TextView commentText;

    private LinearLayout likeLayout;

    private LinearLayout commentLayout;

    private MyImageView commentImage;

    private View divideSpace;

    private ViewGroup authorInfoContainer;

    private LinearLayout redPacketLayout;

    private ImageView redPacketImage;

    private LottieAnimationView liveAnimationView;

    private LottieAnimationView moreLoadingView;

    private LinearLayout authorRightLayout;

    /**
     * Receives the bound vEntity after a start-button tap, after a restart tap and on each
     * successful play path in doPlayVideo; it may stay null, and every use checks for that.
     */
    private VideoEntityCallback playListener;

    private View coverBgView;

    private ImageView moreImage;

    private RecommendAuthorView recommendAuthorView;

    private View bottomRightLayout;

    private RelativeLayout authorInfoLayout;

    private ImageView startButton;

    private TextView continueButton;

    private SmallWindowView smallWindowHint;

    private TextView restartButton;

    private ViewGroup noWifiMask;

    private LottieAnimationView restartLoadingView;

    private LikeButton likeButton;

    private SubscribeButton subscribeButton;

    private LottieAnimationView subscribeGuideView;

    private View subscribeView;

    /**
     * Mutable statics shared by all instances; locationCheckTask polls at most this many times
     * when the cover does not move, waiting locationCheckDelay milliseconds between polls.
     */
    public static int maxLocationChecks = 10;
    public static int locationCheckDelay = 200;

    // for add author animation
    private boolean isAnimatingPanel = false;
    /**
     * Recomputed as 55dp on every animateAuthorPanel call, so the panel always animates between 0
     * and that height.
     */
    private int authorPanelHeight;
    // for cover view
    private int coverHeightDefault = DisplayUtils.dip2px(mContext, 120);
    private int coverHeightLarge = DisplayUtils.dip2px(mContext, 150);
    /**
     * Records that coverBgView got its portrait live height; bindCoverImage retries the sizing
     * while this is false.
     */
    private boolean coverSized = false;
    /**
     * Top margin from the layout XML, restored on every bind and on leaving floating mode because
     * setTitleText drops it to 1dp when a title is empty.
     */
    private int containerTopMargin;

    /**
     * Looks up the fixed views, sizes the cover background, starts the live badge animation and
     * wires listeners; mRoot is assigned before any lookup because every findViewById below goes
     * through it.
     */
    public IndexAutoPlayLivePortraitViewHolder(Context context, View view) {
        super(context, view);
        mRoot = view;

        coverImage = (ImageView) mRoot.findViewById(R.id.video_thumb);
        container = (RelativeLayout) mRoot.findViewById(R.id.bottom_blank_layout);
        // Captured before any bind can change it, so it holds the XML value.
        containerTopMargin = ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin;
        bottomRightLayout = mRoot.findViewById(R.id.bottom_right_layout);
        titleView = (VideoTitleView) mRoot.findViewById(com.sdk.R.id.title);
        divideSpace = mRoot.findViewById(R.id.divide_space);
        coverBgView = mRoot.findViewById(R.id.small_video_cover_bg);
        authorInfoLayout = (RelativeLayout) mRoot.findViewById(R.id.small_video_author_info);
        authorRightLayout = (LinearLayout) mRoot.findViewById(R.id.author_right_layout);
        authorInfoContainer = (ViewGroup) mRoot.findViewById(R.id.author_infoRe);
        startButton = (ImageView) mRoot.findViewById(R.id.start_button);
        continueButton = (TextView) mRoot.findViewById(R.id.continue_button);
        smallWindowHint = (SmallWindowView) mRoot.findViewById(R.id.small_window_hint);
        restartButton = (TextView) mRoot.findViewById(R.id.restart_button);
        restartMessage = (TextView) mRoot.findViewById(R.id.restart_message);
        noWifiMask = (ViewGroup) mRoot.findViewById(R.id.mask_no_wifi);
        restartLoadingView = (LottieAnimationView) mRoot.findViewById(R.id.loading_restart_view);
        recommendAuthorView = (RecommendAuthorView) mRoot.findViewById(R.id.recommend_author);
        redPacketLayout = (LinearLayout)mRoot.findViewById(R.id.layout_red_packet);
        redPacketImage = (ImageView)mRoot.findViewById(R.id.feed_red_packet_img);
        // The cover background takes the feed's portrait live item height, so every cover is the
        // same height whatever its image size.
        if (coverBgView != null) {
            ViewGroup.LayoutParams coverLayoutParams = coverBgView.getLayoutParams();
            coverLayoutParams.height = ViewUtils.getFeedPortraitLiveItemHeight(mContext);
            coverBgView.setLayoutParams(coverLayoutParams);
            coverSized = true;
        }
        liveAnimationView = (LottieAnimationView)mRoot.findViewById(R.id.live_anition_view);
        // Posting defers the looping Lottie setup to the view's message queue, so it runs after
        // construction has finished.
        liveAnimationView.post(new Runnable() {
            @Override
            public void run() {
                liveAnimationView.loop(true);
                liveAnimationView.setAnimation("feed_live_animation.json");
                liveAnimationView.playAnimation();
            }
        });

        // initAuthorViews must come before bindClickListeners, which registers authorHeadView,
        // authorNameText, subscribeButton, moreImage and others that stay null until
        // initAuthorViews looks them up.
        initAuthorViews();
        bindClickListeners();
        initShareViews();

        // The tag lets code that holds only the row's root view get back to this holder.
        mRoot.setTag(this);
    }

    /**
     * These stay null unless the auto-play style is on; the share views also need type five or
     * six, and the cutline needs type six.
     */
    private LinearLayout shareLayout;
    private TextView shareText;
    private View shortRecCutline;

    /**
     * Looks up the optional share controls that exist only in some auto-play layouts.
     */
    private void initShareViews() {

        if (!AutoPlayHelper.isAutoPlayStyleOn()) {
            return;
        }

        // Only in types five and six does shareLayout get a click listener, so handleClick's
        // share_layout case is reached only there.
        if (AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            shareLayout = (LinearLayout)mRoot.findViewById(R.id.share_layout);
            shareText = (TextView)mRoot.findViewById(R.id.share_tv);
            shareText.setText(com.baidu.spswitch.R.string.share);
            shareLayout.setOnClickListener(this);
        }

        if (AutoPlayHelper.isAutoPlayTypeSix()) {
            shortRecCutline = mRoot.findViewById(R.id.short_rec_long_cutline);
        }

    }

    private AuthorAnimHeadView authorHeadView;
    private LottieAnimationView subscribeLoadingView;
    private View viewLine;

    /**
     * Looks up the author row and action bar, sets their default texts and icons, and sizes the
     * subscribe button and its guide animation.
     */
    private void initAuthorViews() {
        authorHeadView = (AuthorAnimHeadView) mRoot.findViewById(R.id.author_head_view);
        authorNameText = (TextView) mRoot.findViewById(R.id.author_nick);
        authorDescText = (TextView) mRoot.findViewById(R.id.author_desc);
        subscribeLoadingView = (LottieAnimationView)mRoot.findViewById(R.id.subscribe_loading_view);

        coverControlLayout = (LinearLayout)mRoot.findViewById(R.id.cover_view_control);
        likeLayout = (LinearLayout) mRoot.findViewById(R.id.like_layout);
        likeButton = (LikeButton) mRoot.findViewById(R.id.like_btn);
        likeText = (TextView) mRoot.findViewById(R.id.like_tv);
        likeButton.setUnlikeImage(R.drawable.image_83);
        likeText.setText(R.string.feed_praise_button_text);
        commentLayout = (LinearLayout) mRoot.findViewById(R.id.comment_layout);
        commentText = (TextView) mRoot.findViewById(R.id.comment_tv);
        commentImage = (MyImageView)mRoot.findViewById(R.id.comment_iv);
        commentText.setText(R.string.feed_comment_button_text);
        moreImage = (ImageView) mRoot.findViewById(R.id.more_img);
        moreLoadingView = (LottieAnimationView)mRoot.findViewById(R.id.more_weixin_loading_view);


        subscribeButton = (SubscribeButton) mRoot.findViewById(R.id.feed_subscribe_button);
        subscribeGuideView = (LottieAnimationView) mRoot.findViewById(R.id.feed_subscribe_guid_view);
        subscribeView = mRoot.findViewById(R.id.feed_subscribe_view);
        // Both calls read layout params of subscribeButton, subscribeGuideView, authorNameText and
        // authorDescText, so they must follow the lookups above.
        updateSubscribeGuide();
        updateSubscribeLayout();

        // The cover control bar shows only when the cover switch is on and auto-play type four is
        // active; updateLiveStatus may hide it again once playback starts.
        if (AutoPlayHelper.coverSwitchOn
                && AutoPlayHelper.isAutoPlayTypeFour()) {
            coverControlLayout.setVisibility(View.VISIBLE);
        } else {
            coverControlLayout.setVisibility(View.GONE);
        }
        viewLine = mRoot.findViewById(R.id.view_line);
    }

    /**
     * A single listener serves every control, and handleClick tells them apart by view id.
     */
    private void bindClickListeners() {
        redPacketImage.setOnClickListener(this);
        startButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        coverBgView.setOnClickListener(this);
        container.setOnClickListener(this);
        titleView.setOnClickListener(this);
        authorHeadView.setOnClickListener(this);
        authorNameText.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        subscribeView.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        moreLoadingView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        // The author container is optional in the layout, so it is registered only when present.
        if (authorInfoContainer != null) {
            authorInfoContainer.setOnClickListener(this);
        }
    }

    /**
     * Copies logging context into the entity, fills every view and logs the first show of this
     * entity.
     */
    @Override
    public void onBind(Object data, int pos) {
        if (!(data instanceof FeedEntity)) {
            return;
        }

        // The cast throws ClassCastException for any FeedEntity that is not a VideoDBEntity, so
        // only VideoDBEntity items may be routed to this holder.
        videoEntity = (VideoDBEntity) data;

        // With no inner video entity nothing is bound, and the views keep what the previous item
        // left in them.
        if (videoEntity.vEntity == null) {
            return;
        }

        // Template name, position and logExt are copied onto both the wrapper and the inner
        // entity, so logs sent from either carry them; mFte on both is dereferenced without a null
        // check.
        videoEntity.vEntity.tplName = ((FeedEntity)data).tplName;

        videoEntity.mItemPosition = pos;

        videoEntity.vEntity.itemPosition = pos;

        videoEntity.vEntity.mFte.logExt = ((FeedEntity)data).mFte.logExt;

        videoEntity.mFte.logExt = ((FeedEntity)data).mFte.logExt;

        // Tags let code that reads these views find the bound entity.
        container.setTag(R.id.tag_index_click, videoEntity);
        commentText.setTag(R.id.tag_index_comment_click, videoEntity);

        titleView.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = containerTopMargin;
        setTitleText(titleView);
        bindCoverImage(videoEntity);
        updateLikeListener();

        // The logShowed flag on mFte makes this block run once per entity, so rebinding while
        // scrolling does not log the item again.
        if (videoEntity.mFte != null && !videoEntity.mFte.logShowed) {
            // The transient label is moved into mFte.source and then cleared, so it is applied
            // only once.
            FeedEntity.TransientHolder transientHolder = videoEntity.getTransient(false);
            if (transientHolder != null && transientHolder.label != null) {
                videoEntity.mFte.source = transientHolder.label;
                transientHolder.label = null;
            }

            // The logged index is 1-based: position 0 is logged as 1.
            videoEntity.mFte.index = videoEntity.mItemPosition + 1;
            if (videoEntity.vEntity != null && videoEntity.vEntity.videoStatisticsEntity != null) {
                videoEntity.mFte.formVid = videoEntity.vEntity.videoStatisticsEntity.recFromVid;
            }

            if (videoEntity.vEntity == null || !videoEntity.vEntity.logShowed) {
                videoEntity.mFte.isAutoPlayHolder = true;
                FeedTimeLog.get().bind(videoEntity.mTab, videoEntity.tag, videoEntity.mFte);
            }

            videoEntity.mFte.logShowed = true;
            videoEntity.mFte.is_followed = videoEntity.vEntity.isSubcribe;
            // The same recordStatistics call is made with 1 instead of 0 in doPlayVideo, when
            // playback starts.
            IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag, 0, videoEntity.target);
        }
        bindVideoInfo(videoEntity.vEntity);
        if (videoEntity.isAddRecommond) {
            videoEntity.isAddRecommond = false;
        }

        // The listener reads the videoEntity field when tapped, so it acts on whichever item is
        // bound then; the flag it clears makes later binds collapse the view through the check
        // below.
        recommendAuthorView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendAuthorView.collapse(true, null);
                videoEntity.isShowRecommendAuthor = false;
            }
        });
        if (!videoEntity.isShowRecommendAuthor) {
            recommendAuthorView.collapse(false, null);
        }

        // The red-packet badge shows only with a non-empty image URL; INVISIBLE rather than GONE
        // keeps its layout space, so nearby views do not shift between items.
        if(!UrlUtils.isEmpty(videoEntity.vEntity.redPacketImgUrl)){
            redPacketLayout.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(videoEntity.vEntity.redPacketImgUrl).into(redPacketImage);
        }else{
            redPacketLayout.setVisibility(View.INVISIBLE);
        }
        // Young mode hides all right-side and subscribe controls; outside it, the one-shot
        // attention flag is cleared before the guide animation plays, so the guide plays once per
        // entity.
        if (isYoungMode()) {
            bottomRightLayout.setVisibility(View.INVISIBLE);
            subscribeButton.setVisibility(View.INVISIBLE);
            subscribeView.setVisibility(View.GONE);
            if (authorRightLayout != null) {
                authorRightLayout.setVisibility(View.GONE);
            }
        } else {
            if (videoEntity != null && videoEntity.isShowAttentionAnimation) {
                videoEntity.isShowAttentionAnimation = false;
                playSubscribeGuideAnimation();
            }
        }
        // IndexConfig.type 1 collapses the author panel and every other value shows it;
        // animateAuthorPanel ignores requests that match the current visibility.
        if (IndexConfig.type == 1) {
            animateAuthorPanel(false);
        } else {
            animateAuthorPanel(true);
        }
        // Skin colors are applied last, so they override any color set while binding.
        applySkin();
    }

    /**
     * Re-applies skin colors and drawables so the row follows the current theme after every bind.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, coverImage, R.color.color_bg5);
        SkinViewUtils.setBackgroundColor(mContext, container, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, titleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, authorNameText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, authorDescText, R.color.color_tx4);
        if (likeButton != null) {
            likeButton.setLikedDrawable(R.drawable.icon_feed_like_yes_autoplay, R.drawable.image_3);
        }
        SkinViewUtils.setTextColor2(mContext, likeText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, commentText, R.color.color_tx2);
        SkinViewUtils.setImageResource2(mContext, commentImage, R.drawable.image_6);
        SkinViewUtils.setImageResource2(mContext, moreImage, R.drawable.image_5);
        if (moreLoadingView != null) {
            moreLoadingView.setAnimation("feed_more_weixin_loading_autoplay.json");
        }
        SkinViewUtils.setBackgroundColor(mContext, viewLine, R.color.color_li1);
        if (recommendAuthorView != null) {
            recommendAuthorView.applySkin();
        }
    }

    /**
     * Shows the author panel by growing its height from 0 to 55dp, or hides it by shrinking it,
     * and moves the title's bottom margin to 0dp when shown and 9dp when hidden. Requests made
     * during a running animation, or that match the current state (VISIBLE with show, GONE with
     * hide), return early; an INVISIBLE panel always proceeds. Visibility is switched before the
     * animator starts, so a hidden panel leaves the layout at once and the animator only rewrites
     * its stored height down to 0. The title margin is changed in place and takes effect on the
     * next layout pass, which each height update requests through setLayoutParams.
     */
    public void animateAuthorPanel(boolean show) {
        if (isAnimatingPanel) {
            return;
        }

        if (authorInfoLayout.getVisibility() == View.VISIBLE && show) {
            return;
        }

        if (authorInfoLayout.getVisibility() == View.GONE && !show) {
            return;
        }

        if (show) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dip2px(mContext, 0);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dip2px(mContext, 9);
        }

        authorPanelHeight = DisplayUtils.dip2px(mContext, 55);

        ValueAnimator animator = null;
        if (show) {
            animator = ValueAnimator.ofInt(0, authorPanelHeight);
            authorInfoLayout.setVisibility(View.VISIBLE);
        } else {
            animator = ValueAnimator.ofInt(authorPanelHeight, 0);
            authorInfoLayout.setVisibility(View.GONE);
        }

        if (animator == null) {
            return;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimatingPanel = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimatingPanel = false;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces boxed Integer values, hence the cast.
                int curValue = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = authorInfoLayout.getLayoutParams();
                layoutParams.height = curValue;
                authorInfoLayout.setLayoutParams(layoutParams);
            }
        });
        animator.start();
    }

    /**
     * Sizes the cover views to the portrait live item height and loads the cover image, using a
     * different loader for auto-play type four.
     */
    private void bindCoverImage(VideoDBEntity data) {
        // Sizing is retried here in case the constructor did not find coverBgView.
        if (!coverSized) {
            if (coverBgView != null) {
                ViewGroup.LayoutParams coverLayoutParams = coverBgView.getLayoutParams();
                coverLayoutParams.height = ViewUtils.getFeedPortraitLiveItemHeight(mContext);
                coverBgView.setLayoutParams(coverLayoutParams);
                coverSized = true;
            }
        }
        if (coverBgView != null) {
            // The background color is picked from the video entity, and a null entity is handled
            // by passing null.
            coverBgView.setBackgroundColor(ClarityTextStyler.getBackgroundColor(
                    mContext, data == null ? null : data.vEntity));
        }
        // The cover spans the real screen width at the fixed portrait live height, whatever the
        // image's aspect ratio.
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        layoutParams.height = ViewUtils.getFeedPortraitLiveItemHeight(mContext);
        layoutParams.width = ViewUtils.getRealScreenWidth(mContext);
        if (AutoPlayHelper.isAutoPlayTypeFour()) {
            // The image URL comes from the videoEntity field, which onBind has just set to the
            // same entity as data.
            ImageLoaderUtil.displayFeedBgImageAutoplay(mContext, videoEntity.vEntity.cover_src,
                    coverImage, videoEntity, IndexAutoPlayLivePortraitViewHolder.this, mPos, true);
        } else {
            ImageLoaderUtil.displayFeedMiniVideoBgImage(mContext, videoEntity.vEntity.cover_src,
                    coverImage, videoEntity, IndexAutoPlayLivePortraitViewHolder.this, mPos);
        }
    }

    /**
     * Swaps the subscribe button for a one-shot guide animation and puts the button back when the
     * animation ends. Old listeners are removed before cancelling, so a previous run's end or
     * cancel callback cannot fire during this restart; the new listener is added after
     * playAnimation. A cancel only rewinds progress, leaving the guide visible and the button
     * hidden.
     */
    private void playSubscribeGuideAnimation() {
        subscribeButton.setVisibility(View.GONE);
        subscribeGuideView.setVisibility(View.VISIBLE);
        subscribeGuideView.removeAllAnimatorListeners();
        subscribeGuideView.cancelAnimation();
        subscribeGuideView.setProgress(0f);
        subscribeGuideView.playAnimation();
        subscribeGuideView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                subscribeGuideView.setProgress(0f);
                subscribeGuideView.setVisibility(View.GONE);
                subscribeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                subscribeGuideView.setProgress(0f);
            }
        });
    }

    /**
     * Hides the HomeActivity guides of the given types, only while this row is attached to a
     * parent; casting mContext to Activity throws if the holder was built with any other context.
     */
    private void hideHomeGuide(String... types) {
        if (mContext != null) {
            Activity activity = (Activity) mContext;
            if (activity instanceof HomeActivity && mRoot.getParent() != null) {

                ((HomeActivity)activity).hinddenHomeGuideForType(types);
            }
        }
    }

    /**
     * Tells the feed logic that this item's page, identified by tab and tag, has rendered.
     */
    @Override
    public void onStart2() {
        IndexFeedLogic.getInstance().onPageRendered(videoEntity.mTab, videoEntity.tag);
    }

    @Override
    public void onEnd() {
        IndexFeedLogic.getInstance().releaseFlowEntity();
    }

    /**
     * Only a true value acts, pausing playback if this item is playing; false does nothing.
     */
    @Override
    public void setCoverVisible(boolean visible) {
        if (visible) {
            pauseIfPlaying();
        }
    }

    /**
     * In floating (small window) mode the title and play buttons hide and the small-window hint
     * shows; otherwise the title and container margin are restored and bindData resets the play
     * controls.
     */
    @Override
    public void onPlayStateChanged(boolean isFloating) {
        if (isFloating) {
            setViewVisibility(startButton, View.GONE);
            titleView.setVisibility(View.GONE);
            setViewVisibility(continueButton, View.GONE);
            smallWindowHint.setVisibility(View.VISIBLE);
        }else{
            titleView.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = containerTopMargin;
            setTitleText(titleView);
            smallWindowHint.setVisibility(View.GONE);
            bindData();
        }
        // With the auto-play style on, the title text is refreshed in both modes, even while the
        // title is hidden.
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            setTitleText(titleView);
        }
    }

    /**
     * Resets the play controls: with the small-window hint showing, all are hidden; with saved
     * progress for this URL, the start button hides and playback pauses; otherwise the continue
     * button hides. The no-wifi mask is cleared in every case.
     */
    @Override
    public void bindData() {
        if (smallWindowHint.getVisibility() == View.VISIBLE) {
            setViewVisibility(startButton, View.GONE);
            setViewVisibility(continueButton, View.GONE);
            noWifiMask.setVisibility(View.GONE);
            return;
        }
        if (HistoryStore.getInstance(mContext).hasCurrentProgress(videoEntity.vEntity.url)) {
            setViewVisibility(startButton, View.GONE);
            noWifiMask.setVisibility(View.GONE);
            pauseIfPlaying();
        } else {
            setViewVisibility(continueButton, View.GONE);
            noWifiMask.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the continue button, and the start button too when the small-window hint is showing.
     */
    @Override
    public void recycle() {
        if (smallWindowHint.getVisibility() == View.VISIBLE) {
            setViewVisibility(startButton, View.GONE);
            setViewVisibility(continueButton, View.GONE);
            return;
        }
        setViewVisibility(continueButton, View.GONE);
    }

    @Override
    public void bindEntity(IndexPageState pageState, boolean autoStartPlay) {
        doPlayVideo(coverImage, pageState, false, autoStartPlay);
    }

    /**
     * Sets the title, with a colored type label when the entity gives both a label color other
     * than -1 and non-empty label text. An empty title hides the view and cuts the container's top
     * margin to 1dp; onBind and onPlayStateChanged restore it. The text size is always set on the
     * titleView field, even if a different view is passed in.
     */
    @Override
    public void setTitleText(VideoTitleView textView) {
        if (textView == null || videoEntity == null || videoEntity.vEntity == null) {
            return;
        }

        int typeColor = videoEntity.vEntity.videoDisplayTypeColour;
        String typeText = videoEntity.vEntity.videoDisplayTypeText;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        if (typeColor != -1 && !TextUtils.isEmpty(typeText)) {
            textView.setTitleWithLabel(typeColor, typeText, videoEntity.vEntity.title);
        } else {
            textView.setTitle(videoEntity.vEntity.title);
        }

        if (TextUtils.isEmpty(videoEntity.vEntity.title)) {
            textView.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            lp.topMargin = DisplayUtils.dip2pix(mContext, 1);
        }
    }

    /**
     * Every click lands here. Young mode blocks the container, title and red-packet routes into
     * the live room, but cover and author-head taps still enter it.
     */
    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.start_button:
                onStartButtonClick();
                break;

            case R.id.author_infoRe:
            case R.id.bottom_blank_layout:
            case com.sdk.R.id.title:
                if (isYoungMode()) {
                    return;
                }
                // pos is set to "feed_d" before enterLive so the click log and the statistics
                // entity both carry it; videoStatisticsEntity is dereferenced without a check.
                videoEntity.mFte.pos = "feed_d";
                videoEntity.vEntity.needScrollToComment = false;
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                enterLive();
                break;

            case R.id.video_thumb:
            case R.id.small_video_cover_bg:
                enterLive();
                break;

            case R.id.author_head_view:
                if (videoEntity != null && videoEntity.vEntity != null) {
                    // Only the head-view route logs a "click" display event before entering the
                    // live room.
                    sendDisplayLog("click", videoEntity.vEntity.isLiving);
                }
                enterLive();
                break;

            case R.id.restart_button:
                onRestartClick();
                break;

            case R.id.author_nick:
            case R.id.author_desc:
                if (isYoungMode()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                }
                openUgcPage();
                break;

            case R.id.feed_subscribe_button:
            case R.id.feed_subscribe_view:
                onSubscribeClick();
                break;

            case R.id.more_img:
            case R.id.more_weixin_loading_view:
                onMoreClick();
                break;
            case R.id.comment_layout:
                onCommentClick(v);
                break;
            case R.id.feed_red_packet_img:
                if (isYoungMode()) {
                    return;
                }
                KPILog.sendRedPacketRainFeedClick();
                videoEntity.mFte.pos = "feed_d";
                videoEntity.vEntity.needScrollToComment = false;
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                enterLive();
                break;

            case R.id.share_layout:
                onShareClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * A tap on start plays with fromClick true; that flag lets doPlayVideo reset the serial
     * auto-play count and, in type 0, the player's views.
     */
    private void onStartButtonClick() {
        playVideo(coverImage, null, true);
        if (playListener != null) {
            playListener.onEntityChanged(videoEntity.vEntity);
        }
        AutoPlaySettings.resetClickCountOnWifi();
    }

    private void playVideo(View view, IndexPageState state, boolean fromClick) {
        doPlayVideo(view, state, fromClick, false);
    }

    /**
     * Starts inline playback in the HomeActivity's shared HkVideoView. It returns early if
     * hasTitleText() is true, shows the restart UI and posts state 7 when offline, and does
     * nothing outside an attached HomeActivity or within 1000 ms of a fragment change. Otherwise
     * it may replace the player view, hands the item to AutoPlayHelper, starts the playing
     * animation and records logs and statistics.
     */
    private void doPlayVideo(View view, IndexPageState state, boolean fromClick, boolean autoStartPlay) {
        if (hasTitleText()) {
            return;
        }

        // Progress resets to 0 only when this entity is not already marked playing, so calling
        // again for the current item keeps its progress.
        if (videoEntity != null && videoEntity.vEntity != null && !videoEntity.vEntity.isPlaying) {
            FeedInteractionTracker.getInstance().setProgress(0);
        }

        if(!NetworkMonitor.getInstance().isNetWorkConnected(mContext)){//停止播放事件，网络断了
            restartButton.setVisibility(View.VISIBLE);
            restartMessage.setVisibility(View.VISIBLE);
            noWifiMask.setVisibility(View.VISIBLE);
            setViewVisibility(startButton, View.GONE);
            setViewVisibility(continueButton, View.GONE);
            restartLoadingView.cancelAnimation();
            restartLoadingView.setVisibility(View.GONE);
            postPlayState(7);
            return;
        }
        // The subscribe button's window x and bottom edge y (top y plus its height) are stored for
        // FeedInteractionTracker.
        int first[] = new int[2];
        subscribeButton.getLocationInWindow(first);
        FeedInteractionTracker.getInstance().setSubscribeLocation(first[0], first[1]+subscribeButton.getHeight());
        setTitleText(titleView);
        if (mContext != null && videoEntity != null && videoEntity.vEntity != null) {
            Activity context = (Activity) mContext;
            if (context instanceof HomeActivity && mRoot.getParent() != null) {
                // A tap or auto-start right after switching fragments is ignored: a change at time
                // t followed by a call at t+400 ms returns here.
                if ((System.currentTimeMillis() - ((HomeActivity)mContext).getChangeFragmentTime()) < 1000L) {
                    return;
                }

                if (HkVideoPlayer.isBackPlayMode()) {
                    SmallWindowManager.removeSmallWindowOnUi();
                }
                HomeActivity activity = (HomeActivity)context;
                HkVideoView videoView = activity.getHkVideoView();
                // When the activity releases a fullscreen ad player, a new HkVideoView is created
                // for this entity instead of reusing the old one.
                if (videoView != null) {
                    if (activity.releaseFullscreenAdVideoView()) {
                        videoView = activity.createHkVideoView(videoEntity.vEntity);
                    }
                }

                if (videoView == null) {
                    videoView = activity.createHkVideoView(videoEntity.vEntity);
                }
                // location2 receives the window position of the given view, normally the cover,
                // and AutoPlayHelper.playVideo gets the same array.
                view.getLocationInWindow(location2);

                // VideoPlaybackState is updated only when a page state was passed and is loaded;
                // taps pass null and skip this.
                boolean doSetVideo = state != null && state.loaded ? true : false;
                if (doSetVideo) {
                    if (state != null) {
                        VideoPlaybackState.getInstance().setVideoAndPage(videoEntity.vEntity, state.pageTag);
                    }
                }

                hideHomeGuide("mv", "feed_collect");
                // Moving the player to a different vid hides the attention guide, and for taps
                // also resets the serial auto-play count.
                if (videoView.getVideoEntity() != null) {
                    if (!TextUtils.equals(videoView.getVideoEntity().vid, videoEntity.vid)) {
                        hideHomeGuide("feed_attention");
                        if (fromClick) {
                            AutoPlaySettings.resetSerialAutoPlayCount();
                        }
                    }
                }

                refreshTitleView();
                // Both flags are read before AutoPlayHelper.playVideo, so they describe the player
                // as it was before this request; the vid comparison ignores case.
                boolean isRecycled = videoView.isRecycled();
                boolean isContainPlay = false;
                VideoEntity ve = videoView.getVideoEntity();
                if (ve != null) {
                    if (ve.vid.equalsIgnoreCase(videoEntity.vEntity.vid)) {
                        isContainPlay = true;
                    }
                }
                // updateToken's result goes on as hasToken, together with SessionConfig's canShow
                // flag.
                boolean hasToken = SessionConfig.getInstance().updateToken(videoEntity.vEntity.vid);
                updateLiveStatus();
                AutoPlayHelper.playVideo(mRoot.getParent().hashCode(), videoEntity.vEntity, location2,
                        coverImage.getDrawable(), IndexAutoPlayLivePortraitViewHolder.this, hasToken,
                        SessionConfig.getInstance().canShow(), videoView, autoStartPlay);
                // A tap in auto-play type 0 resets the player's views when there is no token, the
                // player held another video, or the player was recycled.
                if (!hasToken || !isContainPlay || isRecycled) {
                    if (fromClick && AutoPlayHelper.getAutoPlayType() == 0) {
                        videoView.resetViews();
                    }
                }

                startPlayingAnimation();

                videoEntity.vEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();
                VideoPlayFlowLogger.startCustomFlow(videoEntity.vid); //当开始播放视频是， 初始化记录对象
                if(playListener != null){
                    playListener.onEntityChanged(videoEntity.vEntity);
                }
                if (clickListener != null) {
                    clickListener.onItemClick(this);
                }
                // pos switches to "feed_v" before recordStatistics, and that same value is then
                // copied into the statistics entity.
                videoEntity.mFte.pos = "feed_v";
                videoEntity.vEntity.videoStatisticsEntity.isAutoStartPlay = autoStartPlay;
                ReadLog.get().sendReadLog(videoEntity.vEntity);
                IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag, 1, videoEntity.target);
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                videoEntity.vEntity.videoStatisticsEntity.type = "feed";
                HistoryStore.getInstance(mContext).clearCurrentEntry();
                activity.hideNextTips();
            }
        }
    }

    /**
     * Gives the single cover-control slot in the index view's UI helper to this holder: it hides
     * its own control, shows the one the slot held before if that belongs to another holder, then
     * stores its own. mContext must be a HomeActivity whose index fragment exists.
     */
    private void updateLiveStatus() {
        if (AutoPlayHelper.coverSwitchOn) {
            IndexView indexView = ((HomeActivity)mContext).getIndexFragment().getIndexView();
            if (indexView != null) {
                if (indexView.getUiHelper() != null) {

                    setViewVisibility(coverControlLayout, View.GONE);
                    if (indexView.getUiHelper().coverControlView != null
                            && indexView.getUiHelper().coverControlView != coverControlLayout) {

                        indexView.getUiHelper().coverControlView.setVisibility(View.VISIBLE);
                    }

                    indexView.getUiHelper().coverControlView = coverControlLayout;
                }
            }
        }
    }

    /**
     * Shows a loading spinner and checks the network again after 600 ms: still offline restores
     * the restart button and shows a toast; online replays and hides the mask. playListener is
     * told right away, not after the delay.
     */
    private void onRestartClick() {
        restartLoadingView.setVisibility(View.VISIBLE);
        restartLoadingView.playAnimation();
        restartButton.setVisibility(View.GONE);
        restartLoadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!NetworkMonitor.getInstance().isNetWorkConnected(mContext)){//停止播放事件，网络断了
                    restartButton.setVisibility(View.VISIBLE);
                    restartLoadingView.cancelAnimation();
                    restartLoadingView.setVisibility(View.GONE);
                    MToast.showToastMessage(mContext.getResources().getString(R.string.wifi_diff));
                }else{
                    playVideo(coverImage, null, false);
                    noWifiMask.setVisibility(View.GONE);
                }
            }
        }, 600);

        if (playListener != null) {
            playListener.onEntityChanged(videoEntity.vEntity);
        }
    }

    /**
     * Logs the click and opens the live room through its scheme URL; a fast double tap is dropped
     * before any logging.
     */
    private void enterLive() {

        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }

        if (videoEntity.mFte != null) {
            KPILog.sendClickLog(videoEntity.mFte);
        }
        IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag, 0, videoEntity.target);

        try {
            // The source is "" without mFte, "auto" for recommended items, and mFte.source
            // otherwise.
            String source = videoEntity.mFte == null ? "" : (videoEntity.mFte.isRecommend ? "auto" : (videoEntity.mFte.source));
            String url = LiveSchemeHelper.buildBaseLiveUrl(videoEntity.vEntity.liveScheme, videoEntity.mTab, videoEntity.tag, source);
            new SchemeBuilder(url).handle(mContext);
            String liveType = (videoEntity.mFte.mixLiveType == 3) ? "yylive" : "";
            KPILog.sendFeedLiveItemClickLog(videoEntity.mTab, videoEntity.tag, liveType, videoEntity.vid, videoEntity.mFte.logExt);
        } catch (Exception e) {
        }
        markJumpToLiveRoom();
    }

    /**
     * Marks the bound item with jumpToLivingRoom when the shared player holds the same vid; the
     * local videoEntity is the player's entity, and this.videoEntity is the bound one.
     */
    private void markJumpToLiveRoom() {
        HomeActivity activity = (HomeActivity) mContext;
        HkVideoView videoView = activity.getHkVideoView();
        if (videoView == null) {
            return;
        }
        VideoEntity videoEntity = videoView.getVideoEntity();
        if (videoEntity == null) {
            return;
        }
        if (TextUtils.isEmpty(videoEntity.vid)) {
            return;
        }
        if (videoEntity.vid.equals(this.videoEntity.vEntity.vid)) {
            this.videoEntity.vEntity.jumpToLivingRoom = true;
        }
    }

    private void openUgcPage() {
        UgcActivity.startUgcActivity(mContext, videoEntity.vEntity.appid, "index");
    }

    /**
     * Toggles the follow state of the item's author. Outside types five and six the button is
     * replaced by a loading animation; inside them the button stays and the animation still plays.
     * subscribed holds the target state: with isSubcribe false it is true, which also sets
     * autoPlay on the request. On success the captured entity takes the new state; on failure it
     * keeps the old one, and resetSubscribeView redraws the button from it.
     */
    private void onSubscribeClick() {

        if (!AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            subscribeButton.setVisibility(View.INVISIBLE);
            subscribeView.setVisibility(View.INVISIBLE);
            subscribeLoadingView.setVisibility(View.VISIBLE);
        }
        subscribeLoadingView.playAnimation();

        final boolean subscribed = !videoEntity.vEntity.isSubcribe;
        final VideoEntity subscribeEntity = videoEntity.vEntity;
        AppVideoEntity appVideo = new AppVideoEntity();
        appVideo.autoPlay = subscribed;
        appVideo.looping = false;
        appVideo.appId = videoEntity.vEntity.appid;
        appVideo.vid = videoEntity.vEntity.vid;
        appVideo.muted = true;

        SubscribeModel.subscribe(mContext, appVideo, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST,
                new SubscribeModel.SubscribeCallback2() {
                    @Override
                    public void onSuccess() {
                        subscribeEntity.isSubcribe = subscribed;
                        resetSubscribeView();
                        FollowClickStats.getInstance().sendFollowClickMv(videoEntity, videoEntity.vEntity);
                    }

                    @Override
                    public void onFailed(String error) {
                        resetSubscribeView();
                    }
                });
    }

    /**
     * setChecked must come before updateSubscribeLayout, which reads isChecked to choose the top
     * margin and typeface.
     */
    private void resetSubscribeView() {
        subscribeLoadingView.cancelAnimation();
        subscribeLoadingView.setVisibility(View.GONE);
        subscribeButton.setChecked(videoEntity.vEntity.isSubcribe);
        updateSubscribeLayout();
        subscribeButton.setVisibility(View.VISIBLE);
        subscribeView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the share panel with no extra mode, anchored on the container.
     */
    private void onShareClick(View v) {
        ShareManager.show(mContext, container, videoEntity.vEntity.shareInfo, videoEntity.vEntity,
                "feed", "", ShareMorePopupView.MODE_NONE, "more_zone",null, null);
    }

    /**
     * Flags the entity to scroll to comments, logs a comment click with seven extras and opens the
     * live room; "pos" is the 1-based index set in onBind.
     */
    private void onCommentClick(View v) {

        videoEntity.vEntity.needScrollToComment = true;
        List<AbstractMap.SimpleEntry<String, String>> extras = new ArrayList<AbstractMap.SimpleEntry<String, String>>(7);
        extras.add(new AbstractMap.SimpleEntry<String, String>("videotype", "video"));
        extras.add(new AbstractMap.SimpleEntry<String, String>("vid", videoEntity.vid));
        extras.add(new AbstractMap.SimpleEntry<String, String>("name", UrlUtils.encodeUrl(videoEntity.vEntity.url)));
        extras.add(new AbstractMap.SimpleEntry<String, String>("loc", "inc_zone"));
        extras.add(new AbstractMap.SimpleEntry<String, String>("videotype", "video"));
        extras.add(new AbstractMap.SimpleEntry<String, String>("pos", String.valueOf(videoEntity.mFte.index)));
        extras.add(new AbstractMap.SimpleEntry<String, String>("refresh_timestamp_ms", videoEntity.vEntity.refreshTimeStampMs));
        KPILog.sendRealClickLog("comment_click", "comment_icon_click", videoEntity.mTab, videoEntity.tag, extras);

        enterLive();
    }

    /**
     * Records the more button's window position, hides the mv and feed_collect guides, opens the
     * mini-share panel and logs the tap.
     */
    private void onMoreClick() {
        int second[] = new int[2];
        moreImage.getLocationInWindow(second);
        FeedInteractionTracker.getInstance().setMoreLocation(second[0], second[1]);
        hideHomeGuide("mv", "feed_collect");
        ShareManager.show(mContext, container, videoEntity.vEntity.shareInfo, videoEntity.vEntity,
                "feed", "", ShareMorePopupView.MODE_MINI_SHARE, "more_zone",null, null);

        KPILog.sendShareVideoClickLog("feed_more", videoEntity.mTab, videoEntity.tag, videoEntity.vid, mContext.getString(R.string.more), "", null,
                videoEntity.vEntity.videoType, videoEntity.vEntity.refreshTimeStampMs,false);
    }

    /**
     * Only state 2 is changed to 5; any other state is left as it is.
     */
    private void pauseIfPlaying() {
        if (videoEntity != null && videoEntity.vEntity != null && 2 == videoEntity.vEntity.mCurrentPlayState) {
            postPlayState(5);
        }
    }

    /**
     * Stores the state on the entity and broadcasts it over EventBus with event type 10028, the
     * item position and the entity; without an entity nothing happens.
     */
    private void postPlayState(int state) {
        if (videoEntity != null && videoEntity.vEntity != null) {
            videoEntity.vEntity.mCurrentPlayState = state;
            EventBus.getDefault().post(new TabParamBuilder().setType(10028).setObj(videoEntity.mItemPosition).setObj1(videoEntity.vEntity));
        }
    }

    /**
     * Installs like and unlike handlers that update the entity and text at once, independent of
     * the LikeManager result, and send the KPI like log only on success.
     */
    private void updateLikeListener() {
        likeButton.setOnLikeListener(new LikeListener() {

            @Override
            public void onLiked(LikeButton likeButton) {
                LikeEntity entity = new LikeEntity();
                entity.setUrl(videoEntity.vEntity.url);
                entity.setTitle(videoEntity.vEntity.title);
                entity.setAuthor(videoEntity.vEntity.author);
                entity.setCoversrc(videoEntity.vEntity.cover_src);
                entity.setReadnum(videoEntity.vEntity.read_num);
                entity.setDuration(videoEntity.vEntity.duration);
                entity.setVid(videoEntity.vEntity.vid);
                entity.setBs(videoEntity.vEntity.bs);
                entity.setPlayCntText(videoEntity.vEntity.playcntText);
                LikeManager.getInstance(mContext).like(mContext, entity, videoEntity.vEntity, new LikeManager.LikeCallback() {

                    @Override
                    public void onSuccess() {

                        KPILog.sendLikeLog(videoEntity.vEntity.videoStatisticsEntity.tab,
                                videoEntity.vEntity.contentTag, videoEntity.vEntity.vid,
                                videoEntity.vEntity.url, "video", "inc_zone",
                                videoEntity.vEntity.itemPosition, videoEntity.vEntity.refreshTimeStampMs);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                // Example: likeNum 9 becomes 10 and the text shows the formatted 10.
                videoEntity.vEntity.isLike = true;
                videoEntity.vEntity.likeNum += 1;
                likeText.setText(CoverImageLoader.formatCount(videoEntity.vEntity.likeNum));
                PreferenceUtils2.putBoolean("feed_praise", true);
                KPILog.sendClickLog("like", UrlUtils.encodeUrl(videoEntity.vEntity.url), videoEntity.mTab, videoEntity.tag);
                IndexFeedLogic.getInstance().syncVideoLikeState(videoEntity);
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                videoEntity.vEntity.isLike = false;
                // The count is clamped at 0: from 0 it drops to -1, is reset to 0, and the text
                // falls back to the praise label below.
                videoEntity.vEntity.likeNum--;
                if (videoEntity.vEntity.likeNum < 0) {
                    videoEntity.vEntity.likeNum = 0;
                }
                LikeManager.getInstance(mContext).unlike(mContext, videoEntity.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        KPILog.sendCancekLikeLog(videoEntity.vEntity.videoStatisticsEntity.tab,
                                videoEntity.vEntity.contentTag, videoEntity.vEntity.vid, videoEntity.vEntity.url, "video", "inc_zone",
                                videoEntity.vEntity.itemPosition, videoEntity.vEntity.refreshTimeStampMs);
                    }

                    @Override
                    public void onFailure() {

                    }
                });

                if (videoEntity.vEntity.likeNum <= 0) {
                    likeText.setText(R.string.feed_praise_button_text);
                } else {
                    likeText.setText(CoverImageLoader.formatCount(videoEntity.vEntity.likeNum));
                }
                KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(videoEntity.vEntity.url), videoEntity.mTab, videoEntity.tag);
                IndexFeedLogic.getInstance().syncVideoLikeState(videoEntity);
            }
        });
    }

    /**
     * Fills the author row, like, comment and subscribe state from the entity, then refreshes the
     * more-button animation and the subscribe layout. isShowVinTro 1 or -1 shows the description,
     * with a placeholder string when it is empty.
     */
    private void bindVideoInfo(VideoEntity data) {
        final VideoEntity v = data;
        final boolean isLiving = v.isLiving;
        authorHeadView.setAuthorWithVTag(v.author_icon, v.vTag, isLiving);
        sendDisplayLog("display", isLiving);

        authorNameText.setText(data.author);
        if (authorDescText != null) {
            if (v.isShowVinTro == 1 || v.isShowVinTro == -1) {
                authorDescText.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(data.authorDesc)) {
                    authorDescText.setText(R.string.author_info_empty);
                } else {
                    authorDescText.setText(data.authorDesc);
                }
            } else {
                authorDescText.setVisibility(View.GONE);
            }
        }
        likeButton.setPraiseSource("haokan_feed");
        // The praise id prefix is the vid followed by "praise", so the button's state is keyed per
        // video.
        likeButton.setPrefixForPraiseId(data.vid + "praise");
        likeButton.setPraiseEnable(true);
        likeButton.setLiked(data.isLike);
        // A count of 0 or less shows the praise label instead of a number; comments fall back to
        // their label below 1.
        if (data.likeNum <= 0) {
            likeText.setText(R.string.feed_praise_button_text);
        } else {
            likeText.setText(CoverImageLoader.formatCount(data.likeNum));
        }
        if(data.commentCnt < 1 ){
            commentText.setText(R.string.land_comment_button_text);
        }else{
            commentText.setText(CoverImageLoader.formatCount(data.commentCnt));
        }
        if (data.isSubcribe) {
            subscribeButton.setChecked(true);
        } else {
            subscribeButton.setChecked(false);
        }
        resumeMoreAnimation();
        // These run after the description visibility is set, because updateAuthorLayout lays out
        // the name and button differently depending on it.
        updateSubscribeGuide();
        updateSubscribeLayout();
    }

    /**
     * Runs once per entity, guarded by isPlaying: it swaps the more icon for the loading
     * animation, marks the entity playing and posts the live event.
     */
    private void startPlayingAnimation() {
        if (videoEntity.vEntity.isPlaying) {
            return;
        }
        moreImage.setVisibility(View.GONE);
        moreLoadingView.setVisibility(View.VISIBLE);
        moreLoadingView.setProgress(0);
        moreLoadingView.playAnimation();
        videoEntity.vEntity.isPlaying = true;
        postLiveEvent();
    }

    /**
     * A rebound holder keeps its running animation only if the entity is playing and the animation
     * view is visible; otherwise the static more icon returns.
     */
    private void resumeMoreAnimation() {
        if (videoEntity.vEntity.isPlaying && moreLoadingView.getVisibility() == View.VISIBLE) {
            moreLoadingView.resumeAnimation();
        } else {
            resetMoreAnimation();
        }
    }

    public void resetMoreAnimation() {
        moreLoadingView.cancelAnimation();
        moreLoadingView.setVisibility(View.GONE);
        moreImage.setVisibility(View.VISIBLE);
    }

    /**
     * Posts event type 15060 carrying this item's vid.
     */
    private void postLiveEvent() {
        FeedVideoInfo videoInfo = new FeedVideoInfo();
        videoInfo.setVid(videoEntity.vEntity.vid);
        EventBus.getDefault().post(new TabParamBuilder().setObj(videoInfo).setType(15060));
    }

    @Override
    public void setVideoPlayer(SerialPlayable player) {
        super.setVideoPlayer(player);
    }

    /**
     * Exceptions are swallowed, so a logging failure, including a null field, cannot break binding
     * or clicks; the living flag is sent as "1" or "0".
     */
    private void sendDisplayLog(String action, boolean isLiving) {
        try {
            String livingFlag = (isLiving ? "1" : "0");

            KPILog.sendFeedPortraitLog(action, "live",
                    videoEntity.vEntity.author, videoEntity.vid, videoEntity.tag, livingFlag);
        } catch (Exception e) {
            // ignored
        }
    }

    public void setPlayListener(VideoEntityCallback playListener) {
        this.playListener = playListener;
    }

    /**
     * Types five and six use style 0 and leave the button's size alone. Other types use style 5,
     * 14dip text and a 42x26.5dp button, with a -4dp top margin when checked or -3dp when not, and
     * a regular typeface when checked or bold when not. updateAuthorLayout then sets the button
     * margin again.
     */
    private void updateSubscribeLayout() {
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
        if (AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            subscribeButton.setStyle(0);
        } else {
            subscribeButton.setStyle(5);
            subscribeButton.isChecked();
            subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            buttonLayoutParams.height = DisplayUtils.dip2px(mContext, 26.5f);
            buttonLayoutParams.width = DisplayUtils.dip2px(mContext, 42f);
            buttonLayoutParams.topMargin = DisplayUtils.dip2px(mContext, subscribeButton.isChecked() ? -4f : -3f);
            subscribeButton.setTypeface(subscribeButton.isChecked() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
            subscribeButton.setLayoutParams(buttonLayoutParams);
        }
        updateAuthorLayout();
    }

    /**
     * With a description showing, the name wraps its content 1dp below the top, and the button
     * gets the -4dp/-3dp margin (0 in types five and six). Without one, the button margin is 0,
     * and a name no taller than the button is stretched to the button's height to line them up: a
     * WRAP_CONTENT name (-2) next to a 26.5dp button takes the button's height.
     */
    private void updateAuthorLayout() {

        RelativeLayout.LayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) authorNameText.getLayoutParams();
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
        if (authorDescText.getVisibility() == View.VISIBLE) {
            nameLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            nameLayoutParams.topMargin = DisplayUtils.dip2pix(mContext, 1);
            buttonLayoutParams.topMargin = !AutoPlayHelper.isAutoPlayTypeFiveOrSix() ? DisplayUtils.dip2px(mContext, subscribeButton.isChecked() ? -4f : -3f) : 0;
        } else {
            buttonLayoutParams.topMargin = 0;
            if (nameLayoutParams.height <= buttonLayoutParams.height) {
                nameLayoutParams.topMargin = DisplayUtils.dip2pix(mContext, 0);
                nameLayoutParams.height = buttonLayoutParams.height;
            }
        }

        authorNameText.setLayoutParams(nameLayoutParams);

        subscribeButton.setLayoutParams(buttonLayoutParams);
    }

    /**
     * The guide gets the same 42x26.5dp size and -3dp margin as an unchecked style-5 button so it
     * sits exactly over it, with its Lottie images read from the "images" asset folder.
     */
    private void updateSubscribeGuide() {
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) subscribeGuideView.getLayoutParams();
        subscribeGuideView.setAnimation("feed_subscribe_anim_word.json");
        buttonLayoutParams.height = DisplayUtils.dip2px(mContext, 26.5f);
        buttonLayoutParams.width = DisplayUtils.dip2px(mContext, 42f);
        buttonLayoutParams.topMargin = DisplayUtils.dip2px(mContext, -3f);
        subscribeGuideView.setImageAssetsFolder("images");
        subscribeGuideView.setLayoutParams(buttonLayoutParams);
    }

    private boolean isYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    private void setViewVisibility(View v, int visibility) {
        v.setVisibility(visibility);
    }

    /**
     * Refreshes location2 from the cover and returns the field itself, so callers share the array
     * that playback also writes into.
     */
    @Override
    public int[] getRootLocation() {
        if (coverImage != null) {
            coverImage.getLocationInWindow(location2);
        }
        return location2;
    }

    /**
     * Counts polls in which the cover did not move; a move sets it to maxLocationChecks.
     */
    private int locationCheckCount = 0;
    /**
     * Polls the cover's window y every locationCheckDelay ms, writes changes into location2[1] and
     * reposts itself. From a count of 0 with no movement it polls ten times, about two seconds at
     * the defaults. After a move the count is set to the maximum, so the first unmoved poll that
     * follows stops it.
     */
    private Runnable locationCheckTask = new Runnable() {
        private final int[] location = new int[2];
        @Override
        public void run() {
            coverImage.getLocationInWindow(location);
            if (location[1] != location2[1]) {
                location2[1] = location[1];
                coverImage.postDelayed(locationCheckTask, locationCheckDelay);
                locationCheckCount = maxLocationChecks;
            } else {
                locationCheckCount++;
                if (locationCheckCount < maxLocationChecks) {
                    coverImage.postDelayed(locationCheckTask, locationCheckDelay);
                }
            }
        }
    };

    /**
     * Always true for this holder.
     */
    @Override
    public boolean isAdSupported() {
        return true;
    }
}
