/*
 * Shows an ad's landing page in a web container placed over or below a shared video player, and,
 * when the experiment enables it, moves that player into a draggable floating layer once the page
 * is scrolled up over it. Data comes from the arguments of newInstance or from setData and
 * setVideoEntity; initData and refreshWebLayout size the video slot and web content, bind the
 * banners and web callbacks, and set the landing URL last. Scroll, swipe and playback callbacks
 * share a group of boolean fields that decide when onVideoScrolled moves the content and when
 * switchVideoParent reparents the player. A main-looper handler runs delayed message 0, which
 * scrolls the content up, and message 1, which hides the guide. Back, swipe and hide reset those
 * fields, send browse and load logs, and detach the listeners.
 */
package com.baidu.haokan.ad.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.devkit.DeviceUtils;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdDeeplinkActionBtn;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdExperiment;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.AdVideoBannerView;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ApkDownloadBannerView;
import com.baidu.fc.sdk.business.AdRelayModel;
import com.baidu.fc.sdk.business.ValueHolder;
import com.baidu.haokan.activity.AdVideoDetailActivity;
import com.baidu.haokan.ad.screen.AdScreenScale;
import com.baidu.haokan.ad.video.AdVideoCallbacks;
import com.baidu.haokan.ad.video.AdVideoController;
import com.baidu.haokan.ad.video.AdVideoFloatAnimator;
import com.baidu.haokan.ad.web.AdJsInterface;
import com.baidu.haokan.ad.web.AdJsUtil;
import com.baidu.haokan.ad.web.AdWebView;
import com.baidu.haokan.ad.web.AdWebViewAlsProxy;
import com.baidu.haokan.ad.web.AdWebViewContainer;
import com.baidu.haokan.ad.web.AdWebViewCore;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.fragment.BackHandledFragment;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.fragment.swipefragment.SwipeBackLayout;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.AnimationHelper;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.searchbox.common.util.UiThreadUtil;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Most player callback methods are empty. onClose2 routes to the same back handling as the system
 * back key, and onLayoutChanged hides the web page when the player goes fullscreen.
 */
public class AdVideoDetailFragment extends BackHandledFragment implements HkBaseVideoView.ViewClickListener, HkBaseVideoView.ViewClickCallback, HkBaseVideoView.VoidCallback, HkBaseVideoView.ControlCallback, FragmentState {
    /**
     * Gates scroll handling, the browse log sent on pause, the player wiring on resume, and back
     * handling. handleBackPressed returns false while this is false.
     */
    public boolean isShowing = true;
    public String mUrl = "";
    public String mVid;
    /**
     * Layout style chosen in refreshWebLayout. With 2 the web content matches its parent; with 3
     * it is pinned to a measured height kept in mContentHeight.
     */
    public int mStyle = 2;
    public AdVideoEntity mVideoEntity;

    /**
     * Set on the first onPageFinished after each pause. onPause clears mIsLoadSuccessTime so the
     * next finish after a resume records a new time.
     */
    public long mLoadSuccessTime = 0L;
    public boolean mIsLoadSuccessTime;
    public ViewGroup mVideoLayout;
    public View mTopStatusBar;
    /**
     * Zero until the one-shot pre-draw listener in refreshWebLayout measures the content. After
     * that, updateContentHeight shifts it when the screen height changes.
     */
    public int mContentHeight = 0;
    public RelativeLayout videoMaskLayout;
    public AdDeeplinkActionBtn deeplinkActionBtn;

    public AdVideoBannerView topBannerView;
    public AdVideoBannerView bottomBannerView;
    /**
     * Reset by initData and hide, so each fresh load injects the relay script once.
     */
    public boolean mIsLoadedJs = false;
    /**
     * Built lazily from whatever adFeedVideoModel holds at that moment, at each site that finds it
     * null. A later setVideoEntity does not replace it.
     */
    public AdRelayModel mAdData = null;

    public AdWebViewAlsProxy mAdWebViewAlsProxy;

    /**
     * Handed to the AdJsInterface in initData. Its value is read when hide reports the page load.
     */
    public ValueHolder mAdJSResponseModel = new ValueHolder();

    public AdExperiment mExperiment;

    public AdFeedVideoModel adFeedVideoModel;

    /**
     * Set in onPause. Once it is true, the web scroll listener marks mScrolled, and hide passes
     * the flag to the load log.
     */
    public boolean mIsRecordBrowserLog = false;    // 是否记录用户离开js容器的时间

    public View webScrollView;
    public AdWebViewContainer adWebView;
    /**
     * Scrolls the web content over the video slot. Its top margin is either mVideoHeight (content
     * below the video) or 0 (content covering it).
     */
    public WebViewContainer webViewContainer;
    /**
     * Hosts the player while it floats. The web container is built on top of it, and it carries
     * the float-close listener.
     */
    public DragLayout dragLayout;
    public RelativeLayout contentRoot;
    public LinearLayout webContentLayout;
    /**
     * 2 shows the top banner, 3 shows the bottom one, and any other value hides both; see
     * updateBanner.
     */
    public int bannerStyle = 0;
    public LinearLayout guideLayout;
    public ImageView guideIcon;
    public TextView guideText;
    /**
     * The icon's resting translation, taken once while this is still 0. Later animations bob
     * around this value instead of a moved position.
     */
    public float guideBaseY;
    public boolean guideAnimating;
    public AdVideoController videoAdSerializable;
    /**
     * Start of the current visible stretch in milliseconds. Zero means no stretch is running, so
     * getBrowseDuration adds nothing for it.
     */
    public long mLastUpdateTime;
    public long browseDuration;  // 页面浏览耗时

    public AdVideoFloatAnimator.AdVideoSwitcherPlayListener switcherListener;
    public SwipeBackLayout.AdSwipeScrollListener swipeListener;
    public AdVideoCallbacks.PlaybackListener scrollListener;
    public DragLayout.AdFloatVideoCloseListener floatCloseListener;
    public AdVideoCallbacks.TipListener playListener;

    public int showCount;
    /**
     * True while the web content rests at its lower position below the video. onVideoScrolled sets
     * it when restoring the content and clears it when moving the content up.
     */
    public boolean topScrollFlag = true;
    /**
     * Set when the content is moved up over the video with the float feature on. onScrollStart,
     * onScroll, onUp and startGuideAnimation all depend on it; resetState clears it.
     */
    public boolean scrollingFlag;
    /**
     * Whether the player is in float mode for this entity. onVideoScrolled sets it on entering
     * float, and refreshWebLayout copies it from the model's showFloatVideo.
     */
    public boolean floatVideoFlag;
    public boolean pendingCloseFlag;
    /**
     * Keeps setVideoEntity from queuing the auto-scroll message 0 more than once; resetState
     * re-arms it.
     */
    public boolean autoScrollScheduled;
    /**
     * True after the player switches to the ad or a fullscreen replay re-enters float. Cleared
     * when playback ends or a drag starts. onScroll does nothing while it is false.
     */
    public boolean videoPlayingFlag;

    /**
     * Set when the floating player is closed by its close listener; resetState clears it.
     */
    public boolean videoCloseFlag;
    /**
     * Set when the ad video ends and cleared when it switches or plays again. While it is set,
     * onScroll and onUp skip their handling, and a floating player is not started.
     */
    public boolean videoEndFlag;
    public AdVideoCallbacks videoAdController;
    public HkVideoView mVideoView;

    /**
     * Taken from the experiment, and true when there is none. When false, the layout listener in
     * onCreateView skips the keyboard padding.
     */
    public boolean middleKeyboardSwitch = true;

    public String landingUrl;
    /**
     * Holds the last web error code, or -1000 when recordNetErrorCode found no network connection.
     */
    public int mErrorCode;

    public ApkDownloadBannerView mDownloadBannerView;
    public View.OnLayoutChangeListener layoutChangeListener = null;

    public int stateZero = 0;
    public int stateOne = 1;
    public int stateTwo = 2;

    /**
     * The keys written here are the same keys onQueryArguments reads back when the fragment builds
     * its view.
     */
    public static AdVideoDetailFragment newInstance(String url, String vid, String landingUrl, int[] rect, AdExperiment experiment) {
        AdVideoDetailFragment fragment = new AdVideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("video_url", url);
        args.putString("video_vid", vid);
        args.putString("video_landing_url", landingUrl);
        args.putIntArray("video_rect", rect);
        args.putSerializable("extra_experiment", experiment);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Sets the base fragment's page tab and tag, and turns off its lifetime tracking.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageTab = "detail";
        mPageTag = "relate";
        mPageEntry = "";
        mUseLifeTime = false;
    }

    /**
     * Alternative to the arguments path. It calls initData at once, so the views and adWebView
     * must already exist.
     */
    public void setData(String url, String vid, String landingUrl, int[] rect, AdExperiment experiment) {
        mUrl = url;
        mVid = vid;
        this.landingUrl = landingUrl;
        this.videoRect = rect;
        setExperiment(experiment);
        // Runs only after the experiment is set, because initData and refreshWebLayout read it
        // through isFloatVideoEnabled.
        initData();
    }

    /**
     * When true, every float-video path is skipped, swiping back is disabled, and back finishes
     * the host activity.
     */
    public boolean isDetailFromFeed = false;

    public void setGuideShowing(boolean show) {
        isDetailFromFeed = show;
    }

    /**
     * Switches the fragment to a new ad entity. It restarts the browse timer, sends the
     * feed-to-detail log, and takes the experiment, banner style and web style from the model. It
     * rebinds the player listeners and may enter float mode or queue the auto-scroll. A null
     * entity is ignored.
     */
    public void setVideoEntity(AdVideoEntity videoEntity, boolean needUpdate) {
        if(videoEntity == null) return;
            mVideoEntity = videoEntity;
            adFeedVideoModel = videoEntity.model;
            browseDuration = 0;
            mScrolled = false;
            mLastUpdateTime = System.currentTimeMillis();

            if (mDownloadBannerView != null) {
                mDownloadBannerView.setVisibility(View.GONE);
            }
            // Sent after the timer reset, so the log belongs to the new entity's visit.
            sendBrowseLog(true);
            AdExperiment experiment = null;
            // When the model is null, mExperiment keeps its previous value, while the two styles
            // below fall back to 1.
            if (videoEntity.model != null) {
                experiment = videoEntity.model.experimentInfo();
                setExperiment(experiment);
            }
            // Without an experiment, bannerStyle 1 hides both banners and webViewStyle 1 keeps
            // mStyle at 2 unless the page came from the feed.
            bannerStyle = experiment != null ? experiment.bannerStyle : 1;
            webViewStyle = experiment != null ? experiment.webViewStyle : 1;
            if (mVideoView != null) {
                videoAdSerializable = mVideoView.getVideoAdSerialable();
                if (videoAdSerializable != null) {
                    videoAdController = videoAdSerializable.getAdView();
                    // The controller can differ for each entity, so the playback, tip and close
                    // listeners are bound again to the current one.
                    if (!isDetailFromFeed && isFloatVideoEnabled()) {
                        bindPlayback(videoAdController);
                        bindTipListener(videoAdController);
                        bindFloatCloseListener(videoAdController);
                    }
                }
                if (!isDetailFromFeed && mVideoView.getIshShowingFloatView() && isFloatVideoEnabled()) {
                    setFloatVideo(true);
                }
                // A float-video ad that is not a normal video ad and is already playing in float
                // enters float mode even when the checks above did not apply.
                if (mVideoEntity != null && mVideoEntity.model.common().showFloatVideo && !isNormalVideoAd() && mVideoView.isAdPlayingInFloat()) {
                    setFloatVideo(true);
                }
            }
            if (!isDetailFromFeed && isFloatVideoEnabled()) {
                setVideoSwitcherListener();
                setAdSwipeListener();
            }

            // Queues message 0, which runs onVideoScrolled(false, false) to move the content up.
            // For a vertical ad the delay is in seconds, so 3 becomes 3000 ms. Otherwise, when the
            // experiment turns auto-scroll on, its delay is used as milliseconds as given.
            if (!autoScrollScheduled && !isDetailFromFeed && isFloatVideoEnabled()) {
                if (mVideoEntity != null && mVideoEntity.isAdVerticalVideo() &&
                        mVideoEntity.model.verticalPlayerFloatScrollDelay > 0) {
                    scheduleMessage(0,
                            mVideoEntity.model.verticalPlayerFloatScrollDelay * 1000);
                    autoScrollScheduled = true;
                } else if(mVideoEntity != null && mVideoEntity.model.mExperiment.adDetailFragmentAutoScrollUp == 1) {
                    scheduleMessage(0, mVideoEntity.model.mExperiment.adDetailFragmentScrollDelay);
                    autoScrollScheduled = true;
                }
            }
            // Callers that have already laid out for this entity pass false to skip the banner,
            // layout and download-button refresh.
            if(needUpdate) {
                updateBanner();
                refreshWebLayout();
                updateDownloadBanner();
            }
    }

    /**
     * Creates one PlaybackListener the first time and reuses it for every later controller. It
     * also binds the close listener, then installs the listener as the controller's tail binding.
     */
    private void bindPlayback(AdVideoCallbacks controller) {
        if (controller != null && !isDetailFromFeed && isFloatVideoEnabled()) {
            if (scrollListener == null) {
                scrollListener = new AdVideoCallbacks.PlaybackListener() {
                    @Override
                    public void onPlaybackEnded() {
                        onAdVideoEnd();
                        // An end while the content is scrolled up, under the normal-video
                        // experiment, marks the video as floating and ended, and brings the mask
                        // over it.
                        if (adFeedVideoModel != null && adFeedVideoModel.mExperiment.adDetailFragmentShowNormalVideo && scrollingFlag) {
                            floatVideoShowing = true;
                            videoEndFlag = true;
                            videoMaskLayout.bringToFront();
                        }
                    }

                    @Override
                    public void onPrepared() {
                        // A full-screen replay of an ended video that is marked float showing
                        // brings the player back into float mode.
                        if (controller.fullscreen && floatVideoShowing && videoEndFlag) {
                            floatVideoShowing = false;
                            videoPlayingFlag = true;
                            controller.setFloatMode(true);
                            setFloatVideo(true);
                        }
                    }
                };
            }
            bindFloatCloseListener(controller);
            controller.setTailBinding(scrollListener);
        }
    }

    /**
     * Installs a single reused TipListener. Under the normal-video experiment, each tick clears
     * floatVideoShowing, and showing the tail sets it and clears videoEndFlag.
     */
    private void bindTipListener(AdVideoCallbacks controller) {
        if (controller != null && !isDetailFromFeed && isFloatVideoEnabled()) {
            if (playListener == null) {
                playListener = new AdVideoCallbacks.TipListener() {
                    @Override
                    public void onTipTick(int position, int duration) {
                        if (adFeedVideoModel != null && adFeedVideoModel.mExperiment.adDetailFragmentShowNormalVideo) {
                            floatVideoShowing = false;
                        }
                    }

                    @Override
                    public void onTailShown() {
                        if (adFeedVideoModel != null && adFeedVideoModel.mExperiment.adDetailFragmentShowNormalVideo) {
                            floatVideoShowing = true;
                            videoEndFlag = false;
                        }
                    }
                };
            }
            controller.setTipListener(playListener);
        }
    }

    /**
     * Maps swipe-back progress to a vertical offset of the player. The result is translated by
     * -mVideoHeight so that offset 0 matches the video's own slot.
     */
    private void setAdSwipeListener() {
        if (swipeBackLayout != null && !isDetailFromFeed && isFloatVideoEnabled()) {
            if (swipeListener == null) {
                swipeListener = new SwipeBackLayout.AdSwipeScrollListener() {
                    @Override
                    public void onScrolled(PointF point) {
                        if (mVideoView == null || mVideoHeight <= 0) {
                            return;
                        }
                        int videoTransY = floatVideoShowing ? 0 : mVideoHeight;
                        if (point.x <= 1) {
                            // With point.x at most 1, curScroll is never positive. For example,
                            // height 600 and x 0.5 give -300, which exceeds neither 0 nor 600, so
                            // videoTransY stays at its first value.
                            int curScroll = (int) -((1 - point.x) * mVideoHeight);
                            if (curScroll > videoTransY) {
                                videoTransY = curScroll;
                            }
                        }
                        mVideoView.setVideoTranslateY(videoTransY - mVideoHeight);
                    }
                };
            }
            swipeBackLayout.setAdSwipeScrollListener(swipeListener);
        }
    }

    /** The ad video ended (its player's playback end, heard by the playback listener). */
    private void onAdVideoEnd() {
        videoPlayingFlag = false;
        videoEndFlag = true;
        // Under the normal-video experiment the video is only marked as floating. Otherwise the
        // mask covers it, provided dragLayout exists.
        if (adFeedVideoModel != null && adFeedVideoModel.mExperiment.adDetailFragmentShowNormalVideo) {
            floatVideoShowing = true;
        } else if (dragLayout != null) {
            videoMaskLayout.bringToFront();
        }
    }

    /**
     * Registers one reused switcher listener on the player. If the player already shows its float
     * view, it enters float mode at once.
     */
    private void setVideoSwitcherListener() {
        if (!isDetailFromFeed && isFloatVideoEnabled() && mVideoView != null) {
            if (switcherListener == null) {
                switcherListener = new AdVideoFloatAnimator.AdVideoSwitcherPlayListener() {
                    @Override
                    public void onSwitch(SerialPlayable serialable) {
                        // The player switched to the ad video, which plays from here.
                        videoEndFlag = false;
                        videoPlayingFlag = true;
                    }
                };
            }
            // Registered again each time, because the player can be a shared instance taken from
            // the host activity.
            mVideoView.setAdVideoSwitcherPlayListener(switcherListener);
            if (mVideoView.getIshShowingFloatView()) {
                setFloatVideo(true);
            }
        }
    }

    /**
     * Locks on the fragment while it creates and installs the single close listener. dragLayout
     * must be non-null whenever the checks pass. On close, the listener leaves float mode, records
     * videoCloseFlag and moves the player back.
     */
    private void bindFloatCloseListener(AdVideoCallbacks controller) {
        synchronized (this) {
            if (controller != null && !isDetailFromFeed && isFloatVideoEnabled()) {
                if (floatCloseListener == null) {
                    floatCloseListener = new DragLayout.AdFloatVideoCloseListener() {
                        @Override
                        public void onClose() {
                            if (videoAdController != null) {
                                videoAdController.setFloatMode(false);
                            }
                            videoCloseFlag = true;
                            setFloatVideo(false);
                        }
                    };
                }
                dragLayout.setAdFloatVideoCloseListener(floatCloseListener);
            }
        }
    }

    public boolean floatVideoShowing;

    /**
     * Entering float mode is posted to the UI thread with a 100 ms delay. Leaving runs at once on
     * the caller's thread. Both branches do nothing when the feature is off or the page came from
     * the feed.
     */
    public void setFloatVideo(boolean floatFlag) {
        showCount++;
        if(floatFlag && isFloatVideoEnabled() && !isDetailFromFeed) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dragLayout.setDragEnabled(true);
                    switchVideoParent(true);
                }
            },100L);
        }else if(isFloatVideoEnabled() && !isDetailFromFeed) {
            dragLayout.setDragEnabled(false);
            switchVideoParent(false);
        }
    }

    /**
     * The single switch for every float-video path; a null experiment counts as off.
     */
    private boolean isFloatVideoEnabled() {
        return mExperiment != null && mExperiment.adDetailFloatVideoOpt;
    }

    /**
     * Reparents the shared player. Float mode moves it into dragLayout; leaving float moves it
     * back into the home activity's root_view. It does nothing unless the entity's model allows
     * float video.
     */
    public void switchVideoParent(boolean isFloat) {
        if (mVideoView != null && mVideoEntity != null && mVideoEntity.model.common().showFloatVideo && isFloatVideoEnabled() && !isDetailFromFeed) {
            if (isFloat) {
                // A View can have only one parent, so it is removed from its current parent first.
                // The index check stops a second add when it is already in dragLayout.
                if (dragLayout.indexOfChild(mVideoView) < 0) {
                    ViewGroup parent = (ViewGroup) mVideoView.getParent();
                    parent.removeView(mVideoView);
                    dragLayout.addView(mVideoView);
                    AdVideoController serializable = mVideoView.getVideoAdSerialable();
                    if (serializable != null) {
                        AdVideoCallbacks callbacks = serializable.getAdView();
                        if (callbacks != null) {
                            callbacks.setFloatMode(true);
                        }
                    }
                    dragLayout.setDragEnabled(true);
                    if(adFeedVideoModel!= null) {
                        // Gives dragLayout the player and its size, so dragging can use the float
                        // option, the extra parameter and the video's height and width.
                        dragLayout.setAdDragChild(mVideoView, adFeedVideoModel.mExperiment.adDetailFloatVideoOpt,adFeedVideoModel.common().extraParam, getVideoHeight(),getVideoWidth());
                    }

                }
            } else {
                // Moving back happens only inside HomeActivity; other hosts keep the player where
                // it is.
                if(mContext instanceof HomeActivity) {
                    ViewGroup group = (ViewGroup) ((HomeActivity) mContext).findViewById(R.id.root_view);
                    if(group != null) {
                        if (group.indexOfChild(mVideoView) < 0) {
                            ViewGroup parent = (ViewGroup) mVideoView.getParent();
                            parent.removeView(mVideoView);
                            // Index 3 puts the player at a fixed stacking position among
                            // root_view's children. root_view must already have at least three
                            // children, or ViewGroup.addView throws IndexOutOfBoundsException.
                            group.addView(mVideoView, 3);
                        }
                    }
                    AdVideoController serializable = mVideoView.getVideoAdSerialable();
                    if (serializable != null) {
                        AdVideoCallbacks callbacks = serializable.getAdView();
                        if (callbacks != null) {
                            callbacks.setFloatMode(false);
                        }
                    }
                    if(dragLayout != null) {
                        dragLayout.setDragEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Stores the experiment and derives the keyboard switch, which stays on when no experiment is
     * given.
     */
    private void setExperiment(AdExperiment experiment) {
        mExperiment = experiment;
        middleKeyboardSwitch = experiment != null? experiment.middlePageKeyboardSwitch : true;
    }

    /**
     * A value of 2 makes refreshWebLayout choose mStyle 3, a fixed content height.
     */
    public int webViewStyle = 0;

    /**
     * Recomputes the video slot height and the web content's top offset, rebinds the web
     * container's data and listeners, and sizes the content for the current style. mVideoLayout,
     * adWebView, webViewContainer and webContentLayout must exist. For example, webViewStyle 2 or
     * a feed entry gives mStyle 3; anything else gives mStyle 2.
     */
    public void refreshWebLayout() {
        if (webViewStyle != 2 && !isDetailFromFeed) {
            mStyle = 2;
        } else {
            mStyle = 3;
        }

        mVideoHeight = getVideoHeight();
        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();
        params0.height = mVideoHeight;
        mVideoLayout.setLayoutParams(params0);
        if (!isDetailFromFeed && isFloatVideoEnabled()) {
            // A normal video ad keeps its content below the video. A float-eligible ad starts its
            // content at margin 0, and floatVideoFlag follows the model's showFloatVideo.
            if (isNormalVideoAd()) {
                topMargin = mVideoHeight;
            } else {
                if (mVideoEntity != null) {
                    floatVideoFlag = mVideoEntity.model.common().showFloatVideo ? true : false;
                }
                topMargin = 0;
            }
        } else {
            topMargin = mVideoHeight;
        }
        // Threshold for the scroll report in onVideoScrolled; a 600 px video gives 300.
        halfVideoHeight = mVideoHeight / 2;
        // mAdData must exist before the container and tryShowBanner use it.
        if (mAdData == null) {
            mAdData = AdRelayModel.create(adFeedVideoModel, Als.Page.VIDEO_MIDDLE_PAGE);
        }
        adWebView.setAdData(mAdData);
        tryShowBanner();
        adWebView.setFrom("ad_video_detail_fragment_tag");

        // Intercepts downward drags while the page is still loading.
        webViewContainer.setShouldInterceptDownScroll(adWebView.isLoading());
        // The first web scroll fades the guide out over 200 ms. Later scrolls are ignored while
        // the video is floating. Otherwise the first offset is recorded and the content is placed
        // by offset; for a 600 px video, t 400 restores the content below it and t 700 moves it
        // up.
        adWebView.setWebViewScrollListener(new com.baidu.haokan.widget.WebView.ScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (guideAnimating) {
                    guideAnimating = false;
                    AnimatorSet set = new AnimatorSet();
                    set.play(ObjectAnimator.ofFloat(guideLayout, "alpha", 1, 0));
                    set.setDuration(200);
                    set.start();
                }

                if (floatVideoShowing) {
                    return;
                }

                if (scrollStartTime == -1) {
                    scrollStartTime = t;
                }

                onVideoScrolled(false, t <= mVideoHeight);

                if (mIsRecordBrowserLog && !mScrolled) {
                    mScrolled = true;
                }
            }
        });
        // When the landing page finishes, the relay script from mAdData is injected, at most once
        // for each load.
        adWebView.setWebViewClientCallBack(new AdWebView.AdWebViewClientCallBack() {
            @Override
            public void onPageFinished(AdWebView view, String url) {
                super.onPageFinished(view, url);
                String js = (mAdData!= null) ? mAdData.js : null;
                injectScript(view, js);
            }
        });
        // A download started by the page shows the download banner only when the ad has a jump
        // URL.
        adWebView.setAdDownloadListener(new AdWebViewCore.AdDownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, String cause, long l) {
                if (!hasAdClickUrl()) {
                    return;
                }
                mDownloadBannerView.setVisibility(View.VISIBLE);
            }
        });

        webViewContainer.setClipChildren(false);
        webViewContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webViewContainer.setScrollY(0);
        // The top margin and the top limit come from the values computed above, so this call must
        // follow the height calculation.
        webViewContainer.setTopMargin(topMargin);
        webViewContainer.setTopLimit(mVideoHeight );
        webViewContainer.setOnScrollChangeListener(onScrollChangeListener);
        webViewContainer.setOnUpListener(onUpListener);
        webViewContainer.setWebViewUpglideListener(upglideListener);
        webViewContainer.setStyle(mStyle);
        // Without an experiment the float option and the guide text are left as they were.
        if (mExperiment != null) {
            webViewContainer.setAdDetailFloatVideoOpt(mExperiment.adDetailFloatVideoOpt);
            guideText.setText(mExperiment.adDetailFragmentTipText);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webContentLayout.getLayoutParams();
        // Without layout params the rest of the sizing is skipped, including the pre-draw
        // measurement.
        if (layoutParams == null) return;
        if (!isDetailFromFeed && isFloatVideoEnabled()) {
            if (isNormalVideoAd()) {
                layoutParams.topMargin = mVideoHeight;
            } else {
                layoutParams.topMargin = 0;
            }
        } else {
            layoutParams.topMargin = mVideoHeight;
        }

        // Style 2 fills the parent. Style 3 uses the measured height when there is one, adjusted
        // for screen changes, and returns before the setLayoutParams below. With no measurement
        // yet, it fills the parent for one frame and measures it.
        if (mStyle == 2) {
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            if (mContentHeight > 0) {
                updateContentHeight();
                layoutParams.height = mContentHeight;
                return;
            } else {
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                ViewTreeObserver vto = webContentLayout.getViewTreeObserver();
                if (vto == null) {
                    return;
                }
                // One-shot listener: it removes itself first, then stores the first positive
                // measured height and pins the content to it.
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        webContentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        int height = webContentLayout.getMeasuredHeight();
                        if (height > 0) {
                            mContentHeight = height;
                            setTopStatusBarHeight(mContentHeight);
                        }
                        return true;
                    }
                });
            }
        }
        webContentLayout.setLayoutParams(layoutParams);
    }

    /**
     * Pads the top status bar view to the status bar height on screens without a notch, and
     * collapses it on notched screens. It then pins the web content to contentHeight. Nothing
     * happens when contentHeight is 0 or less.
     */
    private void setTopStatusBarHeight(int contentHeight) {
        if (contentHeight <= 0) return;
        if (!NotchUtils.hasNotchInScreen(getContext())) {
            mTopStatusBar.getLayoutParams().height = ScreenManager.get().getStatusBarHeight();
        } else {
            mTopStatusBar.getLayoutParams().height = 0;
            mTopStatusBar.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webContentLayout.getLayoutParams();
        if (params != null) {
            params.height = contentHeight;
            webContentLayout.setLayoutParams(params);
        }
    }

    /**
     * Shifts the pinned height by the change in screen height. For example, content 1800, last
     * screen 2200 and current 2340 give 1940. The first call only records the screen height.
     */
    private void updateContentHeight() {
        int curScreenHeight = getScreenHeight();
        if (mContentHeight > 0 && lastScreenHeight > 0 && curScreenHeight > 0) {
            mContentHeight = mContentHeight + (curScreenHeight - lastScreenHeight);
        }
        lastScreenHeight = curScreenHeight;
    }

    private int getScreenHeight() {
        // Returns 0 when there are no resources, which updateContentHeight treats as unknown.
        if (getResources() == null) return 0;
        return getResources().getDisplayMetrics().heightPixels;
    }

    public int lastScreenHeight = 0;

    private boolean hasAdClickUrl() {
        return adFeedVideoModel != null && adFeedVideoModel.mCommon != null && !TextUtils.isEmpty(adFeedVideoModel.mCommon.jumpUrl);
    }

    /**
     * Shows one banner or none for bannerStyle, binding the ad to the visible one. The web
     * container is then laid out above the bottom banner when it is shown; anchor 0 clears that
     * rule.
     */
    public void updateBanner() {
        if (bannerStyle == 1) {
            topBannerView.setVisibility(View.GONE);
            bottomBannerView.setVisibility(View.GONE);
        } else {
            switch (bannerStyle) {
                case 2:
                    topBannerView.setVisibility(View.VISIBLE);
                    bottomBannerView.setVisibility(View.GONE);
                    topBannerView.bindAd(adFeedVideoModel, Als.Page.VIDEODETAIL_BANNER.value);
                    break;
                case 3:
                    topBannerView.setVisibility(View.GONE);
                    bottomBannerView.setVisibility(View.VISIBLE);
                    bottomBannerView.bindAd(adFeedVideoModel, Als.Page.VIDEODETAIL_BANNER.value);
                    break;
                default:
                    topBannerView.setVisibility(View.GONE);
                    bottomBannerView.setVisibility(View.GONE);
                    break;
            }
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webViewContainer.getLayoutParams();
        lp = lp != null ? lp : new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (bottomBannerView.getVisibility() == View.VISIBLE) {
            lp.addRule(RelativeLayout.ABOVE, R.id.web_banner_bottom);
        } else {
            lp.addRule(RelativeLayout.ABOVE, 0);
        }
        webViewContainer.setLayoutParams(lp);
    }

    /**
     * The deeplink button is shown only when isOperatorShowing holds. The ad is bound to it only
     * when a player exists.
     */
    public void updateDownloadBanner() {
        deeplinkActionBtn.setVisibility(isOperatorShowing() ? View.VISIBLE : View.GONE);
        if (deeplinkActionBtn.isShowing() && mVideoView != null) {
            deeplinkActionBtn.bindAd(adFeedVideoModel);
        }
    }

    /**
     * Requires the global deeplink switch, the model's operator check and a non-empty deferred
     * jump URL.
     */
    private boolean isOperatorShowing() {
        if (!AdConfig.getInstance().isAdVideoDeeplinkOn()) return false;
        return adFeedVideoModel != null && adFeedVideoModel.isOperatorCheck() && adFeedVideoModel.mCommon != null && !TextUtils.isEmpty(adFeedVideoModel.mCommon.deferredJumpUrl);
    }

    // 每个页面只注入一次
    private void injectScript(AdWebView webView, String js) {
        // An empty script leaves mIsLoadedJs false, so a later non-empty script can still be
        // injected.
        if (TextUtils.isEmpty(js)) {
            return;
        }
        if (mIsLoadedJs) {
            return;
        } else {
            AdJsUtil.evaluateScript(webView, js);
            mIsLoadedJs = true;
            return;
        }
    }

    /**
     * Skipped when the relay model has an ad file id. Otherwise the download banner places its
     * state bar at position 1 and binds as the middle page's progress bar. mAdData must be
     * non-null.
     */
    private void tryShowBanner() {
        if (!TextUtils.isEmpty(mAdData.adFileId)) return;
        mDownloadBannerView.setDownloadStateBarPosition(1);
        mDownloadBannerView.bindModel(mAdData, Als.Page.VIDEO_MIDDLE_PAGE, Als.Area.PROGESS_BAR, true);

    }

    /**
     * -1 by default. The error-view interceptor's invalidate sets 2, which is the only state in
     * which onVideoScrolled starts a floating player. resetState restores -1.
     */
    public int netErrorState = -1;

    /**
     * Being offline wins over any code; hide passes mErrorCode back in, so losing the connection
     * before hide turns the stored code into -1000.
     */
    private void recordNetErrorCode(int errorCode) {
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            mErrorCode = -1000;
        } else {
            mErrorCode = errorCode;
        }
    }

    public WebViewContainer.OnScrollChangeListener onScrollChangeListener = new WebViewContainer.OnScrollChangeListener() {

        /** The container scrolled: its scroll offset is handled as the web content's top. */
        @Override
        public void onOffsetChanged(int dx, int dy) {
            onScroll(webViewContainer.getScrollY());
        }

        /** A drag moves the container. */
        @Override
        public void onDragScroll(int dy) {
            onScrollStart();
        }

        // Clears topScrollFlag only for a float-video or normal video ad.
        public void onScrollMaxThreshHold(boolean topFlag) {
            if (!floatVideoFlag && !isNormalVideoAd()) {
                return;
            }
            topScrollFlag = false;
        }

        // A drag while the content is scrolled up in float mode stops the ad flags and
        // auto-scroll, and puts the content back below the video.
        public void onScrollStart() {
            if (!isShowing || !scrollingFlag || isDetailFromFeed || !isFloatVideoEnabled()) {
                return;
            }
            videoPlayingFlag = false;
            videoEndFlag = false;
            webViewContainer.setAutoScroll(false);
            onVideoScrolled(true, true);
            topScrollFlag = false;
        }

        // Lives on this listener object. onScroll re-arms it when the content passes the video's
        // height going up, and clears it after it restores once.
        boolean cancellable = true;

        // Runs only while the content is scrolled up over a playing, unfinished float video. For a
        // 600 px video resting at the top, scrollTop 650 brings the player forward, enables
        // dragging and arms cancellable. A later scrollTop 550 restores the floating state once.
        public void onScroll(int scrollTop) {
            if (!isShowing || videoEndFlag || isDetailFromFeed || !scrollingFlag || !isFloatVideoEnabled() || !videoPlayingFlag) {
                return;
            }
            if (topScrollFlag && scrollTop > mVideoHeight) {
                mVideoView.bringToFront();
                dragLayout.setDragEnabled(true);
                cancellable = true;
                topScrollFlag = false;
                pendingCloseFlag = false;
            }
            if (cancellable &&scrollTop < mVideoHeight) {
                cancellable = false;
                onVideoScrolled(true, false);
                pendingCloseFlag = false;
            }
            topScrollFlag = false;
        }

    };

    public WebViewContainer.WebViewUpglideListener upglideListener = new WebViewContainer.WebViewUpglideListener() {
        /** An upward drag on the container; the container decides by its own margin. */
        @Override
        public void onUpglide() {
        }

        // Allows an upward glide only while more than one touch slop of page remains below the
        // viewport. For example, content 3000 px after scale, scrollY 2000 and height 900 leave
        // 100, which beats a slop of 24. It returns true when there is no web container.
        public boolean canUpGlide() {
            if (adWebView == null) {
                return true;
            }

            int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
            int scrollY = adWebView.getWebView().getScrollY();
            int contentHeight = (int) (adWebView.getWebView().getContentHeight() * adWebView.getWebView().getScale());
            int viewHeight = adWebView.getWebView().getHeight();
            int down =  contentHeight - (scrollY + viewHeight);
            return down > touchSlop ;
        }
    };

    public WebViewContainer.OnUpListener onUpListener = new WebViewContainer.OnUpListener() {
        /** The finger left the container (isAutoScroll false) or a fling moved it (true). */
        @Override
        public void onUpChanged(boolean isAutoScroll) {
            if (!isAutoScroll) {
                // A finger lift during the floating state clears the recorded scroll start, so the
                // next scroll records a new one.
                if (isShowing && !videoEndFlag && !isDetailFromFeed && scrollingFlag && isFloatVideoEnabled() && videoPlayingFlag) {
                    scrollStartTime = -1;
                }
                onUp();
            }
        }

        // While scrolled up, unfinished and still inside the video height, it makes two scroll
        // calls on the container that cancel out, so the net position is unchanged.
        public void onUp() {
            if(scrollingFlag && !videoEndFlag && webViewContainer.getScrollY() < mVideoHeight) {
                webViewContainer.scrollBy(0, -1);
                webViewContainer.scrollBy(0, 1);
            }
        }
    };

    /**
     * Shows the guide and loops its icon: a bob of 3 dp each way and an alpha pulse, 1000 ms per
     * cycle, reversing forever. On a density of 3 the bob is 9 px. It cancels any pending hide
     * first, and the first web scroll fades the guide out through guideAnimating.
     */
    public void startGuideAnimation() {
        if(scrollingFlag || floatVideoFlag || isDetailFromFeed || !isFloatVideoEnabled()) return;
        if(mDetailHandler != null) {
            mDetailHandler.removeMessages(1);
        }
        guideLayout.setAlpha(1);
        guideLayout.setVisibility(View.VISIBLE);

        int detal = DensityUtils.dip2px(mContext, 3);
        if(guideBaseY == 0) {
            guideBaseY = guideIcon.getTranslationY();
        }
        ObjectAnimator iconTranslateAnimator = ObjectAnimator.ofFloat(guideIcon, "translationY",guideBaseY, guideBaseY + detal, guideBaseY - detal);
        iconTranslateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        iconTranslateAnimator.setRepeatMode(ValueAnimator.REVERSE);

        final ObjectAnimator iconAlphaAnimator = ObjectAnimator.ofFloat(guideIcon, "alpha", 1, 0.5f, 1);
        iconAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        iconAlphaAnimator.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet set = new AnimatorSet();
        set.play(iconTranslateAnimator).with(iconAlphaAnimator);
        set.setDuration(1000);
        set.start();
        guideAnimating = true;

    }

    /**
     * The web container's top padding, captured the first time the keyboard opens. Later keyboard
     * layouts restore this value, not the current padding.
     */
    public int webViewTopOffset;

    /**
     * The web container's own bottom padding, captured in initData. The keyboard's height is added
     * on top of it while the keyboard is open.
     */
    public int paddingBottom;
    /**
     * Screen bounds of the source video, sent back in the type 13004 event when the detail page
     * finishes.
     */
    public int[] videoRect;

    public int topMargin;

    public int halfVideoHeight;

    /**
     * Reported as operation "1" or "0" in the detail-to-feed browse log.
     */
    public boolean mScrolled = false;

    @Override
    public int getContentResId() {
        return R.layout.fragment_ad_video_detail;
    }

    /**
     * Reads back the keys from newInstance, with empty strings as defaults. The rect is taken only
     * when present.
     */
    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        mUrl = getQueryParamString("video_url", "");
        mVid = getQueryParamString("video_vid", "");
        landingUrl = getQueryParamString("video_landing_url", "");
        setExperiment((AdExperiment) getQueryParamSerializable("extra_experiment"));
        Object rect = getQueryParam("video_rect");
        if (rect != null) videoRect = (int[]) rect;
    }

    /**
     * Builds the web container on dragLayout. When preloading is on it is given the relay model's
     * landing URL; otherwise it gets none.
     */
    @Override
    public void onFindView(View view) {
        super.onFindView(view);
        if (mAdData == null) {
            mAdData = AdRelayModel.create(adFeedVideoModel, Als.Page.VIDEO_MIDDLE_PAGE);
        }
        if (AdConfig.getInstance().isPreloadWebviewOn()) {
            adWebView = new AdWebViewContainer(dragLayout, mAdData.lpLandingUrl);
        } else {
            adWebView = new AdWebViewContainer(dragLayout, null);
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        initData();
    }

    /**
     * Prepares a new load. It runs the banner, layout and download-button refresh first, then the
     * JS bridge and web callbacks. setDataSource comes last so every listener is in place before
     * loading starts.
     */
    private void initData() {
        mAdWebViewAlsProxy = new AdWebViewAlsProxy();
        if(!isDetailFromFeed) {
            contentRoot.setVisibility(View.VISIBLE);
        }
        mIsLoadedJs = false;

        updateBanner();
        refreshWebLayout();

        updateDownloadBanner();

        // Captured before the status bar padding below, and used as the base for the keyboard
        // padding.
        paddingBottom = adWebView.getPaddingBottom();
        AdJsInterface eventListener = new AdJsInterface(1);
        eventListener.setResponseModel(mAdJSResponseModel);
        eventListener.setCallback(new AdJsInterface.AdJsInterfaceCallback() {
            @Override
            public void setPlaceHolderVisibility(String vts, final int visibility) {
            }
        });
        adWebView.setEventListener(eventListener);
        adWebView.setUrlCallBack(new AdWebView.AdWebViewClientCallBack() {
            @Override
            public void onPageFinished(AdWebView view, String url) {
                super.onPageFinished(view, url);
                // Only the first finish since the last pause counts as the load time.
                if (!mIsLoadSuccessTime) {
                    mIsLoadSuccessTime = true;
                    mLoadSuccessTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onReceivedError(AdWebView view, int errorCode, String description, String failingUrl, boolean isEntityErrorView) {
                super.onReceivedError(view, errorCode, description, failingUrl, isEntityErrorView);
                recordNetErrorCode(errorCode);
            }
        });
        // check accepts every error. invalidate sets netErrorState to 2, which onVideoScrolled
        // requires before it floats the player.
        adWebView.setErrorViewInterceptor(new AdWebView.AdWebViewErrorViewInterceptor() {

            @Override
            public boolean check(AdWebView view, int errorCode, String description, String failingUrl) {
                return true;
            }

            @Override
            public void invalidate() {
                netErrorState = 2;
            }
        });
        adWebView.setSchemeLock(false);
        if (mAdWebViewAlsProxy != null) {
            mAdWebViewAlsProxy.prepare();
        }
        adWebView.setDataSource(landingUrl);

        // From the feed, the player gets a full-width frame of the video height and is marked as
        // showing its float view. The height is applied again on the next main-loop turn, after
        // layout.
        if(isDetailFromFeed) {
            final int videoHeight = getVideoHeight();
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, videoHeight);
            mVideoView.setLayoutParams(params1);
            mVideoView.setIsShowingFloatView(true);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setVideoHeight(videoHeight);
                }
            });
        }

        // Without a notch, the web container is padded down by the status bar height; onCreateView
        // pads the root for notched screens instead.
        if(!NotchUtils.hasNotchInScreen(getContext())) {
            adWebView.setPadding(adWebView.getPaddingLeft(), ScreenManager.get().getStatusBarHeight(), adWebView.getPaddingRight(), paddingBottom);
        }
    }

    /**
     * Takes the player from the host: HomeActivity's existing one or a new one it creates, or
     * AdVideoDetailActivity's. Any other host gets a new HkVideoView with the videoplayer id.
     */
    public void initVideoView() {
        if(getActivity() instanceof HomeActivity) {
            mVideoView = ((HomeActivity) getActivity()).getHkVideoView();
            if(mVideoView == null) {
                mVideoView = ((HomeActivity) getActivity()).createHkVideoView();
            }
        } else if(getActivity() instanceof AdVideoDetailActivity) {
            mVideoView = ((AdVideoDetailActivity) getActivity()).getHkVideoView(true);
        }else {
            mVideoView = new HkVideoView(mContext);
            mVideoView.setId(R.id.videoplayer);
        }
    }

    /**
     * Skips the work when the measured height already matches. When the player has no layout
     * params yet, it retries on the player's next post.
     */
    private void setVideoHeight(final int height) {
        if(mVideoView == null) return;
        if(mVideoView.getMeasuredHeight() != height) {
            ViewGroup.LayoutParams videoParams = mVideoView.getLayoutParams();
            if (videoParams != null) {
                if (videoParams.height != height) {
                    videoParams.height = height;
                    mVideoView.setLayoutParams(videoParams);
                }
            } else {
                mVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        setVideoHeight(height);
                    }
                });
            }
        }
    }

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Notched screens pad the whole root by the status bar height, except when
        // DeviceUtils.isGm1900() holds.
        if(rootView != null && NotchUtils.hasNotchInScreen(getContext()) && !DeviceUtils.isGm1900()) {
            rootView.setPadding(rootView.getPaddingLeft(), ScreenManager.get().getStatusBarHeight(),
                    rootView.getPaddingRight(), rootView.getPaddingBottom());
        }

        if (rootView == null) {
            return null;
        }
        // On each layout, the gap between the screen height and the bottom of the visible frame is
        // read as the keyboard height. For example, screen 2340 with a visible bottom of 1500
        // gives 840, so the bottom padding becomes 840 plus paddingBottom. The top padding stays
        // at its first captured value.
        webScrollView = rootView.findViewById(R.id.web_scroll);
        webScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (floatVideoShowing || !middleKeyboardSwitch || adWebView == null) {
                    return;
                }
                Rect rect = new Rect();
                webScrollView.getWindowVisibleDisplayFrame(rect);
                // 软键盘弹起时占用的高度
                int offset = getScreenHeight() - rect.bottom;
                if (offset <= 0) {
                    adWebView.setPadding(adWebView.getPaddingLeft(), adWebView.getPaddingTop(), adWebView.getPaddingRight(), paddingBottom);
                } else {
                    if (webViewTopOffset == 0) {
                        webViewTopOffset = adWebView.getPaddingTop();
                    }
                    adWebView.setPadding(adWebView.getPaddingLeft(), webViewTopOffset, adWebView.getPaddingRight(), offset + paddingBottom);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        // The load-log proxy may have been dropped in onDestroy, so it is rebuilt before resuming.
        if(mAdWebViewAlsProxy == null) {
            mAdWebViewAlsProxy = new AdWebViewAlsProxy();
        }
        mAdWebViewAlsProxy.onResume();
        super.onResume();
        // Style 3 recomputes its pinned height, because the screen size may have changed while
        // paused.
        if (mStyle != 2) {
            updateContentHeight();
            setTopStatusBarHeight(mContentHeight);
        }
        // Registration is checked first, because EventBus rejects registering the same subscriber
        // twice.
        if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
        if (isShowing) {
            if (mVideoView != null) {
                if (!HkVideoView.isBackPlayMode()) mVideoView.hideLivePreview();
            }
            if(mVideoView != null) {
                mVideoView.setOnControllerListener(this);
            }
        }
        // The shared player may have received a new ad controller while this fragment was paused,
        // so the float listeners are bound again.
        if(mVideoView != null && !isDetailFromFeed && isFloatVideoEnabled()) {
            AdVideoController controller = mVideoView.getVideoAdSerialable();
            if (controller != null) {
                AdVideoCallbacks callbacks = controller.getAdView();
                bindPlayback(callbacks);
                bindTipListener(callbacks);
                bindFloatCloseListener(callbacks);
            }
            if (mVideoView.getIshShowingFloatView()) {
                setFloatVideo(true);
            }
        }
        // Starts a new visible stretch for the browse duration.
        mLastUpdateTime = System.currentTimeMillis();
        // An existing web container is shown again; one dropped by onDestroy is rebuilt the same
        // way onFindView builds it.
        if (adWebView != null) {
            adWebView.onShow();
        } else {
            if (mAdData == null) {
                mAdData = AdRelayModel.create(adFeedVideoModel, Als.Page.VIDEO_MIDDLE_PAGE);
            }
            if (AdConfig.getInstance().isPreloadWebviewOn()) {
                adWebView = new AdWebViewContainer(dragLayout, mAdData.lpLandingUrl);
            } else {
                adWebView = new AdWebViewContainer(dragLayout, null);
            }
        }
        initStatusBar();
    }

    public void updateContentVisibility() {
        if (isShowing) {
            AnimationHelper.runAnimationWithVisibility(mContext,
                    R.anim.util_fade_in, false, contentRoot);
        } else {
            contentRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the visible stretch before the log. For example, resumed at 10000 ms and paused at
     * 25000 ms adds 15000. Zeroing mLastUpdateTime keeps getBrowseDuration from counting it twice.
     */
    @Override
    public void onPause() {
        if(mAdWebViewAlsProxy != null) {
            mAdWebViewAlsProxy.onPause();
        }
        mIsLoadSuccessTime = false;
        super.onPause();
        browseDuration += System.currentTimeMillis() - mLastUpdateTime;
        mLastUpdateTime = 0;
        if(isShowing) {
            sendBrowseLog(false);
        }
        if(EventBus.getDefault().isRegistered(this))EventBus.getDefault().unregister(this);
        if(mVideoView != null) {
            mVideoView.removeControllerListener(this);
        }

        adWebView.pause();

        mIsRecordBrowserLog = true;
    }

    @Override
    public void onDestroy() {
        // Clears the timers and detaches every listener this fragment gave the shared player, the
        // swipe layout, the controller and dragLayout, so none of them calls back into it later.
        super.onDestroy();
        browseDuration = 0;
        mLastUpdateTime = 0;
        mScrolled = false;
        if(adWebView != null) {
            // Resumed before it is destroyed, following the pause in onPause.
            adWebView.resume();
            adWebView.destroy();
            adWebView = null;
        }
        mAdWebViewAlsProxy = null;
        if(swipeBackLayout != null) {
            swipeBackLayout.setSwipeScrollListener(null);
            swipeBackLayout.setAdSwipeScrollListener(null);
        }

        if(mVideoView != null) {
            // Hands the shared player back in its default state: float view marked, hidden, and
            // with no switcher listener.
            mVideoView.setIsShowingFloatView(true);
            mVideoView.hideVideoView();
            mVideoView.setAdVideoSwitcherPlayListener(null);
        }

        if(videoAdController != null) {
            videoAdController.setTailBinding((AdVideoCallbacks.PlaybackListener) null);
            videoAdController.setTipListener(null);
        }
        if(dragLayout != null) {
            dragLayout.setAdFloatVideoCloseListener(null);
        }
        mDetailHandler = null;
        switcherListener = null;
        swipeListener = null;
        scrollListener = null;
        playListener = null;
        floatCloseListener = null;

        videoAdSerializable = null;
        videoAdController = null;
        if(webViewContainer != null) {
            webViewContainer.setShouldInterceptDownScroll(true);
        }

        if (mDownloadBannerView != null) {
            mDownloadBannerView.reset();
        }
        if(webViewContainer != null) {
            webViewContainer.setWebViewUpglideListener(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the web container first, so a page request such as a file chooser gets its
        // result.
        adWebView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Main-looper handler for messages 0 and 1. It is null after onDestroy, and scheduleMessage
     * creates it again through initHandler.
     */
    public Handler mDetailHandler;

    /**
     * Takes the player the same way initVideoView does, registers this fragment for its clicks and
     * back button, and binds the float listeners. It then hooks the swipe layout and may enter
     * float mode before creating the handler.
     */
    @Override
    public void onBindListener() {
        super.onBindListener();

        if(getActivity() instanceof HomeActivity) {
            mVideoView = ((HomeActivity) getActivity()).getHkVideoView();
            if(mVideoView == null) {
                mVideoView = ((HomeActivity) getActivity()).createHkVideoView();
            }
        } else if(getActivity() instanceof AdVideoDetailActivity) {
            mVideoView = ((AdVideoDetailActivity) getActivity()).getHkVideoView(true);
        }else {
            mVideoView = new HkVideoView(mContext);
            mVideoView.setId(R.id.videoplayer);
        }

        mVideoView.setClickCallBack(this);
        mVideoView.setOnBackBtnClickListener(this);
        if (!isDetailFromFeed && isFloatVideoEnabled()) {
            setVideoSwitcherListener();
        }
        videoAdSerializable = mVideoView.getVideoAdSerialable();
        if (videoAdSerializable != null) {
            videoAdController = videoAdSerializable.getAdView();
            if (!isDetailFromFeed && isFloatVideoEnabled()) {
                bindPlayback(videoAdController);
                bindTipListener(videoAdController);
                bindFloatCloseListener(videoAdController);
            }
        }

        if (!isDetailFromFeed && isFloatVideoEnabled()) {
            setAdSwipeListener();
            setVideoSwitcherListener();
        }

        // This reads mExperiment with a null check, like isFloatVideoEnabled.
        if (mVideoEntity != null && mVideoEntity.model.common().showFloatVideo  && mExperiment != null && !mExperiment.adDetailFragmentShowNormalVideo && mVideoView.isAdPlayingInFloat()) {
            setFloatVideo(true);
        }

        // While swiping is allowed, the player follows the swipe scroll.
        if (isSwipeEnabled()) {
            swipeBackLayout.setSwipeScrollListener(mVideoView);
        }
        if (!isDetailFromFeed && isFloatVideoEnabled() && mVideoView.getIshShowingFloatView()) {
            setFloatVideo(true);
        }
        initHandler();
    }

    /**
     * Created only once. Message 0 moves the content up over the video; message 1 stops and hides
     * the guide.
     */
    private void initHandler() {
        if(mDetailHandler != null) return;
        mDetailHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        onVideoScrolled(false, false);
                        break;
                    case 1:
                        guideAnimating = false;
                        guideLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Creates the handler on demand so early calls from setVideoEntity still reach it.
     */
    private void scheduleMessage(int what, long delay) {
        initHandler();
        Message msg = new Message();
        msg.what = what;
        if(mDetailHandler != null) {
            mDetailHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Registers this fragment again for the player's clicks and back button, for when the shared
     * player was taken over elsewhere.
     */
    public void resetVideoCallback() {
        if (mVideoView != null) {
            mVideoView.setClickCallBack(this);
            mVideoView.setOnBackBtnClickListener(this);
        }
    }

    /**
     * Leaves the page while keeping the fragment. It blanks the web page, stops scroll callbacks,
     * returns the content to its lower position, detaches the tip listener, reports the load and
     * re-arms the JS injection.
     */
    public void hide() {
        adWebView.setDataSource("about:blank");

        webViewContainer.setOnScrollChangeListener((WebViewContainer.OnScrollChangeListener) null);
        webViewContainer.setShouldInterceptDownScroll(true);
        // When the content sits above its resting position, the pending auto-scroll is cancelled
        // and the content is scrolled back by the difference. For example, height 600 and margin 0
        // scroll by -600 and restore margin 600.
        if (webViewContainer.getTopMargin() < mVideoHeight) {
            if(mDetailHandler != null) {
                mDetailHandler.removeMessages(0);
            }
            webViewContainer.setAutoScroll(false);
            webViewContainer.scrollBy(0, -(mVideoHeight - webViewContainer.getTopMargin()));
            webViewContainer.setTopMargin(mVideoHeight);
        }
        if(mVideoView != null) {
            mVideoView.setIsShowingFloatView(true);
        }
        mDownloadBannerView.reset();
        scrollListener = null;
        videoAdSerializable = null;
        if(videoAdController != null) {
            videoAdController.setTipListener(null);
        }
        videoAdController = null;
        mIsLoadedJs = false;
        topScrollFlag = true;
        if (getActivity() != null) {
            adWebView.onHide();
        }
        if (AdConfig.getInstance().isMiddlePageKeyboardOn()) {
            adWebView.setPadding(adWebView.getPaddingLeft(), adWebView.getPaddingTop(), adWebView.getPaddingRight(), paddingBottom);
            topScrollFlag = true;
            floatVideoShowing = false;
        }
        // The report combines the extra parameter, the first load time, the error code and whether
        // a pause happened. The JS bridge's value and the pre-render click time (-1 without a
        // container) go with it.
        if (mAdWebViewAlsProxy != null) {
            recordNetErrorCode(mErrorCode);
            String params = mAdWebViewAlsProxy.buildLogParams(mAdData.extraParam, mLoadSuccessTime, mErrorCode, mIsRecordBrowserLog);
            long preRenderClickTime = -1;
            if (adWebView != null) {
                preRenderClickTime = adWebView.getAdPreRenderClickTime();
            }
            mAdWebViewAlsProxy.reportLoad(mAdJSResponseModel.getValue(), params, mAdData.lpLandingUrl, "0", preRenderClickTime);
        }
    }

    /**
     * Reads the player's hideDisabled flag; while it is set, exitDetail and finishWithVideo return
     * without doing anything.
     */
    private boolean isVideoPlaying() {
        return mVideoView != null && mVideoView.hideDisabled;
    }

    public void exitDetail() {
        if (isVideoPlaying()) return;
        if (swipeBackLayout != null) {
            swipeBackLayout.finishSwipe();
        }
        onExit();
    }

    /**
     * From the feed, back finishes the host activity. Otherwise it leaves float mode and shows the
     * player, then exits directly when the player has no pending video. With a pending video it
     * finishes through the type 13004 event and resets the state.
     */
    private void onBack() {
        if (isDetailFromFeed) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        } else {
            dragLayout.setDragEnabled(false);
            if (isFloatVideoEnabled()) {

                // A non-float, non-normal ad gets the mask over the player, and the player is
                // shown again before float mode is left.
                if (mVideoView != null && adFeedVideoModel != null && !adFeedVideoModel.common().showFloatVideo && !isNormalVideoAd()) {
                    videoMaskLayout.bringToFront();
                    mVideoView.setVisibility(View.VISIBLE);
                }

                setFloatVideo(false);
            }
            if (mVideoView != null) {
                if (isFloatVideoEnabled()) {
                    mVideoView.setVisibility(View.VISIBLE);
                    mVideoView.bringToFront();
                    mVideoView.clearFloatAnimRunning();
                    exitDetail();
                }

                if (!mVideoView.hasPendingVideo()) {
                    exitDetail();
                    return;
                }
            }
            finishWithVideo();
            resetState();
        }
    }

    private void finishWithVideo() {
        if (isVideoPlaying()) {
            return;
        }
        finishAndCallback(true);
    }

    /**
     * Turns off the ad tail, returns the player to UI type 0 and posts type 13004 on EventBus with
     * the source rect, the canceled flag and the entity. Back passes true; swipe passes false.
     */
    private void finishAndCallback(boolean canceled) {
        if(videoAdController != null) {
            videoAdController.setTailEnabled(false);
        }
        if (mVideoView != null) {
            if (mVideoView.getUiType() == 1) {
                mVideoView.setUiType(0);
            }
            mVideoView.getFeedItemXy();
        }
        EventBus.getDefault().post(new TabParamBuilder().setType(13004).setObj(videoRect).setObj1(canceled).setExtraFirst(mVideoEntity));
        onExit();
    }

    /**
     * UI type 1 is returned to 0; other types are kept.
     */
    public void onExit() {
        if (mVideoView != null && mVideoView.getUiType() == 1) {
            mVideoView.setUiType(0);
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        return !isDetailFromFeed;
    }

    /**
     * A completed swipe-back leaves float mode, stops the floating playback, hides the guide and
     * cancels the auto-scroll before posting the finish event. It then resets the swipe and the
     * shared player's float state.
     */
    @Override
    public void onSwipeFinish() {
        if (!isDetailFromFeed && isFloatVideoEnabled()) {
            setFloatVideo(false);
            if(floatVideoFlag) {
                if(videoAdController != null) {
                    videoAdController.setFloatPlaying(false);
                }
            }
            dragLayout.setDragEnabled(false);
            scheduleMessage(1,0);
            if(mDetailHandler != null) {
                mDetailHandler.removeMessages(0);
            }
            if (adFeedVideoModel != null && adFeedVideoModel.common().showFloatVideo) {
                if (videoAdController != null) {
                    videoAdController.setFloatPlaying(false);
                    videoAdController.setFloatMode(false);
                }
            }

            // For a non-float, non-normal ad, the next-video tip is turned off.
            if (adFeedVideoModel != null && !adFeedVideoModel.common().showFloatVideo && !isNormalVideoAd()) {
                if (videoAdController != null) {
                    videoAdController.setNextTipEnabled(false);
                }
            }
        }
        finishAndCallback(false);
        if (isSwipeEnabled()) {
            swipeBackLayout.resetSwipe();
            if (mVideoView != null) {
                // A floating player, or a float-eligible normal video ad that has ended, is made
                // visible before hideVideoView.
                if(floatVideoFlag) {
                    mVideoView.setVisibility(View.VISIBLE);
                } else if(mVideoEntity != null && mVideoEntity.model.common().showFloatVideo && isNormalVideoAd() && !isDetailFromFeed && isFloatVideoEnabled()) {
                    if(videoEndFlag) {
                        mVideoView.setVisibility(View.VISIBLE);
                    }
                }
                mVideoView.hideVideoView();
                if (!isDetailFromFeed && isFloatVideoEnabled()) {
                    mVideoView.bringToFront();
                    mVideoView.releaseAdSwitcher();
                    mVideoView.setVideoTranslateX(0.0f);
                    mVideoView.setVideoTranslateY(0.0F);
                    mVideoView.setIsShowingFloatView(true);
                    mVideoView.clearFloatAnimRunning();
                }
            }
        }
        resetState();
    }

    /**
     * Clears the per-entity flags, so the next entity can schedule its auto-scroll and enter float
     * mode again. It also hides the guide, cancels message 0 and stops the container's scroll;
     * webViewContainer must exist.
     */
    private void resetState() {
        scrollingFlag = false;
        floatVideoFlag = false;
        videoEndFlag = false;
        autoScrollScheduled = false;
        videoPlayingFlag = false;

        videoCloseFlag = false;
        scheduleMessage(1,0);
        pendingCloseFlag = false;
        netErrorState = -1;
        if(mDetailHandler != null) {
            mDetailHandler.removeMessages(0);
        }

        if (videoAdController != null) {
            videoAdController.setFloatPlaying(false);
            videoAdController.setFloatMode(false);
        }

        webViewContainer.stopScroll();
    }

    @Override
    public void onClose2() {
        onBack();
    }

    @Override
    public void onLayoutChanged(boolean fullscreen, boolean isDummy) {
        FragmentActivity activity = getActivity();
        // Only a switch to fullscreen hides the web page; leaving fullscreen changes nothing here.
        if (!fullscreen || activity == null) {
            return;
        } else {
            adWebView.onHide();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the status bar, the pinned content height and the player offset on
        // screens without a notch. Landscape moves the player out of float and brings it forward.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initStatusBar();
            if (mStyle != 2) {
                updateContentHeight();
                setTopStatusBarHeight(mContentHeight);
            }
            if(isShowing()) {
                if(!NotchUtils.hasNotchInScreen(getContext())) {
                    mVideoView.moveVideoView(0, ScreenManager.get().getStatusBarHeight());
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchVideoParent(false);
            mVideoView.bringToFront();
        }
    }

    @Override
    public boolean handleBackPressed() {
        if (!isShowing) return false;
        onBack();
        return true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(final TabParamBuilder params) {
    }

    @Override
    public void init() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public void onFragmentResume() {
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void onFullscreenEnter() {

    }

    @Override
    public void onFullscreenExit() {

    }

    @Override
    public void onFullscreenStart() {

    }

    @Override
    public boolean canGoPrev() {
        return false;
    }

    @Override
    public boolean canGoNext() {
        return false;
    }

    @Override
    public void onFullscreenEnd() {

    }

    @Override
    public ViewPager getViewPager2() {
        return null;
    }

    /**
     * The parameter floatVideoFlag hides the field, so the field is written as
     * this.floatVideoFlag. A true parameter restores the content below the video and leaves float
     * mode. False moves the content to the top and, after an invalidated error page, may start a
     * floating player. Nothing happens while mVideoHeight is 0 or there is no player.
     */
    private void onVideoScrolled(boolean scrollFlag, boolean floatVideoFlag) {
        if (mVideoHeight <= 0 || mVideoView == null) {
            return;
        }
        if (floatVideoFlag) {
            // Scrolls by the distance the margin is missing. For example, height 600 and margin 0
            // give scrollBy(0, -600) before the margin returns to 600.
            webViewContainer.scrollBy(0, -(mVideoHeight - webViewContainer.getTopMargin()));
            webViewContainer.setTopMargin(mVideoHeight);
            topScrollFlag = true;
            webViewContainer.setAutoScroll(false);

            mVideoView.setIsShowingFloatView(true);
            dragLayout.setDragEnabled(false);
            if(videoAdController != null) {
                videoAdController.setFloatMode(false);
            }

            if (!isDetailFromFeed && isFloatVideoEnabled()) {
                // A non-float, non-normal ad whose player is not prepared, not ended and not
                // floating is replayed in its slot.
                if (mVideoEntity != null && !mVideoEntity.model.common().showFloatVideo && !isNormalVideoAd()) {
                    if(videoAdController != null && !videoAdController.isPreparedPlayer()) {
                        if(mVideoView != null && !videoEndFlag && !mVideoView.isAdPlayingInFloat()) {
                            mVideoView.replay();
                        }
                    }
                }
                if (this.floatVideoFlag && adFeedVideoModel.common().showFloatVideo && !isDetailFromFeed) {
                    if(videoAdController != null) {
                        videoAdController.setFloatPlaying(false);
                        mVideoView.releaseAdSwitcher();
                        mVideoView.setIsShowingFloatView(true);
                        this.floatVideoFlag = false;
                    }
                }
                if(mVideoView != null) {
                    mVideoView.bringToFront();
                    mVideoView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The scroll shifts by the old margin before the margin drops to 0.
            webViewContainer.scrollBy(0, webViewContainer.getTopMargin());
            webViewContainer.setTopMargin(0);
            topScrollFlag = false;
            if (!isDetailFromFeed && isFloatVideoEnabled() ) {
                webViewContainer.setAutoScroll(false);
                scrollingFlag = true;
                mVideoView.setIsShowingFloatView(false);
                scheduleMessage(1,0);
                if(mDetailHandler != null) {
                    mDetailHandler.removeMessages(0);
                }
                // A floating player starts only after the error view has been invalidated, for a
                // float ad that has not ended, and at most once until floatVideoFlag is cleared.
                if(netErrorState == 2 && !this.floatVideoFlag) {
                    if (adFeedVideoModel != null && adFeedVideoModel.common().showFloatVideo && !videoEndFlag && !isDetailFromFeed) {
                        mVideoView.bringToFront();
                        this.floatVideoFlag = true;
                        mVideoView.initAdSwitcher();
                        setFloatVideo(true);
                        bindPlayback(videoAdController);
                        dragLayout.setDragEnabled(true);
                        mVideoView.setIsShowingFloatView(false);
                        mVideoView.setVisibility(View.VISIBLE);
                        mVideoView.bringToFront();
                        if(videoAdController != null) {
                            videoAdController.setFloatMode(true);
                            videoAdController.setFloatPlaying(true);
                            videoAdController.setNextTipEnabled(false);
                        }
                    }
                }
            }
        }
        // scrollStartTime holds the first scroll offset in pixels, and the report runs only for
        // calls not made by a drag. With a half height of 300, a restore starting below 300
        // reports a plain scroll, and a move up starting above 300 reports the elapsed browse
        // milliseconds. The offset is reset to -1 afterwards.
        if (scrollStartTime != -1L && !scrollFlag) {
            if (adFeedVideoModel != null) {
                AdEventReporter reporter = new AdEventReporter(adFeedVideoModel);
                if (floatVideoFlag && scrollStartTime < halfVideoHeight) {
                    reporter.reportScroll(false, null);
                } else if (!floatVideoFlag && scrollStartTime > halfVideoHeight) {
                    long scrollTime = browseDuration;
                    if (mLastUpdateTime > 0) {
                        scrollTime += System.currentTimeMillis() - mLastUpdateTime;
                    }
                    reporter.reportScroll(true, String.valueOf(scrollTime));
                }
            }
            scrollStartTime = -1L;
        }
        if(mVideoView != null) {
            // Without the float feature, a restore only brings the player forward.
            if ((isDetailFromFeed || !isFloatVideoEnabled()) && floatVideoFlag) {
                mVideoView.bringToFront();
            }
            mVideoView.setIsShowingFloatView(floatVideoFlag);
        }
        // An ended video that is marked as floating stays covered by the mask.
        if (floatVideoShowing && videoEndFlag) {
            videoMaskLayout.bringToFront();
        }
    }

    public long scrollStartTime = -1L; //滑动开始的偏移

    /**
     * true logs the move from feed to detail with no duration. false logs the move back, with the
     * browse duration in milliseconds and whether the page was scrolled.
     */
    public void sendBrowseLog(boolean isTransition) {
        AdFeedVideoModel model = adFeedVideoModel;
        if(model == null) return;
        AdEventReporter reporter = new AdEventReporter(model);
        Als.Type type = isTransition ? Als.Type.VIDEO_FEED_TO_DETAIL : Als.Type.VIDEO_DETAIL_TO_FEED;
        String pageDuration = null;
        String operation = null;
        if(type == Als.Type.VIDEO_DETAIL_TO_FEED) {
            pageDuration = String.valueOf(getBrowseDuration());
            operation = mScrolled? "1" : "0";
        }
        reporter.reportVideoDetailToFeed(type, pageDuration, operation);
    }

    /**
     * Adds the running stretch to the stored total. For example, 15000 stored plus a stretch
     * started 4000 ms ago gives 19000.
     */
    private long getBrowseDuration() {
        long browseDuration = this.browseDuration;
        if(mLastUpdateTime > 0) {
            browseDuration += System.currentTimeMillis() - mLastUpdateTime;
        }
        return browseDuration;
    }
    /**
     * On API 23 and above, lays the content under a transparent status bar with dark icons; it
     * does nothing while hidden.
     */
    private void initStatusBar() {
        if(!isShowing()) return;
        final Activity activity = getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(activity != null) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                StatusBarUtils.setStatusBarColor(activity.getWindow(), Color.TRANSPARENT);
            }
        }
    }

    /**
     * A vertical ad's height comes from its vertical player ratio through getWidthByRatio; every
     * other case, including a null entity, uses the feed item height.
     */
    private int getVideoHeight() {
        if(mVideoEntity == null) {
            return ViewUtils.getFeedItemHeight();
        } else {
            if(mVideoEntity.isAdVerticalVideo()){
                return AdScreenScale.getWidthByRatio(mContext, mVideoEntity.model.verticalPlayerRatio);
            }else {
                return ViewUtils.getFeedItemHeight();
            }
        }
    }

    /**
     * Mirrors getVideoHeight: a vertical ad's width comes from getHeightByRatio, and the rest use
     * the feed item width.
     */
    private int getVideoWidth() {
        if(mVideoEntity != null) {
            if(mVideoEntity.isAdVerticalVideo()){
                return AdScreenScale.getHeightByRatio(mContext, mVideoEntity.model.verticalPlayerRatio);
            }else {
                return ViewUtils.getFeedItemWidth();
            }
        } else {
            return ViewUtils.getFeedItemWidth();
        }
    }

    /**
     * Set by refreshWebLayout. While it is 0, onVideoScrolled and the swipe listener return early.
     */
    public int mVideoHeight;
    /**
     * A vertical ad counts as normal when its float scroll delay is positive; any other ad counts
     * as normal under the normal-video experiment. A null entity gives false.
     */
    private boolean isNormalVideoAd() {
        if(mVideoEntity != null && mVideoEntity.isAdVerticalVideo()){
            return  mVideoEntity.model.verticalPlayerFloatScrollDelay > 0;
        }else {
            return mVideoEntity != null && mVideoEntity.model.mExperiment.adDetailFragmentShowNormalVideo;
        }
    }
}
