/*
 * Binds one auto-play mini-video card in the home feed and starts playback of it in the home
 * screen's shared video player. The constructor looks up the card's views, wires click and touch
 * listeners, and tags the root with this holder. onBind copies the feed entity's data into the
 * views and logs the exposure once. Taps on the cover or start button go through
 * ClickTouchListener, which ignores repeated taps, then through startPlayback or resumeOrPlay into
 * playVideoInternal. playVideoInternal hands the video to AutoPlayHelper.playVideo. Layout values
 * chosen while laying out the title, cover positions and play state are held in fields and read
 * later by the animation, position-tracking and event code.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.activity.HomeActivity;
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
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.land.LandImageUtils;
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
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeChecks;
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
import com.baidu.haokan.newhaokan.view.index.widget.FeedRecycleView;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.RecommendAuthorView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.OnLikeListener;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.rm.utils.UrlUtils;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Click listener for the card's controls, and receiver of play-state, cover and player callbacks.
 * The constructor stores the holder as the root view's tag.
 */
public class IndexMiniVideoHolderAutoPlayTest extends FeedBaseViewHolder implements View.OnClickListener, SerialSwitcher.SerialSwitchListener,
        KpiCallback {
    /**
     * Static, so shared by every card. The double-click refresh runs delayedRunnable this many
     * times, retryDelayMs apart: with 10 and 200 ms, the runs land 200, 400 … 2000 ms after the
     * double click.
     */
    public static int retryLimit = 10;
    public static int retryDelayMs = 200;
    /**
     * Height the author-info row animates to or from in setAuthorInfoVisible. Only
     * layoutTitleTypeOne assigns it (58dp or 50dp), so under the other layout types it keeps its
     * default of 0.
     */
    public int titleBlockHeight;
    /**
     * Counts delayedRunnable runs since the last double click. doubleClickListener resets it to 0.
     */
    public int clickCount = 0;
    // refreshes the feed position a limited number of times after a double click
    public Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            updateFeedPosition();
            // Pre-increment: the first run makes it 1, and the run that makes it equal retryLimit
            // does not post again. That gives exactly retryLimit runs per double click.
            if (++clickCount < retryLimit) {
                mRoot.postDelayed(this, retryDelayMs);
            }
        }
    };
    public TextView commentTextView;
    public ImageView commentIcon;
    public AuthorAnimHeadView authorHeadView;
    public RecommendAuthorView recommendAuthorView;
    public TextView authorNickView;
    public TextView authorDescView;
    public SubscribeButton subscribeButton;
    public View subscribeView;
    public ImageView moreImage;
    public LottieAnimationView moreLoadingView;
    public ImageView startButton;
    public View coverBgView;
    public SmallWindowView smallWindowHint;
    public TextView continueButton;
    public LikeButton likeButton;
    public TextView likeTextView;
    public ViewGroup noWifiMask;
    public LottieAnimationView restartLoadingView;
    public TextView restartButton;
    public LinearLayout coverControlLayout;
    public TextView restartMessage;
    public LottieAnimationView subscribeLoadingView;
    public LottieAnimationView subscribeGuideView;

    public boolean coverSized = false;

    public View lineView;

    public int minCoverHeight = DisplayUtils.dip2px(mContext, 120f);

    public int maxCoverHeight = DisplayUtils.dip2px(mContext, 150f);

    /**
     * True while the author-info height animation runs. setAuthorInfoVisible returns at once while
     * it is set, so a second toggle cannot start a competing animation.
     */
    public boolean animationLocked = false;

    public LinearLayout commentLayout;
    public LinearLayout likeLayout;
    public View bottomRightLayout;
    public View divideSpace;
    public RelativeLayout authorInfoLayout;
    public LinearLayout shareLayout;
    public TextView shareTextView;
    /**
     * Receives the bound VideoEntity whenever this card starts, retries or resumes playback. It
     * stays null until setEntityCallback is called, and every use checks for null.
     */
    public VideoEntityCallback entityCallback;
    public LinearLayout authorRightLayout;
    public ViewGroup authorInfoContainer;
    /**
     * Set only when the context is a HomeActivity. When it is null, ClickTouchListener skips the
     * tap debounce and showMoreMenu skips enabling load-more.
     */
    public IndexView indexView;
    public ImageView redPacketImage;
    public LinearLayout redPacketLayout;
    /**
     * Time of the last tap ClickTouchListener accepted. Taps that come within the system
     * double-tap timeout after it are ignored.
     */
    public long lastClickTime;

    public IndexMiniVideoHolderAutoPlayTest(final Context context, final View convertView) {
        super(context, convertView);

        mRoot = convertView;
        coverImage = (ImageView) mRoot.findViewById(R.id.video_thumb);
        container = (RelativeLayout) mRoot.findViewById(R.id.bottom_blank_layout);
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
        redPacketLayout = (LinearLayout) mRoot.findViewById(R.id.layout_red_packet);
        redPacketImage = (ImageView) mRoot.findViewById(R.id.feed_red_packet_img);
        // Looked up once, at construction. Later changes to the home activity's index view are not
        // seen through this field.
        if (mContext instanceof HomeActivity) {
            indexView = ((HomeActivity) mContext).getIndexFragment().getIndexView();
        }
        // Must run before setClickListeners: the author, subscribe, more and comment views that
        // get listeners there are first found here.
        bindViews();

        setClickListeners();

        setupShareButton();

        // Lets code holding only the root view get back to this holder.
        mRoot.setTag(this);
    }

    /**
     * Builds the share entry only when the auto-play style is on and the type is five or six. In
     * every other case shareLayout and shareTextView stay null.
     */
    private void setupShareButton() {
        if (!AutoPlayHelper.isAutoPlayStyleOn()) return;
        if (AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            shareLayout = (LinearLayout) mRoot.findViewById(R.id.share_layout);
            shareTextView = (TextView) mRoot.findViewById(R.id.share_tv);
            shareTextView.setText(com.baidu.spswitch.R.string.share);
            shareLayout.setOnClickListener(this);
        }
    }

    /**
     * Title at 15sp, with extra line spacing of 4dp for type four and 5dp for types five and six.
     * Each title layout method calls this before setting text, so the line count it then reads
     * reflects this style.
     */
    private void applyTitleStyle() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        if (AutoPlayHelper.isAutoPlayTypeFour()) {
            titleView.setLineSpacing(DisplayUtils.dip2px(mContext, 4), 1f);
        }
        if (AutoPlayHelper.isAutoPlayTypeFive()) {
            titleView.setLineSpacing(DisplayUtils.dip2px(mContext, 5), 1f);
        }
        if (AutoPlayHelper.isAutoPlayTypeSix()) {
            titleView.setLineSpacing(DisplayUtils.dip2px(mContext, 5), 1f);
        }
    }

    private void bindViews() {

        authorHeadView = (AuthorAnimHeadView) mRoot.findViewById(R.id.author_head_view);
        authorNickView = (TextView) mRoot.findViewById(R.id.author_nick);
        authorDescView = (TextView) mRoot.findViewById(R.id.author_desc);
        subscribeLoadingView = (LottieAnimationView) mRoot.findViewById(R.id.subscribe_loading_view);
        // coverControlLayout exists only for type four. The visibility branches below also test
        // type four, so the field is never dereferenced while null.
        if (AutoPlayHelper.isAutoPlayTypeFour()) {
            coverControlLayout = (LinearLayout) mRoot.findViewById(R.id.cover_view_control);
        }

        if (AutoPlayHelper.coverSwitchOn && AutoPlayHelper.isAutoPlayTypeFour()) {
            coverControlLayout.setVisibility(View.VISIBLE);
        } else if (AutoPlayHelper.isAutoPlayTypeFour()) {
            coverControlLayout.setVisibility(View.GONE);
        }

        likeLayout = (LinearLayout) mRoot.findViewById(R.id.like_layout);
        likeButton = (LikeButton) mRoot.findViewById(R.id.like_btn);
        likeTextView = (TextView) mRoot.findViewById(R.id.like_tv);
        likeTextView.setText(R.string.feed_praise_button_text);
        likeTextView.setTextSize(15);

        commentLayout = (LinearLayout) mRoot.findViewById(R.id.comment_layout);
        commentTextView = (TextView) mRoot.findViewById(R.id.comment_tv);
        commentIcon = (ImageView) mRoot.findViewById(R.id.comment_iv);
        commentTextView.setText(R.string.feed_comment_button_text);


        moreImage = (ImageView) mRoot.findViewById(R.id.more_img);
        moreLoadingView = (LottieAnimationView) mRoot.findViewById(R.id.more_weixin_loading_view);

        subscribeButton = (SubscribeButton) mRoot.findViewById(R.id.feed_subscribe_button);
        subscribeGuideView = (LottieAnimationView) mRoot.findViewById(R.id.feed_subscribe_guid_view);
        subscribeView = mRoot.findViewById(R.id.feed_subscribe_view);
        // Sizes the subscribe guide animation and then styles the subscribe button and author
        // name. bindAuthorInfo repeats both on every bind, because the style depends on checked
        // state and on whether the description is visible.
        setupSubscribeGuide();
        updateSubscribeStyle();

        lineView = mRoot.findViewById(R.id.view_line);

    }

    private void setClickListeners() {

        redPacketImage.setOnClickListener(this);

        startButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        coverBgView.setOnClickListener(this);
        container.setOnClickListener(this);
        titleView.setOnClickListener(this);
        authorHeadView.setOnClickListener(this);
        authorNickView.setOnClickListener(this);
        authorDescView.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        subscribeView.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        moreLoadingView.setOnClickListener(this);

        commentLayout.setOnClickListener(this);

        if (authorInfoContainer != null) {
            authorInfoContainer.setOnClickListener(this);
        }

        // The touch listeners return false, so the event still reaches the view's normal click
        // handling after the ACTION_UP play logic runs.
        coverImage.setOnTouchListener(new ClickTouchListener(false));

        coverBgView.setOnTouchListener(new ClickTouchListener(false));

        startButton.setOnTouchListener(new ClickTouchListener(true));

    }

    /**
     * Ignores anything that is not a FeedEntity, and entities without a vEntity. The cast to
     * VideoDBEntity throws if a FeedEntity of another subclass arrives.
     */
    @Override
    public void onBind(Object data, int pos) {
        if (!(data instanceof FeedEntity)) {
            return;
        }
        FeedEntity feedEntity = (FeedEntity) data;
        videoEntity = (VideoDBEntity) feedEntity;

        if (videoEntity.vEntity == null) {
            return;
        }

        // Tags both the log entity and the video entity with "mv" and stores the adapter position.
        // Later log and play-state events read these values.
        videoEntity.mFte.videoType = "mv";
        videoEntity.vEntity.videoType = "mv";
        videoEntity.vEntity.tplName = feedEntity.tplName;
        videoEntity.mItemPosition = pos;
        videoEntity.vEntity.itemPosition = pos;
        // Attaches the entity to the blank area and comment text, so code holding only those views
        // can find the item.
        container.setTag(R.id.tag_index_click, videoEntity);
        commentTextView.setTag(R.id.tag_index_comment_click, videoEntity);

        setTitleText(titleView);

        applyCoverSize(videoEntity);

        bindLikeListener();


        // Exposure logging runs once per entity, because mFte.logShowed is set to true below. The
        // logged index is 1-based: position 0 logs index 1.
        if (videoEntity.mFte != null && (!videoEntity.mFte.logShowed)) {
            // A transient label moves into mFte.source once and is then cleared, so a later read
            // of the transient holder finds no label.
            FeedEntity.TransientHolder holder = videoEntity.getTransient(false);
            if (holder != null && holder.label != null) {
                videoEntity.mFte.source = holder.label;
                holder.label = null;
            }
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
            // Records this exposure with 0 as the fourth argument. playVideoInternal records the
            // play of the same item with 1.
            IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag,
                    0, videoEntity.target);
        }

        bindAuthorInfo(videoEntity.vEntity);

        if (videoEntity.isAddRecommond) {
            videoEntity.isAddRecommond = false;
        }

        // Closing the recommendation marks the entity. A later rebind of the same entity then
        // collapses the view at once, without animation, through the check below.
        recommendAuthorView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoEntity.isShowRecommendAuthor = false;
                recommendAuthorView.collapse(true, null);
            }
        });

        if (!videoEntity.isShowRecommendAuthor) {
            recommendAuthorView.collapse(false, null);
        }

        // INVISIBLE rather than GONE, so the card keeps its layout space whether or not a red
        // packet image is shown.
        if (UrlUtils.isEmpty(videoEntity.vEntity.redPacketImgUrl)) {
            redPacketLayout.setVisibility(View.INVISIBLE);
        } else {
            redPacketLayout.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(videoEntity.vEntity.redPacketImgUrl).into(redPacketImage);
        }

        // Young mode hides subscribe and the bottom-right actions. Otherwise a pending subscribe
        // guide plays once, because its flag is cleared before showSubscribeGuide runs.
        if (isYoungMode()) {
            bottomRightLayout.setVisibility(View.INVISIBLE);
            subscribeButton.setVisibility(View.INVISIBLE);
            subscribeView.setVisibility(View.GONE);
            if (authorRightLayout != null) {
                authorRightLayout.setVisibility(View.GONE);
            }
        } else if (videoEntity != null && videoEntity.isShowAttentionAnimation) {
            videoEntity.isShowAttentionAnimation = false;
            showSubscribeGuide();
        }

        // Goes through the animated toggle. That toggle does nothing if the row is already in the
        // requested state or an animation is running.
        if (IndexConfig.type == 1) {
            setAuthorInfoVisible(false);
        } else {
            setAuthorInfoVisible(true);
        }

        applySkin();
    }

    /**
     * Reapplies the skin colours and icons on every bind, so a recycled card picks up the current
     * skin.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, coverImage, R.color.color_bg5);
        SkinViewUtils.setBackgroundColor(mContext, container, R.color.color_bg1);

        SkinViewUtils.setTextColor2(mContext, titleView, R.color.color_tx2);

        if (authorHeadView != null) {
            authorHeadView.applySkin();
        }

        if (likeButton != null) {
            likeButton.setLikedDrawable(R.drawable.image_84, R.drawable.image_86);
        }

        SkinViewUtils.setTextColor2(mContext, likeTextView, R.color.color_tx2);
        SkinViewUtils.setImageDrawable2(mContext, commentIcon, R.drawable.image_85);
        SkinViewUtils.setTextColor2(mContext, commentTextView, R.color.color_tx2);
        SkinViewUtils.setImageDrawable2(mContext, moreImage, R.drawable.image_5);
        if (moreLoadingView != null) {
            moreLoadingView.setAnimation("feed_more_weixin_loading_autoplay.json");
        }
        SkinViewUtils.setTextColor2(mContext, authorNickView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, authorDescView, R.color.color_tx4);
        if (recommendAuthorView != null) {
            recommendAuthorView.applySkin();
        }

        SkinViewUtils.setBackgroundColor(mContext, lineView, R.color.color_li1);
    }

    /**
     * Shows or hides the author-info row and animates its height between 0 and titleBlockHeight.
     * The row's visibility changes at once, and only its height is animated.
     */
    public void setAuthorInfoVisible(boolean visible) {
        if (animationLocked) {
            return;
        }
        // No-op when the row is already VISIBLE and should show, or already GONE and should hide.
        // An INVISIBLE row passes both checks and is animated either way.
        if (authorInfoLayout.getVisibility() == View.VISIBLE && visible) {
            return;
        } else if (authorInfoLayout.getVisibility() == View.GONE && !visible) {
            return;
        }

        if (visible) {
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).bottomMargin = DisplayUtils.dip2px(mContext, 0);
        } else {
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).bottomMargin = DisplayUtils.dip2px(mContext, 9);
        }

        ValueAnimator ani = null;
        if (visible) {
            ani = ValueAnimator.ofInt(0, titleBlockHeight);
            authorInfoLayout.setVisibility(View.VISIBLE);
        } else {
            ani = ValueAnimator.ofInt(titleBlockHeight, 0);
            authorInfoLayout.setVisibility(View.GONE);
        }
        if (ani == null) {
            return;
        }

        // The lock is set on start and cleared on both end and cancel, so a cancelled animation
        // does not block later toggles. Only a normal end refreshes the tracked subscribe
        // position, because the row's height change moves the subscribe button.
        ani.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                animationLocked = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                animationLocked = false;
                updateFeedPosition();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationLocked = false;
            }
        });

        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Each frame writes the animated integer straight into the row's layout height.
                // Going from 0 to 58dp, for example, the row grows frame by frame until it reaches
                // the full 58dp.
                int value = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = authorInfoLayout.getLayoutParams();

                layoutParams.height = value;

                authorInfoLayout.setLayoutParams(layoutParams);
            }
        });
        ani.start();
    }

    /**
     * Sizes the blurred background to the screen width and the item height from ViewUtils, and
     * sizes the cover from ViewUtils too. It then loads the cover image and the blurred
     * background. The parameter and the field refer to the same entity when called from onBind.
     */
    private void applyCoverSize(VideoDBEntity videoDBEntity) {
        ViewGroup.LayoutParams p = coverBgView.getLayoutParams();
        p.height = ViewUtils.getFeedSmallVideoItemHeight(mContext, videoDBEntity.vEntity);
        p.width = ViewUtils.getRealScreenWidth(mContext);
        coverBgView.setLayoutParams(p);

        coverSized = true;

        p = coverImage.getLayoutParams();
        p.width = ViewUtils.getFeedSmallVideoItemWidth(mContext, videoEntity.vEntity);
        p.height = ViewUtils.getFeedSmallVideoItemHeight(mContext, videoEntity.vEntity);
        ImageLoaderUtil.displayFeedMiniVideoBgImage(mContext, ImageLoaderUtil.getFeedSmallCover(this.videoEntity.vEntity, false),
                coverImage, this.videoEntity, this, mPos);

        ImageLoaderUtil.displayFeedMiniVideoGaussBg(mContext, coverBgView, videoEntity.vEntity);
    }


    /**
     * Hides the subscribe button while the guide animation plays from frame 0. Old listeners are
     * removed first, so repeated calls do not stack restore callbacks. When the animation ends,
     * the guide hides and the button returns.
     */
    private void showSubscribeGuide() {
        subscribeButton.setVisibility(View.GONE);
        subscribeGuideView.setVisibility(View.VISIBLE);
        subscribeGuideView.removeAllAnimatorListeners();
        subscribeGuideView.cancelAnimation();
        subscribeGuideView.setProgress(0f);
        subscribeGuideView.playAnimation();
        subscribeGuideView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                subscribeGuideView.setVisibility(View.GONE);
                subscribeButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Casts the context to Activity, so a non-Activity context throws. Guides are hidden only on a
     * HomeActivity, and only while the card is attached to a parent.
     */
    private void hideHomeGuide(String... type) {
        if (mContext != null) {
            Activity activity = (Activity) mContext;
            if (activity instanceof HomeActivity && mRoot.getParent() != null) {
                ((HomeActivity) activity).hinddenHomeGuideForType(type);
            }
        }
    }

    @Override
    public void onStart2() {
        // Reports that the card's tab and tag page has rendered.
        IndexFeedLogic.getInstance().onPageRendered(videoEntity.mTab, videoEntity.tag);
    }

    @Override
    public void onEnd() {
        IndexFeedLogic.getInstance().releaseFlowEntity();
    }

    /**
     * Only the visible case acts: showing the cover again marks a playing card as paused.
     */
    @Override
    public void setCoverVisible(boolean visible) {
        if (visible) {
            markPaused();
        }
    }

    /**
     * In small-window mode the start controls and title are hidden and the hint is shown.
     * Otherwise the title returns and bindData re-evaluates the controls, which now sees the hint
     * as GONE.
     */
    @Override
    public void onPlayStateChanged(boolean isSmallWindow) {
        if (isSmallWindow) {
            setViewVisibility(startButton, View.GONE);
            titleView.setVisibility(View.GONE);
            setViewVisibility(continueButton, View.GONE);
            smallWindowHint.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            smallWindowHint.setVisibility(View.GONE);
            bindData();
        }

        // Under the auto-play style the title stays visible even in small-window mode, overriding
        // the GONE set just above.
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While the small-window hint is visible, the start, continue and no-wifi overlays are all
     * hidden. Otherwise the start button is shown, and a saved history position for this URL marks
     * the card as paused. The mask is hidden in both branches.
     */
    @Override
    public void bindData() {
        if (smallWindowHint.getVisibility() == View.VISIBLE) {
            setViewVisibility(startButton, View.GONE);
            setViewVisibility(continueButton, View.GONE);
            noWifiMask.setVisibility(View.GONE);
            return;
        }

        boolean hasProgress = HistoryStore.getInstance(mContext).hasCurrentProgress(videoEntity.vEntity.url);
        setViewVisibility(startButton, View.VISIBLE);
        setViewVisibility(continueButton, View.GONE);
        if (hasProgress) {
            noWifiMask.setVisibility(View.GONE);
            markPaused();
        } else {
            noWifiMask.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the start and continue buttons for reuse and leaves the small-window hint untouched.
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

    @Override
    public void bindEntity(IndexPageState state, boolean isVideoExternal) {
        // Not a user resume. isVideoExternal becomes the isAutoStartPlay flag recorded in the play
        // statistics.
        playVideoInternal(coverImage, state, false, isVideoExternal);
    }

    /**
     * Picks the title layout for auto-play type four, five or six. For any other type the title
     * view is left as it was. Null views or entities are skipped.
     */
    @Override
    public void setTitleText(VideoTitleView pt) {
        if (pt == null || videoEntity == null || videoEntity.vEntity == null) {
            return;
        }

        if (AutoPlayHelper.isAutoPlayTypeFour()) {
            layoutTitleTypeOne(pt);
        }

        if (AutoPlayHelper.isAutoPlayTypeFive()) {
            layoutTitleTypeTwo(pt);
        }

        if (AutoPlayHelper.isAutoPlayTypeSix()) {
            layoutTitleTypeThree(pt);
        }
    }

    /**
     * Type four: an empty title hides the title and gives the author row 58dp with no top margin
     * and no container padding. A one-line title gives 58dp and a -1dp top padding. A title of two
     * or more lines gives a 4dp top margin, 50dp and a 4dp bottom padding. titleBlockHeight
     * follows the row height in each case.
     */
    private void layoutTitleTypeOne(VideoTitleView pt) {
        if (TextUtils.isEmpty(videoEntity.vEntity.title)) {
            pt.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) authorInfoLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_58dp);
            titleBlockHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_58dp);
            authorInfoLayout.setLayoutParams(layoutParams);

            container.setPadding(container.getPaddingLeft(), 0, container.getPaddingRight(), 0);
        } else {
            applyTitleStyle();
            pt.setVisibility(View.VISIBLE);

            if (videoEntity != null && videoEntity.vEntity != null) {
                int videoDisplayTypeColour = videoEntity.vEntity.videoDisplayTypeColour;
                String videoDisplayTypeText = videoEntity.vEntity.videoDisplayTypeText;
                // The coloured label is used only when a colour other than -1 and label text are
                // both present. Otherwise the plain title is shown.
                if (videoDisplayTypeColour == -1 || TextUtils.isEmpty(videoDisplayTypeText)) {
                    pt.setTitle(videoEntity.vEntity.title);
                } else {
                    pt.setTitleWithLabel(videoDisplayTypeColour, videoDisplayTypeText, videoEntity.vEntity.title);
                }
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) authorInfoLayout.getLayoutParams();

            if (pt.getLineCount() <= 1) {
                layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_58dp);
                layoutParams.topMargin = 0;
                titleBlockHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_58dp);
                container.setPadding(container.getPaddingLeft(), DisplayUtils.dip2pix(mContext, -1), container.getPaddingRight(), 0);
            } else {
                layoutParams.topMargin = DisplayUtils.dip2pix(mContext, 4);
                layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_50dp);
                titleBlockHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_50dp);
                container.setPadding(container.getPaddingLeft(), 0, container.getPaddingRight(),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_4dp));
            }
            authorInfoLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Type five: the bottom-right block is 48dp with no bottom padding for a one-line title, and
     * 38dp with a 5dp bottom padding when the title wraps. An empty title only hides the title
     * view.
     */
    private void layoutTitleTypeTwo(VideoTitleView pt) {
        if (TextUtils.isEmpty(videoEntity.vEntity.title)) {
            pt.setVisibility(View.GONE);
        } else {
            applyTitleStyle();
            pt.setVisibility(View.VISIBLE);
            pt.setTitle(videoEntity.vEntity.title);

            ViewGroup.LayoutParams layoutParams = bottomRightLayout.getLayoutParams();

            if (pt.getLineCount() <= 1) {
                layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_48dp);
                container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), 0);
            } else {
                layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_38dp);
                container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(),
                        mContext.getResources().getDimensionPixelOffset(com.baidu.crius.R.dimen.dimens_5dp));
            }
            bottomRightLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Type six: the spacer under the title is 0 when there is no title, 9dp for one line and 5dp
     * for more. The cast needs the spacer's parent to be a ConstraintLayout.
     */
    private void layoutTitleTypeThree(VideoTitleView pt) {
        if (TextUtils.isEmpty(videoEntity.vEntity.title)) {
            pt.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) divideSpace.getLayoutParams();
            layoutParams.height = 0;
            divideSpace.setLayoutParams(layoutParams);
        } else {
            applyTitleStyle();
            pt.setVisibility(View.VISIBLE);
            pt.setTitle(videoEntity.vEntity.title);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) divideSpace.getLayoutParams();

            if (pt.getLineCount() <= 1) {
                layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_9dp);
            } else {
                layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_5dp);
            }
            divideSpace.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void handleClick(View view) {
        // The blank area, title and author container open the detail page, and young mode blocks
        // this silently. The author head, nickname and description open the author page, and young
        // mode shows a toast instead. The red packet logs a click and then opens the detail page
        // the same way.
        switch (view.getId()) {
            case R.id.start_button:
                startPlayback();
                break;
            case R.id.author_infoRe:
            case com.sdk.R.id.title:
            case R.id.bottom_blank_layout:

                if (isYoungMode()) {
                    return;
                }

                // The "feed_d" position is copied into the statistics entity before the detail
                // page opens, so the detail page sees the same position as the feed log.
                videoEntity.mFte.pos = "feed_d";
                videoEntity.vEntity.needScrollToComment = false;
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                openDetailPage(view, videoEntity.vEntity, false);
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
            case R.id.restart_button:
                retryLoad();
                break;

            case R.id.feed_subscribe_button:
            case R.id.feed_subscribe_view:
                toggleSubscribe();
                break;
            case R.id.more_img:
            case R.id.more_weixin_loading_view:
                showMoreMenu();
                break;
            case R.id.comment_layout:
                openComment(view);
                break;
            case R.id.share_layout:
                showShare(view);
                break;

            case R.id.feed_red_packet_img:
                if (isYoungMode()) {
                    return;
                }
                KPILog.sendRedPacketRainFeedClick();
                videoEntity.mFte.pos = "feed_d";
                videoEntity.vEntity.needScrollToComment = false;
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                openDetailPage(view, videoEntity.vEntity, false);
                break;
            default:
        }
    }

    /**
     * A user-started play: resume is true and isAutoStartPlay is false. Afterwards the callback is
     * notified and AutoPlaySettings.resetClickCountOnWifi is called.
     */
    private void startPlayback() {
        playVideo(coverImage, null, true);
        if (entityCallback != null) {
            entityCallback.onEntityChanged(videoEntity.vEntity);
        }
        AutoPlaySettings.resetClickCountOnWifi();
    }

    private void playVideo(View coverImage, IndexPageState pageStatu, boolean resume) {
        playVideoInternal(coverImage, pageStatu, resume, false);
    }

    /**
     * Core play path. Offline, it shows the retry overlay and stops. On a HomeActivity with the
     * card attached, it reuses or creates the shared player and passes the video and the cover
     * position to AutoPlayHelper. It then updates the play logs and statistics.
     */
    private void playVideoInternal(View coverImage, IndexPageState pageStatu, boolean resume, boolean isAutoStartPlay) {
        if (hasTitleText()) {
            return;
        }

        // The tracker's progress is reset to 0 only when this entity is not already marked as
        // playing.
        if (videoEntity != null && videoEntity.vEntity != null && !videoEntity.vEntity.isPlaying) {
            FeedInteractionTracker.getInstance().setProgress(0.0f);
        }

        if (!NetworkMonitor.getInstance().isNetWorkConnected(mContext)) {
            restartButton.setVisibility(View.VISIBLE);
            restartMessage.setVisibility(View.VISIBLE);
            noWifiMask.setVisibility(View.VISIBLE);
            setViewVisibility(startButton, View.GONE);
            setViewVisibility(continueButton, View.GONE);
            restartLoadingView.cancelAnimation();
            restartLoadingView.setVisibility(View.GONE);
            // Stores play state 7 on the entity and posts it before returning.
            postPlayState(7);
            return;
        }

        setTitleText(titleView);

        if (mContext == null || videoEntity == null || videoEntity.vEntity == null) {
            return;
        }

        // Throws if the context is not an Activity. A non-HomeActivity or a detached card falls
        // through and nothing plays.
        Activity currentActivity = (Activity) mContext;
        if (currentActivity instanceof HomeActivity && mRoot.getParent() != null) {
            // Ignores play requests within 1000 ms of a fragment switch. For example, a request
            // 400 ms after the switch returns without playing.
            if (System.currentTimeMillis() - ((HomeActivity) mContext).getChangeFragmentTime() < 1000)
                return;

            if (HkVideoView.isSmallWindowShowing()) {
                SmallWindowManager.removeSmallWindowOnUi();
            }
            HomeActivity activity = (HomeActivity) currentActivity;
            HkVideoView videoPlayer = activity.getHkVideoView();
            // When the activity reports that it released a fullscreen ad player, a new player is
            // created for this video instead of reusing the old one.
            if (videoPlayer != null && activity.releaseFullscreenAdVideoView()) {
                videoPlayer = activity.createHkVideoView(videoEntity.vEntity);
            }

            if (videoPlayer == null) {
                // 首次播视频，创建播放器
                videoPlayer = activity.createHkVideoView(videoEntity.vEntity);
            }

            // Stores the cover's window position in location2. AutoPlayHelper.playVideo receives
            // it, and getRootLocation and updateFeedPosition read it later.
            coverImage.getLocationInWindow(location2);

            if (pageStatu != null && pageStatu.loaded) {
                VideoPlaybackState.getInstance().setVideoAndPage(videoEntity.vEntity, pageStatu.pageTag);
            }

            hideHomeGuide("mv", "feed_collect");

            // 切换视频时隐藏订阅关注引导
            if (videoPlayer.getVideoEntity() != null && !TextUtils.equals(videoPlayer.getVideoEntity().vid, videoEntity.vid)) {
                hideHomeGuide("feed_attention");
                if (resume) {
                    AutoPlaySettings.resetSerialAutoPlayCount();
                }
            }

            hasTitleText();

            final boolean hasPlayingVideo = videoPlayer.isRecycled();

            VideoEntity playingEntity = videoPlayer.getVideoEntity();
            // The vid comparison ignores letter case. isSameVideo is false when the player has no
            // video yet.
            final boolean isSameVideo = playingEntity != null && playingEntity.vid.equalsIgnoreCase(videoEntity.vEntity.vid);

            boolean isLocalHistory = SessionConfig.getInstance().updateToken(videoEntity.vEntity.vid);

            hideCoverControl();
            // The key passed first is the hash code of the card's parent view; the attach check
            // above ensures that parent is not null.
            AutoPlayHelper.playVideo(mRoot.getParent().hashCode(), videoEntity.vEntity,
                    location2, this.coverImage.getDrawable(), this, isLocalHistory, SessionConfig.getInstance().canShow(), videoPlayer, isAutoStartPlay);

            // Views are reset only for a user resume under auto-play type 0, and only if the token
            // is not local history, the video differs, or isRecycled() was true. For example,
            // resuming the same video with local history on a player that is not recycled keeps
            // the views.
            if (resume && (!isLocalHistory || !isSameVideo || hasPlayingVideo) && AutoPlayHelper.getAutoPlayType() == 0) {
                videoPlayer.resetViews();
            }

            // 视频开始播放
            videoEntity.vEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();
            VideoPlayFlowLogger.startCustomFlow(videoEntity.vid);
            if (entityCallback != null) {
                entityCallback.onEntityChanged(videoEntity.vEntity);
            }

            if (clickListener != null) {
                clickListener.onItemClick(this);
            }

            // "feed_v" replaces any earlier "feed_d". The play is recorded with 1, against 0 for
            // the exposure logged in onBind.
            videoEntity.mFte.pos = "feed_v";
            videoEntity.vEntity.videoStatisticsEntity.isAutoStartPlay = isAutoStartPlay;
            ReadLog.get().sendReadLog(videoEntity.vEntity);
            IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag, 1,
                    videoEntity.target);
            videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
            videoEntity.vEntity.videoStatisticsEntity.type = "feed";

            // Clears the current history entry, so the next bindData call on this URL no longer
            // finds saved progress.
            HistoryStore.getInstance(mContext).clearCurrentEntry();

            activity.hideNextTips();
        }
    }

    /**
     * With the cover switch on under type four, only one card's cover controls are hidden at a
     * time. This card's controls are hidden, the previously stored card's controls are shown
     * again, and this card's layout is stored in the UI helper. The context is cast to
     * HomeActivity without a check.
     */
    private void hideCoverControl() {
        if (AutoPlayHelper.coverSwitchOn && AutoPlayHelper.isAutoPlayTypeFour()) {
            IndexView indexView = ((HomeActivity) mContext).getIndexFragment().getIndexView();
            if (indexView != null && indexView.getUiHelper() != null) {
                setViewVisibility(coverControlLayout, View.GONE);
                if (indexView.getUiHelper().coverControlView != null) {
                    if (indexView.getUiHelper().coverControlView != coverControlLayout) {
                        indexView.getUiHelper().coverControlView.setVisibility(View.VISIBLE);
                    }
                }
                indexView.getUiHelper().coverControlView = coverControlLayout;
            }
        }
    }

    /**
     * Shows the loading animation for 600 ms, then restores the retry button, clears the mask and
     * retries as a user resume. The callback is notified at once, before the delayed retry.
     */
    private void retryLoad() {
        restartLoadingView.setVisibility(View.VISIBLE);
        restartLoadingView.playAnimation();
        restartButton.setVisibility(View.GONE);
        restartLoadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartLoadingView.cancelAnimation();
                restartLoadingView.setVisibility(View.GONE);
                restartButton.setVisibility(View.VISIBLE);
                noWifiMask.setVisibility(View.GONE);
                playVideo(coverImage, null, true);
            }
        }, 600);
        if (entityCallback != null) {
            entityCallback.onEntityChanged(videoEntity.vEntity);
        }
    }

    private void openAuthorPage() {
        if (videoEntity != null && videoEntity.vEntity != null) {
            boolean isLiving = videoEntity.vEntity.isLiving;
            long roomId = videoEntity.vEntity.roomId;
            // A live author whose room id is positive opens the live room scheme. Anything else
            // opens the author's UGC page. Both paths log a click.
            if (isLiving && roomId > 0) {
                String tab = videoEntity.mTab;
                String tag = videoEntity.tag;
                // An empty source is used when there is no log entity.
                String source = videoEntity.mFte != null ? videoEntity.mFte.source : "";
                String scheme = LiveSchemeHelper.buildHomeLiveUrl(String.valueOf(roomId), tab, tag, source, String.valueOf(videoEntity.vEntity.mixLiveType), videoEntity.vEntity.liveScheme);
                new SchemeBuilder(scheme).handle(mContext);
            } else {
                UgcActivity.startUgcActivity(mContext, videoEntity.vEntity.appid, "index", "1");
            }
            logPortraitEvent("click", isLiving);
        }
    }

    /**
     * The parameter shadows the holder field: ext comes from the bound feed entity, and everything
     * else comes from the passed video. needScrollToComments is passed on as "isNeedShowComment".
     */
    public void openDetailPage(View view, VideoEntity videoEntity, boolean needScrollToComments) {
        hideCoverControl();
        Bundle bundle = new Bundle();
        bundle.putString("poster", LandImageUtils.getCoverUrl(videoEntity));
        bundle.putString("preTab", "index");
        bundle.putString("preTag", "recommend");
        bundle.putString("ext", this.videoEntity.ext);
        bundle.putString("vid", videoEntity.vid);
        bundle.putString("hasMore", "1");
        bundle.putBoolean("isNeedShowComment", needScrollToComments);
        DetailActivity.startActivityWithAnimation(mContext, "index", bundle, null, 0, videoEntity.vid, videoEntity.url);
    }

    /**
     * Requests the opposite of the current subscribe state. Types other than five and six swap the
     * button for the loading animation during the request.
     */
    private void toggleSubscribe() {
        if (!AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            subscribeButton.setVisibility(View.INVISIBLE);
            subscribeView.setVisibility(View.INVISIBLE);
            subscribeLoadingView.setVisibility(View.VISIBLE);
        }
        subscribeLoadingView.playAnimation();

        // The target state and the entity are captured now. A success then updates the entity that
        // was tapped, even if the holder has been rebound to another item before the callback
        // runs.
        final boolean fsubscribe = !videoEntity.vEntity.isSubcribe;
        final VideoEntity subscribeEntity = videoEntity.vEntity;
        AppVideoEntity appVideoInfo = new AppVideoEntity();
        appVideoInfo.autoPlay = fsubscribe;
        appVideoInfo.enabled = false;
        appVideoInfo.appId = videoEntity.vEntity.appid;
        appVideoInfo.vid = videoEntity.vEntity.vid;
        appVideoInfo.looping = true;

        SubscribeModel.subscribe(mContext, appVideoInfo, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST,
                new SubscribeModel.SubscribeCallback2() {
                    @Override
                    public void onSuccess() {
                        subscribeEntity.isSubcribe = fsubscribe;
                        resetSubscribe();
                    }

                    // A failure leaves isSubcribe unchanged, so resetSubscribe redraws the button
                    // in its old state.
                    @Override
                    public void onFailed(String errorMsg) {
                        resetSubscribe();
                    }
                });
    }

    /**
     * Checked state is set before updateSubscribeStyle, because that method's margin and typeface
     * depend on isChecked(). It reads the currently bound entity.
     */
    private void resetSubscribe() {
        subscribeLoadingView.cancelAnimation();
        subscribeLoadingView.setVisibility(View.GONE);
        subscribeButton.setChecked(videoEntity.vEntity.isSubcribe);

        updateSubscribeStyle();

        subscribeButton.setVisibility(View.VISIBLE);
        subscribeView.setVisibility(View.VISIBLE);
    }

    /**
     * Same share panel as the more menu, but without saving the button position or logging.
     */
    private void showShare(View view) {
        ShareManager.show(mContext, container, videoEntity.vEntity.shareInfo,
                videoEntity.vEntity, "feed", "", ShareMorePopupView.MODE_SHARE_VIDEO, "more_zone", null, null);
    }

    /**
     * Flags the entity to scroll to comments, logs the comment click with its parameters, and
     * opens the detail page with comment scrolling on. pos is the 1-based index set in onBind.
     */
    private void openComment(View view) {
        videoEntity.vEntity.needScrollToComment = true;
        List<AbstractMap.SimpleEntry<String, String>> extparams = new ArrayList<>(7);
        extparams.add(new AbstractMap.SimpleEntry("videotype", "video"));
        extparams.add(new AbstractMap.SimpleEntry("vid", videoEntity.vid));
        extparams.add(new AbstractMap.SimpleEntry("name", UrlUtils.encodeUrl(videoEntity.vEntity.url)));
        extparams.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
        extparams.add(new AbstractMap.SimpleEntry("videotype", "video"));
        extparams.add(new AbstractMap.SimpleEntry("pos", String.valueOf(videoEntity.mFte.index)));
        extparams.add(new AbstractMap.SimpleEntry("refresh_timestamp_ms", videoEntity.vEntity.refreshTimeStampMs));

        KPILog.sendRealClickLog("comment_click", "comment_icon_click",
                videoEntity.mTab, videoEntity.tag, extparams);
        openDetailPage(view, videoEntity.vEntity, true);
    }

    /**
     * Saves the more button's window position in the tracker before showing the share panel. Under
     * the auto-play style it also turns load-more on in the index view.
     */
    private void showMoreMenu() {
        int[] location = new int[2];
        moreImage.getLocationInWindow(location);
        FeedInteractionTracker.getInstance().setMoreButtonLocation(location[0], location[1]);
        hideHomeGuide("mv", "feed_collect");
        ShareManager.show(mContext, container, videoEntity.vEntity.shareInfo,
                videoEntity.vEntity, "feed", "",
                ShareMorePopupView.MODE_SHARE_VIDEO, "more_zone", null, null);

        if (AutoPlayHelper.isAutoPlayStyleOn() && indexView != null) {
            indexView.setLoadMoreEnabled(true);
        }

        KPILog.sendShareVideoClickLog("feed_more", videoEntity.mTab, videoEntity.tag
                , videoEntity.vid, mContext.getString(R.string.more), "", null, videoEntity.vEntity.videoType, videoEntity.vEntity.refreshTimeStampMs, false);
    }

    /**
     * Acts only when the stored play state is 2, moving it to 5 through postPlayState. Any other
     * state is left alone.
     */
    private void markPaused() {
        if (videoEntity != null && videoEntity.vEntity != null && 2 == videoEntity.vEntity.mCurrentPlayState) {
            postPlayState(5);
        }
    }

    /**
     * Stores the state on the entity, then posts an event of type 10028 carrying the item position
     * and the entity.
     */
    private void postPlayState(int state) {
        if (videoEntity != null && videoEntity.vEntity != null) {
            videoEntity.vEntity.mCurrentPlayState = state;
            EventBus.getDefault().post(new TabParamBuilder().setType(10028).setObj(videoEntity.mItemPosition)
                    .setObj1(videoEntity.vEntity));
        }
    }

    /**
     * The listener reads the holder's current entity when a like fires, not the entity bound at
     * creation. A like adds 1. An unlike subtracts 1 but never goes below 0, and at 0 the label
     * text replaces the number: unliking at 1 gives 0 and shows the label.
     */
    private void bindLikeListener() {
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void like(LikeButton button) {
                videoEntity.vEntity.isLike = true;
                videoEntity.vEntity.likeNum++;
                likeTextView.setText(CoverImageLoader.formatCount(videoEntity.vEntity.likeNum));
            }

            @Override
            public void unLike(LikeButton button) {
                videoEntity.vEntity.isLike = false;
                if (videoEntity.vEntity.likeNum > 0) {
                    videoEntity.vEntity.likeNum--;
                }
                if (videoEntity.vEntity.likeNum <= 0) {
                    likeTextView.setText(R.string.feed_praise_button_text);
                } else {
                    likeTextView.setText(CoverImageLoader.formatCount(videoEntity.vEntity.likeNum));
                }
            }
        });
    }

    /**
     * Fills the author head, nickname, description, like, comment and subscribe controls from the
     * entity. The description must be shown or hidden before updateSubscribeStyle runs, because
     * layoutAuthorName reads its visibility.
     */
    private void bindAuthorInfo(VideoEntity vEntity) {
        boolean isLiving = vEntity.isLiving;
        if (AutoPlayHelper.isAutoPlayTypeSix()) {
            authorHeadView.setAuthorWithVTag(vEntity.author_icon, vEntity.vTag, isLiving);
        } else {
            if (isLiving) {
                authorHeadView.setLivingAuthor(vEntity.author_icon, "", R.drawable.detail_author_living);
            } else {
                authorHeadView.setAuthorInfo(vEntity.author_icon, vEntity.vTag, "");
            }
        }

        logPortraitEvent("display", isLiving);
        authorNickView.setText((vEntity.author));
        if (authorDescView != null) {
            // The description shows for isShowVinTro -1 or 1 and is GONE for any other value. An
            // empty description shows the placeholder string.
            if ((vEntity.isShowVinTro == -1) || (vEntity.isShowVinTro == 1)) {
                authorDescView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(vEntity.authorDesc)) {
                    authorDescView.setText(R.string.author_info_empty);
                } else {
                    authorDescView.setText(vEntity.authorDesc);
                }

            } else {
                authorDescView.setVisibility(View.GONE);
            }
        }

        likeButton.setPraiseSource("haokan_feed");
        // The praise id prefix is the vid followed by "praise".
        likeButton.setPrefixForPraiseId(vEntity.vid + "praise");
        likeButton.setPraiseEnable(true);
        likeButton.setLiked(vEntity.isLike);
        if (vEntity.likeNum <= 0) {
            likeTextView.setText(R.string.feed_praise_button_text);
        } else {
            likeTextView.setText(CoverImageLoader.formatCount(vEntity.likeNum));
        }

        // A comment count below 1 shows the placeholder text instead of "0".
        if (vEntity.commentCnt < 1) {
            commentTextView.setText(R.string.land_comment_button_text);
        } else {
            commentTextView.setText(CoverImageLoader.formatCount(vEntity.commentCnt));
        }

        if (vEntity.isSubcribe) {
            subscribeButton.setChecked(true);
        } else {
            subscribeButton.setChecked(false);
        }

        resumeLikeAnimation();

        setupSubscribeGuide();

        updateSubscribeStyle();
    }

    /**
     * Runs at most once per playing entity: it returns if isPlaying is already set, and sets it
     * afterwards. It swaps the more icon for the looping loading animation and posts the playing
     * event.
     */
    private void startLikeAnimation() {
        if (videoEntity.vEntity.isPlaying) {
            return;
        }
        moreImage.setVisibility(View.GONE);
        moreLoadingView.setVisibility(View.VISIBLE);
        moreLoadingView.setProgress(0f);
        moreLoadingView.playAnimation();

        videoEntity.vEntity.isPlaying = true;
        postVideoPlayingEvent();
    }

    /**
     * On rebind, the loading animation continues only if the entity is playing and the animation
     * view is still visible. Otherwise the static more icon is restored.
     */
    private void resumeLikeAnimation() {
        if (videoEntity.vEntity.isPlaying && (moreLoadingView.getVisibility() == View.VISIBLE)) {
            moreLoadingView.resumeAnimation();
        } else {
            stopLikeAnimation();
        }
    }

    public void stopLikeAnimation() {
        moreLoadingView.cancelAnimation();
        moreLoadingView.setVisibility(View.GONE);
        moreImage.setVisibility(View.VISIBLE);
    }

    private void postVideoPlayingEvent() {
        // Posts an event of type 15060 that carries only the vid.
        FeedVideoInfo videoInfo = new FeedVideoInfo();
        videoInfo.setVid(videoEntity.vEntity.vid);
        EventBus.getDefault().post(new TabParamBuilder().setObj(videoInfo).setType(15060));
    }

    @Override
    public void setVideoPlayer(SerialPlayable player) {
        super.setVideoPlayer(player);
    }

    /**
     * Errors while building or sending the log are swallowed, so a logging failure never breaks
     * binding or the author click. Living is sent as "1" or "0".
     */
    private void logPortraitEvent(String eventType, boolean isLiving) {
        try {
            String isLivingValue = isLiving ? "1" : "0";
            KPILog.sendFeedPortraitLog(eventType, "mv", videoEntity.vEntity.author, videoEntity.vid, videoEntity.tag, isLivingValue);

        } catch (Exception e) {
            //ignore log error
        }
    }

    public void setEntityCallback(VideoEntityCallback entityCallback) {
        this.entityCallback = entityCallback;
    }


    private void updateSubscribeStyle() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
        // Types five and six use style 0 with their existing size. Every other type uses style 5
        // at 42 x 26.5 dp, with a -4dp top margin and normal typeface when checked, and -3dp and
        // bold when not.
        if (AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            subscribeButton.setStyle(0);
        } else {
            subscribeButton.setStyle(5);
            subscribeButton.isChecked();
            subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            layoutParams.height = DisplayUtils.dip2px(mContext, 26.5f);
            layoutParams.width = DisplayUtils.dip2px(mContext, 42f);
            layoutParams.topMargin = DisplayUtils.dip2px(mContext, subscribeButton.isChecked() ? -4f : -3f);
            subscribeButton.setTypeface(subscribeButton.isChecked() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
            subscribeButton.setLayoutParams(layoutParams);
        }

        layoutAuthorName();
    }

    /**
     * With a description, the nickname wraps its content with a 1dp top margin. Without one, the
     * button's margin is 0 and the nickname grows to the button's height, so the two line up. A
     * WRAP_CONTENT nickname has height -2, which is below any fixed button height, so it takes the
     * button's height.
     */
    private void layoutAuthorName() {
        RelativeLayout.LayoutParams authorNickLayoutParams = (RelativeLayout.LayoutParams) authorNickView.getLayoutParams();
        RelativeLayout.LayoutParams subscribeBtnLayoutParams = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();

        if (authorDescView.getVisibility() == View.VISIBLE) {
            authorNickLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            authorNickLayoutParams.topMargin = DisplayUtils.dip2pix(mContext, 1);

            subscribeBtnLayoutParams.topMargin = AutoPlayHelper.isAutoPlayTypeFiveOrSix() ? 0 : DisplayUtils.dip2px(mContext, subscribeButton.isChecked() ? -4f : -3f);
        } else {
            subscribeBtnLayoutParams.topMargin = 0;

            if (authorNickLayoutParams.height <= subscribeBtnLayoutParams.height) {
                authorNickLayoutParams.topMargin = DisplayUtils.dip2pix(mContext, 0);
                authorNickLayoutParams.height = subscribeBtnLayoutParams.height;
            }
        }

        authorNickView.setLayoutParams(authorNickLayoutParams);
        subscribeButton.setLayoutParams(subscribeBtnLayoutParams);
    }

    /**
     * Gives the guide the unchecked type-four button's size and margin, so the animation sits
     * where the button it replaces was.
     */
    private void setupSubscribeGuide() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subscribeGuideView.getLayoutParams();
        subscribeGuideView.setAnimation("feed_subscribe_anim_word.json");
        layoutParams.height = DisplayUtils.dip2px(mContext, 26.5f);
        layoutParams.width = DisplayUtils.dip2px(mContext, 42f);
        layoutParams.topMargin = DisplayUtils.dip2px(mContext, -3f);
        subscribeGuideView.setImageAssetsFolder("images");
        subscribeGuideView.setLayoutParams(layoutParams);
    }

    private boolean isYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    private void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * Refreshes location2 from the cover's current window position and returns that same array.
     * Callers share it with updateFeedPosition.
     */
    @Override
    public int[] getRootLocation() {
        if (coverImage != null) {
            coverImage.getLocationInWindow(location2);
        }
        return location2;
    }

    @Override
    public void handlePlayer(SerialPlayable videoPlayer) {
        // Only for type four with an HkVideoView player. At progress 0 the double-click listener
        // is attached and the loading animation starts, and the subscribe position is refreshed in
        // every case.
        if (AutoPlayHelper.isAutoPlayTypeFour() && videoPlayer != null && videoPlayer instanceof HkVideoView) {
            HkVideoView hkVideoView = (HkVideoView) videoPlayer;

            if (hkVideoView.getProgress() == 0) {
                hkVideoView.setOnDoubleClickListener(doubleClickListener);
                startLikeAnimation();
            }

            updateFeedPosition();
        }
    }

    @Override
    public boolean isAdSupported() {
        return true;
    }

    /**
     * Only for type four while playing: reports the subscribe button's window position and its
     * offset below the cover. With location2[1] = 300 and a cover height of 600, the card bottom
     * is 900; a button at y = 960 gives an offset of 60. A hidden author row reports (0, 0) but
     * still sends the offset.
     */
    private void updateFeedPosition() {
        if (!AutoPlayHelper.isAutoPlayTypeFour()) {
            return;
        }
        if (videoEntity.vEntity.isPlaying && subscribeButton != null
                && titleView != null && coverImage != null) {
            int[] location = new int[2];
            subscribeButton.getLocationInWindow(location);
            // location2 holds the cover position from the last play or getRootLocation call, not a
            // fresh measurement.
            float cardTopPosition = (float) (location2[1] + coverImage.getHeight());
            float buttonY = (float) (location[1]);
            float deltaY = buttonY - cardTopPosition;

            if (authorInfoLayout.getVisibility() == View.GONE) {
                FeedInteractionTracker.getInstance().setSubscribeLocation(0, 0);
            } else {
                FeedInteractionTracker.getInstance().setSubscribeLocation(location[0], location[1]);
            }
            FeedInteractionTracker.getInstance().setSubscribeOffset(deltaY);
        }
    }

    public HkVideoView.DoubleClickListener doubleClickListener = new HkVideoView.DoubleClickListener() {
        @Override
        public void onDoubleClick(VideoEntity entity) {
            clickCount = 0;
            // Cancels any chain already queued before posting, so only one refresh chain runs and
            // it restarts from zero.
            mRoot.removeCallbacks(delayedRunnable);
            mRoot.postDelayed(delayedRunnable, retryDelayMs);
        }
    };

    /**
     * Acts on ACTION_UP. When the feed is a FeedRecycleView, a tap is accepted only if more than
     * the double-tap timeout has passed since the last accepted one. The list is then locked until
     * that timeout elapses. Any other feed view gets no debounce, so every release acts.
     */
    class ClickTouchListener implements View.OnTouchListener {
        public boolean isStartButton;

        public ClickTouchListener(boolean isStartButton) {
            this.isStartButton = false;
            this.isStartButton = isStartButton;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                RecyclerView recyclerView = null;
                if (indexView != null) {
                    recyclerView = indexView.getRecyclerView();
                }
                if (recyclerView != null && recyclerView instanceof FeedRecycleView) {
                    final FeedRecycleView finalRecyclerView = (FeedRecycleView) recyclerView;
                    // Two releases 100 ms apart, both inside the timeout, run the play logic only
                    // once.
                    if (System.currentTimeMillis() - lastClickTime > ViewConfiguration.getDoubleTapTimeout()) {
                        lastClickTime = System.currentTimeMillis();
                        UiUtils.runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                if (finalRecyclerView != null) {
                                    finalRecyclerView.setLock(false);
                                }
                            }
                        }, ViewConfiguration.getDoubleTapTimeout());

                        if (finalRecyclerView != null) {
                            finalRecyclerView.setLock(true);
                        }

                        // The start button always starts playback. The cover and background first
                        // try to resume the card's video.
                        if (isStartButton) {
                            startPlayback();
                        } else {
                            resumeOrPlay();
                        }
                    }
                } else {
                    if (isStartButton) {
                        startPlayback();
                    } else {
                        resumeOrPlay();
                    }
                }
            }
            return false;
        }
    }

    private void resumeOrPlay() {
        // With no network, it shows a toast and does nothing else.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.player_error_toast);
            return;
        }

        // If a small window is showing a different entity, playback starts fresh for this card.
        if (HkVideoView.isSmallWindowShowing() && !VideoTypeChecks.isPlayingDbEntity(videoEntity)) {
            startPlayback();
            return;
        }

        HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
        // Under a non-zero auto-play type, a tap on the video the shared player is already
        // playing, with no saved progress, does not restart it. The token is refreshed and the
        // listeners notified instead. The context is cast to HomeActivity without a check.
        if (AutoPlayHelper.getAutoPlayType() != 0 && hkVideoView != null && hkVideoView.isPlayingVideo(videoEntity.vEntity.vid)
                && !HistoryStore.getInstance(mContext).hasCurrentProgress(videoEntity.vEntity.url)) {
            SessionConfig.getInstance().updateToken(videoEntity.vEntity.vid);

            if (clickListener != null) {
                clickListener.onItemClick(this);
            }

            if (entityCallback != null) {
                entityCallback.onEntityChanged(videoEntity.vEntity);
            }
        } else {
            startPlayback();
        }
    }
}
