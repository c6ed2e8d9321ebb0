/*
 * Binds one mini-video feed item, a VideoDBEntity reached through a FeedEntity, into a card with
 * cover, title, author, like, comment, subscribe and more controls, and starts playback from that
 * card. The constructor finds the views and routes their clicks to this holder, onBind fills them
 * from the item and logs its first show, and handleClick dispatches taps by view id. Playback runs
 * through animateExpand into playFromFeed, which either hands the video to the activity's shared
 * HkVideoView through AutoPlayHelper or opens the detail page when
 * MiniVideoConfig.isGotoDetailPlayEnabled is on. Per-item state such as isPlaying, isPlayed,
 * mCurrentPlayState and isSubcribe lives on the bound entity, while the holder's own fields hold
 * views and layout sizes.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.land.LandImageUtils;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.config.MiniVideoConfig;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeChecks;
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
import com.baidu.haokan.net.api.JsonListener;
import org.json.JSONObject;
import com.baidu.haokan.widget.RecommendAuthorView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.UrlUtils;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndexMiniVideoViewHolder extends FeedBaseViewHolder implements View.OnClickListener, SerialSwitcher.SerialSwitchListener, KpiCallback {

    /**
     * Number of steps delayedRunnable takes, and also the divisor for its per-step delay; it is
     * static, so every holder shares it, and it must not be 0 or the division throws
     * ArithmeticException.
     */
    public static int sPlayDelayTicks = 10;

    /**
     * delayedRunnable reads this as the total time in milliseconds spread over its steps: with the
     * defaults, 200 / 10 gives a 20 ms delay between steps.
     */
    public static int sSwipeThresholdPx = 200;

    public ImageView moreImage;

    public LinearLayout titleGradientLayout;

    public SubscribeButton subscribeButton;

    public TextView commentText;

    public LinearLayout likeLayout;

    public LikeButton likeButton;

    public TextView authorDesc;

    public TextView authorNick;

    public TextView likeText;

    public LinearLayout commentLayout;

    public LottieAnimationView moreLoadingView;

    /**
     * Receives the bound VideoEntity whenever this card's video becomes current (start, restart,
     * or a tap on the card already playing); it may be null, so every call site checks it first.
     */
    public VideoEntityCallback entityCallback;

    /**
     * Visible and animating while a subscribe request is in flight; playFromFeed returns without
     * doing anything while it animates.
     */
    public LottieAnimationView subscribeLoadingView;
    /** The cover's place in the window, where the player opens. */
    public int[] coverLocation = new int[2];

    /**
     * Tapping it opens the author page, or the live room when the author is live.
     */
    public AuthorAnimHeadView authorHeadView;

    public View subscribeView;

    /**
     * Lottie view swapped in for the subscribe button while the attention guide plays; it is shown
     * at most once per entity because onBind clears isShowAttentionAnimation.
     */
    public LottieAnimationView subscribeGuideView;

    /**
     * Wall-clock time of the last detail-page launch; openDetailPage ignores calls that come
     * within 1000 ms of it, so a double tap opens one page.
     */
    public long lastJumpTime;

    /**
     * Gradient height for a one-line title, 120 dp in pixels; it reads mContext, which the base
     * constructor must already have set, since field initializers run after super() returns.
     */
    public int collapsedHeight = DisplayUtils.dip2px(mContext, 120.0f);

    /**
     * Gradient height for a title that wraps onto two or more lines, 150 dp in pixels.
     */
    public int expandedHeight = DisplayUtils.dip2px(mContext, 150.0f);

    /**
     * Step counter for delayedRunnable; it is reset to 0 after the last step so the next run
     * starts from the collapsed height again.
     */
    public int animStep = 0;

    /**
     * Reposts itself on titleGradientLayout until animStep reaches sPlayDelayTicks. Example at
     * density 2: collapsed 240 px, expanded 300 px; step 3 gives 240 + 60 * 3 / 10 = 258 px, and
     * after step 10 the height is 300 px and the counter goes back to 0.
     */
    public Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            // Grows the title gradient step by step from the collapsed to the expanded height.
            animStep++;
            ViewGroup.LayoutParams params = titleGradientLayout.getLayoutParams();
            // Multiplying before dividing keeps the integer truncation to the final division, so
            // the last step lands exactly on expandedHeight.
            params.height = collapsedHeight + (expandedHeight - collapsedHeight) * animStep / sPlayDelayTicks;
            titleGradientLayout.setLayoutParams(params);
            if (animStep < sPlayDelayTicks) {
                // The delay is 200 / 10 = 20 ms with the default statics, so a full run lasts
                // about 200 ms.
                titleGradientLayout.postDelayed(this, sSwipeThresholdPx / sPlayDelayTicks);
            } else {
                animStep = 0;
            }
        }
    };

    /**
     * Hidden in young mode together with the subscribe controls.
     */
    public View bottomRightLayout;

    public PlayCountAndTimeView playCountView;

    public ImageView startButton;

    public TextView continueButton;

    /**
     * Visible only while this item plays in the small window; bindData and recycle read its
     * visibility to decide which buttons to show, so it doubles as state.
     */
    public SmallWindowView smallWindowHint;

    public TextView restartButton;

    public TextView restartMessage;

    /**
     * Shown by playFromFeed when there is no connection; bindData hides it in every branch, and a
     * successful restart hides it too.
     */
    public ViewGroup noWifiMask;

    public LottieAnimationView restartLoadingView;

    /**
     * Filled after a successful subscribe; onBind collapses it unless the entity's
     * isShowRecommendAuthor is set.
     */
    public RecommendAuthorView recommendAuthorView;

    public LinearLayout redPacketLayout;

    public ImageView redPacketImage;

    /**
     * The order matters: views are looked up first, then the cover and small-window hint are
     * sized, the title font is set, the remaining views are found, and click listeners are
     * attached last, since those need every view non-null. The root is tagged with this holder so
     * getTag() on the root view returns it.
     */
    public IndexMiniVideoViewHolder(Context context, View root) {
        super(context, root);
        this.mRoot = root;
        this.coverImage = (ImageView) this.mRoot.findViewById(R.id.video_thumb);
        this.container = (RelativeLayout) this.mRoot.findViewById(R.id.bottom_blank_layout);
        this.bottomRightLayout = this.mRoot.findViewById(R.id.bottom_right_layout);
        // The title id comes from com.sdk.R, unlike the other ids; handleClick matches the same
        // com.sdk.R id.
        this.titleView = (VideoTitleView) this.mRoot.findViewById(com.sdk.R.id.title);
        this.playCountView = (PlayCountAndTimeView) this.mRoot.findViewById(R.id.video_info_parent);
        this.startButton = (ImageView) this.mRoot.findViewById(R.id.start_button);
        this.continueButton = (TextView) this.mRoot.findViewById(R.id.continue_button);
        this.smallWindowHint = (SmallWindowView) this.mRoot.findViewById(R.id.small_window_hint);
        this.restartButton = (TextView) this.mRoot.findViewById(R.id.restart_button);
        this.restartMessage = (TextView) this.mRoot.findViewById(R.id.restart_message);
        this.noWifiMask = (ViewGroup) this.mRoot.findViewById(R.id.mask_no_wifi);
        this.restartLoadingView = (LottieAnimationView) this.mRoot.findViewById(R.id.loading_restart_view);
        this.recommendAuthorView = (RecommendAuthorView) this.mRoot.findViewById(R.id.recommend_author);
        this.redPacketLayout = (LinearLayout) this.mRoot.findViewById(R.id.layout_red_packet);
        this.redPacketImage = (ImageView) this.mRoot.findViewById(R.id.feed_red_packet_img);
        // The cover takes the shared feed item height, and the small-window hint copies that
        // height so both cover the same area.
        ViewGroup.LayoutParams target = this.coverImage.getLayoutParams();
        target.height = ViewUtils.getFeedItemHeight();
        this.coverImage.setLayoutParams(target);
        ViewGroup.LayoutParams small = this.smallWindowHint.getLayoutParams();
        small.height = target.height;
        this.smallWindowHint.setLayoutParams(small);
        // Needs titleView, so it must run after the lookup above.
        initTitleTextSize();
        // Must run before bindClickListeners, which attaches listeners to views found here, such
        // as authorHeadView and subscribeButton.
        initViews();
        bindClickListeners();
        this.mRoot.setTag(this);
    }

    /**
     * Maps the app font size setting to the title size in sp (unit 2 is
     * TypedValue.COMPLEX_UNIT_SP) plus extra line spacing: 16 gives 16 sp and 4 dp, 18 gives 18 sp
     * and 5 dp, and any other value keeps the size and spacing from the layout.
     */
    private void initTitleTextSize() {
        switch (CommonConfig.getInstance().getFontSize()) {
            case 16:
                this.titleView.setTextSize(2, 16.0f);
                this.titleView.setLineSpacing((float) DisplayUtils.dip2px(this.mContext, 4.0f), 1.0f);
                return;
            case 18:
                this.titleView.setTextSize(2, 18.0f);
                this.titleView.setLineSpacing((float) DisplayUtils.dip2px(this.mContext, 5.0f), 1.0f);
                return;
            default:
                return;
        }
    }

    /**
     * Like and comment start with their default labels, which bindEntity later replaces with
     * counts. The two style calls at the end need the subscribe views found just above.
     */
    private void initViews() {
        this.authorHeadView = (AuthorAnimHeadView) this.mRoot.findViewById(R.id.author_head_view);
        this.authorNick = (TextView) this.mRoot.findViewById(R.id.author_nick);
        this.authorDesc = (TextView) this.mRoot.findViewById(R.id.author_desc);
        this.subscribeLoadingView = (LottieAnimationView) this.mRoot.findViewById(R.id.subscribe_loading_view);
        this.titleGradientLayout = (LinearLayout) this.mRoot.findViewById(R.id.title_gradient);
        this.likeLayout = (LinearLayout) this.mRoot.findViewById(R.id.like_layout);
        this.likeButton = (LikeButton) this.mRoot.findViewById(R.id.like_btn);
        this.likeText = (TextView) this.mRoot.findViewById(R.id.like_tv);
        this.likeText.setText(R.string.feed_praise_button_text);
        this.commentLayout = (LinearLayout) this.mRoot.findViewById(R.id.comment_layout);
        this.commentText = (TextView) this.mRoot.findViewById(R.id.comment_tv);
        this.commentText.setText(R.string.feed_comment_button_text);
        this.moreImage = (ImageView) this.mRoot.findViewById(R.id.more_img);
        this.moreLoadingView = (LottieAnimationView) this.mRoot.findViewById(R.id.more_weixin_loading_view);
        this.subscribeButton = (SubscribeButton) this.mRoot.findViewById(R.id.feed_subscribe_button);
        this.subscribeGuideView = (LottieAnimationView) this.mRoot.findViewById(R.id.feed_subscribe_guid_view);
        this.subscribeView = this.mRoot.findViewById(R.id.feed_subscribe_view);
        updateSubscribeGuideStyle();
        updateSubscribeButtonStyle();
    }

    /**
     * Thirteen views share this holder as their OnClickListener; handleClick tells them apart by
     * view id.
     */
    private void bindClickListeners() {
        this.redPacketImage.setOnClickListener(this);
        this.startButton.setOnClickListener(this);
        this.coverImage.setOnClickListener(this);
        this.container.setOnClickListener(this);
        this.titleView.setOnClickListener(this);
        this.authorHeadView.setOnClickListener(this);
        this.authorNick.setOnClickListener(this);
        this.subscribeButton.setOnClickListener(this);
        this.subscribeView.setOnClickListener(this);
        this.restartButton.setOnClickListener(this);
        this.moreImage.setOnClickListener(this);
        this.moreLoadingView.setOnClickListener(this);
        this.commentLayout.setOnClickListener(this);
    }

    /**
     * data must be a VideoDBEntity to pass the cast. Items whose vEntity is null bind nothing,
     * leaving the views as they were.
     */
    @Override
    public void onBind(Object data, int position) {
        // Any other data type is ignored, so the views keep what they showed before.
        if (data instanceof FeedEntity) {
            FeedEntity item = (FeedEntity) data;
            this.videoEntity = (VideoDBEntity) item;
            if (this.videoEntity.vEntity != null) {
                // Runs before any fields are written: it resets the cover height for unplayed
                // items and hides the shared player when it holds this vid on a different entity
                // object.
                prepareFeedItem();
                // Tags both the feed statistics entry and the video as "mv" and stores the adapter
                // position on each; postPlayState later sends mItemPosition, and the logs read the
                // index derived from it.
                this.videoEntity.mFte.videoType = "mv";
                this.videoEntity.vEntity.videoType = "mv";
                this.videoEntity.vEntity.tplName = item.tplName;
                this.videoEntity.mItemPosition = position;
                this.videoEntity.vEntity.itemPosition = position;
                // The cover URL falls back from cover_src to feedSmallVideoCover; if both are
                // empty, nothing is loaded and the cover keeps whatever image it already had.
                String imgUrl = this.videoEntity.vEntity.cover_src;
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = this.videoEntity.vEntity.feedSmallVideoCover;
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoaderUtil.displayFeedBgImage(this.mContext, imgUrl, this.coverImage, this.videoEntity, this, this.mPos);
                    LandImageUtils.preloadImage(this.mContext, LandImageUtils.getCoverUrl(this.videoEntity.vEntity));
                }
                this.container.setTag(R.id.tag_index_click, this.videoEntity);
                this.commentText.setTag(R.id.tag_index_comment_click, this.videoEntity);
                setTitleText(this.titleView);
                bindPlayCount();
                bindLikeListener();
                // First-show logging runs once per entity, because mFte.logShowed is set true
                // inside the block; when mFte is null the whole block is skipped.
                if (!(this.videoEntity.mFte == null || this.videoEntity.mFte.logShowed)) {
                    FeedEntity.TransientHolder holder = this.videoEntity.getTransient(false);
                    // A pending transient label becomes the log source and is then cleared, so it
                    // is used only once.
                    if (!(holder == null || holder.label == null)) {
                        this.videoEntity.mFte.source = holder.label;
                        holder.label = null;
                    }
                    // The index is 1-based: position 0 is logged as index 1.
                    this.videoEntity.mFte.index = this.videoEntity.mItemPosition + 1;
                    if (!(this.videoEntity.vEntity == null || this.videoEntity.vEntity.videoStatisticsEntity == null)) {
                        this.videoEntity.mFte.formVid = this.videoEntity.vEntity.videoStatisticsEntity.recFromVid;
                    }
                    // Time logging is skipped when the video itself is already marked as shown,
                    // even though the feed entry is being logged for the first time.
                    if (this.videoEntity.vEntity == null || !this.videoEntity.vEntity.logShowed) {
                        FeedTimeLog.get().bind(this.videoEntity.mTab, this.videoEntity.tag, this.videoEntity.mFte);
                    }
                    this.videoEntity.mFte.logShowed = true;
                    this.videoEntity.mFte.is_followed = this.videoEntity.vEntity.isSubcribe;
                    // The fourth argument is 0 for this show record and 1 for the play record in
                    // playFromFeed.
                    IndexItemCache.getInstance().recordStatistics(this.videoEntity.mFte, this.videoEntity.mTab, this.videoEntity.tag, 0, this.videoEntity.target);
                }
                bindEntity(this.videoEntity.vEntity);
                if (this.videoEntity.isAddRecommond) {
                    this.videoEntity.isAddRecommond = false;
                }
                // Restores the play-related views from the entity's isPlayInSmallWindow flag,
                // because this holder may last have shown another item.
                onPlayStateChanged(this.videoEntity.vEntity.isPlayInSmallWindow);
                // Installed again on every bind; closing clears the entity's flag, so later binds
                // keep the panel collapsed.
                this.recommendAuthorView.setOnCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IndexMiniVideoViewHolder.this.videoEntity.isShowRecommendAuthor = false;
                        IndexMiniVideoViewHolder.this.recommendAuthorView.collapse(true, null);
                    }
                });
                // The panel stays open only for items whose recommended authors loaded, which sets
                // isShowRecommendAuthor in showSubscribeAnimation.
                if (!this.videoEntity.isShowRecommendAuthor) {
                    this.recommendAuthorView.collapse(false, null);
                }
                if (!UrlUtils.isEmpty(this.videoEntity.vEntity.redPacketImgUrl)) {
                    this.redPacketLayout.setVisibility(View.VISIBLE);
                    Glide.with(this.mContext).load(this.videoEntity.vEntity.redPacketImgUrl).into(this.redPacketImage);
                } else {
                    // INVISIBLE rather than GONE, so the layout keeps the space the red packet
                    // would use.
                    this.redPacketLayout.setVisibility(View.INVISIBLE);
                }
                // Young mode hides the interaction controls and skips the guide. Otherwise the
                // attention guide flag is cleared before the animation starts, so it plays only
                // once per entity.
                if (isYoungMode()) {
                    this.bottomRightLayout.setVisibility(View.INVISIBLE);
                    this.subscribeButton.setVisibility(View.INVISIBLE);
                    this.subscribeView.setVisibility(View.GONE);
                } else if (this.videoEntity != null && this.videoEntity.isShowAttentionAnimation) {
                    this.videoEntity.isShowAttentionAnimation = false;
                    startSubscribeGuideAnimation();
                }
                // Applied on every bind, so a recycled card picks up the current skin colours.
                applySkin();
            }
        }
    }

    /**
     * Sets background and text colours through SkinViewUtils; authorHeadView is null-checked
     * before it re-applies its own skin.
     */
    private void applySkin() {
        SkinViewUtils.setBackground(this.mContext, this.coverImage, R.color.color_bg5);
        SkinViewUtils.setBackground(this.mContext, this.container, R.color.color_bg1);
        if (this.authorHeadView != null) {
            this.authorHeadView.applySkin();
        }
        SkinViewUtils.setTextColor2(this.mContext, this.authorNick, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this.mContext, this.authorDesc, R.color.color_tx4);
    }

    /**
     * Hides the real button while the guide plays and restarts the Lottie animation from progress
     * 0. Old listeners are removed before the new one is added, so listeners from earlier binds do
     * not stack up.
     */
    private void startSubscribeGuideAnimation() {
        this.subscribeButton.setVisibility(View.GONE);
        this.subscribeGuideView.setVisibility(View.VISIBLE);
        this.subscribeGuideView.cancelAnimation();
        this.subscribeGuideView.setProgress(0.0f);
        this.subscribeGuideView.playAnimation();
        this.subscribeGuideView.removeAllAnimatorListeners();
        this.subscribeGuideView.addAnimatorListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            // Swaps the real subscribe button back in once the guide finishes.
            public void onAnimationEnd(Animator animation) {
                IndexMiniVideoViewHolder.this.subscribeGuideView.setVisibility(View.GONE);
                IndexMiniVideoViewHolder.this.subscribeButton.setVisibility(View.VISIBLE);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * mContext must be an Activity, or the cast throws. Guides are hidden only when it is a
     * HomeActivity and the card is still attached to a parent.
     */
    private void hideHomeGuide(String... types) {
        if (this.mContext != null) {
            Activity activity = (Activity) this.mContext;
            if ((activity instanceof HomeActivity) && this.mRoot.getParent() != null) {
                ((HomeActivity) activity).hinddenHomeGuideForType(types);
            }
        }
    }

    @Override
    public void onStart2() {
        // Requires a bound videoEntity, because its tab and tag are read without a null check.
        IndexFeedLogic.getInstance().onPageRendered(this.videoEntity.mTab, this.videoEntity.tag);
    }

    @Override
    public void onEnd() {
        IndexFeedLogic.getInstance().releaseFlowEntity();
    }

    /**
     * Only true has an effect: showing the cover pauses this item if it is in the playing state;
     * false does nothing here.
     */
    @Override
    public void setCoverVisible(boolean visible) {
        if (visible) {
            pauseIfPlaying();
        }
    }

    /**
     * status comes from isPlayInSmallWindow on bind. When true, the start, continue, title and
     * count views are hidden and the hint is shown. When false they are restored, and the choice
     * of button is left to bindData.
     */
    @Override
    public void onPlayStateChanged(boolean status) {
        if (status) {
            setViewVisibility(this.startButton, 8);
            this.titleView.setVisibility(View.GONE);
            setViewVisibility(this.continueButton, 8);
            this.playCountView.setVisibility(View.GONE);
            this.smallWindowHint.setVisibility(View.VISIBLE);
            return;
        }
        this.titleView.setVisibility(View.VISIBLE);
        this.playCountView.setVisibility(View.VISIBLE);
        this.smallWindowHint.setVisibility(View.GONE);
        // bindData branches on the hint's visibility, so the hint has to be set GONE first, or the
        // small-window branch would be taken.
        bindData();
    }

    @Override
    public void bindData() {
        // Shows one of three states: in the small window no button is shown; with saved progress
        // in inline mode the continue button is shown and playback pauses; otherwise the start
        // button is shown. The no-wifi mask is cleared in all three.
        if (this.smallWindowHint.getVisibility() == View.VISIBLE) {
            setViewVisibility(this.startButton, 8);
            setViewVisibility(this.continueButton, 8);
            this.noWifiMask.setVisibility(View.GONE);
            return;
        }
        // Looks up saved progress by the video URL; vEntity must be non-null here.
        boolean hasProgress = HistoryStore.getInstance(this.mContext).hasCurrentProgress(this.videoEntity.vEntity.url);
        // Example: detail mode off with saved progress shows continue; detail mode on shows the
        // start button even when progress exists.
        boolean showContinue = !MiniVideoConfig.isGotoDetailPlayEnabled() && hasProgress;
        if (showContinue) {
            setViewVisibility(this.startButton, 8);
            setViewVisibility(this.continueButton, 0);
            this.noWifiMask.setVisibility(View.GONE);
            // Changes nothing unless the entity's mCurrentPlayState is 2.
            pauseIfPlaying();
            return;
        }
        setViewVisibility(this.startButton, 0);
        setViewVisibility(this.continueButton, 8);
        this.noWifiMask.setVisibility(View.GONE);
    }

    /**
     * Same button choice as bindData, but without the history lookup, and the no-wifi mask is left
     * as it is.
     */
    @Override
    public void recycle() {
        if (this.smallWindowHint.getVisibility() == View.VISIBLE) {
            setViewVisibility(this.startButton, 8);
            setViewVisibility(this.continueButton, 8);
            return;
        }
        setViewVisibility(this.startButton, 0);
        setViewVisibility(this.continueButton, 8);
    }

    @Override
    public void bindEntity(IndexPageState state, boolean fromSmallWindow) {
        // Enters the play path as an automatic start, with isClick false, so the serial count
        // reset and the view reset in playFromFeed do not apply.
        animateExpand(this.coverImage, state, false, fromSmallWindow);
    }

    /**
     * A colour of -1 or an empty label text falls back to the plain title; otherwise the label is
     * drawn in front of the title.
     */
    @Override
    public void setTitleText(VideoTitleView title) {
        if (title != null && this.videoEntity != null && this.videoEntity.vEntity != null) {
            int labelColor = this.videoEntity.vEntity.videoDisplayTypeColour;
            String labelName = this.videoEntity.vEntity.videoDisplayTypeText;
            if (labelColor == -1 || TextUtils.isEmpty(labelName)) {
                title.setTitle(this.videoEntity.vEntity.title);
            } else {
                title.setTitleWithLabel(labelColor, labelName, this.videoEntity.vEntity.title);
            }
            // The line count is known only after layout, so the gradient height is set in a posted
            // runnable.
            adjustTitleAfterLayout(title);
        }
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            // Opens the detail page without scrolling to comments and marks the position "feed_d"
            // for the logs; taps in young mode are ignored.
            case R.id.bottom_blank_layout:
                if (!isYoungMode()) {
                    this.videoEntity.mFte.pos = "feed_d";
                    this.videoEntity.vEntity.needScrollToComment = false;
                    // videoStatisticsEntity must be non-null, since its pos is copied without a
                    // check.
                    this.videoEntity.vEntity.videoStatisticsEntity.pos = this.videoEntity.mFte.pos;
                    openDetailPage(v, this.videoEntity.vEntity, false);
                    return;
                }
                return;
            // Offline, the tap only shows a toast. Outside back-play mode, or when this entity is
            // the one playing, a tap on the card already being auto-played without saved progress
            // does not restart it: it refreshes the session token and notifies the listeners.
            // Every other case starts playback.
            case R.id.video_thumb:
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.player_error_toast);
                } else if (!HkVideoView.isBackPlayMode() || VideoTypeChecks.isPlayingDbEntity(this.videoEntity)) {
                    // mContext must be a HomeActivity, or the cast throws.
                    HkVideoView playerView = ((HomeActivity) this.mContext).getHkVideoView();
                    // Example: autoplay type 1, the shared player is on vid X, the card shows X
                    // and there is no saved progress, so the video is not restarted; with saved
                    // progress, startPlayback runs instead.
                    if (AutoPlayHelper.getAutoPlayType() != 0 && playerView != null && playerView.isPlayingVid(this.videoEntity.vEntity.vid) && !HistoryStore.getInstance(this.mContext).hasCurrentProgress(this.videoEntity.vEntity.url)) {
                        SessionConfig.getInstance().updateToken(this.videoEntity.vEntity.vid);
                        if (this.clickListener != null) {
                            this.clickListener.onItemClick(this);
                        }
                        if (this.entityCallback != null) {
                            this.entityCallback.onEntityChanged(this.videoEntity.vEntity);
                            return;
                        }
                        return;
                    }
                    startPlayback();
                    return;
                } else {
                    startPlayback();
                    return;
                }
            // The start button and the title share one path.
            case R.id.start_button:
            case com.sdk.R.id.title:
                startPlayback();
                return;
            case R.id.restart_button:
                onRestartClick();
                return;
            // In young mode, author taps only show a toast.
            case R.id.author_head_view:
            case R.id.author_nick:
            case R.id.author_desc:
                if (isYoungMode()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                } else {
                    openAuthorPage();
                    return;
                }
            // Java matches case labels regardless of where default sits, so the ids listed after
            // it still reach their branches.
            default:
                return;
            case R.id.more_img:
            case R.id.more_weixin_loading_view:
                onMoreClick();
                return;
            case R.id.feed_subscribe_button:
            case R.id.feed_subscribe_view:
                onSubscribeClick();
                return;
            // Same as the blank-area tap, but it first logs the red packet click.
            case R.id.feed_red_packet_img:
                if (!isYoungMode()) {
                    KPILog.sendRedPacketRainFeedClick();
                    this.videoEntity.mFte.pos = "feed_d";
                    this.videoEntity.vEntity.needScrollToComment = false;
                    this.videoEntity.vEntity.videoStatisticsEntity.pos = this.videoEntity.mFte.pos;
                    openDetailPage(v, this.videoEntity.vEntity, false);
                    return;
                }
                return;
            case R.id.comment_layout:
                onCommentClick(v);
                return;
        }
    }

    /**
     * The callback fires as soon as animateToPlay returns; when the cover expansion is animated,
     * that happens before playFromFeed runs 500 ms later.
     */
    private void startPlayback() {
        animateToPlay(this.coverImage, (IndexPageState) null, true);
        if (this.entityCallback != null) {
            this.entityCallback.onEntityChanged(this.videoEntity.vEntity);
        }
        AutoPlaySettings.resetClickCountOnWifi();
    }

    /**
     * Always passes fromSmallWindow false, so clicks and restarts never count as coming from the
     * small window.
     */
    private void animateToPlay(View cover, IndexPageState pageState, boolean isClick) {
        animateExpand(cover, pageState, isClick, false);
    }

    /**
     * While a subscribe spinner runs, the call does nothing. Offline, it shows the restart UI and
     * posts state 7. With detail mode off, it plays inline through the shared player. With detail
     * mode on and an entity bound, it opens the detail page instead.
     */
    private void playFromFeed(View cover, IndexPageState pageState, boolean isClick, boolean fromSmallWindow) {
        // A tap made during a subscribe request is dropped, not queued.
        if (!this.subscribeLoadingView.isAnimating()) {
            if (!(this.videoEntity == null || this.videoEntity.vEntity == null || this.videoEntity.vEntity.isPlaying)) {
                // Progress is reset only for a video that is not already playing, so resuming the
                // current one keeps its progress.
                FeedInteractionTracker.getInstance().setProgress(0.0f);
            }
            if (!NetworkMonitor.getInstance().isNetWorkConnected(this.mContext)) {
                this.restartButton.setVisibility(View.VISIBLE);
                this.restartMessage.setVisibility(View.VISIBLE);
                this.noWifiMask.setVisibility(View.VISIBLE);
                setViewVisibility(this.startButton, 8);
                setViewVisibility(this.continueButton, 8);
                this.restartLoadingView.cancelAnimation();
                this.restartLoadingView.setVisibility(View.GONE);
                postPlayState(7);
            } else if (!MiniVideoConfig.isGotoDetailPlayEnabled() || this.videoEntity == null) {
                int[] location = new int[2];
                // Records the subscribe button's bottom-left corner: a button at (600, 900) with
                // height 50 is recorded as (600, 950).
                this.subscribeButton.getLocationInWindow(location);
                FeedInteractionTracker.getInstance().setLocation(location[0], this.subscribeButton.getHeight() + location[1]);
                setTitleText(this.titleView);
                if (this.mContext != null && this.videoEntity != null && this.videoEntity.vEntity != null) {
                    // Set before the fragment-change check, so isPlayed stays true even when that
                    // check returns; later binds then skip the cover height reset in
                    // prepareFeedItem.
                    this.videoEntity.vEntity.isPlayed = true;
                    Activity hActivity = (Activity) this.mContext;
                    if ((hActivity instanceof HomeActivity) && this.mRoot.getParent() != null) {
                        // Play requests within 1000 ms of a fragment change are ignored.
                        if (System.currentTimeMillis() - ((HomeActivity) this.mContext).getChangeFragmentTime() < 1000) {
                            return;
                        }
                        HomeActivity activity = (HomeActivity) hActivity;
                        HkVideoView hkVideoView = activity.getHkVideoView();
                        // When releaseFullscreenAdVideoView returns true, the existing player is
                        // replaced by a new one for this entity; when no player exists, one is
                        // created below.
                        if (hkVideoView != null && activity.releaseFullscreenAdVideoView()) {
                            hkVideoView = activity.createHkVideoView(this.videoEntity.vEntity);
                        }
                        HkVideoView hkVideoView2 = hkVideoView == null ? activity.createHkVideoView(this.videoEntity.vEntity) : hkVideoView;
                        // The cover position saved here is passed to AutoPlayHelper.playVideo.
                        cover.getLocationInWindow(this.coverLocation);
                        // The page is recorded only when its state says it has loaded.
                        if (pageState != null && pageState.loaded) {
                            VideoPlaybackState.getInstance().setVideoAndPage(this.videoEntity.vEntity, pageState.pageTag);
                        }
                        hideHomeGuide("mv", "feed_collect");
                        // The attention guide is hidden only when the player currently holds a
                        // different video.
                        if (!(hkVideoView2.getVideoEntity() == null || TextUtils.equals(hkVideoView2.getVideoEntity().vid, this.videoEntity.vid))) {
                            hideHomeGuide("feed_attention");
                        }
                        // The serial autoplay count is reset only when a click switches to a
                        // different video.
                        if (isClick && hkVideoView2.getVideoEntity() != null && !TextUtils.equals(hkVideoView2.getVideoEntity().vid, this.videoEntity.vid)) {
                            AutoPlaySettings.resetSerialAutoPlayCount();
                        }
                        hasTitleText();
                        // These values are captured before playVideo, so the reset decision below
                        // describes the player as it was before this call.
                        boolean hadViewRecycled = hkVideoView2.isRecycled();
                        VideoEntity entity = hkVideoView2.getVideoEntity();
                        boolean hadPlayingSameVideo = entity != null && entity.vid.equalsIgnoreCase(this.videoEntity.vEntity.vid);
                        // The token result is used twice: passed into playVideo and checked in the
                        // reset condition.
                        boolean updateToken = SessionConfig.getInstance().updateToken(this.videoEntity.vEntity.vid);
                        // getParent() is non-null here because the check above returned early
                        // otherwise.
                        AutoPlayHelper.playVideo(this.mRoot.getParent().hashCode(), this.videoEntity.vEntity, this.coverLocation, this.coverImage.getDrawable(), this, updateToken, SessionConfig.getInstance().canShow(), hkVideoView2, fromSmallWindow);
                        // Example: a click with autoplay type 0 on the same vid with the token
                        // unchanged calls resetViews; the same vid with the token updated and the
                        // view not recycled does not.
                        if (isClick && (!updateToken || !hadPlayingSameVideo || hadViewRecycled) && AutoPlayHelper.getAutoPlayType() == 0) {
                            hkVideoView2.resetViews();
                        }
                        // Only the first call per entity shows the spinner and posts the start
                        // event, because startMoreLoading sets isPlaying.
                        startMoreLoading();
                        this.videoEntity.vEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();
                        VideoPlayFlowLogger.startCustomFlow(this.videoEntity.vid);
                        if (this.entityCallback != null) {
                            this.entityCallback.onEntityChanged(this.videoEntity.vEntity);
                        }
                        if (this.clickListener != null) {
                            this.clickListener.onItemClick(this);
                        }
                        // The position switches to "feed_v" before the read log and the play
                        // record (flag 1), then is copied onto the statistics entity.
                        this.videoEntity.mFte.pos = "feed_v";
                        ReadLog.get().sendReadLog(this.videoEntity.vEntity);
                        IndexItemCache.getInstance().recordStatistics(this.videoEntity.mFte, this.videoEntity.mTab, this.videoEntity.tag, 1, this.videoEntity.target);
                        this.videoEntity.vEntity.videoStatisticsEntity.pos = this.videoEntity.mFte.pos;
                        this.videoEntity.vEntity.videoStatisticsEntity.type = "feed";
                        HistoryStore.getInstance(this.mContext).clearCurrentEntry();
                        activity.hideNextTips();
                    }
                }
            } else {
                openDetailPage(cover, this.videoEntity.vEntity, false);
            }
        }
    }

    /**
     * Shows the spinner, waits 600 ms, then checks the network again: if connected it plays as a
     * click, otherwise the restart button comes back. The entity callback fires right away, before
     * the delay.
     */
    private void onRestartClick() {
        this.restartLoadingView.setVisibility(View.VISIBLE);
        this.restartLoadingView.playAnimation();
        this.restartButton.setVisibility(View.GONE);
        this.restartLoadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                IndexMiniVideoViewHolder.this.restartLoadingView.cancelAnimation();
                IndexMiniVideoViewHolder.this.restartLoadingView.setVisibility(View.GONE);
                if (NetworkMonitor.getInstance().isNetWorkConnected(IndexMiniVideoViewHolder.this.mContext)) {
                    IndexMiniVideoViewHolder.this.noWifiMask.setVisibility(View.GONE);
                    animateToPlay(IndexMiniVideoViewHolder.this.coverImage, null, true);
                } else {
                    IndexMiniVideoViewHolder.this.restartButton.setVisibility(View.VISIBLE);
                }
            }
        }, 600L);
        if (this.entityCallback != null) {
            this.entityCallback.onEntityChanged(this.videoEntity.vEntity);
        }
    }

    /**
     * A live author with a positive roomId opens the live room through a scheme; otherwise the
     * author page opens. Example: isLiving true with roomId 0 still opens the author page. The
     * click is logged in both cases.
     */
    private void openAuthorPage() {
        if (this.videoEntity != null && this.videoEntity.vEntity != null) {
            boolean isLiving = this.videoEntity.vEntity.isLiving;
            long roomId = this.videoEntity.vEntity.roomId;
            if (!isLiving || roomId <= 0) {
                UgcActivity.startUgcActivity(this.mContext, this.videoEntity.vEntity.appid, "index", "1");
            } else {
                String tab = this.videoEntity.mTab;
                String tag = this.videoEntity.tag;
                // The source is an empty string when there is no feed statistics entry.
                String source = this.videoEntity.mFte != null ? this.videoEntity.mFte.source : "";
                new SchemeBuilder(LiveSchemeHelper.buildHomeLiveUrl(String.valueOf(roomId), tab, tag, source, String.valueOf(this.videoEntity.vEntity.mixLiveType), this.videoEntity.vEntity.liveScheme)).handle(this.mContext);
            }
            sendFeedPortraitLog("click", isLiving);
        }
    }

    /**
     * Public entry that launches the detail page with a shared-element style bound. It is
     * debounced by lastJumpTime, so a second call within 1000 ms does nothing.
     */
    public void openDetailPage(View cover, VideoEntity videoEntity, boolean isNeedComment) {
        if (System.currentTimeMillis() - this.lastJumpTime >= 1000) {
            Bundle bundle = new Bundle();
            bundle.putString("poster", LandImageUtils.getCoverUrl(videoEntity));
            // Reads ext from the bound item (this.videoEntity), while the other values come from
            // the videoEntity parameter that shadows the field.
            bundle.putString("ext", this.videoEntity.ext);
            bundle.putString("preTab", "index");
            bundle.putString("preTag", "recommend");
            bundle.putString("vid", videoEntity.vid);
            bundle.putString("hasMore", "1");
            bundle.putBoolean("isNeedShowComment", isNeedComment);
            ReadLog.get().sendReadLog(videoEntity);
            Activity hActivity = (Activity) this.mContext;
            if (hActivity instanceof HomeActivity) {
                HkVideoView hkVideoView = ((HomeActivity) hActivity).getHkVideoView();
                if (hkVideoView != null) {
                    boolean isNewStyle = MiniVideoConfig.isGotoDetailPlayEnabled();
                    // In detail mode, the shared player is hidden when isPlayStateOne returns
                    // true.
                    if (isNewStyle && hkVideoView.isPlayStateOne()) {
                        hkVideoView.hideVideoView();
                    }
                }
            }
            // The source bound is the whole card in window coordinates: a root at (0, 400) sized
            // 1080x900 gives Rect(0, 400, 1080, 1300).
            Rect sourceBound = new Rect();
            int[] location = new int[2];
            this.mRoot.getLocationInWindow(location);
            sourceBound.left = location[0];
            sourceBound.top = location[1];
            sourceBound.right = location[0] + this.mRoot.getWidth();
            sourceBound.bottom = location[1] + this.mRoot.getHeight();
            DetailActivity.startActivityWithAnimation(this.mContext, "index", bundle, sourceBound, 0, videoEntity.vid, videoEntity.url);
            // Stamped after the launch, which starts the 1000 ms debounce window.
            this.lastJumpTime = System.currentTimeMillis();
            // The small window is removed only when detail mode and back-play mode are both on.
            if (MiniVideoConfig.isGotoDetailPlayEnabled() && HkVideoView.isBackPlayMode()) {
                SmallWindowManager.removeSmallWindowOnUi();
            }
        }
    }

    /**
     * Toggles the subscription: the action is subscribe when the item is not subscribed yet. The
     * entity is captured, so the result is written to the item that was tapped even if the holder
     * has been rebound by the time the request returns.
     */
    private void onSubscribeClick() {
        this.subscribeButton.setVisibility(View.INVISIBLE);
        this.subscribeView.setVisibility(View.INVISIBLE);
        this.subscribeLoadingView.setVisibility(View.VISIBLE);
        this.subscribeLoadingView.playAnimation();
        final boolean isActionSub = !this.videoEntity.vEntity.isSubcribe;
        final VideoEntity subscribeEntity = this.videoEntity.vEntity;
        AppVideoEntity appVideoEntity = new AppVideoEntity();
        appVideoEntity.autoPlay = isActionSub;
        appVideoEntity.enabled = false;
        appVideoEntity.appId = this.videoEntity.vEntity.appid;
        appVideoEntity.vid = this.videoEntity.vEntity.vid;
        appVideoEntity.looping = true;
        SubscribeModel.subscribe(this.mContext, appVideoEntity, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST, new SubscribeModel.SubscribeCallback2() {
            @Override
            public void onSuccess() {
                // The result goes onto the captured entity, while resetSubscribeView reads the
                // entity bound now.
                subscribeEntity.isSubcribe = isActionSub;
                resetSubscribeView();
                if (isActionSub && videoEntity.vEntity == subscribeEntity) {
                    // Recommended authors load only after a subscribe, not after an unsubscribe,
                    // and only while the holder still shows the subscribed item.
                    showSubscribeAnimation();
                }
            }

            @Override
            public void onFailed(String message) {
                // On failure isSubcribe is left unchanged, so the button returns to its previous
                // state.
                resetSubscribeView();
            }
        });
    }

    /**
     * setChecked has to come before the style update, because updateSubscribeButtonStyle picks its
     * margin and typeface from isChecked.
     */
    private void resetSubscribeView() {
        this.subscribeLoadingView.cancelAnimation();
        this.subscribeLoadingView.setVisibility(View.GONE);
        this.subscribeButton.setChecked(this.videoEntity.vEntity.isSubcribe);
        updateSubscribeButtonStyle();
        this.subscribeButton.setVisibility(View.VISIBLE);
        this.subscribeView.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the video to scroll to comments, logs a click with six fields including the 1-based
     * index, then opens the detail page with comments requested.
     */
    private void onCommentClick(View cover) {
        this.videoEntity.vEntity.needScrollToComment = true;
        List mapList = new ArrayList<>(7);
        mapList.add(new AbstractMap.SimpleEntry("vid", this.videoEntity.vid));
        mapList.add(new AbstractMap.SimpleEntry("name", UrlUtils.encodeUrl(this.videoEntity.vEntity.url)));
        mapList.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
        mapList.add(new AbstractMap.SimpleEntry("videotype", this.videoEntity.vEntity.videoType));
        mapList.add(new AbstractMap.SimpleEntry("pos", String.valueOf(this.videoEntity.mFte.index)));
        mapList.add(new AbstractMap.SimpleEntry("refresh_timestamp_ms", this.videoEntity.vEntity.refreshTimeStampMs));
        KPILog.sendRealClickLog("comment_click", "comment_icon_click", this.videoEntity.mTab, this.videoEntity.tag, mapList);
        openDetailPage(cover, this.videoEntity.vEntity, true);
    }

    /**
     * Records where the more button sits, hides the home guides, and opens the share panel
     * anchored on the card's blank area before logging the click.
     */
    private void onMoreClick() {
        int[] location = new int[2];
        this.moreImage.getLocationInWindow(location);
        FeedInteractionTracker.getInstance().setMoreLocation(location[0], location[1]);
        hideHomeGuide("mv", "feed_collect");
        ShareManager.show(this.mContext, this.container, this.videoEntity.vEntity.shareInfo, this.videoEntity.vEntity, "feed", "", ShareMorePopupView.MODE_SHARE_VIDEO, "more_zone", null, null);
        KPILog.sendShareVideoClickLog("feed_more", this.videoEntity.mTab, this.videoEntity.tag, this.videoEntity.vid, this.mContext.getString(R.string.more), "", null, this.videoEntity.vEntity.videoType, this.videoEntity.vEntity.refreshTimeStampMs, false);
    }

    /**
     * Only state 2 moves to state 5; any other state is left alone.
     */
    private void pauseIfPlaying() {
        if (this.videoEntity != null && this.videoEntity.vEntity != null && 2 == this.videoEntity.vEntity.mCurrentPlayState) {
            postPlayState(5);
        }
    }

    /**
     * Writes the state onto the entity before posting the event that carries the item position and
     * entity; nothing happens when no item is bound.
     */
    private void postPlayState(int state) {
        if (!(this.videoEntity == null || this.videoEntity.vEntity == null)) {
            this.videoEntity.vEntity.mCurrentPlayState = state;
            EventBus.getDefault().post(new TabParamBuilder().setType(10028).setObj(this.videoEntity.mItemPosition).setObj1(this.videoEntity.vEntity));
        }
    }

    /**
     * Prefers playcntText over playCnt. Numeric text of 0 or less hides the count views, though
     * the text is still set; text that does not parse throws, is caught, and the count is shown.
     * Example: "35" is shown, "0" is hidden, and empty text with playCnt 0 is hidden.
     */
    private void bindPlayCount() {
        if (TextUtils.isEmpty(this.videoEntity.vEntity.playcntText)) {
            if (this.videoEntity.vEntity.playCnt <= 0) {
                this.playCountView.setPlayCountImgVisibility(8);
                this.playCountView.setPlayCountTextVisibility(8);
                this.playCountView.setLineOneVisibility(8);
            } else {
                this.playCountView.setPlayCountImgVisibility(0);
                this.playCountView.setPlayCountTextVisibility(0);
                this.playCountView.setLineOneVisibility(0);
                this.playCountView.setPlayCount(this.videoEntity.vEntity.playCnt + "");
            }
        } else {
            try {
                if (Integer.parseInt(this.videoEntity.vEntity.playcntText) <= 0) {
                    this.playCountView.setPlayCountImgVisibility(8);
                    this.playCountView.setPlayCountTextVisibility(8);
                    this.playCountView.setLineOneVisibility(8);
                } else {
                    this.playCountView.setPlayCountImgVisibility(0);
                    this.playCountView.setPlayCountTextVisibility(0);
                    this.playCountView.setLineOneVisibility(0);
                }
            } catch (Exception e) {
                this.playCountView.setPlayCountImgVisibility(0);
                this.playCountView.setPlayCountTextVisibility(0);
                this.playCountView.setLineOneVisibility(0);
            }
            this.playCountView.setPlayCount(this.videoEntity.vEntity.playcntText);
        }
        this.playCountView.setTime(TimeUtils.formatSecondsString(this.videoEntity.vEntity.duration));
        // The free-traffic label appears only when save-flow is on and the device is not on Wi-Fi.
        if (!SaveFlowManager.getInstance().getSaveFlowStatus(this.mContext) || NetworkMonitor.getInstance().isWifi(Application.get())) {
            this.playCountView.setFreeTrafficVisibility(8);
            this.playCountView.setLineTwoVisibility(8);
            return;
        }
        this.playCountView.setFreeTrafficVisibility(0);
        this.playCountView.setLineTwoVisibility(0);
        this.playCountView.setFreeTraffic(this.mContext.getResources().getString(R.string.feed_free_flow));
    }

    /**
     * Keeps the entity's like state and count in step with the button. liked adds 1; unliked
     * subtracts 1 and clamps at 0, showing the default label. Example: 1 becomes 0 and shows the
     * label; 0 would become -1 and is clamped back to 0.
     */
    private void bindLikeListener() {
        this.likeButton.setOnLikeListener(new LikeListener() {
            public void liked() {
                IndexMiniVideoViewHolder.this.videoEntity.vEntity.isLike = true;
                IndexMiniVideoViewHolder.this.videoEntity.vEntity.likeNum++;
                if (IndexMiniVideoViewHolder.this.videoEntity.vEntity.likeNum > 0) {
                    IndexMiniVideoViewHolder.this.likeText.setText(CoverImageLoader.formatCount(IndexMiniVideoViewHolder.this.videoEntity.vEntity.likeNum));
                }
            }

            public void unliked() {
                IndexMiniVideoViewHolder.this.videoEntity.vEntity.isLike = false;
                IndexMiniVideoViewHolder.this.videoEntity.vEntity.likeNum--;
                if (IndexMiniVideoViewHolder.this.videoEntity.vEntity.likeNum <= 0) {
                    IndexMiniVideoViewHolder.this.videoEntity.vEntity.likeNum = 0;
                    IndexMiniVideoViewHolder.this.likeText.setText(R.string.feed_praise_button_text);
                    return;
                }
                IndexMiniVideoViewHolder.this.likeText.setText(CoverImageLoader.formatCount(IndexMiniVideoViewHolder.this.videoEntity.vEntity.likeNum));
            }
        });
    }

    /**
     * Author head, texts, like state, comment count and subscribe state are all filled from the
     * entity. The style updates run last because they depend on the checked state set here.
     */
    private void bindEntity(VideoEntity news) {
        boolean isLiving = news.isLiving;
        if (isLiving) {
            this.authorHeadView.setLivingAuthor(news.author_icon, "", R.drawable.detail_author_living);
        } else {
            this.authorHeadView.setAuthorInfo(news.author_icon, news.vTag, "");
        }
        sendFeedPortraitLog("display", isLiving);
        this.authorNick.setText(news.author);
        if (TextUtils.isEmpty(news.authorDesc)) {
            this.authorDesc.setText(R.string.author_info_empty);
        } else {
            this.authorDesc.setText(news.authorDesc);
        }
        this.likeButton.setPraiseSource("haokan_feed");
        // The praise id prefix is the vid followed by "praise".
        this.likeButton.setPrefixForPraiseId(news.vid + "praise");
        this.likeButton.setPraiseEnable(true);
        this.likeButton.setLiked(news.isLike);
        if (news.likeNum <= 0) {
            this.likeText.setText(R.string.feed_praise_button_text);
        } else {
            this.likeText.setText(CoverImageLoader.formatCount(news.likeNum));
        }
        // With no comments the label comes from land_comment_button_text, which is a different
        // resource from the one initViews sets.
        if (news.commentCnt < 1) {
            this.commentText.setText(R.string.land_comment_button_text);
        } else {
            this.commentText.setText(CoverImageLoader.formatCount(news.commentCnt));
        }
        if (news.isSubcribe) {
            this.subscribeButton.setChecked(true);
        } else {
            this.subscribeButton.setChecked(false);
        }
        // Resumes the more-button spinner only for an item that is playing and whose spinner is
        // still visible.
        updateMoreLoading();
        updateSubscribeGuideStyle();
        updateSubscribeButtonStyle();
    }

    /**
     * mContext is cast to HomeActivity and only null-checked. Once recommended authors load, the
     * flag is set on whichever entity is bound at that moment.
     */
    private void showSubscribeAnimation() {
        HomeActivity homeActivity = (HomeActivity) this.mContext;
        if (homeActivity != null) {
            AppVideoEntity appVideoEntity = new AppVideoEntity();
            appVideoEntity.playUrl = this.videoEntity.vEntity.author_icon;
            appVideoEntity.authorName = this.videoEntity.vEntity.author;
            appVideoEntity.duration = this.videoEntity.vEntity.vTag;
            homeActivity.startSubscribeAnima(appVideoEntity);
        }
        this.recommendAuthorView.setAppID(this.videoEntity.vEntity.appid);
        this.recommendAuthorView.getLogger().setTabTag("index", this.videoEntity.mFte.tag);
        this.recommendAuthorView.getLogger().setVid(this.videoEntity.vEntity.vid);
        this.recommendAuthorView.getLogger().setSource("1");
        this.recommendAuthorView.getLogger().setAuthorPassportId(this.videoEntity.vEntity.authorPassportId);
        this.recommendAuthorView.getLogger().setStatus("1");
        this.recommendAuthorView.loadAuthors(new JsonListener() {
            @Override
            public void onLoad(JSONObject data) {
                IndexMiniVideoViewHolder.this.videoEntity.isShowRecommendAuthor = true;
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    /**
     * Runs at most once per entity, because it sets isPlaying; later calls leave the views and
     * events alone.
     */
    private void startMoreLoading() {
        if (!this.videoEntity.vEntity.isPlaying) {
            this.moreImage.setVisibility(View.GONE);
            this.moreLoadingView.setVisibility(View.VISIBLE);
            this.moreLoadingView.setProgress(0.0f);
            this.moreLoadingView.playAnimation();
            this.videoEntity.vEntity.isPlaying = true;
            postVideoStartEvent();
        }
    }

    /**
     * The holder is reused, so the spinner's visibility may be left over from the previous item;
     * when it is hidden, even a playing item shows the plain more icon.
     */
    private void updateMoreLoading() {
        if (!this.videoEntity.vEntity.isPlaying || this.moreLoadingView.getVisibility() != View.VISIBLE) {
            hideMoreLoading();
        } else {
            this.moreLoadingView.resumeAnimation();
        }
    }

    private void hideMoreLoading() {
        this.moreLoadingView.cancelAnimation();
        this.moreLoadingView.setVisibility(View.GONE);
        this.moreImage.setVisibility(View.VISIBLE);
    }

    /**
     * Posts an event of type 15060 that carries only the vid.
     */
    private void postVideoStartEvent() {
        FeedVideoInfo info = new FeedVideoInfo();
        info.setVid(this.videoEntity.vEntity.vid);
        EventBus.getDefault().post(new TabParamBuilder().setObj(info).setType(15060));
    }

    /**
     * Example: a title wrapping onto two lines gets the 150 dp gradient, and a one-line title gets
     * 120 dp.
     */
    private void adjustTitleAfterLayout(final VideoTitleView title) {
        title.post(new Runnable() {
            @Override
            public void run() {
                // Title gradient is taller when the title wraps onto more than one line.
                ViewGroup.LayoutParams params = IndexMiniVideoViewHolder.this.titleGradientLayout.getLayoutParams();
                params.height = title.getLineCount() > 1 ? IndexMiniVideoViewHolder.this.expandedHeight : IndexMiniVideoViewHolder.this.collapsedHeight;
                IndexMiniVideoViewHolder.this.titleGradientLayout.setLayoutParams(params);
            }
        });
    }

    @Override
    public void setVideoPlayer(SerialPlayable player) {
        super.setVideoPlayer(player);
    }

    /**
     * Logging errors are swallowed so that binding carries on, for example when vEntity is
     * missing.
     */
    private void sendFeedPortraitLog(String statEvent, boolean isLiving) {
        try {
            KPILog.sendFeedPortraitLog(statEvent, "mv", this.videoEntity.vEntity.author, this.videoEntity.vid, this.videoEntity.tag, isLiving ? "1" : "0");
        } catch (Exception e) {
        }
    }

    public void setEntityCallback(VideoEntityCallback callback) {
        this.entityCallback = callback;
    }

    /**
     * Makes the cover square on the shorter window side: both 1080x2340 and 2340x1080 give 1080.
     */
    public void adjustCoverSize() {
        this.coverImage.getLayoutParams().height = Math.min(ViewUtils.getRealWindowHeight(this.mContext), ViewUtils.getRealWindowWidth(this.mContext));
        this.coverImage.requestLayout();
    }

    /**
     * mContext must be a HomeActivity. The shared player is hidden when it holds this vid on an
     * entity object other than the bound one.
     */
    private void prepareFeedItem() {
        if (!this.videoEntity.vEntity.isPlayed) {
            resetCoverHeight();
        }
        HkVideoView hkVideoView = ((HomeActivity) this.mContext).getHkVideoView();
        if (hkVideoView != null && isSameVid(hkVideoView) && !isEntityPlaying(hkVideoView)) {
            hkVideoView.hideVideoView();
        }
    }

    private void resetCoverHeight() {
        ViewGroup.LayoutParams params = this.coverImage.getLayoutParams();
        params.height = ViewUtils.getFeedItemHeight();
        this.coverImage.setLayoutParams(params);
    }

    /**
     * Compares by object identity, not by vid.
     */
    private boolean isEntityPlaying(HkVideoView hkVideoPlayerView) {
        return hkVideoPlayerView != null && hkVideoPlayerView.getVideoEntity() != null && hkVideoPlayerView.getVideoEntity() == this.videoEntity.vEntity;
    }

    /**
     * The player's entity must have a non-null vid, since equals is called on it.
     */
    private boolean isSameVid(HkVideoView hkVideoPlayerView) {
        if (hkVideoPlayerView == null || hkVideoPlayerView.getVideoEntity() == null) {
            return false;
        }
        return hkVideoPlayerView.getVideoEntity().vid.equals(this.videoEntity.vEntity.vid);
    }

    /**
     * Fixes the button at 42x26.5 dp with a 14 dp text size (unit 1 is
     * TypedValue.COMPLEX_UNIT_DIP). Checked uses a -4 dp top margin and regular type; unchecked
     * uses -3 dp and bold.
     */
    private void updateSubscribeButtonStyle() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.subscribeButton.getLayoutParams();
        this.subscribeButton.setStyle(5);
        this.subscribeButton.isChecked();
        this.subscribeButton.setTextSize(1, 14.0f);
        params.height = DisplayUtils.dip2px(this.mContext, 26.5f);
        params.width = DisplayUtils.dip2px(this.mContext, 42.0f);
        params.topMargin = DisplayUtils.dip2px(this.mContext, this.subscribeButton.isChecked() ? -4.0f : -3.0f);
        this.subscribeButton.setTypeface(this.subscribeButton.isChecked() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        this.subscribeButton.setLayoutParams(params);
    }

    /**
     * Gives the guide the same size and top margin as the unchecked button, so swapping between
     * them keeps the same footprint.
     */
    private void updateSubscribeGuideStyle() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.subscribeGuideView.getLayoutParams();
        this.subscribeGuideView.setAnimation("feed_subscribe_anim_word.json");
        params.height = DisplayUtils.dip2px(this.mContext, 26.5f);
        params.width = DisplayUtils.dip2px(this.mContext, 42.0f);
        params.topMargin = DisplayUtils.dip2px(this.mContext, -3.0f);
        this.subscribeGuideView.setImageAssetsFolder("images");
        this.subscribeGuideView.setLayoutParams(params);
    }

    private boolean isYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    /**
     * Callers pass raw ints: 0 is View.VISIBLE and 8 is View.GONE.
     */
    private void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * In detail mode, playFromFeed runs at once. Otherwise the cover height animates from its
     * current value to the window width over 500 ms with acceleration, for example 600 to 1080 px,
     * and playback starts when the animation ends.
     */
    private void animateExpand(final View cover, final IndexPageState pageState, final boolean isClick, final boolean fromSmallWindow) {
        if (MiniVideoConfig.isGotoDetailPlayEnabled()) {
            playFromFeed(cover, pageState, isClick, fromSmallWindow);
            return;
        }
        int screenW = ViewUtils.getRealWindowWidth(this.mContext);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(this.coverImage.getLayoutParams().height, screenW).setDuration(500L);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int curHeight = ((Integer) animation.getAnimatedValue()).intValue();
                // Each frame writes the height straight into the layout params and requests a
                // layout.
                IndexMiniVideoViewHolder.this.coverImage.getLayoutParams().height = curHeight;
                IndexMiniVideoViewHolder.this.coverImage.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playFromFeed(cover, pageState, isClick, fromSmallWindow);
            }
        });
        valueAnimator.start();
    }
}
