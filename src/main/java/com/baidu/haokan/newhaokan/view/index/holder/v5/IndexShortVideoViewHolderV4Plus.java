/*
 * Binds one feed entry to a full-screen video card in the immersive home feed and runs everything
 * the card does until it is unbound. onBind fills the title, author, like and comment counts, the
 * blurred background and the related-video strip, prepares the next item's faded cover, and sets
 * up the comment banner and the short-to-long card. Taps reach handleClick by view id, and touches
 * on the cover or start button go through TouchListener into startPlayback, which hands the entity
 * to AutoPlayHelper together with the HomeActivity's shared HkVideoView. State shared across these
 * paths includes videoEntity, position, isLoadingRecommend, recommendRetryCount, nextCoverReady
 * and lastCoverUrl. unBind must run before the holder is reused, because it stops the cover
 * animator and clears the pending image target.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.crius.R;
import com.baidu.fc.devkit.DeviceUtils;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.ad.feed.VideoListAds;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.comment.feature.immersive.ImmersiveCommentListDialog;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.immersive.ImmersiveCollectionHolder;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.FeedVideoHost;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.utils.FirstFrameUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerScreenUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeChecks;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.app.view.SmallWindowView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.logic.session.SessionConfig;
import com.baidu.haokan.newhaokan.logic.feed.CollectionBatch;
import com.baidu.haokan.newhaokan.logic.feed.CommentItem;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.haokan.newhaokan.logic.feed.HaloInfo;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.halo.api.HaloEntryController;
import com.baidu.haokan.newhaokan.view.index.adapter.ImmersiveItemCommentAutoScrollAdapter;
import com.baidu.haokan.newhaokan.view.index.holder.AdFadeUtils;
import com.baidu.haokan.newhaokan.view.index.holder.v4.IndexShortVideoRecommendAdapterBigV4;
import com.baidu.haokan.newhaokan.view.index.holder.v4.recommend.RecommendPopup;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.CustomSmoothScroller;
import com.baidu.haokan.newhaokan.view.index.uiutils.FullscreenSwitchManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveAutoScrollController;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveAutoScrollLayoutManger;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.widget.CustomHRecyclerView;
import com.baidu.haokan.newhaokan.view.index.widget.CustomVRecyclerView;
import com.baidu.haokan.newhaokan.view.index.widget.FeedRecycleView;
import com.baidu.haokan.newhaokan.view.index.widget.TopTransparentRecyclerView;
import com.baidu.haokan.newhaokan.view.index.widget.VisibilityCallback;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ImageViewTarget;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.glide.AlphaShadeBitmapTransform;
import com.baidu.haokan.app.feature.video.detail.transform.CutBitmapTransform;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.OnLikeListener;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongContainerView;
import com.baidu.haokan.widget.shorttolong.ShortToLongController;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.haokan.widget.shorttolong.immersive.ImmersiveShortToEGoodsListDialog;
import com.baidu.haokan.widget.shorttolong.immersive.ImmersiveShortToLongViewForV4Plus;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.rm.utils.UrlUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexShortVideoViewHolderV4Plus extends FeedBaseViewHolder implements View.OnClickListener, HkBaseVideoView.GestureCallback, HkBaseVideoView.ProgressListener, SerialSwitcher.SerialSwitchListener, KpiCallback, ShortToLongContainerView.ImmersiveListener, ShortToLongContainerView.ShortToLongListener {
    /**
     * One static options object shared by every holder, used in onBind to load the Gaussian-blur
     * background into gaussImage. It caches both source and result on disk, centre-crops, and
     * shows a transparent placeholder until the image arrives.
     */
    public static final RequestOptions blurRequestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .placeholder(R.color.transparent);
    /**
     * Bounds for retryRunnable. Each run first raises retryCount and reposts only while the result
     * is below this value. Starting from 0, one run can be followed by at most nine reposts: runs
     * one to nine repost, and the tenth run raises the count to 10 and stops.
     */
    public static int maxRetryCount = 10;
    /**
     * Delay in milliseconds between reposts of retryRunnable. With the bound above, the chain
     * spans at most 9 × 200 = 1800 ms after its first run.
     */
    public static int retryIntervalMs = 200;
    public ImageView moreImage;
    public SubscribeButton subscribeButton;
    public TextView commentText;
    public MultiTransformation blurTransformation;
    /**
     * Set only after a next-cover bitmap has arrived in loadNextCover. It gates the next-cover
     * click in handleClick, the alpha reset in the animator's end listener, and retryRunnable.
     * loadNextCover clears it only when this item is not in the shared player.
     */
    public boolean nextCoverReady;
    public CutBitmapTransform aspectRatioTransformation;
    /**
     * Created lazily by startNextCoverAnimator and reused for later starts. unBind cancels it,
     * strips its listeners and drops it, so the next start builds a fresh one that reads the
     * current delay and duration fields.
     */
    public ValueAnimator coverAnimator;
    /**
     * The most recent Glide target for the next cover. unBind clears it so that a bitmap still
     * loading for the previous item cannot land in nextCover after the holder is reused.
     */
    public SimpleTarget coverTarget;
    public LinearLayout likeLayout;
    public LikeButton likeButton;
    /**
     * Host set by setFeedListener. TouchListener uses its recycler view to lock the list around a
     * tap, and showShareMore marks the feed as playing while the share panel is up.
     */
    public FeedVideoHost feedListener;
    public CustomVRecyclerView verticalRecyclerView;
    public ViewGroup parentViewGroup;
    /**
     * Rebuilt on every openCommentDialog call. Its dismiss listener posts the closing immersive
     * event.
     */
    public ImmersiveCommentListDialog commentDialog;
    /**
     * Time of the last accepted ACTION_UP in TouchListener, used to drop a second tap that comes
     * within the double-tap timeout.
     */
    public long lastTouchTime;
    /**
     * Reused for every item tap in the small related list. Its target position is reset before
     * each startSmoothScroll.
     */
    public CustomSmoothScroller smoothScroller;
    public CustomHRecyclerView newRecommendRecycler;
    public RelativeLayout recommendNewLayout;
    public RelativeLayout recommendRightTips;
    public LinearLayoutManager recommendLayoutManager;
    /**
     * True while a RelatedCache load for this holder is in flight. onBind starts a load only when
     * it is false, and it also stops onBind from clearing the adapters while an answer is still
     * pending.
     */
    public boolean isLoadingRecommend;
    public AlphaShadeBitmapTransform roundTransformation;
    public RequestOptions nextCoverOptions;
    /**
     * Dismissed by onBind when CommonConfig.autoPlayFlag is consumed, if it is showing at that
     * moment.
     */
    public RecommendPopup recommendDialog;
    public TextView authorNick;
    public ImageView gaussImage;
    public TextView likeText;
    public FrameLayout nextCoverContainer;
    public MyImageView nextCover;
    public LinearLayout commentLayout;
    public RelativeLayout haloEntryLayout;
    public RelativeLayout haloEntry;
    public VideoTitleView haloTitle;
    public TextView haloTag;
    public ImageView haloAuthorImage;
    public LottieAnimationView moreWeixinLoadingView;
    public CustomHRecyclerView commendRecycler;
    public LinearLayoutManager commendLayoutManager;
    public VideoEntityCallback nextListener;
    public LottieAnimationView subscribeLoadingView;
    public AuthorAnimHeadView authorHeadView;
    public TextView recommendRightTipsText;
    public IndexShortVideoRecommendAdapterBigV4 recommendAdapterBig;
    /**
     * openImmersiveCollection needs this to be non-null before it does anything. Its hasCache flag
     * makes setCommendData send the album display log once per batch object.
     */
    public CollectionBatch collection;
    /**
     * The collection panel opened by openImmersiveCollection. It is dismissed when a type is
     * chosen in it, or when onBind consumes CommonConfig.autoPlayFlag.
     */
    public ImmersiveCollectionHolder immersiveCollectionDialog;
    /**
     * Created on the first showEgoodsList call, then reused with new data. unBind dismisses it if
     * it is visible.
     */
    public ImmersiveShortToEGoodsListDialog egoodsListDialog;
    public String lastRecommendVid;
    public View recommendContentView;
    public IndexShortVideoRecommendAdapterV4Plus commendAdapter;
    /**
     * Adapter position from the latest onBind. loadNextCover scans the channel list starting at
     * position + 1, and the big recommend list opens the collection panel at this position.
     */
    public int position;
    public int retryCount = 0;
    /**
     * Read once per holder from ImmersiveGuideSettings, in seconds. startNextCoverAnimator
     * multiplies it by 1000 to get the start delay in milliseconds.
     */
    public int coverDelaySeconds = ImmersiveGuideSettings.getNextVideoCoverLightDuration();
    /**
     * Seconds, turned into the fade's duration in milliseconds (× 1000) by startNextCoverAnimator.
     */
    public int coverDurationSeconds = ImmersiveGuideSettings.getNextVideoCoverAnimationDuration();
    /**
     * Passed to AlphaShadeBitmapTransform as its start alpha in initBlurOptions, despite the
     * field's name.
     */
    public int coverRadius = ImmersiveGuideSettings.getNextVideoCoverImageStartAlpha();
    /**
     * Passed to AlphaShadeBitmapTransform as its end alpha in initBlurOptions.
     */
    public int coverBlurRadius = ImmersiveGuideSettings.getNextVideoCoverImageEndAlpha();
    /**
     * URL of the last next-cover bitmap that actually arrived. loadNextCover returns early when
     * the cover it finds equals this, so the same image is not loaded and faded twice. unBind
     * resets it to empty.
     */
    public String lastCoverUrl = "";
    /**
     * Counts related-list answers that came back for a different vid. onBind resets it to 0.
     * setRecommendView and setCommendData share it, and stop asking again once it reaches 3.
     */
    public int recommendRetryCount = 0;
    /**
     * Keeps itself alive on mRoot only while the next cover is not ready and the retry bound has
     * not been reached. It stops on the first run after nextCoverReady turns true.
     */
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!nextCoverReady && ++retryCount < maxRetryCount) {
                mRoot.postDelayed(this, retryIntervalMs);
            }
        }
    };
    public boolean glideUpLogged = false;
    /**
     * Backing data for the big recommend adapter and for the collection panel. setCommendData
     * clears and refills this same instance, so the adapter and the panel see the change.
     */
    public List<VideoEntity> list = new ArrayList<>();
    /**
     * Installed on the player by handlePlayer when playback starts from zero. Its handler takes no
     * action on a double click.
     */
    public HkVideoView.DoubleClickListener doubleClickListener = new HkVideoView.DoubleClickListener() {
        @Override
        public void onDoubleClick(VideoEntity entity) {
        }
    };
    /**
     * Posted by showShortToLong with the entity's auto-dismiss delay. When it fires it hides the
     * e-goods card and shows the comment scroll guide again. unBind and the next showShortToLong
     * remove it first, so only one is pending at a time.
     */
    public Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            shortToEgoodsContainer.setVisibility(View.GONE);
            if (commentScrollGuideLayout != null) {
                commentScrollGuideLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    public View bottomRightLayout;
    public LottieAnimationView recommendGuideAnim;
    public ImageView nextBtnImage;
    public LottieAnimationView nextBtnAnim;
    public TopTransparentRecyclerView commentBannerRecycler;
    public ImmersiveItemCommentAutoScrollAdapter commentBannerAdapter;
    public View commentTopView;
    public LinearLayout commentScrollGuideLayout;
    public RelativeLayout bellowTitleTagLayout;
    public TextView bellowTitleTag;
    public TextView bellowPlayCount;
    public MyImageView bellowFullscreenBtn;
    public ImageView startButton;
    public TextView continueButton;
    public SmallWindowView smallWindowHint;
    public TextView restartButton;
    public TextView restartMessage;
    public ViewGroup noWifiMask;
    public LottieAnimationView loadingRestartView;
    public LinearLayout contentViewHolder;
    public RelativeLayout operationArea;
    public RelativeLayout commonArea;
    public View recommendHotArea;
    public ConstraintLayout shortToLongContainer;
    public ShortToLongContainerView shortToEgoodsContainer;

    /**
     * Every child view is looked up once here and the listeners are wired. The banner, scroll
     * guide and halo fields are set only when IndexImmersiveMode.fourPlusActive is true at
     * construction, and they stay null otherwise.
     */
    public IndexShortVideoViewHolderV4Plus(Context context, View mRoot) {
        // The base class receives the root too; it is also stored here before any lookup uses
        // this.mRoot.
        super(context, mRoot);
        this.mRoot = mRoot;
        coverImage = (ImageView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.video_thumb);
        bottomRightLayout = this.mRoot.findViewById(com.lorvidor.elvetor.R.id.bottom_right_layout);
        recommendGuideAnim = (LottieAnimationView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.recommend_guide);
        nextBtnImage = (ImageView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.iv_next_btn);
        nextBtnAnim = (LottieAnimationView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.lav_next_btn);

        if (IndexImmersiveMode.fourPlusActive) {
            initHaloViews(this.mRoot);
            commentBannerRecycler = (TopTransparentRecyclerView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.comment_banner_auto_list);
            ImmersiveAutoScrollLayoutManger layoutManager = new ImmersiveAutoScrollLayoutManger(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            commentBannerRecycler.setLayoutManager(layoutManager);
            commentBannerAdapter = new ImmersiveItemCommentAutoScrollAdapter(context, 0);
            commentBannerRecycler.setAdapter(commentBannerAdapter);
            commentTopView = this.mRoot.findViewById(com.lorvidor.elvetor.R.id.comment_top_view);
            commentScrollGuideLayout = (LinearLayout) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.moveguide_commentscrool_layout);
            // The auto-scroll controller is a shared singleton. Each holder built in this mode
            // asks it to make sure its runnable exists before the banner is used.
            ImmersiveAutoScrollController.getInstance().ensureRunnable();
            commentBannerRecycler.setVisibility(View.GONE);

            // One listener serves both taps on the list and taps on its items. Each opens the
            // comment dialog only once a second banner row is fully visible.
            // A touch on the banner, inside or outside its rows, checks the comment scroll.
            TopTransparentRecyclerView.TouchAreaListener commentBannerItemClickListener = new TopTransparentRecyclerView.TouchAreaListener() {
                @Override
                public void onTouchInside() {
                    checkCommentScroll();
                }

                @Override
                public void onTouchOutside() {
                    checkCommentScroll();
                }
            };

            commentBannerRecycler.setOnItemClickListener(commentBannerItemClickListener);
            commentBannerAdapter.setListener(commentBannerItemClickListener);

            // A scroll listener gives a second route to the same check: when auto-scrolling or a
            // drag brings the second row fully into view, the comment dialog opens without a tap.
            commentBannerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    checkCommentScroll();
                }
            });
        }

        titleView = (VideoTitleView) this.mRoot.findViewById(com.sdk.R.id.title);
        bellowTitleTagLayout = (RelativeLayout) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.bellow_title_tag_layout);
        bellowTitleTag = (TextView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.bellow_title_tag);
        bellowPlayCount = (TextView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.bellow_title_playcount);
        bellowFullscreenBtn = (MyImageView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.bellow_fullscreen_btn);
        startButton = (ImageView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.start_button);
        continueButton = (TextView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.continue_button);
        smallWindowHint = (SmallWindowView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.small_window_hint);
        restartButton = (TextView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.restart_button);
        restartMessage = (TextView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.restart_message);
        noWifiMask = (ViewGroup) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.mask_no_wifi);
        loadingRestartView = (LottieAnimationView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.loading_restart_view);
        contentViewHolder = (LinearLayout) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.content_view_holder);
        // The cover is sized to the feed's item height, and the small-window hint copies the same
        // height so the hint covers exactly the cover area.
        final ViewGroup.LayoutParams nlp = coverImage.getLayoutParams();
        nlp.height = ViewUtils.getFeedItemHeight();
        coverImage.setLayoutParams(nlp);
        final ViewGroup.LayoutParams slp = smallWindowHint.getLayoutParams();
        slp.height = nlp.height;
        smallWindowHint.setLayoutParams(slp);
        operationArea = (RelativeLayout) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.operation_area);
        commonArea = (RelativeLayout) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.common_area);
        recommendHotArea = this.mRoot.findViewById(com.lorvidor.elvetor.R.id.recommend_hot_area);
        shortToLongContainer = (ConstraintLayout) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.immersive_short_to_container);
        shortToEgoodsContainer = (ShortToLongContainerView) this.mRoot.findViewById(com.lorvidor.elvetor.R.id.immersive_short_egoods_container);

        // Title text is fixed at 17 dp with 2 dp of extra line spacing. setTitleText later reads
        // the resulting line count to pick the content margin.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        titleView.setLineSpacing(DisplayUtils.dip2px(mContext, 2f), 1f);

        // These calls must come before bindClickListeners. That method sets listeners on
        // authorHeadView, moreImage, nextCoverContainer, recommendRightTips and other views found
        // here, and it would fail on fields that are still null.
        initAuthorAndActionViews();
        initCommendRecycler();
        initRecommendViews();
        // Blur options are built only above API 22. On older versions nextCoverOptions and
        // aspectRatioTransformation stay null, and onBind hides the next cover there instead of
        // loading it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            initBlurOptions();
        }
        // Runs after every view lookup above, because it touches nearly every interactive field.
        bindClickListeners();

        // The operation area gets zero height and a weight of 12, so its parent shares height by
        // weight. The LinearLayout params type assumes that parent is a LinearLayout.
        final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 12f);
        operationArea.setLayoutParams(llp);
        // The cast requires the common area to sit in a RelativeLayout. Its top margin is set to
        // 49 dp.
        final RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) commonArea.getLayoutParams();
        rlp.topMargin = DisplayUtils.dip2pix(context, 49);
        commonArea.setLayoutParams(rlp);
        // Tags the root with this holder so code that only has the item view can get back to it.
        this.mRoot.setTag(this);
    }

    /**
     * Only the parent is kept. The visibility callback is accepted but not stored. Returns this so
     * the call can be chained after construction.
     */
    public IndexShortVideoViewHolderV4Plus attachParent(final ViewGroup parent, final VisibilityCallback visibilityCallback) {
        parentViewGroup = parent;
        return this;
    }

    /**
     * Builds the next-cover pipeline: a crop transform created with full bounds, whose aspect
     * ratio loadNextCover sets just before each request, followed by an alpha-shade transform. The
     * default next-video drawable serves as both placeholder and error image.
     */
    private void initBlurOptions() {
        aspectRatioTransformation = new CutBitmapTransform(0f, 0f, 1f, 1f);
        roundTransformation = new AlphaShadeBitmapTransform();
        roundTransformation.setAlphaStart(coverRadius);
        roundTransformation.setAlphaEnd(coverBlurRadius);

        blurTransformation = new MultiTransformation<>(aspectRatioTransformation, roundTransformation);

        nextCoverOptions = new RequestOptions().bitmapTransform(blurTransformation)
                .placeholder(com.lorvidor.elvetor.R.drawable.default_next_video_cover)
                .error(com.lorvidor.elvetor.R.drawable.default_next_video_cover);
    }

    /**
     * Sets up the small horizontal related list. Removal animations are zeroed so clearing the
     * adapter on rebind hides old items at once, each item gets a 6 dp gap on its right, and a tap
     * on an item smooth-scrolls the list to that item's position.
     */
    private void initCommendRecycler() {
        commendAdapter = new IndexShortVideoRecommendAdapterV4Plus(mContext, new ArrayList<>());
        commendRecycler = (CustomHRecyclerView) mRoot.findViewById(com.lorvidor.elvetor.R.id.rv_commend);
        commendRecycler.setVisibility(View.VISIBLE);
        commendRecycler.getItemAnimator().setRemoveDuration(0);
        commendLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        commendRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = DisplayUtils.dip2pix(mContext, 6);
            }
        });
        commendRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
        });
        smoothScroller = new CustomSmoothScroller(mContext);
        commendRecycler.setLayoutManager(commendLayoutManager);
        commendRecycler.setAdapter(commendAdapter);

        // Gives the adapter a back-reference to this holder.
        commendAdapter.setParentHolder(this);
        commendAdapter.setClickListener(new com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener() {
            @Override
            public void onVideoSelected(int type, int position, VideoEntity entity) {
                smoothScroller.setTargetPosition(position);
                commendLayoutManager.startSmoothScroll(smoothScroller);
            }
        });
    }

    /**
     * Sets up the large horizontal recommend list and its right-hand tip. Selecting an item opens
     * the collection panel at this holder's position, passing the tapped index both as a number
     * and as its decimal text.
     */
    private void initRecommendViews() {
        recommendGuideAnim.setVisibility(View.GONE);
        recommendContentView = this.mRoot.findViewById(com.lorvidor.elvetor.R.id.rv_commend_content);
        newRecommendRecycler = (CustomHRecyclerView) mRoot.findViewById(com.lorvidor.elvetor.R.id.rv_commend_new);
        recommendNewLayout = (RelativeLayout) mRoot.findViewById(com.lorvidor.elvetor.R.id.recommend_new_layout);
        recommendRightTips = (RelativeLayout) mRoot.findViewById(com.lorvidor.elvetor.R.id.recommend_right_tips);
        recommendRightTipsText = (TextView) mRoot.findViewById(com.lorvidor.elvetor.R.id.recommend_right_tips_tv);

        recommendAdapterBig = new IndexShortVideoRecommendAdapterBigV4(mContext, new ArrayList<>());
        newRecommendRecycler.getItemAnimator().setRemoveDuration(0);
        recommendLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        newRecommendRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = DisplayUtils.dip2pix(mContext, 6);
            }
        });
        newRecommendRecycler.setLayoutManager(recommendLayoutManager);
        newRecommendRecycler.setAdapter(recommendAdapterBig);
        recommendAdapterBig.setCallback(new com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener() {
            @Override
            public void onVideoSelected(int type, int index, VideoEntity entity) {
                openImmersiveCollection(IndexShortVideoViewHolderV4Plus.this.position, index, String.valueOf(index));
            }
        });
        // Shows the tip text once the list can no longer scroll to the right, that is, when its
        // last item has reached the right edge.
        newRecommendRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollHorizontally(1)) {
                    recommendRightTipsText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Finds the author, subscribe, like, comment and more controls. The two Lottie views load
     * their animations by asset name, and the comment label starts with the default button text
     * until bindVideoInfo sets a count.
     */
    private void initAuthorAndActionViews() {
        authorHeadView = (AuthorAnimHeadView) mRoot.findViewById(com.lorvidor.elvetor.R.id.author_head_view);
        authorHeadView.refreshContext();
        authorNick = (TextView) mRoot.findViewById(com.lorvidor.elvetor.R.id.author_nick);
        subscribeButton = (SubscribeButton) mRoot.findViewById(com.lorvidor.elvetor.R.id.feed_subscribe_button);
        subscribeLoadingView = (LottieAnimationView) mRoot.findViewById(com.lorvidor.elvetor.R.id.subscribe_loading_view);
        subscribeLoadingView.setAnimation("feed_subscribe_loading.json");
        likeLayout = (LinearLayout) mRoot.findViewById(com.lorvidor.elvetor.R.id.like_layout);
        gaussImage = (ImageView) mRoot.findViewById(com.lorvidor.elvetor.R.id.gauss_image);
        nextCoverContainer = (FrameLayout) mRoot.findViewById(com.lorvidor.elvetor.R.id.next_cover_container);
        nextCover = (MyImageView) mRoot.findViewById(com.lorvidor.elvetor.R.id.next_cover);
        likeButton = (LikeButton) mRoot.findViewById(com.lorvidor.elvetor.R.id.like_btn);
        likeButton.setUnlikeImage(com.lorvidor.elvetor.R.drawable.unlike_immersive_v4);
        likeButton.setLikeImage(com.lorvidor.elvetor.R.drawable.like_immersive_v4);
        likeText = (TextView) mRoot.findViewById(com.lorvidor.elvetor.R.id.like_tv);

        commentLayout = (LinearLayout) mRoot.findViewById(com.lorvidor.elvetor.R.id.comment_layout);

        commentText = (TextView) mRoot.findViewById(com.lorvidor.elvetor.R.id.comment_tv);
        commentText.setText(com.lorvidor.elvetor.R.string.feed_comment_button_text);
        moreImage = (ImageView) mRoot.findViewById(com.lorvidor.elvetor.R.id.more_img);
        moreWeixinLoadingView = (LottieAnimationView) mRoot.findViewById(com.lorvidor.elvetor.R.id.more_weixin_loading_view);
        moreWeixinLoadingView.setAnimation("feed_more_weixin_loading_autoplay_dark.json");
    }

    /**
     * True only when the context is HomeActivity, its shared player exists, and the player's
     * entity has the same non-empty vid as this item. It reports that this item is loaded in the
     * player, not that playback is running. videoEntity.vEntity must be non-null, since its vid is
     * read without a check.
     */
    private boolean isCurrentVideoPlaying(VideoDBEntity videoEntity) {
        if (mContext != null && mContext instanceof HomeActivity) {
            HkVideoView vv = ((HomeActivity) mContext).getHkVideoView();
            if (vv != null) {
                VideoEntity ve = vv.getVideoEntity();
                if (ve != null && !TextUtils.isEmpty(ve.vid) && !TextUtils.isEmpty(videoEntity.vEntity.vid)
                        && ve.vid.equals(videoEntity.vEntity.vid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the context is HomeActivity and its shared player exists and reports full
     * screen.
     */
    private boolean isHomeFullscreen() {
        if (mContext != null && mContext instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) mContext;
            HkVideoView vv = activity.getHkVideoView();
            if (vv != null && vv.isFullscreen()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first block runs even when the banner is absent: it clears any resumable flag left in
     * the shared controller, and the full-screen flag with it. An item that is not in the player
     * has its banner scrolled to the top, hidden and reset. The item in the player, if the player
     * is in full screen, is hidden and stopped, and the controller is marked full-screen and
     * resumable until the next call clears that again. In the remaining case, the item in the
     * player outside full screen, the banner is left as it is.
     */
    private void updateCommentBanner(VideoDBEntity videoEntity, boolean isPlaying) {
        if (ImmersiveAutoScrollController.getInstance().isResumable()) {
            ImmersiveAutoScrollController.getInstance().setResumable(false);
            if (ImmersiveAutoScrollController.getInstance().isFullScreen()) {
                ImmersiveAutoScrollController.getInstance().setFullScreen(false);
            }
        }
        if (commentBannerRecycler == null) {
            return;
        }
        if (!isPlaying) {
            commentBannerRecycler.scrollToPosition(0);
            commentBannerRecycler.setVisibility(View.GONE);
            ImmersiveAutoScrollController.getInstance().reset();
            ImmersiveAutoScrollController.getInstance().setResumable(false);
        } else {
            if (isHomeFullscreen()) {
                commentBannerRecycler.setVisibility(View.GONE);
                ImmersiveAutoScrollController.getInstance().reset();
                ImmersiveAutoScrollController.getInstance().stop();
                commentBannerRecycler.scrollToPosition(0);
                ImmersiveAutoScrollController.getInstance().setFullScreen(true);
                ImmersiveAutoScrollController.getInstance().setResumable(true);
            }
        }
    }

    /**
     * The entity parameter supplies only the title for logging. The channel is read from the bound
     * videoEntity's tag, and the returned list is read without a null check.
     */
    private void loadNextCover(VideoDBEntity entity, final boolean delay) {
        if (nextCover == null) return;
        if (nextCoverContainer != null) {
            nextCoverContainer.setAlpha(1.0f);
        }
        List<FeedEntity> entities = IndexFeedLogic.getInstance().getChannelList(videoEntity.tag);
        int index = position + 1;
        String coverUrl = "";
        // find the cover of the next item that has one
        while (entities.size() > index && TextUtils.isEmpty(coverUrl)) {
            FeedEntity item = entities.get(index);
            if (item instanceof AdEntity) {
                AdBaseModel model = ((AdEntity) item).model;
                if (model != null && model instanceof AdFeedVideoModel) {
                    AdFeedVideoModel adModel = (AdFeedVideoModel) model;
                    coverUrl = !TextUtils.isEmpty(adModel.verticalVideoPoster) ? adModel.verticalVideoPoster : adModel.videoCover;
                }
            }
            if (item instanceof VideoDBEntity) {
                coverUrl = IndexImmersiveMode.getCoverSrc((VideoDBEntity) item);
            }
            index++;
        }

        String title = entity.vEntity.title;
        if (!TextUtils.isEmpty(coverUrl)) {
            // The early return comes after the container's alpha was already reset to 1 above, so
            // a repeat bind with the same cover restores full opacity but keeps the current bitmap
            // and animation.
            if (!TextUtils.isEmpty(lastCoverUrl) && lastCoverUrl.equals(coverUrl)) {
                return;
            }
            // An item in the player keeps its ready flag, so its next-cover tap keeps working
            // across a rebind. Any other item must wait for a new bitmap.
            if (!isCurrentVideoPlaying(videoEntity)) {
                nextCoverReady = false;
            }
            LogUtils.info("llc_qxl", "1position:" + position + ",title:" + title + ",url:" + coverUrl);
            // This needs a measured view, which is why onBind posts the call. A zero height makes
            // the float division give infinity or NaN, and that value is passed on unchanged.
            float wh = nextCover.getMeasuredWidth() * 1.0f / nextCover.getMeasuredHeight();
            // The crop ratio must be set before the request, because the transform reads it while
            // the bitmap is processed. For example, a 300 × 400 px view gives 0.75.
            aspectRatioTransformation.setAspectRatio(wh);
            nextCover.setImageResource(com.lorvidor.elvetor.R.drawable.default_next_video_cover);
            final String url = coverUrl;
            // When the bitmap arrives: record its URL, mark the cover ready, show it, and start
            // the fade. If the load fails, the default drawable stays and the cover stays not
            // ready.
            coverTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    lastCoverUrl = url;
                    nextCoverReady = true;
                    nextCover.setImageBitmap(resource);
                    startNextCoverAnimator();
                }
            };
            // nextCoverOptions is null below API 23, but onBind only reaches this method above API
            // 22.
            HaokanGlide.with(mContext).asBitmap().apply(nextCoverOptions)
                    .load(coverUrl)
                    .into(coverTarget);
        } else {
            LogUtils.info("llc_qxl", "2position:" + position + ",title:" + title + ",url:null");
            nextCover.setImageResource(com.lorvidor.elvetor.R.drawable.default_next_video_cover);
            // With no cover the default image stays. After one second the fade runs only if delay
            // is true, which onBind passes as "this item is in the player".
            nextCover.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (delay) startNextCoverAnimator();
                }
            }, 1000);
        }
    }

    /**
     * A running fade is cancelled first, so each call restarts from full opacity. On Android,
     * cancel also fires onAnimationEnd, which snaps the alpha back to 255 if the cover is ready.
     */
    private void startNextCoverAnimator() {
        if (coverAnimator != null && coverAnimator.isRunning()) {
            coverAnimator.cancel();
        }
        LogUtils.info("llc_qxl", "startNextCoverAnimator1:");
        if (coverAnimator == null) {
            // The image alpha goes from 255 down to 0.2 × 255 = 51, after coverDelaySeconds and
            // over coverDurationSeconds. With values of 2 and 3, it stays opaque for 2000 ms and
            // then fades over 3000 ms.
            coverAnimator = ValueAnimator.ofFloat(1.0f, 0.2f);
            coverAnimator.setStartDelay(coverDelaySeconds * 1000);
            coverAnimator.setDuration(coverDurationSeconds * 1000);
            coverAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    if (null != nextCover) {
                        nextCover.setImageAlpha((int) (v * 255));
                    }
                }
            });
            // At the end, the image alpha goes back to 255 only for a cover that has loaded. A
            // default image that has faded stays dim.
            coverAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (null != nextCover && nextCoverReady) {
                        nextCover.setImageAlpha(255);
                    }
                }
            });
        }
        // The image is fully opaque during the start delay, whatever alpha a previous run left
        // behind.
        nextCover.setImageAlpha(255);
        coverAnimator.start();
    }

    /**
     * Registers this holder as the click listener for the card's controls. The cover and the start
     * button also get a TouchListener. It returns false, so their clicks are still delivered. The
     * start button's listener plays directly, and the cover's listener checks the network first.
     */
    private void bindClickListeners() {
        startButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        authorHeadView.setOnClickListener(this);
        authorNick.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        nextCoverContainer.setOnClickListener(this);
        recommendRightTips.setOnClickListener(this);
        operationArea.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        recommendHotArea.setOnClickListener(this);
        DeviceTouchStats.bindTouchTracker(startButton);
        DeviceTouchStats.bindTouchTracker(coverImage);
        DeviceTouchStats.bindTouchTracker(restartButton);

        coverImage.setOnTouchListener(new TouchListener(false));
        startButton.setOnTouchListener(new TouchListener(true));

        nextBtnAnim.setOnClickListener(this);
        nextBtnImage.setOnClickListener(this);
        moreWeixinLoadingView.setOnClickListener(this);

        // The e-goods card reports its actions to onImmersiveAction.
        shortToEgoodsContainer.setImmersiveListener(this);

        bellowFullscreenBtn.setOnClickListener(this);
    }

    /**
     * Does nothing unless a collection batch exists and the recommend list holds data. It marks
     * the entity so later binds keep the small related list invisible and repost the immersive
     * event, hides the long card, and fades out the recommend layout and the common area. Choosing
     * a type in the panel restores them.
     */
    private void openImmersiveCollection(int position, int device, String landing) {
        if (this.collection != null && this.list != null && !this.list.isEmpty()) {
            if (this.shortToLongContainer != null) {
                this.shortToLongContainer.setVisibility(View.GONE);
            }
            this.videoEntity.vEntity.extension_recomend = true;
            this.videoEntity.vEntity.isInterceptNextTipShow = true;
            AdFadeUtils.fadeView(this.recommendNewLayout, View.GONE);
            AdFadeUtils.fadeView(this.commonArea, View.GONE);

            // This is a global flag. Once set, onBind hides the recommend guide animation in every
            // holder.
            IndexImmersiveMode.collectionShown = true;
            // Event 17 carrying this key as on tells registered listeners that the collection
            // panel is up. onTypeSelected posts the same key as off.
            postImmersiveEvent("immersive_collection_content", true);
            // The panel is built from the same list instance the big recommend adapter shows,
            // anchored on commonArea, at the given position, with the entity's tab and tag.
            this.immersiveCollectionDialog = ImmersiveCollectionHolder.create(mContext, list, collection, commonArea, position, videoEntity.mFte.tab, videoEntity.tag, new ImmersiveCollectionHolder.ImmersiveCollectionListener() {
                @Override
                public void onItemSelected(int lastPosition, int currentPosition, VideoEntity item) {
                    // The card itself changes only when the panel closes.
                }

                @Override
                public void onTypeSelected(String type) {
                    // The panel closes: the card's own views come back.
                    if (immersiveCollectionDialog != null) {
                        immersiveCollectionDialog.dismiss();
                    }
                    AdFadeUtils.fadeView(commonArea, View.VISIBLE);
                    AdFadeUtils.fadeView(recommendNewLayout, View.VISIBLE);
                    refreshShortToLong();
                    postImmersiveEvent("immersive_collection_content", false);
                }
            });

            // The album click log carries the batch's type and id, under the page name used for
            // the home feed.
            List<AbstractMap.SimpleEntry> extLogList = new ArrayList<>();
            extLogList.add(new AbstractMap.SimpleEntry<>("album_type", collection.dataType));
            extLogList.add(new AbstractMap.SimpleEntry<>("album_id", collection.collectionId));
            KPILog.sendClickLog("album_zone", "", "index", videoEntity.tag, extLogList);
        }
    }

    /**
     * Undoes what onBind and the async loads may have started, so the next item begins clean. The
     * animator is cancelled before its listeners are removed, which lets the end listener run
     * once. Dropping the animator forces startNextCoverAnimator to build a new one.
     */
    @Override
    public void unBind() {
        if (coverAnimator != null && coverAnimator.isRunning()) {
            coverAnimator.cancel();
        }
        if (coverAnimator != null) {
            coverAnimator.removeAllUpdateListeners();
            coverAnimator.removeAllListeners();
            coverAnimator = null;
        }
        // Resetting lastCoverUrl makes the next bind reload its cover, even when the URL matches
        // the one shown before.
        if (null != nextCover) {
            nextCover.setImageResource(com.lorvidor.elvetor.R.drawable.default_next_video_cover);
            nextCover.setTag(null);
            lastCoverUrl = "";
        }
        // Clearing the Glide target cancels the pending request, so its onResourceReady cannot set
        // nextCoverReady or lastCoverUrl for an item that is no longer bound.
        if (coverTarget != null)
            HaokanGlide.with(mContext).clear(coverTarget);
        resetMoreLoading();
        if (shortToLongContainer != null) {
            shortToLongContainer.setVisibility(View.GONE);
        }
        // The pending auto-dismiss is removed along with the e-goods card, so it cannot fire later
        // against the next item's card.
        if (shortToEgoodsContainer != null) {
            shortToEgoodsContainer.removeCallbacks(mDismissRunnable);
            shortToEgoodsContainer.setVisibility(View.GONE);
        }
        if (egoodsListDialog != null && egoodsListDialog.isVisible()) {
            egoodsListDialog.dismiss();
        }
    }

    /**
     * Anything that is not a FeedEntity is ignored. Any FeedEntity bound here must be a
     * VideoDBEntity, because the cast below has no check.
     */
    @Override
    public void onBind(Object h, int pos) {
        if (!(h instanceof FeedEntity)) {
            return;
        }
        position = pos;
        FeedEntity feed = (FeedEntity) h;
        LogUtils.d("======== position:" + pos + "    vid:" + feed.vid);
        // Compared before videoEntity is replaced: true when the same entity object is bound
        // again, as in an item refresh. In that case scroll positions, loading state, the halo
        // entry and the short-to-long card are kept.
        boolean isRefresh = (feed == videoEntity);
        videoEntity = (VideoDBEntity) feed;
        // When vEntity is missing, videoEntity has already been replaced but nothing is drawn.
        if (videoEntity == null || videoEntity.vEntity == null) {
            return;
        }
        recommendRetryCount = 0;

        // A different entity resets both lists to their first item, hides the halo entry, and
        // clears the loading flag, so a fresh related load starts below.
        if (!isRefresh) {
            if (commendAdapter.getItemCount() >= 0) {
                commendRecycler.scrollToPosition(0);
            }
            if (recommendAdapterBig.getItemCount() >= 0) {
                newRecommendRecycler.scrollToPosition(0);
            }
            isLoadingRecommend = false;
            if (haloEntryLayout != null) {
                haloEntryLayout.setVisibility(View.GONE);
            }
        }
        // Adapters are cleared only when no load is pending. A refresh that comes during a load
        // keeps whatever is on screen until the answer arrives.
        if (!isLoadingRecommend) {
            commendAdapter.init(false);
            recommendAdapterBig.resetData();
            if (recommendContentView != null && recommendContentView.getVisibility() == View.VISIBLE) {
                recommendContentView.setVisibility(View.GONE);
            }
        }

        videoEntity.mFte.videoType = "video";
        videoEntity.vEntity.videoType = "video";
        // INVISIBLE rather than GONE keeps the list's layout space. It stays hidden while the
        // adapter is empty or after the collection panel has been opened for this entity.
        if (commendAdapter.getItemCount() == 0 || videoEntity.vEntity.extension_recomend) {
            commendRecycler.setVisibility(View.INVISIBLE);
        } else {
            commendRecycler.setVisibility(View.VISIBLE);
            commendRecycler.setAlpha(1f);
        }

        commendAdapter.setSourceType(pos);
        commendAdapter.setVid(feed.vid);
        // The callback passes the entity id from the answer, so setRecommendView can tell an
        // answer for this item from one meant for an earlier binding. The flag is lowered once the
        // answer has been handled.
        if (!isLoadingRecommend) {
            isLoadingRecommend = true;
            RelatedCache.getInstance().loadRelated(videoEntity, new com.baidu.haokan.newhaokan.logic.feed.CommentCallback() {
                @Override
                public void onCommentLoaded(boolean status, com.baidu.haokan.newhaokan.logic.feed.VideoFeedState state, String entityId) {
                    List<VideoEntity> data = state == null ? null : state.getList();
                    setRecommendView(status, data, entityId);
                    isLoadingRecommend = false;
                }
            });
        }
        videoEntity.vEntity.tplName = feed.tplName;
        videoEntity.mItemPosition = pos;
        videoEntity.vEntity.itemPosition = pos;

        coverImage.setImageResource(com.lorvidor.elvetor.R.drawable.feed_big_screen_video_bg);
        // Chooses between the cover and the first frame by template name. The big-screen
        // background drawable shows until the image loads.
        String url = FirstFrameUtils.chooseCoverOrFirstFrame(videoEntity.vEntity.tplName, videoEntity.vEntity.cover_src, videoEntity.vEntity.cover_first_frame);
        ImageLoaderUtil.displayBigScreenFeedBgImageAutoplay(mContext, url, coverImage, this.videoEntity, this, mPos, true, com.lorvidor.elvetor.R.drawable.feed_big_screen_video_bg);

        // The comment label carries the bound entity under a dedicated tag key.
        commentText.setTag(com.lorvidor.elvetor.R.id.tag_index_comment_click, videoEntity);

        setTitleText(titleView);
        // The full-screen icon display log goes out only for the item already in the player, and
        // only while the full-screen switch is on.
        boolean isPlaying = isCurrentVideoPlaying(videoEntity);
        if (isPlaying && FullscreenSwitchManager.getInstance().getFullscreenSwitch()) {
            FullscreenSwitchManager.getInstance().sendFullscreenIconLog(videoEntity.vEntity);
        }
        bindLikeListener();

        // Show statistics are recorded once per feed entry, for the item in the player. A
        // transient label is moved into source and cleared so it is used once. The index is
        // one-based: position 3 logs index 4. The show-timing log is bound only when the video
        // entity has not logged its own show yet. The statistics call passes 0 here, while
        // startPlayback passes 1.
        if (videoEntity.mFte != null && !videoEntity.mFte.logShowed && isPlaying) {
            final FeedEntity.TransientHolder th = videoEntity.getTransient(false);
            if (th != null && th.label != null) {
                videoEntity.mFte.source = th.label;
                th.label = null;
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
            IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag, 0, videoEntity.target);
        }

        // Tells the ad module that this entity's list position was shown.
        VideoListAds.notifyVideoListShown(videoEntity.adEmptyModel);
        bindVideoInfo(videoEntity.vEntity);
        if (videoEntity.isAddRecommond) {
            videoEntity.isAddRecommond = false;
        }
        // In young mode or when isShown2 is false, the subscribe button is removed, and the
        // bottom-right group is hidden too when it exists. Otherwise a pending follow animation
        // flag is cleared without playing anything.
        if ((isYoungMode() || !isShown2()) && bottomRightLayout != null && subscribeButton != null) {
            bottomRightLayout.setVisibility(View.INVISIBLE);
            subscribeButton.setVisibility(View.GONE);
        } else if ((isYoungMode() || !isShown2()) && subscribeButton != null) {
            subscribeButton.setVisibility(View.GONE);
        } else if (videoEntity != null && videoEntity.isShowAttentionAnimation) {
            videoEntity.isShowAttentionAnimation = false;
        }

        // A new entity starts with both short-to-long containers empty and hidden. On a refresh
        // the long card is rebuilt, unless the entity is of the e-goods kind and its card is
        // already on screen, in which case the long card stays hidden so the two do not overlap.
        if (!isRefresh) {
            shortToLongContainer.removeAllViews();
            shortToLongContainer.setVisibility(View.GONE);
            shortToEgoodsContainer.setVisibility(View.GONE);
        } else {
            if (videoEntity.vEntity.mShortToLongEntity != null) {
                if (videoEntity.vEntity.mShortToLongEntity.isShortToEgoods()) {
                    if (shortToEgoodsContainer != null && shortToEgoodsContainer.getVisibility() == View.VISIBLE) {
                        shortToLongContainer.setVisibility(View.GONE);
                    } else {
                        videoEntity.vEntity.mShortToLongEntity.isTipViewShowing = false;
                        setupShortToLongView(videoEntity.vEntity.mShortToLongEntity);
                    }
                } else {
                    videoEntity.vEntity.mShortToLongEntity.isTipViewShowing = false;
                    setupShortToLongView(videoEntity.vEntity.mShortToLongEntity);
                }

            } else {
                shortToLongContainer.removeAllViews();
                shortToLongContainer.setVisibility(View.GONE);
                shortToEgoodsContainer.setVisibility(View.GONE);
            }
        }
        startButton.setVisibility(View.GONE);
        // Without a blur URL the background is made transparent. The load below still runs with
        // the empty value.
        if (TextUtils.isEmpty(videoEntity.vEntity.gaussian_blur)) {
            gaussImage.setBackgroundResource(R.color.transparent);
        }

        Glide.with(mContext).asBitmap().apply(blurRequestOptions).load(videoEntity.vEntity.gaussian_blur).into(new ImageViewTarget(gaussImage));

        // The small related list is forced to 124 dp high on every bind.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) commendRecycler.getLayoutParams();
        marginLayoutParams.height = DisplayUtils.dip2pix(mContext, 124);
        commendRecycler.setLayoutParams(marginLayoutParams);

        // collectionShown is global, so once any holder has opened the collection panel, the guide
        // animation is hidden on every later bind.
        if (!IndexImmersiveMode.immersiveEnabledFlag || IndexImmersiveMode.collectionShown) {
            recommendGuideAnim.setVisibility(View.GONE);
        }
        final boolean isPlayingCurrentVideo = isCurrentVideoPlaying(videoEntity);

        // Mode 1 shows the next cover. The load is posted so nextCover has been measured when its
        // aspect ratio is read, and below API 23 the cover is hidden because the blur options were
        // not built. Mode 0 hides it and posts an alpha update after layout. Any other value
        // leaves the container as it was.
        if (IndexImmersiveMode.coverModeFlag == 1) {
            nextCoverContainer.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                nextCover.post(new Runnable() {
                    @Override
                    public void run() {
                        loadNextCover(videoEntity, isPlayingCurrentVideo);
                    }
                });
            } else {
                nextCover.setVisibility(View.GONE);
            }
        } else if (IndexImmersiveMode.coverModeFlag == 0) {
            nextCoverContainer.setVisibility(View.GONE);
            commonArea.post(new Runnable() {
                @Override
                public void run() {
                    updateNextCoverAlpha(0, 0);
                }
            });
        }
        // Uses the second check against the player. The same value decides below whether the
        // no-cover fade runs.
        updateCommentBanner(videoEntity, isPlayingCurrentVideo);
        // Reposts the collection event on every bind after the panel was opened for this entity,
        // so listeners keep the immersive state.
        if (videoEntity.vEntity.extension_recomend) {
            postImmersiveEvent("immersive_collection_content", true);
        }
        // CommonConfig.autoPlayFlag is a global one-shot: the first holder bound after it is set
        // clears it, closes its own panels, and fades its areas back in.
        if (CommonConfig.autoPlayFlag) {
            CommonConfig.autoPlayFlag = false;
            if (immersiveCollectionDialog != null && immersiveCollectionDialog.isShowing()) {
                immersiveCollectionDialog.dismiss();
            }
            if (recommendDialog != null && recommendDialog.isShowing()) {
                recommendDialog.dismiss();
            }
            AdFadeUtils.fadeView(commonArea, View.VISIBLE);
            AdFadeUtils.fadeView(recommendNewLayout, View.VISIBLE);
        }
    }

    /**
     * Runs from the player's near-end callback. An item not in the player gets its log flag reset,
     * its Lottie stopped and the static next image shown. For the item in the player, while the
     * global cold-start count is positive, the looping animation plays, and the first play per
     * holder lowers the count by one and sends a display log. For example, a count of 2 lets two
     * holders animate, and then everyone gets the static image.
     */
    private void updateGlideUpButton(VideoDBEntity videoEntity) {
        if (!isCurrentVideoPlaying(videoEntity)) {
            glideUpLogged = false;
            if (nextBtnAnim != null && nextBtnAnim.isAnimating()) {
                nextBtnAnim.cancelAnimation();
            }
            if (nextBtnImage != null && nextBtnImage.getVisibility() == View.GONE) {
                nextBtnImage.setImageAlpha(255);
                nextBtnImage.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The animation starts only when it is not already running, so repeated near-end callbacks
        // do not restart it or log again.
        if (IndexImmersiveMode.coldStartCount > 0) {
            if (!nextBtnAnim.isAnimating()) {
                nextBtnAnim.setVisibility(View.VISIBLE);
                nextBtnImage.setVisibility(View.GONE);
                nextBtnAnim.setProgress(0);
                nextBtnAnim.loop(true);
                nextBtnAnim.playAnimation();

                if (!glideUpLogged) {
                    glideUpLogged = true;
                    IndexImmersiveMode.coldStartCount -= 1;

                    KPILog.sendDisplayLog("video", "glide_up_more",
                            this.videoEntity.mTab, this.videoEntity.tag, null);
                }
            }
        } else {
            nextBtnAnim.setVisibility(View.GONE);
            nextBtnAnim.cancelAnimation();
            nextBtnImage.setVisibility(View.VISIBLE);
            nextBtnImage.setImageAlpha(255);
        }
    }

    /**
     * The top and bottom arguments are not read. Alpha comes from how far the card's top sits
     * above the status bar. With a 1800 px screen the divisor is 600: a top at -300 px gives alpha
     * 0.5, and -600 px or beyond gives 0. A top at or below the status bar leaves the alpha
     * unchanged.
     */
    public void updateNextCoverAlpha(final int top, final int bottom) {
        if (nextCoverContainer != null) {
            // getRootLocation returns the shared location2 array; it is refilled here with the
            // item view's window position, which the next reader of that array will see.
            int[] posit = getRootLocation();
            getItemView().getLocationInWindow(posit);
            int statusBarHeight = DeviceUtils.getStatusBarHeight(mContext); // 获得状态栏高度
            int t = posit[1] - statusBarHeight;
            if (t < 0) {
                float alpha = Math.max(Math.min(1 - (Math.abs(t * 1.0f / (PlayerScreenUtils.getScreenHeight(mContext) / 3))), 1.0f), 0f);
                nextCoverContainer.setAlpha(alpha);
            }
        }
    }

    /**
     * Handles a related-list answer in three ways. A success for the bound vid replaces the items.
     * An answer for another vid clears the list and asks again. A failure for the bound vid
     * empties the list. The big recommend view is hidden first in every case.
     */
    public void setRecommendView(boolean status, List<VideoEntity> data, String entityId) {
        recommendContentView.setVisibility(View.GONE);
        if (videoEntity == null || videoEntity.vEntity == null) {
            commendRecycler.setVisibility(View.INVISIBLE);
            return;
        }
        if (status && TextUtils.equals(entityId, videoEntity.vid)) {
            commendAdapter.replaceItems(data);
        } else if (!TextUtils.equals(entityId, videoEntity.vid)) {
            commendAdapter.init(false);
            recommendRetryCount++;
            // Example: after onBind the count is 0. Two stale answers raise it to 1 and 2, and
            // each starts a new load. The third raises it to 3 and returns here without a load and
            // without the visibility update below.
            if (recommendRetryCount >= 3) return;
            isLoadingRecommend = true;
            RelatedCache.getInstance().loadRelated(videoEntity, new com.baidu.haokan.newhaokan.logic.feed.CommentCallback() {
                @Override
                public void onCommentLoaded(boolean status, com.baidu.haokan.newhaokan.logic.feed.VideoFeedState state, String entityId) {
                    List<VideoEntity> data = state == null ? null : state.getList();
                    setRecommendView(status, data, entityId);
                    isLoadingRecommend = false;
                }
            });
        } else {
            commendAdapter.replaceItems(new ArrayList<>());
        }

        // INVISIBLE, not GONE, when empty, matching onBind so the strip keeps its layout space.
        if (commendAdapter.getItemCount() == 0) {
            commendRecycler.setVisibility(View.INVISIBLE);
        } else {
            commendRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The big-list counterpart of setRecommendView: it shows the big recommend view and removes
     * the small list. A success for the bound vid refills the shared list, so data must be
     * non-null there. A stale answer resets and retries, and a failure shows an empty list.
     */
    public void setCommendData(boolean status, List<VideoEntity> data, String entityId) {
        if (videoEntity == null || videoEntity.vEntity == null || videoEntity.mFte == null) {
            return;
        }
        recommendContentView.setVisibility(View.VISIBLE);
        commendRecycler.setVisibility(View.GONE);
        if (status && TextUtils.equals(entityId, videoEntity.vid)) {
            if (list != null) {
                list.clear();
            }
            list.addAll(data);
            recommendAdapterBig.setData(list);

            // Builds the album display log once per batch object. A JSON or logging error is
            // caught and printed, so it cannot stop the bind.
            try {
                if (collection != null && !collection.hasCache) {
                    collection.hasCache = true;
                    JSONObject object = new JSONObject();
                    object.put("album_id", collection.collectionId);
                    object.put("album_type", collection.dataType);
                    KPILog.sendDisplayLog("album_zone", videoEntity.mFte.tab, videoEntity.tag, object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.equals(entityId, videoEntity.vid)) {
            recommendAdapterBig.resetData();

            // Uses the same retry counter as setRecommendView, so stale answers to either method
            // count toward one limit of three per bind.
            recommendRetryCount++;
            if (recommendRetryCount >= 3) return;
            isLoadingRecommend = true;
            RelatedCache.getInstance().loadRelated(videoEntity, new com.baidu.haokan.newhaokan.logic.feed.CommentCallback() {
                @Override
                public void onCommentLoaded(boolean status, com.baidu.haokan.newhaokan.logic.feed.VideoFeedState state, String entityId) {
                    List<VideoEntity> data = state == null ? null : state.getList();
                    setCommendData(status, data, entityId);
                    isLoadingRecommend = false;
                }
            });
        } else {
            recommendAdapterBig.setData(new ArrayList<>());
        }
    }

    /**
     * Acts only on a non-empty list. A matching successful answer replaces the comments only when
     * the adapter holds another vid, so the same video's banner is not reset. A failed answer for
     * the bound vid sets an empty list; an answer for another vid is ignored.
     */
    private void setCommentRecyclerView(boolean status, List<CommentItem> data, String vid) {
        if (videoEntity == null || videoEntity.vEntity == null) {
            commentBannerRecycler.setVisibility(View.GONE);
            return;
        }
        if (data != null && data.size() >= 1) {
            if (commentBannerAdapter == null) return;
            if (status && TextUtils.equals(vid, videoEntity.vEntity.vid)) {
                if (!TextUtils.equals(videoEntity.vEntity.vid, commentBannerAdapter.getVid())) {
                    commentBannerAdapter.replaceComments(data, videoEntity.vEntity.vid);
                }
            } else if (TextUtils.equals(vid, videoEntity.vEntity.vid)) {
                commentBannerAdapter.setCommentList(new ArrayList<>());
            }
        }
    }

    /**
     * Needs halo data and the halo views, which exist only in four-plus mode. It proceeds when the
     * data is already flagged to show, or when checkHaloSpace finds room, and that check also
     * writes the flag and layout type. An empty title hides the entry.
     */
    private void setHaloEntryView(final VideoFeedState data) {
        if (data == null || data.getHaloInfo() == null || videoEntity == null || haloEntryLayout == null) {
            return;
        }
        if (!data.isHaloShow() && !checkHaloSpace(data)) {
            return;
        }
        final HaloInfo info = data.getHaloInfo();
        if (TextUtils.isEmpty(info.getHaloTitle())) {
            haloEntryLayout.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(info.getTypeName())) {
            haloTitle.setText(info.getHaloTitle());
        } else {
            // With a type name, the title gets a coloured label at 9 sp in front of it.
            haloTitle.setTitleWithLabel(info.getTextColor(), info.getTypeName(), info.getHaloTitle(), 9.0f, info.getBackgroundColor());
        }
        // With a first tag, layout type 1 drops the tag and keeps one title line, type 2 shows the
        // tag with one line, type 3 shows it with two lines, and type 0 shows it without changing
        // the line limit. Without a tag, type 1 gets one line and every other type two.
        if (info.getTagList() != null && info.getTagList().size() > 0 && !TextUtils.isEmpty((CharSequence) info.getTagList().get(0))) {
            if (data.getHaloLayoutType() == 1) {
                haloTitle.setMaxLines(1);
                haloTag.setVisibility(View.GONE);
            } else {
                haloTag.setVisibility(View.VISIBLE);
                haloTag.setText((CharSequence) info.getTagList().get(0));
            }
            if (data.getHaloLayoutType() == 2) {
                haloTitle.setMaxLines(1);
            } else if (data.getHaloLayoutType() == 3) {
                haloTitle.setMaxLines(2);
            }
        } else {
            haloTag.setVisibility(View.GONE);
            if (data.getHaloLayoutType() == 1) {
                haloTitle.setMaxLines(1);
            } else {
                haloTitle.setMaxLines(2);
            }
        }
        if (!TextUtils.isEmpty(info.getAvatar())) {
            ImageLoaderUtil.displayCircleImageWithBorder(info.getAvatar(), haloAuthorImage, DisplayUtils.dip2pix(mContext, 1),
                    mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_white_10));
        }
        // The entry animation and its display log run only when the entry is hidden, so a refresh
        // of a visible entry does not replay them.
        if (haloEntryLayout.getVisibility() == View.GONE) {
            HaloEntryController.showHaloEntry(mContext, videoEntity.vEntity.vid, data.getHaloEntity(), nextCoverContainer, haloEntryLayout,
                    new HaloEntryController.Callback2() {
                        @Override
                        public void onComplete() {
                            logHaloEntry("display", data);
                        }
                    });
        }
        // The click listener is replaced on each call, so clicks log against the latest data.
        haloEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logHaloEntry("click", data);
            }
        });
    }

    /**
     * videoStatisticsEntity is read without a check, so it must be set whenever halo data is
     * present.
     */
    private void logHaloEntry(String action, VideoFeedState data) {
        if (data != null && data.getHaloInfo() != null && videoEntity != null) {
            KPILog.sendHaloEntryLog(action, videoEntity.mTab, videoEntity.tag, data.getHaloInfo().getHaloId(),
                    videoEntity.vEntity.videoStatisticsEntity.vid, data.getHaloInfo().getType());
        }
    }

    // Checks whether the common area is tall enough for the halo entry and records the line level.
    private boolean checkHaloSpace(VideoFeedState data) {
        // Example at density 3: a 400 px common area minus 32 dp (96 px) leaves 304 px. That is at
        // least 70 dp (210 px), so the entry shows, and since 304 px falls between 89 dp (267 px)
        // and 109 dp (327 px), the level is 2. Before layout the height is 0, so the entry is
        // hidden. Without the two views the data is left untouched.
        boolean enough = false;
        if (commonArea != null && haloEntryLayout != null) {
            int height = commonArea.getHeight() - DisplayUtils.dip2pix(mContext, 32);
            if (height < DisplayUtils.dip2pix(mContext, 70)) {
                haloEntryLayout.setVisibility(View.GONE);
                data.setHaloShow(false);
                data.setHaloLayoutType(0);
                return false;
            }
            enough = true;
            data.setHaloShow(true);
            data.setHaloLayoutType(getHaloLineLevel(height));
        }
        return enough;
    }

    /**
     * Bands in dp, converted to pixels: 70 up to 89 gives 1, 89 up to 109 gives 2, and 109 or more
     * gives 3. Anything below 70 gives 0, which checkHaloSpace has already turned away.
     */
    private int getHaloLineLevel(int height) {
        if (height >= DisplayUtils.dip2pix(mContext, 70) && height < DisplayUtils.dip2pix(mContext, 89)) {
            return 1;
        }
        if (height >= DisplayUtils.dip2pix(mContext, 89) && height < DisplayUtils.dip2pix(mContext, 109)) {
            return 2;
        }
        if (height >= DisplayUtils.dip2pix(mContext, 109)) {
            return 3;
        }
        return 0;
    }

    /**
     * The context must be an Activity, because it is cast before the type check. Guides are hidden
     * only on HomeActivity while this card is still attached to a parent.
     */
    private void hideHomeGuide(String... flags) {
        if (mContext != null) {
            Activity activity = (Activity) mContext;
            if ((activity instanceof HomeActivity) && mRoot.getParent() != null) {
                ((HomeActivity) activity).hinddenHomeGuideForType(flags);
            }
        }
    }

    @Override
    public void onStart2() {
        // videoEntity must already be bound; its tab and tag are read without a check.
        IndexFeedLogic.getInstance().onPageRendered(videoEntity.mTab, videoEntity.tag);
    }

    @Override
    public void onEnd() {
        IndexFeedLogic.getInstance().releaseFlowEntity();
    }

    /**
     * Showing the cover pauses only when the item's recorded state is 2; hiding it does nothing.
     */
    @Override
    public void setCoverVisible(boolean visible) {
        if (visible) {
            pausePlayback();
        }
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        if (isPlaying) {
            smallWindowHint.setVisibility(View.VISIBLE);
        } else {
            smallWindowHint.setVisibility(View.GONE);
        }
    }

    /**
     * The no-Wi-Fi mask is hidden in both branches. The only difference is that saved progress for
     * this URL also triggers pausePlayback.
     */
    @Override
    public void bindData() {
        boolean hasPlayer = HistoryStore.getInstance(mContext)
                .hasCurrentProgress(videoEntity.vEntity.url);
        setViewVisibility(startButton, View.GONE);
        setViewVisibility(continueButton, View.GONE);
        if (hasPlayer) {
            noWifiMask.setVisibility(View.GONE);
            pausePlayback();
        } else {
            noWifiMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void recycle() {
        setViewVisibility(startButton, View.GONE);
        setViewVisibility(continueButton, View.GONE);
    }

    /**
     * Starts playback with no frame yet, and treats the page's loaded flag as an automatic start.
     */
    @Override
    public void bindEntity(IndexPageState page, boolean loaded) {
        startPlayback(coverImage, page, false, loaded);
    }

    /**
     * True only for the exact template name of a paid column. Null entities count as false. The
     * gesture and progress callbacks below act only for such videos.
     */
    public boolean isPayColumnVideo() {
        if (videoEntity == null) {
            return false;
        }
        if (videoEntity.vEntity == null) {
            return false;
        }
        String tplName = videoEntity.vEntity.tplName;
        if (!TextUtils.isEmpty(tplName) && "pay_column_video".equals(tplName)) {
            return true;
        }
        return false;
    }

    @Override
    public void setTitleText(VideoTitleView titleTextView) {

        // The base class can call this on its own, so the null checks cover calls made before any
        // bind.
        if (titleTextView == null) return;
        if (videoEntity == null || videoEntity.vEntity == null) return;

        String title = videoEntity.vEntity.title;
        titleTextView.setText(title);
        titleTextView.setTextColor(mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_ccffffff));

        // With the full-screen switch on, the full-screen button takes the place of the play count
        // and type tag.
        if (FullscreenSwitchManager.getInstance().getFullscreenSwitch()) {
            bellowTitleTag.setVisibility(View.GONE);
            bellowPlayCount.setVisibility(View.GONE);
            bellowFullscreenBtn.setVisibility(View.VISIBLE);
        } else {
            bellowFullscreenBtn.setVisibility(View.GONE);
            String playCount = videoEntity.vEntity.playcntText;
            String typeText = videoEntity.vEntity.videoDisplayTypeText;
            int typeColour = videoEntity.vEntity.videoDisplayTypeColour;
            // With neither a play count nor a type, both are hidden and the method returns before
            // the margin adjustment at its end, so the content keeps its previous top margin.
            if (TextUtils.isEmpty(playCount) && TextUtils.isEmpty(typeText)) {
                bellowTitleTag.setVisibility(View.GONE);
                bellowPlayCount.setVisibility(View.GONE);
                return;
            }
            if (!TextUtils.isEmpty(playCount)) {
                bellowPlayCount.setVisibility(View.VISIBLE);
                bellowPlayCount.setText(playCount + "次播放");
            } else {
                bellowPlayCount.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(typeText)) {
                bellowTitleTag.setVisibility(View.VISIBLE);
                bellowTitleTag.setTextColor(mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_ccffffff));
                bellowTitleTag.setText(typeText);
                // A colour value of -1 means none was given, and the fixed fallback colour is used
                // instead.
                if (typeColour == -1) {
                    setBackgroundColor(mContext, bellowTitleTag, Color.parseColor("#33FFFFFF"));
                } else {
                    setBackgroundColor(mContext, bellowTitleTag, typeColour);
                }
            } else {
                bellowTitleTag.setVisibility(View.GONE);
            }
        }

        // A one-line title gets a 78 dp top margin and anything else 55 dp. Before the title has
        // been laid out, its line count is 0, which also takes the 55 dp branch.
        if (titleTextView.getLineCount() == 1) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentViewHolder.getLayoutParams();
            marginLayoutParams.topMargin = DisplayUtils.dip2px(mContext, 78);
            contentViewHolder.setLayoutParams(marginLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentViewHolder.getLayoutParams();
            marginLayoutParams.topMargin = DisplayUtils.dip2px(mContext, 55);
            contentViewHolder.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Only a GradientDrawable background is recoloured. If setting the given colour throws, the
     * fixed fallback colour is applied instead, and any other background type is left alone.
     */
    private void setBackgroundColor(Context context, View view, int colorCode) {
        if (view == null || context == null) {
            return;
        }
        Drawable drawable = view.getBackground();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            try {
                gradientDrawable.setColor(colorCode);
            } catch (Exception e) {
                gradientDrawable.setColor(Color.parseColor("#33FFFFFF"));
            }
        }
    }

    /**
     * Dispatches by view id. Several ids share a branch: the author head, nick and info row all
     * open the author page, and both next controls post the same event.
     */
    @Override
    public void handleClick(View sender) {
        switch (sender.getId()) {
            case com.lorvidor.elvetor.R.id.author_head_view:
            case com.lorvidor.elvetor.R.id.author_nick:
            case com.lorvidor.elvetor.R.id.rel_author_info:
                if (isYoungMode()) {
                    MToast.showToastMessage(com.lorvidor.elvetor.R.string.youngmode_forbid_scheme);
                    return;
                }
                openAuthorPage();
                break;
            case com.lorvidor.elvetor.R.id.bellow_fullscreen_btn:
                if (mContext instanceof HomeActivity) {
                    HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
                    if (hkVideoView != null) {
                        hkVideoView.enterFullscreen(3);
                    }
                }
                break;
            case com.lorvidor.elvetor.R.id.comment_layout:
                openCommentDialog(false);
                break;
            case com.lorvidor.elvetor.R.id.feed_subscribe_button:
                toggleSubscribe();
                break;
            case com.lorvidor.elvetor.R.id.immersive_short_to_long_for_4_5_root:
                // A fast double tap is dropped. Type 3 opens the e-goods list, and any other type
                // follows the short-to-long link.
                if (!ImageUtils2.isFastDoubleClick()) {
                    if (videoEntity.vEntity.mShortToLongEntity != null && videoEntity.vEntity.mShortToLongEntity.type == 3) {
                        showEgoodsList();
                    } else {
                        handleShortToLongClick();
                    }
                }
                break;
            case com.lorvidor.elvetor.R.id.immersive_subscribe_button:
                toggleSubscribe();
                break;
            case com.lorvidor.elvetor.R.id.iv_next_btn:
            case com.lorvidor.elvetor.R.id.lav_next_btn:
                if (videoEntity != null) {
                    KPILog.sendGlideUpMoreClickLog(videoEntity.mTab, videoEntity.tag, "video");
                }
                if (videoEntity != null && videoEntity.vEntity != null) {
                    // Posts a type 14015 TabParamBuilder event carrying the following position:
                    // for itemPosition 5 the object is 6.
                    EventBus.getDefault().post(new TabParamBuilder().setType(14015).setObj(videoEntity.vEntity.itemPosition + 1));
                }
                break;
            case com.lorvidor.elvetor.R.id.more_img:
            case com.lorvidor.elvetor.R.id.more_weixin_loading_view:
            case com.lorvidor.elvetor.R.id.share_tv:
                showShareMore();
                break;
            case com.lorvidor.elvetor.R.id.next_cover_container:
                if (videoEntity != null && videoEntity.vEntity != null) {
                    // A tap on the next cover does nothing unless the cover is visible and a real
                    // bitmap has loaded.
                    if (nextCover.getVisibility() != View.VISIBLE) return;
                    if (!nextCoverReady) return;
                    EventBus.getDefault().post(new TabParamBuilder().setType(14015).setObj(videoEntity.vEntity.itemPosition + 1));
                    logNextCoverClick();
                }
                break;
            case com.lorvidor.elvetor.R.id.recommend_right_tips:
                ImmersiveGuideSettings.setRecommendShowByUser();
                openImmersiveCollection(position, 0, "0");
                break;
            case com.lorvidor.elvetor.R.id.restart_button:
                onRestartClick();
                break;
            case com.sdk.R.id.title:
                // In young mode the title tap is ignored. Otherwise the entity is flagged to open
                // its detail view without scrolling to comments, and onTitleAction receives it.
                if (isYoungMode()) return;
                videoEntity.mFte.pos = "feed_d";
                videoEntity.vEntity.needScrollToComment = false;
                videoEntity.vEntity.needDelayShowExcellent = true;
                videoEntity.vEntity.needShowHalfScreenShort = false;
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                videoEntity.vEntity.columnFromFeed = false;
                onTitleAction(sender, videoEntity.vEntity);
                break;
            default:
                break;
        }
    }

    /**
     * A manual play: startPlayback runs with frameArrived true, so it may reset the player's views
     * and the serial auto-play count. The next listener is then told about the entity, and the
     * Wi-Fi click count is reset.
     */
    private void playCurrentVideo() {
        startPlayback(coverImage, null, true);
        if (nextListener != null) {
            nextListener.onEntityChanged(videoEntity.vEntity);
        }
        AutoPlaySettings.resetClickCountOnWifi();
    }

    private void startPlayback(View v, IndexPageState page, boolean frameArrived) {
        startPlayback(v, page, frameArrived, false);
    }

    /**
     * A chain of gates, each of which ends the call: the base title check, no network (the restart
     * UI is shown and state 7 is posted), a missing context or entity, a context other than
     * HomeActivity, a card no longer attached, or a fragment change less than 1000 ms ago. For
     * example, a change 400 ms ago returns here.
     */
    private void startPlayback(View v, IndexPageState page, boolean frameArrived, boolean isAutoStartPlay) {
        if (hasTitleText())
            return;

        if (videoEntity != null && videoEntity.vEntity != null && !videoEntity.vEntity.isPlaying) {
            FeedInteractionTracker.getInstance().setClickScale(0f);
        }

        if (!NetworkMonitor.getInstance().isNetWorkConnected(mContext)) {
            restartButton.setVisibility(View.VISIBLE);
            restartMessage.setVisibility(View.VISIBLE);
            noWifiMask.setVisibility(View.VISIBLE);
            setViewVisibility(startButton, View.GONE);
            setViewVisibility(continueButton, View.GONE);
            loadingRestartView.cancelAnimation();
            loadingRestartView.setVisibility(View.GONE);
            postPlayState(7);
            return;
        }

        setTitleText(titleView);
        if (mContext == null || videoEntity == null || videoEntity.vEntity == null)
            return;

        Activity activity = (Activity) mContext;
        if (!(activity instanceof HomeActivity) || mRoot.getParent() == null)
            return;

        if (System.currentTimeMillis() - ((HomeActivity) mContext).getChangeFragmentTime() < 1000L) {
            return;
        }
        HomeActivity mainActivity = (HomeActivity) activity;
        HkVideoView hkVideoView = mainActivity.getHkVideoView();
        if (hkVideoView == null) {
            hkVideoView = mainActivity.createHkVideoView();
        }
        // Payment overlays from a previous paid video are cleared. If the activity released a
        // full-screen ad player, a new player is created to replace it.
        if (hkVideoView != null) {
            hkVideoView.hidePaymentViews();
            hkVideoView.pausePaymentCountdown();

            if (mainActivity.releaseFullscreenAdVideoView()) {
                hkVideoView = mainActivity.createHkVideoView();
            }
        }
        // location2 receives the tapped view's window position and is passed to the player as the
        // start location.
        v.getLocationInWindow(location2);
        if (page != null && page.loaded)
            VideoPlaybackState.getInstance().setVideoAndPage(videoEntity.vEntity, page.pageTag);

        hideHomeGuide("mv", "feed_collect");
        // Moving the player to a different video also hides the attention guide, and on a manual
        // play it resets the serial auto-play count.
        if (hkVideoView != null && hkVideoView.getVideoEntity() != null && !TextUtils.equals(hkVideoView.getVideoEntity().vid, videoEntity.vid)) {
            hideHomeGuide("feed_attention");
            if (frameArrived) {
                AutoPlaySettings.resetSerialAutoPlayCount();
            }
        }
        refreshTitleView();
        // These three values are read before playVideo changes the player: whether it was
        // recycled, which entity it had, and whether that entity had the same vid, compared
        // ignoring case.
        final boolean isRecyledPreviousPlayer = hkVideoView != null && hkVideoView.isRecycled();
        final VideoEntity lastEntity = hkVideoView != null ? hkVideoView.getVideoEntity() : null;
        final boolean isSameWithLast = lastEntity != null && lastEntity.vid.equalsIgnoreCase(videoEntity.vEntity.vid);
        final boolean tokenChanged = SessionConfig.getInstance().updateToken(videoEntity.vEntity.vid);
        // The list parent's hash code is passed as an identifier, which is why the attached check
        // above is needed. tokenChanged is true when the session token moved to this vid.
        AutoPlayHelper.playVideo(mRoot.getParent().hashCode(), videoEntity.vEntity, location2, coverImage.getDrawable(), this, tokenChanged, SessionConfig.getInstance().canShow(), hkVideoView, isAutoStartPlay);

        // Views are reset only on a manual play, under auto-play type 0, when the token did not
        // change, the video differs, or the old player was recycled.
        if (frameArrived && (!tokenChanged || !isSameWithLast || isRecyledPreviousPlayer)
                && AutoPlayHelper.getAutoPlayType() == 0 && hkVideoView != null) {
            hkVideoView.resetViews();
        }

        if (Preference.isShareShowAnimation()) {
            showShareAnimation();
        }
        // The remaining steps mark this as a feed play: start time, play flow, listeners, the
        // position "feed_v", a read log and statistics with type 1. The current history entry is
        // cleared and the next-tips view is hidden.
        videoEntity.vEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();
        VideoPlayFlowLogger.startCustomFlow(videoEntity.vid);
        if (nextListener != null) {
            nextListener.onEntityChanged(videoEntity.vEntity);
        }
        if (clickListener != null) {
            clickListener.onItemClick(this);
        }
        videoEntity.mFte.pos = "feed_v";
        videoEntity.vEntity.videoStatisticsEntity.isAutoStartPlay = isAutoStartPlay;
        if (TextUtils.isEmpty(videoEntity.vEntity.videoType)) {
            videoEntity.vEntity.videoType = videoEntity.vEntity.type;
        }
        ReadLog.get().sendReadLog(videoEntity.vEntity);
        IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag, 1, videoEntity.target);
        videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
        videoEntity.vEntity.videoStatisticsEntity.type = "feed";
        HistoryStore.getInstance(mContext).clearCurrentEntry();
        mainActivity.hideNextTips();
    }

    /**
     * The loading animation gets 600 ms on screen before playCurrentVideo runs. The next listener
     * is told about the entity now, and again inside playCurrentVideo.
     */
    public void onRestartClick() {
        loadingRestartView.setVisibility(View.VISIBLE);
        loadingRestartView.playAnimation();
        restartButton.setVisibility(View.GONE);
        loadingRestartView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playCurrentVideo();
            }
        }, 600L);
        if (nextListener != null) {
            nextListener.onEntityChanged(videoEntity.vEntity);
        }
    }

    /**
     * A live author with a room id above 0 opens the live room through a scheme. Any other author
     * opens the author page. Both cases send the same portrait click log.
     */
    private void openAuthorPage() {
        if (videoEntity != null && videoEntity.vEntity != null) {
            boolean isLiving = videoEntity.vEntity.isLiving;
            long roomId = videoEntity.vEntity.roomId;
            if (isLiving && roomId > 0) {
                String tab = videoEntity.mTab;
                String tag = videoEntity.tag;
                String source = videoEntity.mFte != null ? videoEntity.mFte.source : "";
                String url = LiveSchemeHelper.buildHomeLiveUrl(String.valueOf(roomId), tab, tag, source, String.valueOf(videoEntity.vEntity.mixLiveType), videoEntity.vEntity.liveScheme);
                new SchemeBuilder(url).handle(mContext);
            } else {
                UgcActivity.startUgcActivity(mContext, videoEntity.vEntity.appid, "index", videoEntity.vEntity.vid, videoEntity.vEntity.type);
            }
            KPILog.sendFeedPortraitLog("click", "video", videoEntity.vEntity.author,
                    videoEntity.vid, videoEntity.tag, "0");
        }
    }

    /**
     * Works only with a network. Unless auto-play type is five or six, the button is swapped for
     * the loading view; the animation is played either way. The target state is the opposite of
     * the current one, fixed at tap time, and the answer is written to the entity captured then,
     * not to a later binding.
     */
    private void toggleSubscribe() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(com.lorvidor.elvetor.R.string.player_error_toast);
            return;
        }
        if (!AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            subscribeButton.setVisibility(View.INVISIBLE);
            subscribeLoadingView.setVisibility(View.VISIBLE);
        }
        subscribeLoadingView.playAnimation();
        final boolean follow = !videoEntity.vEntity.isSubcribe;
        final VideoEntity followEntity = videoEntity.vEntity;
        AppVideoEntity info = new AppVideoEntity();
        info.autoPlay = follow;
        info.looping = false;
        info.appId = videoEntity.vEntity.appid;
        info.vid = videoEntity.vEntity.vid;
        info.muted = true;
        SubscribeModel.subscribe(mContext, info, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST,
                new SubscribeModel.SubscribeCallback2() {
                    @Override
                    public void onSuccess() {
                        followEntity.isSubcribe = follow;
                        restoreSubscribeButton();
                        if (follow) {
                            showSubscribeAnimation();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        restoreSubscribeButton();
                    }
                });
    }

    /**
     * Reads the currently bound entity, so after a rebind the button shows the new item's state.
     */
    private void restoreSubscribeButton() {
        subscribeLoadingView.cancelAnimation();
        subscribeLoadingView.setVisibility(View.GONE);
        subscribeButton.setChecked(videoEntity.vEntity.isSubcribe);
        subscribeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Any action on the e-goods card brings the comment scroll guide back, whatever the action
     * code.
     */
    @Override
    public void onImmersiveAction(int action) {
        if (commentScrollGuideLayout != null) {
            commentScrollGuideLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same entity flags as a title tap, for when the long card is shown.
     */
    @Override
    public void onLongCardShown() {
        videoEntity.mFte.pos = "feed_d";
        videoEntity.vEntity.needScrollToComment = false;
        videoEntity.vEntity.needDelayShowExcellent = true;
        videoEntity.vEntity.needShowHalfScreenShort = false;
        videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
        videoEntity.vEntity.columnFromFeed = false;
    }

    /**
     * A fast double click is ignored. The click log adds the scroll type only for banner-triggered
     * opens. The dialog is given the shared player so it can work with the video while open.
     */
    private void openCommentDialog(boolean isScroll) {
        if (ImageUtils2.isFastDoubleClick()) return;
        List<AbstractMap.SimpleEntry> extLogList = new ArrayList<>(8);
        extLogList.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        extLogList.add(new AbstractMap.SimpleEntry<>("vid", videoEntity.vid));
        extLogList.add(new AbstractMap.SimpleEntry<>("name", UrlUtils.encodeUrl(videoEntity.vEntity.url)));
        extLogList.add(new AbstractMap.SimpleEntry<>("loc", "inc_zone"));
        extLogList.add(new AbstractMap.SimpleEntry<>("relate", videoEntity.vEntity.mFte.relate));
        String content = "roll_comment";
        if (isScroll) {
            extLogList.add(new AbstractMap.SimpleEntry<>("type", "roll_comment"));
        }
        extLogList.add(new AbstractMap.SimpleEntry<>("pos", String.valueOf(videoEntity.mFte.index)));
        extLogList.add(new AbstractMap.SimpleEntry<>("refresh_timestamp_ms", videoEntity.vEntity.refreshTimeStampMs));
        KPILog.sendRealClickLog("comment_click", "comment_icon_click", videoEntity.mTab, videoEntity.tag, extLogList);
        HkVideoView hkVideoView = mContext instanceof HomeActivity ? ((HomeActivity) mContext).getHkVideoView() : null;
        commentDialog = new ImmersiveCommentListDialog();
        commentDialog.setVideoView(hkVideoView);
        commentDialog.showWithEntity(mContext, videoEntity.vEntity.url, videoEntity.vEntity.vid, videoEntity.vEntity);
        commentDialog.setCommentCountListener(new com.baidu.haokan.app.feature.comment.base.action.ScrollHolder.ScrollListener() {
            @Override
            public void onScrolled(int count, int commentCount) {
                // The list dialog hands the comment total first, as its other callers read it.
                updateCommentCount(count);
            }
        });
        // Blocks the next-video tip and raises the comment immersive event. The dismiss listener
        // below lowers it again.
        videoEntity.vEntity.isInterceptNextTipShow = true;
        postImmersiveEvent("immersive_feed_comment", true);

        String logType = isScroll ? content : "comment_icon";
        KPILog.sendCommentDisplayLog(videoEntity.mTab, videoEntity.tag, "video", logType, videoEntity.vEntity.mFte.relate, videoEntity.vEntity.refreshTimeStampMs);
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                postImmersiveEvent("immersive_feed_comment", false);
            }
        });
    }

    /**
     * Every immersive state change goes out as event 17, carrying the key and whether it is on.
     */
    private void postImmersiveEvent(String entity, boolean eyesOn) {
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected(entity, eyesOn));
    }

    /**
     * Counts below 1 are ignored. The label is refreshed; the entity is written when it differs.
     */
    private void updateCommentCount(int count) {
        if (count < 1) return;
        commentText.setText(CoverImageLoader.formatCount(count));
        if (videoEntity != null && videoEntity.vEntity != null) {
            if (videoEntity.vEntity.commentCnt == count) return;
            videoEntity.vEntity.commentCnt = count;
        }
    }

    /**
     * Records the tap position for the interaction tracker and opens the share panel anchored on
     * commonArea. The feed host is marked playing while the panel is up, and cleared when a share
     * type is picked.
     */
    private void showShareMore() {
        int[] location = new int[2];
        moreImage.getLocationInWindow(location);
        FeedInteractionTracker.getInstance().setClickLocation(location[0], location[1]);
        hideHomeGuide("mv", "feed_collect");
        ShareManager.show(mContext, commonArea, videoEntity.vEntity.shareInfo,
                videoEntity.vEntity, "feed", "", ShareMorePopupView.MODE_LIVE_SHARE, "more_zone",
                null, new ShareManager.ShareTypeListener() {
                    @Override
                    public void onShareSelected(int type) {
                        if (feedListener != null) {
                            feedListener.setFeedPlaying(false);
                        }
                    }
                }, false,
                false, false, null);
        videoEntity.vEntity.isInterceptNextTipShow = true;
        if (feedListener != null) {
            feedListener.setFeedPlaying(true);
        }
        KPILog.sendShareVideoClickLog("feed_more", videoEntity.mTab, videoEntity.tag, videoEntity.vid,
                mContext.getString(com.lorvidor.elvetor.R.string.more), "", null, null, videoEntity.vEntity.refreshTimeStampMs, false);
    }

    /**
     * Only an item whose recorded state is 2 moves to state 5, and other states are left alone.
     */
    private void pausePlayback() {
        if (videoEntity != null && videoEntity.vEntity != null && 2 == videoEntity.vEntity.mCurrentPlayState) {
            postPlayState(5);
        }
    }

    /**
     * The state is written to the entity before the type 10028 event is posted with the item's
     * position and entity, so receivers read the new value.
     */
    private void postPlayState(final int state) {
        if (videoEntity == null || videoEntity.vEntity == null) return;
        videoEntity.vEntity.mCurrentPlayState = state;
        EventBus.getDefault().post(new TabParamBuilder()
                .setType(10028)
                .setObj(videoEntity.mItemPosition).setObj2(videoEntity.vEntity));
    }

    /**
     * The listener closes over the field, so it always updates the entity bound at the time of the
     * tap. Example: unliking at 1 drops likeNum to 0 and shows the default praise text instead of
     * 0.
     */
    private void bindLikeListener() {
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton button) {
                videoEntity.vEntity.isLike = true;
                videoEntity.vEntity.likeNum++;
                likeText.setText(CoverImageLoader.formatCount(videoEntity.vEntity.likeNum));
                likeText.setTextColor(mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_ff4141));
            }

            @Override
            public void unLiked(LikeButton button) {
                videoEntity.vEntity.isLike = false;
                videoEntity.vEntity.likeNum--;
                if (videoEntity.vEntity.likeNum <= 0) {
                    likeText.setText(com.lorvidor.elvetor.R.string.feed_praise_button_text);
                } else {
                    likeText.setText(CoverImageLoader.formatCount(videoEntity.vEntity.likeNum));
                }
                likeText.setTextColor(mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_ccffffff));
            }
        });
    }

    /**
     * A live author gets the animated head. The praise id prefix is the vid followed by "praise",
     * like counts of 0 or less and comment counts below 1 show their default texts, and
     * updateMoreAnimation settles the more button.
     */
    private void bindVideoInfo(VideoEntity item) {
        if (item.isLiving) {
            authorHeadView.setLiveAuthorWithAnim(item.author_icon, "");
        } else {
            authorHeadView.setAuthorInfo(item.author_icon, item.vTag, "");
        }
        authorHeadView.setBorderBg(com.lorvidor.elvetor.R.drawable.author_image_border_1);
        authorHeadView.setInlineBorderVisible(0);
        authorNick.setText(item.author);
        likeButton.setPraiseSource("haokan_feed");
        likeButton.setPrefixForPraiseId(item.vid + "praise");
        likeButton.setPraiseEnable(true);
        likeButton.setLiked(item.isLike);
        if (item.likeNum <= 0) {
            likeText.setText(com.lorvidor.elvetor.R.string.feed_praise_button_text);
        } else {
            likeText.setText(CoverImageLoader.formatCount(item.likeNum));
        }
        if (item.isLike) {
            likeText.setTextColor(mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_ff4141));
        } else {
            likeText.setTextColor(mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_ccffffff));
        }
        if (item.commentCnt < 1) {
            commentText.setText(com.lorvidor.elvetor.R.string.land_comment_button_text);
        } else {
            commentText.setText(CoverImageLoader.formatCount(item.commentCnt));
        }
        if (item.isSubcribe) {
            subscribeButton.setChecked(true);
        } else {
            subscribeButton.setChecked(false);
        }
        updateMoreAnimation();
    }

    /**
     * The context is cast before the null check. The animation info carries the author icon in
     * playUrl, the name in authorName and vTag in duration.
     */
    private void showSubscribeAnimation() {
        HomeActivity main = (HomeActivity) mContext;
        if (main != null) {
            AppVideoEntity info = new AppVideoEntity();
            info.playUrl = videoEntity.vEntity.author_icon;
            info.authorName = videoEntity.vEntity.author;
            info.duration = videoEntity.vEntity.vTag;
            main.startSubscribeAnima(info);
        }
    }

    @Override
    public void setVideoPlayer(SerialPlayable player) {
        super.setVideoPlayer(player);
    }

    public void setNextListener(VideoEntityCallback nextListener) {
        this.nextListener = nextListener;
    }

    private boolean isYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    private void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * Returns the shared location2 array, refilled from coverImage when it exists. Callers all get
     * the same array, and later writes by startPlayback or updateNextCoverAlpha change what they
     * hold.
     */
    @Override
    public int[] getRootLocation() {
        if (coverImage != null) {
            coverImage.getLocationInWindow(location2);
        }
        return location2;
    }

    /**
     * Acts only under auto-play type four with an HkVideoView. The double-click, payment and
     * progress listeners are attached only when playback is at 0, a fresh start. The near listener
     * is replaced on every call and drives updateGlideUpButton.
     */
    @Override
    public void handlePlayer(SerialPlayable player) {
        if (AutoPlayHelper.isAutoPlayTypeFour() && player != null && player instanceof HkVideoView) {
            HkVideoView playerView = (HkVideoView) player;
            if (playerView.getProgress() == 0) {
                playerView.setOnDoubleClickListener(doubleClickListener);
                playerView.setPaymentClickListener(this);
                playerView.setOnProgressChangeListener(this);
                if (Preference.isShareShowAnimation()) {
                    showShareAnimation();
                }
            }
            playerView.setNearListener(new HkBaseVideoView.NearListener() {
                @Override
                public void checkNext(final HkBaseVideoView videoView) {
                    updateGlideUpButton(videoEntity);
                }
            });
        }
    }

    /**
     * The context is cast to HomeActivity without a check. The gesture end is forwarded to the
     * detail fragment only when the player's UI type is not 0 and the detail view is showing.
     */
    @Override
    public void onGestureFinish() {
        HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
        if (hkVideoView != null && hkVideoView.getUiType() != 0) {
            HomeActivity activity = (HomeActivity) mContext;
            if (activity != null && activity.isDetailShow()) {
                final VideoDetailFragment fragment = activity.getmVideoDetailFragment();
                if (fragment != null) {
                    fragment.onGestureFinish();
                }
            }
        }
    }

    /**
     * Only for paid-column videos. In detail mode the gesture goes to the fragment. Otherwise the
     * player replays from the start and a replay click is logged.
     */
    @Override
    public void onGestureBegin() {
        if (!isPayColumnVideo()) {
            return;
        }
        HomeActivity mainActivity = (HomeActivity) this.mContext;
        HkVideoView hkVideoView = mainActivity.getHkVideoView();
        if (hkVideoView != null && hkVideoView.getUiType() != 0) {
            HomeActivity activity = (HomeActivity) mContext;
            if (activity != null && activity.isDetailShow()) {
                final VideoDetailFragment fragment = activity.getmVideoDetailFragment();
                if (fragment != null) {
                    fragment.onGestureBegin();
                }
            }
            return;
        }

        if (hkVideoView != null) {
            hkVideoView.replay(true);
        }
        if (videoEntity != null && videoEntity.vEntity != null) {
            KPILog.sendClickLog("try_see_again", "", "index", videoEntity.vEntity.contentTag);
        }
    }

    /**
     * Only for paid-column videos. In detail mode the step is forwarded. Otherwise the player
     * shows the purchase end screen with the column's prices and discount status.
     */
    @Override
    public void onBrightnessStep(int step) {
        if (!isPayColumnVideo()) {
            return;
        }
        HomeActivity mainActivity = (HomeActivity) this.mContext;
        HkVideoView hkVideoView = mainActivity.getHkVideoView();
        if (hkVideoView != null && hkVideoView.getUiType() != 0) {
            HomeActivity activity = (HomeActivity) mContext;
            if (activity != null && activity.isDetailShow()) {
                final VideoDetailFragment fragment = activity.getmVideoDetailFragment();
                if (fragment != null) {
                    fragment.onBrightnessStep(step);
                }
            }
            return;
        }

        if (hkVideoView != null) {
            hkVideoView.showPaymentEnd(videoEntity.vEntity.columnPrice, videoEntity.vEntity.columnOriginalPrice, videoEntity.vEntity.columnDiscountStatus);
        }
    }

    /**
     * Only for paid-column videos: clears payment views, goes back to the previous video, and logs
     * the click.
     */
    @Override
    public void onGestureCancel() {
        if (!isPayColumnVideo()) {
            return;
        }
        HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
        if (hkVideoView != null) {
            hkVideoView.hidePaymentViews();
            hkVideoView.playPreviousVideo();
        }
        if (videoEntity != null && videoEntity.vEntity != null) {
            KPILog.sendClickLog("play_next_one", null, "index", videoEntity.vEntity.contentTag);
        }
    }

    /**
     * Any video in the player may show its short-to-long card when the controller says so. Only
     * paid columns go on to the free-preview check.
     */
    @Override
    public void onProgressUpdate(long progress) {
        IndexImmersiveMode.postBigScreenGuideEvent();
        if (isCurrentVideoPlaying(videoEntity) && ShortToLongController.getInstance().shouldShow(videoEntity.vEntity, progress)) {
            showShortToLong();
        }

        if (!isPayColumnVideo()) {
            return;
        }
        if (videoEntity == null || videoEntity.vEntity == null) {
            return;
        }
        HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
        // free preview of a paid column ended: stop and show the purchase layer
        if (!HkVideoView.isFullScreen && progress > (videoEntity.vEntity.freeLong * 1000)
                && videoEntity.vEntity.status == 1
                && hkVideoView != null && videoEntity != null && videoEntity.vEntity != null) {
            hkVideoView.release();
            hkVideoView.showPaymentEnd(videoEntity.vEntity.columnPrice, videoEntity.vEntity.columnOriginalPrice, videoEntity.vEntity.columnDiscountStatus);
            hkVideoView.setVideoComplete();
            KPILog.sendDisplayLog("purchase_layer", "index", videoEntity.vEntity.contentTag, null);
        }
    }

    public void setVerticalRecyclerView(CustomVRecyclerView recycler) {
        this.verticalRecyclerView = recycler;
    }

    /**
     * Without a network a toast is shown and nothing plays. Either branch of the mode check ends
     * in playCurrentVideo.
     */
    private void playWithNetworkCheck() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(com.lorvidor.elvetor.R.string.player_error_toast);
            return;
        }
        if (HkVideoView.isBackPlayMode() && !VideoTypeChecks.isPlayingDbEntity(videoEntity)) {
            playCurrentVideo();
        } else {
            playCurrentVideo();
        }
    }

    public void setFeedListener(FeedVideoHost feedListener) {
        this.feedListener = feedListener;
    }

    /**
     * Index 1 is the second row. A last fully visible position above 0 means at least two rows are
     * fully in view, and only then does the dialog open, as a scroll-triggered open.
     */
    private void checkCommentScroll() {
        if (commentBannerRecycler != null) {
            RecyclerView.LayoutManager layoutManager = commentBannerRecycler.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                if (manager.findLastCompletelyVisibleItemPosition() > 0) {
                    openCommentDialog(true);
                }
            }
        }
    }

    /**
     * The next-cover click log carries the entry page and the entity's video type.
     */
    private void logNextCoverClick() {
        if (videoEntity != null && videoEntity.vEntity != null) {
            List extLog = new ArrayList();
            extLog.add(new AbstractMap.SimpleEntry<>("entry", "index"));
            extLog.add(new AbstractMap.SimpleEntry<>("videotype", videoEntity.vEntity.videoType));
            KPILog.sendClickLog("next_cover", null, videoEntity.mTab, videoEntity.tag, extLog);
        }
    }

    /**
     * Looked up only in four-plus mode, so each of these stays null in other modes.
     */
    private void initHaloViews(View root) {
        haloEntryLayout = (RelativeLayout) root.findViewById(com.lorvidor.elvetor.R.id.immersive_halo_entry_layout);
        haloEntry = (RelativeLayout) root.findViewById(com.lorvidor.elvetor.R.id.immersive_halo_entry);
        haloTitle = (VideoTitleView) root.findViewById(com.lorvidor.elvetor.R.id.immersive_halo_entry_title);
        haloTag = (TextView) root.findViewById(com.lorvidor.elvetor.R.id.immersive_halo_entry_tag);
        haloAuthorImage = (ImageView) root.findViewById(com.lorvidor.elvetor.R.id.immersive_halo_entry_author);
    }

    /**
     * The more animation is resumed only when it is already on screen and the entity is marked
     * playing. In every other case it is reset to the static more button.
     */
    private void updateMoreAnimation() {
        if (videoEntity.vEntity.isPlaying && moreWeixinLoadingView.getVisibility() == View.VISIBLE) {
            moreWeixinLoadingView.resumeAnimation();
        } else {
            resetMoreLoading();
        }
    }

    /**
     * unBind and bindVideoInfo use this to return the more control to its plain image.
     */
    public void resetMoreLoading() {
        moreWeixinLoadingView.cancelAnimation();
        moreWeixinLoadingView.setVisibility(View.GONE);
        moreImage.setVisibility(View.VISIBLE);
    }

    /**
     * Posts a type 15060 event carrying this entity's vid.
     */
    private void sendVideoIdEvent() {
        FeedVideoInfo info = new FeedVideoInfo();
        info.setVid(videoEntity.vEntity.vid);
        EventBus.getDefault().post(new TabParamBuilder()
                .setObj(info)
                .setType(15060));
    }

    /**
     * Skipped for paid columns. The entity's isPlaying flag acts as a once-per-entity guard: the
     * first call sets it and plays the share animation, and later calls return. startPlayback's
     * click-scale reset and updateMoreAnimation read the same flag.
     */
    private void showShareAnimation() {
        if (isPayColumnVideo()) {
            return;
        }

        if (videoEntity.vEntity.isPlaying) return;
        moreImage.setVisibility(View.GONE);
        moreWeixinLoadingView.setVisibility(View.VISIBLE);
        moreWeixinLoadingView.setProgress(0f);
        moreWeixinLoadingView.playAnimation();
        videoEntity.vEntity.isPlaying = true;
        sendVideoIdEvent();
    }

    /**
     * The container is always cleared first. It is refilled only when there is room, the entity
     * has data, and young mode is off. The entity is stored before the young-mode check. Only the
     * first data entry is shown, centred vertically, and its clicks reach this holder's
     * handleClick.
     */
    private void setupShortToLongView(ShortToLongEntity entity) {
        shortToLongContainer.removeAllViews();
        shortToLongContainer.setVisibility(View.GONE);
        if (!isShortToLongVisible()) {
            return;
        }
        if (entity == null ||
                entity.shortDataEntities == null || entity.shortDataEntities.isEmpty()) {
            return;
        }
        videoEntity.vEntity.mShortToLongEntity = entity;

        if (isYoungMode()) return;

        ImmersiveShortToLongViewForV4Plus view = new ImmersiveShortToLongViewForV4Plus(mContext);
        ShortDataEntity shortDataEntity = videoEntity.vEntity.mShortToLongEntity.shortDataEntities.get(0);
        view.bindData(shortDataEntity, "index");
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        view.setLayoutParams(lp);
        shortToLongContainer.addView(view);
        if (view.getRootView() != null) {
            view.getRootView().setOnClickListener(this);
        }
    }

    /**
     * Example at density 2: a 150 px area minus 19 dp (38 px) leaves 112 px, short of 70 dp (140
     * px), so the card is not shown. An area not yet laid out gives a negative height, which
     * counts as visible.
     */
    private boolean isShortToLongVisible() {
        if (commonArea != null && shortToLongContainer != null && commonArea != null && shortToLongContainer != null) {
            int totalHeight = commonArea.getHeight() - DisplayUtils.dip2pix(mContext, 19);
            return totalHeight <= 0 || totalHeight >= DisplayUtils.dip2pix(mContext, 70);
        }
        return false;
    }

    /**
     * The dialog is created once and reused with fresh data. It is shown only when no fragment
     * already holds its tag and it is not showing, which prevents a double add on quick taps. The
     * context must be a FragmentActivity. The display log always uses the first entry.
     */
    private void showEgoodsList() {
        if (egoodsListDialog == null) {
            egoodsListDialog = new ImmersiveShortToEGoodsListDialog(mContext,
                    videoEntity.vEntity.mShortToLongEntity.shortDataEntities);
        } else {
            egoodsListDialog.setShortDataList(videoEntity.vEntity.mShortToLongEntity.shortDataEntities);
        }
        if (((FragmentActivity) mContext).getSupportFragmentManager().findFragmentByTag("egoods_list_dialog") == null
                && !egoodsListDialog.isShowing()) {
            egoodsListDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "egoods_list_dialog");
        }
        ShortDataEntity item = videoEntity.vEntity.mShortToLongEntity.shortDataEntities.get(0);
        KPILog.sendShortRecLongLog("display", "index", videoEntity.vEntity.vid,
                item.cmd, "video", item.upType, "short_long_list", item);
    }

    /**
     * Targets are tried in order: the third-party link, then the command, then the web URL, each
     * used only when the one before is empty or not handled. Only the command and web-URL schemes
     * get the resume bundle. Logging records whichever target was handled.
     */
    private void handleShortToLongClick() {
        ShortToLongEntity entity = videoEntity.vEntity.mShortToLongEntity;
        if (entity != null && entity.hasData() &&
                entity.getShortToLongData() != null) {
            String cmd = entity.getShortToLongData().cmd;
            String thirdLink = entity.getShortToLongData().thirdLink;
            String h5Url = entity.getShortToLongData().h5URL;
            ShortDataEntity shortToLongData = entity.getShortToLongData();
            HkVideoView hkVideoView = null;
            if (mContext instanceof HomeActivity) {
                hkVideoView = ((HomeActivity) mContext).getHkVideoView();
            }
            Bundle bundle = new Bundle();
            // The resume point is the player's position in seconds plus the offset. For example,
            // 45300 ms and an offset of 120 give "165". A negative offset sends an empty string,
            // and with no player the key is left out.
            if (shortToLongData.longPosition >= 0) {
                if (hkVideoView != null) {
                    bundle.putString("currentPosition", String.valueOf(hkVideoView.getPosition() / 1000L + shortToLongData.longPosition));
                }
            } else {
                bundle.putString("currentPosition", "");
            }
            if (!TextUtils.isEmpty(thirdLink)) {
                if (!new SchemeBuilder(thirdLink).handle(mContext)) {
                    if (!TextUtils.isEmpty(cmd)) {
                        if (!new SchemeBuilder(cmd).handle(mContext)) {
                            if (!TextUtils.isEmpty(h5Url)) {
                                reportShortToLong(h5Url, "go_h5", entity.getShortToLongData());
                                new SchemeBuilder(h5Url).putExtras(bundle).handle(mContext);
                            }
                        } else {
                            reportShortToLong(cmd, "go_h5", entity.getShortToLongData());
                        }
                    }
                } else {
                    // A handled third-party link is logged by prefix: one prefix gets its own
                    // click type, the search-result prefix sends a search log with its keyword
                    // parameter instead, and any other link is logged as a web click.
                    if (thirdLink.startsWith("iqiyi")) {
                        reportShortToLong(thirdLink, "go_qiy", entity.getShortToLongData());
                    } else if (thirdLink.startsWith("baidulazymelon://search/result/")) {
                        String keyword = Uri.parse(thirdLink).getQueryParameter("keyword");
                        KPILog.sendSearchLog(videoEntity.vEntity.mFte.tab, "", "short_long", keyword, "");
                    } else {
                        reportShortToLong(thirdLink, "go_h5", entity.getShortToLongData());
                    }
                }
            } else {
                if (!TextUtils.isEmpty(cmd)) {
                    if (!new SchemeBuilder(cmd).putExtras(bundle).handle(mContext)) {
                        if (!TextUtils.isEmpty(h5Url)) {
                            reportShortToLong(h5Url, "go_h5", entity.getShortToLongData());

                            new SchemeBuilder(h5Url).putExtras(bundle).handle(mContext);
                        }
                    } else {
                        if (cmd.startsWith("baidulazymelon://search/result/")) {
                            String keyword = Uri.parse(cmd).getQueryParameter("keyword");
                            KPILog.sendSearchLog(videoEntity.vEntity.videoStatisticsEntity.tab, "", "short_long", keyword, "");
                        }
                        reportShortToLong(cmd, "go_h5", entity.getShortToLongData());
                    }
                } else if (!TextUtils.isEmpty(h5Url)) {
                    reportShortToLong(h5Url, "go_h5", entity.getShortToLongData());
                    new SchemeBuilder(h5Url).putExtras(bundle).handle(mContext);
                }
            }
        }
    }

    /**
     * The first parameter receives the link or command that was followed. The content tag is
     * merged into the entry's extData JSON and written back. Malformed extData is logged and left
     * unchanged, and the click log is sent either way.
     */
    private void reportShortToLong(String vid, String clickType, ShortDataEntity shortData) {
        try {
            JSONObject json;
            if (TextUtils.isEmpty(shortData.extData)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(shortData.extData);
            }
            json.put("tag", TextUtils.isEmpty(videoEntity.vEntity.contentTag) ? "" : videoEntity.vEntity.contentTag);
            shortData.extData = json.toString();
        } catch (JSONException e) {
            LogUtils.error("ShortToLongContainerView", e.toString());
        }
        KPILog.sendShortRecLongLog("click", "index", videoEntity.vEntity.vid,
                vid, clickType, shortData.upType, "short_long", shortData);
    }

    /**
     * The entity's short-to-long data must exist here. The e-goods card shows when it is enabled
     * and not closed by the user, auto-play has not completed, and the card is not already
     * visible. Its dismiss runs after autoDismissDuration seconds, so 5 gives 5000 ms. Otherwise
     * the card is hidden and the scroll guide returns.
     */
    private void showShortToLong() {
        if (videoEntity.vEntity.mShortToLongEntity.isAdShow && !videoEntity.vEntity.mShortToLongEntity.isClosedByUser) {
            if (!videoEntity.vEntity.isAutoPlayCompletion && shortToEgoodsContainer.getVisibility() != View.VISIBLE) {
                shortToEgoodsContainer.bindData(videoEntity.vEntity, ShortToLongController.ParentPage.FEED);
                shortToEgoodsContainer.removeCallbacks(mDismissRunnable);
                shortToEgoodsContainer.postDelayed(mDismissRunnable, videoEntity.vEntity.mShortToLongEntity.autoDismissDuration * 1000);
                shortToLongContainer.setVisibility(View.GONE);
                if (commentScrollGuideLayout != null) {
                    commentScrollGuideLayout.setVisibility(View.GONE);
                }
            }
        } else {
            shortToEgoodsContainer.setVisibility(View.GONE);
            if (commentScrollGuideLayout != null) {
                commentScrollGuideLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshShortToLong() {
        ShortToLongEntity entity = videoEntity.vEntity.mShortToLongEntity;
    }

    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onHalfScreenClicked() {
    }

    @Override
    public void onLongCardClicked() {
    }

    public void onTitleAction(View sender, VideoEntity backup) {
    }

    @Override
    public boolean isAdSupported() {
        return true;
    }

    @Override
    public void onShortToLongClicked(ShortDataEntity shortDataEntity) {
    }

    @Override
    public void onPageSelected(int isPrevious) {
    }

    @Override
    public void onLoginSuccess() {
    }

    /**
     * On ACTION_UP without a host recycler, playback starts at once. With one, an up that comes
     * within the double-tap timeout of the last accepted one is dropped. For example, with a 300
     * ms timeout, a second up 200 ms later is ignored. useFirstAction picks direct play over the
     * network-checked play.
     */
    class TouchListener implements View.OnTouchListener {
        public boolean useFirstAction = false;

        public TouchListener(boolean useFirstStr) {
            this.useFirstAction = useFirstStr;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (feedListener == null || feedListener.getRecyclerView() == null) {
                    if (useFirstAction)
                        playCurrentVideo();
                    else
                        playWithNetworkCheck();
                    return false;
                }
                final FeedRecycleView recyclerView = feedListener.getRecyclerView();
                // The list is locked during the double-tap window and unlocked when it ends.
                // Returning false lets the view's click listener still run.
                if (System.currentTimeMillis() - lastTouchTime > ViewConfiguration.getDoubleTapTimeout()) {
                    lastTouchTime = System.currentTimeMillis();
                    // unlock the list once the double-tap window has passed
                    UiUtils.runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null)
                                recyclerView.setLock(false);
                        }
                    }, ViewConfiguration.getDoubleTapTimeout());
                    if (recyclerView != null)
                        recyclerView.setLock(true);
                    if (useFirstAction)
                        playCurrentVideo();
                    else
                        playWithNetworkCheck();
                }
            }
            return false;
        }
    }
}
