package com.baidu.haokan.app.hkvideoplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.baidu.haokan.Application;
import com.baidu.haokan.ad.frontattach.AdFrontAttachLayout;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.commend.FullscreenConfig;
import com.baidu.haokan.app.feature.land.VerticalViewPager;
import com.baidu.haokan.app.hkvideoplayer.advideo.pausead.PauseAdController;
import com.baidu.haokan.app.hkvideoplayer.advideo.pausead.PauseAdPresenter;
import com.baidu.haokan.app.hkvideoplayer.controller.GestureGuideController;
import com.baidu.haokan.app.hkvideoplayer.controller.LongPressController;
import com.baidu.haokan.app.hkvideoplayer.controller.NextTipController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.ui.AIView;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullGoodsTipView;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullScreenTitleView;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullscreenMorePopup;
import com.baidu.haokan.app.hkvideoplayer.ui.ScaleResetPanel;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.widget.subscribe.SubscribeToastHeadView;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.PaymentVideoBanner;
import com.baidu.haokan.widget.PaymentVideoHint;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

public class HkBaseVideoView extends HkVideoPlayer implements
        View.OnClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        AutoPlayCountDownViewManager.AutoPlayListener,
        VideoAdController.AdShowListener,
        PlaybackListener,
        FullPlayerCallbacks,
        VideoAuthorInfoView.AuthorInfoListener {

    public static Interceptable $ic;

    public ViewGroup surfaceContainer;
    public LottieAnimationView playLottieView;
    public ViewGroup startButtonLayout;
    public ViewGroup bottomContainer;
    public ViewGroup bottomContainer2;
    public VideoAuthorInfoView authorInfoView;
    public LottieAnimationView likeDoubleClickLottie;
    public LottieAnimationView guideLottieView;
    public ViewGroup topContainer;
    public View layoutBottomBusiLogic;
    public LottieAnimationView bottomGuideView;
    public LottieAnimationView bottomLottieView;
    public LottieAnimationView liveAnimationView;
    public TextView currentTimeText, likeCountText, durationText, commendTextView, bottomTipText, hkMoreTip, bottomRightTipText, fullscreenGuideTip;
    public TextView hasSizeMessage;
    public TextView errorText;
    public TextView mTitleTextView;
    public LinearLayout bottomBar;
    public ProgressBar bottomProgressBar;
    public int mScreenWidth;
    public int mScreenHeight;
    public CustomSeekBarWithPoint progressSeekBar;
    public long maxProgress;
    public View autoCompleteMask;
    public ViewGroup actionContainer;
    public TextView fullSpeedBtn;
    public TextView clarityText;
    public View hkMoreImg;
    public TextView commentCountText;
    public ImageView commentIcon;
    public LikeButton likeButton;
    public LottieAnimationView bottomAnimView;
    public ImageView iconView;
    public ImageView backIcon;
    public ImageView leftIcon;
    public LottieAnimationView loadingAnimation;
    public LottieAnimationView mLoadingProgressBar;
    public LottieAnimationView videoSpreadAnimation;
    public Button prevButton;
    public Button actionButton;
    public TextView luckySmileHint;
    public HKFullScreenAdView fullScreenAdRoot;
    public View fullBuyView;
    public ImageView coverImage2;
    public ImageView coverImageView;

    public ImageView closeIcon, coverImage7;
    public int defaultMarginPx;
    public int seekThreshold;
    public VerticalViewPager mViewPager;
    public ViewGroup mRootView;
    public ViewGroup playerContainer;

    public FrameLayout smallWindowHint;
    public ImageView coverImage3;
    public ImageView coverImage4;
    public AIView aiView;
    public TextView hasFlowMessage;

    public View playerToast;
    public MTextView toastText;
    public SubscribeToastHeadView toastHeadView;

    public ImageView hasFlowMessageIcon;
    public CheckBox noWifiCheckBox;

    public TextView continueButtonNoWifi;
    public TextView collectView;
    public TextView collectedView;

    public RelativeLayout adLayout;
    public PauseAdPresenter pauseAdController2;
    public PauseAdController pauseAdController;
    public AdFrontAttachLayout frontAdLayout;
    public FullScreenTitleView fullScreenTitleView;
    public FullscreenMorePopup fullScreenWidget;
    public MyImageView fullForScreenImage;
    public View fullScreenGuideView;
    public FullGoodsTipView goodsTipView;
    public ExtraView extraView;
    public ViewStub faceRecognizeStub;
    public PaymentVideoHint paymentHint;
    public PaymentVideoBanner paymentBanner;
    public ImageView moreIcon;
    public View layoutBottomVideoLogic;
    public View liveAnimationContainer;
    public ScaleResetPanel controlBar;

    public LottieComposition muteComposition;
    public LottieComposition unmuteComposition;

    // 判定为滑动的最小距离（像素）
    public float gestureSlop = 80.0F;
    public float scaleSlop;

    public NextTipController nextTipController;
    public LongPressController controller;
    public GestureGuideController volumeController;

    /**
     * Hides the double-tap like animation once it finishes; it is registered on that view during
     * init.
     */
    public Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (likeDoubleClickLottie != null) {
                likeDoubleClickLottie.setVisibility(View.GONE);
            }
        }
    };

    public interface BooleanHandler {
        boolean handle(boolean value);
    }

    public interface ViewHandler {
        void handle(View view);
    }

    /**
     * Binds every child view, wires the listeners and builds the helper controllers. Apart from
     * actionContainer, the looked-up views are used without null checks, so the inflated layout
     * must contain every one of these ids.
     */
    private void init() {
        // When an interceptor is installed and returns a result for this method, the whole setup
        // is skipped and none of the fields below are assigned.
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65743, this) != null) {
            return;
        }
        // The 80px default only holds until this line; from here on the slop is the platform's
        // scaled touch slop, and scaleSlop is kept at twice that value (a 24px slop gives a 48px
        // scaleSlop).
        gestureSlop = ViewConfiguration.get(Application.get()).getScaledTouchSlop(); //获得当前Touch事件判定的最小滑动距离
        scaleSlop = gestureSlop * 2;
        defaultMarginPx = DisplayUtils.dip2px(mContext, 10.f);

        surfaceContainer = (ViewGroup) findViewById(R.id.surface_container); // surface 渲染容器
        playLottieView = (LottieAnimationView) findViewById(R.id.start_btn);//  播放/暂停按钮
        startButtonLayout = (ViewGroup) findViewById(R.id.start_stop_content);
        // 竖屏
        leftIcon = (ImageView) findViewById(R.id.prev_btn);// 竖屏 上一个
        coverImage2 = (ImageView) findViewById(R.id.next_btn);// 竖屏 下一个
        backIcon = (ImageView) findViewById(R.id.video_back_btn);// 竖屏 返回 app首页
        closeIcon = (ImageView) findViewById(R.id.small_video_close_btn);//小视频退出按钮
        iconView = (ImageView) findViewById(R.id.video_back_btn_detail);// 竖屏 返回 列表
        mTitleTextView = (TextView) findViewById(R.id.video_title_tv);//视频标题

        // 封面
        coverImage4 = (ImageView) findViewById(R.id.cover_iv);// 自定义封面
        coverImage7 = (ImageView) findViewById(R.id.pause_cover_iv);

        // 底部操作栏
        bottomGuideView = (LottieAnimationView) findViewById(R.id.fullscreen_btn);//全屏按钮
        bottomLottieView = (LottieAnimationView) findViewById(R.id.lav_logo);
        progressSeekBar = (CustomSeekBarWithPoint) findViewById(R.id.progress_skb);// 底部拖动条
        currentTimeText = (TextView) findViewById(R.id.current_time_tv);// 当前播放时间点
        durationText = (TextView) findViewById(R.id.total_time_tv);// 总时长
        bottomContainer2 = (ViewGroup) findViewById(R.id.layout_bottom); // 底部Full View
        topContainer = (ViewGroup) findViewById(R.id.layout_top);// 竖屏 top栏
        layoutBottomBusiLogic = findViewById(R.id.layout_bottom_busi_logic);// 横竖屏界面底部 底栏
        authorInfoView = (VideoAuthorInfoView) findViewById(R.id.author_info_root);
        likeButton = (LikeButton) findViewById(R.id.like_btn_video_view);
        likeCountText = (TextView) findViewById(R.id.like_tv_video_view);
        commentIcon = (ImageView) findViewById(R.id.fullscreen_comment_btn);
        commentCountText = (TextView) findViewById(R.id.fullscreen_comment_count);
        // The comment entry starts hidden, along with its count text.
        commentIcon.setVisibility(GONE);
        commentCountText.setVisibility(GONE);
        bottomBar = (LinearLayout) findViewById(R.id.busi_logic_right);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar); // 底部进度条
        // Must run after the seek bar and bottom progress bar are bound.
        updateProgressStyle(isFullscreen());


        // 中央操作栏
        autoCompleteMask = findViewById(R.id.auto_complete_mask);
        mLoadingProgressBar = (LottieAnimationView) findViewById(R.id.loading_progressbar);
        // Hiding is posted to the view's queue, so it runs after init returns and overrides any
        // visibility set synchronously in the meantime.
        mLoadingProgressBar.post(new Runnable() {
            @Override
            public void run() {
                mLoadingProgressBar.setVisibility(GONE);
            }
        });

        this.actionContainer = (ViewGroup) findViewById(R.id.auto_complete_repaly);

        fullSpeedBtn = (TextView) findViewById(R.id.full_speed_btn);// 横屏 倍速按钮
        clarityText = (TextView) findViewById(R.id.clarity_tv); // 横屏 清晰度按钮

        bottomAnimView = (LottieAnimationView) findViewById(R.id.mute_iv);// 底部面板的静音动画
        prevButton = (Button) findViewById(R.id.screen_shot_btn);// 底部面板的截屏按钮
        actionButton = (Button) findViewById(R.id.luckysmile_btn); //（底部面板）
        luckySmileHint = (TextView) findViewById(R.id.luckysmile_switch_toast);
        moreIcon = (ImageView) findViewById(R.id.small_window_drag_btn); // （底部面板右侧的更多按钮） 三点button
        hkMoreImg = findViewById(R.id.hk_more_img);// （横屏） 更多按钮
        videoSpreadAnimation = (LottieAnimationView) findViewById(R.id.video_spread_lottieAnimationView);
        // Deferred in the same way as the loading progress bar, so the spread animation ends up
        // hidden once init has finished.
        videoSpreadAnimation.post(new Runnable() {
            @Override
            public void run() {
                videoSpreadAnimation.setVisibility(GONE);
            }
        });
        smallWindowHint = (FrameLayout) findViewById(R.id.small_window_hint);
        coverImage3 = (ImageView) findViewById(R.id.small_window_hint_bg);
        hasSizeMessage = (TextView) findViewById(R.id.has_size_message);
        hasFlowMessage = (TextView) findViewById(R.id.has_flow_message);
        hasFlowMessageIcon = (ImageView) findViewById(R.id.has_flow_message_icon);

        noWifiCheckBox = (CheckBox) findViewById(R.id.checkbox_one_week_tips);

        continueButtonNoWifi = (TextView) findViewById(R.id.continue_button_no_wifi);
        collectView = (TextView) findViewById(R.id.collection_button_no_wifi);
        collectedView = (TextView) findViewById(R.id.collectioned_button_no_wifi);

        adLayout = (RelativeLayout) findViewById(R.id.masked_layout);
        bottomContainer = (ViewGroup) findViewById(R.id.mask_no_wifi);
        loadingAnimation = findViewById(R.id.loading_restart_view);
        // Deferred hide, same as the other Lottie views above.
        loadingAnimation.post(new Runnable() {

            @Override
            public void run() {
                loadingAnimation.setVisibility(GONE);
            }
        });
        errorText = (TextView) findViewById(R.id.restart_button);

        pauseAdController = (PauseAdController) findViewById(R.id.pause_ad_controller);
        frontAdLayout = (AdFrontAttachLayout) findViewById(R.id.feed_front_ad_view);

        fullScreenGuideView = findViewById(R.id.iv_full_screen_guide);

        guideLottieView = findViewById(R.id.like_guide_double_click_lottie);
        likeDoubleClickLottie = findViewById(R.id.like_double_click_lottie);

        // The progress range comes from a resource integer, not from the video duration.
        maxProgress = getResources().getInteger(R.integer.video_view_progressbar_max_range);

        aiView = findViewById(R.id.ai);
        faceRecognizeStub = (ViewStub) findViewById(R.id.face_recognize_controller_stub);
        layoutBottomVideoLogic = findViewById(R.id.layout_bottom_video_logic);
        fullScreenTitleView = (FullScreenTitleView) findViewById(R.id.layout_full_screen_title);
        // The popup is created in code rather than found in the layout, so it is never null here.
        fullScreenWidget = new FullscreenMorePopup(getContext());
        paymentHint = (PaymentVideoHint) findViewById(R.id.payment_video_buy_hint_layout);
        paymentBanner = (PaymentVideoBanner) findViewById(R.id.payment_video_hint_banner);
        commendTextView = (TextView) findViewById(R.id.video_next_tip_text);
        bottomTipText = findViewById(R.id.continue_play_next_tip);
        hkMoreTip = findViewById(R.id.hk_more_tip_img);
        liveAnimationContainer = findViewById(R.id.live_animation_view);
        liveAnimationView = findViewById(R.id.live_anition_view);
        // like钮默认状态
        likeCountText.setText(R.string.feed_praise_button_text);// 点赞
        // Runs after the like text is set to its default label.
        setLikeListener();


        mViewPager = (VerticalViewPager) findViewById(R.id.vvp);
        mViewPager.setmOnTouchReturnValue(false);
        mRootView = (ViewGroup) findViewById(R.id.root_view);
        playerContainer = (ViewGroup) findViewById(R.id.video_view_root);
        playerToast = findViewById(R.id.player_toast);
        toastHeadView = findViewById(R.id.toast_head);
        toastText = findViewById(R.id.toast_text);

        fullScreenAdRoot = (HKFullScreenAdView) findViewById(R.id.full_screen_ad_root);
        fullBuyView = findViewById(R.id.full_buy);

        bottomRightTipText = findViewById(R.id.excellent_tip);
        fullscreenGuideTip = findViewById(R.id.fullscreen_guide_tip);
        coverImageView = findViewById(R.id.ad_corner_mark);

        // This view does not consume clicks itself; touches reach onTouch through the listener set
        // next.
        setClickable(false);// 当前view
        setOnTouchListener(this);// 监听当前view

        continueButtonNoWifi.setOnClickListener(this); // 无 wifi 时继续播放
        hasFlowMessage.setOnClickListener(this);// layout
        hasFlowMessageIcon.setOnClickListener(this);// X 关闭按钮
        collectView.setOnClickListener(this);// 收藏
        collectedView.setOnClickListener(this);// 取消收藏

        playLottieView.setOnClickListener(this);// 中间 播放/暂停 按钮
        leftIcon.setOnClickListener(this);// 上一个
        coverImage2.setOnClickListener(this);// 下一个
        coverImage4.setOnClickListener(this);// 封面
        // setOnClickListener makes a view clickable again, so this call has to stay after it for
        // the cover to start out not clickable.
        coverImage4.setClickable(false);


        backIcon.setOnClickListener(this);// 竖屏 返回 app
        iconView.setOnClickListener(this);// 竖屏 返回 列表

        bottomGuideView.setOnClickListener(this);// 全屏按钮

        progressSeekBar.setOnSeekBarChangeListener(this);// 底部 拖动条
        progressSeekBar.setOnTouchListener(this);

        fullSpeedBtn.setOnClickListener(this);// （横屏）倍速按钮
        clarityText.setOnClickListener(this);// （横屏） 清晰度按钮

        prevButton.setOnClickListener(this);// （底部面板）截屏
        actionButton.setOnClickListener(this);// （底部面板）
        actionButton.setOnTouchListener(this);// （底部面板）
        bottomAnimView.setOnClickListener(this);// （底部面板） 静音
        bottomAnimView.setOnTouchListener(this);//  （底部面板） 静音
        moreIcon.setOnTouchListener(this);// （底部面板） 三个点

        closeIcon.setOnClickListener(this);//小视频退出按钮
        errorText.setOnClickListener(this); //点击重试按钮
        // actionContainer is the only looked-up view that is null-checked before use.
        if (this.actionContainer != null) {
            this.actionContainer.setOnClickListener(this); // 播放结束后按钮，点击重播
        }

        hkMoreImg.setOnClickListener(this);// （全屏）更多 按钮
        authorInfoView.setVideoAuthorInfoListener(this);//底部作者信息回调
        commentIcon.setOnClickListener(this);//评论
        // These three ids are looked up inside the full-screen title view, not in this view's own
        // tree.
        fullScreenTitleView.findViewById(R.id.full_back_btn).setOnClickListener(this);// 全屏 返回 列表
        fullScreenTitleView.findViewById(R.id.full_more_title).setOnClickListener(this);// 全屏 更多 按钮
        fullScreenTitleView.findViewById(R.id.id_back_vi).setOnClickListener(this);// 全屏 返回 app -首页
        fullForScreenImage = (MyImageView) fullScreenTitleView.findViewById(R.id.full_for_screen);// 全屏 自适应
        fullForScreenImage.setOnClickListener(this);
        fullBuyView.setOnClickListener(this);// 购买
        guideLottieView.setOnClickListener(this);
        likeDoubleClickLottie.addAnimatorListener(animatorListener);

        // Screen size is read once here and is not refreshed by anything in this class.
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        seekThreshold = DisplayUtils.dip2px(getContext(), 50.0F);
        coverImage7.addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom,
                                       final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                // Both the new and the previous size must be positive, so the first layout, whose
                // old bounds are 0x0, never triggers a rescale.
                int w1 = right - left;
                int h1 = bottom - top;
                int w2 = oldRight - oldLeft;
                int h2 = oldBottom - oldTop;
                if (w1 > 0 && h1 > 0 && w2 > 0 && h2 > 0) {
                    // 宽高比
                    float ratio1 = (float) w1 / h1;
                    float ratio2 = (float) w2 / h2;
                    // Only a shape change of more than 0.1 rescales the content, e.g. 1080x608
                    // (about 1.78) after 1080x1920 (0.5625); a pure resize at the same ratio is
                    // ignored.
                    if (Math.abs(ratio1 - ratio2) > 0.1f) {
                        setContentScale(getPlayViewScale());
                    }
                }
            }
        });
        fullScreenWidget.setListener(new FullscreenMorePopup.ClickListener() {
            @Override
            public void onClick(int id, View view) {
                // Collect taps are forwarded to the title view, and a passive back tap leaves full
                // screen; any other id is ignored.
                if (id == FullscreenMorePopup.COLLECT_STATUS) {
                    fullScreenTitleView.collectVideo();
                } else if (id == FullscreenMorePopup.FULL_SCREEN_PASSIVE_BACK) {
                    quitFullscreenStateManager();
                }

            }
        });
        initPauseAd();
        initLottieAnimations();
        initMuteAnimations();
        // The values are dp, converted below; the right margin widens from 16 to 60 when
        // recommendations are enabled.
        int bottomMargin = 90;
        int rightMargin = 16;
        if (FullscreenConfig.getInstance().isRecommendEnabled()) {
            rightMargin = 60;
        }
        goodsTipView = new FullGoodsTipView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = DisplayUtils.dip2px(getContext(), rightMargin);
        params.bottomMargin = DisplayUtils.dip2px(getContext(), bottomMargin);
        // extraView is added after goodsTipView and fills the whole view, so by child order it is
        // drawn above the tip.
        addView(goodsTipView, params);
        extraView = new ExtraView(getContext());
        addView(extraView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        VideoPlayerUtils.setPlayButtonSize(playLottieView, false, mVideoEntity);
        // The no-wifi checkbox is always reset to unchecked on init.
        noWifiCheckBox.setChecked(false);
        // The barrage controller may be absent, in which case nothing is attached.
        if (barrageController != null) {
            barrageController.attach(this);
        }
        nextTipController = new NextTipController(this);
        add();
        controller = new LongPressController(this);
        // Touches seen by the long-press controller are forwarded to this view's onTouch.
        controller.setOnTouchListener(this);
        controller.setPlayerListener(new LongPressController.PlayerListener() {
            @Override
            public void onSpeedChanged(float speed) {
                // Only speed changes are handled; the playing and pause callbacks are left empty.
                goodsTipView.setSpanVisibility(speed);
            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onPause() {

            }
        });
        volumeController = new GestureGuideController(this);
        initSmallWindowHelper();
    }

    /**
     * Builds the scale panel on playerContainer, falling back to this view when that container is
     * missing.
     */
    private void initSmallWindowHelper() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65614, this) != null) {
            return;
        }
        controlBar = new ScaleResetPanel(getContext(), playerContainer == null ? this : playerContainer) {
            @Override
            protected ViewGroup getControlBar() {
                // Asking for the control bar hides the player toast and fades its head and text to
                // zero alpha before topContainer is returned.
                if (playerToast != null) {
                    playerToast.setVisibility(GONE);
                }
                if (toastHeadView != null) {
                    toastHeadView.setAlpha(0f);
                }
                if (toastText != null) {
                    toastText.setAlpha(0f);
                }
                return topContainer;
            }

            @Override
            public void scaleStart() {
                super.scaleStart();
                if (mViewPager != null) {
                    // Pager touch handling is switched off for the duration of a scale gesture and
                    // switched back on in scaleEnd; the two calls must stay paired or paging stays
                    // disabled.
                    mViewPager.setIsExistTouchEvent(false);
                }
            }

            @Override
            public void scaleEnd() {
                super.scaleEnd();
                if (mViewPager != null) {
                    mViewPager.setIsExistTouchEvent(true);
                }
            }
        };
    }

    /**
     * Compositions load asynchronously, so both fields stay null until their callbacks fire. A
     * composition that is already loaded is not requested again.
     */
    private void initMuteAnimations() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65627, this) != null) {
            return;
        }
        if (muteComposition == null) {
            LottieComposition.Factory.fromAssetFileName(getContext(), "player_mute.json", new OnCompositionLoadedListener() {

                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    muteComposition = composition;
                }
            });
        }
        if (unmuteComposition == null) {
            LottieComposition.Factory.fromAssetFileName(getContext(), "player_voice.json", new OnCompositionLoadedListener() {

                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    unmuteComposition = composition;
                }
            });
        }
    }

    private void initPauseAd() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65556, this) != null) {
            return;
        }
        // adController is used without a null check, so it must exist before init runs.
        adController.setAdShowListener((VideoAdController.AdShowListener) this);
        pauseAdController2 = new PauseAdPresenter(HkBaseVideoView.this, pauseAdController, new PauseAdController.Callback() {
            @Override
            public void onPause() {
                // Pauses only when playback is running, so a repeated pause request does nothing.
                if (isPlaying()) {
                    pause(false);
                }
            }

            @Override
            public void onResume() {
                // Restores only when not already playing; the end callback below follows the same
                // rule.
                if (!isPlaying()) {
                    startRestoreAdController();
                }
            }

            @Override
            public void onEnd() {
                if (!isPlaying()) {
                    startRestoreAdController();
                }
            }
        });
        // Called only after the presenter has been built with its callback.
        pauseAdController2.prepare();
    }

    /**
     * Returns false when the presenter was never created.
     */
    private boolean isPauseAdShowing() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65588, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        if (pauseAdController2 != null) {
            return pauseAdController2.isShowing();
        }
        return false;
    }

    public boolean isPauseAdPlaying() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048614, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The showing check also guarantees that pauseAdController2 is non-null before it is
        // dereferenced.
        if (isPauseAdShowing()) {
            return pauseAdController2.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isAdControllerReady() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048828, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Reports ready when the base controller is ready, or when a front ad is showing or a
        // pause ad is playing.
        return super.isAdControllerReady() || isFrontAdShowing() || isPauseAdPlaying();
    }

}
