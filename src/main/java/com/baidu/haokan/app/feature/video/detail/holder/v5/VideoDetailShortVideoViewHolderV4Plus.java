/*
 * Binds one VideoDBEntity into a row of the immersive video feed: cover, title, author, like,
 * comment and subscribe controls, a related-video strip and, in mode A, an auto-scrolling comment
 * list and a halo entry. One RelatedCache.loadRelated callback fills the strip, comments and halo,
 * and strip and comment results for another vid are not applied. A row counts as current when the
 * activity's HkVideoView holds its vid; show statistics, the halo and the glide-up cue need that.
 * With coverModeFlag 1 the next item's cover is previewed and faded as playback nears the next
 * video. Most methods assume onBind has set videoEntity.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.ad.feed.VideoListAds;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.TabParamBuilder;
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
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.feature.video.detail.uiutils.DetailDataCache;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.FeedVideoHost;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.utils.FirstFrameUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeChecks;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.logic.feed.CommentItem;
import com.baidu.haokan.newhaokan.logic.feed.HaloInfo;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.halo.permission.HaloPrefs;
import com.baidu.haokan.newhaokan.view.index.adapter.ImmersiveItemCommentAutoScrollAdapter;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.CustomSmoothScroller;
import com.baidu.haokan.newhaokan.view.index.uiutils.FullscreenSwitchManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveAutoScrollController;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveAutoScrollLayoutManger;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.baidu.haokan.newhaokan.logic.feed.CommentCallback;
import com.baidu.haokan.newhaokan.view.index.widget.CustomHRecyclerView;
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

/**
 * Acts as the click listener for the row's controls and as a progress, gesture, switch, KPI and
 * short-to-long callback. handlePlayer registers it on the HkVideoView as progress listener and
 * payment click listener. Most of the gesture and card callbacks below have empty bodies.
 */
public class VideoDetailShortVideoViewHolderV4Plus extends FeedBaseViewHolder implements View.OnClickListener,
        HkBaseVideoView.GestureCallback, HkBaseVideoView.ProgressListener, SerialSwitcher.SerialSwitchListener, KpiCallback, ShortToLongContainerView.ShortToLongListener {

    /**
     * Public so callers can reach it. onBind makes it invisible in young mode or when isShown2()
     * is false.
     */
    public View bottomRightLayout;

    private AuthorAnimHeadView authorHead;
    private TextView authorNick;
    private SubscribeButton subscribeButton;
    private LottieAnimationView subscribeLoading;

    /**
     * Built lazily by startNextCoverAnimator and reused on every later start. Cancelling it also
     * runs its end listener, which hides nextCover and clears nextCoverReady.
     */
    private ValueAnimator nextCoverAnimator;
    private ImageView gaussImage;

    private CustomSmoothScroller smoothScroller;
    private LottieAnimationView recommendGuide;

    private LinearLayout likeLayout;
    private LikeButton likeButton;
    private TextView likeText;
    private LinearLayout commentLayout;
    private TextView commentText;

    private ImageView moreImage;
    private LottieAnimationView moreWeixinLoading;

    /**
     * A cut transform followed by an alpha shade, both created in initNextCoverTransform only
     * above API 22 and applied through nextCoverOptions.
     */
    private MultiTransformation nextCoverTransform;
    private AlphaShadeBitmapTransform alphaShadeTransform;
    private CutBitmapTransform cutTransform;
    /**
     * Holds the Glide target of the latest next-cover request, so unBind can clear it and stop a
     * late bitmap from landing on a reused row.
     */
    private SimpleTarget nextCoverTarget;
    private RequestOptions nextCoverOptions;
    /**
     * Set when the next cover bitmap arrives. Cleared when the fade ends or when a load starts for
     * a row that is not current. It gates both the fade in the near listener and taps on the next
     * cover.
     */
    private boolean nextCoverReady;
    private ImageView nextButton;
    private LottieAnimationView nextButtonAnim;

    private TopTransparentRecyclerView commentAutoList;
    private ImmersiveItemCommentAutoScrollAdapter commentAutoAdapter;
    private View commentTopView;
    private LinearLayout commentGuideLayout;

    private RelativeLayout bellowTitleTagLayout;
    private TextView bellowTitleTag;
    private TextView bellowTitlePlayCount;
    private MyImageView bellowFullscreenBtn;
    public ImageView startButton;
    private TextView continueButton;
    private TextView errorText;
    private TextView restartMessage;
    private ViewGroup bottomContainer;
    private LottieAnimationView loadingAnimation;
    private LinearLayout contentViewHolder;
    private ViewGroup parentContainer;
    /**
     * Run counter for pendingRunnable, reset to zero when it reaches coverDelayLimit.
     */
    private int retryCount = 0;

    private RelativeLayout operationArea;
    private RelativeLayout commonArea;

    /**
     * Read once per holder from ImmersiveGuideSettings. The two durations are in seconds and are
     * multiplied by 1000 in startNextCoverAnimator; the two alphas are handed to the next cover's
     * alpha shade transform.
     */
    private int lightDuration = ImmersiveGuideSettings.getNextVideoCoverLightDuration();
    private int animationDuration = ImmersiveGuideSettings.getNextVideoCoverAnimationDuration();
    private int imageStartAlpha = ImmersiveGuideSettings.getNextVideoCoverImageStartAlpha();
    private int imageEndAlpha = ImmersiveGuideSettings.getNextVideoCoverImageEndAlpha();

    /**
     * Shared by all holders for the blurred backdrop: full disk caching, centre crop and a
     * transparent placeholder, so nothing shows until the blur arrives.
     */
    public static final RequestOptions blurRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
            .placeholder(com.baidu.crius.R.color.transparent);
    /**
     * URL of the last next cover that Glide delivered. loadNextCover skips a request for the same
     * URL, and unBind resets it so a reused holder loads again.
     */
    private String lastCoverUrl = "";
    /**
     * Key of the list in DetailDataCache that loadNextCover scans for the following items.
     */
    private String mDataKey;

    /**
     * Counts stale related results for the bound entity; reset on every onBind.
     */
    private int recommendRetryCount = 0;
    private View recommendHotArea;

    private LinearLayoutManager recommendLayoutManager;
    private CustomHRecyclerView recommendRecycler;
    private VideoDetailShortVideoRecommendAdapterV4Plus recommendAdapter;

    private FrameLayout nextCoverContainer;
    private MyImageView nextCover;

    private RelativeLayout haloEntryLayout;
    private RelativeLayout haloEntry;
    private VideoTitleView haloTitleView;
    private TextView haloTagText;
    private ImageView haloAuthorImage;

    private List<VideoEntity> list = new ArrayList<>();

    /**
     * Called only in mode A, so outside it the halo fields stay null and setHaloEntryView returns
     * before touching them.
     */
    private void bindHaloViews(View view) {
        haloEntryLayout = (RelativeLayout) view.findViewById(R.id.immersive_halo_entry_layout);
        haloEntry = (RelativeLayout) view.findViewById(R.id.immersive_halo_entry);
        haloTitleView = (VideoTitleView) view.findViewById(R.id.immersive_halo_entry_title);
        haloTagText = (TextView) view.findViewById(R.id.immersive_halo_entry_tag);
        haloAuthorImage = (ImageView) view.findViewById(R.id.immersive_halo_entry_author);
    }

    /**
     * Static and shared by all holders. pendingRunnable reposts itself every coverShowLimit ms
     * until its counter reaches coverDelayLimit. With 10 and 200 it runs ten times, 200 ms apart,
     * about 1.8 s from first to last run, then resets the counter.
     */
    public static int coverDelayLimit = 10;
    public static int coverShowLimit = 200;

    /**
     * Views are looked up first. initAuthorAndLike and initRecommendList must run before
     * bindClicks, since bindClicks sets listeners on views those methods find, such as authorHead,
     * moreImage and nextCoverContainer. The root is tagged with the holder at the end.
     */
    public VideoDetailShortVideoViewHolderV4Plus(Context context, View root) {
        super(context, root);

        mRoot = root;
        coverImage = mRoot.findViewById(R.id.video_thumb);
        bottomRightLayout = mRoot.findViewById(R.id.bottom_right_layout);
        recommendGuide = mRoot.findViewById(R.id.recommend_guide);
        nextButton = mRoot.findViewById(R.id.iv_next_btn);
        nextButtonAnim = mRoot.findViewById(R.id.lav_next_btn);

        // Everything in this branch exists only in mode A. Outside it, commentAutoList,
        // commentAutoAdapter and the halo views stay null.
        if(IndexImmersiveMode.isModeAActive()){
            bindHaloViews(mRoot);
            commentAutoList = mRoot.findViewById(R.id.comment_banner_auto_list);
            ImmersiveAutoScrollLayoutManger immersiveItemCommentLayoutManger = new ImmersiveAutoScrollLayoutManger(context);
            immersiveItemCommentLayoutManger.setOrientation(LinearLayoutManager.VERTICAL);
            commentAutoList.setLayoutManager(immersiveItemCommentLayoutManger);
            commentAutoAdapter = new ImmersiveItemCommentAutoScrollAdapter(context, 0);
            commentAutoList.setAdapter(commentAutoAdapter);
            commentTopView = mRoot.findViewById(R.id.comment_top_view);
            commentGuideLayout = (LinearLayout) mRoot.findViewById(R.id.moveguide_commentscrool_layout);
            // The controller is a shared singleton. It gets this call at construction and again
            // each time the list settles to idle, that is, after a manual drag ends.
            ImmersiveAutoScrollController.getInstance().ensureRunnable();
            commentAutoList.setVisibility(View.GONE);
            // A touch on the list, on a row or beside it, opens the comments once they scrolled.
            TopTransparentRecyclerView.TouchAreaListener listener = new TopTransparentRecyclerView.TouchAreaListener() {
                @Override
                public void onTouchInside() {
                    openRollCommentIfScrolled();
                }

                @Override
                public void onTouchOutside() {
                    openRollCommentIfScrolled();
                }
            };
            // The same listener goes to both the list and its adapter, so touches on a row and
            // touches on the empty area both reach openRollCommentIfScrolled.
            commentAutoList.setOnItemClickListener(listener);
            commentAutoAdapter.setListener(listener);
            commentAutoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ImmersiveAutoScrollController.getInstance().ensureRunnable();
                    }
                }
            });
        }

        titleView = mRoot.findViewById(com.sdk.R.id.title);
        bellowTitleTagLayout = (RelativeLayout) mRoot.findViewById(R.id.bellow_title_tag_layout);
        bellowTitleTag = (TextView) mRoot.findViewById(R.id.bellow_title_tag);
        bellowTitlePlayCount = (TextView) mRoot.findViewById(R.id.bellow_title_playcount);
        bellowFullscreenBtn = (MyImageView) mRoot.findViewById(R.id.bellow_fullscreen_btn);
        startButton = (ImageView) mRoot.findViewById(R.id.start_button);
        continueButton = (TextView) mRoot.findViewById(R.id.continue_button);
        errorText = (TextView) mRoot.findViewById(R.id.restart_button);
        restartMessage = (TextView) mRoot.findViewById(R.id.restart_message);
        bottomContainer = (ViewGroup) mRoot.findViewById(R.id.mask_no_wifi);
        loadingAnimation = (LottieAnimationView) mRoot.findViewById(R.id.loading_restart_view);
        contentViewHolder = (LinearLayout) mRoot.findViewById(R.id.content_view_holder);

        // Fixes the cover's height to the feed item height from ViewUtils, whatever the layout
        // file sets.
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        params.height = ViewUtils.getFeedItemHeight();
        coverImage.setLayoutParams(params);
        operationArea = (RelativeLayout) mRoot.findViewById(R.id.operation_area);
        commonArea = (RelativeLayout) mRoot.findViewById(R.id.common_area);
        recommendHotArea = mRoot.findViewById(R.id.recommend_hot_area);
        // The title is set in code to 17 dip with 2 dp of extra line spacing on every holder.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setLineSpacing(DisplayUtils.dip2px(mContext, 2), 1.0f);
        initAuthorAndLike();
        initRecommendList();

        // The cut and alpha transforms and nextCoverOptions exist only above API 22. loadNextCover
        // depends on them, so onBind schedules it only under the same check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            initNextCoverTransform();
        }


        bindClicks();

        // Height 0 with weight 12 makes the LinearLayout parent size the operation area from its
        // weight share against its siblings.
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 12);
        operationArea.setLayoutParams(imageLayoutParams);

        // 调整常规区的上边距
        RelativeLayout.LayoutParams commonAreaParams = (RelativeLayout.LayoutParams) commonArea.getLayoutParams();
        // The 49 dp value is converted to pixels for the current density before it is set.
        commonAreaParams.topMargin = DisplayUtils.dip2pix(context, 49);
        commonArea.setLayoutParams(commonAreaParams);
        // Lets code that holds only the root view get back to this holder.
        mRoot.setTag(this);
    }

    /**
     * Keeps the parent container and returns this, so the call can be chained after construction.
     */
    public VideoDetailShortVideoViewHolderV4Plus bindParent(ViewGroup parent, VisibilityCallback callback) {
        parentContainer = parent;
        return this;
    }

    /**
     * Should be set before onBind schedules loadNextCover, which fetches the list stored under
     * this key.
     */
    public void setDataKey(String dataKey) {
        mDataKey = dataKey;
    }

    /**
     * The cut starts as the full frame (0, 0, 1, 1), and loadNextCover sets its aspect ratio from
     * nextCover's measured size on each load. The alpha shade gets the configured start and end
     * alpha. Both the placeholder and the error image show the default next cover.
     */
    private void initNextCoverTransform() {
        cutTransform = new CutBitmapTransform(0, 0, 1, 1);
        alphaShadeTransform = new AlphaShadeBitmapTransform();
        alphaShadeTransform.setAlphaStart(imageStartAlpha);
        alphaShadeTransform.setAlphaEnd(imageEndAlpha);
        nextCoverTransform = new MultiTransformation<>(cutTransform, alphaShadeTransform);
        nextCoverOptions = new RequestOptions().bitmapTransform(nextCoverTransform)
                .placeholder(R.drawable.default_next_video_cover).error(R.drawable.default_next_video_cover);
    }

    private VideoEntityCallback entityCallback;

    private void initRecommendList() {
        // The adapter starts with an empty list; onBind and setRecommendView fill it.
        recommendAdapter = new VideoDetailShortVideoRecommendAdapterV4Plus(mContext, new ArrayList<VideoEntity>());
        recommendRecycler = (CustomHRecyclerView) mRoot.findViewById(R.id.rv_commend);
        // A zero remove duration makes old related items vanish at once when the list is cleared
        // for a new entity.
        recommendRecycler.getItemAnimator().setRemoveDuration(0);
        recommendLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // Adds 13 dp before the first item and after the last. With five items, position 0 gets a
        // left offset and position 4 a right one; a single item gets both.
        recommendRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final int itemCount = parent.getAdapter().getItemCount();
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DisplayUtils.dip2pix(mContext, 13);
                }
                if (parent.getChildAdapterPosition(view) == itemCount - 1) {
                    outRect.right = DisplayUtils.dip2pix(mContext, 13);
                }
                outRect.bottom = 0;
            }
        });

        // One scroller is reused. Each selection sets its target position and starts it on the
        // layout manager, which scrolls the strip to the picked item.
        smoothScroller = new CustomSmoothScroller(mContext);

        recommendRecycler.setLayoutManager(recommendLayoutManager);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendAdapter.setViewHolder(this);
        recommendAdapter.setCallback(new VideoStateListener() {
            @Override
            public void onVideoSelected(int type, int pos, VideoEntity entity) {
                smoothScroller.setTargetPosition(pos);
                recommendLayoutManager.startSmoothScroll(smoothScroller);
            }
        });
    }

    /**
     * Finds the author, subscribe, like, comment, more and next-cover views, and loads the two
     * Lottie animations from asset files by name. The comment label keeps its default text until
     * bindVideoEntity sets a count.
     */
    private void initAuthorAndLike() {
        authorHead = (AuthorAnimHeadView) mRoot.findViewById(R.id.author_head_view);
        authorHead.refreshContext();
        authorNick = (TextView) mRoot.findViewById(R.id.author_nick);
        subscribeButton = (SubscribeButton) mRoot.findViewById(R.id.feed_subscribe_button);
        subscribeLoading = (LottieAnimationView) mRoot.findViewById(R.id.subscribe_loading_view);
        subscribeLoading.setAnimation("feed_subscribe_loading.json");
        likeLayout = (LinearLayout) mRoot.findViewById(R.id.like_layout);
        gaussImage = (ImageView) mRoot.findViewById(R.id.gauss_image);
        nextCoverContainer = (FrameLayout) mRoot.findViewById(R.id.next_cover_container);
        nextCover = (MyImageView) mRoot.findViewById(R.id.next_cover);
        likeButton = (LikeButton) mRoot.findViewById(R.id.like_btn);
        likeButton.setUnlikeImage(R.drawable.unlike_immersive_v4);
        likeButton.setLikeImage(R.drawable.like_immersive_v4);
        likeText = (TextView) mRoot.findViewById(R.id.like_tv);
        commentLayout = (LinearLayout) mRoot.findViewById(R.id.comment_layout);
        commentText = (TextView) mRoot.findViewById(R.id.comment_tv);
        commentText.setText(R.string.feed_comment_button_text);

        moreImage = (ImageView) mRoot.findViewById(R.id.more_img);
        moreWeixinLoading = (LottieAnimationView) mRoot.findViewById(R.id.more_weixin_loading_view);
        moreWeixinLoading.setAnimation("feed_more_weixin_loading_autoplay_dark.json");
    }

    /**
     * Matches by vid only. It returns true when the context is VideoDetailImmersiveActivity, its
     * HkVideoView exists, and that view holds an entity whose non-empty vid equals the given
     * entity's vid; it does not look at playback state.
     */
    private boolean isCurrentVideoPlaying(VideoDBEntity videoEntity) {
        // 判断当前视频是否正在播放。
        if (mContext == null || !(mContext instanceof VideoDetailImmersiveActivity)) {
            return false;
        }

        HkVideoView hkVideoView = ((VideoDetailImmersiveActivity) mContext).getHkVideoView();
        if (hkVideoView == null) {
            return false;
        }

        VideoEntity entity = hkVideoView.getVideoEntity();

        if (entity == null || TextUtils.isEmpty(entity.vid) ||TextUtils.isEmpty(videoEntity.vEntity.vid)||!entity.vid.equals(videoEntity.vEntity.vid)) {
            return false;
        }
        return true;
    }

    /**
     * Scans the cached list from position + 1 for the first item that yields a cover URL, then
     * loads that URL with Glide through nextCoverOptions into a fresh target. With position 3, an
     * ad at 4 whose model is not a video model yields nothing, so item 5 is tried. When no item
     * has a cover, the default image shows and the lookup is reposted one second later with the
     * holder's videoEntity.
     */
    private void loadNextCover(VideoDBEntity entity, final boolean needRetry) {
        if (nextCover == null) {
            return;
        }

        if (nextCoverContainer != null) {
            nextCoverContainer.setAlpha(1);
        }


        // 遍历列表，找到下一个可用的封面图
        String coverUrl = "";
        ArrayList<FeedEntity> listData = DetailDataCache.getInstance().getList(mDataKey);
        int nextPosition = position + 1;
        // Stops at the end of the list or at the first non-empty URL. Ads prefer
        // verticalVideoPoster and fall back to videoCover; every other entity type is stepped
        // over.
        while (listData.size() > nextPosition && TextUtils.isEmpty(coverUrl)) {
            FeedEntity mFeedEntity = listData.get(nextPosition);
            if (mFeedEntity instanceof AdEntity) {
                AdBaseModel adModel = ((AdEntity) mFeedEntity).model;
                if (adModel != null && adModel instanceof AdFeedVideoModel) {
                    AdFeedVideoModel videoModel = (AdFeedVideoModel) adModel;
                    if (!TextUtils.isEmpty(videoModel.verticalVideoPoster)) {
                        coverUrl = videoModel.verticalVideoPoster;
                    } else {
                        coverUrl = videoModel.videoCover;
                    }
                }
            }
            if (mFeedEntity instanceof VideoDBEntity) {
                coverUrl = IndexImmersiveMode.getCoverSrc((VideoDBEntity) mFeedEntity);
            }
            nextPosition++;
        }

        // The title here is used only in the log lines.
        String title = entity.vEntity.title;
        if (TextUtils.isEmpty(coverUrl)) {
            LogUtils.info("llc_qxl", "2" + "position:" + position + ",title:" + title + ",url:" + null);
            nextCover.setImageResource(R.drawable.default_next_video_cover);
            nextCover.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNextCover(videoEntity, needRetry);
                }
            }, 1000L);
            return;
        }

        // The same URL as the last delivered cover means that image is already shown, so nothing
        // is reloaded.
        if (!TextUtils.isEmpty(lastCoverUrl) && lastCoverUrl.equals(coverUrl)) {
            // 同一个封面图不重复加载
            return;
        }

        // 当前视频不在播放时，封面重新标记为未准备好
        if (!isCurrentVideoPlaying(videoEntity)) {
            nextCoverReady = false;
        }

        LogUtils.info("llc_qxl", "1" + "position:" + position + ",title:" + title + ",url:" + coverUrl);
        // Width over height; for example, a 540 by 960 px view gives 0.5625, and the cut transform
        // crops the bitmap to that shape.
        float ratio = nextCover.getMeasuredWidth() * 1.0f / nextCover.getMeasuredHeight();
        cutTransform.setAspectRatio(ratio);
        // The default cover shows until the bitmap arrives, so the view never shows an older cover
        // in the meantime.
        nextCover.setImageResource(R.drawable.default_next_video_cover);

        // Captured so the callback records the URL it actually loaded, even if a later call starts
        // another request.
        final String loadedUrl = coverUrl;
        // Assigning the target inline keeps nextCoverTarget pointing at the latest request, so
        // unBind clears the right one.
        HaokanGlide.with(mContext).asBitmap().apply(nextCoverOptions).load(coverUrl).into(nextCoverTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // nextCoverReady 表示下一个封面图准备好了。
                nextCoverReady = true;
                nextCover.setImageBitmap(resource);
                lastCoverUrl = loadedUrl;
            }
        });
    }

    /**
     * Cancels a running fade first, builds the animator once, then resets the image alpha to full
     * and starts. With lightDuration 2 and animationDuration 1, the cover stays opaque for 2000
     * ms, then fades from 255 to 51 over 1000 ms. After that the end listener hides it and clears
     * nextCoverReady.
     */
    private void startNextCoverAnimator() {
        if (nextCoverAnimator != null && nextCoverAnimator.isRunning()) {
            nextCoverAnimator.cancel();
        }
        LogUtils.info("llc_qxl", "startNextCoverAnimator1:");
        if (nextCoverAnimator == null) {
            nextCoverAnimator = ValueAnimator.ofFloat(1.0f, 0.2f);
            nextCoverAnimator.setStartDelay(lightDuration * 1000);
            nextCoverAnimator.setDuration(animationDuration * 1000);
            nextCoverAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Maps the animated fraction onto 0 to 255; for example, 0.6 becomes 153.
                    nextCover.setImageAlpha((int) (value * 255));
                }
            });
            nextCoverAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    nextCoverReady = false;
                    nextCover.setVisibility(View.GONE);
                }
            });
        }
        // A previous run ends at alpha 51, so full alpha is restored before the start delay and
        // the cover is lit during it.
        nextCover.setImageAlpha(255);
        nextCoverAnimator.start();
    }

    /**
     * The holder itself is the OnClickListener for each of these controls, and handleClick
     * switches on their ids. The cover and start button also get a DoubleTapListener, which
     * returns false, so their click handling still runs after it.
     */
    private void bindClicks() {
        startButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        authorHead.setOnClickListener(this);
        authorNick.setOnClickListener(this);
        errorText.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        nextCoverContainer.setOnClickListener(this);
        operationArea.setOnClickListener(this);
        commentLayout.setOnClickListener(this);

        recommendHotArea.setOnClickListener(this);
        // Only these three views report touches to DeviceTouchStats.
        DeviceTouchStats.bindTouchTracker(startButton);
        DeviceTouchStats.bindTouchTracker(coverImage);
        DeviceTouchStats.bindTouchTracker(errorText);

        coverImage.setOnTouchListener(new DoubleTapListener(false));
        startButton.setOnTouchListener(new DoubleTapListener(true));
        nextButtonAnim.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        moreWeixinLoading.setOnClickListener(this);

        bellowFullscreenBtn.setOnClickListener(this);
    }


    // 双击逻辑
    private long lastTapTime;

    /**
     * Starts playback on ACTION_UP. When a feed host with a recycler exists, only a tap more than
     * the double-tap timeout after the last accepted one acts, and it locks the recycler for that
     * timeout. lastTapTime belongs to the outer holder, so the cover and start button share it.
     * With the usual 300 ms timeout, taps at 0, 200 and 450 ms act at 0 and 450 ms only. Without a
     * host, every up event acts.
     */
    class DoubleTapListener implements View.OnTouchListener {
        /**
         * True for the start button, which calls playNextVideo directly. The cover uses
         * playNextIfNetwork, which checks the network first.
         */
        private boolean isNextButton = false;

        public DoubleTapListener(boolean isNext) {
            isNextButton = isNext;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (feedHost != null && feedHost.getRecyclerView() != null) {
                    final FeedRecycleView recyclerView = feedHost.getRecyclerView();
                    if (System.currentTimeMillis() - lastTapTime > ViewConfiguration.getDoubleTapTimeout()) {
                        lastTapTime = System.currentTimeMillis();
                        // The unlock is posted before the lock is set, but both run on the UI
                        // thread, so the lock always comes first and lasts one double-tap timeout.
                        UiUtils.runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView != null) {
                                    recyclerView.setLock(false);
                                }
                            }
                        }, ViewConfiguration.getDoubleTapTimeout());

                        if (recyclerView != null) {
                            recyclerView.setLock(true);
                        }

                        if (isNextButton) {
                            playNextVideo();
                        } else {
                            playNextIfNetwork();
                        }
                        // Returning false leaves the event unconsumed, so the view's own click
                        // handling still runs.
                        return false;
                    }
                } else {
                    if (isNextButton) {
                        playNextVideo();
                    } else {
                        playNextIfNetwork();
                    }
                }
            }

            return false;
        }
    }

    /**
     * Prepares the holder for reuse. It stops the fade, whose end listener hides the cover and
     * clears nextCoverReady, and restores the default cover. It also forgets lastCoverUrl so the
     * next bind reloads, clears the pending Glide target and brings back the static more icon.
     */
    @Override
    public void unBind() {
        if (nextCoverAnimator != null && nextCoverAnimator.isRunning()) {
            nextCoverAnimator.cancel();
        }
        // 列表页复用，需要重置下一个封面图
        if (nextCover != null) {
            nextCover.setImageResource(R.drawable.default_next_video_cover);
            nextCover.setTag(null);
            lastCoverUrl = "";
        }

        if (nextCoverTarget != null) {
            HaokanGlide.with(mContext).clear(nextCoverTarget);
        }
        hideMoreAnimation();
    }

    /**
     * Adapter position of the last bind; loadNextCover scans from the item after it.
     */
    private int position;

    /**
     * Ignores data that is not a FeedEntity and keeps the old position. It then decides whether
     * the related strip must reset and fills the cover, title, author and counts. It also logs the
     * first show of the current video and applies young-mode hiding. With coverModeFlag 1, it
     * schedules the next cover load 200 ms later.
     */
    @Override
    public void onBind(Object data, int position) {

        if (!(data instanceof FeedEntity)) {
            return;
        } else {
            this.position = position;
        }

        FeedEntity feedEntity = (FeedEntity) data;
        LogUtils.d("======== position:" + position + "    vid:" + feedEntity.vid);
        // True when the same entity object is bound again. The strip, its scroll offset and the
        // halo entry are then kept, and no new related request starts because recommendLoaded
        // stays true.
        boolean sliceSelected = feedEntity == videoEntity;

        videoEntity = (VideoDBEntity) feedEntity;
        if (videoEntity == null || videoEntity.vEntity == null) {
            return;
        }

        recommendRetryCount = 0;
        if (!sliceSelected) {
            // Scrolls the strip back to its first item for a new entity.
            if (recommendAdapter.getItemCount() >= 0) {
                recommendRecycler.scrollToPosition(0);
            }
            recommendLoaded = false;
            if (haloEntryLayout != null) {
                haloEntryLayout.setVisibility(View.GONE);
            }
        }
        // recommendLoaded is set before the async result arrives, so one entity triggers at most
        // one loadRelated from onBind.
        if (!recommendLoaded) {
            recommendAdapter.init(false);
        }
        // Both mFte and vEntity are marked "video"; logNextCoverClick sends vEntity's value.
        videoEntity.mFte.videoType = "video";
        videoEntity.vEntity.videoType = "video";

        // The strip stays invisible, keeping its space, while empty, and reappears fully opaque
        // once it has items.
        if (recommendAdapter.getItemCount() == 0) {
            recommendRecycler.setVisibility(View.INVISIBLE);
        } else {
            recommendRecycler.setVisibility(View.VISIBLE);
            recommendRecycler.setAlpha(1.0f);
        }
        recommendAdapter.setPageType(position);
        recommendAdapter.setVid(feedEntity.vid);
        if (!recommendLoaded) {
            recommendLoaded = true;
            // A null feedState reaches the three setters as null lists. The recommend and comment
            // setters compare the returned vid with the bound entity before using its data.
            RelatedCache.getInstance().loadRelated(videoEntity, new CommentCallback() {
                @Override
                public void onCommentLoaded(boolean success, VideoFeedState feedState, String vid) {
                    List<VideoEntity> relatedList = feedState == null ? null : feedState.getList();
                    List<CommentItem> commentList = feedState == null || feedState.getHeaderInfo() == null ? null
                            : feedState.getHeaderInfo().getList();
                    setRecommendView(success, relatedList, vid);
                    setCommentRecyclerView(success, commentList, vid);
                    setHaloEntryView(feedState);
                }
            });
        }
        videoEntity.vEntity.tplName = feedEntity.tplName;
        videoEntity.vEntity.itemPosition = position;

        // The background placeholder goes in first, so a reused row does not show the previous
        // cover while the chosen URL loads.
        coverImage.setImageResource(R.drawable.feed_big_screen_video_bg);
        // FirstFrameUtils picks between cover_src and cover_first_frame using the template name
        // set just above.
        String thumbUrl = FirstFrameUtils.chooseCoverOrFirstFrame(videoEntity.vEntity.tplName, videoEntity.vEntity.cover_src,
                videoEntity.vEntity.cover_first_frame);
        ImageLoaderUtil.displayBigScreenFeedBgImageAutoplay(mContext, thumbUrl, coverImage, videoEntity, this,
                mPos, true, R.drawable.feed_big_screen_video_bg);
        commentText.setTag(R.id.tag_index_comment_click, videoEntity);

        setTitleText(titleView);

        boolean isInCurrentVideo = isCurrentVideoPlaying(videoEntity);

        // The fullscreen icon log fires only for the current video with the switch on.
        // setTitleText shows the fullscreen button under the same switch.
        if (isInCurrentVideo &&
                FullscreenSwitchManager.getInstance().getFullscreenSwitch()) {
            FullscreenSwitchManager.getInstance().sendFullscreenIconLog(videoEntity.vEntity);
        }

        bindLikeListener();
        // Runs once per entity, on the first bind where it is current. A transient label is moved
        // into source and cleared, so it is used only once. index is one-based, so mItemPosition 0
        // logs 1. FeedTimeLog binds only when vEntity has not logged its show yet.
        if (videoEntity.mFte != null && !videoEntity.mFte.logShowed && isInCurrentVideo) {
            FeedEntity.TransientHolder transientHolder = videoEntity.getTransient(false);
            if (transientHolder != null && transientHolder.label != null) {
                videoEntity.mFte.source = transientHolder.label;
                transientHolder.label = null;
            }
            videoEntity.mFte.index = videoEntity.mItemPosition + 1;
            if (videoEntity.vEntity != null && videoEntity.vEntity.videoStatisticsEntity != null) {
                videoEntity.mFte.formVid = videoEntity.vEntity.videoStatisticsEntity.recFromVid;
            }
            if (videoEntity.vEntity == null || videoEntity.vEntity.logShowed == false) {
                videoEntity.mFte.isAutoPlayHolder = true;
                FeedTimeLog.get().bind(videoEntity.mTab, videoEntity.tag, videoEntity.mFte);
            }
            videoEntity.mFte.logShowed = true;
            videoEntity.mFte.is_followed = videoEntity.vEntity.isSubcribe;
            IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag, 0, videoEntity.target);
        }
        // Called on every bind, whether the row is current or not.
        VideoListAds.notifyVideoListShown(videoEntity.adEmptyModel);
        bindVideoEntity(videoEntity.vEntity);

        if (videoEntity.isAddRecommond) {
            videoEntity.isAddRecommond = false;
        }

        // In young mode, or when isShown2() is false, the subscribe button is hidden, and the
        // whole bottom right layout too when it exists. Otherwise a pending attention animation
        // flag is just cleared.
        if ((isYoungMode() || !isShown2()) && bottomRightLayout != null && subscribeButton != null) {
            bottomRightLayout.setVisibility(View.INVISIBLE);
            subscribeButton.setVisibility(View.GONE);
        } else if ((isYoungMode() || !isShown2()) && subscribeButton != null) {
            subscribeButton.setVisibility(View.GONE);
        } else if (videoEntity != null && videoEntity.isShowAttentionAnimation) {
            videoEntity.isShowAttentionAnimation = false;
        }
        startButton.setVisibility(View.GONE);
        // With no blur URL, the background is cleared to transparent. The Glide request below is
        // still issued, and its placeholder is transparent too.
        if (TextUtils.isEmpty(videoEntity.vEntity.gaussian_blur)) {
            gaussImage.setBackgroundResource(com.baidu.crius.R.color.transparent);
        }
        Glide.with(mContext).asBitmap().apply(blurRequestOptions).load(videoEntity.vEntity.gaussian_blur).into(new ImageViewTarget(gaussImage));

        // The strip's height is reset to 124 dp on every bind.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recommendRecycler.getLayoutParams();
        params.height = DisplayUtils.dip2pix(mContext, 124);
        recommendRecycler.setLayoutParams(params);

        // The guide is hidden when immersive mode is off or the guide is already done; in any
        // other case its visibility is left as it was.
        if (!IndexImmersiveMode.immersiveEnabledFlag || IndexImmersiveMode.recommendGuideDone) {
            recommendGuide.setVisibility(View.GONE);
        }

        final boolean isCurrent = isCurrentVideoPlaying(videoEntity);
        // Flag 1 shows the next-cover area and flag 0 hides it. Any other value leaves the
        // container as the last bind set it.
        if (IndexImmersiveMode.coverModeFlag == 1) {
            nextCoverContainer.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Full alpha and VISIBLE undo a fade from the previous binding, whose end listener
                // hid the cover.
                nextCover.setImageAlpha(255);
                nextCover.setVisibility(View.VISIBLE);
                // The 200 ms delay runs the load after this bind returns. loadNextCover divides by
                // nextCover's measured size, which is set by layout.
                nextCover.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextCover(videoEntity, isCurrent);
                    }
                }, 200);

            } else {
                nextCover.setVisibility(View.GONE);
            }
        } else if (IndexImmersiveMode.coverModeFlag == 0) {
            nextCoverContainer.setVisibility(View.GONE);
            commonArea.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Rows that are not current reset glideUpShown and show the static next button. For the
     * current row, while IndexImmersiveMode.coldStartCount is above zero, the looping Lottie
     * replaces the button. Once per showing, the count then drops by one and a display log is
     * sent. With a count of 2, the animation is counted twice before the static button takes over
     * for good.
     */
    private void updateGlideUpButton(VideoDBEntity videoEntity) {
        if (!isCurrentVideoPlaying(videoEntity)) {
            glideUpShown = false;
            if (nextButtonAnim != null && nextButtonAnim.isAnimating()) {
                nextButtonAnim.cancelAnimation();
            }
            if (nextButton != null && nextButton.getVisibility() == View.GONE) {
                nextButton.setImageAlpha(255);
                nextButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (IndexImmersiveMode.coldStartCount > 0) {
                // An animation that is already running is left alone, so repeated near callbacks
                // neither restart it nor count it again.
                if (nextButtonAnim.isAnimating()) {
                    // right now, do nothing
                } else {
                    nextButtonAnim.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                    nextButtonAnim.setProgress(0);
                    nextButtonAnim.loop(true);
                    nextButtonAnim.playAnimation();
                    if (!glideUpShown) {
                        glideUpShown = true;
                        IndexImmersiveMode.coldStartCount--;
                        KPILog.sendDisplayLog("video", "glide_up_more", videoEntity.mTab, videoEntity.tag, null);
                    }
                }
            } else {
                nextButtonAnim.setVisibility(View.GONE);
                nextButtonAnim.cancelAnimation();
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setImageAlpha(255);
            }
        }
    }

    /**
     * Kept per holder; stops coldStartCount from dropping twice for one showing of the animation.
     */
    private boolean glideUpShown = false;
    /**
     * Set before the related request goes out; cleared only in onBind for a different entity.
     */
    boolean recommendLoaded = false;

    /**
     * The first argument is the load's success flag. A successful result for the bound vid fills
     * the strip, and a failed one empties it. A result for another vid clears the strip and asks
     * again. For example, if the holder is bound to A and then rebound to B before A answers, A's
     * result clears the strip and a request for B follows.
     */
    public void setRecommendView(boolean sliceSelected, final List<VideoEntity> listTemp, String vid) {
        if (videoEntity == null || videoEntity.vEntity == null) {
            recommendRecycler.setVisibility(View.INVISIBLE);
            return;
        }
        if (sliceSelected && TextUtils.equals(vid, videoEntity.vid)) {
            recommendAdapter.setItems(listTemp);
        } else if (TextUtils.equals(vid, videoEntity.vid)) {
            recommendAdapter.setItems(new ArrayList<VideoEntity>());
        } else {
            recommendAdapter.init(false);
            recommendRetryCount++;

            // recommendRetryCount is reset in onBind. Stale results one and two reload, and the
            // third stops here.
            if (recommendRetryCount >= 3) {
                return;
            }
            recommendLoaded = true;
            RelatedCache.getInstance().loadRelated(videoEntity, new CommentCallback() {
                @Override
                public void onCommentLoaded(boolean success, VideoFeedState feedState, String relatedVid) {
                    List<VideoEntity> relatedListTemp = feedState == null ? null : feedState.getList();
                    List<CommentItem> commentList = feedState == null || feedState.getHeaderInfo() == null ? null
                            : feedState.getHeaderInfo().getList();
                    // The reload shows only its own list; a null one shows as empty.
                    setRecommendView(success, relatedListTemp != null ? relatedListTemp : new ArrayList<VideoEntity>(), relatedVid);
                    setCommentRecyclerView(success, commentList, relatedVid);
                    setHaloEntryView(feedState);
                }
            });
        }

        // Invisible rather than gone, so an empty strip keeps its space in the layout.
        if (recommendAdapter.getItemCount() == 0) {
            recommendRecycler.setVisibility(View.INVISIBLE);
        } else {
            recommendRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first argument is the load's success flag, and only a non-empty list is acted on. On
     * success for the bound vid, the adapter gets the list unless it already holds comments for
     * that vid, so a repeated result changes nothing. On failure for the bound vid, the adapter is
     * emptied. Null or empty lists leave the adapter as it is.
     */
    private void setCommentRecyclerView(boolean sliceSelected, List<CommentItem> listHotTemp, String vid) {
        if (videoEntity == null || videoEntity.vEntity == null) {
            commentAutoList.setVisibility(View.GONE);
            return;
        }
        if (listHotTemp != null && listHotTemp.size() >= 1) {
            if (commentAutoAdapter == null) {
                return;
            }
            if (sliceSelected && TextUtils.equals(vid, videoEntity.vEntity.vid)) {
                if (!TextUtils.equals(videoEntity.vEntity.vid,commentAutoAdapter.getVid()))
                    commentAutoAdapter.replaceComments(listHotTemp,videoEntity.vEntity.vid);
            } else if (TextUtils.equals(vid, videoEntity.vEntity.vid)) {
                commentAutoAdapter.setCommentList(new ArrayList<CommentItem>());
            }
        }
    }
    /**
     * Needs halo info, a bound entity and mode A's views. If feedState is not yet marked for
     * showing, showHaloEntryIfFits measures the space and stores its verdict in feedState; once
     * that verdict is true, later calls with the same state skip the measurement. The entry then
     * shows only for the current video, and only with both a title and a type name.
     */
    private void setHaloEntryView(final VideoFeedState feedState){
        if(feedState==null||feedState.getHaloInfo()==null)
            return;
        if(videoEntity==null||haloEntryLayout==null)
            return;
        if(!feedState.isHaloShow()&&!showHaloEntryIfFits(feedState))
            return;

        if(!isCurrentVideoPlaying(videoEntity)) {
            haloEntryLayout.setVisibility(View.GONE);
            return;
        }
        HaloInfo halo = feedState.getHaloInfo();
        if(TextUtils.isEmpty(halo.getHaloTitle())||TextUtils.isEmpty(halo.getTypeName())){
            haloEntryLayout.setVisibility(View.GONE);
            return;
        }
        // Layout types 1 and 2 start with a one-line title and all others with two; the tag branch
        // below may change this.
        if(feedState.getHaloLayoutType() == 1
                ||feedState.getHaloLayoutType()==2){
            haloTitleView.setMaxLines(1);
        }
        else {
            haloTitleView.setMaxLines(2);
        }
        haloTitleView.setTitleWithLabel(halo.getTextColor(),halo.getTypeName(),halo.getHaloTitle(),9.0f,halo.getBackgroundColor());
        // Without a tag, type 1 keeps one line and every other type gets two, so type 2 without a
        // tag shows a two-line title. With a tag, type 1 still hides it, type 2 shows it under a
        // one-line title and type 3 shows it under two lines.
        if(halo.getTagList()==null|| halo.getTagList().size()<=0|| TextUtils.isEmpty((CharSequence) halo.getTagList().get(0))) {
            haloTagText.setVisibility(View.GONE);
            if(feedState.getHaloLayoutType() == 1){
                haloTitleView.setMaxLines(1);
            }
            else {
                haloTitleView.setMaxLines(2);
            }
        }
        else {
            if(feedState.getHaloLayoutType() == 1){
                haloTagText.setVisibility(View.GONE);
            }
            else {
                haloTagText.setVisibility(View.VISIBLE);
                haloTagText.setText((CharSequence) halo.getTagList().get(0));
            }
            if(feedState.getHaloLayoutType() == 2) {
                haloTitleView.setMaxLines(1);
            }
            else if(feedState.getHaloLayoutType() == 3){
                haloTitleView.setMaxLines(2);
            }
        }
        // The avatar is drawn as a circle with a 1 dp border only when a URL is present; otherwise
        // the view keeps what it showed before.
        if(!TextUtils.isEmpty(halo.getAvatar()))
            ImageLoaderUtil.displayCircleImageWithBorder(halo.getAvatar(), haloAuthorImage, DisplayUtils.dip2pix(mContext, 1), mContext.getResources().getColor(R.color.color_white_10));
        // The fade-in, the display log and the halo history entry happen only when the entry goes
        // from gone to shown, not on repeat results while it is visible.
        if(haloEntryLayout.getVisibility() == View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.immersive_halo_entry_show_gradually);
            haloEntryLayout.startAnimation(animation);
            haloEntryLayout.setVisibility(View.VISIBLE);
            logHaloEntry("display",feedState);
            HaloPrefs.addHistoryHaloId(halo.getHaloId());
        }
        // The listener is replaced on each call and reads the scheme from feedState at click time.
        haloEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SchemeBuilder(feedState.getHaloInfo().getHaloScheme()).handle(mContext);
                logHaloEntry("click",feedState);
            }
        });
    }
    /**
     * k is "display" or "click" at the two call sites. Nothing is sent without halo info or a
     * bound entity.
     */
    private void logHaloEntry(String k,VideoFeedState feedState){
        if(feedState==null||feedState.getHaloInfo()==null)
            return;
        if(videoEntity==null)
            return;
        KPILog.sendHaloEntryLog(k, videoEntity.mTab, videoEntity.tag,feedState.getHaloInfo().getHaloId(),
                videoEntity.vEntity.videoStatisticsEntity.vid, feedState.getHaloInfo().getType());
    }

    /**
     * The space left is the common area's height minus 32 dp. Under 70 dp, the entry is hidden and
     * feedState records no show with type 0; otherwise it records a show with the level from
     * calcHaloLevel. At density 3, a 400 px area leaves 304 px, which lies between 89 dp (267 px)
     * and 109 dp (327 px), giving level 2. Before layout the height is 0, so the entry is hidden.
     */
    private boolean showHaloEntryIfFits(VideoFeedState feedState){
        // 根据常规区剩余高度判断是否展示光环入口
        boolean shouldHaloShow = false;
        if(commonArea!=null&&haloEntryLayout!=null) {
            int availHeight = commonArea.getHeight() - DisplayUtils.dip2pix(mContext, 32);
            if (availHeight < DisplayUtils.dip2pix(mContext, 70)) {
                haloEntryLayout.setVisibility(View.GONE);
                feedState.setHaloShow(false);
                feedState.setHaloLayoutType(0);
                return false;
            }
            haloEntryLayout.setVisibility(View.VISIBLE);
            shouldHaloShow = true;
            feedState.setHaloShow(true);
            feedState.setHaloLayoutType(calcHaloLevel(availHeight));
        }
        return shouldHaloShow;
    }
    /**
     * Bands in dp: [70, 89) gives 1, [89, 109) gives 2, and 109 or more gives 3; anything lower
     * gives 0. Each bound is converted to pixels on every call.
     */
    private int calcHaloLevel(int height){
        if(height>=DisplayUtils.dip2pix(mContext, 70)&&height<DisplayUtils.dip2pix(mContext, 89))
            return 1;
        if(height>=DisplayUtils.dip2pix(mContext, 89)&&height<DisplayUtils.dip2pix(mContext, 109))
            return 2;
        if(height>=DisplayUtils.dip2pix(mContext, 109))
            return 3;
        return 0;
    }

    /**
     * Reports the page as rendered for the bound entity's tab and tag; expects a bound entity.
     */
    @Override
    public void onStart2() {
        IndexFeedLogic.getInstance().onPageRendered(videoEntity.mTab, videoEntity.tag);

    }

    /**
     * Releases IndexFeedLogic's flow entity when this row ends.
     */
    @Override
    public void onEnd() {
        IndexFeedLogic.getInstance().releaseFlowEntity();

    }

    @Override
    public void onGestureBegin() {
    }

    @Override
    public void onGestureFinish() {
    }

    @Override
    public void onGestureCancel() {

    }

    @Override
    public void onDownloadStarted() {

    }

    /**
     * Sets the same entity fields that the title click sets in handleClick, with position "feed_d"
     * copied into the statistics entity.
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

    @Override
    public void onLongCardClicked() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onHalfScreenClicked() {

    }

    /**
     * Only showing the cover has an effect: a play state of 2 is then posted as 5.
     */
    @Override
    public void setCoverVisible(boolean visible) {
        if (visible) {
            resetPlayStateIfPlaying();
        }
    }

    /**
     * Checks HistoryStore for saved progress on the video URL. The start and continue buttons and
     * the no-wifi mask are hidden either way. With saved progress, a play state of 2 is also
     * posted as 5.
     */
    @Override
    public void bindData() {
        boolean hasProgress = HistoryStore.getInstance(mContext).hasCurrentProgress(
                videoEntity.vEntity.url);
        setVisibilityOf(startButton, View.GONE);
        setVisibilityOf(continueButton, View.GONE);
        if (hasProgress) {
            bottomContainer.setVisibility(View.GONE);
            resetPlayStateIfPlaying();
        } else {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Recycling only hides the start and continue buttons; the next cover and the Glide request
     * are handled in unBind.
     */
    @Override
    public void recycle() {


        setVisibilityOf(startButton, View.GONE);
        setVisibilityOf(continueButton, View.GONE);

    }

    /**
     * confirmed is passed on as the setListener argument of applyCoverState.
     */
    @Override
    public void bindEntity(IndexPageState state, boolean confirmed) {
        applyCoverState(coverImage, state, false, confirmed);
    }

    /**
     * True only for a bound entity whose template name is exactly "pay_column_video". Such videos
     * may be cut at their free length in onProgressUpdate and never get the more animation.
     */
    public boolean isPayColumnVideo() {
        if (videoEntity == null) {
            return false;
        }
        if (videoEntity.vEntity == null) {
            return false;
        }
        String tplName = videoEntity.vEntity.tplName;
        return !TextUtils.isEmpty(tplName) && "pay_column_video".equals(tplName);
    }

    /**
     * Returns without changes when the view or the bound entity is missing. Gravity is set in a
     * posted runnable, so it applies after this call returns. With the fullscreen switch on, the
     * fullscreen button replaces the tag and the play count. Otherwise each of them shows only
     * when its text is non-empty, the count with a "次播放" suffix.
     */
    @Override
    public void setTitleText(final VideoTitleView view) {
        if (view == null || videoEntity == null || videoEntity.vEntity == null) {
            return;
        }

        view.setText(videoEntity.vEntity.title);
        view.setTextColor(mContext.getResources().getColor(R.color.color_ccffffff));
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            }
        });

        if (FullscreenSwitchManager.getInstance().getFullscreenSwitch()) {
            bellowTitleTag.setVisibility(View.GONE);
            bellowTitlePlayCount.setVisibility(View.GONE);
            bellowFullscreenBtn.setVisibility(View.VISIBLE);
        } else {
            bellowFullscreenBtn.setVisibility(View.GONE);
            String bellowPlayCountText = videoEntity.vEntity.playcntText;
            String bellowTagText = videoEntity.vEntity.videoDisplayTypeText;
            int bellowTagBgColor = videoEntity.vEntity.videoDisplayTypeColour;
            if (TextUtils.isEmpty(bellowPlayCountText) && TextUtils.isEmpty(bellowTagText)) {
                bellowTitleTag.setVisibility(View.GONE);
                bellowTitlePlayCount.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(bellowPlayCountText)) {
                    bellowTitlePlayCount.setVisibility(View.VISIBLE);
                    bellowTitlePlayCount.setText(bellowPlayCountText + "次播放");
                } else {
                    bellowTitlePlayCount.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bellowTagText)) {
                    bellowTitleTag.setVisibility(View.VISIBLE);
                    bellowTitleTag.setTextColor(mContext.getResources().getColor(R.color.color_ccffffff));
                    bellowTitleTag.setText(bellowTagText);
                    // A colour of -1 selects the default: white at alpha 0x33.
                    if (bellowTagBgColor == -1) {
                        setBackgroundColorSafe(mContext, bellowTitleTag, Color.parseColor("#33FFFFFF"));
                    } else {
                        setBackgroundColorSafe(mContext, bellowTitleTag, bellowTagBgColor);
                    }
                } else {
                    bellowTitleTag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Recolours the background only when it is a GradientDrawable; other backgrounds are left
     * alone. An exception from setColor falls back to the same white at alpha 0x33.
     */
    private void setBackgroundColorSafe(Context context, View view, int colorInt) {
        if (view == null || context == null) {
            return;
        }

        if (view.getBackground() instanceof  GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable)view.getBackground();
            try {
                drawable.setColor(colorInt);
            } catch (Exception e) {
                drawable.setColor(Color.parseColor("#33FFFFFF"));
            }

        }
    }

    /**
     * Dispatches by view id. The next button and the next cover both post event type 14016 with
     * the next item position; itemPosition 4 posts 5. The next cover does this only while visible
     * and ready, and it adds its own click log. In young mode, the author views show a toast and
     * the title does nothing.
     */
    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.restart_button:
                onRestartClicked();
                break;
            case R.id.iv_next_btn:
            case R.id.lav_next_btn: {
                if (videoEntity != null) {
                    // The click log needs only the entity; the event also needs vEntity.
                    KPILog.sendGlideUpMoreClickLog(videoEntity.mTab, videoEntity.tag, "video");
                }
                if (videoEntity != null && videoEntity.vEntity != null) {
                    EventBus.getDefault().post(new TabParamBuilder()
                            .setType(14016)
                            .setObj(videoEntity.vEntity.itemPosition + 1));
                }
                break;
            }
            case R.id.more_img:
            case R.id.more_weixin_loading_view:
            case R.id.share_tv: {
                showMoreMenu();
                break;
            }
            case R.id.comment_layout: {
                openCommentDialog(false);
                break;
            }
            case R.id.author_head_view:
            case R.id.author_nick:
            case R.id.rel_author_info: {
                if (isYoungMode()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                }
                openAuthorPage();
                break;
            }

            case R.id.feed_subscribe_button:
            case R.id.immersive_subscribe_button: {
                toggleSubscribe();
                break;
            }

            case com.sdk.R.id.title: {
                if (isYoungMode()) {
                    break;
                }
                // These fields are written before handleTitleClick receives vEntity;
                // onLongCardShown sets the same values.
                videoEntity.mFte.pos = "feed_d";
                videoEntity.vEntity.needScrollToComment = false;
                videoEntity.vEntity.needDelayShowExcellent = true;
                videoEntity.vEntity.needShowHalfScreenShort = false;
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                videoEntity.vEntity.columnFromFeed = false;
                handleTitleClick(view, videoEntity.vEntity);
                break;
            }

            case R.id.bellow_fullscreen_btn: {
                if (mContext instanceof VideoDetailImmersiveActivity) {
                    HkVideoView hkVideoView = ((VideoDetailImmersiveActivity) mContext).getHkVideoView();
                    if (hkVideoView != null) {
                        hkVideoView.enterFullscreen(3);
                    }
                }
                break;
            }

            case R.id.next_cover_container: {
                if (videoEntity != null && videoEntity.vEntity != null) {
                    if (nextCover.getVisibility() != View.VISIBLE) {
                        break;
                    }
                    if (!nextCoverReady) {
                        break;
                    }
                    EventBus.getDefault().post(new TabParamBuilder()
                            .setType(14016)
                            .setObj(videoEntity.vEntity.itemPosition + 1));
                    logNextCoverClick();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends a next_cover click log with entry "index" and the entity's videoType, which onBind
     * sets to "video".
     */
    private void logNextCoverClick() {
        if (videoEntity == null || videoEntity.vEntity == null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> extParams = new ArrayList<>();
        extParams.add(new AbstractMap.SimpleEntry<String, String>("entry", "index"));
        extParams.add(new AbstractMap.SimpleEntry<String, String>("videotype", videoEntity.vEntity.videoType));

        KPILog.sendClickLog("next_cover", null, videoEntity.mTab, videoEntity.tag, extParams);
    }

    /**
     * Opens the dialog only after the list has scrolled, meaning the last fully visible position
     * is above 0. With only row 0 fully visible nothing opens; once row 1 is fully shown, a touch
     * opens the dialog as a roll comment. With no fully visible row the position is -1 and nothing
     * opens.
     */
    private void openRollCommentIfScrolled() {
        if (commentAutoList != null) {
            RecyclerView.LayoutManager layoutManager = commentAutoList.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() > 0) {
                openCommentDialog(true);
            }
        }
    }

    /**
     * Refreshes the cover state with auto-play set, then hands the bound entity's vEntity to
     * entityCallback when one is set. Finally it resets the Wi-Fi click count in AutoPlaySettings.
     */
    private void playNextVideo() {
        applyCoverState(coverImage, null, true);
        if (entityCallback != null) {
            entityCallback.onEntityChanged(videoEntity.vEntity);
        }
        AutoPlaySettings.resetClickCountOnWifi();
    }

    /**
     * When offline, a toast is shown and nothing plays; otherwise playNextVideo runs.
     */
    private void playNextIfNetwork() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.player_error_toast);
            return;
        }

        if (HkVideoView.isAnyVideoPlaying() && !VideoTypeChecks.isPlayingDbEntity(videoEntity)) {
            playNextVideo();
            return;
        }

        playNextVideo();
    }

    private void applyCoverState(View thumb, IndexPageState state, boolean isAutoPlay) {
        applyCoverState(thumb, state, isAutoPlay, false);
    }

    /**
     * Does nothing when hasTitleText() reports true. A video not marked as playing resets the
     * tracker's progress to 0. When offline, it shows the error mask with retry text, hides the
     * start and continue buttons, stops the loading animation and posts play state 7. When online,
     * it only refreshes the title.
     */
    private void applyCoverState(View thumb, IndexPageState state, boolean isAutoPlay, boolean setListener) {
        if (hasTitleText()) {
            return;
        }

        if (videoEntity != null && videoEntity.vEntity != null && !videoEntity.vEntity.isPlaying) {
            FeedInteractionTracker.getInstance().setProgress(0.0f);
        }
        if (!NetworkMonitor.getInstance().isNetWorkConnected(mContext)) {
            errorText.setVisibility(View.VISIBLE);
            restartMessage.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);

            setVisibilityOf(startButton, View.GONE);
            setVisibilityOf(continueButton, View.GONE);

            loadingAnimation.cancelAnimation();
            loadingAnimation.setVisibility(View.GONE);
            postPlayState(7);
            return;
        }
        setTitleText(titleView);
    }

    /**
     * Shows the loading animation for 600 ms, then hides the mask if the network is back or shows
     * the retry text again. entityCallback gets the entity right away, not after the 600 ms check.
     */
    public void onRestartClicked() {
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        errorText.setVisibility(View.GONE);

        loadingAnimation.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingAnimation.cancelAnimation();
                loadingAnimation.setVisibility(View.GONE);
                if (NetworkMonitor.getInstance().isNetWorkConnected(mContext)) {
                    bottomContainer.setVisibility(View.GONE);
                } else {
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        }, 600);
        if (entityCallback != null) {
            entityCallback.onEntityChanged(videoEntity.vEntity);
        }
    }

    /**
     * A living author with a room id above 0 opens the live room through a scheme built from the
     * entity's tab, tag, source and live fields. Otherwise the author page opens with source
     * "index". The portrait click log is sent in both cases.
     */
    private void openAuthorPage() {
        if (videoEntity == null || videoEntity.vEntity == null) {
            return;
        }

        boolean isLiving = videoEntity.vEntity.isLiving;
        long roomId = videoEntity.vEntity.roomId;

        if (isLiving && roomId > 0) {
            // goto live room.
            String mTab = videoEntity.mTab;
            String tag = videoEntity.tag;
            String source = "";
            if (videoEntity.mFte != null) {
                source = videoEntity.mFte.source;
            }
            String roomUrl = LiveSchemeHelper.buildHomeLiveUrl(String.valueOf(roomId), mTab, tag, source, String.valueOf(videoEntity.vEntity.mixLiveType), videoEntity.vEntity.liveScheme);
            SchemeBuilder schemeBuilder = new SchemeBuilder(roomUrl);
            schemeBuilder.handle(mContext);
        } else {
            // go to author page
            UgcActivity.startUgcActivity(mContext, videoEntity.vEntity.appid, "index", videoEntity.vEntity.vid, videoEntity.vEntity.type);
        }
        KPILog.sendFeedPortraitLog("click", "video", videoEntity.vEntity.author, videoEntity.vid, videoEntity.tag, "0");
    }

    /**
     * When offline, it shows a toast and stops. Outside auto-play types five and six, the button
     * is swapped for the loading view; in those types the loading animation plays without being
     * made visible here. The target state is the inverse of the current one, and success writes it
     * to the entity captured at tap time.
     */
    private void toggleSubscribe() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.player_error_toast);
            return;
        }
        if (!AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            subscribeButton.setVisibility(View.INVISIBLE);
            subscribeLoading.setVisibility(View.VISIBLE);
        }
        subscribeLoading.playAnimation();
        final boolean isSubscribe = !videoEntity.vEntity.isSubcribe;
        final VideoEntity subscribeEntity = videoEntity.vEntity;

        AppVideoEntity model = new AppVideoEntity();
        // The subscribe request reads the follow state from autoPlay, the "from recommend" flag
        // from looping and the toast switch from muted (as the index holder fills it).
        model.autoPlay = isSubscribe;
        model.looping = false;
        model.appId = videoEntity.vEntity.appid;
        model.vid = videoEntity.vEntity.vid;
        model.muted = true;

        // Failure leaves isSubcribe unchanged, so refreshSubscribeState puts the button back in
        // its old state.
        SubscribeModel.subscribe(mContext, model, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST,
                new SubscribeModel.SubscribeCallback2() {

                    @Override
                    public void onSuccess() {
                        subscribeEntity.isSubcribe = isSubscribe;
                        refreshSubscribeState();
                    }

                    @Override
                    public void onFailed(String msg) {
                        refreshSubscribeState();
                    }
                });
    }

    /**
     * Stops the loading view and shows the button, checked to match the bound entity's isSubcribe.
     */
    private void refreshSubscribeState() {
        subscribeLoading.cancelAnimation();
        subscribeLoading.setVisibility(View.GONE);
        subscribeButton.setChecked(videoEntity.vEntity.isSubcribe);
        subscribeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Global young mode flag. It hides the subscribe controls and blocks author and title taps.
     */
    private boolean isYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    private void setVisibilityOf(View target, int visibility) {
        target.setVisibility(visibility);
    }

    /**
     * A fast repeat tap is dropped. The click log carries seven parameters, or eight with type
     * "roll_comment", so a capacity of 8 fits both. The dialog gets the activity's HkVideoView
     * when the context is VideoDetailImmersiveActivity, and null otherwise. Event 17 is sent as
     * shown on open and as not shown on dismiss. Each comment count the dialog reports updates the
     * label.
     */
    private void openCommentDialog(final boolean isRollComment) {
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>(8);
        list.add(new AbstractMap.SimpleEntry<String, String>("videotype", "video"));
        list.add(new AbstractMap.SimpleEntry<String, String>("vid", videoEntity.vid));
        list.add(new AbstractMap.SimpleEntry<String, String>("name", UrlUtils.encodeUrl(videoEntity.vEntity.url)));
        list.add(new AbstractMap.SimpleEntry<String, String>("loc", "inc_zone"));
        list.add(new AbstractMap.SimpleEntry<String, String>("relate", videoEntity.vEntity.mFte.relate));
        if (isRollComment) {
            list.add(new AbstractMap.SimpleEntry<String, String>("type", "roll_comment"));
        }
        list.add(new AbstractMap.SimpleEntry<String, String>("pos", String.valueOf(videoEntity.mFte.index)));
        list.add(new AbstractMap.SimpleEntry<String, String>("refresh_timestamp_ms", videoEntity.vEntity.refreshTimeStampMs));
        KPILog.sendRealClickLog("comment_click", "comment_icon_click", videoEntity.mTab, videoEntity.tag, list);

        HkVideoView hkVideoView = null;
        if (mContext instanceof VideoDetailImmersiveActivity) {
            hkVideoView = ((VideoDetailImmersiveActivity) mContext).getHkVideoView();
        }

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
        // Marks the entity with isInterceptNextTipShow; showMoreMenu sets the same flag.
        videoEntity.vEntity.isInterceptNextTipShow = true;
        sendCommentEvent("immersive_feed_comment", true);

        String refer = isRollComment ? "roll_comment" : "comment_icon";
        KPILog.sendCommentDisplayLog(videoEntity.mTab, videoEntity.tag, "video", refer, videoEntity.vEntity.mFte.relate, videoEntity.vEntity.refreshTimeStampMs);

        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sendCommentEvent("immersive_feed_comment", false);
            }
        });
    }

    /**
     * Holds the most recently opened dialog; each open replaces it.
     */
    private ImmersiveCommentListDialog commentDialog;

    /**
     * Wraps the model name and the shown flag in SelectedItems and notifies the registry's
     * listeners of event 17.
     */
    private void sendCommentEvent(String model, boolean isShow) {
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected(model,isShow));
    }

    /**
     * Counts below 1 are ignored, so a zero from the dialog never overwrites the stored count.
     * Otherwise the label is refreshed, and the entity is written when it differs.
     */
    private void updateCommentCount(int count) {
        if (count < 1) {
            return;
        }
        commentText.setText(CoverImageLoader.formatCount(count));
        if (videoEntity != null && videoEntity.vEntity != null) {
            if (videoEntity.vEntity.commentCnt == count) {
                return;
            }
            videoEntity.vEntity.commentCnt = count;
        }
    }

    /**
     * Records the more icon's window position for the share tracker before the menu opens. The
     * host is told the feed is playing while the menu shows, and not playing when the popup
     * controller's hide runs. With no host, both steps are skipped.
     */
    private void showMoreMenu() {
        int[] loc = new int[2];
        moreImage.getLocationInWindow(loc);

        FeedInteractionTracker.getInstance().setShareLocation(loc[0], loc[1]);
        ShareManager.show(mContext,
                commonArea,
                videoEntity.vEntity.shareInfo,
                videoEntity.vEntity,
                "feed", "", ShareMorePopupView.MODE_LIVE_SHARE, "more_zone",
                new ShareMorePopupView.PopupController() {
                    @Override
                    public void hide() {// 分享框关闭
                        FeedVideoHost videoHost = feedHost;
                        if (videoHost != null){
                            videoHost.setFeedPlaying(false);
                        }
                    }
                }, null, false, false, false, null);

        videoEntity.vEntity.isInterceptNextTipShow = true;
        FeedVideoHost videoHost = feedHost;
        if (videoHost != null){
            videoHost.setFeedPlaying(true);
        }
        KPILog.sendShareVideoClickLog("feed_more", videoEntity.mTab,
                videoEntity.tag, videoEntity.vid, mContext.getString(R.string.more), "",
                null, null, videoEntity.vEntity.refreshTimeStampMs, false);

    }

    /**
     * Only play state 2 is touched: it becomes 5 through postPlayState, and every other state
     * stays as it is.
     */
    private void resetPlayStateIfPlaying() {
        if (videoEntity != null && videoEntity.vEntity != null) {
            if (2 == videoEntity.vEntity.mCurrentPlayState) {
                postPlayState(5);
            }
        }
    }

    /**
     * Stores the new state on vEntity and posts event type 10028 with the entity's item position
     * and vEntity. Nothing happens without a bound entity.
     */
    private void postPlayState(int playState) {
        if (videoEntity != null && videoEntity.vEntity != null) {
            videoEntity.vEntity.mCurrentPlayState = playState;
            EventBus.getDefault().post(new TabParamBuilder()
                    .setType(10028)
                    .setObj(videoEntity.mItemPosition)
                    .setObj1(videoEntity.vEntity));
        }
    }

    /**
     * The listener is set again on every bind and reads the videoEntity field at tap time, so it
     * always changes the entity currently bound. Unliking from 1 leaves 0, which shows the default
     * praise text instead of a number.
     */
    private void bindLikeListener() {
        likeButton.setOnLikeListener(new OnLikeListener() {

            @Override
            public void liked(LikeButton button) {
                videoEntity.vEntity.isLike = true;
                videoEntity.vEntity.likeNum++;
                likeText.setText(CoverImageLoader.formatCount(videoEntity.vEntity.likeNum));
                likeText.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
            }

            @Override
            public void unLiked(LikeButton button) {
                videoEntity.vEntity.isLike = false;
                videoEntity.vEntity.likeNum--;
                if (videoEntity.vEntity.likeNum <= 0) {
                    likeText.setText(R.string.feed_praise_button_text);
                } else {
                    likeText.setText(CoverImageLoader.formatCount(videoEntity.vEntity.likeNum));
                }
                likeText.setTextColor(mContext.getResources().getColor(R.color.color_ccffffff));
            }

        });

    }

    /**
     * The parameter shadows the field. Living authors get the animated head. The like button's
     * praise id is the vid plus "praise", and counts below 1 show the default labels.
     * updateAnimState reads the field, which onBind has already set to the entity holding this
     * vEntity.
     */
    private void bindVideoEntity(VideoEntity videoEntity) {
        if (videoEntity.isLiving) {
            authorHead.setLiveAuthorWithAnim(videoEntity.author_icon, "");
        }else{
            authorHead.setAuthorInfo(videoEntity.author_icon, videoEntity.vTag, "");
        }
        authorHead.setBorderBg(R.drawable.author_image_border_1);
        authorHead.setInlineBorderVisible(View.VISIBLE);

        authorNick.setText(videoEntity.author);

        likeButton.setPraiseSource("haokan_feed");
        likeButton.setPrefixForPraiseId(videoEntity.vid + "praise");
        likeButton.setPraiseEnable(true);
        likeButton.setLiked(videoEntity.isLike);
        if (videoEntity.likeNum <= 0) {
            likeText.setText(R.string.feed_praise_button_text);
        } else {
            likeText.setText(CoverImageLoader.formatCount(videoEntity.likeNum));
        }
        if (videoEntity.isLike) {
            likeText.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
        } else {
            likeText.setTextColor(mContext.getResources().getColor(R.color.color_ccffffff));
        }
        if (videoEntity.commentCnt < 1) {
            commentText.setText(R.string.land_comment_button_text);
        } else {
            commentText.setText(CoverImageLoader.formatCount(videoEntity.commentCnt));
        }
        if (videoEntity.isSubcribe) {
            subscribeButton.setChecked(true);
        } else {
            subscribeButton.setChecked(false);
        }

        updateAnimState();

    }

    /**
     * Only forwards to the base class.
     */
    @Override
    public void setVideoPlayer(SerialPlayable player) {
        super.setVideoPlayer(player);
    }

    /**
     * The callback receives vEntity from playNextVideo and onRestartClicked; while it is null,
     * those calls skip it.
     */
    public void setEntityCallback(VideoEntityCallback callback) {
        entityCallback = callback;
    }

    public void handleTitleClick(View view, VideoEntity videoEntity) {

    }

    /**
     * Fills the base class's location2 array with the cover's window position and returns that
     * same array each time. If the cover is null, the array keeps whatever it held.
     */
    @Override
    public int[] getRootLocation() {
        if (coverImage != null) {
            coverImage.getLocationInWindow(location2);
        }
        return location2;
    }

    @Override
    public void onShortToLongClicked(ShortDataEntity data) {

    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {

    }

    /**
     * Acts only for auto-play type four with an HkVideoView. The double-click, payment and
     * progress listeners, and the more animation, are set only while the player's progress is 0.
     * The near listener is replaced on every call.
     */
    @Override
    public void handlePlayer(SerialPlayable player) {
        if (AutoPlayHelper.isAutoPlayTypeFour() && player != null && player instanceof HkVideoView) {
            HkVideoView videoView = (HkVideoView) player;
            if (videoView.getProgress() == 0) {
                videoView.setOnDoubleClickListener(doubleClickListener);
                videoView.setPaymentClickListener(this);
                videoView.setOnProgressChangeListener(this);
                if (Preference.isShareShowAnimation()) {
                    playMoreAnimation();
                }
            }
            // Told when the player nears the next video.
            videoView.setNearListener(new HkBaseVideoView.NearListener() {
                @Override
                public void checkNext(HkBaseVideoView nearView) {
                    // Refreshes the glide-up button first, then starts the fade only when the next
                    // cover bitmap has arrived; a cover still loading is not faded.
                    updateGlideUpButton(videoEntity);
                    if (nextCoverReady) {
                        startNextCoverAnimator();
                    }
                }
            });
        }
    }

    /**
     * Posts the big-screen guide event on every progress tick, pay column or not. Progress is in
     * milliseconds and freeLong is in seconds. With freeLong 30, progress 30001 with status 1
     * passes the cutoff: the player is released, the payment end shows the column prices, the
     * video is marked complete and the purchase layer is logged.
     */
    @Override public void onProgressUpdate(long progress) {
        IndexImmersiveMode.postBigScreenGuideEvent();
        // 付费专栏视频超过免费时长时，停止播放并展示购买层
        if (!isPayColumnVideo()) {
            return;
        }

        if (videoEntity != null && videoEntity.vEntity != null) {
            HkVideoView hkVideoView = ((VideoDetailImmersiveActivity) mContext).getHkVideoView();
            // The cutoff applies only while the free limit is not skipped and the status equals 1.
            if (!HkVideoView.skipFreeLimit && progress > (videoEntity.vEntity.freeLong * 1000) &&
                    videoEntity.vEntity.status == 1 && hkVideoView != null
                    && videoEntity != null && videoEntity.vEntity != null) {
                hkVideoView.release();
                hkVideoView.showPaymentEnd(videoEntity.vEntity.columnPrice,
                        videoEntity.vEntity.columnOriginalPrice,
                        videoEntity.vEntity.columnDiscountStatus);
                hkVideoView.setVideoComplete();
                KPILog.sendDisplayLog("purchase_layer", "index", videoEntity.vEntity.contentTag, null);
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onBrightnessStep(int step) {

    }

    @Override
    public void onLoginSuccess() {

    }

    /**
     * Likes only an entity that is not liked yet, so double taps never unlike. performClick sends
     * the like through the same path as a tap on the button.
     */
    private HkVideoView.DoubleClickListener doubleClickListener = new HkVideoView.DoubleClickListener() {
        @Override
        public void onDoubleClick(VideoEntity entity) {
            if (videoEntity != null && videoEntity.vEntity != null && !videoEntity.vEntity.isLike) {
                likeButton.performClick();
            }
        }
    };

    /**
     * Set by setFeedHost. DoubleTapListener uses its recycler for the lock, and showMoreMenu uses
     * its feed-playing flag. While it is null, taps act without locking and the flag is never set.
     */
    private FeedVideoHost feedHost;

    /** The page's vertical list that holds this row. */
    public com.baidu.haokan.newhaokan.view.index.widget.CustomVRecyclerView verticalRecyclerView;

    public void setVerticalRecyclerView(com.baidu.haokan.newhaokan.view.index.widget.CustomVRecyclerView recyclerView) {
        this.verticalRecyclerView = recyclerView;
    }

    public void setFeedHost(FeedVideoHost host) {
        feedHost = host;
    }

    private Runnable pendingRunnable = new Runnable() {
        @Override
        public void run() {
            // Prefix increment: with a limit of 10, the tenth run stops, so at most nine reposts
            // happen.
            if (++retryCount >= coverDelayLimit) {
                retryCount = 0;
                return;
            }
            UiUtils.runOnUiThreadDelay(pendingRunnable, coverShowLimit);
        }
    };

    /**
     * Resumes the more animation only when the entity is marked as playing and the Lottie view is
     * already showing; otherwise the static more icon comes back.
     */
    private void updateAnimState() {
        if (videoEntity.vEntity.isPlaying && moreWeixinLoading.getVisibility() == View.VISIBLE) {
            moreWeixinLoading.resumeAnimation();
        } else {
            hideMoreAnimation();
        }
    }

    /**
     * Also called by unBind and updateAnimState. Cancelling stops any running animation before the
     * static icon is shown.
     */
    public void hideMoreAnimation() {
        moreWeixinLoading.cancelAnimation();
        moreWeixinLoading.setVisibility(View.GONE);
        moreImage.setVisibility(View.VISIBLE);

    }

    /**
     * Posts event type 15060 carrying a FeedVideoInfo with the bound vid.
     */
    private void postVideoInfoEvent() {
        FeedVideoInfo videoInfo = new FeedVideoInfo();
        videoInfo.setVid(videoEntity.vEntity.vid);
        EventBus.getDefault().post(new TabParamBuilder()
                .setObj(videoInfo)
                .setType(15060));
    }

    /**
     * Pay column videos are skipped. vEntity.isPlaying works as a guard: the first call swaps the
     * icon for the Lottie view from progress 0, sets the flag and posts the video info event, and
     * later calls return early. The same flag keeps applyCoverState from resetting the tracker
     * progress and lets updateAnimState resume the animation.
     */
    private void playMoreAnimation() {
        if (isPayColumnVideo()) {
            // 付费专栏视频不展示
            return;

        }
        if (videoEntity.vEntity.isPlaying) {
            return;
        }
        moreImage.setVisibility(View.GONE);
        moreWeixinLoading.setVisibility(View.VISIBLE);
        moreWeixinLoading.setProgress(0.0f);
        moreWeixinLoading.playAnimation();
        videoEntity.vEntity.isPlaying = true;
        postVideoInfoEvent();
    }
}
