/*
 * Shows a video ad as a feed item and hands its playback to the home screen's shared video player,
 * which is placed over the item's cover using the cover's window position. bindAd applies
 * host-dependent rounding and margins and installs the click listeners; bindContent fills in the
 * cover and duration and resets the offline overlay. Clicks from the nested listener classes, and
 * from the player's serial filter, all come back to this view. The view then chooses between a
 * deep link, a detail jump with playback stopped, or playAdVideo, and reports each click through
 * AdEventReporter by area, adding the playback position when it is known. While the home player is
 * playing this item, the item's own root and operate listeners are cleared;
 * updateClickListeners(false) puts them back. Most methods first offer the call to the static $ic
 * interceptor and do their own work only when it is absent or returns null.
 */
package com.baidu.haokan.ad.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.devkit.NetworkUtils;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdFeedBaseView;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.AdRoundCornerRelativeLayout;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.ToastPresenter;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

/**
 * The inherited fields model, operateView, feedHelper, mRootView, mContext, mPage and inViewArea
 * are used throughout. mContext is cast to Activity in several places, so the view must be created
 * with an Activity context.
 */
public class AdFeedVideoView extends AdFeedBaseView {
    /**
     * Static interceptor read at the start of most methods. A non-null InterceptResult from it
     * becomes the method's result, and the method's own body is skipped.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * updateNoWifiState and refreshNoWifiView switch this icon, mNoWifiMask, mRestartButton and
     * mRestartMessage as one group. mStartButton and mRestartLoadingLottie are always set to the
     * opposite visibility.
     */
    public ImageView mNoWifiIcon;
    public RelativeLayout mNoWifiMask;
    public RelativeLayout mFlagFrame;
    public ImageView mThumbView;
    /**
     * Rounded container for the cover. Its height is set from ViewUtils.getFeedItemHeight, and
     * bindAd sets its corner radius and margins depending on AdConfig host mode.
     */
    public AdRoundCornerRelativeLayout mShowArea;
    public TextView mVideoInfo;
    public ImageView mStartButton;
    public TextView mClarityInfo;
    public TextView mRestartMessage;
    public TextView mRestartButton;
    public LottieAnimationView mRestartLoadingLottie;
    /**
     * Entity handed to the home player. bindContent recreates it only when a different model
     * instance is bound, so isManualPlay and type survive a rebind of the same model. It is null
     * until the first bindContent; the click paths and isAdPlayingInHome read it without a null
     * check.
     */
    public AdVideoEntity mVideoEntity;
    /**
     * String forms of the model's up and down ad intervals. updateAdIntervals writes them only for
     * recommend models, and the report methods read them only on their recommend branch.
     */
    public String mUpInterval;
    public String mDownInterval;
    public ImageView mBrandImage;
    public TextView mBrandRandomText;
    /**
     * Reused buffer for getLocationInWindow. It is first filled with the cover's position; in host
     * mode it is then overwritten with the show area parent's position before being passed to the
     * home player.
     */
    public int[] mLocation = new int[2];
    public boolean mWifiAutoPlayEnabled = true;
    /**
     * One filter instance per view, set on the home player each time playback moves there.
     */
    public SerialPlayable.SerialFilter onSerialClickListener = new SerialClickFilter(this);

    /**
     * Routes a click that the home player forwards back to its feed item. It uses the same
     * priority as a feed click: deep link, then detail-with-stop, then playAdVideo.
     */
    public static class SerialClickFilter implements SerialPlayable.SerialFilter {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public final AdFeedVideoView host;

        public SerialClickFilter(AdFeedVideoView host) {
            this.host = host;
        }

        @Override
        public boolean accept(SerialPlayable serialPlayable) {
            InterceptResult invokeL;
            Interceptable interceptable = $ic;
            // Interceptor pattern with a return value: a non-null result from the interceptor is
            // returned directly.
            if (interceptable != null && (invokeL = interceptable.invokeL(1048576, this, serialPlayable)) != null) {
                return invokeL.booleanValue;
            }
            AdVideoController playable;
            boolean edgeClick;
            // Counts as an edge click only if the playable is an AdVideoController whose ad view
            // exists and is playing. For example, a paused ad view, or a playable of another type,
            // gives false.
            if (serialPlayable instanceof AdVideoController && (playable = (AdVideoController) serialPlayable).getAdView() != null && playable.getAdView().isPlaying()) {
                edgeClick = true;
            } else {
                edgeClick = false;
            }
            // canDeepLink requires operator-check with deep links enabled, Wi-Fi autoplay, and a
            // deep-link URI for this edge flag. The second branch applies only when the
            // float-video experiment is on and the jump switch is off.
            if (host.canDeepLink(host.mVideoEntity.model, edgeClick)) {
                host.openDetailPage(host.mVideoEntity.model, edgeClick);
            } else if (host.mVideoEntity.model.mExperiment.adDetailFloatVideoOpt && !host.mVideoEntity.model.mExperiment.adVideoJumpDetailSwitch) {
                host.openDetailWithStop(host.mVideoEntity.model, edgeClick);
            } else {
                host.playAdVideo(host.mVideoEntity.model, edgeClick, host.isAdPlayingInHome(true, host.mVideoEntity.model));
            }
            // Returns false on every path, after the routing above has run.
            return false;
        }
    }

    /**
     * Click handler for the feed helper's root view. clickedModel is the bound model, possibly a
     * stub, and only its autoplay flag is touched; rawModel is what gets navigated and reported.
     */
    public static class RootClickListener implements View.OnClickListener {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public final AdFeedVideoView host;
        public final AdBaseModel clickedModel;
        public final AdBaseModel rawModel;

        public RootClickListener(AdFeedVideoView host, AdBaseModel clickedModel, AdBaseModel rawModel) {
            this.host = host;
            this.clickedModel = clickedModel;
            this.rawModel = rawModel;
        }

        @Override
        public void onClick(View view) {
            Interceptable interceptable = $ic;
            // Void interceptor pattern: the body runs only when there is no interceptor or it
            // returns null.
            if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
                // Clears continue-autoplay on the bound model first, so a manual click stops any
                // autoplay continuation before navigating.
                clickedModel.isContinueAutoPlay = false;
                // Unlike SerialClickFilter, this branch needs only operator-check plus the
                // deep-link config; it ignores Wi-Fi and URI checks and always treats the click as
                // non-edge.
                if (host.isOperatorCheckEnabled(rawModel)) {
                    host.openDetailPage((AdFeedVideoModel) rawModel, false);
                } else if (host.mVideoEntity.model.mExperiment.adDetailFloatVideoOpt && !host.mVideoEntity.model.mExperiment.adVideoJumpDetailSwitch) {
                    host.openDetailWithStop((AdFeedVideoModel) rawModel, false);
                } else {
                    host.playAdVideo((AdFeedVideoModel) rawModel, false, host.isAdPlayingInHome(false, rawModel));
                }
            }
        }
    }

    /**
     * Button click: clears autoplay on the bound model, closes any small window, reports a BUTTON
     * area click for the raw model, then calls onAdDisplayed.
     */
    public static class ButtonClickListener implements View.OnClickListener {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public final AdFeedVideoView host;
        public final AdBaseModel clickedModel;
        public final AdBaseModel rawModel;

        public ButtonClickListener(AdFeedVideoView host, AdBaseModel clickedModel, AdBaseModel rawModel) {
            this.host = host;
            this.clickedModel = clickedModel;
            this.rawModel = rawModel;
        }

        @Override
        public void onClick(View view) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
                clickedModel.isContinueAutoPlay = false;
                host.stopPlayingVideo();
                host.handleAreaClick((AdFeedVideoModel) rawModel, Als.Area.BUTTON);
                host.onAdDisplayed();
            }
        }
    }

    /**
     * Installed on operateView by setClickListener, only for operator-download, operator-check or
     * market-download models.
     */
    public static class OperateClickListener implements View.OnClickListener {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public final AdFeedVideoView host;
        public final AdFeedVideoModel model;

        public OperateClickListener(AdFeedVideoView host, AdFeedVideoModel model) {
            this.host = host;
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
                host.handleAdClick(model);
            }
        }
    }

    /**
     * Hides the restart button and plays the loading animation, then RestartCheckRunnable
     * re-checks the connection 600 ms later.
     */
    public static class RestartClickListener implements View.OnClickListener {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public final AdFeedVideoView host;

        public RestartClickListener(AdFeedVideoView host) {
            this.host = host;
        }

        @Override
        public void onClick(View view) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
                host.mRestartLoadingLottie.setVisibility(View.VISIBLE);
                host.mRestartLoadingLottie.playAnimation();
                host.mRestartButton.setVisibility(View.GONE);
                // Re-check the network after a short loading animation.
                host.mRestartLoadingLottie.postDelayed(new RestartCheckRunnable(this), 600L);
            }
        }
    }

    /**
     * Reads the host through the listener it was posted from. If still offline it restores the
     * restart button, stops the animation and shows a toast. If online it closes any small window
     * and plays in place as a manual play.
     */
    public static class RestartCheckRunnable implements Runnable {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public final RestartClickListener restartListener;

        public RestartCheckRunnable(RestartClickListener restartListener) {
            this.restartListener = restartListener;
        }

        @Override
        public void run() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                AdFeedVideoView host = restartListener.host;
                if (!NetworkMonitor.getInstance().isNetWorkConnected(host.mContext)) {
                    host.mRestartButton.setVisibility(View.VISIBLE);
                    host.mRestartLoadingLottie.cancelAnimation();
                    host.mRestartLoadingLottie.setVisibility(View.GONE);
                    ToastPresenter.instance.get().showToastMessage(R.string.wifi_diff);
                } else {
                    host.stopPlayingVideo();
                    // playVideoInPlace calls updateNoWifiState again, so the overlay is reset to
                    // its online state before playback starts.
                    host.playVideoInPlace(true);
                }
            }
        }
    }

    /**
     * The cast throws ClassCastException for data that is not an AdBaseModel.
     */
    @Override
    public void bindData(Object data, String page) {
        bindAd((AdBaseModel) data, page);
    }

    public AdFeedVideoView(Context context) {
        super(context);
    }

    public AdFeedVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AdFeedVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * inflate with a non-null root attaches the layout to this view and returns this view, not the
     * layout's top element.
     */
    @Override
    public View createRootView(LayoutInflater layoutInflater) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048577, this, layoutInflater)) != null) {
            return (View) invokeL.objValue;
        }
        return layoutInflater.inflate(R.layout.ad_feed_video_view, this);
    }

    /**
     * Runs super.bindAd before the styling and listener setup, so these settings are applied after
     * the base class has bound the ad.
     */
    @Override
    public void bindAd(AdBaseModel adBaseModel, String page) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048588, this, adBaseModel, page) == null) {
            super.bindAd(adBaseModel, page);
            ImageView imageView = (ImageView) findViewById(R.id.ad_cover_corner_feed_video_image);
            // In host mode the show area is inset 12 on each side and given corner radius 8, and
            // operateView gets 6 dp bottom padding; otherwise all are zeroed. On KitKat and
            // earlier the corner overlay image gives the rounded look instead of setCornerRadius.
            if (AdConfig.getInstance().isHostEnabled()) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    this.mShowArea.setCornerRadius(8);
                }
                this.mShowArea.setMargins(12, 0, 12, 0);
                this.operateView.setPadding(0, 0, 0, DensityUtils.dip2px(getContext(), 6.0f));
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    imageView.setVisibility(View.GONE);
                } else {
                    this.mShowArea.setCornerRadius(0);
                }
                this.mShowArea.setMargins(0, 0, 0, 0);
                this.operateView.setPadding(0, 0, 0, 0);
            }
            // Resolves a stub to its raw model. A stub whose raw model is R gives R; a non-stub,
            // or a stub with a null raw model, gives the model itself. The cast then throws if the
            // result is not a video model.
            AdBaseModel stubModel = adBaseModel.isStub() ? adBaseModel.getRawModel() : null;
            AdBaseModel rawModel = stubModel != null ? stubModel : adBaseModel;
            AdFeedVideoModel adFeedVideoModel = (AdFeedVideoModel) rawModel;
            setClickListener(adFeedVideoModel);
            updateAdIntervals(adFeedVideoModel);
            if (this.feedHelper != null) {
                // These listeners get both models: the bound one for its autoplay flag, the
                // resolved one for navigation and reporting.
                this.feedHelper.getRootView().setOnClickListener(new RootClickListener(this, adBaseModel, rawModel));
                this.feedHelper.setButtonClickListener(new ButtonClickListener(this, adBaseModel, rawModel));
            }
        }
    }

    /**
     * Leaves the interval strings unchanged for non-recommend models.
     */
    private void updateAdIntervals(AdFeedVideoModel adFeedVideoModel) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65549, this, adFeedVideoModel) == null) {
            if (!adFeedVideoModel.recommend) {
                return;
            }
            this.mUpInterval = String.valueOf(adFeedVideoModel.getUpAdInterval());
            this.mDownInterval = String.valueOf(adFeedVideoModel.getDownAdInterval());
        }
    }

    /**
     * Looks up every child view used elsewhere; the other methods assume these fields were set
     * here.
     */
    @Override
    public void initSubViews(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048586, this, context) == null) {
            super.initSubViews(context);
            this.mThumbView = (ImageView) findViewById(R.id.video_thumb);
            this.mShowArea = (AdRoundCornerRelativeLayout) findViewById(R.id.ad_show_area);
            this.mVideoInfo = (TextView) findViewById(R.id.video_info);
            this.mStartButton = (ImageView) findViewById(R.id.start_button);
            this.mClarityInfo = (TextView) findViewById(R.id.clarity_info);
            this.mRestartButton = (TextView) findViewById(R.id.restart_button);
            this.mRestartMessage = (TextView) findViewById(R.id.restart_message);
            this.mNoWifiMask = (RelativeLayout) findViewById(R.id.mask_no_wifi);
            this.mFlagFrame = (RelativeLayout) findViewById(R.id.ad_brand_flag_layout);
            this.mRestartLoadingLottie = (LottieAnimationView) findViewById(R.id.loading_restart_view);
            this.mBrandImage = (ImageView) findViewById(R.id.ad_brand_img);
            this.mBrandRandomText = (TextView) findViewById(R.id.ad_brand_tv_random);
            this.mNoWifiIcon = (ImageView) findViewById(R.id.no_wifi);
            // The show area height follows the shared feed item height. Some devices reapply it in
            // bindContent.
            ViewGroup.LayoutParams layoutParams = this.mShowArea.getLayoutParams();
            layoutParams.height = ViewUtils.getFeedItemHeight();
            this.mShowArea.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void bindContent(AdBaseModel adBaseModel, String page) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048591, this, adBaseModel, page) == null) {
            super.bindContent(adBaseModel, page);
            // On the device models matched by this check, the feed item height is applied again at
            // each bind.
            if (DeviceModelChecks.isHuaweiHonorModelList()) {
                setDisplayMode(ViewUtils.getFeedItemHeight());
            }
            AdFeedVideoModel adFeedVideoModel = (AdFeedVideoModel) adBaseModel;
            // Reuses the entity when the same model instance is rebound, keeping its play state;
            // any other model gets a fresh entity.
            if (this.mVideoEntity == null || adFeedVideoModel != this.mVideoEntity.model) {
                this.mVideoEntity = new AdVideoEntity(adFeedVideoModel);
            }
            this.mPage = page;
            imageLoader.display(adFeedVideoModel.videoCover, this.mThumbView);
            // Throws ClassCastException if the context is not an Activity.
            Activity activity = (Activity) this.mContext;
            if (activity instanceof HomeActivity) {
                HkVideoView hkVideoView = ((HomeActivity) activity).getHkVideoView();
                if (hkVideoView != null) {
                    hkVideoView.isCurrentVideo(getVid());
                }
            }
            // Duration from the model, formatted by TimeUtils.formatSeconds.
            this.mVideoInfo.setText(TimeUtils.formatSeconds(adFeedVideoModel.duration()));
            // Resets the overlay to its online look without checking the network; a later
            // updateNoWifiState or refreshNoWifiView corrects it.
            this.mRestartButton.setVisibility(View.GONE);
            this.mRestartMessage.setVisibility(View.GONE);
            this.mNoWifiMask.setVisibility(View.GONE);
            this.mNoWifiIcon.setVisibility(View.GONE);
            this.mStartButton.setVisibility(View.VISIBLE);
            this.mRestartLoadingLottie.setVisibility(View.VISIBLE);
            this.mRestartLoadingLottie.playAnimation();
        }
    }

    /**
     * Does nothing until initSubViews has set mShowArea.
     */
    @Override
    public void setDisplayMode(int height) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeI(1048585, this, height) == null) && this.mShowArea != null) {
            ViewGroup.LayoutParams layoutParams = this.mShowArea.getLayoutParams();
            layoutParams.height = height;
            this.mShowArea.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048596, this) == null) {
            super.onDetachedFromWindow();
            // When the item is detached while not counted as visible, autoplay is told not to
            // continue with this model.
            if (!isVisibleOnScreen()) {
                this.model.isContinueAutoPlay = false;
            }
        }
    }

    /**
     * Returns true when the local visible rect has top and bottom both 0, or when the global
     * visible height exceeds the touch slop. Example: slop 24, global rect 100 to 110 (height 10)
     * and local rect 0 to 10 give false; a global height of 30 gives true.
     */
    private boolean isVisibleOnScreen() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65553, this)) != null) {
            return invokeV.booleanValue;
        }
        Rect rect = new Rect();
        Rect rect2 = new Rect();
        getGlobalVisibleRect(rect);
        getLocalVisibleRect(rect2);
        int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if ((rect2.bottom == 0 && rect2.top == 0) || rect.bottom - rect.top > scaledTouchSlop) {
            return true;
        }
        return false;
    }

    /**
     * Proceeds if this item is already the home player's current video. Otherwise it proceeds only
     * when updateNoWifiState reports online, and that call also shows or hides the offline
     * overlay. inViewArea from the base class is passed as the edge flag.
     */
    public void handleAdClick(AdFeedVideoModel adFeedVideoModel) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048590, this, adFeedVideoModel) == null) {
            adFeedVideoModel.isContinueAutoPlay = false;
            if (isPlayingInHome() || !updateNoWifiState()) {
                if (this.mVideoEntity.model.mExperiment.adDetailFloatVideoOpt && !this.mVideoEntity.model.mExperiment.adVideoJumpDetailSwitch) {
                    openDetailWithStop(adFeedVideoModel, this.inViewArea);
                } else {
                    playAdVideo(adFeedVideoModel, this.inViewArea, isAdPlayingInHome(true, adFeedVideoModel));
                }
            }
        }
    }

    /**
     * The restart listener is replaced on every call. The operate listener is set only for the
     * three listed model types; for other types operateView keeps whatever listener it already
     * had.
     */
    private void setClickListener(AdFeedVideoModel adFeedVideoModel) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65554, this, adFeedVideoModel) == null) {
            if (adFeedVideoModel.isOperatorDownload() || adFeedVideoModel.isOperatorCheck() || adFeedVideoModel.isMarketDownload()) {
                this.operateView.setOnClickListener(new OperateClickListener(this, adFeedVideoModel));
            }
            this.mRestartButton.setOnClickListener(new RestartClickListener(this));
        }
    }

    /**
     * True only when the model is operator-check and AdConfig has ad-video deep links switched on.
     */
    public boolean isOperatorCheckEnabled(AdBaseModel adBaseModel) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048576, this, adBaseModel)) != null) {
            return invokeL.booleanValue;
        }
        if (adBaseModel.isOperatorCheck() && AdConfig.getInstance().isAdVideoDeeplinkOn()) {
            return true;
        }
        return false;
    }

    /**
     * All three conditions must hold; the checks short-circuit in order, so isDeepLinkUri is not
     * called when an earlier check fails.
     */
    public boolean canDeepLink(AdFeedVideoModel adFeedVideoModel, boolean edgeClick) {
        InterceptResult invokeLZ;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLZ = interceptable.invokeLZ(1048583, this, adFeedVideoModel, edgeClick)) != null) {
            return invokeLZ.booleanValue;
        }
        if (!isOperatorCheckEnabled(adFeedVideoModel) || !isWifiAutoPlayable(adFeedVideoModel) || !adFeedVideoModel.isDeepLinkUri(edgeClick)) {
            return false;
        }
        return true;
    }

    /**
     * An edge click reports EDGE with position -1 and follows the deferred URL. Any other click
     * opens the common charge URL, reports HOTAREA and prefers the operator URL.
     */
    public void openDetailPage(AdFeedVideoModel adFeedVideoModel, boolean edgeClick) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048587, this, adFeedVideoModel, edgeClick) == null) {
            AdEventReporter adEventReporter = new AdEventReporter(adFeedVideoModel);
            if (edgeClick) {
                reportEdgeAreaWithPos(adFeedVideoModel, adEventReporter, -1);
                adEventReporter.jumpWithDeferredUrl(this.mContext);
            } else {
                adEventReporter.openCommonChargeUrl();
                reportHotArea(adEventReporter);
                adEventReporter.jumpPreferOperatorUrl(this.mContext);
            }
        }
    }

    /**
     * Stops the feed item from acting on clicks while the home player handles them. The cast
     * relies on mRootView being this view, which createRootView's inflate call returns.
     */
    private void clearClickListeners() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65555, this) == null) {
            this.mRootView.setOnClickListener(null);
            ((AdFeedVideoView) this.mRootView).operateView.setOnClickListener(null);
        }
    }

    /**
     * Writes the cover's on-screen rect into the caller's Rect.
     */
    public void fillThumbRect(Rect rect) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, rect) == null) {
            this.mThumbView.getGlobalVisibleRect(rect);
        }
    }

    /**
     * Returns an empty string before any entity exists, so isCurrentVideo and isAdFlagB get a
     * non-null id.
     */
    public String getVid() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048598, this)) != null) {
            return (String) invokeV.objValue;
        }
        if (this.mVideoEntity != null) {
            return this.mVideoEntity.vid;
        }
        return "";
    }

    /**
     * Acts only in back-play mode, where it removes the small floating window.
     */
    public void stopPlayingVideo() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048599, this) == null) && HkVideoPlayer.isBackPlayMode()) {
            HkVideoView.removeSmallWindow();
        }
    }

    /**
     * Starts this item in the home player after a detail jump. It marks the play manual only if
     * the item was not already current, and creates the player if none exists.
     */
    public void playInHomeVideoView(boolean edgeClick, AdFeedVideoModel adFeedVideoModel) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeZL(1048582, this, edgeClick, adFeedVideoModel) == null) && this.mContext != null) {
            this.mThumbView.getLocationInWindow(this.mLocation);
            Activity activity = (Activity) this.mContext;
            if (activity instanceof HomeActivity) {
                HistoryStore.getInstance(this.mContext).clearCurrentEntry();
                if (!isPlayingInHome()) {
                    this.mVideoEntity.isManualPlay = true;
                }
                HomeActivity homeActivity = (HomeActivity) activity;
                HkVideoView hkVideoView = homeActivity.getHkVideoView();
                if (hkVideoView == null) {
                    hkVideoView = homeActivity.createHkVideoView();
                }
                this.mThumbView.getLocationInWindow(this.mLocation);
                // In host mode the player is positioned at the show area's parent and its
                // container is flattened: radius 0, no margins, corner image hidden. This differs
                // from playVideoInPlace, which rounds it.
                if (AdConfig.getInstance().isHostEnabled()) {
                    ((ViewGroup) this.mShowArea.getParent()).getLocationInWindow(this.mLocation);
                    AdRoundCornerRelativeLayout adRoundCornerRelativeLayout = (AdRoundCornerRelativeLayout) hkVideoView.findViewById(R.id.ad_view_content_container);
                    ImageView imageView = (ImageView) hkVideoView.findViewById(R.id.ad_cover_corner_video_view_image);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        adRoundCornerRelativeLayout.setCornerRadius(0);
                    }
                    adRoundCornerRelativeLayout.setMargins(0, 0, 0, 0);
                }
                // The first argument is the parent list's hash code, or null when the item is
                // detached.
                hkVideoView.startPlayback(this.mRootView.getParent() != null ? Integer.valueOf(this.mRootView.getParent().hashCode()) : null, this.mVideoEntity, this.mLocation, this.mThumbView.getDrawable(), null);
                clearClickListeners();
                hkVideoView.setOnSerialClickListener(this.onSerialClickListener);
            }
        }
    }

    /**
     * With true, the item gives up clicks and the home player receives the serial filter. With
     * false, the operate, restart and root listeners are reinstalled from the current entity's
     * model, if an entity exists.
     */
    public void updateClickListeners(boolean toHomePlayer) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048584, this, toHomePlayer) == null) {
            if (toHomePlayer) {
                clearClickListeners();
                Activity activity = (Activity) this.mContext;
                if (activity instanceof HomeActivity) {
                    HkVideoView hkVideoView = ((HomeActivity) activity).getHkVideoView();
                    if (hkVideoView != null) {
                        hkVideoView.setOnSerialClickListener(this.onSerialClickListener);
                        return;
                    }
                    return;
                }
                return;
            }
            if (this.mVideoEntity != null) {
                setClickListener(this.mVideoEntity.model);
                if (this.feedHelper != null) {
                    this.feedHelper.getRootView().setOnClickListener(new RootClickListener(this, this.model, this.mVideoEntity.model));
                }
            }
        }
    }

    /**
     * Autoplays in place, not as a manual play, only when the entity is marked for Wi-Fi autoplay
     * and AutoPlayHelper allows feed autoplay.
     */
    public void autoPlayIfWifi() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048595, this) == null) && this.mContext != null && this.mVideoEntity != null && this.mVideoEntity.isWifiAutoPlay() && AutoPlayHelper.isFeedAutoPlayAllowed()) {
            playVideoInPlace(false);
        }
    }

    /**
     * Needs an entity, a connection (updateNoWifiState also updates the overlay), a HomeActivity
     * and an attached parent. If any is missing, nothing plays. It positions the shared player
     * over the item and starts it.
     */
    public void playVideoInPlace(boolean manualPlay) {
        boolean playerMute;
        HkVideoView createHkVideoView;
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeZ(1048589, this, manualPlay) == null) && this.mContext != null && this.mVideoEntity != null && !updateNoWifiState()) {
            Activity activity = (Activity) this.mContext;
            if ((activity instanceof HomeActivity) && this.mRootView.getParent() != null) {
                prepareHomeVideo();
                // An entity with an empty type is marked "ad_video" before playback; a type
                // already set is kept.
                if (TextUtils.isEmpty(this.mVideoEntity.type)) {
                    this.mVideoEntity.type = "ad_video";
                }
                this.mVideoEntity.isManualPlay = manualPlay;
                HomeActivity homeActivity = (HomeActivity) activity;
                HkVideoView hkVideoView = homeActivity.getHkVideoView();
                if (hkVideoView == null) {
                    createHkVideoView = homeActivity.createHkVideoView();
                } else {
                    createHkVideoView = hkVideoView;
                }
                this.mThumbView.getLocationInWindow(this.mLocation);
                AdRoundCornerRelativeLayout adRoundCornerRelativeLayout = (AdRoundCornerRelativeLayout) createHkVideoView.findViewById(R.id.ad_view_content_container);
                ImageView imageView = (ImageView) createHkVideoView.findViewById(R.id.ad_cover_corner_video_view_image);
                // Host mode rounds the player container to match the feed card (radius 8, 12
                // margins) and places it at the show area's parent. Otherwise it is flat and
                // placed at the cover.
                if (AdConfig.getInstance().isHostEnabled()) {
                    ((ViewGroup) this.mShowArea.getParent()).getLocationInWindow(this.mLocation);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        adRoundCornerRelativeLayout.setCornerRadius(8);
                    }
                    adRoundCornerRelativeLayout.setMargins(12, 0, 12, 0);
                    this.operateView.setPadding(0, 0, 0, DensityUtils.dip2px(getContext(), 6.0f));
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        adRoundCornerRelativeLayout.setCornerRadius(0);
                    }
                    adRoundCornerRelativeLayout.setMargins(0, 0, 0, 0);
                    this.operateView.setPadding(0, 0, 0, 0);
                }
                // From KitKat on, the window coordinates are passed unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    createHkVideoView.updateLocation(this.mLocation[0], this.mLocation[1], null);
                } else {
                    // Older releases report window coordinates including the status bar.
                    createHkVideoView.updateLocation(this.mLocation[0], this.mLocation[1] - ScreenManager.get().getStatusBarHeight(), null);
                }
                // Records this entity as the current video globally before playback starts.
                VideoPlaybackState.getInstance().setVideoAndPage(this.mVideoEntity, null);
                // getParent cannot be null here because it was checked above.
                createHkVideoView.startPlayback(Integer.valueOf(this.mRootView.getParent().hashCode()), this.mVideoEntity, this.mLocation, this.mThumbView.getDrawable(), null);
                // Under special autoplay, the ad's mute state copies the player manager's: a muted
                // player plays the ad muted.
                if (AutoPlayHelper.isSpecialAutoPlay()) {
                    if (!HkVideoManager.getInstance().isPlayerMute()) {
                        playerMute = false;
                    } else {
                        playerMute = true;
                    }
                    createHkVideoView.setAdVideoMute(playerMute, false);
                }
                // The listeners are cleared and the filter is set only after startPlayback, so
                // clicks go to the player from then on.
                HistoryStore.getInstance(this.mContext).clearCurrentEntry();
                clearClickListeners();
                createHkVideoView.setOnSerialClickListener(this.onSerialClickListener);
            }
        }
    }

    /**
     * Returns true when offline and sets the overlay to match: 0 is VISIBLE and 8 is GONE. Offline
     * shows the restart group and stops the animation; online shows the start button and plays the
     * animation.
     */
    public boolean updateNoWifiState() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048600, this)) != null) {
            return invokeV.booleanValue;
        }
        boolean offline = false;
        if (!NetworkMonitor.getInstance().isNetWorkConnected(this.mContext)) {
            offline = true;
        }
        this.mRestartButton.setVisibility(offline ? 0 : 8);
        this.mRestartMessage.setVisibility(offline ? 0 : 8);
        this.mNoWifiMask.setVisibility(offline ? 0 : 8);
        this.mNoWifiIcon.setVisibility(offline ? 0 : 8);
        this.mStartButton.setVisibility(offline ? 8 : 0);
        this.mRestartLoadingLottie.setVisibility(offline ? 8 : 0);
        if (offline) {
            this.mRestartLoadingLottie.cancelAnimation();
        } else {
            this.mRestartLoadingLottie.playAnimation();
        }
        return offline;
    }

    /**
     * The operator charge URL and the click monitors fire on every call. Operator-download models
     * stop there with no area report. Otherwise the first click with a known position sends an
     * indexed report and sets hasOperateButtonClick, so later clicks send only plain reports.
     * Example: position 12 gives an indexed report at 12, and the next click gives a plain one.
     */
    public void handleAreaClick(AdFeedVideoModel adFeedVideoModel, Als.Area area) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048579, this, adFeedVideoModel, area) == null) {
            AdEventReporter adEventReporter = new AdEventReporter(adFeedVideoModel);
            adEventReporter.openOperatorChargeUrl();
            adEventReporter.sendClickMonitors();
            if (adFeedVideoModel.isOperatorDownload()) {
                return;
            }
            if (!adFeedVideoModel.hasOperateButtonClick) {
                int adPlayingTime = getAdPlayingTime(adFeedVideoModel);
                if (adPlayingTime >= 0) {
                    reportAreaClickWithPos(adFeedVideoModel, adEventReporter, adPlayingTime, area);
                    adFeedVideoModel.hasOperateButtonClick = true;
                } else {
                    reportAreaClick(adFeedVideoModel, adEventReporter, area);
                }
            } else {
                reportAreaClick(adFeedVideoModel, adEventReporter, area);
            }
        }
    }

    /**
     * A non-edge jump opens the common charge URL. The first jump with a known position reports
     * with that position and sets hasJumpToDetail; any other jump reports through jumpWithFlag.
     * Playback then moves to the home player.
     */
    private void handleDetailJump(AdFeedVideoModel adFeedVideoModel, boolean edgeClick) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65548, this, adFeedVideoModel, edgeClick) == null) {
            AdEventReporter adEventReporter = new AdEventReporter(adFeedVideoModel);
            if (!edgeClick) {
                adEventReporter.openCommonChargeUrl();
            }
            if (!adFeedVideoModel.hasJumpToDetail) {
                int adPlayingTime = getAdPlayingTime(adFeedVideoModel);
                if (adPlayingTime >= 0) {
                    if (edgeClick) {
                        reportEdgeAreaWithPos(adFeedVideoModel, adEventReporter, adPlayingTime);
                    } else {
                        reportHotAreaWithPos(adFeedVideoModel, adEventReporter, adPlayingTime);
                    }
                    adFeedVideoModel.hasJumpToDetail = true;
                } else {
                    jumpWithFlag(adEventReporter, this.mPage, edgeClick);
                }
            } else {
                jumpWithFlag(adEventReporter, this.mPage, edgeClick);
            }
            playInHomeVideoView(edgeClick, adFeedVideoModel);
        }
    }

    /**
     * Same reporting and navigation as openDetailPage, after closing any small window.
     */
    public void openDetailWithStop(AdFeedVideoModel adFeedVideoModel, boolean edgeClick) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048592, this, adFeedVideoModel, edgeClick) == null) {
            stopPlayingVideo();
            AdEventReporter adEventReporter = new AdEventReporter(adFeedVideoModel);
            if (edgeClick) {
                reportEdgeAreaWithPos(adFeedVideoModel, adEventReporter, -1);
                adEventReporter.jumpWithDeferredUrl(this.mContext);
                return;
            }
            adEventReporter.openCommonChargeUrl();
            reportHotArea(adEventReporter);
            adEventReporter.jumpPreferOperatorUrl(this.mContext);
        }
    }

    /**
     * Does nothing unless the model is market-download; otherwise it opens the common charge URL,
     * reports HOTAREA and prefers the operator URL.
     */
    private void handleMarketDownload(AdFeedVideoModel adFeedVideoModel, boolean edgeClick) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLZ(65551, this, adFeedVideoModel, edgeClick) == null) && adFeedVideoModel.isMarketDownload()) {
            AdEventReporter adEventReporter = new AdEventReporter(adFeedVideoModel);
            adEventReporter.openCommonChargeUrl();
            reportHotArea(adEventReporter);
            adEventReporter.jumpPreferOperatorUrl(this.mContext);
        }
    }

    /**
     * Only reports an EDGE or HOTAREA click, without a position, using mPage; it does not
     * navigate.
     */
    public void jumpWithFlag(AdEventReporter adEventReporter, String page, boolean edgeClick) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLZ(1048581, this, adEventReporter, page, edgeClick) == null) {
            if (edgeClick) {
                reportEdgeArea(adEventReporter);
            } else {
                reportHotArea(adEventReporter);
            }
        }
    }

    /**
     * Returns -1 unless Wi-Fi is connected, the model autoplays on Wi-Fi, the context is a
     * HomeActivity, and the home player exists and answers isAdFlagB for this vid. Callers treat
     * any value of 0 or more as a valid position.
     */
    private int getAdPlayingTime(AdFeedVideoModel adFeedVideoModel) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65550, this, adFeedVideoModel)) != null) {
            return invokeL.intValue;
        }
        if (NetworkUtils.isWifiConnected(this.mContext) && adFeedVideoModel.isWifiAutoPlay()) {
            Activity activity = (Activity) this.mContext;
            if (activity instanceof HomeActivity) {
                HkVideoView hkVideoView = ((HomeActivity) activity).getHkVideoView();
                if (hkVideoView != null && hkVideoView.isAdFlagB(getVid())) {
                    return hkVideoView.getVideoAdPlayingTime();
                }
                return -1;
            }
            return -1;
        }
        return -1;
    }

    /**
     * True only when Wi-Fi, not just any network, is connected and the model is marked for Wi-Fi
     * autoplay.
     */
    private boolean isWifiAutoPlayable(AdFeedVideoModel adFeedVideoModel) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65552, this, adFeedVideoModel)) != null) {
            return invokeL.booleanValue;
        }
        if (NetworkUtils.isWifiConnected(this.mContext) && adFeedVideoModel.isWifiAutoPlay()) {
            return true;
        }
        return false;
    }

    /**
     * True only when a HomeActivity's player exists and has this item's vid as its current video.
     */
    public boolean isPlayingInHome() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048601, this)) != null) {
            return invokeV.booleanValue;
        }
        Activity activity = (Activity) this.mContext;
        if (activity instanceof HomeActivity) {
            HkVideoView hkVideoView = ((HomeActivity) activity).getHkVideoView();
            if (hkVideoView == null || !hkVideoView.isCurrentVideo(getVid())) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Recommend models add the up and down intervals to the indexed report.
     */
    private void reportAreaClickWithPos(AdFeedVideoModel adFeedVideoModel, AdEventReporter adEventReporter, int playingTime, Als.Area area) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLIL(65541, this, adFeedVideoModel, adEventReporter, playingTime, area) == null) {
            if (adFeedVideoModel.recommend) {
                adEventReporter.reportIndexedClickFull(area, this.mPage, playingTime, this.mUpInterval, this.mDownInterval);
            } else {
                adEventReporter.reportIndexedClick(area, this.mPage, playingTime);
            }
        }
    }

    private void reportAreaClick(AdFeedVideoModel adFeedVideoModel, AdEventReporter adEventReporter, Als.Area area) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65542, this, adFeedVideoModel, adEventReporter, area) == null) {
            if (adFeedVideoModel.recommend) {
                adEventReporter.reportAreaClickWithParams(area, this.mPage, this.mUpInterval, this.mDownInterval);
            } else {
                adEventReporter.reportAreaClick(area, this.mPage);
            }
        }
    }

    /**
     * Chooses the report form from the bound model's recommend flag, not from the model passed to
     * the caller.
     */
    private void reportHotArea(AdEventReporter adEventReporter) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65543, this, adEventReporter) == null) {
            if (this.model.recommend) {
                adEventReporter.reportAreaClickWithParams(Als.Area.HOTAREA, this.mPage, this.mUpInterval, this.mDownInterval);
            } else {
                adEventReporter.reportAreaClick(Als.Area.HOTAREA, this.mPage);
            }
        }
    }

    /**
     * HOTAREA report with a playback position; recommend models also get the intervals.
     */
    private void reportHotAreaWithPos(AdFeedVideoModel adFeedVideoModel, AdEventReporter adEventReporter, int playingTime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLI(65540, this, adFeedVideoModel, adEventReporter, playingTime) == null) {
            if (adFeedVideoModel.recommend) {
                adEventReporter.reportIndexedClickFull(Als.Area.HOTAREA, this.mPage, playingTime, this.mUpInterval, this.mDownInterval);
            } else {
                adEventReporter.reportIndexedClick(Als.Area.HOTAREA, this.mPage, playingTime);
            }
        }
    }

    /**
     * EDGE report with a position. openDetailPage and openDetailWithStop pass -1 here.
     */
    private void reportEdgeAreaWithPos(AdFeedVideoModel adFeedVideoModel, AdEventReporter adEventReporter, int playingTime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLI(65545, this, adFeedVideoModel, adEventReporter, playingTime) == null) {
            if (adFeedVideoModel.recommend) {
                adEventReporter.reportIndexedClickFull(Als.Area.EDGE, this.mPage, playingTime, this.mUpInterval, this.mDownInterval);
            } else {
                adEventReporter.reportIndexedClick(Als.Area.EDGE, this.mPage, playingTime);
            }
        }
    }

    /**
     * Like reportHotArea, it uses the bound model's recommend flag to choose the form.
     */
    private void reportEdgeArea(AdEventReporter adEventReporter) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65546, this, adEventReporter) == null) {
            if (this.model.recommend) {
                adEventReporter.reportAreaClickWithParams(Als.Area.EDGE, this.mPage, this.mUpInterval, this.mDownInterval);
            } else {
                adEventReporter.reportAreaClick(Als.Area.EDGE, this.mPage);
            }
        }
    }

    /**
     * Closes any small window and notifies registry listeners before branching, so both paths do
     * this. A market-download ad already in the home player goes to the download path; every other
     * case goes to the detail jump.
     */
    public void playAdVideo(AdFeedVideoModel adFeedVideoModel, boolean edgeClick, boolean playingInHome) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048580, this, new Object[]{adFeedVideoModel, Boolean.valueOf(edgeClick), Boolean.valueOf(playingInHome)}) == null) {
            stopPlayingVideo();
            ListenerRegistry.instance.get().notifyEvent(10, null);
            if (playingInHome) {
                handleMarketDownload(adFeedVideoModel, edgeClick);
            } else {
                handleDetailJump(adFeedVideoModel, edgeClick);
            }
        }
    }

    /**
     * True only for market-download models in a HomeActivity whose player exists and answers
     * isAdFlagB for the entity's vid; this needs mVideoEntity to be set.
     */
    public boolean isAdPlayingInHome(boolean z, AdBaseModel adBaseModel) {
        InterceptResult invokeZL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeZL = interceptable.invokeZL(1048594, this, z, adBaseModel)) != null) {
            return invokeZL.booleanValue;
        }
        Activity activity = (Activity) this.mContext;
        if ((activity instanceof HomeActivity) && adBaseModel.isMarketDownload()) {
            HkVideoView hkVideoView = ((HomeActivity) activity).getHkVideoView();
            if (hkVideoView == null) {
                return false;
            }
            return hkVideoView.isAdFlagB(this.mVideoEntity.vid);
        }
        return false;
    }

    /**
     * Only restores the online look, and only when the mask is showing and a connection is back.
     * Unlike updateNoWifiState, it never shows the offline overlay.
     */
    public void refreshNoWifiView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048602, this) == null) {
            boolean isNetWorkConnected = NetworkMonitor.getInstance().isNetWorkConnected(this.mContext);
            if (this.mNoWifiMask.getVisibility() == View.VISIBLE && isNetWorkConnected) {
                this.mNoWifiMask.setVisibility(View.GONE);
                this.mRestartButton.setVisibility(View.GONE);
                this.mRestartMessage.setVisibility(View.GONE);
                this.mNoWifiIcon.setVisibility(View.GONE);
                this.mStartButton.setVisibility(View.VISIBLE);
                this.mRestartLoadingLottie.setVisibility(View.VISIBLE);
                this.mRestartLoadingLottie.playAnimation();
            }
        }
    }

    public void onAdDisplayed() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048597, this) == null) {
            return;
        }
    }

    public void prepareHomeVideo() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048603, this) == null) {
            return;
        }
    }
}
