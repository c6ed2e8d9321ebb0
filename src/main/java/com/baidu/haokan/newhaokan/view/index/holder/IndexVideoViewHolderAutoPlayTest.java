/*
 * Runs one auto-play video card in the feed list. The constructor finds and sets up the child
 * views. onBind fills them from a VideoDBEntity and stores it in the videoEntity field. Taps, the
 * shared HkVideoView that HomeActivity owns, and the short-to-long cards then read and write that
 * entity. Playback starts along two paths: playVideoInternal, reached from the cover and
 * start-button touch listeners and from bindEntity, plays the video inline; playVideoEntity,
 * reached from title, blank-area, comment and card taps, animates the player out of the cover.
 * Most methods read videoEntity without null checks, so onBind must bind a VideoDBEntity before
 * any tap or player callback reaches this holder.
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.FeedVideoHost;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.VideoProgressCache;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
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
import com.baidu.haokan.newhaokan.view.column.activity.ColumnDetailActivity;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.haokan.newhaokan.view.index.widget.FeedRecycleView;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.RecommendAuthorAutoPlayView;
import com.baidu.haokan.widget.RecommendAuthorAutoPlayViewTwo;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.recommend.RecommendSwitch;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongContainerView;
import com.baidu.haokan.widget.shorttolong.ShortToLongController;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.haokan.widget.shorttolong.shortwithx.ShortWithXView;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.rm.utils.UrlUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements the click, player gesture and progress, serial-switch, KPI and short-to-long listener
 * interfaces, so the views and the player wired up below call back into this one holder instance.
 */
public class IndexVideoViewHolderAutoPlayTest extends FeedBaseViewHolder implements View.OnClickListener,
        HkBaseVideoView.GestureCallback, HkBaseVideoView.ProgressListener, SerialSwitcher.SerialSwitchListener,
        KpiCallback, ShortToLongContainerView.ShortToLongListener {

    /**
     * These two are static, so every holder shares them and a change reaches all items.
     * autoPlayRunnable uses them to limit and space out how often it posts itself again.
     */
    public static int autoPlayLimit = 10;
    public static int autoPlayDelayMs = 200;

    public ImageView moreImageView;
    public LinearLayout coverControlLayout;
    public SubscribeButton subscribeButton;
    public TextView commentTextView;
    public LinearLayout likeLayout;
    public LikeButton likeButton;
    /**
     * Set only through setFeedController. Every use checks it for null, so the holder also works
     * with no host attached.
     */
    public FeedVideoHost feedController;
    public TextView authorDescView;
    /**
     * Time of the last ACTION_UP that TouchPlayListener accepted, in System.currentTimeMillis
     * units. It is compared with the double-tap timeout to drop quick repeat taps.
     */
    public long lastTapTime;
    public TextView authorNameView;
    public TextView likeCountView;
    public LinearLayout commentLayout;
    public LottieAnimationView moreLoadingView;
    /**
     * Set through setListener. Each play attempt passes the current VideoEntity to
     * onEntityChanged, and every caller checks it for null first.
     */
    public VideoEntityCallback videoStateListener;
    public LottieAnimationView subscribeLoadingView;
    public AuthorAnimHeadView authorHeadView;
    public View subscribeContainerView;
    public LottieAnimationView subscribeGuideView;
    public MyImageView commentIconView;
    public LinearLayout shareLayout;
    public MyImageView shareIconView;
    public TextView shareTextView;
    /**
     * Written by setBottomBarVisible on each animated toggle. The value is 55 dp converted to
     * pixels.
     */
    public int interactiveHeight;
    /**
     * Stamp of the last playVideoEntity call that got past its guards. The 1000 ms debounce in
     * playVideoEntity is measured from here.
     */
    public long lastPlayTime;
    public View viewLine;
    /**
     * At most one listener is registered at a time: registerLoginListenerInternal removes the
     * previous one before it adds a new one.
     */
    public ListenerRegistry.Listener loginListener;
    /**
     * Converted from dp when the holder is built. At density 3, 120 dp becomes 360 px and 150 dp
     * becomes 450 px.
     */
    public int collapsedHeightPx = DisplayUtils.dip2px(mContext, 120);
    public int expandedHeightPx = DisplayUtils.dip2px(mContext, 150);
    /**
     * True only while the bottom bar's height animation runs, from onAnimationStart to
     * onAnimationEnd. setBottomBarVisible returns at once while it is set, so toggles cannot
     * overlap.
     */
    public boolean bottomBarLocked = false;
    /**
     * Counts how many times autoPlayRunnable has posted itself again. playVideoEntity resets it to
     * 0 before the first post.
     */
    public int autoPlayCount = 0;
    /**
     * Makes sure the background-download toast shows only once per registration. checkGameDownload
     * clears it when it registers the download listener.
     */
    public boolean gameToastShown = false;

    /**
     * 自动播放定时器
     */
    public Runnable autoPlayRunnable = new Runnable() {
        // Refreshes the subscribe-button offset while the player settles in. With the defaults,
        // the first run is at 200 ms, and autoPlayCount goes 0 to 10 as it posts itself again; the
        // run that finds 10 updates once more and stops, for 11 runs at 200, 400, ..., 2200 ms.
        @Override
        public void run() {
            updateFloatingPosition();
            if (autoPlayCount < autoPlayLimit) {
                autoPlayCount++;
                coverImage.postDelayed(this, autoPlayDelayMs);
            }
        }
    };

    /**
     * A double tap on the player only ever likes: when the entity is already liked it does
     * nothing. Otherwise it clicks the like button as if the user had tapped it. handlePlayer
     * installs it.
     */
    public HkVideoView.DoubleClickListener doubleTapListener = new HkVideoView.DoubleClickListener() {
        @Override
        public void onDoubleClick(VideoEntity entity) {
            if (likeButton != null && videoEntity != null && videoEntity.vEntity != null
                    && !videoEntity.vEntity.isLike) {
                likeButton.performClick();
            }
        }
    };

    public View bottomRightLayout;
    public View interactiveArea;
    public PlayCountAndTimeView playCountView;
    public ImageView startButton;
    public TextView continueButton;
    public SmallWindowView smallWindowView;
    public TextView restartButton;
    public TextView restartMessageView;
    public ViewGroup noWifiMask;
    public LottieAnimationView restartLoadingView;
    public FrameLayout recommendAuthorContainer;
    public RecommendAuthorAutoPlayView recommendAuthorView;
    public RecommendAuthorAutoPlayViewTwo recommendAuthorViewTwo;
    public LinearLayout screenTipsLayout;
    public TextView screenTipsTextView;
    public ShortToLongContainerView shortToLongView;
    public ShortWithXView shortWithXView;
    public LinearLayout redPacketLayout;
    public ImageView redPacketImageView;
    public View columnDivider;
    public RelativeLayout columnLayout;
    public MyImageView columnIconView;
    public TextView columnDescView;
    public TextView columnNumView;
    public TextView columnStateView;
    public TextView columnBuyButton;

    /**
     * Order matters here. The lookups must come before the layout, text-size and listener steps,
     * because those steps dereference the views. initAuthorViews must run before
     * bindClickListeners, which sets listeners on the author, subscribe, more and comment views it
     * assigns.
     */
    public IndexVideoViewHolderAutoPlayTest(Context context, View root) {
        super(context, root);
        mRoot = root;
        // coverImage, container and titleView are inherited fields. They are assigned first
        // because the sizing, skin and listener steps below use them.
        coverImage = (ImageView) mRoot.findViewById(R.id.video_thumb);
        container = (RelativeLayout) mRoot.findViewById(R.id.bottom_blank_layout);
        bottomRightLayout = mRoot.findViewById(R.id.bottom_right_layout);
        interactiveArea = mRoot.findViewById(R.id.interactive_erea);
        titleView = (VideoTitleView) mRoot.findViewById(com.sdk.R.id.title);
        playCountView = (PlayCountAndTimeView) mRoot.findViewById(R.id.video_info_parent);
        startButton = (ImageView) mRoot.findViewById(R.id.start_button);
        continueButton = (TextView) mRoot.findViewById(R.id.continue_button);
        smallWindowView = (SmallWindowView) mRoot.findViewById(R.id.small_window_hint);
        restartButton = (TextView) mRoot.findViewById(R.id.restart_button);
        restartMessageView = (TextView) mRoot.findViewById(R.id.restart_message);
        noWifiMask = (ViewGroup) mRoot.findViewById(R.id.mask_no_wifi);
        restartLoadingView = (LottieAnimationView) mRoot.findViewById(R.id.loading_restart_view);
        recommendAuthorContainer = (FrameLayout) mRoot.findViewById(R.id.recommend_author);

        // Only one of the two recommendation views is created, picked by the switch at this
        // moment. The other field stays null, and onBind, applySkin and bindRecommendAuthor branch
        // on the same switch or check for null.
        if (RecommendSwitch.getRecommendSwitch() == 0) {
            recommendAuthorView = new RecommendAuthorAutoPlayView(context);
            recommendAuthorContainer.addView(recommendAuthorView);
        } else {
            recommendAuthorViewTwo = new RecommendAuthorAutoPlayViewTwo(context);
            recommendAuthorContainer.addView(recommendAuthorViewTwo);
        }

        // The screen-projection tip views are looked up only for auto-play type four.
        // onProgressUpdate reads them only under the same check.
        if (AutoPlayHelper.isAutoPlayTypeFour()) {
            screenTipsLayout = (LinearLayout) mRoot.findViewById(R.id.for_screen_tips);
            screenTipsTextView = (TextView) mRoot.findViewById(R.id.for_screen_tips_text_view);
        }

        shortToLongView = (ShortToLongContainerView) mRoot.findViewById(R.id.short_to_long_container);
        shortToLongView.refreshContext();

        shortWithXView = (ShortWithXView) mRoot.findViewById(R.id.vi_short_with_x);

        redPacketLayout = (LinearLayout) mRoot.findViewById(R.id.layout_red_packet);
        redPacketImageView = (ImageView) mRoot.findViewById(R.id.feed_red_packet_img);
        columnDivider = mRoot.findViewById(R.id.column_end_divide);
        columnLayout = (RelativeLayout) mRoot.findViewById(R.id.column_layout);
        columnIconView = (MyImageView) mRoot.findViewById(R.id.column_icon);
        columnDescView = (TextView) mRoot.findViewById(R.id.column_desc);
        columnNumView = (TextView) mRoot.findViewById(R.id.column_num);
        columnStateView = (TextView) mRoot.findViewById(R.id.column_state);
        columnBuyButton = (TextView) mRoot.findViewById(R.id.column_buy_btn);

        // The cover gets the shared feed item height. The small-window hint is given the same
        // height so that it lies exactly over the cover.
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        params.height = ViewUtils.getFeedItemHeight();
        coverImage.setLayoutParams(params);

        ViewGroup.LayoutParams windowParams = smallWindowView.getLayoutParams();
        windowParams.height = params.height;
        smallWindowView.setLayoutParams(windowParams);

        applyTitleTextSize();

        initAuthorViews();

        bindClickListeners();

        initShareViews();

        // The root's tag points back to this holder, so code holding only the item view can get
        // the holder.
        mRoot.setTag(this);
    }

    /**
     * The share views are looked up only when the auto-play style is on and the type is five or
     * six. In every other case shareLayout, shareIconView and shareTextView stay null.
     */
    private void initShareViews() {
        if (!AutoPlayHelper.isAutoPlayStyleOn()) {
            return;
        }

        if (AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            shareLayout = (LinearLayout) mRoot.findViewById(R.id.share_layout);
            shareIconView = (MyImageView) mRoot.findViewById(R.id.share_img);
            shareTextView = (TextView) mRoot.findViewById(R.id.share_tv);
            shareTextView.setText(com.baidu.spswitch.R.string.share);
            shareLayout.setOnClickListener(this);
        }
    }

    /**
     * 根据用户设置展示不同字体大小
     */
    private void applyTitleTextSize() {
        // Turning the auto-play style on overrides the user's font level with 15. Levels 15 to 18
        // map to the same number of sp, each with 5 dp extra line spacing. Any other level leaves
        // the size from the layout file unchanged.
        int level = CommonConfig.getInstance().getFontSize();
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            level = 15;
        }
        int lSpacingDp = 5;
        switch (level) {
            case 15:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                titleView.setLineSpacing(DisplayUtils.dip2px(mContext, lSpacingDp), 1.0f);
                break;
            case 16:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setLineSpacing(DisplayUtils.dip2px(mContext, lSpacingDp), 1.0f);
                break;
            case 17:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setLineSpacing(DisplayUtils.dip2px(mContext, lSpacingDp), 1.0f);
                break;
            case 18:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setLineSpacing(DisplayUtils.dip2px(mContext, lSpacingDp), 1.0f);
                break;
        }
    }

    /**
     * Looks up the author, subscribe, comment and more views, and builds the like row in code.
     * bindClickListeners and most bind methods rely on the fields it assigns.
     */
    private void initAuthorViews() {
        authorHeadView = (AuthorAnimHeadView) mRoot.findViewById(R.id.author_head_view);
        authorHeadView.refreshContext();
        authorNameView = (TextView) mRoot.findViewById(R.id.author_nick);
        authorDescView = (TextView) mRoot.findViewById(R.id.author_desc);
        subscribeLoadingView = (LottieAnimationView) mRoot.findViewById(R.id.subscribe_loading_view);
        subscribeLoadingView.setAnimation("feed_subscribe_loading.json");

        coverControlLayout = (LinearLayout) mRoot.findViewById(R.id.cover_view_control);
        likeLayout = (LinearLayout) mRoot.findViewById(R.id.like_layout);
        // The like button is 28 dp by 40 dp and is added before the count text, so the icon sits
        // to the left of its number in likeLayout.
        LinearLayout.LayoutParams likeBtnParams = new LinearLayout.LayoutParams(
                (int) mContext.getResources().getDimension(R.dimen.dimen_28dp),
                (int) mContext.getResources().getDimension(R.dimen.dimen_40dp));
        likeBtnParams.gravity = Gravity.CENTER_VERTICAL;
        likeButton = new LikeButton(mContext);
        likeButton.setId(R.id.auto_play_like_btn);
        likeButton.setLayoutParams(likeBtnParams);
        likeLayout.addView(likeButton);

        LinearLayout.LayoutParams likeCountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        likeCountParams.gravity = Gravity.CENTER_VERTICAL;
        likeCountView = new TextView(mContext);
        likeCountView.setId(R.id.auto_play_like_tv);
        likeCountView.setText(R.string.feed_praise_button_text);
        likeCountView.setTextSize(15);
        likeCountView.setGravity(Gravity.CENTER_VERTICAL);
        likeCountView.setLayoutParams(likeCountParams);
        likeLayout.addView(likeCountView);


        commentLayout = (LinearLayout) mRoot.findViewById(R.id.comment_layout);
        commentIconView = (MyImageView) mRoot.findViewById(R.id.comment_iv);
        commentTextView = (TextView) mRoot.findViewById(R.id.comment_tv);
        commentTextView.setText(R.string.feed_comment_button_text);

        moreImageView = (ImageView) mRoot.findViewById(R.id.more_img);
        moreLoadingView = (LottieAnimationView) mRoot.findViewById(R.id.more_weixin_loading_view);
        subscribeButton = (SubscribeButton) mRoot.findViewById(R.id.feed_subscribe_button);
        subscribeGuideView = (LottieAnimationView) mRoot.findViewById(R.id.feed_subscribe_guid_view);
        subscribeGuideView.setAnimation("feed_subscribe_anim_word.json");

        subscribeContainerView = mRoot.findViewById(R.id.feed_subscribe_view);

        // refreshSubscribeStyle ends in updateAuthorNameLayout, which reads authorNameView and
        // authorDescView. Both are assigned above, so this call has to stay after them.
        initSubscribeGuideAnim();

        refreshSubscribeStyle();

        // The cover control strip shows only when the cover switch is on and the type is four. It
        // is otherwise hidden with GONE, so it takes no space.
        if (AutoPlayHelper.coverSwitchOn && AutoPlayHelper.isAutoPlayTypeFour()
                && coverControlLayout != null) {
            coverControlLayout.setVisibility(View.VISIBLE);
        } else if (coverControlLayout != null) {
            coverControlLayout.setVisibility(View.GONE);
        }
        viewLine = mRoot.findViewById(R.id.view_line);
    }


    /**
     * Every click listener is this holder, and handleClick dispatches on the view id. The cover
     * and start button have no case there, so only their touch listeners start playback.
     */
    private void bindClickListeners() {
        redPacketImageView.setOnClickListener(this);
        startButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        container.setOnClickListener(this);
        titleView.setOnClickListener(this);
        authorHeadView.setOnClickListener(this);
        authorNameView.setOnClickListener(this);
        authorDescView.setOnClickListener(this);

        subscribeButton.setOnClickListener(this);
        subscribeContainerView.setOnClickListener(this);

        restartButton.setOnClickListener(this);
        shortToLongView.setListener(this);

        moreImageView.setOnClickListener(this);
        moreLoadingView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);

        // The column views get listeners only when both exist in the inflated layout, the same
        // check bindColumnView and applySkin use.
        if (!isColumnHidden()) {
            columnBuyButton.setOnClickListener(this);
            columnLayout.setOnClickListener(this);
        }

        // Only the three views that can start or restart playback are tracked for touch
        // statistics.
        DeviceTouchStats.bindTouchTracker(startButton);
        DeviceTouchStats.bindTouchTracker(coverImage);
        DeviceTouchStats.bindTouchTracker(restartButton);

        // The cover uses the onPlayButtonClick path (false) and the start button the startPlayback
        // path (true). Both listeners return false, so the views' own click handling still runs.
        coverImage.setOnTouchListener(new TouchPlayListener(false));
        startButton.setOnTouchListener(new TouchPlayListener(true));
    }

    /**
     * Runs playback on finger-up. startPlay chooses between startPlayback and onPlayButtonClick.
     */
    class TouchPlayListener implements View.OnTouchListener {
        public boolean startPlay = false;

        public TouchPlayListener(boolean isStartBtn){
            startPlay = isStartBtn;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP acts, so a drag that starts on the cover and ends elsewhere still
            // reaches the list.
            if (event.getAction() == MotionEvent.ACTION_UP) {

                if (feedController != null && feedController.getRecyclerView() != null) {
                    // With a list present, taps are debounced by the double-tap timeout. With a
                    // 300 ms timeout, a tap at 1000 ms is accepted, one at 1200 ms is dropped, and
                    // one at 1400 ms is accepted. The list is locked at once and unlocked when the
                    // timeout has passed.
                    final FeedRecycleView f = feedController.getRecyclerView();
                    // ignore taps that arrive within the double-tap window
                    if (System.currentTimeMillis() - lastTapTime > ViewConfiguration.getDoubleTapTimeout()) {
                        lastTapTime = System.currentTimeMillis();
                        // The unlock is posted before the lock is set, but the delay makes it run
                        // afterwards. Moving these two steps around does not change which one
                        // wins.
                        UiUtils.runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                if (f != null) {
                                    f.setLock(false);
                                }
                            }
                        }, ViewConfiguration.getDoubleTapTimeout());

                        if (f != null) {
                            f.setLock(true);
                        }
                        // The play time is stored before playback starts, so the cache entry
                        // exists by the time the player reads the vid.
                        recordPlayTime();
                        if (startPlay) {
                            startPlayback();
                        } else {
                            onPlayButtonClick();
                        }
                    }
                } else {
                    recordPlayTime();
                    if (startPlay) {
                        startPlayback();
                    } else {
                        onPlayButtonClick();
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the view's click listener also sees
            // the tap.
            return false;
        }
    }

    /**
     * The data must be a FeedEntity that is also a VideoDBEntity: the second cast is not checked.
     * When the inner vEntity is null, the method stops after storing the entity, and the views
     * keep the previous item's contents.
     */
    @Override
    public void onBind(Object data, int position) {
        if (!(data instanceof FeedEntity)) {
            return;
        }
        FeedEntity feedEntity = (FeedEntity) data;
        videoEntity = (VideoDBEntity) feedEntity;
        if (videoEntity.vEntity == null) {
            return;
        }
        // The template name and position are copied onto the inner entity. isPayColumnVideo reads
        // tplName. mItemPosition feeds the 1-based statistics index, postPlayState,
        // isPositionInRange and the auto-play runnable's position check.
        videoEntity.vEntity.tplName = feedEntity.tplName;
        videoEntity.mItemPosition = position;
        videoEntity.vEntity.itemPosition = position;

        ImageLoaderUtil.displayFeedBgImageAutoplay(mContext, videoEntity.vEntity.cover_src, coverImage, videoEntity, this, mPos, true);
        // Tags on the blank area and comment text let other code find the bound entity from the
        // view.
        container.setTag(R.id.tag_index_click, videoEntity);
        commentTextView.setTag(R.id.tag_index_comment_click, videoEntity);

        bindColumnView();
        setTitleText(titleView);
        bindPlayCount();
        bindLikeListener();

        // The display statistics run once per entity: logShowed is set below, so scrolling the
        // item back into view does not log again. The transient label is moved into source and
        // then cleared, so it is used only once.
        if (videoEntity.mFte != null && !videoEntity.mFte.logShowed) {
            FeedEntity.TransientHolder transientHolder = videoEntity.getTransient(false);
            if (transientHolder != null && transientHolder.label != null) {
                videoEntity.mFte.source = transientHolder.label;
                transientHolder.label = null;
            }
            // The index is 1-based: position 0 is logged as 1.
            videoEntity.mFte.index = videoEntity.mItemPosition + 1;

            if (videoEntity.vEntity != null && videoEntity.vEntity.videoStatisticsEntity != null) {
                videoEntity.mFte.formVid = videoEntity.vEntity.videoStatisticsEntity.recFromVid;
            }
            // FeedTimeLog binds the entity only while the inner entity has not logged a show. The
            // holder flag is set either way.
            if (videoEntity.vEntity == null || !videoEntity.vEntity.logShowed) {
                videoEntity.mFte.isAutoPlayHolder = true;
                FeedTimeLog.get().bind(videoEntity.mTab, videoEntity.tag, videoEntity.mFte);
            }
            videoEntity.mFte.logShowed = true;
            // The follow state is copied at first show only. Later subscribe changes do not update
            // it, because this block does not run again for the entity.
            videoEntity.mFte.is_followed = videoEntity.vEntity.isSubcribe;

            // The 0 here is the show record; playVideoInternal records the same entity with 1 when
            // it plays.
            IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag, 0, videoEntity.target);
        }
        bindVideoInfo(videoEntity.vEntity);


        if (videoEntity.isAddRecommond) {
            videoEntity.isAddRecommond = false;
        }

        // Applies the small-window state. When the item is not in the small window, this also runs
        // bindData.
        onPlayStateChanged(videoEntity.vEntity.isPlayInSmallWindow);
        // Short-to-long, short-to-X and short-tag entities go through bindShortToLongCard, and
        // e-goods through showShortToLongCard with the X view hidden. Other kinds with
        // isShowInFeed set leave both card views as the recycled holder had them.
        if (videoEntity.vEntity.mShortToLongEntity != null &&
                videoEntity.vEntity.mShortToLongEntity.isShowInFeed) {
            if (videoEntity.vEntity.mShortToLongEntity.isShortToLong()
                    || videoEntity.vEntity.mShortToLongEntity.isShortToX()
                    || videoEntity.vEntity.mShortToLongEntity.isShortTag()) {
                bindShortToLongCard();
            } else if(videoEntity.vEntity.mShortToLongEntity.isShortToEgoods()) {
                showShortToLongCard();
                shortWithXView.setVisibility(View.GONE);
            }
        } else {
            shortToLongView.setVisibility(View.GONE);
            shortWithXView.setVisibility(View.GONE);
        }

        // The early returns in both branches also skip the red packet, young-mode, bottom-bar and
        // skin steps below.
        if (RecommendSwitch.getRecommendSwitch() == 0) {
            if (recommendAuthorView == null) {
                return;
            }
            recommendAuthorView.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recommendAuthorView.hide(true, null);
                }
            });
            // Entities not marked to show recommendations get the strip hidden without animation,
            // which clears a strip left over from the item this holder showed before.
            if (!videoEntity.isShowRecommendAuthor) {
                recommendAuthorView.hide(false, null);
            }

        } else {
            if (recommendAuthorViewTwo == null) return;

            if (!videoEntity.isShowRecommendAuthor) {
                if (recommendAuthorViewTwo != null) {
                    recommendAuthorViewTwo.collapse(false, null);
                }
            }
        }

        // INVISIBLE rather than GONE keeps the red-packet slot's space, so the layout does not
        // shift between items with and without one.
        if(!UrlUtils.isEmpty(videoEntity.vEntity.redPacketImgUrl)){
            redPacketLayout.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(videoEntity.vEntity.redPacketImgUrl).into(redPacketImageView);
        }else {
            redPacketLayout.setVisibility(View.INVISIBLE);
        }

        // Young mode hides the bottom-right area and subscribe controls. Outside young mode the
        // auto-follow animation runs once: the flag is cleared before it plays, so rebinding does
        // not replay it.
        if (isYoungMode()) {
            bottomRightLayout.setVisibility(View.INVISIBLE);
            subscribeButton.setVisibility(View.INVISIBLE);
            subscribeContainerView.setVisibility(View.GONE);
        } else {
            // 处理自动关注动画
            if (videoEntity != null && videoEntity.isShowAttentionAnimation) {
                videoEntity.isShowAttentionAnimation = false;
                playSubscribeAnimation();
            }
        }

        // IndexConfig.type 1 hides the interactive bar. setBottomBarVisible does nothing when the
        // bar is already in the requested state.
        if (IndexConfig.type == 1) {
            setBottomBarVisible(false);
        } else {
            setBottomBarVisible(true);
        }

        // The skin goes on last, so it also reaches views whose visibility this bind just changed.
        applySkin();
    }

    /**
     * Sets the theme colours and drawables on every bind. The column views are skinned only when
     * they exist.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, coverImage, R.color.color_bg5);
        SkinViewUtils.setBackgroundColor(mContext, container, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, titleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, authorNameView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, authorDescView, R.color.color_tx4);

        if (likeButton != null) {
            likeButton.setLikedDrawable(R.drawable.image_84, R.drawable.image_86);
        }

        SkinViewUtils.setTextColor2(mContext, likeCountView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, commentTextView, R.color.color_tx2);
        SkinViewUtils.setImageResource2(mContext, commentIconView, R.drawable.image_79);
        SkinViewUtils.setImageResource2(mContext, moreImageView, R.drawable.image_5);

        // The more-button loader gets the auto-play composition on each bind, which replaces any
        // composition set earlier.
        if (moreLoadingView != null) {
            moreLoadingView.setAnimation("feed_more_weixin_loading_autoplay.json");
        }

        SkinViewUtils.setBackgroundColor(mContext, viewLine, R.color.color_li1);

        if (recommendAuthorView != null) {
            recommendAuthorView.refreshTheme();
        }
        if (recommendAuthorViewTwo != null) {
            recommendAuthorViewTwo.applySkin();
        }
        if (authorHeadView != null) {
            authorHeadView.applySkin();
        }

        if (!isColumnHidden()) {
            SkinViewUtils.setBackgroundColor(mContext, columnLayout, R.color.color_bg6);
            SkinViewUtils.setTextColor2(mContext, columnBuyButton, R.color.color_tx9);
            SkinViewUtils.setBackground(mContext, columnBuyButton, R.drawable.bg_column_btn);
            SkinViewUtils.setTextColor2(mContext, columnDescView, R.color.color_tx2);
            SkinViewUtils.setTextColor2(mContext, columnNumView, R.color.color_tx4);
            SkinViewUtils.setTextColor2(mContext, columnStateView, R.color.color_tx4);
            SkinViewUtils.setBackgroundColor(mContext, columnDivider, R.color.color_bg6);
        }
    }

    /**
     * Swaps the subscribe button for the guide animation and swaps it back when the animation
     * ends.
     */
    private void playSubscribeAnimation() {
        subscribeButton.setVisibility(View.GONE);
        subscribeGuideView.setVisibility(View.VISIBLE);
        // Listeners from earlier plays are removed and the progress is reset to 0, so a recycled
        // holder neither collects end listeners nor resumes halfway.
        subscribeGuideView.removeAllAnimatorListeners();
        subscribeGuideView.cancelAnimation();
        subscribeGuideView.setProgress(0.0F);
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
     * Hides the home guides of the given types only when the context is HomeActivity and the root
     * is still attached to a parent.
     */
    private void openHomeGuide(String ... type) {
        if (mContext != null) {
            Activity activity = (Activity) mContext;
            if (activity instanceof HomeActivity) {
                if (mRoot.getParent() != null) {
                    ((HomeActivity) activity).hinddenHomeGuideForType(type);
                }
            }
        }
    }

    /**
     * Reports the rendered page for the entity's tab and tag.
     */
    @Override
    public void onStart2() {
        IndexFeedLogic.getInstance().onPageRendered(videoEntity.mTab, videoEntity.tag);
    }

    /**
     * Releases the flow entity held by IndexFeedLogic.
     */
    @Override
    public void onEnd() {
        IndexFeedLogic.getInstance().releaseFlowEntity();
    }

    /**
     * Only showing the cover acts: it resets the play state when that state is 2. Hiding the cover
     * does nothing here.
     */
    @Override
    public void setCoverVisible(boolean isVisible) {
        if (isVisible) {
            resetPlayStateIfPlaying();
        }
    }

    /**
     * The small window hides the start controls, title and play count and shows the hint.
     * Otherwise the hint is hidden and bindData runs.
     */
    @Override
    public void onPlayStateChanged(boolean isInSmallWindow) {
        if (isInSmallWindow) {
            setViewVisibility(startButton, View.GONE);
            titleView.setVisibility(View.GONE);
            setViewVisibility(continueButton, View.GONE);
            playCountView.setVisibility(View.GONE);

            smallWindowView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            playCountView.setVisibility(View.VISIBLE);

            // The hint is hidden before bindData, because bindData takes its small-window branch
            // whenever the hint is still visible.
            smallWindowView.setVisibility(View.GONE);
            bindData();
        }

        // With the auto-play style on, the play count is always hidden and the title always shown,
        // whatever the small-window state.
        if(AutoPlayHelper.isAutoPlayStyleOn()){
            playCountView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While the small-window hint shows, only the controls and mask are hidden. Otherwise the
     * start button shows, and a stored progress for the url also resets a play state of 2. Both
     * branches hide the no-Wi-Fi mask.
     */
    @Override
    public void bindData() {
        if (smallWindowView.getVisibility() == View.VISIBLE) {
            setViewVisibility(startButton, View.GONE);
            setViewVisibility(continueButton, View.GONE);
            noWifiMask.setVisibility(View.GONE);
            return;
        }

        boolean hasHistory = HistoryStore.getInstance(mContext).hasCurrentProgress(videoEntity.vEntity.url);
        setViewVisibility(startButton, View.VISIBLE);
        setViewVisibility(continueButton, View.GONE);


        if (hasHistory) {
            noWifiMask.setVisibility(View.GONE);
            resetPlayStateIfPlaying();
        } else {
            noWifiMask.setVisibility(View.GONE);
        }

    }

    /**
     * Puts the start button back for reuse unless the small-window hint is showing.
     */
    @Override
    public void recycle() {
        if (smallWindowView.getVisibility() == View.VISIBLE) {
            setViewVisibility(startButton, View.GONE);
            setViewVisibility(continueButton, View.GONE);
            return;
        }

        setViewVisibility(startButton, View.VISIBLE);
        setViewVisibility(continueButton, View.GONE);
    }

    /**
     * Host-driven playback. isClickStart is false, and updateParamEntity is passed through as
     * isAutoStartPlay, so the statistics record the play as auto-started.
     */
    @Override
    public void bindEntity(IndexPageState entity, boolean updateParamEntity) {
        playVideoInternal(coverImage, entity, false, updateParamEntity);
    }

    /**
     * Sends the column_bar display log with "purchased" or "no_purchase". The log is sent only
     * when the entity and vid exist. JSON errors are dropped, so logging never interrupts binding.
     */
    private void logColumnBar(boolean purchased) {
        try {
            JSONObject ext = new JSONObject();
            if (purchased) {
                ext.put("type", "purchased");
            } else {
                ext.put("type", "no_purchase");
            }
            if (videoEntity != null && videoEntity.vEntity != null) {
                ext.put("vid", videoEntity.vEntity.vid);
                KPILog.sendDisplayLog("column_bar", "index", videoEntity.vEntity.contentTag, ext);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * In this class, a payStatus of "1" or "2" counts as purchased, here and in the column click
     * and log paths. The bar is hidden for any item that is not a pay-column video.
     */
    public void bindColumnView() {

        if (isColumnHidden()) {
            return;
        }

        if (isPayColumnVideo()) {
            if (videoEntity == null) {
                return;
            }
            if (videoEntity.vEntity == null) {
                return;
            }
            columnLayout.setVisibility(View.VISIBLE);
            columnDivider.setVisibility(View.VISIBLE);
            // A purchased item shows the "see" label. Otherwise columnDiscountStatus 2 picks the
            // free label and any other value the pay label; for example payStatus "0" with
            // discount 2 shows the free label.
            if (TextUtils.equals(videoEntity.vEntity.payStatus, "2") ||
                    TextUtils.equals(videoEntity.vEntity.payStatus, "1")) {
                // 已购
                columnBuyButton.setText(mContext.getString(R.string.see));
                logColumnBar(true);
            } else {
                // 未购
                columnBuyButton.setText(videoEntity.vEntity.columnDiscountStatus == 2 ? mContext.getString(R.string.payment_buy_free) :  mContext.getString(R.string.pay));
                logColumnBar(false);
            }
            // The poster is loaded with 5 px rounded corners, as a bitmap.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundCornerTransform(mContext, 5));
            HaokanGlide.with(mContext).asBitmap().load(videoEntity.vEntity.columnPoster).apply(options).into(columnIconView);
            columnDescView.setText(videoEntity.vEntity.columnTitle);
            try {

                // The total line shows chapterNumTotal. The state line shows "updated to count"
                // while count is below the total, else "done". For example, 8 of 12 shows the
                // update text with 8, and 12 of 12 shows done.
                int count = videoEntity.vEntity.columnCount;
                int num = videoEntity.vEntity.chapterNumTotal;
                String text = String.format(mContext.getString(R.string.pay_video_column_num), num);
                columnNumView.setText(text);
                if (count < num) {
                    text = String.format(mContext.getString(R.string.pay_video_column_update), count);
                } else {
                    text = mContext.getString(R.string.pay_video_column_done);
                }
                columnStateView.setText(text);
                JSONObject ext = new JSONObject();
                // This display log is sent on every bind of a pay-column item. Format errors are
                // dropped after the views set before them.
                KPILog.sendDisplayLog("short_long", "index", videoEntity.vEntity.contentTag, ext);
            } catch (Exception ex) {
            }
        } else {
            columnLayout.setVisibility(View.GONE);
            columnDivider.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the template name copied in onBind is "pay_column_video". The gesture,
     * progress, page and loader paths all branch on it.
     */
    public boolean isPayColumnVideo() {
        if (videoEntity == null) {
            return false;
        }
        if (videoEntity.vEntity == null) {
            return false;
        }
        String uiType = videoEntity.vEntity.tplName;
        return ((!TextUtils.isEmpty(uiType)) && "pay_column_video".equals(uiType));
    }

    /**
     * A label goes in front of the title only when its colour is not -1 and its text is not empty;
     * otherwise only the plain title is shown.
     */
    @Override
    public void setTitleText(VideoTitleView view) {
        if (view != null && videoEntity != null && videoEntity.vEntity != null) {
            int labelColor = videoEntity.vEntity.videoDisplayTypeColour;
            String labelText = videoEntity.vEntity.videoDisplayTypeText;
            if (labelColor != -1 && !TextUtils.isEmpty(labelText)) {
                view.setTitleWithLabel(labelColor, labelText, videoEntity.vEntity.title);
            } else {
                view.setTitle(videoEntity.vEntity.title);
            }
        }
    }

    /**
     * Routes clicks by view id. Young mode blocks the author with a toast, and silently ignores
     * the blank area, red packet and title. The column clicks are debounced through
     * isFastDoubleClick.
     */
    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.author_desc:
            case R.id.author_head_view:
            case R.id.author_nick:
                if (isYoungMode()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                }
                openAuthor();
                break;
            case R.id.bottom_blank_layout:
                if (isYoungMode()) {
                    return;
                }
                // The entry flags are written onto the entity before playVideoEntity, so the
                // detail entry receives them with it. The position "feed_d" is also copied into
                // the statistics entity.
                videoEntity.mFte.pos = "feed_d";
                videoEntity.vEntity.needScrollToComment = false;
                videoEntity.vEntity.needDelayShowExcellent = true;
                videoEntity.vEntity.needShowHalfScreenShort = false;
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                videoEntity.vEntity.columnFromFeed = false;
                playVideoEntity(view, videoEntity.vEntity);
                List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
                ext.add(new AbstractMap.SimpleEntry<String, String>("videotype", videoEntity.vEntity.type));
                KPILog.sendClickLog("go_detail", "", "index", "", "video_blank", videoEntity.vEntity.vid, "", ext);
                break;
            case R.id.column_buy_btn:
                if (ImageUtils2.isFastDoubleClick()) {
                    return;
                }
                // A purchased column opens the detail page; otherwise it opens with the extra true
                // argument. Either way the button log follows.
                if (videoEntity != null && videoEntity.vEntity != null) {
                    if (TextUtils.equals(videoEntity.vEntity.payStatus, "2") ||
                            TextUtils.equals(videoEntity.vEntity.payStatus, "1")) {
                        // 已购
                        ColumnDetailActivity.startColumnDetailActivity(mContext, videoEntity.vEntity.columnNid, "index");
                    } else {
                        // 未购
                        //为了直接pay
                        ColumnDetailActivity.startColumnDetailActivity(mContext, videoEntity.vEntity.columnNid, "index", true);
                    }
                    sendColumnButtonLog();
                }
                break;
            case R.id.column_layout:
                if (ImageUtils2.isFastDoubleClick()) {
                    return;
                }
                if (videoEntity != null && videoEntity.vEntity != null) {
                    ColumnDetailActivity.startColumnDetailActivity(mContext, videoEntity.vEntity.columnNid, "index");
                    // 已购或者未购 都跳
                    sendColumnLayoutLog();
                }
                break;
            case R.id.comment_layout:
                // The comment entry sets its own flags in openComment before playing.
                openComment(view);
                break;
            case R.id.feed_red_packet_img:
                if (isYoungMode()) {
                    return;
                }

                // Uses the same entry setup as the blank-area tap, with a red-packet click log
                // first.
                KPILog.sendRedPacketRainFeedClick();
                videoEntity.mFte.pos = "feed_d";
                videoEntity.vEntity.needScrollToComment = false;
                videoEntity.vEntity.needDelayShowExcellent = true;
                videoEntity.vEntity.needShowHalfScreenShort = false;
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                videoEntity.vEntity.columnFromFeed = false;
                playVideoEntity(view, videoEntity.vEntity);
                break;
            case R.id.feed_subscribe_button:
            case R.id.feed_subscribe_view:
                toggleSubscribe();
                break;
            case R.id.more_img:
            case R.id.more_weixin_loading_view:
                showMoreShare();
                break;
            case R.id.restart_button:
                restartVideo();
                break;
            // The share layout exists only for types five and six, so this id is reached only
            // there.
            case R.id.share_layout:
                showShare(view);
                break;
            case com.sdk.R.id.title:
                if (isYoungMode()) {
                    return;
                }

                videoEntity.mFte.pos = "feed_d";
                videoEntity.vEntity.needScrollToComment = false;
                videoEntity.vEntity.needDelayShowExcellent = true;
                videoEntity.vEntity.needShowHalfScreenShort = false;
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                videoEntity.vEntity.columnFromFeed = false;
                playVideoEntity(view, videoEntity.vEntity);
                List<AbstractMap.SimpleEntry<String, String>> detailExt = new ArrayList<>();
                detailExt.add(new AbstractMap.SimpleEntry<String, String>("videotype", videoEntity.vEntity.type));
                KPILog.sendClickLog("go_detail", "", "index", "", "video_name", videoEntity.vEntity.vid, "", detailExt);
                break;
            default:
                break;
        }
    }

    /**
     * The button_word for an unpurchased item is always the pay string, whichever label
     * bindColumnView showed. Exceptions are dropped.
     */
    private void sendColumnButtonLog() {
        try {
            List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>(2);
            if (videoEntity != null && videoEntity.vEntity != null &&
                    (TextUtils.equals(videoEntity.vEntity.payStatus, "2") ||
                            TextUtils.equals(videoEntity.vEntity.payStatus, "1"))) {
                ext.add(new AbstractMap.SimpleEntry<>("type", "purchased"));
                ext.add(new AbstractMap.SimpleEntry<>("button_word", mContext.getString(R.string.see)));
            } else {
                ext.add(new AbstractMap.SimpleEntry<>("type", "no_purchase"));
                ext.add(new AbstractMap.SimpleEntry<>("button_word", mContext.getString(R.string.pay)));
            }
            if (videoEntity != null && videoEntity.vEntity != null) {
                ext.add(new AbstractMap.SimpleEntry<>("vid", videoEntity.vEntity.vid));
                KPILog.sendClickLog("column_bar_button", null, "index", videoEntity.vEntity.contentTag, ext);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same purchase test as the button log, without a button word. The log is sent only when a vid
     * exists.
     */
    private void sendColumnLayoutLog() {
        try {
            List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>(2);
            if (videoEntity != null && videoEntity.vEntity != null &&
                    (TextUtils.equals(videoEntity.vEntity.payStatus, "2") ||
                            TextUtils.equals(videoEntity.vEntity.payStatus, "1"))) {
                ext.add(new AbstractMap.SimpleEntry<>("type", "purchased"));
            } else {
                ext.add(new AbstractMap.SimpleEntry<>("type", "no_purchase"));
            }
            if (videoEntity != null && videoEntity.vEntity != null) {
                ext.add(new AbstractMap.SimpleEntry<>("vid", videoEntity.vEntity.vid));
                KPILog.sendClickLog("column_bar", null, "index", videoEntity.vEntity.contentTag, ext);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Click start: runs playVideoInternal with isClickStart true and isAutoStartPlay false, then
     * notifies the listener and resets the Wi-Fi click count. When playVideoInternal reaches its
     * own notify step, the listener hears about the entity twice.
     */
    private void startPlayback() {
        playVideoNoAutoStart(coverImage, null, true);

        if (videoStateListener != null) {
            videoStateListener.onEntityChanged(videoEntity.vEntity);
        }

        AutoPlaySettings.resetClickCountOnWifi();
    }

    /**
     * Wrapper that always passes isAutoStartPlay false.
     */
    private void playVideoNoAutoStart(View v, IndexPageState state, boolean isClickStart) {
        playVideoInternal(v, state, isClickStart, false);
    }

    /**
     * Hands the shared HomeActivity player to this item. Each early return is either silent or
     * reports a reason through VideoSchemeTracker: "ad_showing", "no_net" or "act_change_1s".
     */
    private void playVideoInternal(
            View v,
            IndexPageState entity,
            boolean isClickStart,
            boolean isAutoStartPlay) {

        // When hasTitleText is true nothing plays, and the reason "ad_showing" is reported with
        // the entity, or with null when none is bound.
        if (hasTitleText()) {
            VideoEntity reportedEntity = null;
            if(videoEntity != null){
                reportedEntity = videoEntity.vEntity;
            }
            VideoSchemeTracker.reportNoSetup(reportedEntity, "ad_showing");
            return;
        }
        // The tracked progress is reset to 0 only when the entity is not already playing, so a
        // replay of a running item keeps its progress.
        if (videoEntity != null && videoEntity.vEntity != null && !videoEntity.vEntity.isPlaying)
        FeedInteractionTracker.getInstance().setProgress(0);

        // Offline: shows the restart button, message and mask, hides the start controls, stops the
        // restart loader, and posts play state 7. The restart button later goes through
        // restartVideo.
        if (!NetworkMonitor.getInstance().isNetWorkConnected(mContext)) {
            restartButton.setVisibility(View.VISIBLE);
            restartMessageView.setVisibility(View.VISIBLE);
            noWifiMask.setVisibility(View.VISIBLE);
            setViewVisibility(startButton, View.GONE);
            setViewVisibility(continueButton, View.GONE);
            restartLoadingView.cancelAnimation();
            restartLoadingView.setVisibility(View.GONE);
            postPlayState(7);

            VideoEntity reportedEntity = null;
            if(videoEntity != null){
                reportedEntity = videoEntity.vEntity;
            }
            VideoSchemeTracker.reportNoSetup(reportedEntity, "no_net");
            return;
        }

        // Runs before location2 is refreshed below, so it uses the cover position stored by the
        // last writer.
        updateFloatingPosition();

        setTitleText(titleView);
        // The rest runs only under HomeActivity with a bound entity. A detached root returns
        // without reporting.
        if (mContext != null && videoEntity != null && videoEntity.vEntity != null) {
            Activity activity = (Activity) mContext;
            if (activity instanceof HomeActivity) {
                if (mRoot.getParent() == null) {
                    return;
                }
                // Play requests within one second of a fragment change are skipped. For example, a
                // change at 10000 ms and a request at 10800 ms gives 800 < 1000, so
                // "act_change_1s" is reported.
                if (System.currentTimeMillis() - ((HomeActivity) mContext).getChangeFragmentTime() < 1000) {
                    VideoEntity videoEntity = null;
                    if(this.videoEntity != null){
                        videoEntity = this.videoEntity.vEntity;
                    }
                    VideoSchemeTracker.reportNoSetup(videoEntity, "act_change_1s");
                    return;
                }
                HomeActivity hActivity = (HomeActivity) activity;
                // The shared player is fetched or created, then always released and reset. When
                // releaseFullscreenAdVideoView returns true, a newly created view replaces it.
                HkVideoView videoView = hActivity.getHkVideoView();

                if (videoView == null) {
                    videoView = hActivity.createHkVideoView();
                }

                if (videoView != null) {
                    videoView.release();
                    videoView.resetViews();
                    if (hActivity.releaseFullscreenAdVideoView()) {
                        videoView = hActivity.createHkVideoView();
                    }
                }

                // location2 gets the window position of the view that was tapped, or of the cover
                // for host starts. AutoPlayHelper.playVideo uses it as the position of the card.
                v.getLocationInWindow(location2);
                boolean loadFinished = false;

                // The video and page pair is stored only when the page state says it has loaded.
                if (entity != null) {
                    loadFinished = entity.loaded;
                }
                if (loadFinished && entity != null) {
                    VideoPlaybackState.getInstance().setVideoAndPage(videoEntity.vEntity, entity.pageTag);
                }

                openHomeGuide("mv", "feed_collect");

                // When the player last held a different vid, the feed_attention guide is hidden,
                // and a click start also resets the serial auto-play count.
                if (videoView != null && videoView.getVideoEntity() != null
                        && !TextUtils.equals(videoView.getVideoEntity().vid, videoEntity.vid)) {
                    openHomeGuide("feed_attention");

                    if (isClickStart) {
                        AutoPlaySettings.resetSerialAutoPlayCount();
                    }
                }

                refreshTitleView();
                // released and lastVideoEntity are read after the release and reset above, so they
                // describe the player as it stands now.
                boolean released = false;
                if (videoView != null) {
                    released = videoView.isRecycled();
                }

                VideoEntity lastVideoEntity = null;
                if (videoView != null) {
                    lastVideoEntity = videoView.getVideoEntity();
                }

                // The vid comparison ignores case.
                boolean isSameVideo = lastVideoEntity != null
                        && lastVideoEntity.vid.equalsIgnoreCase(videoEntity.vEntity.vid);

                // The value returned by updateToken goes to AutoPlayHelper.playVideo and to the
                // start check below.
                boolean isPlaySameVideoAgain = SessionConfig.getInstance().updateToken(videoEntity.vEntity.vid);
                syncFeedController();
                // The parent's hash code identifies the list that holds the item; the attached
                // check above makes sure a parent exists.
                AutoPlayHelper.playVideo(mRoot.getParent().hashCode(), videoEntity.vEntity, location2, coverImage.getDrawable(), this, isPlaySameVideoAgain, SessionConfig.getInstance().canShow(), videoView, isAutoStartPlay);

                // An explicit start is needed only for click starts with auto-play type 0 and a
                // player, when the token result is false, the vid differs, or the player was
                // recycled. A tap on the same vid with the token true and a player not recycled
                // makes no start call here.
                if (isClickStart && (!isPlaySameVideoAgain || !isSameVideo || released)
                        && AutoPlayHelper.getAutoPlayType() == 0 && videoView != null) {
                    videoView.start();
                }

                // The start time and custom flow begin after the player call, so they count from
                // the moment playback was asked for.
                videoEntity.vEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();
                VideoPlayFlowLogger.startCustomFlow(videoEntity.vid);

                //通知
                if (videoStateListener != null) {
                    videoStateListener.onEntityChanged(videoEntity.vEntity);
                }

                // The item-click listener fires on every play that got this far, host starts
                // included.
                if (clickListener != null) {
                    clickListener.onItemClick(this);
                }
                // The position changes to "feed_v" for the inline play, and the statistics record
                // uses 1 where onBind's show record uses 0.
                videoEntity.mFte.pos = "feed_v";
                videoEntity.vEntity.videoStatisticsEntity.isAutoStartPlay = isAutoStartPlay;
                ReadLog.get().sendReadLog(videoEntity.vEntity);
                IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag, 1, videoEntity.target);

                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                videoEntity.vEntity.videoStatisticsEntity.type = "feed";
                // Clears the stored current history entry and hides the next-video tips now that
                // this item owns the player.
                HistoryStore.getInstance(mContext).clearCurrentEntry();
                hActivity.hideNextTips();
            }
        }
    }

    /**
     * Animates the interactive bar's height between 0 and 55 dp. It returns early while an earlier
     * animation runs, when there is no bar, or when the bar already matches the request.
     */
    public void setBottomBarVisible(boolean visible) {
        if (bottomBarLocked) {
            return;
        }
        View area = interactiveArea;
        if (area == null) {
            return;
        }
        if (area.getVisibility() == View.VISIBLE && visible) {
            return;
        }
        if (interactiveArea.getVisibility() == View.GONE && !visible) {
            return;
        }
        // A visible bar takes the title's bottom margin to 0; a hidden bar gives it 9 dp, so the
        // title keeps some space at the card edge.
        if (visible) {
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).bottomMargin = DisplayUtils.dip2px(mContext, 0.0F);
        } else {
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).bottomMargin = DisplayUtils.dip2px(mContext, 9.0F);
        }
        int height = DisplayUtils.dip2px(mContext, 55.0F);
        interactiveHeight = height;
        ValueAnimator animator;
        // Showing makes the bar visible first and grows it from 0; at density 3 that is 0 to 165
        // px. Hiding sets GONE before the animation starts, so the shrink is not drawn and the
        // params end at 0.
        if (visible) {
            animator = ValueAnimator.ofInt(0, height);
            interactiveArea.setVisibility(View.VISIBLE);
        } else {
            animator = ValueAnimator.ofInt(height, 0);
            interactiveArea.setVisibility(View.GONE);
        }
        // The lock is set in onAnimationStart, not at start(), so a second call in the same frame
        // before the animator starts is not blocked.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                bottomBarLocked = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomBarLocked = false;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = interactiveArea.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                interactiveArea.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    /**
     * Attaches the cover control strip to the host only when the cover switch is on and both
     * exist.
     */
    private void syncFeedController() {
        if (AutoPlayHelper.coverSwitchOn && coverControlLayout != null
                && feedController != null) {
            feedController.attachVideoView(coverControlLayout);
        }
    }

    /**
     * Shows the restart loader for 600 ms and then retries through onPlayButtonClick. The listener
     * is notified at once, before the retry.
     */
    private void restartVideo() {
        restartLoadingView.setVisibility(View.VISIBLE);
        restartLoadingView.playAnimation();
        restartButton.setVisibility(View.GONE);
        restartLoadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartLoadingView.cancelAnimation();
                restartLoadingView.setVisibility(View.GONE);
                onPlayButtonClick();
            }
        }, 600);
        if (videoStateListener != null) {
            videoStateListener.onEntityChanged(videoEntity.vEntity);
        }
    }

    /**
     * A live author with a positive room id opens the live scheme; source is empty when there is
     * no statistics entity. Everyone else opens the author page by appid. Both paths log a
     * portrait click.
     */
    private void openAuthor() {
        if (videoEntity != null && videoEntity.vEntity != null) {
            boolean isLiving = videoEntity.vEntity.isLiving;
            long roomId = videoEntity.vEntity.roomId;
            if (isLiving && roomId > 0) {
                String homeTab = videoEntity.mTab;
                String homeTag = videoEntity.tag;
                String source = videoEntity.mFte != null ? videoEntity.mFte.source : "";
                String livingSchemeFrom = String.valueOf(videoEntity.vEntity.mixLiveType);
                String livingLiveInfo = videoEntity.vEntity.liveScheme;
                String scheme = LiveSchemeHelper.buildHomeLiveUrl(String.valueOf(roomId), homeTab, homeTag, source, livingSchemeFrom, livingLiveInfo);
                SchemeBuilder builder = new SchemeBuilder(scheme);
                builder.handle(mContext);
            } else {
                UgcActivity.startUgcActivity(mContext, videoEntity.vEntity.appid, "index");
            }
            logPortraitEvent("click", isLiving);
        }
    }

    /**
     * Opens the video from the card with the transition animation. The start time is stamped
     * before the guards, so dropped calls also overwrite it.
     */
    public void playVideoEntity(View v, VideoEntity entity) {
        syncFeedController();

        entity.videoStatisticsEntity.startTime = System.currentTimeMillis();

        if (v.getContext() == null) {
            return;
        }
        // One-second debounce: with lastPlayTime 5000 ms, a call at 5600 ms is dropped and one at
        // 6100 ms goes on.
        if (System.currentTimeMillis() - lastPlayTime < 1000) {
            return;
        }
        ReadLog.get().sendReadLog(entity);
        coverImage.getLocationInWindow(location2);

        // When canShow is true, the x coordinate is zeroed before the transition reads location2.
        if (SessionConfig.getInstance().canShow()) {
            location2[0] = 0;
        }

        Activity context = (Activity) mContext;
        if (context instanceof HomeActivity) {
            // The host's feed video is released before the shared player is reused for the
            // transition.
            if (feedController != null) {
                feedController.releaseVideo();
            }
            HistoryStore.getInstance(mContext).clearCurrentEntry();
            openHomeGuide("mv", "feed_collect", "feed_attention");
            HomeActivity activity = (HomeActivity) context;
            activity.hideNextTips();

            // The player is fetched or created and then used without a null check.
            HkVideoView videoView = activity.getHkVideoView();

            if (videoView == null) {
                videoView = activity.createHkVideoView();
            }

            // A detached holder passes null instead of its parent's hash code. The transition opens
            // the detail page (event 10015).
            videoView.animateTransition(mRoot.getParent() != null ? Integer.valueOf(mRoot.getParent().hashCode()) : null,
                    entity, location2, coverImage.getDrawable(), this, SessionConfig.getInstance().updateToken(entity.vid), SessionConfig.getInstance().canShow());

            noWifiMask.setVisibility(View.GONE);

            // Only the first two items, positions 0 and 1, start the floating-position refresh
            // loop, with the count reset first.
            if (videoEntity.mItemPosition < 2) {
                autoPlayCount = 0;
                coverImage.postDelayed(autoPlayRunnable, autoPlayDelayMs);
            }
        }
        // Set also when the context is not HomeActivity, so such calls start the debounce window
        // too.
        lastPlayTime = System.currentTimeMillis();
    }

    /**
     * Subscribes or unsubscribes the author, depending on the entity's current state.
     */
    private void toggleSubscribe() {
        // Outside types five and six, the button and container are swapped for the loader. In
        // those types the loader animation starts without any visibility change here.
        if (!AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            subscribeButton.setVisibility(View.INVISIBLE);
            subscribeContainerView.setVisibility(View.INVISIBLE);
            subscribeLoadingView.setVisibility(View.VISIBLE);
        }
        subscribeLoadingView.playAnimation();

        // isSubscribed is the state being asked for, the inverse of the current one.
        final boolean isSubscribed = !videoEntity.vEntity.isSubcribe;
        // The tapped entity is captured, so the result updates that entity even if the holder has
        // been rebound to another item by then.
        final VideoEntity subscribeEntity = videoEntity.vEntity;
        AppVideoEntity entity = new AppVideoEntity();
        entity.autoPlay = isSubscribed;
        entity.looping = false;
        entity.appId = videoEntity.vEntity.appid;
        entity.vid = videoEntity.vEntity.vid;
        entity.muted = true;

        // Both callbacks end in resetSubscribeState, which reads the holder's current entity.
        SubscribeModel.subscribe(mContext, entity, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST,
                new SubscribeModel.SubscribeCallback2() {
                    @Override
                    public void onSuccess() {
                        subscribeEntity.isSubcribe = isSubscribed;
                        resetSubscribeState();
                        // The confirmation animation runs only if the activity is still alive, the
                        // action was a subscribe and the holder still shows the same item. The
                        // views are reset on every result.
                        if (!((Activity) mContext).isFinishing() && isSubscribed
                                && videoEntity.vEntity == subscribeEntity) {
                            showSubscribeAnimation();
                        }
                    }

                    // On failure the flag is not changed, so the button shows the old state again.
                    @Override
                    public void onFailed(String msg) {
                        resetSubscribeState();
                    }
                });
    }

    /**
     * Stops and hides the loader, sets the button to the bound entity's state, and restyles it;
     * the margins depend on the checked state.
     */
    private void resetSubscribeState() {
        subscribeLoadingView.cancelAnimation();
        subscribeLoadingView.setVisibility(View.GONE);
        subscribeButton.setChecked(videoEntity.vEntity.isSubcribe);
        refreshSubscribeStyle();
        subscribeButton.setVisibility(View.VISIBLE);
        subscribeContainerView.setVisibility(View.VISIBLE);
    }

    /**
     * True when the card's game download url has a cached download in state 1 or 2. Missing card
     * data, game info or cached info all give false.
     */
    private boolean isGameDownloading () {
        ShortToLongEntity entity = videoEntity.vEntity.mShortToLongEntity;
        boolean downloading = false;

        if (entity != null && entity.hasData()) {
            ShortDataEntity data = entity.getShortToLongData();
            if (data != null && data.gameInfoEntity != null) {
                String url = data.gameInfoEntity.download;
                DownLoadInfo downloadItem = DownloadManager2.getInstance().findCachedInfo(url, true);
                if (downloadItem != null) {
                    int status = downloadItem.getDownLoadState();
                    if (status == 2 || status == 1) {
                        downloading = true;
                    }
                }
            }
        }
        return downloading;
    }

    /**
     * Both helpers delegate to the short-to-long view.
     */
    private void registerDownloadListener () {
        shortToLongView.registerDownloadListener();
    }

    private void unregisterDownloadListener () {
        shortToLongView.unregisterDownloadListener();
    }

    /**
     * Arms a fresh one-time toast by clearing the flag and registering the download listener, but
     * only while a download is in progress.
     */
    private void checkGameDownload () {
        if (isGameDownloading()) {
            gameToastShown = false;
            registerDownloadListener();
        }
    }

    /**
     * Inclusive range check on the item position. For example, offset 3 to 5 with position 4 gives
     * true. With no entity the position is -1, which is in range only when offsetX is -1 or less.
     */
    private boolean isPositionInRange(Offset adInfo) {
        int pos = videoEntity != null ? videoEntity.mItemPosition : -1;
        return adInfo.offsetX <= pos && pos <= adInfo.offsetY;
    }

    /**
     * Shows the toast at most once per arming, then unregisters the download listener so no
     * further events reach this holder.
     */
    private void showGameToast () {
        if (isGameDownloading() && !gameToastShown) {
            gameToastShown = true;
            MToast.showToastMessage("您下载的游戏会在应用后台继续下载");
            unregisterDownloadListener();
        }
    }

    /**
     * Keeps at most one registration: the old listener is removed before the new one is added.
     */
    private void registerLoginListenerInternal () {
        unregisterLoginListener();
        loginListener = new PlaybackEventListener(this);
        ListenerRegistry.instance.get().addListener(loginListener);
    }

    /**
     * The field keeps the removed listener, so a second call removes the same one again.
     */
    private void unregisterLoginListener () {
        if (loginListener != null) {
            ListenerRegistry.instance.get().removeListener(loginListener);
        }
    }

    /**
     * A started download registers the registry listener that PlaybackEventListener implements.
     */
    @Override
    public void onDownloadStarted() {
        registerLoginListenerInternal();
    }

    /**
     * After login, switches the player to the best available quality.
     */
    @Override
    public void onLoginSuccess() {
        tryPlayLoginVideo();
    }

    /**
     * Card click; the card data is not used, only the bound entity is played.
     */
    @Override
    public void onShortToLongClicked(final ShortDataEntity data) {
        playShortCard(shortToLongView);
    }

    /**
     * When the card hides, the floating position is refreshed after a delay.
     */
    @Override
    public void onHidden() {
        scheduleShortHide(shortToLongView);
    }

    /**
     * Opens the detail with the collection panel flag.
     */
    @Override
    public void onLongCardClicked() {
        playShortCollection(shortToLongView);
    }

    /**
     * Opens the detail as soon as the long card reports itself shown.
     */
    @Override
    public void onLongCardShown() {
        videoEntity.mFte.pos = "feed_d";
        videoEntity.vEntity.needScrollToComment = false;
        videoEntity.vEntity.needDelayShowExcellent = true;
        videoEntity.vEntity.needShowHalfScreenShort = false;
        videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
        videoEntity.vEntity.columnFromFeed = false;
        playVideoEntity(shortToLongView, videoEntity.vEntity);
    }

    /**
     * The long card wins when both views are visible; the X view is used only when the long card
     * is not visible.
     */
    @Override
    public void onHalfScreenClicked() {
        if (shortToLongView.getVisibility() == View.VISIBLE) {
            playShortHalfScreen(shortToLongView);
        } else if (shortWithXView.getVisibility() == View.VISIBLE) {
            playShortHalfScreen(shortWithXView);
        }
    }

    /**
     * Unlike the other entries, needDelayShowExcellent is false here.
     */
    private void playShortCard(View v) {
        videoEntity.mFte.pos = "feed_d";
        videoEntity.vEntity.needScrollToComment = false;
        videoEntity.vEntity.needDelayShowExcellent = false;
        videoEntity.vEntity.needShowHalfScreenShort = false;
        videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
        videoEntity.vEntity.columnFromFeed = false;
        playVideoEntity(v, videoEntity.vEntity);
    }

    /**
     * Turns on the collection panel just for this play.
     */
    private void playShortCollection(View v) {
        videoEntity.mFte.pos = "feed_d";
        videoEntity.vEntity.needScrollToComment = false;
        videoEntity.vEntity.needShowCollectionPanel = true;
        videoEntity.vEntity.needShowHalfScreenShort = false;
        videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
        videoEntity.vEntity.columnFromFeed = false;
        playVideoEntity(v, videoEntity.vEntity);
        // The flag is cleared right after the call, so only this play sees it, even when the
        // debounce dropped it.
        videoEntity.vEntity.needShowCollectionPanel = false;
    }

    /**
     * The only entry that sets needShowHalfScreenShort to true.
     */
    private void playShortHalfScreen(View v) {
        videoEntity.mFte.pos = "feed_d";
        videoEntity.vEntity.needScrollToComment = false;
        videoEntity.vEntity.needDelayShowExcellent = true;
        videoEntity.vEntity.needShowHalfScreenShort = true;
        videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
        videoEntity.vEntity.columnFromFeed = false;
        playVideoEntity(v, videoEntity.vEntity);
    }

    /**
     * Chooses quality 2 when a super-clear source exists, 1 for a high-definition source, else 0.
     * It then shows that quality's login tip 500 ms later. A quality above 0 requires a
     * short-to-long entity for the tip.
     */
    private void tryPlayLoginVideo () {
        Activity activity = (Activity) mContext;
        if (activity instanceof HomeActivity) {
            HkVideoView videoView = ((HomeActivity) activity).getHkVideoView();
            int quality = 0;
            String loginTip;
            if (!TextUtils.isEmpty(videoEntity.vEntity.getVideoSrcSc())) {
                loginTip = videoEntity.vEntity.mShortToLongEntity.maxLoginSuperSuccess;
                quality = 2;
            } else if (!TextUtils.isEmpty(videoEntity.vEntity.getVideoSrcHd())) {
                quality = 1;
                loginTip = videoEntity.vEntity.mShortToLongEntity.maxLoginHighSuccess;
            } else {
                loginTip = "";
            }
            // The clarity change runs even for quality 0 when a player exists.
            if (videoView != null) {
                videoView.changeClarity(quality);
            }
            // An empty tip, including the quality-0 case, skips the toast.
            if (!TextUtils.isEmpty(loginTip)) {
                final String finalTip = loginTip;
                coverImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MToast.showToastMessage(finalTip);
                    }
                }, 500);
            }
        }
    }

    /**
     * Opens the share panel anchored on the bottom container, with no popup callback.
     */
    private void showShare(View root) {
        ShareManager.show(mContext, container, videoEntity.vEntity.shareInfo,
                videoEntity.vEntity, "feed", "", ShareMorePopupView.MODE_NONE, "more_zone", null, null);
    }

    /**
     * Opens the detail scrolled to the comments and logs a real click first.
     */
    private void openComment(View view) {
        videoEntity.vEntity.needScrollToComment = true;
        videoEntity.vEntity.needDelayShowExcellent = true;
        videoEntity.vEntity.needShowHalfScreenShort = false;
        List ext = new ArrayList<>(7);
        ext.add(new AbstractMap.SimpleEntry("videotype", "video"));
        ext.add(new AbstractMap.SimpleEntry("vid", videoEntity.vid));
        ext.add(new AbstractMap.SimpleEntry("name", UrlUtils.encodeUrl(videoEntity.vEntity.url)));
        ext.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
        ext.add(new AbstractMap.SimpleEntry("videotype", "video"));
        // pos is the 1-based index set in onBind, so this expects mFte to have been filled there.
        ext.add(new AbstractMap.SimpleEntry("pos", String.valueOf(videoEntity.mFte.index)));
        ext.add(new AbstractMap.SimpleEntry("refresh_timestamp_ms", videoEntity.vEntity.refreshTimeStampMs));
        KPILog.sendRealClickLog("comment_click", "comment_icon_click", videoEntity.mTab, videoEntity.tag, ext);
        videoEntity.vEntity.columnFromFeed = false;
        playVideoEntity(view, videoEntity.vEntity);
    }

    /**
     * Records where the more button sits in the window, opens the share panel, and logs the share
     * click.
     */
    private void showMoreShare() {
        int[] location = new int[2];
        moreImageView.getLocationInWindow(location);
        // The location goes to the interaction tracker before the panel opens.
        FeedInteractionTracker.getInstance().setMoreLocation(location[0], location[1]);
        openHomeGuide("mv", "feed_collect");
        ShareManager.show(mContext, container, videoEntity.vEntity.shareInfo, videoEntity.vEntity, "feed", "",
                ShareMorePopupView.MODE_SHARE_VIDEO, "more_zone", new ShareMorePopupView.PopupViewCallback() {
                    @Override
                    public void setControllerVisibility(int visibility) {
                        // The panel reports its controls hidden when it goes away.
                        if (visibility == View.VISIBLE) {
                            return;
                        }
                        if (AutoPlayHelper.isAutoPlayStyleOn() && feedController != null) {
                            feedController.setFeedPlaying(false);
                        }
                    }
                }, null);
        // With the auto-play style on, the host is marked as playing while the panel is open. The
        // callback clears this once the panel reports a visibility other than VISIBLE.
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            if (feedController != null) {
                feedController.setFeedPlaying(true);
            }
        }
        KPILog.sendShareVideoClickLog("feed_more", videoEntity.mTab, videoEntity.tag, videoEntity.vid,
                mContext.getString(R.string.more), "", null, null, videoEntity.vEntity.refreshTimeStampMs, false);
    }

    /**
     * Moves play state 2 to 5 and broadcasts it. Other states are left alone.
     */
    private void resetPlayStateIfPlaying() {
        if (videoEntity != null && videoEntity.vEntity != null && 2 == videoEntity.vEntity.mCurrentPlayState) {
            postPlayState(5);
        }
    }

    /**
     * Writes the state onto the entity and posts a type 10028 event with the item position and the
     * entity, so list-level subscribers can update this row.
     */
    private void postPlayState(int playState) {
        if (videoEntity != null && videoEntity.vEntity != null) {
            videoEntity.vEntity.mCurrentPlayState = playState;
            EventBus.getDefault().post(new TabParamBuilder().setType(10028).setObj(videoEntity.mItemPosition)
                    .setObj1(videoEntity.vEntity));
        }
    }

    /**
     * Without a play-count text, the numeric count is shown only when positive. With a text, the
     * count is hidden only when it parses as an integer of 0 or less. Text that does not parse,
     * such as "12k", is shown, and the text is set even when hidden.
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
        playCountView.setTime(TimeUtils.formatSecondsString(videoEntity.vEntity.duration));
        // The free-traffic label shows only when save-flow is on and the device is not on Wi-Fi.
        if (SaveFlowManager.getInstance().getSaveFlowStatus(mContext)
                && !NetworkMonitor.getInstance().isWifi(Application.get())) {
            playCountView.setFreeTrafficVisibility(View.VISIBLE);
            playCountView.setLineTwoVisibility(View.VISIBLE);
            playCountView.setFreeTraffic(mContext.getResources().getString(R.string.feed_free_flow));
        } else {
            playCountView.setFreeTrafficVisibility(View.GONE);
            playCountView.setLineTwoVisibility(View.GONE);
        }
    }

    /**
     * The listener reads the videoEntity field when it fires, not when it is set, so it always
     * updates the entity currently bound.
     */
    private void bindLikeListener() {
        likeButton.setOnLikeListener(new com.baidu.haokan.widget.likebutton.OnLikeListener() {
            @Override
            public void liked(LikeButton button) {
                VideoEntity entity = videoEntity.vEntity;
                entity.isLike = true;
                // Likes add one to the count and show the formatted number.
                entity.likeNum++;
                likeCountView.setText(CoverImageLoader.formatCount(entity.likeNum));
            }

            @Override
            public void unLiked(LikeButton button) {
                VideoEntity entity = videoEntity.vEntity;
                entity.isLike = false;
                // The count never goes below 0. Unliking from 1 leaves 0, which shows the
                // placeholder text instead of a number.
                if (entity.likeNum > 0) {
                    entity.likeNum--;
                }
                if (entity.likeNum <= 0) {
                    likeCountView.setText(R.string.feed_praise_button_text);
                } else {
                    likeCountView.setText(CoverImageLoader.formatCount(entity.likeNum));
                }
            }
        });
    }

    /**
     * Fills the author, like, comment and subscribe views from the entity, then restores the
     * loader and subscribe styling.
     */
    private void bindVideoInfo(VideoEntity entity) {
        boolean isLiving = entity.isLiving;
        if (isLiving) {
            authorHeadView.setLivingAuthor(entity.author_icon, "", R.drawable.detail_author_living);
        } else {
            authorHeadView.setAuthorInfo(entity.author_icon, entity.vTag, "");
        }
        logPortraitEvent("display", isLiving);
        authorNameView.setText(entity.author);
        // The description shows only for isShowVinTro 1 or -1. An empty description then shows the
        // placeholder text.
        if (entity.isShowVinTro != 1 && entity.isShowVinTro != -1) {
            authorDescView.setVisibility(View.GONE);
        } else {
            authorDescView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(entity.authorDesc)) {
                authorDescView.setText(R.string.author_info_empty);
            } else {
                authorDescView.setText(entity.authorDesc);
            }
        }
        likeButton.setPraiseSource("haokan_feed");
        // The praise id prefix is the vid followed by "praise", so each video has its own like
        // state in the button.
        likeButton.setPrefixForPraiseId(entity.vid + "praise");
        likeButton.setPraiseEnable(true);
        likeButton.setLiked(entity.isLike);
        if (entity.likeNum <= 0) {
            likeCountView.setText(R.string.feed_praise_button_text);
        } else {
            likeCountView.setText(CoverImageLoader.formatCount(entity.likeNum));
        }
        // A comment count below 1 shows the placeholder text instead of 0.
        if (entity.commentCnt < 1) {
            commentTextView.setText(R.string.land_comment_button_text);
        } else {
            commentTextView.setText(CoverImageLoader.formatCount(entity.commentCnt));
        }
        if (entity.isSubcribe) {
            subscribeButton.setChecked(true);
        } else {
            subscribeButton.setChecked(false);
        }
        // The order matters: the checked state set above decides the style and margins, and
        // updateAuthorNameLayout reads the description visibility set above.
        refreshLoadingAnimation();
        initSubscribeGuideAnim();
        refreshSubscribeStyle();
    }

    /**
     * AppVideoEntity fields carry the author icon, name and vTag to the activity's subscribe
     * animation. Recommended authors are bound afterwards.
     */
    private void showSubscribeAnimation() {
        HomeActivity activity = (HomeActivity) mContext;
        if (activity != null) {
            AppVideoEntity app = new AppVideoEntity();
            app.playUrl = videoEntity.vEntity.author_icon;
            app.authorName = videoEntity.vEntity.author;
            app.duration = videoEntity.vEntity.vTag;
            activity.startSubscribeAnima(app);
        }
        bindRecommendAuthor();
    }

    /**
     * Runs once per play because isPlaying guards it. For pay-column videos the flag is still set,
     * but the loader and playing event are skipped.
     */
    private void startLoadingAnimation() {
        if (videoEntity.vEntity.isPlaying) {
            return;
        }

        videoEntity.vEntity.isPlaying = true;
        if (isPayColumnVideo()) {
            return;
        }
        // The loader replaces the share icon in types five and six, and the more image otherwise.
        if (AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            shareIconView.setVisibility(View.GONE);
        } else {
            moreImageView.setVisibility(View.GONE);
        }
        moreLoadingView.setVisibility(View.VISIBLE);
        moreLoadingView.setProgress(0);
        moreLoadingView.playAnimation();

        videoEntity.vEntity.isPlaying = true;
        postPlayingEvent();
    }

    /**
     * A rebind keeps the loader running only when the entity is playing and the loader is already
     * visible; otherwise the static icon comes back.
     */
    private void refreshLoadingAnimation() {
        if (videoEntity.vEntity.isPlaying && moreLoadingView.getVisibility() == View.VISIBLE) {
            moreLoadingView.resumeAnimation();
        } else {
            resetLoadingAnimation();
        }
    }

    /**
     * Stops and hides the loader and brings back whichever icon the type uses.
     */
    public void resetLoadingAnimation() {
        moreLoadingView.cancelAnimation();
        moreLoadingView.setVisibility(View.GONE);
        if (AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            shareIconView.setVisibility(View.VISIBLE);
        } else {
            moreImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Broadcasts a type 15060 event with the vid.
     */
    private void postPlayingEvent() {
        FeedVideoInfo info = new FeedVideoInfo();
        info.setVid(videoEntity.vEntity.vid);
        EventBus.getDefault().post(new TabParamBuilder().setObj(info).setType(15060));
    }

    /**
     * Binds the e-goods card only when it is marked to show, not closed by the user, and auto-play
     * has not completed. After completion, the view is left as it was.
     */
    private void showShortToLongCard() {
        if (videoEntity.vEntity.mShortToLongEntity.isAdShow
                && !videoEntity.vEntity.mShortToLongEntity.isClosedByUser) {
            if (!videoEntity.vEntity.isAutoPlayCompletion) {
                shortToLongView.bindData(videoEntity.vEntity,
                        ShortToLongController.ParentPage.FEED);
            }
        } else {
            shortToLongView.setVisibility(View.GONE);
        }
        // Runs in every branch, so the delayed position refresh always follows.
        scheduleShortHide(shortToLongView);
    }

    /**
     * Picks which card view shows for a short-to-long entity. The rec-long branch chooses by kind.
     * The other branch can promote a feed-interface entity to rec-long.
     */
    private void bindShortToLongCard() {
        if (videoEntity.vEntity.isShortRecLong
                && videoEntity.vEntity.mShortToLongEntity != null) {
            if (videoEntity.vEntity.mShortToLongEntity.isShortToX()
                    && videoEntity.vEntity.mShortToLongEntity.hasData()) {
                ShortToLongEntity mShortToLongEntity = videoEntity.vEntity.mShortToLongEntity;

                // Short-to-X data goes to the long view below the player or to the X view below
                // the author. Any other position leaves both views unchanged.
                if (mShortToLongEntity.showPositionInFeed == ShortToLongEntity.ShowPositionInFeed.BELOW_PLAYER) {
                    shortToLongView.bindData(videoEntity.vEntity,
                            ShortToLongController.ParentPage.FEED);
                    shortWithXView.setVisibility(View.GONE);
                } else if (mShortToLongEntity.showPositionInFeed == ShortToLongEntity.ShowPositionInFeed.BELOW_AUTHOR) {
                    shortWithXView.bindEntity(videoEntity.vEntity.mShortToLongEntity,
                            ShortToLongController.ParentPage.FEED, this);
                    shortToLongView.setVisibility(View.GONE);
                    // The X-card display log is sent once per entity, using the first data
                    // element, and isAlreadyLogged then blocks repeats.
                    if (!videoEntity.vEntity.mShortToLongEntity.isAlreadyLogged) {
                        KPILog.sendShortWithXLog("display", "index", "short_long_bigcard", videoEntity.vEntity.mShortToLongEntity.shortDataEntities.get(0));
                        videoEntity.vEntity.mShortToLongEntity.isAlreadyLogged = true;
                    }
                }
            } else if (videoEntity.vEntity.mShortToLongEntity.isShortToLong()
                        && videoEntity.vEntity.mShortToLongEntity.isShow) {
                shortToLongView.bindData(videoEntity.vEntity, ShortToLongController.ParentPage.FEED);
                shortToLongView.setShortLongViewTitleStyle();
                shortWithXView.setVisibility(View.GONE);
                logShortToLongDisplay();
            } else if (videoEntity.vEntity.mShortToLongEntity.isShortTag()) {
                setShortTag();
                shortToLongView.bindData(videoEntity.vEntity, ShortToLongController.ParentPage.FEED);
            } else {
                shortToLongView.setVisibility(View.GONE);
                shortWithXView.setVisibility(View.GONE);
            }

        } else {
            // Feed-interface short-to-long entities are marked rec-long with rec content when
            // shown, so later binds take the first branch.
            if (videoEntity.vEntity.mShortToLongEntity != null && videoEntity.vEntity.mShortToLongEntity.isShortToLong()
                    && videoEntity.vEntity.mShortToLongEntity.fromFeedInterface) {
                if (videoEntity.vEntity.mShortToLongEntity.isShow) {
                    shortToLongView.bindData(videoEntity.vEntity, ShortToLongController.ParentPage.FEED);
                    shortToLongView.setShortLongViewTitleStyle();
                    videoEntity.vEntity.isShortRecLong = true;
                    videoEntity.vEntity.mShortToLongEntity.hasRecContent = true;
                    logShortToLongDisplay();
                }
            } else {
                // Any other short-to-long entity is marked not to show, and both views are hidden.
                if (videoEntity.vEntity.mShortToLongEntity != null && videoEntity.vEntity.mShortToLongEntity.isShortToLong()) {
                    videoEntity.vEntity.mShortToLongEntity.isShow = false;
                }
                shortToLongView.setVisibility(View.GONE);
                shortWithXView.setVisibility(View.GONE);
            }
        }
        scheduleShortHide(shortToLongView);
    }

    /**
     * Copies the list tag onto the statistics entity; it does nothing when any link is null.
     */
    private void setShortTag() {
        if (videoEntity == null) {
            return;
        }

        if (videoEntity.vEntity == null) {
            return;
        }

        if (videoEntity.vEntity.videoStatisticsEntity == null) {
            return;
        }

        videoEntity.vEntity.videoStatisticsEntity.tag = videoEntity.tag;
    }

    /**
     * Sends the display log for the short-to-long card once per entity, unless a re-log was asked
     * for.
     */
    private void logShortToLongDisplay() {
        if (videoEntity.vEntity.mShortToLongEntity == null) {
            return;
        }
        if (videoEntity.vEntity.mShortToLongEntity.isAlreadyLogged
                && !videoEntity.vEntity.mShortToLongEntity.isNeedReLogDisplay) {
            return;
        }
        ShortDataEntity entity = videoEntity.vEntity.mShortToLongEntity.getShortToLongData();
        if (entity == null) {
            return;
        }

        String cmd = entity.cmd;

        // The login-card display is logged and its flag cleared without setting isAlreadyLogged,
        // so the regular display can still log on a later bind.
        if (videoEntity.vEntity.mShortToLongEntity.isLoginShowed) {
            videoEntity.vEntity.mShortToLongEntity.isLoginShowed = false;
            KPILog.sendShortRecLongLoginLog("display", "index", videoEntity.tag, "short_long_login", "");
        } else if (!videoEntity.vEntity.mShortToLongEntity.isIndexShowed
                && !TextUtils.equals(cmd, "baidulazymelon://action/login")) {
            videoEntity.vEntity.mShortToLongEntity.isIndexShowed = true;
            videoEntity.vEntity.mShortToLongEntity.isAlreadyLogged = true;
            videoEntity.vEntity.mShortToLongEntity.isNeedReLogDisplay  = false;
            KPILog.sendShortRecLongLog("display", "index", videoEntity.vEntity.title, videoEntity.vEntity.vid, cmd, "", entity.upType, "short_long", entity);
        }
    }

    /**
     * After the base class stores the player, both short cards are hidden whenever hasTitleText is
     * true.
     */
    @Override
    public void setVideoPlayer(SerialPlayable player) {
        super.setVideoPlayer(player);
        if (hasTitleText()) {
            if (shortToLongView.getVisibility() == View.VISIBLE) {
                shortToLongView.setVisibility(View.GONE);
            }
            if (shortWithXView.getVisibility() == View.VISIBLE) {
                shortWithXView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logs the author portrait event; live status is "1" or "0". Exceptions are dropped, so
     * binding and clicks go on.
     */
    private void logPortraitEvent(String actionType, boolean isLiving) {
        try {
            String isLiveStatus = isLiving ? "1" : "0";
            KPILog.sendFeedPortraitLog(actionType, "video", videoEntity.vEntity.author, videoEntity.vid, videoEntity.tag, isLiveStatus);
        } catch (Exception e) {
        }
    }

    /**
     * There is a single listener; a new one replaces the previous one.
     */
    public void setListener(VideoEntityCallback listener) {
        this.videoStateListener = listener;
    }

    /**
     * Types five and six use style 0 with the layout file's size. Other types use style 5 at 14
     * dp, 42 by 26.5 dp, a top margin of -4 dp when checked and -3 dp otherwise, and bold text
     * only while unchecked.
     */
    private void refreshSubscribeStyle() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
        if (AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            subscribeButton.setStyle(0);
        } else {
            subscribeButton.setStyle(5);
            subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            layoutParams.height = DisplayUtils.dip2px(mContext, 26.5F);
            layoutParams.width = DisplayUtils.dip2px(mContext, 42.0F);
            layoutParams.topMargin = DisplayUtils.dip2px(mContext, subscribeButton.isChecked() ? -4.0F : -3.0F);
            subscribeButton.setTypeface(subscribeButton.isChecked() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
            subscribeButton.setLayoutParams(layoutParams);
        }
        updateAuthorNameLayout();
    }

    /**
     * Aligns the author name with the subscribe button, depending on whether the description line
     * is showing.
     */
    private void updateAuthorNameLayout() {
        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) authorNameView.getLayoutParams();
        RelativeLayout.LayoutParams subscribeParams = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
        if (authorDescView.getVisibility() == View.VISIBLE) {
            nameParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            nameParams.topMargin = DisplayUtils.dip2pix(mContext, 1);
            // With a description, the button margin repeats the checked or unchecked offset from
            // refreshSubscribeStyle, and is 0 for types five and six.
            subscribeParams.topMargin = !AutoPlayHelper.isAutoPlayTypeFiveOrSix()
                    ? DisplayUtils.dip2px(mContext, subscribeButton.isChecked() ? -4.0F : -3.0F) : 0;
        } else {
            subscribeParams.topMargin = 0;
            // without a description line, the name is aligned to the subscribe button height
            if (nameParams.height <= subscribeParams.height) {
                // WRAP_CONTENT is negative, so a wrapping name always takes the button height
                // here; a name set taller than the button keeps its height.
                nameParams.topMargin = DisplayUtils.dip2pix(mContext, 0);
                nameParams.height = subscribeParams.height;
            }
        }
        authorNameView.setLayoutParams(nameParams);
        subscribeButton.setLayoutParams(subscribeParams);
    }

    /**
     * The guide animation gets the same size and -3 dp margin as an unchecked style-5 button, so
     * swapping the two does not move the layout.
     */
    private void initSubscribeGuideAnim() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subscribeGuideView.getLayoutParams();
        subscribeGuideView.setAnimation("feed_subscribe_anim_word.json");
        layoutParams.height = DisplayUtils.dip2px(mContext, 26.5F);
        layoutParams.width = DisplayUtils.dip2px(mContext, 42.0F);
        layoutParams.topMargin = DisplayUtils.dip2px(mContext, -3.0F);
        subscribeGuideView.setImageAssetsFolder("images");
        subscribeGuideView.setLayoutParams(layoutParams);
    }

    /**
     * Read on every call, so a mode switch takes effect on the next bind or tap.
     */
    private boolean isYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    private void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * Refreshes location2 from the cover and returns that array itself, so callers also see later
     * writes to it.
     */
    @Override
    public int[] getRootLocation() {
        if (coverImage != null) {
            coverImage.getLocationInWindow(location2);
        }
        return location2;
    }

    /**
     * Acts only for type four with an HkVideoView. At progress 0 it installs the double-tap,
     * payment and progress listeners and starts the loader; every call refreshes the floating
     * position.
     */
    @Override
    public void handlePlayer(SerialPlayable player) {
        if (AutoPlayHelper.isAutoPlayTypeFour() && player != null && player instanceof HkVideoView) {
            HkVideoView videoView = (HkVideoView) player;
            if (videoView.getProgress() == 0) {
                videoView.setOnDoubleClickListener(doubleTapListener);
                videoView.setPaymentClickListener(this);
                videoView.setOnProgressChangeListener(this);
                startLoadingAnimation();
            }
            updateFloatingPosition();
        }
    }

    /**
     * Publishes the subscribe button's window position and its offset below the cover to the
     * interaction tracker, for type four while playing. It reads videoEntity without a null check.
     */
    private void updateFloatingPosition() {
        if (AutoPlayHelper.isAutoPlayTypeFour() && videoEntity.vEntity.isPlaying
                && subscribeButton != null && titleView != null && coverImage != null) {
            int[] loc = new int[2];
            subscribeButton.getLocationInWindow(loc);

            // The offset is the button's y minus the cover bottom. With the cover at y 400 and
            // height 600 the bottom is 1000, so a button at 1030 gives 30. location2 holds the
            // last stored cover position.
            float y = location2[1] + coverImage.getHeight();
            float offset = loc[1] - y;

            // A collapsed bar reports position 0,0; the offset is still published.
            if (interactiveArea.getVisibility() == View.GONE) {
                FeedInteractionTracker.getInstance().setSubscribeLocation(0, 0);
            } else {
                FeedInteractionTracker.getInstance().setSubscribeLocation(loc[0], loc[1]);
            }

            FeedInteractionTracker.getInstance().setSubscribeOffset(offset);
        }
    }

    /**
     * Hides the feed_attention guide now and refreshes the floating position 500 ms later.
     */
    private void scheduleShortHide(final View shortLongView) {
        if (shortLongView == null) return;
        openHomeGuide("feed_attention");
        shortLongView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateFloatingPosition();
            }
        },  500);
    }

    /**
     * Pay-column purchase choice. When the player's UI type is not 0 and the detail page shows,
     * the choice goes to the fragment. Otherwise the item plays with columnFromFeed true, delayed
     * 500 ms after leaving fullscreen.
     */
    @Override
    public void onPageSelected(int position) {
        if (isYoungMode()) {
            return;
        }

        if (!isPayColumnVideo()) {
            return;
        }
        // mContext must be a HomeActivity here; the cast is not checked.
        HkVideoView videoView = ((HomeActivity) mContext).getHkVideoView();
        if (videoView != null && videoView.getUiType() != 0) {
            HomeActivity context = (HomeActivity) mContext;
            if(context != null && context.isDetailShow()){
                VideoDetailFragment fragment = context.getmVideoDetailFragment();
                if(fragment != null){
                    fragment.checkLoginAndPurchase(position);
                }
            }
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                videoEntity.mFte.pos = "feed_d";
                videoEntity.vEntity.needScrollToComment = false;
                videoEntity.vEntity.needDelayShowExcellent = true;
                videoEntity.vEntity.needShowHalfScreenShort = false;
                videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
                videoEntity.vEntity.columnFromFeed = true;
                playVideoEntity(titleView, videoEntity.vEntity);
            }
        };

        // Leaving fullscreen first and playing 500 ms later runs the same entry setup as the
        // direct branch below.
        if (videoView != null && videoView.isFullscreen()) {
            videoView.exitFullscreen();
            videoView.postDelayed(runnable, 500);
        } else {
            videoEntity.mFte.pos = "feed_d";
            videoEntity.vEntity.needScrollToComment = false;
            videoEntity.vEntity.needDelayShowExcellent = true;
            videoEntity.vEntity.needShowHalfScreenShort = false;
            videoEntity.vEntity.videoStatisticsEntity.pos = videoEntity.mFte.pos;
            videoEntity.vEntity.columnFromFeed = true;
            playVideoEntity(titleView, videoEntity.vEntity);
        }

        // Positions 0 and 2 both log purchase_now and 1 logs purchase_toast; other positions log
        // nothing.
        if (videoEntity != null && videoEntity.vEntity != null) {
            if (position == 0) {
                KPILog.sendClickLog("purchase_now", "", "index", videoEntity.vEntity.contentTag);
            } else if (position == 1) {
                KPILog.sendClickLog("purchase_toast", "", "index", videoEntity.vEntity.contentTag);
            } else if (position == 2) {
                KPILog.sendClickLog("purchase_now", "", "index", videoEntity.vEntity.contentTag);
            }
        }
    }

    /**
     * Forwards to the detail fragment when it shows and the player's UI type is not 0. Unlike the
     * other gesture callbacks, there is no pay-column check.
     */
    @Override
    public void onGestureFinish() {
        HkVideoView videoView = ((HomeActivity) mContext).getHkVideoView();
        if (videoView != null && videoView.getUiType() != 0) {
            HomeActivity context = (HomeActivity) mContext;
            if(context != null && context.isDetailShow()){
                VideoDetailFragment fragment = context.getmVideoDetailFragment();
                if(fragment != null){
                    fragment.onGestureFinish();
                }
            }
        }
    }

    /**
     * For pay-column items in the feed, this callback replays the video and logs try_see_again.
     * When the detail page owns the player, it forwards instead.
     */
    @Override
    public void onGestureBegin() {
        if (!isPayColumnVideo()) {
            return;
        }
        HkVideoView videoView = ((HomeActivity) mContext).getHkVideoView();
        if (videoView != null && videoView.getUiType() != 0) {
            HomeActivity context = (HomeActivity) mContext;
            if(context != null && context.isDetailShow()){
                VideoDetailFragment fragment = context.getmVideoDetailFragment();
                if(fragment != null){
                    fragment.onGestureBegin();
                }
            }
            return;
        }

        if (videoView != null) {
            videoView.replay(true);
        }

        if (videoEntity != null && videoEntity.vEntity != null) {
            KPILog.sendClickLog("try_see_again", "", "index", videoEntity.vEntity.contentTag);
        }
    }

    /**
     * For pay-column items in the feed, shows the payment end layer with the column prices; the
     * step value is used only when forwarding to the fragment.
     */
    @Override
    public void onBrightnessStep(int step) {
        if (!isPayColumnVideo()) {
            return;
        }
        HkVideoView videoView = ((HomeActivity) mContext).getHkVideoView();
        if (videoView != null && videoView.getUiType() != 0) {
            HomeActivity context = (HomeActivity) mContext;
            if(context != null && context.isDetailShow()){
                VideoDetailFragment fragment = context.getmVideoDetailFragment();
                if(fragment != null){
                    fragment.onBrightnessStep(step);
                }
            }
            return;
        }

        if (videoView != null) {
            videoView.showPaymentEnd(videoEntity.vEntity.columnPrice, videoEntity.vEntity.columnOriginalPrice, videoEntity.vEntity.columnDiscountStatus);
        }

        if (videoEntity != null && videoEntity.vEntity != null) {
            KPILog.sendDisplayLog("play_next_one", "index", videoEntity.vEntity.contentTag, null);
        }
    }

    /**
     * For pay-column items, releases the player and plays the next video, then logs play_next_one.
     */
    @Override
    public void onGestureCancel() {
        if (!isPayColumnVideo()) {
            return;
        }
        HkVideoView videoView = ((HomeActivity) mContext).getHkVideoView();
        if (videoView != null) {
            videoView.release();
            videoView.playNextVideo();
        }
        if (videoEntity != null && videoEntity.vEntity != null) {
            KPILog.sendClickLog("play_next_one", null, "index", videoEntity.vEntity.contentTag);
        }
    }

    /**
     * Handles two things: the one-time screen-projection tip for type four, then the free-preview
     * limit for pay-column items.
     */
    @Override
    public void onProgressUpdate(long progressTime) {
        if (AutoPlayHelper.isAutoPlayTypeFour() && videoEntity != null && videoEntity.vEntity != null
                && screenTipsLayout.getVisibility() == View.GONE
                && DlnaPlayer.getInstance().isScreenProjectionEnabled()) {
            // The stored flag makes the tip show once per install: it is written true when the tip
            // appears and checked on every update.
            boolean flag = PrefsCache.getBoolean3("sp_update", "screen_projection_tips_show", false);
            if (!TextUtils.isEmpty(DlnaPlayer.getInstance().getTips()) && !flag) {
                screenTipsTextView.setText(DlnaPlayer.getInstance().getTips());
                // show the screen projection tip once, at the middle of the video
                if (!TextUtils.isEmpty(videoEntity.vEntity.duration)
                        && progressTime / 1000 == Integer.parseInt(videoEntity.vEntity.duration) / 2) {
                    screenTipsLayout.setVisibility(View.VISIBLE);
                    PrefsCache.putBoolean3("sp_update", "screen_projection_tips_show", true);
                    // The tip hides itself after 5000 ms. The duration must hold whole seconds as
                    // digits for parseInt, and the tip shows only if an update lands in the
                    // matching second, such as 60000 to 60999 ms for "120".
                    UiUtils.runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            screenTipsLayout.setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            }
        }

        // The preview limit below applies to pay-column items only.
        if (!isPayColumnVideo()) {
            return;
        }

        if (videoEntity != null && videoEntity.vEntity != null) {
            // The player is read from HomeActivity on each update, with a cast that is not
            // checked.
            HkVideoView videoView = ((HomeActivity) mContext).getHkVideoView();

            // For pay-column videos with status 1, playing past freeLong seconds ends the preview.
            // For example, freeLong 30 triggers after 30000 ms. The player is released, the
            // purchase layer is shown and the video is marked complete.
            // HkVideoView.skipFreeLimit bypasses this for every holder.
            if (!HkVideoView.skipFreeLimit
                    && progressTime > videoEntity.vEntity.freeLong * 1000
                    && videoEntity.vEntity.status == 1
                    && videoView != null
                    && videoEntity != null
                    && videoEntity.vEntity != null) {
                videoView.release();
                videoView.showPaymentEnd(videoEntity.vEntity.columnPrice, videoEntity.vEntity.columnOriginalPrice, videoEntity.vEntity.columnDiscountStatus);
                videoView.setVideoComplete();
                KPILog.sendDisplayLog("purchase_layer", "index", videoEntity.vEntity.contentTag, null);
            }
        }
    }

    // 记录视频播放时间
    private void recordPlayTime() {
        // Stores the current time for the vid in VideoProgressCache, and skips entities without a
        // vid.
        if (videoEntity != null && !TextUtils.isEmpty(videoEntity.vid)) {
            VideoProgressCache.getInstance().store(videoEntity.vid, System.currentTimeMillis());
        }
    }

    /**
     * Handles a cover tap: shows a toast when offline, else starts or resumes playback.
     */
    private void onPlayButtonClick() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.player_error_toast);
            return;
        }
        // While the small window is on and plays another entity, a tap always starts fresh
        // playback of this item.
        if (HkVideoView.isAnyVideoPlaying() && !VideoTypeChecks.isPlayingDbEntity(videoEntity)) {
            startPlayback();
            return;
        }
        // When auto-play type is not 0, the player is already on this vid, and no progress is
        // stored for the url, the tap only refreshes the token and notifies the listeners, without
        // restarting. Every other case starts playback.
        HkVideoView view = ((HomeActivity) mContext).getHkVideoView();
        if (AutoPlayHelper.getAutoPlayType() != 0 &&
                view != null &&
                view.isPlayingVid(videoEntity.vEntity.vid) &&
                !HistoryStore.getInstance(mContext).
                        hasCurrentProgress(videoEntity.vEntity.url)) {
            SessionConfig.getInstance().updateToken(videoEntity.vEntity.vid);
            if (clickListener != null) {
                clickListener.onItemClick(this);
            }
            if (null != videoStateListener) {
                videoStateListener.onEntityChanged(videoEntity.vEntity);
            }
        } else {
            startPlayback();
        }
    }

    /**
     * Stores the host; null detaches it, and every use checks for null.
     */
    public void setFeedController(FeedVideoHost controller) {
        this.feedController = controller;
    }

    /**
     * Fills the recommendation view that the constructor created with the author and logging
     * fields, then shows it. The first view shows directly; the second loads first and collapses
     * again if the load fails.
     */
    private void bindRecommendAuthor() {
        if (RecommendSwitch.getRecommendSwitch() == 0) {

            if (recommendAuthorView == null) {
                return;
            }
            // The logger gets the index tab, tag, vid, source "1", passport id and status "1"
            // before the view is shown.
            recommendAuthorView.setAppID(videoEntity.vEntity.appid);
            recommendAuthorView.getLogger().setTabTag("index", videoEntity.mFte.tag);
            recommendAuthorView.getLogger().setVid(videoEntity.vEntity.vid);
            recommendAuthorView.getLogger().setSource("1");
            recommendAuthorView.getLogger().setAuthorPassportId(videoEntity.vEntity.authorPassportId);
            recommendAuthorView.getLogger().setStatus("1");
            // The strip opens with the authors recommended for this one.
            recommendAuthorView.show(true, null);

        } else {
            if (recommendAuthorViewTwo == null) { return; }
            recommendAuthorViewTwo.setAppID(videoEntity.vEntity.appid);
            recommendAuthorViewTwo.getLogger().setTabTag("index", videoEntity.mFte.tag);
            recommendAuthorViewTwo.getLogger().setVid(videoEntity.vEntity.vid);
            recommendAuthorViewTwo.getLogger().setSource("1");
            recommendAuthorViewTwo.getLogger().setAuthorPassportId(videoEntity.vEntity.authorPassportId);
            recommendAuthorViewTwo.getLogger().setStatus("1");
            // A failed load hides the strip again with animation.
            recommendAuthorViewTwo.setOnFailedListener(new RecommendAuthorAutoPlayViewTwo.FailureCallback() {
                @Override
                public void onFailed(String msg) {
                    recommendAuthorViewTwo.collapse(true, null);
                }
            });
            // mContext must be an Activity for the load call.
            recommendAuthorViewTwo.loadAndShow((Activity) mContext, true, null);
        }
    }

    /**
     * Plays from the root view with whatever entry flags the entity already carries.
     */
    public void playFromRoot() {
        playVideoEntity(mRoot, videoEntity.vEntity);
    }

    /**
     * True when the layout has no column bar or no buy button; the column code then skips all
     * column work.
     */
    private boolean isColumnHidden() {
        return columnLayout == null || columnBuyButton == null;
    }

    /**
     * Always true for this holder.
     */
    @Override
    public boolean isAdSupported() {
        return true;
    }

    /**
     * Holds the view holder weakly so that the registry does not keep it alive.
     */
    static class PlaybackEventListener implements ListenerRegistry.Listener {
        /**
         * Cleared by the garbage collector once the holder has no other references; onEvent then
         * does nothing.
         */
        public Reference<IndexVideoViewHolderAutoPlayTest> holder;

        public PlaybackEventListener(IndexVideoViewHolderAutoPlayTest holder) {
            this.holder = new WeakReference<>(holder);
        }

        /**
         * Only event 4 with an Offset payload acts: out of range shows the download toast, in
         * range arms it again. Other events are ignored.
         */
        @Override
        public void onEvent(int event, Object data) {
            IndexVideoViewHolderAutoPlayTest icon = holder.get();
            if (icon == null) {
                return;
            }
            if (event == 4 && data instanceof Offset) {
                if (!icon.isPositionInRange((Offset) data)) {
                    icon.showGameToast();
                } else {
                    icon.checkGameDownload();
                }
            }
        }
    }
}
