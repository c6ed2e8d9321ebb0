/*
 * Renders a video ad as a feed row and turns taps on it into click reports, jumps, downloads or
 * playback in the home activity's shared video overlay. bindAd and bindContent use the views that
 * initSubViews looks up, so it has to run first. bindContent keeps an AdVideoEntity, which
 * playAdVideo and playInHkVideoView hand to the overlay, placed over the thumbnail. Tap paths meet
 * in dispatchClickAction, which chooses the installed-operator, market-download or detail
 * handling, and in report helpers that attach area, page, play position and, for recommended ads,
 * the stored intervals. A weakly held PlayStateListener in the global registry stops transitions
 * and resets the row when it leaves the visible range.
 */
package com.baidu.haokan.ad.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.devkit.UiThreadUtils;
import com.baidu.fc.devkit.NetworkUtils;
import com.baidu.fc.devkit.ViewTouchUtils;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdFeedBaseView;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.AdNormandyTransitionView;
import com.baidu.fc.sdk.AdRoundCornerRelativeLayout;
import com.baidu.fc.sdk.AdTransitionView;
import com.baidu.fc.sdk.AbstractDownloadHolder;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.Offset;
import com.baidu.fc.sdk.TextStyler;
import com.baidu.fc.sdk.ToastPresenter;
import com.baidu.fc.sdk.TransitionDownloadHolder;
import com.baidu.fc.sdk.TransitionMarketButtonHolder;
import com.baidu.fc.sdk.ViewUtils2;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.FeedAbTestUtils;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Feed row for a video ad. It is also the click listener for the feed helper's brand image, brand
 * text, flag text and root view, and onClick maps each of these to its own report area.
 */
public class AdFeedVideoNewView extends AdFeedBaseView implements View.OnClickListener {


    public ImageView thumbView;

    public AdRoundCornerRelativeLayout showAreaLayout;
    public TextView videoInfoView;
    public ImageView startButton;
    public TextView clarityInfoView;
    public TextView restartButton;
    public TextView restartMessageView;
    public FrameLayout noWifiMask;
    public View brandFlagLayout;
    public LottieAnimationView loadingView;
    public ImageView brandImage;
    public ImageView moreImage;
    public TextView brandTextView;
    public TextView flagNameView;
    public TextView titleView;
    public LinearLayout coverControlLayout;
    public View rootLayout;
    public View lineView;

    /**
     * Set by storeAdIntervals only for recommended models, as strings of the model's up and down
     * ad intervals. Every report path reads them only when recommend is true, so a non-recommended
     * bind leaves earlier values in place unread.
     */
    public String upAdInterval;
    public String downAdInterval;

    /**
     * The PlayStateListener this row currently has in the global registry. registerSkinListener
     * removes the previous one before adding a new one, so the row has at most one registered at a
     * time.
     */
    public ListenerRegistry.Listener feedListener;

    /**
     * Two-element buffer reused for the window coordinates sent to the overlay. Each play call
     * overwrites it with the thumbnail position, or with the show area's parent position when host
     * styling is on.
     */
    public int[] locationInWindow = new int[2];

    /**
     * Playback entity for the bound video model. bindContent rebuilds it only when the model
     * instance changes, so fields such as isManualPlay and type survive a rebind with the same
     * model.
     */
    public AdVideoEntity adEntity;
    public boolean canAutoPlay = true;

    public AdFeedVideoNewView(Context context) {
        super(context);
    }

    /**
     * Generic bind entry point. The cast makes an AdBaseModel argument a precondition; any other
     * type throws ClassCastException.
     */
    @Override
    public void bindData(Object model, String page) {
        bindAd((AdBaseModel) model, page);
    }


    public AdFeedVideoNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFeedVideoNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates into this view and returns the result. Variant one serves both for its own flag and
     * as the fallback when none of the three flags is set.
     */
    @Override
    public View createRootView(LayoutInflater inflater) {
        if (FeedAbTestUtils.isAbTestOne()) {
            return inflater.inflate(R.layout.ad_feed_video_view_ab_test_one, this);
        } else if (FeedAbTestUtils.isAbTestTwo()) {
            return inflater.inflate(R.layout.ad_feed_video_view_ab_test_two, this);
        } else if (FeedAbTestUtils.isAbTestThree()) {
            return inflater.inflate(R.layout.ad_feed_video_view_ab_test_three, this);
        }
        return inflater.inflate(R.layout.ad_feed_video_view_ab_test_one, this);
    }


    /**
     * After the base binding, applies or undoes host styling, wires every click target,
     * re-registers the range listener, applies skin colors and passes the item position to the
     * overlay's ad video manager.
     */
    @Override
    public void bindAd(AdBaseModel adModel, String page) {
        super.bindAd(adModel, page);
        ImageView videoLingGai = (ImageView) findViewById(R.id.ad_cover_corner_feed_video_image);
        // With host styling, API 19 and below show the corner image overlay in place of clipping,
        // and later versions round the show area with radius 8. Margins become 12 on both sides
        // and operateView gets 6dp bottom padding. The else branch undoes each of these, so a
        // recycled row does not keep the styled look.
        if (AdConfig.getInstance().isHostEnabled()) {
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                videoLingGai.setVisibility(View.VISIBLE);
            } else {
                showAreaLayout.setCornerRadius(8);
            }
            showAreaLayout.setMargins(12, 0, 12, 0);
            operateView.setPadding(0, 0, 0, DensityUtils.dip2px(this.getContext(), 6.0F));
        } else {
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                videoLingGai.setVisibility(View.GONE);
            } else {
                showAreaLayout.setCornerRadius(0);
            }
            showAreaLayout.setMargins(0, 0, 0, 0);
            operateView.setPadding(0, 0, 0, 0);
        }
        // Both calls cast model to AdFeedVideoModel, so binding any other model type throws here.
        setClickListener((AdFeedVideoModel) model);
        storeAdIntervals((AdFeedVideoModel) model);
        if (feedHelper != null) {
            feedHelper.getBrandImgView().setOnClickListener(this);
            feedHelper.getBrandTextView().setOnClickListener(this);
            feedHelper.getFlagTextView().setOnClickListener(this);
            feedHelper.getRootView().setOnClickListener(this);

            // The order is kept on purpose: autoplay continuation is cleared and any background
            // small window removed before the click is reported, and onPostClick runs last as the
            // hook.
            feedHelper.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.isContinueAutoPlay = false;
                    stopHkVideo();
                    handleOperateButtonClick((AdFeedVideoModel) model, Als.Area.BUTTON);
                    onPostClick();
                }
            });

        }
        // A title tap takes one of three paths. It opens the deeplink when operator check and the
        // deeplink switch are on. It opens the detail under the float-video experiment when
        // jump-to-detail is off. Otherwise it goes to dispatchClickAction outside the video area,
        // where shouldMarketDownload(false) is true for any market-download ad on the home
        // activity with an overlay.
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                model.isContinueAutoPlay = false;
                if (isOperatorCheckEnabled(model)) {
                    openAdClick((AdFeedVideoModel) model, false, Als.Area.TITLE);
                } else if (model.mExperiment.adDetailFloatVideoOpt && !model.mExperiment.adVideoJumpDetailSwitch) {
                    openAdDetailClick((AdFeedVideoModel) model, false, Als.Area.TITLE);
                } else {

                    boolean inHome = shouldMarketDownload(false, model);
                    dispatchClickAction((AdFeedVideoModel) model, false, Als.Area.TITLE, inHome, isOperatorInstalled(model));
                }
            }
        });

        // transitionView is non-null only when the model hit the transition; bindContent sets it
        // to null otherwise. Each of the three bar targets reports its own area through
        // handleDownloadClick.
        if (transitionView != null) {
            transitionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleDownloadClick(model, (AdFeedVideoModel) model, Als.Area.TRANSITION_BAR);
                }
            });
            transitionView.getRightArrowIcon().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleDownloadClick(model, (AdFeedVideoModel) model, Als.Area.TRANSITION_ARROW);
                }
            });
            transitionView.getSubTitle().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleDownloadClick(model, (AdFeedVideoModel) model, Als.Area.TRANSITION_SUBTITLE);
                }
            });
            // After the same steps as the helper's button, the holder is told the click came from
            // the button area. Only the two holder types checked here receive an area.
            transitionView.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.isContinueAutoPlay = false;
                    stopHkVideo();
                    handleOperateButtonClick((AdFeedVideoModel) model, Als.Area.BUTTON);
                    onPostClick();

                    BaseHolder holder = transitionView.getOperatorViewHolder();
                    if (holder instanceof TransitionDownloadHolder) {
                        ((TransitionDownloadHolder) holder).setClickArea(Als.Area.BUTTON);
                    } else if (holder instanceof TransitionMarketButtonHolder) {
                        ((TransitionMarketButtonHolder) holder).setArea(Als.Area.BUTTON);
                    }
                }
            });
        }
        // Re-registering replaces the listener from any earlier bind, so a recycled row does not
        // receive range events twice.
        registerSkinListener();
        // flagNameText gets a fixed resource color here; applySkin colors flagNameView, which is a
        // separate field.
        flagNameText.setTextColor(mContext.getResources().getColor(R.color.ad_feed_test_auto_play_flag_text_color));
        applySkin();
        // Passes the item position only if the overlay and its manager already exist; nothing is
        // created here.
        if (getContext() instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) getContext();
            HkVideoView hkVideoView = activity.getHkVideoView();
            if (hkVideoView != null) {
                AdVideoCallbacks videoManager = hkVideoView.getRealAdVideoViewManager();
                if (videoManager != null) {
                    videoManager.setItemPosition(adModel.itemPosition);
                }
            }
        }
    }

    /**
     * 皮肤资源
     */
    public void applySkin() {
        // Works on views found in initSubViews. flagNameView and titleView are looked up there
        // only under variant one.
        SkinViewUtils.setBackgroundColor(mContext, rootLayout, R.color.ad_color_bg1);
        SkinViewUtils.setImageResource2(mContext, brandImage, R.drawable.logo_img);
        SkinViewUtils.setTextColor2(mContext, brandText, R.color.ad_color_tx2);
        SkinViewUtils.setTextColor2(mContext, flagNameView, R.color.ad_color_tx4);
        SkinViewUtils.setImageDrawable2(mContext, moreImage, R.drawable.image_5);
        SkinViewUtils.setTextColor2(mContext, titleView, R.color.ad_color_tx2);
        SkinViewUtils.setBackgroundColor(mContext, lineView, R.color.ad_color_li1);
    }


    /**
     * When inViewArea is set, only an edge click on the video list page is reported. Otherwise the
     * tapped view picks the area, and the root view leaves it null. The hot-area and detail
     * reports turn a null area into HOTAREA.
     */
    @Override
    public void onClick(View v) {
        if (inViewArea) {
            new AdEventReporter(model).reportFreeAreaClickWithParams(Als.Area.EDGE, Als.Page.VIDEO_LIST.value, getInvalidAreaAlsExt2(), getInvalidAreaAlsExt4());
        } else {
            Als.Area currentArea = null;
            if (feedHelper != null) {
                if (v == feedHelper.getBrandImgView()) {
                    currentArea = Als.Area.AVATAR;
                } else if (v == feedHelper.getBrandTextView()) {
                    currentArea = Als.Area.USER_NAME;
                } else if (v == feedHelper.getFlagTextView()) {
                    currentArea = Als.Area.AD_SIGN;
                }
            }

            // Any real tap stops this item from continuing to autoplay.
            model.isContinueAutoPlay = false;

            if (isOperatorCheckEnabled(model)) {
                openAdClick((AdFeedVideoModel) model, false, currentArea);
            } else if (model.mExperiment.adDetailFloatVideoOpt && !model.mExperiment.adVideoJumpDetailSwitch) {
                openAdDetailClick((AdFeedVideoModel) model, false, currentArea);
            } else {
                boolean inHome = shouldMarketDownload(false, model);
                dispatchClickAction((AdFeedVideoModel) model, false, currentArea, inHome, isOperatorInstalled(model));
            }
        }
    }

    /**
     * Shared handler for the three transition-bar targets. adModel and model are the same object
     * seen through two types. After the button-style start, an operator-download ad with a
     * download holder binds its download to this area. Operator-check and market-download ads
     * instead jump with the operator fallback.
     */
    private void handleDownloadClick(AdBaseModel adModel, AdFeedVideoModel model, Als.Area area) {
        adModel.isContinueAutoPlay = false;
        stopHkVideo();
        handleOperateButtonClick(model, area);
        onPostClick();

        BaseHolder holder = transitionView.getOperatorViewHolder();
        if (adModel.isOperatorDownload() && holder instanceof AbstractDownloadHolder) {
            ((AbstractDownloadHolder) holder).bindDownload(adModel.mAdDownload, area);
        } else if (adModel.isOperatorCheck() || adModel.isMarketDownload()) {
            new AdEventReporter(adModel).jumpWithOperatorFallback(mContext);
        }
    }

    /**
     * Non-recommended models return early and keep the previous strings.
     */
    private void storeAdIntervals(AdFeedVideoModel model) {
        if (!model.recommend) {
            return;
        }
        upAdInterval = String.valueOf(model.getUpAdInterval());
        downAdInterval = String.valueOf(model.getDownAdInterval());
    }


    /**
     * Looks up the child views and sizes them: the more icon gets the autoplay icon size, the
     * operate view a 19dp right margin, and the show area the shared feed item height. Variant one
     * also finds the flag and title views and restyles the title.
     */
    @Override
    public void initSubViews(Context context) {
        super.initSubViews(context);
        feedHelper.setVideoStyle(true);
        thumbView = (ImageView) findViewById(R.id.video_thumb);
        showAreaLayout = (AdRoundCornerRelativeLayout) findViewById(R.id.ad_show_area);
        videoInfoView = (TextView) findViewById(R.id.video_info);
        startButton = (ImageView) findViewById(R.id.start_button);
        clarityInfoView = (TextView) findViewById(R.id.clarity_info);
        restartButton = (TextView) findViewById(R.id.restart_button);
        restartMessageView = (TextView) findViewById(R.id.restart_message);
        noWifiMask = (FrameLayout) findViewById(R.id.mask_no_wifi);
        brandFlagLayout = findViewById(R.id.ad_brand_flag_layout);
        loadingView = (LottieAnimationView) findViewById(R.id.loading_restart_view);
        brandImage = (ImageView) findViewById(R.id.ad_brand_img);
        brandTextView = (TextView) findViewById(R.id.ad_brand_tv_random);
        coverControlLayout = (LinearLayout) findViewById(R.id.cover_view_control);
        rootLayout = findViewById(R.id.ad_rl_root);
        lineView = findViewById(R.id.view_line);
        moreImage = (ImageView) findViewById(R.id.ad_more_img);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreImage.getLayoutParams();
        moreImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_5));
        params.width = (int) mContext.getResources().getDimension(R.dimen.feed_operate_more_icon_width_or_height_autoplay);
        params.height = (int) mContext.getResources().getDimension(R.dimen.feed_operate_more_icon_width_or_height_autoplay);
        moreImage.setLayoutParams(params);

        // This local shadows the operateView field that bindAd and playAdVideo pad; only its right
        // margin is set here.
        View operateView = findViewById(R.id.ad_function_root_view);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) operateView.getLayoutParams();
        params1.rightMargin = DensityUtils.dip2px(getContext(), 19.0F);
        operateView.setLayoutParams(params1);
        ViewGroup.LayoutParams layoutParams = showAreaLayout.getLayoutParams();
        layoutParams.height = ViewUtils.getFeedItemHeight();
        showAreaLayout.setLayoutParams(layoutParams);

        // The cover control row is shown only when the cover switch is on and variant one is
        // active. A layout without the row skips this block.
        if (coverControlLayout != null) {
            if (AutoPlayHelper.coverSwitchOn && FeedAbTestUtils.isAbTestOne()) {
                coverControlLayout.setVisibility(View.VISIBLE);
            } else {
                coverControlLayout.setVisibility(View.GONE);
            }
        }

        if (FeedAbTestUtils.isAbTestOne()) {
            flagNameView = (TextView) findViewById(R.id.ad_flag_name);
            titleView = (TextView) findViewById(R.id.common_ad_title);
            if (flagNameView != null) {
                int color = getResources().getColor(R.color.color_888888);
                flagNameView.setTextColor(color);
            }
            // When the title view exists, the text style and 5dp extra line spacing go to
            // titleText, the base class title, rather than to titleView itself.
            if (titleView != null) {
                TextStyler.instance.get().setTextStyle(titleText, false);
                int lineMargin = DisplayUtils.dip2px(mContext, 5f);
                titleText.setLineSpacing(lineMargin, 1.0f);
            }
        }
    }

    /**
     * Binds the video part of the row: an optional fixed content height, reuse or rebuild of
     * adEntity, the cover image, the duration text, and both transition views. Each transition is
     * bound when the model hits it; otherwise it is stopped, hidden and dropped.
     */
    @Override
    public void bindContent(AdBaseModel model, String page) {
        super.bindContent(model, page);

        // When the device-model check matches, the show area is set to the feed item height again
        // after the base binding.
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            setContentHeight(com.baidu.haokan.utils.ViewUtils.getFeedItemHeight());
        }

        AdFeedVideoModel videoModel = (AdFeedVideoModel) model;
        // Comparing by reference keeps the entity and its playback flags when the same model is
        // bound again; a different model gets a fresh entity.
        if (adEntity == null || videoModel != adEntity.model) {
            adEntity = new AdVideoEntity(videoModel);
        }

        this.mPage = page;
        imageLoader.display(videoModel.videoCover, thumbView);
        // This cast makes an Activity context a precondition of binding.
        Activity activity = (Activity) mContext;
        if (activity instanceof HomeActivity) {
            HkVideoView mHkVideoView = ((HomeActivity) activity).getHkVideoView();
            if (mHkVideoView != null) {
                mHkVideoView.isPlayingVideo(getVid());
            }

        }

        // The duration is formatted but kept INVISIBLE, which still reserves its space in the
        // layout.
        videoInfoView.setText(TimeUtils.formatSeconds(videoModel.duration()));
        videoInfoView.setVisibility(View.INVISIBLE);

        // The timer is stopped and the view hidden before the reference is dropped, because after
        // that this row can no longer reach it.
        if (model.hitTransition()) {
            transitionView = (AdTransitionView) findViewById(R.id.transition_root_view);
            transitionView.bind(model);
        } else {
            if (transitionView != null) {
                transitionView.stopTimer();
                transitionView.setVisibility(GONE);
                transitionView = null;
            }
        }

        // The second transition follows the same rule: its handler is released while the reference
        // still exists.
        if (model.hitNormandyTransition()) {
            normandyTransitionView = (AdNormandyTransitionView) findViewById(R.id.normandy_transition_root_view);
            normandyTransitionView.bindModel(model);
        } else {
            if (normandyTransitionView != null) {
                normandyTransitionView.releaseHandler();
                normandyTransitionView.setVisibility(GONE);
                normandyTransitionView = null;
            }
        }
    }


    @Override
    public void setDisplayMode(int mode) {
        // One display mode only, as the SDK's other feed views.
    }

    /**
     * Changes only the show area height. A call made before initSubViews has found the show area
     * does nothing.
     */
    public void setContentHeight(int height) {
        if (showAreaLayout != null) {
            ViewGroup.LayoutParams layoutParams = showAreaLayout.getLayoutParams();
            layoutParams.height = height;
            showAreaLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holds the row weakly, so this registry entry does not keep the row reachable. Once the row
     * is collected, events are ignored.
     */
    static class PlayStateListener implements ListenerRegistry.Listener {
        public Reference<AdFeedVideoNewView> viewRef;

        public PlayStateListener(AdFeedVideoNewView view) {
            viewRef = new WeakReference<AdFeedVideoNewView>(view);
        }

        @Override
        public void onEvent(int eventType, Object data) {
            AdFeedVideoNewView view = viewRef.get();
            if (view == null) {
                return;
            }
            // 4: visible item range changed, 10: a video ad click was dispatched
            if (eventType == 4 && data instanceof Offset) {
                Offset offset = (Offset) data;
                view.updateTransitionsForRange(offset);
                if (!view.isItemInRange(offset)) {
                    view.resetVideoUi();
                }
            } else if (eventType == 10 && view.normandyTransitionView != null) {
                view.normandyTransitionView.cancelPendingUpdate();
                view.normandyTransitionView.setAnimationOpen(false);
            }
        }
    }

    /**
     * Clears autoplay continuation on detach only when isOffScreen returns false and a model is
     * bound.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isOffScreen() && model != null) {
            model.isContinueAutoPlay = false;
        }
    }

    /**
     * Returns true when the local visible rect has zero top and bottom, or when the global visible
     * height exceeds the touch slop. Example: with an 8-pixel slop, a global rect from 100 to 400
     * gives 300 and returns true.
     */
    private boolean isOffScreen() {
        // rect.top = rect.left = rect.bottom = rect.right = 0
        Rect rect = new Rect();
        Rect globalRect = new Rect();
        getGlobalVisibleRect(globalRect);
        getLocalVisibleRect(rect);
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return (rect.bottom == 0 && rect.top == 0) || globalRect.bottom - globalRect.top > touchSlop;
    }

    /**
     * offsetX and offsetY are treated as inclusive first and last positions. Without a model the
     * position is -1, which is outside any range that starts at 0 or more.
     */
    private boolean isItemInRange(Offset offset) {
        int itemPosition = -1;
        if (model != null) {
            itemPosition = model.itemPosition;
        }
        return offset.offsetX <= itemPosition && itemPosition <= offset.offsetY;
    }


    /**
     * Runs the same inclusive test as isItemInRange and stops both transitions when the row falls
     * outside. Rows in range keep their timers running.
     */
    private boolean updateTransitionsForRange(Offset offset) {
        int itemPosition = -1;
        if (model != null) {
            itemPosition = model.itemPosition;
        }
        boolean inRange = offset.offsetX <= itemPosition && itemPosition <= offset.offsetY;
        if (transitionView != null) {
            if (!inRange) {
                transitionView.stopTimer();
            }
        }
        if (normandyTransitionView != null) {
            if (!inRange) {
                normandyTransitionView.releaseHandler();
            }
        }
        return inRange;
    }

    /**
     * Handles a tap on the show area. If this ad is not playing in the overlay and the network is
     * down, nothing is dispatched and refreshNoNetworkState shows the restart controls. With
     * immersion optimization on and the video not current, the tap starts autoplay and reports a
     * VIDEO_PANEL edge click instead of opening the ad.
     */
    public void onVideoClick(AdFeedVideoModel model) {
        model.isContinueAutoPlay = false;
        if (isVideoPlayingInHome() || !refreshNoNetworkState()) {
            if (!isVideoMode() && viewClickListener != null && AdConfig.getInstance().isAdImmersionOptimizationOn()) {
                autoPlayIfNeeded();
                viewClickListener.onViewClick();
                reportEdgeClick(new AdEventReporter(model), Als.Area.VIDEO_PANEL);
            } else {
                if (model.mExperiment.adDetailFloatVideoOpt && !model.mExperiment.adVideoJumpDetailSwitch) {
                    openAdDetailClick(model, inViewArea, Als.Area.VIDEO);
                } else {
                    boolean inHome = shouldMarketDownload(true, model);
                    dispatchClickAction(model, inViewArea, Als.Area.VIDEO, inHome, isOperatorInstalled(model));
                }
            }
        }
    }

    /**
     * True only on the home activity, when the overlay exists and reports this row's vid as
     * current.
     */
    @Override
    public boolean isVideoMode() {
        if (mContext instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) mContext;
            HkVideoView mHkVideoView = homeActivity.getHkVideoView();
            return mHkVideoView != null && mHkVideoView.isCurrentVideo(getVid());
        }
        return false;
    }

    /**
     * Returns the overlay, which is null until the home activity creates it, and always null
     * outside the home activity.
     */
    @Override
    public View getAdVideoView() {
        if (mContext instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) mContext;
            HkVideoView mHkVideoView = homeActivity.getHkVideoView();
            return mHkVideoView;
        }
        return null;
    }

    /**
     * Ignores touches on the more icon and on an operator holder's content. When both transition
     * views exist, the first transition's holder is used because it is read last.
     */
    @Override
    public boolean isIgnoredTouch(MotionEvent event) {
        List<View> views = new ArrayList<View>();
        BaseHolder holder = null;
        if (normandyTransitionView != null) {
            holder = normandyTransitionView.getOperatorViewHolder();
        }
        if (transitionView != null) {
            holder = transitionView.getOperatorViewHolder();
        }
        if (holder != null) {
            views.add(holder.getContentView());
        }
        views.add(moreImage);
        return ViewTouchUtils.isTouchInViews(views, event);
    }

    /**
     * The show area handles taps only for operator-download, operator-check or market-download
     * ads; other ads leave its listener unchanged. The restart button is wired for every ad.
     */
    private void setClickListener(final AdFeedVideoModel videoModel) {
        if (videoModel.isOperatorDownload() || videoModel.isOperatorCheck() || videoModel.isMarketDownload()) {
            adShowArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoClick(videoModel);
                }
            });
        }

        restartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart shows the loading animation for 600 ms before checking the network
                // again. If still offline, it restores the restart button and shows a toast. If
                // online, it removes any small window and starts a manual play.
                loadingView.setVisibility(View.VISIBLE);
                loadingView.playAnimation();
                restartButton.setVisibility(View.GONE);
                loadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetworkMonitor.getInstance().isNetWorkConnected(mContext)) {
                            restartButton.setVisibility(View.VISIBLE);

                            loadingView.cancelAnimation();
                            loadingView.setVisibility(View.GONE);
                            ToastPresenter.instance.get().showToastMessage(R.string.wifi_diff);
                        } else {
                            stopHkVideo();
                            playAdVideo(true);
                        }
                    }
                }, 600L);

            }
        });
    }

    /**
     * The deeplink path needs both the model's operator-check flag and the global deeplink switch.
     */
    public boolean isOperatorCheckEnabled(AdBaseModel model) {
        return model.isOperatorCheck() && AdConfig.getInstance().isAdVideoDeeplinkOn();
    }


    /**
     * The overlay's tap filter uses this test, so overlay taps also need the model to report a
     * deeplink URI for the video area.
     */
    public boolean shouldJumpToDeepLink(AdFeedVideoModel videoModel, boolean inVideoArea) {
        return isOperatorCheckEnabled(videoModel) && videoModel.isDeepLinkUri(inVideoArea);
    }

    /**
     * In the video area, an edge click with the current play position is reported before the
     * deferred jump. Outside it, the charge URL is opened and the area reported before the
     * operator-preferring jump. The position is -1 when offline or when this video is not current.
     */
    public void openAdClick(AdFeedVideoModel model, boolean inVideoArea, Als.Area area) {
        AdEventReporter reporter = new AdEventReporter(model);
        if (inVideoArea) {
            reportEdgeClickWithPosition(reporter, getAdPlayingPosition(), null);
            reporter.jumpWithDeferredUrl(mContext);
        } else {
            reporter.openCommonChargeUrl();

            reportHotAreaClick(reporter, area);
            reporter.jumpPreferOperatorUrl(mContext);
        }
    }

    /**
     * Same reports and jumps as openAdClick, preceded by removing any background small window.
     */
    public void openAdDetailClick(AdFeedVideoModel model, boolean inVideoArea, Als.Area area) {
        stopHkVideo();
        AdEventReporter reporter = new AdEventReporter(model);
        if (inVideoArea) {
            reportEdgeClickWithPosition(reporter, getAdPlayingPosition(), null);
            reporter.jumpWithDeferredUrl(mContext);
        } else {
            reporter.openCommonChargeUrl();

            reportHotAreaClick(reporter, area);
            reporter.jumpPreferOperatorUrl(mContext);
        }
    }

    /**
     * Removes the tap handlers from the root and the show area once playback moves to the overlay;
     * switchClickListener(false) wires the show area again through setClickListener.
     */
    private void clearClickListeners() {
        mRootView.setOnClickListener(null);
        ((AdFeedVideoNewView) mRootView).adShowArea.setOnClickListener(null);
    }

    /**
     * Fills the caller's rect with the thumbnail's visible area in global coordinates.
     */
    public void getThumbVisibleRect(Rect rect) {
        thumbView.getGlobalVisibleRect(rect);
    }

    public String getVid() {
        // Returns an empty string until bindContent has built adEntity.
        if (adEntity != null) {
            return adEntity.vid;
        } else {
            return "";
        }
    }

    /**
     * 停止hkvideoview的后台逻辑
     */
    public void stopHkVideo() {
        // Removes the small window only in back-play mode and does nothing otherwise, so every
        // click path can call it first.
        if (HkVideoPlayer.isBackPlayMode()) {
            HkVideoView.removeSmallWindow();
        }
    }

    /**
     * 在HKvideoView中播放全屏 or 小屏广告
     */
    public void playInHkVideoView(boolean isVideoMode) {
        // Unlike playAdVideo, this path does not check the network, set the entity type or move
        // the overlay before starting. It creates the overlay if it is missing.
        if (mContext == null) {
            return;
        }

        thumbView.getLocationInWindow(locationInWindow);

        final Activity activity = (Activity) mContext;
        if (activity instanceof HomeActivity) {
            HistoryStore.getInstance(mContext).clearCurrentEntry();

            // A play started while this ad is not already playing counts as manual.
            if (!isVideoPlayingInHome()) {
                adEntity.isManualPlay = true;
            }

            HomeActivity homeActivity = (HomeActivity) activity;
            HkVideoView hkVideoView = homeActivity.getHkVideoView();
            if (hkVideoView == null) {
                hkVideoView = homeActivity.createHkVideoView();
            }
            thumbView.getLocationInWindow(locationInWindow);

            // With host styling on, the overlay container's corners and margins are reset to zero
            // here, the opposite of what playAdVideo applies.
            if (AdConfig.getInstance().isHostEnabled()) {
                ((ViewGroup) showAreaLayout.getParent()).getLocationInWindow(locationInWindow);
                AdRoundCornerRelativeLayout layout = (AdRoundCornerRelativeLayout) hkVideoView.findViewById(R.id.ad_view_content_container);
                ImageView videoLingGai = (ImageView) hkVideoView.findViewById(R.id.ad_cover_corner_video_view_image);

                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                    videoLingGai.setVisibility(View.GONE);
                } else {
                    layout.setCornerRadius(0);
                }
                layout.setMargins(0, 0, 0, 0);
            }

            // Unlike playAdVideo, which requires a parent, a detached row still starts playback
            // here, with null as the first argument.
            hkVideoView.startPlayback(mRootView.getParent() != null ? Integer.valueOf(mRootView.getParent().hashCode()) : null, adEntity, locationInWindow, thumbView.getDrawable(), null);
            // From here on, taps go to the overlay's serial filter instead of this row.
            clearClickListeners();
            hkVideoView.setOnSerialClickListener(serialClickListener);
        }
    }

    /**
     * Reports a detail click and then plays the ad in the overlay. The first click with a known
     * play position is reported with that position and sets hasJumpToDetail. Later clicks, and
     * clicks at position -1, get the plain report. Example: position 12 on the first click gives
     * an indexed report; a second click gives a plain one.
     */
    private void handleDetailJump(AdFeedVideoModel model, boolean inVideoArea, Als.Area area) {
        AdEventReporter reporter = new AdEventReporter(model);
        if (!inVideoArea) {
            reporter.openCommonChargeUrl();
        }
        if (!model.hasJumpToDetail) {
            int currentPosition = getAdPlayingPosition();
            if (currentPosition >= 0) {
                if (inVideoArea) {
                    reportEdgeClickWithPosition(reporter, currentPosition, null);
                } else {
                    reportDetailClickWithPosition(model, reporter, currentPosition, area);
                }

                model.hasJumpToDetail = true;
            } else {
                dispatchAdClick(reporter, mPage, area, inVideoArea);
            }
        } else {
            dispatchAdClick(reporter, mPage, area, inVideoArea);
        }
        playInHkVideoView(inVideoArea);
    }

    /**
     * true hands taps to the overlay's serial filter and clears this row's handlers. false
     * restores the show area handler from the current entity's model and does nothing before
     * content is bound.
     */
    public void switchClickListener(boolean handOver) {
        if (handOver) {
            clearClickListeners();
            Activity activity = (Activity) mContext;
            if (activity instanceof HomeActivity) {
                HkVideoView hkVideoView = ((HomeActivity) activity).getHkVideoView();
                if (hkVideoView != null) {
                    hkVideoView.setOnSerialClickListener(serialClickListener);
                }
            }
        } else {
            if (adEntity != null) {
                setClickListener(adEntity.model);
            }
        }
    }

    /**
     * Autoplay counts as not manual. It needs a context, a bound entity and the global autoplay
     * flag.
     */
    public void autoPlayIfNeeded() {
        if (mContext != null && adEntity != null && AutoPlayHelper.isAutoPlay()) {
            playAdVideo(false);
        }
    }

    /**
     * Ads that are not market downloads return without any report. In the video area the jump
     * comes before the edge report. Outside it, the charge URL, the jump and the hot-area report
     * follow in that order.
     */
    private void dispatchMarketDownload(AdFeedVideoModel model, boolean inVideoArea, Als.Area area) {
        if (!model.isMarketDownload()) {
            return;
        }

        AdEventReporter reporter = new AdEventReporter(model);
        if (inVideoArea) {
            reporter.jumpPreferOperatorUrl(mContext);
            reportEdgeClickWithPosition(reporter, getAdPlayingPosition(), null);
        } else {
            reporter.openCommonChargeUrl();
            reporter.jumpPreferOperatorUrl(mContext);
            reportHotAreaClick(reporter, area);
        }
    }

    /**
     * Same steps as dispatchMarketDownload without the market check. It runs when
     * isOperatorInstalled reported the operator's package as installed.
     */
    private void handleOperatorAction(AdFeedVideoModel model, boolean inVideoArea, Als.Area area) {
        AdEventReporter reporter = new AdEventReporter(model);
        if (inVideoArea) {
            reporter.jumpPreferOperatorUrl(mContext);
            reportEdgeClickWithPosition(reporter, getAdPlayingPosition(), null);
        } else {
            reporter.openCommonChargeUrl();
            reporter.jumpPreferOperatorUrl(mContext);
            reportHotAreaClick(reporter, area);
        }
    }

    /**
     * Removes the small window and posts event 10 so listening rows close their second transition
     * animation. It then takes the installed-operator path first, the market-download path second,
     * and otherwise the detail jump with overlay playback. Every caller here passes
     * shouldMarketDownload and isOperatorInstalled as the last two arguments.
     */
    public void dispatchClickAction(AdFeedVideoModel model, boolean inVideoArea, Als.Area area, boolean isMarketDownload, boolean isOperatorDownload) {
        stopHkVideo();

        ListenerRegistry.instance.get().notifyEvent(10, null);
        if (isOperatorDownload) {
            handleOperatorAction(model, inVideoArea, area);
        } else if (isMarketDownload) {
            dispatchMarketDownload(model, inVideoArea, area);
        } else {
            handleDetailJump(model, inVideoArea, area);
        }
    }

    /**
     * Whether a market-download ad on the home page takes the market-download path:
     * always outside the video area, inside it only while this ad's video is current.
     */
    public boolean shouldMarketDownload(boolean inVideo, AdBaseModel model) {
        // Requires an Activity context. When the overlay exists, adEntity must be bound because
        // its vid is read. Without an overlay the result is false, even for market-download ads.
        final Activity activity = (Activity) mContext;

        if (activity instanceof HomeActivity && model.isMarketDownload()) {
            HomeActivity homeActivity = (HomeActivity) activity;
            HkVideoView hkVideoView = homeActivity.getHkVideoView();

            if (hkVideoView == null) {
                return false;
            }

            return hkVideoView.isCurrentVideo(adEntity.vid) || !inVideo;
        }

        return false;
    }

    /**
     * In the video area, reports an edge click with no position; otherwise a hot-area click, which
     * uses HOTAREA when area is null.
     */
    public void dispatchAdClick(AdEventReporter reporter, String page, Als.Area area, boolean inVideoArea) {
        if (inVideoArea) {
            reportEdgeClick(reporter, null);
        } else {
            reportHotAreaClick(reporter, area);
        }
    }

    /**
     * Returns the overlay's ad play time only when connected, on the home activity, with this vid
     * current; otherwise -1. handleDetailJump and handleOperateButtonClick treat -1 as no
     * position.
     */
    private int getAdPlayingPosition() {
        if (NetworkUtils.isConnected(mContext)) {
            Activity activity = (Activity) mContext;
            if (activity instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) activity;
                HkVideoView hkVideoView = homeActivity.getHkVideoView();
                if (hkVideoView != null && hkVideoView.isCurrentVideo(getVid())) {
                    return hkVideoView.getVideoAdPlayingTime();
                }

            }
        }
        return -1;
    }

    /**
     * Starts this ad in the shared overlay. It stops without an entity or when offline, in which
     * case the restart mask is shown. It needs the row attached, creates the overlay if needed,
     * styles and moves it over the thumbnail, starts playback, syncs mute and hands taps to the
     * overlay.
     */
    public void playAdVideo(boolean isManualPlay) {
        if (mContext == null || adEntity == null) {
            return;
        }

        if (refreshNoNetworkState()) {
            return;
        }

        final Activity activity = (Activity) mContext;
        if (activity instanceof HomeActivity && mRootView.getParent() != null) {
            if (transitionView != null) {
                // The first transition is scheduled to advance as playback starts.
                transitionView.scheduleAdvance();
            }
            HomeActivity homeActivity = (HomeActivity) activity;
            HkVideoView hkVideoView = homeActivity.getHkVideoView();
            if (hkVideoView == null) {
                hkVideoView = homeActivity.createHkVideoView();
            }

            // The second transition schedules its update only while the overlay's ad controller is
            // not ready.
            if (normandyTransitionView != null && !hkVideoView.isAdControllerReady()) {
                normandyTransitionView.scheduleUpdate(true);
            }

            // Entities without a type default to ad_video before playback.
            if (TextUtils.isEmpty(adEntity.type)) {
                adEntity.type = "ad_video";
            }
            adEntity.isManualPlay = isManualPlay;
            thumbView.getLocationInWindow(locationInWindow);
            AdRoundCornerRelativeLayout layout = (AdRoundCornerRelativeLayout) hkVideoView.findViewById(R.id.ad_view_content_container);
            ImageView videoLingGai = (ImageView) hkVideoView.findViewById(R.id.ad_cover_corner_video_view_image);
            // Host styling here copies bindAd's values onto the overlay's container, so the
            // playing video has the same radius and margins as the row. The else branch resets the
            // overlay in case an earlier ad styled it.
            if (AdConfig.getInstance().isHostEnabled()) {
                ((ViewGroup) showAreaLayout.getParent()).getLocationInWindow(locationInWindow);
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                    videoLingGai.setVisibility(View.VISIBLE);
                } else {
                    layout.setCornerRadius(8);
                }
                layout.setMargins(12, 0, 12, 0);
                operateView.setPadding(0, 0, 0, DensityUtils.dip2px(this.getContext(), 6.0F));
            } else {
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                    videoLingGai.setVisibility(View.GONE);
                } else {
                    layout.setCornerRadius(0);
                }
                layout.setMargins(0, 0, 0, 0);
                operateView.setPadding(0, 0, 0, 0);
            }
            // From API 19 on, the window y is used as is; below that, the status bar height is
            // subtracted. Example: y 600 with a 50-pixel status bar becomes 550 on older devices.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                hkVideoView.updateLocation(locationInWindow[0], locationInWindow[1], null);
            } else {
                hkVideoView.updateLocation(locationInWindow[0], locationInWindow[1] - ScreenManager.get().getStatusBarHeight(), null);
            }
            // The playback state is recorded before the overlay starts; getParent is non-null here
            // because of the check above.
            VideoPlaybackState.getInstance().setVideoAndPage(adEntity, null);
            hkVideoView.startPlayback(Integer.valueOf(mRootView.getParent().hashCode()), adEntity, locationInWindow, thumbView.getDrawable(), null);
            // When mute sync is enabled, the overlay takes the global player's mute state.
            if (FeedAbTestUtils.isMuteSyncEnabled()) {
                hkVideoView.setAdVideoMute(HkVideoManager.getInstance().isPlayerMute(), false);
            }
            HistoryStore.getInstance(mContext).clearCurrentEntry();

            clearClickListeners();
            hkVideoView.setOnSerialClickListener(serialClickListener);
        }
    }


    public boolean refreshNoNetworkState() {
        // Shows either the offline set (restart button, message and mask) or the online set (start
        // button and a running loading animation), and returns true when offline. playAdVideo and
        // onVideoClick stop on true.
        boolean mIsNoWifi = !NetworkMonitor.getInstance().isNetWorkConnected(mContext);
        restartButton.setVisibility(mIsNoWifi ? VISIBLE : GONE);
        restartMessageView.setVisibility(mIsNoWifi ? VISIBLE : GONE);
        noWifiMask.setVisibility(mIsNoWifi ? VISIBLE : GONE);
        startButton.setVisibility(mIsNoWifi ? GONE : VISIBLE);
        loadingView.setVisibility(mIsNoWifi ? GONE : VISIBLE);
        if (mIsNoWifi) {
            loadingView.cancelAnimation();
        } else {
            loadingView.playAnimation();
        }

        return mIsNoWifi;
    }


    /**
     * Every button click opens the operator charge URL and sends click monitors. Operator-download
     * ads stop there. Other ads get an indexed report on the first click with a known position,
     * which also sets hasOperateButtonClick. Later clicks, and any click at position -1, get the
     * plain area report.
     */
    public void handleOperateButtonClick(AdFeedVideoModel videoModel, Als.Area area) {
        AdEventReporter reporter = new AdEventReporter(videoModel);

        reporter.openOperatorChargeUrl();
        reporter.sendClickMonitors();

        if (videoModel.isOperatorDownload()) {
            return;
        }

        if (!videoModel.hasOperateButtonClick) {
            int currentPosition = getAdPlayingPosition();
            if (currentPosition >= 0) {
                reportClickWithPosition(videoModel, reporter, currentPosition, area);
                videoModel.hasOperateButtonClick = true;
            } else {
                reportClick(videoModel, reporter, area);
            }
        } else {
            reportClick(videoModel, reporter, area);
        }
    }

    private void reportClickWithPosition(AdFeedVideoModel videoModel, AdEventReporter reporter,
                                         int currentPosition, Als.Area area) {
        // Recommended models also carry the stored up and down intervals.
        if (videoModel.recommend) {
            reporter.reportIndexedClickParams(area, mPage,
                    currentPosition, upAdInterval, downAdInterval);
        } else {
            reporter.reportIndexedClickOnly(area, mPage, currentPosition);
        }
    }

    /**
     * Position-free counterpart of reportClickWithPosition, with the same split on recommend.
     */
    private void reportClick(AdFeedVideoModel videoModel, AdEventReporter reporter, Als.Area area) {
        if (videoModel.recommend) {
            reporter.reportAreaClickFull(area, mPage, upAdInterval, downAdInterval);
        } else {
            reporter.reportAreaClickOnly(area, mPage);
        }
    }

    /**
     * A null area becomes HOTAREA. recommend is read from this view's model, not from the
     * reporter's.
     */
    private void reportHotAreaClick(AdEventReporter reporter, Als.Area area) {
        Als.Area hotArea = Als.Area.HOTAREA;
        if (area != null) {
            hotArea = area;
        }
        if (this.model.recommend) {
            reporter.reportAreaClickWithParams(hotArea, mPage, upAdInterval, downAdInterval);
        } else {
            reporter.reportAreaClick(hotArea, mPage);
        }
    }


    /**
     * Indexed detail report with the same HOTAREA default as reportHotAreaClick, but recommend is
     * read from the given model.
     */
    private void reportDetailClickWithPosition(AdFeedVideoModel model, AdEventReporter reporter,
                                               int currentPosition, Als.Area area) {
        Als.Area hotArea = Als.Area.HOTAREA;
        if (area != null) {
            hotArea = area;
        }
        if (model.recommend) {
            reporter.reportIndexedClickFull(hotArea, mPage, currentPosition, upAdInterval, downAdInterval);
        } else {
            reporter.reportIndexedClick(hotArea, mPage, currentPosition);
        }
    }

    /**
     * A null area becomes EDGE. Every caller here passes null, so these reports always use EDGE
     * with the invalid-area extras and the position, even -1.
     */
    private void reportEdgeClickWithPosition(AdEventReporter reporter, int currentPosition, Als.Area area) {
        Als.Area edgeArea = Als.Area.EDGE;
        if (area != null) {
            edgeArea = area;
        }
        reporter.reportFreeAreaClickIndexFull(edgeArea,
                mPage, currentPosition, getInvalidAreaAlsExt2(), getInvalidAreaAlsExt4());
    }

    /**
     * onVideoClick passes VIDEO_PANEL; dispatchAdClick passes null, which gives EDGE.
     */
    private void reportEdgeClick(AdEventReporter reporter, Als.Area area) {
        Als.Area edgeArea = Als.Area.EDGE;
        if (area != null) {
            edgeArea = area;
        }
        reporter.reportFreeAreaClickWithParams(edgeArea, mPage,
                getInvalidAreaAlsExt2(), getInvalidAreaAlsExt4());
    }

    private void registerSkinListener() {
        // Removes any earlier listener from the registry, then registers a fresh PlayStateListener
        // for range and click events.
        unregisterSkinListener();
        feedListener = new PlayStateListener(this);
        ListenerRegistry.instance.get().addListener(feedListener);

    }

    private void unregisterSkinListener() {
        // Does nothing before the first registration.
        if (feedListener != null) {
            ListenerRegistry.instance.get().removeListener(feedListener);
        }
    }

    /**
     * Uses the overlay's isPlayingVideo for this vid, while isVideoMode uses isCurrentVideo.
     */
    public boolean isVideoPlayingInHome() {
        final Activity activity = (Activity) mContext;
        if (activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            HkVideoView hkVideoView = homeActivity.getHkVideoView();
            return hkVideoView != null && hkVideoView.isPlayingVideo(getVid());
        }
        return false;
    }

    /**
     * Restores the online controls for a row that left the visible range. The listener is
     * unregistered on a later UI-thread turn, so the removal does not happen inside the onEvent
     * call that led here.
     */
    private void resetVideoUi() {
        restartButton.setVisibility(View.GONE);
        restartMessageView.setVisibility(View.GONE);
        noWifiMask.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();

        UiThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                unregisterSkinListener();
            }
        });
    }

    /**
     * Filter installed on the overlay once playback moves there. It routes overlay taps through
     * the same deeplink, detail and dispatch paths as row taps, with area VIDEO.
     */
    public SerialPlayable.SerialFilter serialClickListener = new SerialPlayable.SerialFilter() {
        @Override
        public boolean accept(SerialPlayable playable) {
            // A click while the ad video is not playing is only reported as an edge click, and
            // the method returns true. A click during playback reaches the dispatch below with
            // normal true, so it is handled as inside the video area.
            boolean normal = playable instanceof AdVideoController && ((AdVideoController) playable).getAdView() != null && ((AdVideoController) playable).getAdView().isPlaying();
            if (!normal) {
                new AdEventReporter(model).reportFreeAreaClickWithParams(Als.Area.EDGE, Als.Page.VIDEO_LIST.value, getInvalidAreaAlsExt2(), getInvalidAreaAlsExt4());
                return true;
            }

            // Unlike row taps, which test only isOperatorCheckEnabled, the deeplink path here also
            // needs the model's deeplink URI for the video area.
            if (shouldJumpToDeepLink(adEntity.model, normal)) {
                openAdClick(adEntity.model, normal, Als.Area.VIDEO);
            } else {
                if (adEntity.model.mExperiment.adDetailFloatVideoOpt && !adEntity.model.mExperiment.adVideoJumpDetailSwitch) {
                    openAdDetailClick(adEntity.model, normal, Als.Area.VIDEO);
                } else {
                    boolean inHome = shouldMarketDownload(true, adEntity.model);
                    dispatchClickAction(adEntity.model, normal, Als.Area.VIDEO, inHome, isOperatorInstalled(adEntity.model));
                }
            }
            return false;
        }
    };

    /**
     * Empty hook, run after each operate-button and transition click; a subclass can override it.
     */
    public void onPostClick() {
    }

    /**
     * False without a model or an operator; otherwise asks the download utility about the
     * operator's package name.
     */
    public boolean isOperatorInstalled(AdBaseModel model) {
        if (model != null && model.operator() != null) {
            return ViewUtils2.isDownloadInstalled(model, model.operator().pkgName);
        }
        return false;
    }

    /**
     * Only clears a visible mask, with its restart controls, once connected again. It never shows
     * the mask.
     */
    public void refreshNoWifiState() {
        boolean isWifi = NetworkMonitor.getInstance().isNetWorkConnected(mContext);
        // Sets the same control visibility as resetVideoUi, but leaves the registry listener in
        // place.
        if (noWifiMask.getVisibility() == View.VISIBLE && isWifi) {
            noWifiMask.setVisibility(View.GONE);
            restartButton.setVisibility(View.GONE);
            restartMessageView.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
        }
    }

    @Override
    public boolean shouldApplyTitleStyle() {
        return false;
    }
}
