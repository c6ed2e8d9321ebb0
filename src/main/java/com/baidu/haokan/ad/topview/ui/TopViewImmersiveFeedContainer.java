/*
 * Shows a top-view immersive ad as a full-screen feed item, handing any model that is not top-view
 * to the parent container unchanged. bindData registers with TopViewAdManager, picks viewType from
 * the vertical poster and attachment state, and then either binds and shows the overlay views at
 * once (manager already showing or dismissed) or defers them. A deferred overlay appears when the
 * manager's flag turns true: topViewCallback binds the views, makes them visible at alpha 0 and
 * runs a 700 ms fade. statusCounter holds the shared progress: -1 untouched, 1 reveal scheduled, 2
 * overlay ready. Only at 2 does onInfo forward countdown ticks to the enhance button and pop view.
 * Playback goes through playVideo, which starts the shared video view over the cover and sizes it
 * with updateVideoViewHeight.
 */
package com.baidu.haokan.ad.topview.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.devkit.ViewTouchUtils;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.BitmapCallback;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.CkValueImpl;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.baidu.haokan.ad.topview.FlagListener;
import com.baidu.haokan.ad.topview.TopViewAdManager;
import com.baidu.haokan.ad.video.AdImmersiveFeedContainer;
import com.baidu.haokan.ad.video.AdVideoCallbacks;
import com.baidu.haokan.ad.video.AdVideoController;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.land.LandImageUtils;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * bindData passes models that are not top-view to the parent as they are, but the other overrides
 * here act on whatever model is bound.
 */
public class TopViewImmersiveFeedContainer extends AdImmersiveFeedContainer {
    /**
     * Each method first offers its call to this static hook, and runs its own body only when the
     * hook is null or returns null; methods that return a value return the hook's result instead.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Created lazily in startFadeAnimator and reused by every later reveal.
     */
    public ValueAnimator fadeAnimator;
    /**
     * 1, 2 or 3, as set by updateViewType in bindData; 3 means no vertical poster, and layout,
     * margins and playback sizing branch on it.
     */
    public int viewType = 1;
    /**
     * Set only through setTopViewStatus; together with TopViewAdManager.sTopViewEnabled it keeps
     * bindData from binding the overlay and makes aU clear that flag.
     */
    public boolean topViewActive = false;
    /**
     * Set by onPopDismiss and cleared by aU and aW; while true, countdown ticks no longer reach
     * the pop view.
     */
    public boolean popClosed = false;
    /**
     * Turns true 2 s after onTopViewEvent; until then onInfo does not update the pop view.
     */
    public boolean popShown = false;
    public Handler handler = new Handler();
    /**
     * The first click sets this, so later clicks do nothing while it stays set.
     */
    public AtomicBoolean clickGuard = new AtomicBoolean(false);
    /**
     * Handed to TopViewAdManager in bindData for top-view models.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public static Interceptable $ic;

        @Override
        public void onClick(View view) {
            InterceptResult invokeL;
            Interceptable interceptable = $ic;
            // The listener is notified only when the hook passes and the guard is still clear; a
            // second click finds the guard set and returns.
            if ((interceptable == null || (invokeL = interceptable.invokeL(1048576, this, view)) == null) && !TopViewImmersiveFeedContainer.this.clickGuard.get()) {
                TopViewImmersiveFeedContainer.this.clickGuard.set(true);
                TopViewImmersiveFeedContainer.this.enhanceBtnListener.onVisibilityChanged(true);
            }
        }
    };
    /**
     * Set true in bindData when the manager is neither showing nor dismissed, which is the case
     * where overlay binding was deferred; the reveal paths bind the views only when it is true.
     */
    public boolean videoPlayed = false;
    /**
     * Progress of the overlay: -1 before any reveal, 1 once topViewCallback has started one, 2
     * once the fade ends or is cancelled, or after aU/aW(false).
     */
    public AtomicInteger statusCounter = new AtomicInteger(-1);
    /**
     * Registered via addShowListener in each top-view bindData; it acts only on true, and only
     * while statusCounter is still -1.
     */
    public FlagListener topViewCallback = new FlagListener() {
        public static Interceptable $ic;

        @Override
        public void onFlagChanged(boolean state) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeZ(1048576, this, state) == null) {
                if (state) {
                    // Type 3 reveals at once with aV; the other types wait 360 ms and use aT plus
                    // delayedLayout.
                    if (TopViewImmersiveFeedContainer.this.viewType == 3) {
                        // Moving the counter off -1 here means a repeated true flag cannot start a
                        // second reveal.
                        if (TopViewImmersiveFeedContainer.this.statusCounter.get() == -1) {
                            TopViewImmersiveFeedContainer.this.statusCounter.set(1);
                            // Binding happens only when bindData deferred it, so views already
                            // bound there are not bound twice.
                            if (TopViewImmersiveFeedContainer.this.videoPlayed) {
                                TopViewImmersiveFeedContainer.this.panelView.bind(TopViewImmersiveFeedContainer.this.adModel.common());
                                TopViewImmersiveFeedContainer.this.enhanceButtonView.bindModel(TopViewImmersiveFeedContainer.this.adModel);
                                TopViewImmersiveFeedContainer.this.bottomView.bindData(TopViewImmersiveFeedContainer.this.adModel);
                                TopViewImmersiveFeedContainer.this.tailFrameView.setIAdTailViewListener(TopViewImmersiveFeedContainer.this);
                                TopViewImmersiveFeedContainer.this.popView.bindModel(TopViewImmersiveFeedContainer.this.adModel);
                            }
                            // Makes bottom and panel visible at alpha 0 so the fade below starts
                            // from fully transparent.
                            TopViewImmersiveFeedContainer.this.aV(false);
                            // Sets bottomView's bottom margin to the tab bar height while the
                            // manager is not dismissed.
                            TopViewImmersiveFeedContainer.this.adjustBottomMargin();
                            TopViewImmersiveFeedContainer.this.startFadeAnimator();
                            return;
                        }
                        return;
                    }
                    if (TopViewImmersiveFeedContainer.this.statusCounter.get() == -1) {
                        TopViewImmersiveFeedContainer.this.statusCounter.set(1);
                        // The counter is already 1 before this wait, so flags arriving during the
                        // 360 ms are ignored.
                        TopViewImmersiveFeedContainer.this.postDelayed(new Runnable() {
                            public static Interceptable $ic;

                            @Override
                            public void run() {
                                Interceptable interceptable2 = $ic;
                                if (interceptable2 == null || interceptable2.invokeV(1048576, this) == null) {
                                    if (TopViewImmersiveFeedContainer.this.videoPlayed) {
                                        TopViewImmersiveFeedContainer.this.panelView.bind(TopViewImmersiveFeedContainer.this.adModel.common());
                                        TopViewImmersiveFeedContainer.this.enhanceButtonView.bindModel(TopViewImmersiveFeedContainer.this.adModel);
                                        TopViewImmersiveFeedContainer.this.bottomView.bindData(TopViewImmersiveFeedContainer.this.adModel);
                                        TopViewImmersiveFeedContainer.this.tailFrameView.setIAdTailViewListener(TopViewImmersiveFeedContainer.this);
                                        TopViewImmersiveFeedContainer.this.popView.bindModel(TopViewImmersiveFeedContainer.this.adModel);
                                    }
                                    // Same visibility and zero-alpha setup as aV; the margin from
                                    // delayedLayout lands 200 ms later, about 560 ms after the
                                    // flag.
                                    TopViewImmersiveFeedContainer.this.aT(false);
                                    TopViewImmersiveFeedContainer.this.delayedLayout();
                                    TopViewImmersiveFeedContainer.this.startFadeAnimator();
                                }
                            }
                        }, 360L);
                    }
                }
            }
        }
    };
    /**
     * Starts playback when run and does nothing else.
     */
    public Runnable hideRunnable = new Runnable() {
        public static Interceptable $ic;

        @Override
        public void run() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                TopViewImmersiveFeedContainer.this.playVideo();
            }
        }
    };

    public TopViewImmersiveFeedContainer(Context context) {
        this(context, null);
    }

    public TopViewImmersiveFeedContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept because later code casts it to HomeActivity for the video view, bottom bar height
        // and splash handling.
        this.mContext = context;
    }

    /**
     * Only stores the flag; it takes effect at the next bindData.
     */
    public void setTopViewStatus(boolean status) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048593, this, status) == null) {
            this.topViewActive = status;
        }
    }

    @Override
    public void initViews() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            super.initViews();
            // INVISIBLE rather than GONE, so the cover keeps its layout space while the parent's
            // views are set up.
            this.coverView.setVisibility(View.INVISIBLE);
        }
    }

    // 3 without a vertical poster, otherwise 1 or 2 depending on isAttachedToVideo
    private void updateViewType(String url) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65555, this, url) == null) {
            if (TextUtils.isEmpty(url)) {
                this.viewType = 3;
            } else {
                this.viewType = this.isAttachedToVideo ? 1 : 2;
            }
        }
    }

    @Override
    public void bindData(Object model, String page) {
        Interceptable interceptable = $ic;
        // A model that is not an AdImmersiveModel is dropped here: neither the parent nor the code
        // below sees it.
        if ((interceptable == null || interceptable.invokeLL(1048577, this, model, page) == null) && (model instanceof AdImmersiveModel)) {
            AdImmersiveModel aim = (AdImmersiveModel) model;
            if (!aim.isTopView()) {
                super.bindData(model, page);
                return;
            }
            // Runs on every top-view bind, so the manager's flag and clicks reach this container
            // even before a reveal.
            TopViewAdManager.getInstance().addShowListener(this.topViewCallback);
            TopViewAdManager.getInstance().setClickListener(this.clickListener);
            this.mPage = page;
            updateViewType(aim.verticalVideoPoster);
            // A show is reported only if part of the container is on screen at bind time.
            if (getGlobalVisibleRect(new Rect())) {
                reportShow(aim, page);
            }
            // Compared by identity, so rebinding the same model (for example from
            // restoreAfterTail) keeps the existing entity.
            if (this.videoEntity == null || aim != this.videoEntity.model) {
                this.videoEntity = new AdVideoEntity(aim);
            }
            // Created once per model and only when a click-info provider is present; an existing
            // ckValue is kept.
            if (this.clickInfoProvider != null && aim.mTrueView.ckValue == null) {
                aim.mTrueView.ckValue = new CkValueImpl(this.clickInfoProvider, this, aim);
            }
            this.adModel = aim;
            // True means the overlay binding waits for topViewCallback; the branches below clear
            // it when the manager is already showing or dismissed.
            boolean delay = true;
            // For type 3 with the manager active, aW(false) resets the overlay and sets
            // statusCounter to 2, so the views are bound right away.
            if (this.viewType == 3 && (TopViewAdManager.getInstance().isDismissed() || TopViewAdManager.getInstance().isShowing())) {
                aW(false);
                delay = false;
            }
            // Computed before aU runs, so a flag that aU clears in this same call still blocks
            // binding once; type 3 never sets it.
            boolean shouldHidePanel = this.topViewActive && TopViewAdManager.sTopViewEnabled && this.viewType != 3;
            // Example: type 1, manager showing, topViewActive false: aU(false) runs, delay and
            // shouldHidePanel are both false, and the five views are bound below.
            if ((this.viewType == 1 || this.viewType == 2) && (TopViewAdManager.getInstance().isDismissed() || TopViewAdManager.getInstance().isShowing())) {
                aU(false);
                delay = false;
            }
            if (!delay && !shouldHidePanel) {
                this.panelView.bind(aim.common());
                this.enhanceButtonView.bindModel(aim);
                this.bottomView.bindData(aim);
                this.tailFrameView.setIAdTailViewListener(this);
                this.popView.bindModel(aim);
            }
            // Reuses the activity's shared video view and creates it only when none exists;
            // setErrorListener below uses it without a null check.
            if (this.mContext instanceof HomeActivity) {
                this.mVideoView = ((HomeActivity) this.mContext).getHkVideoView();
                if (this.mVideoView == null) {
                    this.mVideoView = ((HomeActivity) this.mContext).createHkVideoView();
                }
            }
            setErrorListener();
            // Without a vertical poster the blurred cover layout is used; isVerticalLayout later
            // decides how updateVideoViewHeight sizes the video.
            if (TextUtils.isEmpty(aim.verticalVideoPoster)) {
                this.isVerticalLayout = false;
                // The video view is hidden until playVideo only when the manager is idle;
                // otherwise its visibility is left alone.
                if (isVideoAllowed()) {
                    this.mVideoView.setVisibility(View.INVISIBLE);
                }
                showCoverImage();
            } else {
                this.isVerticalLayout = true;
                if (isVideoAllowed()) {
                    this.mVideoView.setVisibility(View.INVISIBLE);
                }
                showVerticalPoster();
            }
            // Since updateViewType yields only 1, 2 or 3, this check and the next together set
            // videoPlayed whenever the manager is idle, which is exactly when delay stayed true.
            if (this.viewType == 3 && !TopViewAdManager.getInstance().isShowing() && !TopViewAdManager.getInstance().isDismissed()) {
                this.videoPlayed = true;
            }
            if ((this.viewType == 1 || this.viewType == 2) && !TopViewAdManager.getInstance().isShowing() && !TopViewAdManager.getInstance().isDismissed()) {
                this.videoPlayed = true;
            }
        }
    }

    /**
     * True only while TopViewAdManager is neither dismissed nor showing.
     */
    private boolean isVideoAllowed() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65573, this)) == null) ? !(TopViewAdManager.getInstance().isDismissed() || TopViewAdManager.getInstance().isShowing()) : invokeV.booleanValue;
    }

    @Override
    public void updateVideoViewHeight() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048583, this) == null) {
            // Type 3 only matches the cover's height; widths and the container size stay as they
            // are.
            if (this.viewType == 3) {
                this.mVideoView.getLayoutParams().height = this.coverView.getHeight();
            } else if (this.viewType == 2) {
            } else {
                // Recorded before any change so the size comparison at the end can tell whether a
                // relayout is needed.
                int videoWidth = this.mVideoView.getWidth();
                int videoHeight = this.mVideoView.getHeight();
                ViewGroup.LayoutParams lp = this.coverView.getLayoutParams();
                // Stays -1 in vertical layout without a RecyclerView, which sends the code to the
                // cover-height fallback below.
                int parentWidth = -1;
                int parentHeight = -1;
                if (this.isVerticalLayout) {
                    if (this.mRecyclerView != null) {
                        lp.height = this.mRecyclerView.getHeight();
                        parentWidth = this.mRecyclerView.getWidth();
                        parentHeight = this.mRecyclerView.getHeight();
                    }
                } else {
                    lp.height = ViewUtils.getFeedItemHeight();
                    parentWidth = ViewUtils.getFeedItemWidth();
                    parentHeight = lp.height;
                }
                this.coverView.setLayoutParams(lp);
                if (this.isVerticalLayout) {
                    float videoWidthDefault = this.videoEntity.model.coverWidth;
                    float videoHeightDefault = this.videoEntity.model.coverHeight;
                    // A missing cover size (below 1) falls back to 720x1080, a rate of about
                    // 0.667.
                    if (videoWidthDefault < 1.0f || videoHeightDefault < 1.0f) {
                        videoWidthDefault = 720.0f;
                        videoHeightDefault = 1080.0f;
                    }
                    float videoRate = videoWidthDefault / videoHeightDefault;
                    if (parentWidth <= 0 || parentHeight <= 0) {
                        this.mVideoView.getLayoutParams().height = this.coverView.getLayoutParams().height;
                    } else if ((float) parentWidth / (float) parentHeight <= videoRate) {
                        this.mVideoView.getLayoutParams().height = parentHeight;
                        this.mVideoView.getLayoutParams().width = (int) (parentHeight * videoRate);
                        int offset = this.mVideoView.getLayoutParams().width - DensityUtils.getDisplayWidth(getContext());
                        if (offset > 0) {
                            // Half the overflow, so the excess width is split evenly between the
                            // two sides.
                            int padding = offset >> 1;
                            AdVideoCallbacks adc = this.mVideoView.adController.getRealAdVideoViewManager();
                            if (adc != null) {
                                adc.setPadding(padding);
                            }
                        }
                    } else {
                        // A parent wider than the video fills its width; e.g. 1080x1440 at rate
                        // 0.667 gives height 1620.
                        this.mVideoView.getLayoutParams().height = (int) (parentWidth / videoRate);
                        this.mVideoView.getLayoutParams().width = parentWidth;
                    }
                } else {
                    this.mVideoView.getLayoutParams().height = this.coverView.getHeight();
                }
                // requestLayout is called only when the video size changed; either way the
                // container itself is sized to the full display.
                if (videoWidth != this.mVideoView.getLayoutParams().width || videoHeight != this.mVideoView.getLayoutParams().height) {
                    this.mVideoView.requestLayout();
                    ViewGroup.LayoutParams flp = getLayoutParams();
                    flp.width = DensityUtils.getDisplayWidth(getContext());
                    flp.height = DensityUtils.getDisplayHeight(getContext());
                    setLayoutParams(flp);
                    return;
                }
                ViewGroup.LayoutParams flp2 = getLayoutParams();
                flp2.width = DensityUtils.getDisplayWidth(getContext());
                flp2.height = DensityUtils.getDisplayHeight(getContext());
                setLayoutParams(flp2);
            }
        }
    }

    /**
     * Both an error and the end of the ad hide the activity's splash background, so it is removed
     * even when playback never reaches its first frame.
     */
    private void setErrorListener() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65574, this) == null) {
            this.mVideoView.setmOnAdVideoErrorListener(new HkVideoPlayer.AdErrorListener() {
                public static Interceptable $ic;

                @Override
                public void onError(int what, int extra) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeII(1048576, this, what, extra) == null) {
                        TopViewImmersiveFeedContainer.this.hideSplashBg();
                    }
                }

                @Override
                public void onAdFinished() {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeV(1048577, this) == null) {
                        TopViewImmersiveFeedContainer.this.hideSplashBg();
                    }
                }
            });
        }
    }

    private void hideSplashBg() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65575, this) == null) {
            // Outside a HomeActivity this does nothing.
            if (getContext() instanceof HomeActivity) {
                ((HomeActivity) getContext()).hideSplashBgView();
            }
        }
    }

    private void playVideo() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65576, this) == null) {
            int[] mSourceVideoViewPosition = new int[2];
            // Registers the entity as the current video before playback starts; the page argument
            // is null.
            VideoPlaybackState.getInstance().setVideoAndPage(this.videoEntity, null);
            this.coverView.getLocationInWindow(mSourceVideoViewPosition);
            // The playback key is the hashCode of the RecyclerView if set, else of the parent
            // view, and the cover's window position and drawable are passed along with it.
            this.mVideoView.startPlayback(Integer.valueOf((this.mRecyclerView != null ? this.mRecyclerView : getParent()).hashCode()), this.videoEntity, mSourceVideoViewPosition, this.coverView.getDrawable(), this);
            this.mVideoView.setVisibility(View.VISIBLE);
            // Sizing runs after the view is made visible, using the layout mode chosen in
            // bindData.
            updateVideoViewHeight();
        }
    }

    @Override
    public void attachVideoView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048584, this) == null) {
            playVideo();
        }
    }

    @Override
    public void resetView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048582, this) == null) {
            // Clears the margin, hides the overlay views and drops the RecyclerView, but leaves
            // statusCounter and the pop flags as they are, unlike aU and aW.
            resetBottomMargin();
            this.enhanceButtonView.getRealView().setVisibility(View.GONE);
            this.popView.getPopView().setVisibility(View.GONE);
            this.tailFrameView.reset();
            this.panelView.setVisibility(View.GONE);
            this.enhanceButtonView.reset();
            this.popView.dismissPopView();
            this.mRecyclerView = null;
        }
    }

    @Override
    public void onInfo(int infoWhat, int infoExtra) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeII(1048581, this, infoWhat, infoExtra) == null) {
            // The external listener sees every event first, before the handling below.
            if (this.onInfoListener != null) {
                this.onInfoListener.onInfo(infoWhat, infoExtra);
            }
            // On 904 the splash background goes and the cover is hidden; 904 also reaches the
            // later branch that posts the countdown event.
            if (infoWhat == 904) {
                hideSplashBg();
                this.coverView.setVisibility(View.INVISIBLE);
            }
            if (infoWhat == 910) {
                // Ticks are handled only while the manager is showing and, for the buttons, only
                // after the reveal reached statusCounter 2.
                if (TopViewAdManager.getInstance().isShowing()) {
                    if (this.statusCounter.get() == 2) {
                        this.enhanceButtonView.update(infoExtra);
                        // The pop view gets ticks only after popShown turned true and before it
                        // was dismissed.
                        if (this.popShown && !this.popClosed) {
                            this.popView.update(infoExtra);
                        }
                    }
                    // When pop and enhance button are both visible, the enhance button is hidden
                    // so only the pop view remains.
                    if (this.popView.getPopView().getVisibility() == View.VISIBLE && this.enhanceButtonView.getRealView().getVisibility() == View.VISIBLE) {
                        this.enhanceButtonView.getRealView().setVisibility(View.GONE);
                    }
                }
            } else if (infoWhat == 10004) {
                // With a video view present, the pop view shows "0", the enhance button and panel
                // are hidden and the tail frame is bound with the model and 5; type 3 also hides
                // the video view.
                if (this.mVideoView != null) {
                    this.popView.showMessage("0");
                    this.enhanceButtonView.getRealView().setVisibility(View.GONE);
                    this.panelView.setVisibility(View.GONE);
                    this.tailFrameView.bindModel(this.adModel, 5);
                    if (this.viewType == 3) {
                        this.mVideoView.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (infoWhat != 10005) {
                // Reached for 904 as well as the block above, so one 904 both hides the cover and
                // posts event 10146.
                if (infoWhat == 904) {
                    int countDown = -1;
                    // countDown stays -1 unless the model carries a top-view part.
                    if (this.adModel != null && this.adModel.mTopViewModel != null) {
                        countDown = this.adModel.mTopViewModel.countDown;
                    }
                    // The payload is the top-view countDown, or -1 when the model has no top-view
                    // part.
                    EventBus.getDefault().post(new TabParamBuilder().setType(10146).setObj(countDown));
                } else if (infoWhat == AdVideoController.adInfoWhat && infoExtra == AdVideoController.adInfoExtra) {
                    EventBus.getDefault().post(new TabParamBuilder().setType(10147));
                }
            }
        }
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048592, this, recyclerView) == null) {
            // Read by updateVideoViewHeight in vertical layout and by playVideo as the playback
            // key; resetView, aU and aW set it back to null.
            this.mRecyclerView = recyclerView;
            if (this.mRecyclerView != null) {
                this.mRecyclerView.post(new Runnable() {
                    public static Interceptable $ic;

                    @Override
                    public void run() {
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 == null || interceptable2.invokeV(1048576, this) == null) {
                            return;
                        }
                    }
                });
            }
        }
    }

    private void setAlphaFractionClamped(float fraction) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeF(65570, this, fraction) == null) {
            // Clamps into [0, 1], e.g. 1.02 becomes 1 and -0.1 becomes 0, then applies it later on
            // the view's message queue.
            final float fraction2 = fraction < 0.0f ? 0.0f : fraction > 1.0f ? 1.0f : fraction;
            post(new Runnable() {
                public static Interceptable $ic;

                @Override
                public void run() {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeV(1048576, this) == null) {
                        // Null checks, because the posted task may run when these views are not
                        // set.
                        if (TopViewImmersiveFeedContainer.this.bottomView != null) {
                            TopViewImmersiveFeedContainer.this.bottomView.setAlpha(fraction2);
                        }
                        if (TopViewImmersiveFeedContainer.this.panelView != null) {
                            TopViewImmersiveFeedContainer.this.panelView.setAlpha(fraction2);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only stores the value; the next bindData replaces it through updateViewType.
     */
    public void setViewType(int type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048594, this, type) == null) {
            this.viewType = type;
        }
    }

    private void startFadeAnimator() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65577, this) == null) {
            // The 700 ms duration is set only when the animator is first created.
            if (this.fadeAnimator == null) {
                this.fadeAnimator = new ValueAnimator();
                this.fadeAnimator.setDuration(700L);
            }
            this.fadeAnimator.setFloatValues(0.0f, 1.0f);
            // Stops any run in progress; its cancel listener then sets statusCounter to 2 before
            // the new run starts.
            this.fadeAnimator.cancel();
            this.fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static Interceptable $ic;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeL(1048576, this, animation) == null) {
                        // Every frame's animated value, from 0 to 1, becomes the alpha of
                        // bottomView and panelView.
                        float fraction = ((Float) animation.getAnimatedValue()).floatValue();
                        TopViewImmersiveFeedContainer.this.setAlphaFractionClamped(fraction);
                    }
                }
            });
            this.fadeAnimator.addListener(new AnimatorListenerAdapter() {
                public static Interceptable $ic;

                @Override
                public void onAnimationEnd(Animator animation) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeL(1048577, this, animation) == null) {
                        super.onAnimationEnd(animation);
                        // Reaching the end marks the overlay ready, which lets onInfo start
                        // forwarding countdown ticks.
                        TopViewImmersiveFeedContainer.this.statusCounter.set(2);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeL(1048576, this, animation) == null) {
                        super.onAnimationCancel(animation);
                        // A cancel also counts as ready, so an interrupted fade does not leave the
                        // counter at 1.
                        TopViewImmersiveFeedContainer.this.statusCounter.set(2);
                    }
                }
            });
            // After the cancel above the animator is not running, so a fresh 0 to 1 run starts
            // here.
            if (!this.fadeAnimator.isRunning()) {
                this.fadeAnimator.start();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048578, this, ev)) != null) {
            return invokeL.booleanValue;
        }
        // The mask 255 takes the action code; 1 is ACTION_UP, so only a finger lift records
        // whether the touch hit an edge strip.
        if (this.isAttachedToVideo && (ev.getAction() & 255) == 1) {
            this.isEdgeTouched = ViewTouchUtils.isTouchInEdgeArea(this, AdConfig.getInstance().getEdgeLeftPixels(), AdConfig.getInstance().getEdgeRightPixels(), ev);
        }
        // While attached to video the container reports the touch as unhandled and does not
        // dispatch to its children.
        if (this.isAttachedToVideo) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * With false, bottom and panel are made fully transparent before showing, ready for the fade;
     * with true their alpha is left as is. The enhance button is shown only if it is a View.
     */
    private void aT(boolean fromFading) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65547, this, fromFading) == null) {
            if (!fromFading) {
                this.bottomView.setAlpha(0.0f);
            }
            this.bottomView.setVisibility(View.VISIBLE);
            if (!fromFading) {
                this.panelView.setAlpha(0.0f);
            }
            this.panelView.setVisibility(View.VISIBLE);
            if (this.enhanceButtonView instanceof View) {
                ((View) this.enhanceButtonView).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With true the bottom view is hidden and the overlay reset; with false the overlay is marked
     * ready and the manager state decides between a relayout and a reset.
     */
    private void aU(boolean shouldBind) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65548, this, shouldBind) == null) {
            if (shouldBind) {
                this.bottomView.setVisibility(View.INVISIBLE);
            } else {
                this.statusCounter.set(2);
                // While the manager is active the bottom view is kept visible; when topViewActive
                // and sTopViewEnabled both hold, the flag is cleared and the call returns without
                // the reset below.
                if (TopViewAdManager.getInstance().isDismissed() || TopViewAdManager.getInstance().isShowing()) {
                    if (this.bottomView.getVisibility() != View.VISIBLE) {
                        this.bottomView.setVisibility(View.VISIBLE);
                    }
                    // Example: topViewActive true and sTopViewEnabled true: the flag becomes false
                    // and bindData skips binding once; the next bind sees it false and binds
                    // normally.
                    if (!this.topViewActive || !TopViewAdManager.sTopViewEnabled) {
                        if (this.viewType == 1) {
                            // Only type 1 calls onChange; every type then updates the margin 200
                            // ms later.
                            onChange();
                        }
                        delayedLayout();
                    } else {
                        TopViewAdManager.sTopViewEnabled = false;
                        return;
                    }
                }
                // Reached with the manager idle, or after the branch above fell through; in the
                // latter case this test is false.
                if (this.topViewActive && TopViewAdManager.sTopViewEnabled) {
                    TopViewAdManager.sTopViewEnabled = false;
                    return;
                }
            }
            // The shared reset: pop flags cleared, overlay views hidden and reset, RecyclerView
            // reference dropped.
            this.popShown = false;
            this.popClosed = false;
            this.enhanceButtonView.getRealView().setVisibility(View.GONE);
            this.popView.getPopView().setVisibility(View.GONE);
            this.tailFrameView.reset();
            this.panelView.setVisibility(View.GONE);
            this.enhanceButtonView.reset();
            this.popView.dismissPopView();
            this.mRecyclerView = null;
        }
    }

    /**
     * Shows the vertical poster full height and pins the cover to the bottom; mContext must be a
     * HomeActivity, since it is cast without a check.
     */
    public void showVerticalPoster() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048585, this) == null) {
            // The entity's cover source becomes the vertical poster.
            this.videoEntity.cover_src = this.adModel.verticalVideoPoster;
            ImageLoader.instance.get().displayWithCallback(this.adModel.verticalVideoPoster, this.coverView, new BitmapCallback() {
                public static Interceptable $ic;

                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    Interceptable interceptable2 = $ic;
                    // A null bitmap leaves the cover as it is.
                    if ((interceptable2 == null || interceptable2.invokeL(1048576, this, bitmap) == null) && bitmap != null) {
                        TopViewImmersiveFeedContainer.this.coverView.setImageBitmap(bitmap);
                    }
                }
            });
            RelativeLayout.LayoutParams verticalParams = null;
            int[] mLoc = ((HomeActivity) this.mContext).getBottomLayoutLocation();
            // Example: long side 2340 px, bar 150 px: bottom layout top at 2200 leaves 140 px,
            // under the bar, so the full 2340 is used; at 2000 it leaves 340, giving 2190.
            if (mLoc == null || ((int) LandImageUtils.getScreenLongSide(getContext())) - mLoc[1] >= ((HomeActivity) this.mContext).getBottomBarHeight()) {
                verticalParams = new RelativeLayout.LayoutParams(-1, ((int) LandImageUtils.getScreenLongSide(getContext())) - ((HomeActivity) this.mContext).getBottomBarHeight());
            } else {
                verticalParams = new RelativeLayout.LayoutParams(-1, (int) LandImageUtils.getScreenLongSide(getContext()));
            }
            // 12 is RelativeLayout.ALIGN_PARENT_BOTTOM.
            verticalParams.addRule(12);
            this.coverView.setLayoutParams(verticalParams);
            setBackground(null);
        }
    }

    /**
     * Sets bottomView's bottom margin 200 ms later and applies it with setLayoutParams, unlike
     * adjustBottomMargin, which only edits the params.
     */
    public void delayedLayout() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048586, this) == null) {
            postDelayed(new Runnable() {
                public static Interceptable $ic;

                @Override
                public void run() {
                    int bottomMargin;
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeV(1048576, this) == null) {
                        int bottomBarHeight = TopViewImmersiveFeedContainer.this.getContext() instanceof HomeActivity ? ((HomeActivity) TopViewImmersiveFeedContainer.this.getContext()).getBottomBarHeight() : 0;
                        if (!TopViewAdManager.getInstance().isDismissed()) {
                            // A bottom bar height of 0, or a context that is not a HomeActivity,
                            // falls back to the home_tab_bar_height dimension; once the manager is
                            // dismissed the margin is 0.
                            bottomMargin = bottomBarHeight == 0 ? TopViewImmersiveFeedContainer.this.getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height) : bottomBarHeight;
                        } else {
                            bottomMargin = 0;
                        }
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) TopViewImmersiveFeedContainer.this.bottomView.getLayoutParams();
                        if (lp != null) {
                            lp.bottomMargin = bottomMargin;
                            TopViewImmersiveFeedContainer.this.bottomView.setLayoutParams(lp);
                        }
                    }
                }
            }, 200L);
        }
    }

    @Override
    public void onChangeHook() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048587, this) == null) {
            // Only type 2 reacts, with a delayed margin update.
            if (this.viewType == 2) {
                delayedLayout();
            }
        }
    }

    /**
     * Same result as aT, with visibility set before alpha instead of after.
     */
    private void aV(boolean fromFading) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65549, this, fromFading) == null) {
            this.bottomView.setVisibility(View.VISIBLE);
            if (!fromFading) {
                this.bottomView.setAlpha(0.0f);
            }
            this.panelView.setVisibility(View.VISIBLE);
            if (!fromFading) {
                this.panelView.setAlpha(0.0f);
            }
            if (this.enhanceButtonView instanceof View) {
                ((View) this.enhanceButtonView).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The type 3 counterpart of aU: true hides the bottom view and enhance button; false marks the
     * overlay ready and, with the manager active, shows the bottom view and adjusts its margin.
     * Both then reset the overlay.
     */
    private void aW(boolean shouldBind) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65550, this, shouldBind) == null) {
            if (shouldBind) {
                this.bottomView.setVisibility(View.INVISIBLE);
                if (this.enhanceButtonView instanceof View) {
                    ((View) this.enhanceButtonView).setVisibility(View.GONE);
                }
            } else {
                this.statusCounter.set(2);
                if (TopViewAdManager.getInstance().isDismissed() || TopViewAdManager.getInstance().isShowing()) {
                    if (this.bottomView.getVisibility() != View.VISIBLE) {
                        this.bottomView.setVisibility(View.VISIBLE);
                    }
                    adjustBottomMargin();
                }
            }
            this.popShown = false;
            this.popClosed = false;
            this.enhanceButtonView.getRealView().setVisibility(View.GONE);
            this.popView.getPopView().setVisibility(View.GONE);
            this.tailFrameView.reset();
            this.panelView.setVisibility(View.GONE);
            this.enhanceButtonView.reset();
            this.popView.dismissPopView();
            this.mRecyclerView = null;
        }
    }

    /**
     * Lays out the blurred landscape cover near the top over a blurred background and hides the
     * vertical background view.
     */
    public void showCoverImage() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048588, this) == null) {
            ImageLoader.instance.get().displayBlur(this.adModel.videoCover, this.coverView);
            if (this.adModel.mTopViewModel != null && !TextUtils.isEmpty(this.adModel.mTopViewModel.bgImageUrl)) {
                // No target view: a loaded bitmap becomes the container background and the splash
                // background is hidden; a null bitmap changes nothing.
                ImageLoader.instance.get().displayWithCallback(this.adModel.mTopViewModel.bgImageUrl, (ImageView) null, (BitmapCallback) new BitmapCallback() {
                    public static Interceptable $ic;

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 == null || interceptable2.invokeL(1048576, this, bitmap) == null) {
                            if (bitmap != null) {
                                TopViewImmersiveFeedContainer.this.setBackground(new BitmapDrawable(TopViewImmersiveFeedContainer.this.coverView.getResources(), bitmap));
                                TopViewImmersiveFeedContainer.this.hideSplashBg();
                            }
                        }
                    }
                });
            }
            // The cover is as wide as the screen's short side and as tall as a feed item, aligned
            // to the parent top (rule 10).
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) LandImageUtils.getScreenShortSide(getContext()), ViewUtils.getFeedItemHeight());
            lp.addRule(10);
            // Example on a 1080 px short side: up to 680 dp high the margin is 56 dp plus the top
            // bar minus 56 px (5400/96); taller screens use 147 dp minus 168 px (16200/96).
            if (DensityUtils.getDisplayHeightDp(this.mContext) <= 680) {
                lp.topMargin = DensityUtils.dip2px(this.mContext, 56.0f) + this.mContext.getResources().getDimensionPixelOffset(R.dimen.home_index_top_bar_height);
                lp.topMargin -= (Math.min(ScreenManager.get().getScreenWidth(), ScreenManager.get().getScreenHeight()) * 5) / 96;
            } else {
                lp.topMargin = DensityUtils.dip2px(this.mContext, 147.0f) + this.mContext.getResources().getDimensionPixelOffset(R.dimen.home_index_top_bar_height);
                lp.topMargin -= (Math.min(ScreenManager.get().getScreenWidth(), ScreenManager.get().getScreenHeight()) * 15) / 96;
            }
            this.coverView.setLayoutParams(lp);
            setBackgroundResource(R.drawable.ad_gauss_icon);
            this.verticalBgView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets bottomView's bottom margin to the bar height (or home_tab_bar_height when the height is
     * 0) while the manager is not dismissed, else 0; setLayoutParams is not called here.
     */
    public void adjustBottomMargin() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048589, this) == null) {
            int bottomMargin = 0;
            int bottomBarHeight = getContext() instanceof HomeActivity ? ((HomeActivity) getContext()).getBottomBarHeight() : 0;
            if (!TopViewAdManager.getInstance().isDismissed()) {
                bottomMargin = bottomBarHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height) : bottomBarHeight;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.bottomView.getLayoutParams();
            if (lp != null) {
                lp.bottomMargin = bottomMargin;
            }
        }
    }

    /**
     * Zeroes bottomView's bottom margin on its current params; no-op when it has none.
     */
    private void resetBottomMargin() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65578, this) == null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.bottomView.getLayoutParams();
            if (lp != null) {
                lp.bottomMargin = 0;
            }
        }
    }

    @Override
    public void onPopDismiss() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048590, this) == null) {
            // Marks the pop as closed so onInfo stops updating it, and hides the enhance button
            // and panel.
            this.popClosed = true;
            this.enhanceButtonView.getRealView().setVisibility(View.GONE);
            this.panelView.setVisibility(View.GONE);
            if (this.isAttachedToVideo) {
                return;
            }
            // The free-show log is sent only when the container is not attached to video.
            Als.sendClog(new Als.ClogEvent(Als.Type.FREE_SHOW).setPage(Als.Page.CRIUS_POP).setExtraParam(this.adModel.common().extraParam));
        }
    }

    @Override
    public void onTopViewEvent() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048591, this) == null) {
            // popShown turns true only 2 s after the event, so pop countdown updates start then.
            postDelayed(new Runnable() {
                public static Interceptable $ic;

                @Override
                public void run() {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeV(1048576, this) == null) {
                        TopViewImmersiveFeedContainer.this.popShown = true;
                    }
                }
            }, 2000L);
        }
    }

    @Override
    public void restoreAfterTail(int operation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048576, this, operation) == null) {
            // Rebinding with the same model reuses its entity and re-runs layout and visibility
            // choices.
            bindData(this.adModel, this.mPage);
            // Replay shows and restarts the video; any other operation hides the video view, but
            // only in vertical layout.
            if (operation == R.id.tail_frame_replay_btn) {
                this.mVideoView.setVisibility(View.VISIBLE);
                this.mVideoView.replay(false);
            } else if (this.isVerticalLayout) {
                this.mVideoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // The layout inflated for this container.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048580, this)) == null) ? R.layout.ad_top_view_feed_immersive_container : invokeV.intValue;
    }
}
