/*
 * Shows one live-stream item in the autoplay home feed and routes each tap on it to the live room,
 * the author page, the share sheet or the subscribe request. The constructor finds the views and
 * wires them to this holder. onBind then copies one VideoDBEntity into those views and keeps it in
 * videoEntity, which every click, playback and logging path reads afterwards. startPlayback hands
 * the inner VideoEntity to the single HkVideoView owned by HomeActivity through
 * AutoPlayHelper.playVideo. Shared state lives in that entity's flags and in EventBus posts, so
 * onBind must run before any click or play call.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.IndexView;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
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
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.app.view.PlayCountAndTimeView;
import com.baidu.haokan.app.view.SmallWindowView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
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
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.RecommendAuthorView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.OnLikeListener;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.UrlUtils;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every view wired in initClickListener and initShareView uses this holder as its click listener.
 * Dispatch by view id happens in handleClick, so a new clickable view needs both a registration
 * and a case there.
 */
public class IndexAutoPlayLiveHorizontalViewHolder extends FeedBaseViewHolder implements View.OnClickListener, SerialSwitcher.SerialSwitchListener, KpiCallback {
    /**
     * Both limits are static and public, so changing them affects every instance. With the
     * defaults, tickRunnable reposts itself every 10 ms for 200 runs, which is about 2 seconds.
     */
    public static int tickInterval = 10;
    public static int maxTickCount = 200;
    public ImageView moreImg;
    public LinearLayout mCoverViewControl;
    public SubscribeButton subscribeButton;
    public TextView commentTv;
    public LinearLayout mLikeLayout;
    public LikeButton mLikeView;
    public TextView tvAuthorDesc;
    public TextView tvAuthorNick;
    public TextView mTvLikeNum;
    public LinearLayout mCommentLayout;
    public LottieAnimationView moreWeixinLoadingView;
    public VideoEntityCallback itemActionListener;
    public LottieAnimationView mSubscribeLoadingView;
    public AuthorAnimHeadView mAuthorHeadView;
    public View mRlSubscribeGuide;
    public LottieAnimationView mSubscribeGuideView;
    public MyImageView commentIv;
    public LinearLayout shareLayout;
    public MyImageView shareImg;
    public TextView shareTv;
    public View shortRecCutline;
    public LottieAnimationView mAnimationView;
    /**
     * Set to 55 dp in pixels on each animateInteractiveArea call. That value is the animation's
     * end height when showing and its start height when hiding.
     */
    public int interactiveHeight;
    public View viewLine;
    /**
     * These initializers run after the superclass constructor returns, so they read mContext as
     * that constructor left it.
     */
    public int collapsedHeightPx = DisplayUtils.dip2px(mContext, 120.0f);
    public int expandedHeightPx = DisplayUtils.dip2px(mContext, 150.0f);
    /**
     * True while an interactive-area height animation is running. animateInteractiveArea ignores
     * every request while it is set, so two animations never fight over the same layout height.
     */
    public boolean interactionLocked = false;
    public int tickCount = 0;
    /**
     * Counts up through the view's message queue and reposts itself until tickCount reaches
     * maxTickCount. At that point it resets the count to 0 and stops, so a later post starts a
     * fresh cycle.
     */
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (IndexAutoPlayLiveHorizontalViewHolder.this.tickCount >= maxTickCount) {
                IndexAutoPlayLiveHorizontalViewHolder.this.tickCount = 0;
                return;
            }
            IndexAutoPlayLiveHorizontalViewHolder.this.tickCount++;
            IndexAutoPlayLiveHorizontalViewHolder.this.mAnimationView.postDelayed(this, tickInterval);
        }
    };
    public View rightLayout;
    public PlayCountAndTimeView mPlayCountAndTimeView;
    public View interactiveArea;
    public ImageView startView;
    public TextView continueButton;
    public SmallWindowView smallWindowView;
    public TextView restartButton;
    public TextView restartMessage;
    public ViewGroup maskNoWifi;
    public LottieAnimationView mLoadingRestartView;
    public RecommendAuthorView rvRecommendAuthor;
    public LinearLayout redPacketLayout;
    public ImageView redPacketImg;
    /**
     * The container's top margin as the layout defines it. onPlayStateChanged restores this value
     * after setTitleText has shrunk the margin for an empty title.
     */
    private int containerTopMargin;

    /**
     * Re-applies skin colours and drawables. onBind calls it last on every bind, so a recycled
     * holder takes the current skin. Null checks cover views that may be absent from the layout.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, this.coverImage, R.color.color_bg5);
        SkinViewUtils.setBackgroundColor(mContext, this.container, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, this.titleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, this.tvAuthorNick, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, this.tvAuthorDesc, R.color.color_tx4);
        if (this.mLikeView != null) {
            this.mLikeView.setLikedDrawable(R.drawable.icon_feed_like_yes_autoplay, R.drawable.image_3);
        }
        SkinViewUtils.setTextColor2(mContext, this.mTvLikeNum, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, this.commentTv, R.color.color_tx2);
        SkinViewUtils.setImageResource2(mContext, this.commentIv, R.drawable.image_6);
        SkinViewUtils.setImageResource2(mContext, this.moreImg, R.drawable.image_5);
        if (this.moreWeixinLoadingView != null) {
            this.moreWeixinLoadingView.setAnimation("feed_more_weixin_loading_autoplay.json");
        }
        SkinViewUtils.setBackgroundColor(mContext, this.viewLine, R.color.color_li1);
        if (this.rvRecommendAuthor != null) {
            this.rvRecommendAuthor.applySkin();
        }
    }

    /**
     * The init calls must follow the findViewById block. initClickListener dereferences views
     * found by initAuthorViews, and would throw if the order were swapped.
     */
    public IndexAutoPlayLiveHorizontalViewHolder(Context context, View view) {
        super(context, view);
        this.mRoot = view;
        this.coverImage = (ImageView) this.mRoot.findViewById(R.id.video_thumb);
        this.container = (RelativeLayout) this.mRoot.findViewById(R.id.bottom_blank_layout);
        // The cast assumes the container's layout params carry margins. The value is read before
        // any bind changes it.
        this.containerTopMargin = ((ViewGroup.MarginLayoutParams) this.container.getLayoutParams()).topMargin;
        this.rightLayout = this.mRoot.findViewById(R.id.bottom_right_layout);
        this.titleView = (VideoTitleView) this.mRoot.findViewById(com.sdk.R.id.title);
        this.mPlayCountAndTimeView = (PlayCountAndTimeView) this.mRoot.findViewById(R.id.video_info_parent);
        this.interactiveArea = this.mRoot.findViewById(R.id.interactive_erea);
        this.startView = (ImageView) this.mRoot.findViewById(R.id.start_button);
        this.continueButton = (TextView) this.mRoot.findViewById(R.id.continue_button);
        this.smallWindowView = (SmallWindowView) this.mRoot.findViewById(R.id.small_window_hint);
        this.restartButton = (TextView) this.mRoot.findViewById(R.id.restart_button);
        this.restartMessage = (TextView) this.mRoot.findViewById(R.id.restart_message);
        this.maskNoWifi = (ViewGroup) this.mRoot.findViewById(R.id.mask_no_wifi);
        this.mLoadingRestartView = (LottieAnimationView) this.mRoot.findViewById(R.id.loading_restart_view);
        this.rvRecommendAuthor = (RecommendAuthorView) this.mRoot.findViewById(R.id.recommend_author);
        this.redPacketLayout = (LinearLayout) this.mRoot.findViewById(R.id.layout_red_packet);
        this.redPacketImg = (ImageView) this.mRoot.findViewById(R.id.feed_red_packet_img);
        // The cover takes the shared feed item height. The small-window hint copies that same
        // height so it covers the thumbnail exactly when playback moves to the floating window.
        ViewGroup.LayoutParams params = this.coverImage.getLayoutParams();
        params.height = ViewUtils.getFeedItemHeight();
        this.coverImage.setLayoutParams(params);
        ViewGroup.LayoutParams smallWindowParams = this.smallWindowView.getLayoutParams();
        smallWindowParams.height = params.height;
        this.smallWindowView.setLayoutParams(smallWindowParams);
        initAuthorViews();
        initClickListener();
        initShareView();
        // Lets code that holds only the root view get this holder back.
        this.mRoot.setTag(this);
    }

    /**
     * The share views exist only in autoplay style with type five or six. Otherwise shareLayout
     * and shareImg stay null, which is why startPlayingAnim and stopLoadingAnim check
     * isAutoPlayTypeFiveOrSix before touching shareImg.
     */
    private void initShareView() {
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            if (AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
                this.shareLayout = (LinearLayout) this.mRoot.findViewById(R.id.share_layout);
                this.shareImg = (MyImageView) this.mRoot.findViewById(R.id.share_img);
                this.shareTv = (TextView) this.mRoot.findViewById(R.id.share_tv);
                this.shareTv.setText(com.baidu.spswitch.R.string.share);
                this.shareLayout.setOnClickListener(this);
            }
            if (AutoPlayHelper.isAutoPlayTypeSix()) {
                this.shortRecCutline = this.mRoot.findViewById(R.id.short_rec_long_cutline);
            }
        }
    }

    /**
     * setupSubscribeGuide and updateSubscribeStyle read the guide view, the subscribe button and
     * both author text views. They are therefore called only after all those lookups.
     */
    private void initAuthorViews() {
        this.mAuthorHeadView = (AuthorAnimHeadView) this.mRoot.findViewById(R.id.author_head_view);
        this.tvAuthorNick = (TextView) this.mRoot.findViewById(R.id.author_nick);
        this.tvAuthorDesc = (TextView) this.mRoot.findViewById(R.id.author_desc);
        this.mSubscribeLoadingView = (LottieAnimationView) this.mRoot.findViewById(R.id.subscribe_loading_view);
        this.mCoverViewControl = (LinearLayout) this.mRoot.findViewById(R.id.cover_view_control);
        this.mLikeLayout = (LinearLayout) this.mRoot.findViewById(R.id.like_layout);
        this.mLikeView = (LikeButton) this.mRoot.findViewById(R.id.like_btn);
        this.mTvLikeNum = (TextView) this.mRoot.findViewById(R.id.like_tv);
        this.mLikeView.setUnlikeImage(R.drawable.image_3);
        this.mTvLikeNum.setText(R.string.feed_praise_button_text);
        this.mCommentLayout = (LinearLayout) this.mRoot.findViewById(R.id.comment_layout);
        this.commentTv = (TextView) this.mRoot.findViewById(R.id.comment_tv);
        this.commentIv = (MyImageView) this.mRoot.findViewById(R.id.comment_iv);
        this.commentTv.setText(R.string.feed_comment_button_text);
        this.moreImg = (ImageView) this.mRoot.findViewById(R.id.more_img);
        this.moreWeixinLoadingView = (LottieAnimationView) this.mRoot.findViewById(R.id.more_weixin_loading_view);
        this.subscribeButton = (SubscribeButton) this.mRoot.findViewById(R.id.feed_subscribe_button);
        this.mSubscribeGuideView = (LottieAnimationView) this.mRoot.findViewById(R.id.feed_subscribe_guid_view);
        this.mRlSubscribeGuide = this.mRoot.findViewById(R.id.feed_subscribe_view);
        setupSubscribeGuide();
        updateSubscribeStyle();
        // The per-item cover control row appears only when the global cover switch is on.
        // hidePreviousCoverControl later hides it for the item that starts playing.
        if (AutoPlayHelper.coverSwitchOn) {
            this.mCoverViewControl.setVisibility(View.VISIBLE);
        } else {
            this.mCoverViewControl.setVisibility(View.GONE);
        }
        this.mAnimationView = (LottieAnimationView) this.mRoot.findViewById(R.id.live_anition_view);
        // The size change is posted so it runs from the view's queue after construction. The left
        // padding is one pixel less than the other sides, and the width is 41 dp minus 1 dp. For
        // example, if dip2px(10) gives 30, the padding becomes 29, 30, 30, 30.
        this.mAnimationView.post(new Runnable() {
            @Override
            public void run() {
                int padding = DisplayUtils.dip2px(IndexAutoPlayLiveHorizontalViewHolder.this.mContext, 10.0f);
                IndexAutoPlayLiveHorizontalViewHolder.this.mAnimationView.setPadding(padding - 1, padding, padding, padding);
                ViewGroup.LayoutParams params = IndexAutoPlayLiveHorizontalViewHolder.this.mAnimationView.getLayoutParams();
                params.width = DisplayUtils.dip2px(IndexAutoPlayLiveHorizontalViewHolder.this.mContext, 41.0f) - DisplayUtils.dip2px(IndexAutoPlayLiveHorizontalViewHolder.this.mContext, 1.0f);
                params.height = DisplayUtils.dip2px(IndexAutoPlayLiveHorizontalViewHolder.this.mContext, 41.0f);
                IndexAutoPlayLiveHorizontalViewHolder.this.mAnimationView.setLayoutParams(params);
            }
        });
        this.viewLine = this.mRoot.findViewById(R.id.view_line);
    }

    /**
     * The like button is absent here because its taps arrive through the OnLikeListener set in
     * bindLikeListener. The share layout is wired separately in initShareView.
     */
    private void initClickListener() {
        this.redPacketImg.setOnClickListener(this);
        this.startView.setOnClickListener(this);
        this.coverImage.setOnClickListener(this);
        this.container.setOnClickListener(this);
        this.titleView.setOnClickListener(this);
        this.mAuthorHeadView.setOnClickListener(this);
        this.tvAuthorNick.setOnClickListener(this);
        this.subscribeButton.setOnClickListener(this);
        this.mRlSubscribeGuide.setOnClickListener(this);
        this.restartButton.setOnClickListener(this);
        this.moreImg.setOnClickListener(this);
        this.moreWeixinLoadingView.setOnClickListener(this);
        this.mCommentLayout.setOnClickListener(this);
    }

    /**
     * Runs on every bind, including rebinding a recycled holder to another item. Each view state
     * that can differ between items must therefore be set on every branch, not only on the
     * branches that change it.
     */
    @Override
    public void onBind(Object object, int position) {
        // Anything other than a FeedEntity is ignored, and the views keep their previous content.
        if (!(object instanceof FeedEntity)) {
            return;
        }
        FeedEntity feedEntity = (FeedEntity) object;
        // The cast assumes every FeedEntity bound to this holder is a VideoDBEntity. A null inner
        // VideoEntity ends the bind before any view is touched.
        this.videoEntity = (VideoDBEntity) feedEntity;
        if (this.videoEntity.vEntity == null) {
            return;
        }
        // Copies the template name and the adapter position onto the inner entity, because the
        // logging and playback code receive only that inner object.
        this.videoEntity.vEntity.tplName = feedEntity.tplName;
        this.videoEntity.mItemPosition = position;
        this.videoEntity.vEntity.itemPosition = position;
        if (AutoPlayHelper.coverSwitchOn) {
            ImageLoaderUtil.displayFeedBgImageAutoplay(mContext, this.videoEntity.vEntity.cover_src, this.coverImage, this.videoEntity, this, this.mPos, true);
        } else {
            ImageLoaderUtil.displayFeedBgImage(mContext, this.videoEntity.vEntity.cover_src, this.coverImage, this.videoEntity, this, this.mPos);
        }
        // These tags let outside handlers recover the bound entity from the container or the
        // comment label.
        this.container.setTag(R.id.tag_index_click, this.videoEntity);
        this.commentTv.setTag(R.id.tag_index_comment_click, this.videoEntity);
        setTitleText(this.titleView);
        bindPlayCount();
        bindLikeListener();
        // On the first bind of an entity that is not yet playing, this starts the loading
        // animation and marks it playing. Later binds of the same entity skip it.
        startPlayingAnim();
        // The first-display bookkeeping runs once per feed-time entry, gated by mFte.logShowed.
        if (this.videoEntity.mFte != null && !this.videoEntity.mFte.logShowed) {
            // A pending label becomes the log source and is then cleared, so it applies to one
            // display only.
            FeedEntity.TransientHolder transientHolder = this.videoEntity.getTransient(false);
            if (!(transientHolder == null || transientHolder.label == null)) {
                String source = transientHolder.label;
                this.videoEntity.mFte.source = source;
                transientHolder.label = null;
            }
            // The logged index is one-based: position 0 is logged as index 1. onCommentClick
            // reuses this value as its pos field.
            this.videoEntity.mFte.index = this.videoEntity.mItemPosition + 1;
            if (!(this.videoEntity.vEntity == null || this.videoEntity.vEntity.videoStatisticsEntity == null)) {
                this.videoEntity.mFte.formVid = this.videoEntity.vEntity.videoStatisticsEntity.recFromVid;
            }
            if (this.videoEntity.vEntity == null || !this.videoEntity.vEntity.logShowed) {
                this.videoEntity.mFte.isAutoPlayHolder = true;
                FeedTimeLog.get().bind(this.videoEntity.mTab, this.videoEntity.tag, this.videoEntity.mFte);
            }
            this.videoEntity.mFte.logShowed = true;
            this.videoEntity.mFte.is_followed = this.videoEntity.vEntity.isSubcribe;
            // Records with 0 here, while startPlayback records the same entry with 1.
            IndexItemCache.getInstance().recordStatistics(this.videoEntity.mFte, this.videoEntity.mTab, this.videoEntity.tag, 0, this.videoEntity.target);
        }
        bindAuthorInfo(this.videoEntity.vEntity);
        if (this.videoEntity.isAddRecommond) {
            this.videoEntity.isAddRecommond = false;
        }
        // A recycled holder may last have shown another item's small-window state. This restores
        // the layout that matches this entity's flag.
        onPlayStateChanged(this.videoEntity.vEntity.isPlayInSmallWindow);
        // The listener is set on every bind so it closes over this holder's current entity.
        // Clearing isShowRecommendAuthor keeps the panel collapsed when the item is bound again.
        this.rvRecommendAuthor.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.isShowRecommendAuthor = false;
                IndexAutoPlayLiveHorizontalViewHolder.this.rvRecommendAuthor.collapse(false, null);
            }
        });
        if (!this.videoEntity.isShowRecommendAuthor) {
            this.rvRecommendAuthor.collapse(false, null);
        }
        // INVISIBLE rather than GONE keeps the red-packet slot's space, so the layout around it
        // does not shift between items.
        if (!UrlUtils.isEmpty(this.videoEntity.vEntity.redPacketImgUrl)) {
            this.redPacketLayout.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(this.videoEntity.vEntity.redPacketImgUrl).into(this.redPacketImg);
        } else {
            this.redPacketLayout.setVisibility(View.INVISIBLE);
        }
        // Young mode hides the interaction controls and skips the attention guide. Outside young
        // mode, isShowAttentionAnimation is consumed so the guide plays only once for this entity.
        if (isYoungMode()) {
            this.rightLayout.setVisibility(View.INVISIBLE);
            this.subscribeButton.setVisibility(View.INVISIBLE);
            this.mRlSubscribeGuide.setVisibility(View.GONE);
        } else if (this.videoEntity != null && this.videoEntity.isShowAttentionAnimation) {
            this.videoEntity.isShowAttentionAnimation = false;
            startSubscribeGuideAnim();
        }
        // IndexConfig.type 1 collapses the interactive row, and any other value shows it.
        // animateInteractiveArea ignores a request that matches the current visibility.
        if (IndexConfig.type == 1) {
            animateInteractiveArea(false);
        } else {
            animateInteractiveArea(true);
        }
        // Skin is applied last so it overrides colours that earlier steps may have set.
        applySkin();
    }

    /**
     * Animates the interactive row's height between 0 and 55 dp and sets its visibility at once.
     * On a 3x screen the show animation runs from 0 to about 165 px. The title's bottom margin
     * becomes 0 when the row shows and 9 dp when it hides.
     */
    public void animateInteractiveArea(boolean show) {
        ValueAnimator animator;
        // Proceeds only when unlocked and the request changes something. Showing an already
        // visible row does nothing, and so does hiding an already gone row.
        if (!this.interactionLocked && (this.interactiveArea.getVisibility() != View.VISIBLE || !show)) {
            if (this.interactiveArea.getVisibility() != View.GONE || show) {
                if (show) {
                    ((RelativeLayout.LayoutParams) this.titleView.getLayoutParams()).bottomMargin = DisplayUtils.dip2px(mContext, 0.0f);
                } else {
                    ((RelativeLayout.LayoutParams) this.titleView.getLayoutParams()).bottomMargin = DisplayUtils.dip2px(mContext, 9.0f);
                }
                this.interactiveHeight = DisplayUtils.dip2px(mContext, 55.0f);
                if (show) {
                    animator = ValueAnimator.ofInt(0, this.interactiveHeight);
                    this.interactiveArea.setVisibility(View.VISIBLE);
                } else {
                    animator = ValueAnimator.ofInt(this.interactiveHeight, 0);
                    this.interactiveArea.setVisibility(View.GONE);
                }
                if (animator != null) {
                    // The lock is held from the animation's start to its end, so onBind calls in
                    // that window are dropped.
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            IndexAutoPlayLiveHorizontalViewHolder.this.interactionLocked = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            IndexAutoPlayLiveHorizontalViewHolder.this.interactionLocked = false;
                        }
                    });
                    // Each frame writes the animated value into the row's layout height.
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int height = ((Integer) animation.getAnimatedValue()).intValue();
                            ViewGroup.LayoutParams params = IndexAutoPlayLiveHorizontalViewHolder.this.interactiveArea.getLayoutParams();
                            params.height = height;
                            IndexAutoPlayLiveHorizontalViewHolder.this.interactiveArea.setLayoutParams(params);
                        }
                    });
                    animator.start();
                }
            }
        }
    }

    /**
     * Restarts the subscribe guide from progress 0 in place of the subscribe button. Old listeners
     * are removed first so repeated binds never stack callbacks. On end, the listener swaps the
     * button back in.
     */
    private void startSubscribeGuideAnim() {
        this.subscribeButton.setVisibility(View.GONE);
        this.mSubscribeGuideView.setVisibility(View.VISIBLE);
        this.mSubscribeGuideView.removeAllAnimatorListeners();
        this.mSubscribeGuideView.cancelAnimation();
        this.mSubscribeGuideView.setProgress(0.0f);
        this.mSubscribeGuideView.playAnimation();
        this.mSubscribeGuideView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IndexAutoPlayLiveHorizontalViewHolder.this.subscribeButton.setVisibility(View.VISIBLE);
                IndexAutoPlayLiveHorizontalViewHolder.this.mSubscribeGuideView.setVisibility(View.GONE);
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
     * Runs only when the context is a HomeActivity and the root is attached to a parent. Otherwise
     * the guides are left as they are.
     */
    private void hideHomeGuide(String... guidTypes) {
        Activity activity;
        if (this.mContext != null && (activity = (Activity) this.mContext) != null && (activity instanceof HomeActivity) && this.mRoot.getParent() != null) {
            ((HomeActivity) activity).hinddenHomeGuideForType(guidTypes);
        }
    }

    /**
     * Reports that this item's tab and tag page has rendered. videoEntity must already be bound.
     */
    @Override
    public void onStart2() {
        IndexFeedLogic.getInstance().onPageRendered(this.videoEntity.mTab, this.videoEntity.tag);
    }

    @Override
    public void onEnd() {
        IndexFeedLogic.getInstance().releaseFlowEntity();
    }

    /**
     * Only a request to show the cover has an effect: it moves a playing state to stopped through
     * onPlayStopped.
     */
    @Override
    public void setCoverVisible(boolean visible) {
        if (!visible) {
            return;
        }
        onPlayStopped();
    }

    /**
     * In the small window, the start button, title and continue button are hidden and the hint is
     * shown. Inline, the title and the container's original top margin are restored, and the title
     * is rebound before bindData recomputes the overlay buttons.
     */
    @Override
    public void onPlayStateChanged(boolean isPlayInSmallWindow) {
        if (isPlayInSmallWindow) {
            setViewVisibility(this.startView, 8);
            this.titleView.setVisibility(View.GONE);
            setViewVisibility(this.continueButton, 8);
            this.smallWindowView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) this.container.getLayoutParams()).topMargin = this.containerTopMargin;
            setTitleText(this.titleView);
            this.smallWindowView.setVisibility(View.GONE);
            bindData();
        }
        // In autoplay style the title text is refreshed in both branches, including the
        // small-window one where the title stays hidden.
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            setTitleText(this.titleView);
        }
    }

    /**
     * Chooses the overlay from three cases. With the small-window hint showing, the start and
     * continue buttons are hidden. With saved progress for the URL, the start button is hidden and
     * a playing state becomes stopped. Otherwise the continue button is hidden. The no-wifi mask
     * is hidden in all three.
     */
    @Override
    public void bindData() {
        if (this.smallWindowView.getVisibility() == View.VISIBLE) {
            setViewVisibility(this.startView, 8);
            setViewVisibility(this.continueButton, 8);
            this.maskNoWifi.setVisibility(View.GONE);
        } else if (HistoryStore.getInstance(mContext).hasCurrentProgress(this.videoEntity.vEntity.url)) {
            setViewVisibility(this.startView, 8);
            this.maskNoWifi.setVisibility(View.GONE);
            onPlayStopped();
        } else {
            setViewVisibility(this.continueButton, 8);
            this.maskNoWifi.setVisibility(View.GONE);
        }
    }

    /**
     * While the small-window hint shows, both overlay buttons are hidden. Otherwise only the
     * continue button is.
     */
    @Override
    public void recycle() {
        if (this.smallWindowView.getVisibility() == View.VISIBLE) {
            setViewVisibility(this.startView, 8);
            setViewVisibility(this.continueButton, 8);
            return;
        }
        setViewVisibility(this.continueButton, 8);
    }

    /**
     * The automatic start path: isManually is false, so a serial autoplay count is not reset and
     * player views are not reset.
     */
    @Override
    public void bindEntity(IndexPageState state, boolean isAutoStartPlay) {
        startPlayback(this.coverImage, state, false, isAutoStartPlay);
    }

    /**
     * Shows the title at 15 sp, with a coloured label unless the colour is -1 or the label text is
     * empty. This method never makes the title visible again; onPlayStateChanged does that before
     * calling it.
     */
    @Override
    public void setTitleText(VideoTitleView titleView) {
        if (titleView != null && this.videoEntity != null && this.videoEntity.vEntity != null) {
            int videoDisplayTypeColor = this.videoEntity.vEntity.videoDisplayTypeColour;
            String videoDisplayTypeText = this.videoEntity.vEntity.videoDisplayTypeText;
            this.titleView.setTextSize(2, 15.0f);
            if (videoDisplayTypeColor == -1 || TextUtils.isEmpty(videoDisplayTypeText)) {
                titleView.setTitle(this.videoEntity.vEntity.title);
            } else {
                titleView.setTitleWithLabel(videoDisplayTypeColor, videoDisplayTypeText, this.videoEntity.vEntity.title);
            }
            // An empty title hides the view and collapses the container's top margin to 1 px so no
            // blank gap remains.
            if (TextUtils.isEmpty(this.videoEntity.vEntity.title)) {
                titleView.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) this.container.getLayoutParams()).topMargin = DisplayUtils.dip2pix(mContext, 1);
            }
        }
    }

    /**
     * Routes each registered view by id. Most routes end in enterLive, which opens the live room.
     */
    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            // In young mode, tapping the author name shows a toast instead of opening the author
            // page.
            case R.id.author_desc:
            case R.id.author_nick:
                if (isYoungMode()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                } else {
                    openUgcAuthor();
                    return;
                }
            // Logs the portrait tap with the live flag, then opens the live room. This path has no
            // young-mode check.
            case R.id.author_head_view:
                if (!(this.videoEntity == null || this.videoEntity.vEntity == null)) {
                    sendPortraitLog("click", this.videoEntity.vEntity.isLiving);
                }
                enterLive();
                return;
            // The blank area, the red packet and the title share one route: it is ignored in young
            // mode, marks pos "feed_d" on both log objects, clears any comment scroll, and then
            // opens the live room.
            case R.id.bottom_blank_layout:
                if (isYoungMode()) {
                    return;
                }
                this.videoEntity.mFte.pos = "feed_d";
                this.videoEntity.vEntity.needScrollToComment = false;
                this.videoEntity.vEntity.videoStatisticsEntity.pos = this.videoEntity.mFte.pos;
                enterLive();
                return;
            case R.id.comment_layout:
                onCommentClick(v);
                return;
            case R.id.feed_red_packet_img:
                if (isYoungMode()) {
                    return;
                }
                KPILog.sendRedPacketRainFeedClick();
                this.videoEntity.mFte.pos = "feed_d";
                this.videoEntity.vEntity.needScrollToComment = false;
                this.videoEntity.vEntity.videoStatisticsEntity.pos = this.videoEntity.mFte.pos;
                enterLive();
                return;
            case R.id.feed_subscribe_button:
            case R.id.feed_subscribe_view:
                onSubscribeClick();
                return;
            case R.id.more_img:
            case R.id.more_weixin_loading_view:
                onMoreClick();
                return;
            case R.id.restart_button:
                onRestartClick();
                return;
            case R.id.share_layout:
                showShareMenu(v);
                return;
            case R.id.start_button:
                onStartClick();
                return;
            case com.sdk.R.id.title:
                if (isYoungMode()) {
                    return;
                }
                this.videoEntity.mFte.pos = "feed_d";
                this.videoEntity.vEntity.needScrollToComment = false;
                this.videoEntity.vEntity.videoStatisticsEntity.pos = this.videoEntity.mFte.pos;
                enterLive();
                return;
            // The thumbnail opens the live room directly, without the young-mode check or the pos
            // update.
            case R.id.video_thumb:
                enterLive();
                return;
            default:
                return;
        }
    }

    /**
     * A manual start: the listener learns which entity is now active, and the wifi click counter
     * is reset.
     */
    private void onStartClick() {
        startPlay(this.coverImage, null, true);
        if (this.itemActionListener != null) {
            this.itemActionListener.onEntityChanged(this.videoEntity.vEntity);
        }
        AutoPlaySettings.resetClickCountOnWifi();
    }

    private void startPlay(View coverImage, IndexPageState state, boolean isManually) {
        startPlayback(coverImage, state, isManually, false);
    }

    /**
     * Starts inline playback of this item in the activity's shared player, then records the start
     * for logging. Without a network it shows the restart overlay instead. The whole body runs
     * only when hasTitleText() returns false.
     */
    private void startPlayback(View coverImage, IndexPageState state, boolean isManually, boolean isAutoStartPlay) {
        Activity activity;
        if (!hasTitleText()) {
            // Progress tracking restarts at 0 only for an entity that is not already playing.
            if (!(this.videoEntity == null || this.videoEntity.vEntity == null || this.videoEntity.vEntity.isPlaying)) {
                FeedInteractionTracker.getInstance().setProgress(0.0f);
            }
            // Offline, the no-wifi mask and restart controls are shown, the spinner is stopped,
            // the state is set to 7 and no player is touched.
            if (!NetworkMonitor.getInstance().isNetWorkConnected(this.mContext)) {
                this.restartButton.setVisibility(View.VISIBLE);
                this.restartMessage.setVisibility(View.VISIBLE);
                this.maskNoWifi.setVisibility(View.VISIBLE);
                setViewVisibility(this.startView, 8);
                setViewVisibility(this.continueButton, 8);
                this.mLoadingRestartView.cancelAnimation();
                this.mLoadingRestartView.setVisibility(View.GONE);
                setPlayState(7);
                return;
            }
            // Records the bottom-left of the subscribe button in window coordinates for the
            // interaction tracker.
            int[] target = new int[2];
            this.subscribeButton.getLocationInWindow(target);
            FeedInteractionTracker.getInstance().setSubscribeLocation(target[0], target[1] + this.subscribeButton.getHeight());
            setTitleText(this.titleView);
            // Continues only if the context is a HomeActivity, an entity is bound and the root is
            // attached.
            if (this.mContext != null && this.videoEntity != null && this.videoEntity.vEntity != null && (activity = (Activity) this.mContext) != null && (activity instanceof HomeActivity) && this.mRoot.getParent() != null) {
                HomeActivity mainActivity = (HomeActivity) activity;
                // Starts are ignored within 1000 ms of a fragment change. For example, a call 400
                // ms after switching tabs does nothing.
                if (System.currentTimeMillis() - ((HomeActivity) this.mContext).getChangeFragmentTime() >= 1000) {
                    if (HkVideoPlayer.isBackPlayMode()) {
                        SmallWindowManager.removeSmallWindowOnUi();
                    }
                    // Reuses the activity's video view. A new one is created when none exists, or
                    // when releasing a fullscreen ad player returns true.
                    HkVideoView videoView = mainActivity.getHkVideoView();
                    if (videoView != null && mainActivity.releaseFullscreenAdVideoView()) {
                        videoView = mainActivity.createHkVideoView(this.videoEntity.vEntity);
                    }
                    if (videoView == null) {
                        videoView = mainActivity.createHkVideoView(this.videoEntity.vEntity);
                    }
                    // Fills the inherited location2 array with the cover's window position so the
                    // player can be placed over the cover.
                    coverImage.getLocationInWindow(location2);
                    // The page tag is stored only when a state is given and its loaded flag is
                    // set.
                    if ((state != null ? state.loaded : false) && state != null) {
                        VideoPlaybackState.getInstance().setVideoAndPage(this.videoEntity.vEntity, state.pageTag);
                    }
                    hideHomeGuide("mv", "feed_collect");
                    // Switching from a different video hides the attention guide. For a manual
                    // start it also resets the serial autoplay count. A player with no entity
                    // skips this step.
                    if (!(videoView.getVideoEntity() == null || TextUtils.equals(videoView.getVideoEntity().vid, this.videoEntity.vid))) {
                        hideHomeGuide("feed_attention");
                        if (isManually) {
                            AutoPlaySettings.resetSerialAutoPlayCount();
                        }
                    }
                    refreshTitleView();
                    // Read before playVideo so they describe the player as it was before this
                    // call.
                    boolean videoViewRecycle = videoView.isRecycled();
                    VideoEntity videoOfHkVideoView = videoView.getVideoEntity();
                    boolean sameVideo = videoOfHkVideoView != null && videoOfHkVideoView.vid.equalsIgnoreCase(this.videoEntity.vEntity.vid);
                    boolean needRequestPlayUrl = SessionConfig.getInstance().updateToken(this.videoEntity.vEntity.vid);
                    hidePreviousCoverControl();
                    AutoPlayHelper.playVideo(this.mRoot.getParent().hashCode(), this.videoEntity.vEntity, location2, this.coverImage.getDrawable(), this, needRequestPlayUrl, SessionConfig.getInstance().canShow(), videoView, isAutoStartPlay);
                    // Player views are reset only for manual starts under autoplay type 0, and
                    // only when no new URL is needed, the video differs or the view was recycled.
                    // For example, a manual tap on the same non-recycled video that needs a new
                    // URL gives (false || false || false), so there is no reset.
                    if (isManually && ((!needRequestPlayUrl || !sameVideo || videoViewRecycle) && AutoPlayHelper.getAutoPlayType() == 0)) {
                        videoView.resetViews();
                    }
                    startPlayingAnim();
                    this.videoEntity.vEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();
                    VideoPlayFlowLogger.startCustomFlow(this.videoEntity.vid);
                    if (this.itemActionListener != null) {
                        this.itemActionListener.onEntityChanged(this.videoEntity.vEntity);
                    }
                    if (clickListener != null) {
                        clickListener.onItemClick(this);
                    }
                    // From here the start is logged as a feed play: pos "feed_v", a read log,
                    // statistics with 1, and the statistics type "feed". The current history entry
                    // is then cleared.
                    this.videoEntity.mFte.pos = "feed_v";
                    this.videoEntity.vEntity.videoStatisticsEntity.isAutoStartPlay = isAutoStartPlay;
                    ReadLog.get().sendReadLog(this.videoEntity.vEntity);
                    IndexItemCache.getInstance().recordStatistics(this.videoEntity.mFte, this.videoEntity.mTab, this.videoEntity.tag, 1, this.videoEntity.target);
                    this.videoEntity.vEntity.videoStatisticsEntity.pos = this.videoEntity.mFte.pos;
                    this.videoEntity.vEntity.videoStatisticsEntity.type = "feed";
                    HistoryStore.getInstance(this.mContext).clearCurrentEntry();
                    mainActivity.hideNextTips();
                }
            }
        }
    }

    /**
     * Keeps at most one cover control hidden: the one for the item now playing. The row this
     * holder hid last time is shown again before this holder's row is stored as current. The cast
     * assumes the context is a HomeActivity.
     */
    private void hidePreviousCoverControl() {
        IndexView indexView;
        if (AutoPlayHelper.coverSwitchOn && (indexView = ((HomeActivity) mContext).getIndexFragment().getIndexView()) != null && indexView.getUiHelper() != null) {
            setViewVisibility(this.mCoverViewControl, 8);
            if (!(indexView.getUiHelper().coverControlView == null || indexView.getUiHelper().coverControlView == this.mCoverViewControl)) {
                indexView.getUiHelper().coverControlView.setVisibility(View.VISIBLE);
            }
            indexView.getUiHelper().coverControlView = this.mCoverViewControl;
        }
    }

    /**
     * Shows the spinner for 600 ms before checking the network. If connected, it hides the mask
     * and starts a manual play; otherwise it shows the restart button again. The listener is
     * notified at once, before the delayed check.
     */
    private void onRestartClick() {
        this.mLoadingRestartView.setVisibility(View.VISIBLE);
        this.mLoadingRestartView.playAnimation();
        this.restartButton.setVisibility(View.GONE);
        this.mLoadingRestartView.postDelayed(new Runnable() {
            @Override
            public void run() {
                IndexAutoPlayLiveHorizontalViewHolder.this.mLoadingRestartView.cancelAnimation();
                IndexAutoPlayLiveHorizontalViewHolder.this.mLoadingRestartView.setVisibility(View.GONE);
                if (NetworkMonitor.getInstance().isNetWorkConnected(IndexAutoPlayLiveHorizontalViewHolder.this.mContext)) {
                    IndexAutoPlayLiveHorizontalViewHolder.this.maskNoWifi.setVisibility(View.GONE);
                    IndexAutoPlayLiveHorizontalViewHolder.this.startPlay(IndexAutoPlayLiveHorizontalViewHolder.this.coverImage, null, true);
                } else {
                    IndexAutoPlayLiveHorizontalViewHolder.this.restartButton.setVisibility(View.VISIBLE);
                }
            }
        }, 600L);
        if (this.itemActionListener != null) {
            this.itemActionListener.onEntityChanged(this.videoEntity.vEntity);
        }
    }

    /**
     * Opens the live room through its scheme URL. Fast double taps are ignored. The source is ""
     * when there is no feed-time entry, "auto" for recommended items, and otherwise the entry's
     * source.
     */
    private void enterLive() {
        if (!ImageUtils2.isFastDoubleClick()) {
            if (this.videoEntity.mFte != null) {
                KPILog.sendClickLog(this.videoEntity.mFte);
            }
            IndexItemCache.getInstance().recordStatistics(this.videoEntity.mFte, this.videoEntity.mTab, this.videoEntity.tag, 0, this.videoEntity.target);
            // Any exception while building or logging is swallowed, so checkLiveJump still runs.
            // With a null mFte the scheme is already handled before the item click log throws.
            try {
                String source = this.videoEntity.mFte == null ? "" : this.videoEntity.mFte.isRecommend ? "auto" : this.videoEntity.mFte.source;
                String url = LiveSchemeHelper.buildBaseLiveUrl(this.videoEntity.vEntity.liveScheme, this.videoEntity.mTab, this.videoEntity.tag, source);
                new SchemeBuilder(url).handle(mContext);
                String liveType = "";
                // A mixLiveType of 3 tags the click log with "yylive"; any other value leaves the
                // tag empty.
                if (this.videoEntity.mFte.mixLiveType == 3) {
                    liveType = "yylive";
                }
                KPILog.sendFeedLiveItemClickLog(this.videoEntity.mTab, this.videoEntity.tag, liveType, this.videoEntity.vid, this.videoEntity.mFte.logExt);
            } catch (Exception e) {
            }
            checkLiveJump();
        }
    }

    /**
     * Flags jumpToLivingRoom only when the shared player currently holds this same non-empty vid.
     */
    private void checkLiveJump() {
        HkVideoView hkVideoView;
        VideoEntity entity;
        if ((hkVideoView = ((HomeActivity) this.mContext).getHkVideoView()) != null && (entity = hkVideoView.getVideoEntity()) != null && !TextUtils.isEmpty(entity.vid) && entity.vid.equals(this.videoEntity.vEntity.vid)) {
            this.videoEntity.vEntity.jumpToLivingRoom = true;
        }
    }

    private void openUgcAuthor() {
        UgcActivity.startUgcActivity(mContext, this.videoEntity.vEntity.appid, "index");
    }

    /**
     * Toggles the subscription. The target state and the entity are captured as finals, so the
     * callback updates the entity that was tapped. Outside types five and six, the button is
     * swapped for the spinner while the request runs.
     */
    private void onSubscribeClick() {
        if (!AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            this.subscribeButton.setVisibility(View.INVISIBLE);
            this.mRlSubscribeGuide.setVisibility(View.INVISIBLE);
            this.mSubscribeLoadingView.setVisibility(View.VISIBLE);
        }
        this.mSubscribeLoadingView.playAnimation();
        final boolean isNeedSubscribed = !this.videoEntity.vEntity.isSubcribe;
        final VideoEntity subscribeEntity = this.videoEntity.vEntity;
        AppVideoEntity entity = new AppVideoEntity();
        entity.autoPlay = isNeedSubscribed;
        entity.looping = false;
        entity.appId = this.videoEntity.vEntity.appid;
        entity.vid = this.videoEntity.vEntity.vid;
        entity.muted = true;
        // On success the flag is written, the change is posted, and the controls are reset. A new
        // subscription also opens recommended authors. On failure the controls are reset from the
        // unchanged flag and a toast is shown.
        SubscribeModel.subscribe(mContext, entity, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST, new SubscribeModel.SubscribeCallback2() {
            @Override
            public void onSuccess() {
                subscribeEntity.isSubcribe = isNeedSubscribed;
                EventBus.getDefault().post(new TabParamBuilder().setType(15101).setObj(subscribeEntity));
                IndexAutoPlayLiveHorizontalViewHolder.this.resetSubscribeState();
                if (isNeedSubscribed) {
                    IndexAutoPlayLiveHorizontalViewHolder.this.bindRecommendAuthor();
                }
            }

            @Override
            public void onFailed(String msg) {
                IndexAutoPlayLiveHorizontalViewHolder.this.resetSubscribeState();
                MToast.showToastMessage(IndexAutoPlayLiveHorizontalViewHolder.this.mContext.getString(R.string.subscribe_operate_failed));
            }
        });
    }

    /**
     * Stops the spinner and restores the button from the entity's flag. updateSubscribeStyle runs
     * after setChecked because margin and typeface depend on the checked state.
     */
    private void resetSubscribeState() {
        this.mSubscribeLoadingView.cancelAnimation();
        this.mSubscribeLoadingView.setVisibility(View.GONE);
        this.subscribeButton.setChecked(this.videoEntity.vEntity.isSubcribe);
        updateSubscribeStyle();
        this.subscribeButton.setVisibility(View.VISIBLE);
        this.mRlSubscribeGuide.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the share sheet with MODE_NONE, while onMoreClick uses MODE_MINI_SHARE.
     */
    private void showShareMenu(View btn) {
        ShareManager.show(mContext, this.container, this.videoEntity.vEntity.shareInfo, this.videoEntity.vEntity, "feed", "", ShareMorePopupView.MODE_NONE, "more_zone", null, null);
    }

    /**
     * Unlike the other routes into the live room, this one sets needScrollToComment to true. It
     * logs the click with the one-based index from onBind as pos.
     */
    private void onCommentClick(View v) {
        this.videoEntity.vEntity.needScrollToComment = true;
        List ext = new ArrayList<>(7);
        ext.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        ext.add(new AbstractMap.SimpleEntry<>("vid", this.videoEntity.vid));
        ext.add(new AbstractMap.SimpleEntry<>("name", UrlUtils.encodeUrl(this.videoEntity.vEntity.url)));
        ext.add(new AbstractMap.SimpleEntry<>("loc", "inc_zone"));
        ext.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        ext.add(new AbstractMap.SimpleEntry<>("pos", String.valueOf(this.videoEntity.mFte.index)));
        ext.add(new AbstractMap.SimpleEntry<>("refresh_timestamp_ms", this.videoEntity.vEntity.refreshTimeStampMs));
        KPILog.sendRealClickLog("comment_click", "comment_icon_click", this.videoEntity.mTab, this.videoEntity.tag, ext);
        enterLive();
    }

    /**
     * Stores the more icon's window position for the tracker and hides the home guides. It then
     * opens the mini share sheet and logs a feed_more click.
     */
    private void onMoreClick() {
        int[] target = new int[2];
        this.moreImg.getLocationInWindow(target);
        FeedInteractionTracker.getInstance().setMoreLocation(target[0], target[1]);
        hideHomeGuide("mv", "feed_collect");
        ShareManager.show(mContext, this.container, this.videoEntity.vEntity.shareInfo, this.videoEntity.vEntity, "feed", "", ShareMorePopupView.MODE_MINI_SHARE, "more_zone", null, null);
        KPILog.sendShareVideoClickLog("feed_more", this.videoEntity.mTab, this.videoEntity.tag, this.videoEntity.vid, mContext.getString(R.string.more), "", null, null, this.videoEntity.vEntity.refreshTimeStampMs, false);
    }

    /**
     * Only state 2 moves to 5; every other state is left unchanged.
     */
    private void onPlayStopped() {
        if (this.videoEntity != null && this.videoEntity.vEntity != null && 2 == this.videoEntity.vEntity.mCurrentPlayState) {
            setPlayState(5);
        }
    }

    /**
     * Writes the state onto the entity and posts the item position with the entity, so other
     * components can follow the change.
     */
    private void setPlayState(int state) {
        if (this.videoEntity != null && this.videoEntity.vEntity != null) {
            this.videoEntity.vEntity.mCurrentPlayState = state;
            EventBus.getDefault().post(new TabParamBuilder().setType(10028).setObj(this.videoEntity.mItemPosition).setObj1(this.videoEntity.vEntity));
        }
    }

    /**
     * An empty playcntText falls back to playCnt, and a count of 0 or less hides the icon, text
     * and divider. When the text is set, only a parsable value of 0 or less hides them.
     * Non-numeric text such as "1.2k" fails parseInt and is shown.
     */
    private void bindPlayCount() {
        if (TextUtils.isEmpty(this.videoEntity.vEntity.playcntText)) {
            if (this.videoEntity.vEntity.playCnt <= 0) {
                this.mPlayCountAndTimeView.setPlayCountImgVisibility(8);
                this.mPlayCountAndTimeView.setPlayCountTextVisibility(8);
                this.mPlayCountAndTimeView.setLineOneVisibility(8);
            } else {
                this.mPlayCountAndTimeView.setPlayCountImgVisibility(0);
                this.mPlayCountAndTimeView.setPlayCountTextVisibility(0);
                this.mPlayCountAndTimeView.setLineOneVisibility(0);
                this.mPlayCountAndTimeView.setPlayCount(this.videoEntity.vEntity.playCnt + "");
            }
        } else {
            try {
                if (Integer.parseInt(this.videoEntity.vEntity.playcntText) <= 0) {
                    this.mPlayCountAndTimeView.setPlayCountImgVisibility(8);
                    this.mPlayCountAndTimeView.setPlayCountTextVisibility(8);
                    this.mPlayCountAndTimeView.setLineOneVisibility(8);
                } else {
                    this.mPlayCountAndTimeView.setPlayCountImgVisibility(0);
                    this.mPlayCountAndTimeView.setPlayCountTextVisibility(0);
                    this.mPlayCountAndTimeView.setLineOneVisibility(0);
                }
            } catch (Exception e) {
                this.mPlayCountAndTimeView.setPlayCountImgVisibility(0);
                this.mPlayCountAndTimeView.setPlayCountTextVisibility(0);
                this.mPlayCountAndTimeView.setLineOneVisibility(0);
            }
            this.mPlayCountAndTimeView.setPlayCount(this.videoEntity.vEntity.playcntText);
        }
        // The free-traffic label appears only when save-flow is on and the device is not on wifi.
        this.mPlayCountAndTimeView.setTime(TimeUtils.formatSecondsString(this.videoEntity.vEntity.duration));
        if (!SaveFlowManager.getInstance().getSaveFlowStatus(mContext) || NetworkMonitor.getInstance().isWifi(Application.get())) {
            this.mPlayCountAndTimeView.setFreeTrafficVisibility(8);
            this.mPlayCountAndTimeView.setLineTwoVisibility(8);
            return;
        }
        this.mPlayCountAndTimeView.setFreeTrafficVisibility(0);
        this.mPlayCountAndTimeView.setLineTwoVisibility(0);
        this.mPlayCountAndTimeView.setFreeTraffic(mContext.getResources().getString(R.string.feed_free_flow));
    }

    /**
     * Both callbacks build the log map inside a try, so a missing entry only leaves the map
     * partial. Liking increments likeNum. Unliking decrements it but never below 0, so a count of
     * 0 stays 0. A count of 0 shows the default praise text.
     */
    private void bindLikeListener() {
        this.mLikeView.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                HashMap<String, String> map = new HashMap<>();
                try {
                    String liveType = "";
                    if (IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.mFte.mixLiveType == 3) {
                        liveType = "yylive";
                    }
                    map.put("content_id", IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.liveRoomId);
                    map.put("content_type", liveType);
                    map.put("pos", String.valueOf(IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.itemPosition));
                } catch (Exception e) {
                }
                IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.isLike = true;
                IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.likeNum++;
                EventBus.getDefault().post(new TabParamBuilder().setType(10031).setObj(Boolean.valueOf(IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.isLike)));
                KPILog.sendLaudFeedItemLog(IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.mTab, "liked", IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.tag, IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity, map);
                likeButton.setPrefixForPraiseId(IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vid);
                IndexAutoPlayLiveHorizontalViewHolder.this.mTvLikeNum.setText(IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.likeNum > 0 ? CoverImageLoader.formatCount(IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.likeNum) : IndexAutoPlayLiveHorizontalViewHolder.this.mContext.getString(R.string.feed_praise_button_text));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                HashMap<String, String> map = new HashMap<>();
                try {
                    String liveType = "";
                    if (IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.mFte.mixLiveType == 3) {
                        liveType = "yylive";
                    }
                    map.put("content_id", IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.liveRoomId);
                    map.put("content_type", liveType);
                    map.put("pos", String.valueOf(IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.itemPosition));
                } catch (Exception e) {
                }
                IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.isLike = false;
                if (IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.likeNum > 0) {
                    IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.likeNum--;
                }
                EventBus.getDefault().post(new TabParamBuilder().setType(10031).setObj(Boolean.valueOf(IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.isLike)));
                KPILog.sendLaudFeedItemLog(IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.mTab, "unliked", IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.tag, IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity, map);
                likeButton.setPrefixForPraiseId(IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vid);
                IndexAutoPlayLiveHorizontalViewHolder.this.mTvLikeNum.setText(IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.likeNum > 0 ? CoverImageLoader.formatCount(IndexAutoPlayLiveHorizontalViewHolder.this.videoEntity.vEntity.likeNum) : IndexAutoPlayLiveHorizontalViewHolder.this.mContext.getString(R.string.feed_praise_button_text));
            }
        });
    }

    /**
     * The description is shown when isShowVinTro is 1 or -1, with a placeholder when it is empty.
     * The comment label falls back to default text below 1. Style updates come last because they
     * read the checked state and the description's visibility.
     */
    private void bindAuthorInfo(VideoEntity vEntity) {
        boolean isLiving = vEntity.isLiving;
        this.mAuthorHeadView.setAuthorWithVTag(vEntity.author_icon, vEntity.vTag, isLiving);
        sendPortraitLog("display", isLiving);
        this.tvAuthorNick.setText(vEntity.author);
        if (vEntity.isShowVinTro == 1 || vEntity.isShowVinTro == -1) {
            this.tvAuthorDesc.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(vEntity.authorDesc)) {
                this.tvAuthorDesc.setText(R.string.author_info_empty);
            } else {
                this.tvAuthorDesc.setText(vEntity.authorDesc);
            }
        } else {
            this.tvAuthorDesc.setVisibility(View.GONE);
        }
        this.mLikeView.setPraiseSource("haokan_feed");
        this.mLikeView.setPrefixForPraiseId(vEntity.vid + "praise");
        this.mLikeView.setPraiseEnable(true);
        this.mLikeView.setLiked(vEntity.isLike);
        if (vEntity.likeNum <= 0) {
            this.mTvLikeNum.setText(R.string.feed_praise_button_text);
        } else {
            this.mTvLikeNum.setText(CoverImageLoader.formatCount(vEntity.likeNum));
        }
        if (vEntity.commentCnt < 1) {
            this.commentTv.setText(R.string.land_comment_button_text);
        } else {
            this.commentTv.setText(CoverImageLoader.formatCount(vEntity.commentCnt));
        }
        if (vEntity.isSubcribe) {
            this.subscribeButton.setChecked(true);
        } else {
            this.subscribeButton.setChecked(false);
        }
        updateLoadingAnim();
        setupSubscribeGuide();
        updateSubscribeStyle();
    }

    /**
     * Starts the activity's subscribe animation with the author icon, name and vTag carried in the
     * playUrl, authorName and duration fields. It then tags the recommend panel's logger with this
     * item. The cast assumes a HomeActivity context.
     */
    private void bindRecommendAuthor() {
        HomeActivity activity = (HomeActivity) this.mContext;
        if (activity != null) {
            AppVideoEntity entity = new AppVideoEntity();
            entity.playUrl = this.videoEntity.vEntity.author_icon;
            entity.authorName = this.videoEntity.vEntity.author;
            entity.duration = this.videoEntity.vEntity.vTag;
            activity.startSubscribeAnima(entity);
        }
        this.rvRecommendAuthor.setAppID(this.videoEntity.vEntity.appid);
        this.rvRecommendAuthor.getLogger().setTabTag("index", this.videoEntity.mFte.tag);
        this.rvRecommendAuthor.getLogger().setVid(this.videoEntity.vEntity.vid);
        this.rvRecommendAuthor.getLogger().setSource("1");
        this.rvRecommendAuthor.getLogger().setAuthorPassportId(this.videoEntity.vEntity.authorPassportId);
        this.rvRecommendAuthor.getLogger().setStatus("1");
        // The view loads the authors recommended for this one and opens; its own rows take the
        // clicks.
        this.rvRecommendAuthor.loadAndShow(activity, true, null);
    }

    /**
     * Runs once per entity: it swaps the share or more icon for the loading animation, sets
     * isPlaying, and posts the play event.
     */
    private void startPlayingAnim() {
        if (!this.videoEntity.vEntity.isPlaying) {
            if (AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
                this.shareImg.setVisibility(View.GONE);
            } else {
                this.moreImg.setVisibility(View.GONE);
            }
            this.moreWeixinLoadingView.setVisibility(View.VISIBLE);
            this.moreWeixinLoadingView.setProgress(0.0f);
            this.moreWeixinLoadingView.playAnimation();
            this.videoEntity.vEntity.isPlaying = true;
            postPlayEvent();
        }
    }

    /**
     * On rebind, the loading animation resumes only when the entity is playing and the view is
     * still visible. Otherwise the icon is restored.
     */
    private void updateLoadingAnim() {
        if (!this.videoEntity.vEntity.isPlaying || this.moreWeixinLoadingView.getVisibility() != View.VISIBLE) {
            stopLoadingAnim();
        } else {
            this.moreWeixinLoadingView.resumeAnimation();
        }
    }

    /**
     * Checks the same autoplay-type condition as startPlayingAnim, so the icon it shows is the one
     * that was hidden.
     */
    public void stopLoadingAnim() {
        this.moreWeixinLoadingView.cancelAnimation();
        this.moreWeixinLoadingView.setVisibility(View.GONE);
        if (AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            this.shareImg.setVisibility(View.VISIBLE);
        } else {
            this.moreImg.setVisibility(View.VISIBLE);
        }
    }

    private void postPlayEvent() {
        FeedVideoInfo info = new FeedVideoInfo();
        info.setVid(this.videoEntity.vEntity.vid);
        EventBus.getDefault().post(new TabParamBuilder().setObj(info).setType(15060));
    }

    @Override
    public void setVideoPlayer(SerialPlayable videoPlayer) {
        super.setVideoPlayer(videoPlayer);
    }

    /**
     * The live flag is logged as "1" or "0". Exceptions are swallowed so logging never breaks
     * binding.
     */
    private void sendPortraitLog(String type, boolean isLive) {
        try {
            String value = isLive ? "1" : "0";
            KPILog.sendFeedPortraitLog(type, "live", this.videoEntity.vEntity.author, this.videoEntity.vid, this.videoEntity.tag, value);
        } catch (Exception e) {
        }
    }

    public void setItemActionListener(VideoEntityCallback itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * Types five and six use style 0 and keep the layout's size. Other types get a compact 42 by
     * 26.5 dp button with 14 dp text, a top margin of -4 dp when checked or -3 dp when not, and
     * bold text only when unchecked.
     */
    private void updateSubscribeStyle() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.subscribeButton.getLayoutParams();
        if (AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            this.subscribeButton.setStyle(0);
        } else {
            this.subscribeButton.setStyle(5);
            this.subscribeButton.isChecked();
            this.subscribeButton.setTextSize(1, 14.0f);
            lp.height = DisplayUtils.dip2px(mContext, 26.5f);
            lp.width = DisplayUtils.dip2px(mContext, 42.0f);
            lp.topMargin = DisplayUtils.dip2px(mContext, this.subscribeButton.isChecked() ? -4.0f : -3.0f);
            this.subscribeButton.setTypeface(this.subscribeButton.isChecked() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
            this.subscribeButton.setLayoutParams(lp);
        }
        adjustAuthorLayout();
    }

    /**
     * With the description visible, the nick wraps content (-2) and the button keeps its
     * checked-dependent margin. With it hidden, the nick matches the button's height. A
     * wrap-content nick (-2) is always no taller than any fixed button height, so it takes, for
     * example, 79 px.
     */
    private void adjustAuthorLayout() {
        RelativeLayout.LayoutParams nickParams = (RelativeLayout.LayoutParams) this.tvAuthorNick.getLayoutParams();
        RelativeLayout.LayoutParams subscribeParams = (RelativeLayout.LayoutParams) this.subscribeButton.getLayoutParams();
        if (this.tvAuthorDesc.getVisibility() == View.VISIBLE) {
            nickParams.height = -2;
            nickParams.topMargin = DisplayUtils.dip2pix(mContext, 1);
            subscribeParams.topMargin = !AutoPlayHelper.isAutoPlayTypeFiveOrSix() ? DisplayUtils.dip2px(mContext, this.subscribeButton.isChecked() ? -4.0f : -3.0f) : 0;
        } else {
            subscribeParams.topMargin = 0;
            if (nickParams.height <= subscribeParams.height) {
                nickParams.topMargin = DisplayUtils.dip2pix(mContext, 0);
                nickParams.height = subscribeParams.height;
            }
        }
        this.tvAuthorNick.setLayoutParams(nickParams);
        this.subscribeButton.setLayoutParams(subscribeParams);
    }

    /**
     * Sizes the guide like the compact subscribe button so it overlays the button while
     * startSubscribeGuideAnim runs.
     */
    private void setupSubscribeGuide() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.mSubscribeGuideView.getLayoutParams();
        this.mSubscribeGuideView.setAnimation("feed_subscribe_anim_word.json");
        lp.height = DisplayUtils.dip2px(mContext, 26.5f);
        lp.width = DisplayUtils.dip2px(mContext, 42.0f);
        lp.topMargin = DisplayUtils.dip2px(mContext, -3.0f);
        this.mSubscribeGuideView.setImageAssetsFolder("images");
        this.mSubscribeGuideView.setLayoutParams(lp);
    }

    private boolean isYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    @Override
    public boolean isAdSupported() {
        return true;
    }

    /**
     * Callers pass 8, which is View.GONE.
     */
    private void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * Refreshes the shared location2 array with the cover's window position. If the cover is null,
     * the array is returned unchanged.
     */
    @Override
    public int[] getRootLocation() {
        if (this.coverImage != null) {
            this.coverImage.getLocationInWindow(location2);
        }
        return location2;
    }
}
