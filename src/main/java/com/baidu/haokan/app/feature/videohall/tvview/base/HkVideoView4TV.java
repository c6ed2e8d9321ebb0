package com.baidu.haokan.app.feature.videohall.tvview.base;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.haokan.ad.AdStateListener;
import com.baidu.haokan.ad.video.AdFeedManager;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.autoplay.AutoPlaySwitch;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoLayoutHelper;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.ClickRecord;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.ExtendedPlayerView;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.controller.ImmersiveStatusBarHelper;
import com.baidu.haokan.app.hkvideoplayer.controller.ShareController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceRecognizeConfig;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.ClickListener;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.FacePlayer;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.ProgressListener;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfoGroup;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.FaceRecognizeController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.contract.FaceRecognizeContract;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.presenter.FaceRecognizePresenter;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.haokan.app.hkvideoplayer.view.SharePlayerCallbacks;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.LivePreviewUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.ViewRectAnimator;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.fragment.swipefragment.SwipeBackLayout;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

public class HkVideoView4TV extends HkBaseVideoView4TV implements FacePlayer, ExtendedPlayerView, SharePlayerCallbacks,
        SwipeBackLayout.SwipeBackListener, AutoPlayCountDownViewManager.AutoPlayListener {

    /**
     * Runs at the end of every applyEntityLayout call, so each newly applied entity also resets
     * the hot-comment listener after the base class has stored the entity.
     */
    @Override
    public void setVideoEntityWithType(VideoEntity entity, int type) {
        super.setVideoEntityWithType(entity, type);
        if (hotCommentListener != null) {
            hotCommentListener.onPlayerReset();
        }
    }


    /**
     * When true, hideVideoView leaves the view visible and only pauses the serial switcher,
     * onAdStateChanged drops ad counts, and isLandscapeLocked returns false.
     */
    public boolean mLockedPlayback = false;
    /**
     * Set by onHostPause only when it paused playback; consumed in onAdEnd.
     */
    public boolean mResumeOnShow = false;

    /**
     * Written through setAutoPlayEnabled. When false, onAdStateChanged returns before the base
     * class sees the count, and isLandscapeLocked returns false.
     */
    public boolean mAutoPlayEnabled = true;
    /**
     * Within this class it is set to true by onHostPause and to false by onHostResume. isPlaying3
     * and isPlaying4 both return it.
     */
    public boolean isPausedByUser;


    /**
     * Centre-crop options shared by every cover load in setCoverImage.
     */
    public RequestOptions requestOptions = new RequestOptions().centerCrop();

    public ViewRectAnimator rectAnimator = new ViewRectAnimator();
    /**
     * Applies and removes the immersive top padding on topContainer when the AI view is shown or
     * hidden.
     */
    public ImmersiveStatusBarHelper controllerHelper = new ImmersiveStatusBarHelper();
    // last x / y offset applied to this view
    public int[] layoutOffset = new int[2];
    public int extraOffset = 0;

    /**
     * Looked up by id in initShareController and given this view as its share host. Most UI-state
     * overrides below hide it, and showAiView and hideAiView switch its landscape mode.
     */
    public ShareController shareController;
    public ImageView fullscreenShareBtn;

    public static boolean sStaticFlagA;
    public static boolean sStaticFlagB;


    /**
     * All three constructors run init only after the base constructor, so the child views that
     * init looks up by id must already exist in this view's hierarchy.
     */
    public HkVideoView4TV(Context context) {
        super(context);
        init();
    }

    public HkVideoView4TV(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HkVideoView4TV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The order matters: the live-preview image is added first, and setupListeners depends on
     * fullscreenShareBtn, which initView assigns. Swapping the last two calls would dereference a
     * null button.
     */
    public void init() {
        initLivePreview();
        initView();
        setupListeners();
    }

    public void initView() {
        initShareController();
        initFullscreenShareButton();
        initPlaceholder();
    }

    private void initShareController() {
        // The cast and the setShareHost call assume the layout contains share_view_controller. A
        // missing id gives null and a NullPointerException here.
        shareController = (ShareController) findViewById(R.id.share_view_controller);
        shareController.setShareHost(this);
    }

    public void initFullscreenShareButton() {
        fullscreenShareBtn = (ImageView) findViewById(R.id.fullscreen_share_btn);
    }

    public void setupListeners() {
        setupShareButtonListener();
    }

    public void setupShareButtonListener() {
        // The click reaches this class's onClick, which lets the base class handle it first and
        // then routes the fullscreen_share_btn id to onShareClicked.
        fullscreenShareBtn.setOnClickListener(this);
    }


    public void setClickCallBack(HkBaseVideoView.ViewClickCallback callBack) {
        this.viewCallback = callBack;
    }

    public void setOnBackBtnClickListener(HkBaseVideoView.VoidCallback callback) {
        this.closeCallback = callback;
    }

    /**
     * setControlsVisible3(false) also calls this with null, so switching to normal controls drops
     * any auto-complete listener set here.
     */
    public void setOnAutoCompleteListener(HkBaseVideoView.CompletionListener completionListener) {
        this.completeListener = completionListener;
    }

    @Override
    public void addPlayerListener(com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    @Override
    public void removePlayerListener(com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener listener) {
        fullScreenListeners.remove(listener);
    }

    public void setSmallWinowClosedListener(HkBaseVideoView.ActionListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * The caller's type argument lands in playCoverInternal's source parameter. The view type
     * passed there is always 0 and no completion listener is set.
     */
    public void playWithCover(Integer ownerListViewHash, VideoEntity entity, int[] location, Drawable drawable,
                              SerialSwitcher.SerialSwitchListener listener) {
        playWithCoverAndType(ownerListViewHash, entity, location, drawable, listener, 0);
    }

    public void playWithCoverAndType(Integer ownerListViewHash, VideoEntity entity, int[] location, Drawable drawable,
                                     SerialSwitcher.SerialSwitchListener listener, int type) {
        // The serial listener is stored before playback starts, so getFeedItemXy can already read
        // the holder's root location while computeTopOffset runs.
        setOnSerialSwitchListener(listener);
        playCoverInternal(ownerListViewHash, entity, location, drawable, 0, null, type);
        // The spread animation is hidden after the play request even when playCoverInternal
        // returned early.
        if (videoSpreadAnimation != null) {
            videoSpreadAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike playWithCoverAndType, the type here becomes the view type and the source starts at 0;
     * playCoverInternal later turns that source into 2 when type is 1.
     */
    public void playWithCoverIndex(Integer ownerListViewHash, VideoEntity entity, int[] location, Drawable drawable,
                                   int type) {
        playCoverInternal(ownerListViewHash, entity, location, drawable, type, null, 0);
    }


    /**
     * Central play path. It rejects duplicates, may hand the request to the auto-play countdown,
     * releases the front ad and then branches. In background-ad mode the entity goes to the small
     * window. Otherwise this view is resized, rebound to the entity, positioned and started.
     * Playback only starts when the global state is 0 or 7. In any other state the view is laid
     * out and shown but nothing starts.
     */
    public void playCoverInternal(Integer ownerListViewHash, VideoEntity entity, int[] location, Drawable drawable,
                                  int type, HkVideoPlayer.CompletionListener listener, int source) {

        // skip when the same video is already shown
        if (entity == null || (isShown() && isSameVid(entity.vid))) {
            return;
        }

        // The view type is passed as the source. When this returns false it has already called
        // onPrepareStart as a side effect.
        if (shouldDeferForAd(entity, type)) return;

        releaseFrontAd(true);

        // isBackgroundAd is also read by the static getSmallWindow, so it is state shared by the
        // class rather than by this view. In this branch SmallWindowManager shows the entity with
        // mode 3 when mType is nonzero, otherwise 2.
        if (isBackgroundAd) {
            if (type == 1) {
                this.ownerListViewHash = null;
                releaseCurrentVideo();
                applyEntityLayout(entity, 1);
                refreshControls();
            }
            SmallWindowManager.showEntity(entity, mType != 0 ? 3 : 2);
        } else {
            // When mType is 1, a plain feed request with type 0 is ignored after the front ad has
            // already been released.
            if (mType == 1 && type == 0) {
                return;
            }
            PictureInPictureUtils.clear(mContext);
            // Example: a non-live entity with type 0, while the view still has live-preview size.
            // The params become full width and feed-item height, margins and padding are zeroed,
            // and setControlsVisible3(false) brings back the normal controls and hides the preview
            // image.
            if (type != 1 && !isBackgroundAd && (getHeight() != ViewUtils.getFeedItemHeight() || getWidth() != ScreenManager.get().getScreenWidth())
                    && !VideoTypeUtils.isLiveType(entity) && !VideoTypeUtils.isTvLive(entity)) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = ViewUtils.getFeedItemHeight();
                resetLayoutMargins(params);
                setLayoutParams(params);
                setControlsVisible3(false);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                // Outside the resize case, a positive right margin, as left by the live-preview
                // layout, is still cleared so the view sits flush again.
                if (params != null && params.rightMargin > 0) {
                    resetLayoutMargins(params);
                }
            }

            // releaseCurrentVideo broadcasts the previous author before anything is released, and
            // it must run before the owner hash below is replaced.
            releaseCurrentVideo();
            this.ownerListViewHash = isBackgroundAd ? null : ownerListViewHash;

            applyEntityLayout(entity, type);
            refreshControls();

            if (!isBackgroundAd) {
                // In fullscreen the top is pinned to 0; otherwise it comes from the feed location.
                // location must have at least two elements, because location[0] is read
                // unconditionally.
                int topOffset = isFullscreen() ? 0 : computeTopOffset(false, location);
                updateLayoutOffset(location[0], topOffset);
            }

            // Only a type-0, non-TV-live play inside HomeActivity raises that activity's top and
            // bottom bars above the player.
            if (type == 0 && !VideoTypeUtils.isTvLive(entity)) {
                if ((null != mContext) && mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).bringTopBottomBarToFront();
                }
            }
            setVisibility(VISIBLE);
            smallWindowHint.setVisibility(GONE);

            completionListener = listener;
            // Example: playWithCoverIndex with type 1 passes source 0, and it is forced to 2 here
            // before setPlayPageType.
            if (type == 1 && source != 2) {
                source = 2;
            }

            VideoLog.error(HkVideoManager.LOG_TAG, "onCoverImgClick : " + entity.title + "..url.." + entity.video_src + "\n" +
                    "state=" + getGlobalPlayState() + ", mType=" + mType + ", videoViewType=" + type + ", playPageType=" + source);
            setPlayPageType(source);

            // Only states 0 and 7 start playback. In other states the entity is bound and the view
            // shown but left to the running player.
            if ((getGlobalPlayState() == 0 || getGlobalPlayState() == 7)) {
                // While a seek is in progress the widgets are hidden and the view is marked as
                // touched instead of starting, so no click time is recorded.
                if (!isSeeking) {
                    ClickRecord.getInstance().save(entity.vid, System.currentTimeMillis());

                    // mVideoEntity is the entity just stored by applyEntityLayout. If a front ad
                    // is shown, the main video starts later from the ad callback's onAdShow.
                    if (playFrontAd(mVideoEntity)) {

                        VideoLog.error(HkVideoManager.LOG_TAG, "has front ad");

                    } else {
                        playCurrent();
                    }
                } else {
                    hideAllWidgets2();
                    isTouching = true;
                }

            }
        }

    }

    /**
     * Returns the feed item's root location only when the serial listener is a BaseViewHolder,
     * otherwise null; computeTopOffset checks for null before indexing.
     */
    public int[] getFeedItemXy() {

        if (serialSwitchListener != null && serialSwitchListener instanceof BaseViewHolder) {
            return ((BaseViewHolder) serialSwitchListener).getRootLocation();
        }
        return null;
    }


    public void setEntityVid(String vid) {
        this.currentVid = vid;
    }

    /**
     * This is the duplicate-play test used by playCoverInternal and showAutoPlayCountDown.
     * currentVid is cleared in hideVideoView and, for active states, in releaseCurrentVideo.
     */
    public boolean isSameVid(String vid) {
        return TextUtils.equals(currentVid, vid);
    }

    /**
     * Releases the front ad and returns at once in background-ad mode. Otherwise it broadcasts the
     * feed author, then either tears the player down and hides the view (visible and not locked)
     * or only pauses the serial switcher. In both cases it then drops live mode, audio focus,
     * currentVid and the video-ad flag before the base hide runs.
     */
    @Override
    public void hideVideoView() {
        if (LogUtils.sDebug) {
            LogUtils.info("VideoView", "hideVideoView");
        }
        releaseFrontAd(true);

        if (isBackgroundAd) {
            return;
        }

        // Must run before ownerListViewHash and currentVid are cleared below, because the
        // broadcast reads both.
        broadcastFeedAuthor();
        if (getVisibility() == VISIBLE && !mLockedPlayback) {
            cancelAnimator();
            release();

            if (getConrolerSerialSwitcher() != null) {
                getConrolerSerialSwitcher().stop();
            }
            pauseAdController();
            // The first call at the top of the method uses true and this one uses false; the two
            // flags are kept in this order.
            releaseFrontAd(false);
            setVisibility(GONE);
            ownerListViewHash = null;
        } else {
            // Locked or already invisible views keep their player and only pause the serial
            // switcher.
            if (getConrolerSerialSwitcher() != null) {
                getConrolerSerialSwitcher().pause();
            }
        }
        HkVideoManager.getInstance().setLive(false);
        HkVideoManager.getInstance().abandonAudioFocus();
        currentVid = null;
        setVideoAd(false);

        super.hideVideoView();
    }

    /**
     * cancelAnimator cancels it only while it is running.
     */
    public Animator mAnimator;

    public VideoEntity getVideoEntity() {
        return mVideoEntity;
    }

    @Override
    public boolean isFullscreen() {
        return isFullscreen;
    }

    @Override
    public void onAdPrepare() {
        // Only a showing front ad has its player reset when an ad prepares.
        if (isFrontAdShowing()) {
            frontAdLayout.resetPlayer();
        }
    }

    @Override
    public void exitFullscreen() {
        // This does nothing unless the view is currently fullscreen.
        setFullScreenUi(true);
    }

    public void setFullScreenUi(boolean isFullScreen) {
        // only applies while in fullscreen
        if (isFullscreen) {
            super.switchToWindowMode(isFullScreen, 1);
        }
    }

    /**
     * States 0, 6 and 7 report -1; every other state reports playModeType.
     */
    public int getCurrentVideoClarity() {
        if (getGlobalPlayState() == 0 || getGlobalPlayState() == 6
                || getGlobalPlayState() == 7) {
            return -1;
        } else {
            return playModeType;
        }
    }

    /**
     * Forwards the count to the base class only when auto play is enabled, playback is not locked,
     * and no background ad or ad is playing. These are the same four conditions that
     * isLandscapeLocked checks. The front-ad callback's setAdCount reaches the base class through
     * this gate.
     */
    @Override
    public void onAdStateChanged(int count) {
        if (!mAutoPlayEnabled) {
            return;
        }

        if (mLockedPlayback) {
            return;
        }
        if (isBackgroundAd || isAdPlaying) {
            return;
        }
        super.onAdStateChanged(count);
    }

    @Override
    public boolean isLandscapeLocked() {
        return mAutoPlayEnabled && !mLockedPlayback && !isBackgroundAd && (!isAdPlaying);
    }

    @Override
    public boolean isPlaying3() {
        // Returns the host-pause flag, which is true between onHostPause and onHostResume.
        return isPausedByUser;
    }

    /**
     * Marks the host as paused and runs the base pause. On the device model matched by
     * DeviceModelChecks in back-play mode it also pauses. An invisible view stops there, and a
     * live entity hides the whole view. Otherwise any pending resumeTask is cancelled, so a quick
     * pause after a resume does not resume playback later. A running video is paused and
     * mResumeOnShow is set, unless a front ad is showing, in which case only the ad is paused.
     */
    @Override
    public void onHostPause() {
        isPausedByUser = true;
        super.onHostPause();
        if (isBackPlayMode() && DeviceModelChecks.isOppoA37mModel()) {
            pause(true);
        }
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (VideoTypeUtils.isLiveType(mVideoEntity)) {
            hideVideoView();
            return;
        }

        if (!isBackgroundAd) {
            if (getHandler() != null) {
                getHandler().removeCallbacks(resumeTask);
            }

            // Example: playing (state 2) leads to pause(true) and mResumeOnShow = true. On resume,
            // resumeTask calls onAdEnd 350 ms later, sees state 5 and resumes. An already paused
            // video (state 5) leaves the flag false, so it stays paused.
            if (getGlobalPlayState() != 5
                    && getGlobalPlayState() != 6) {
                pause(true);
                // Returning here also skips the serial switcher pause and the comment view unbind.
                if (isFrontAdShowing()) {
                    frontAdLayout.pause();
                    return;
                }
                mResumeOnShow = true;
            }
            if (getConrolerSerialSwitcher() != null) {
                getConrolerSerialSwitcher().pauseCurrent();
            }

            if (commendView != null) {
                commendView.unBind();
            }
        }
    }

    /**
     * With a serial switcher the base class's onHostResume is called directly, skipping this
     * class's override so the task is not posted again; without one, onAdEnd decides how to
     * resume.
     */
    public Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            if (getConrolerSerialSwitcher() != null) {
                getConrolerSerialSwitcher().resumeAndPreload();
                HkVideoView4TV.super.onHostResume();
            } else {
                // onAdEnd finishes with the base onHostResume, except when a front ad is showing,
                // where it only resumes the ad and returns.
                onAdEnd();
            }
        }
    };


    /**
     * Clears the host-pause flag and resumes any front ad. On the matched device model in
     * back-play mode it resumes directly. For a visible view outside background-ad mode, resume is
     * deferred by posting resumeTask after 350 ms. The base onHostResume is not called here; it
     * runs later from resumeTask. Without an attached handler neither the task nor the status-bar
     * update happens.
     */
    @Override
    public void onHostResume() {
        isPausedByUser = false;
        if (isFrontAdShowing()) {
            frontAdLayout.resume();
        }
        if (isBackPlayMode() && DeviceModelChecks.isOppoA37mModel()) {
            resume();
        }
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (!isBackgroundAd) {
            if (getHandler() != null) {
                getHandler().postDelayed(resumeTask, 350);
                if (mContext instanceof Activity) {
                    if (isFullscreen()) {
                        // In fullscreen the status bar colour is reset to 0 before the controllers
                        // are reported hidden.
                        StatusBarUtils.setStatusBarColor(((Activity) mContext)
                                .getWindow(), 0);
                    }
                    notifyControllerVisibility(false);
                }
            }

            // Only in fullscreen is the comment view rebound to the current entity; onHostPause
            // unbound it.
            if (isFullscreen() && commendView != null) {
                commendView.bindVideo(mVideoEntity);
            }
        }
    }


    /**
     * Three branches, tried in order. With mResumeOnShow set and the player paused (or buffering
     * after a pause), it resumes and clears the flag. If only the pending auto-play flag is set in
     * that same paused condition, it calls resumeFromPause. With mResumeOnShow set in state 0, 6
     * or 7, it starts playback afresh. The base onHostResume then always runs, unless a front ad
     * was showing.
     */
    @Override
    public void onAdEnd() {
        if (isFrontAdShowing()) {
            frontAdLayout.resume();
            return;
        }
        // 5: paused, 3: buffering
        if (mResumeOnShow && (getGlobalPlayState() == 5
                || (getGlobalPlayState() == 3 && lastPlayStateBeforeBuffering == 5))) {
            resume();
            mResumeOnShow = false;
        } else if ((getGlobalPlayState() == 5
                || (getGlobalPlayState() == 3 && lastPlayStateBeforeBuffering == 5))
                && mPendingAutoPlay) {
            resumeFromPause();
        } else if (mResumeOnShow && (getGlobalPlayState() == 0 || getGlobalPlayState() == 6 || getGlobalPlayState() == 7)) {
            playCurrent();
        }
        super.onHostResume();
    }

    /**
     * Only consumed by onAdEnd's second branch, which in practice runs when mResumeOnShow is
     * false, and cleared by resumeFromPause.
     */
    public boolean mPendingAutoPlay = false;


    /**
     * Clears the pending flag before resuming. In fullscreen on KitKat and later, the system UI
     * flags are re-applied 200 ms afterwards so the resumed fullscreen state is reflected in the
     * window.
     */
    public void resumeFromPause() {
        mPendingAutoPlay = false;
        resume();
        if (isFullscreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (mContext instanceof Activity) {
                        StatusBarUtils.setSystemUiFlags(((Activity) mContext).getWindow(), false, false, isFullscreen);

                    }
                }
            }, 200);
        }
    }

    // Integer.MAX_VALUE leaves that axis unchanged
    public void updateLayoutOffset(int x, int y) {
        // Both values are stored even when one is the sentinel. Math.abs(Integer.MIN_VALUE) stays
        // negative, so only MAX_VALUE and -MAX_VALUE count as unchanged.
        int[] layoutOffset = this.layoutOffset;
        layoutOffset[0] = x;
        layoutOffset[1] = y;
        if (Math.abs(x) != Integer.MAX_VALUE) {
            // The tracker's right edge is the measured width plus x; for example, width 1080 and x
            // -40 give 1040.
            FeedInteractionTracker.getInstance().setRight(getMeasuredWidth() + x);
            // The x offset is only applied while the feed or view pager is scrolling or big-screen
            // mode is on; otherwise the view is pinned to x = 0.
            if (!IndexAct.isFeedScrolling && !UgcActivity.isViewPagerScorlling && !IndexImmersiveMode.isBigScreenEnabled()) {
                setX(0.0F);
            } else {
                setX(x);
            }
        }
        if (Math.abs(y) != Integer.MAX_VALUE) {
            // The tracker's bottom edge is the measured height plus y, using the unadjusted y even
            // when setY below derives a different top.
            FeedInteractionTracker.getInstance().setBottom(getMeasuredHeight() + y);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later the top is recomputed from the just-stored offset, so
                // pending-load and big-screen rules can replace y; older versions use y as given.
                setY(computeTopOffset(false, this.layoutOffset));
            } else {
                setY(y);
            }
        }
    }

    /**
     * On KitKat and later the top is location[1]. While IndexConfig.hasPendingLoad is set, the
     * feed item's root top takes its place when available, and big-screen mode forces 0. Before
     * KitKat the status bar height is subtracted; for example, location {0, 600} with a 72 px bar
     * gives 528.
     */
    private int computeTopOffset(boolean unused, int[] location) {
        int top;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            top = location[1];
            if (IndexConfig.hasPendingLoad) {
                if (getFeedItemXy() != null) {
                    top = getFeedItemXy()[1];
                }
                if (IndexImmersiveMode.isBigScreenEnabled()) {
                    top = 0;
                }
            }
        } else {
            top = location[1] - ScreenManager.get().getStatusBarHeight();
        }
        return top;
    }

    @Override
    public void onSwipeBackStart() {
    }

    @Override
    public void onSwipeBackEnd() {
    }

    /**
     * Only a shown view with mType 1 follows horizontal offsets; y is passed as the sentinel so
     * the vertical position stays put.
     */
    public void onOffsetChanged(int dx, int dy) {
        if (mType == 1 && isShown()) {
            updateLayoutOffset(dx, Integer.MAX_VALUE);
        }
    }

    private void cancelAnimator() {
        // The field is read once into a local before the running check.
        Animator mAnimator = this.mAnimator;
        if (mAnimator != null && mAnimator.isRunning()) {
            this.mAnimator.cancel();
        }
    }

    /**
     * Broadcasts the feed author first, because it needs currentVid. The player is released and
     * currentVid cleared only when the state is not -1, 0 or 6; in those states currentVid is
     * kept.
     */
    private void releaseCurrentVideo() {
        broadcastFeedAuthor();
        if (getGlobalPlayState() != -1
                && getGlobalPlayState() != 0
                && getGlobalPlayState() != 6) {
            release();
            currentVid = null;
        }
    }

    private void broadcastFeedAuthor() {
        // A missing owner becomes -1, which the positive-hash check in the sender drops.
        int listviewHash = ownerListViewHash == null ? -1 : ownerListViewHash.intValue();
        sendFeedAuthorBroadcast(listviewHash, currentVid);
    }

    /**
     * Sends the local broadcast only for a positive list-view hash and a non-empty vid; the entity
     * parameter carries that vid string.
     */
    private void sendFeedAuthorBroadcast(int listviewHash, String entity) {
        if (listviewHash > 0 && !TextUtils.isEmpty(entity)) {
            Intent intent = new Intent("feed_author_image");
            intent.putExtra("listview", listviewHash);
            intent.putExtra("entity", entity);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }


    /**
     * Resets the playback-started flag and loads the cover. Non-live entities get full-width
     * layout when the view is at live-preview height or narrower than the screen, and live mode is
     * turned off. Live entities get the fixed preview size and margins, and live mode is turned
     * on. In every case the AI and face views are hidden, the face progress hook is installed
     * once, and the entity is stored last.
     */
    public void applyEntityLayout(VideoEntity entity, int type) {
        isPlaybackStarted = false;
        setCoverImage(entity);

        if (!VideoTypeUtils.isLiveType(entity)) {
            if (getHeight() == LivePreviewUtils.getLivePreviewHeight(getContext())
                    || (getWidth() < ScreenManager.get().getScreenWidth())) {
                ViewGroup.LayoutParams params = getLayoutParams();
                // When the params are not FrameLayout params the size is left alone, but the
                // controls are still shown below.
                if (params != null && params instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
                    lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    // TV live entities, and entities where fullscreen is allowed, fill the
                    // parent's height; all others use the feed item height.
                    if (VideoTypeUtils.isTvLive(entity)) {
                        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    } else {
                        if (isFullscreenAllowed()) {
                            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        } else {
                            lp.height = ViewUtils.getFeedItemHeight();
                        }
                    }
                    setLayoutParams(lp);
                }
                setControlsVisible3(false);
            }
            HkVideoManager.getInstance().setLive(false);
        } else {
            int width = (int) mContext.getResources().getDimension(R.dimen.live_preview_width);
            int height = (int) mContext.getResources().getDimension(R.dimen.live_preview_height);
            ViewGroup.LayoutParams params = getLayoutParams();
            // New params are built only when the size differs. They carry only size and the right
            // and bottom margins, so the margins are re-applied only on a size change.
            if (params != null && (params.width != width || params.height != height)) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                lp.bottomMargin = LivePreviewUtils.getLivePreviewBottomMargin(mContext);
                lp.rightMargin = LivePreviewUtils.getLivePreviewMargin(mContext);

                setLayoutParams(lp);
            }
            HkVideoManager.getInstance().setLive(true);
        }

        aiView.hide();
        if (faceRecognizeController != null) {
            faceRecognizeController.hide();
        }
        // Calling this again does nothing once the listener exists, so repeated applyEntityLayout
        // calls do not stack listeners.
        setupFaceRecognizeListener();

        setVideoEntityWithType(entity, type);
    }

    /**
     * Runs on every progress tick. It leaves when face recognition is off, an ad is playing, the
     * entity, controller or face mode is missing, or the mode is not recognized. Outside back-play
     * and picture-in-picture, it looks up faces at the current position. On the first hit it wires
     * the controller and AI view, constructs a presenter with the mode and controller without
     * keeping a reference to it, and fills the AI view, which is marked visible if the bottom
     * controls are showing.
     */
    private void setupFaceRecognizeListener() {
        if (faceRecognizeProgressListener != null) {
            return;
        }
        this.setmOnFaceRecognizeProgressChangeListener(new com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.ProgressListener() {
            @Override
            public void onProgress(long progress) {

                if (!FaceRecognizeConfig.isFaceRecognizeEnabled() || isAdVideo() || mVideoEntity == null || faceRecognizeController == null) {
                    return;
                }

                FaceRecognizeContract.FaceMode faceMode = mVideoEntity.getFaceMode();
                if (null == faceMode) {
                    return;
                }

                if (!faceMode.isRecognized()) {
                    return;
                }

                if (!HkVideoPlayer.isBackPlayMode() && !PictureInPictureUtils.isInPipMode(mContext)) {
                    FaceInfoGroup faceInfoGroup = faceMode.queryAt(HkVideoManager.getInstance().getCurrentPositionSync());
                    if (faceInfoGroup.hasFaceInfos()) {
                        // Clearing the recognized flag makes later ticks return at the
                        // isRecognized check, so the setup below runs once per recognized result.
                        faceMode.setRecognized(false);

                        setFaceController(faceRecognizeController);
                        faceRecognizeController.setAiView(aiView);
                        new FaceRecognizePresenter(faceMode, faceRecognizeController);

                        boolean isControllerVisible = bottomContainer2.getVisibility() == View.VISIBLE || controllerShowing;
                        aiView.setData(isControllerVisible, faceInfoGroup.faceInfos, mVideoEntity.vid);
                        aiView.setAiViewClickListener(new ClickListener() {
                            @Override
                            public void onClick() {
                                faceRecognizeController.showError(mVideoEntity.vid);
                            }
                        });
                    }
                }

            }
        });
    }

    public void setCoverImage(VideoEntity entity) {
        if (entity != null) {
            // A null entity leaves whatever cover is already shown.
            HaokanGlide.with(mContext).asBitmap().load(entity.cover_src).apply(requestOptions).into(coverImage4);
        }
    }

    /**
     * Starts the given entity straight away and skips shouldDeferForAd and the front ad. When the
     * small window is active and type is 0, it delegates to playWithCover at origin {0, 0} with no
     * owner hash. Otherwise it clears the cover, rebinds the entity, shows the start button and
     * calls playCurrent, whatever the global state.
     */
    public void showAutoPlayCountDown(VideoEntity entity, int type, SerialSwitcher.SerialSwitchListener listener) {
        if (entity == null || (isShown() && isSameVid(entity.vid))) {
            return;
        }

        if (SmallWindowHelper.isVideoViewActive() && type == 0) {
            playWithCover(null, entity, new int[]{0, 0}, null, listener);
            return;
        }


        releaseCurrentVideo();
        setOnSerialSwitchListener(listener);
        coverImage4.setImageDrawable(null);
        applyEntityLayout(entity, type);
        refreshControls();
        startButtonLayout.setVisibility(View.VISIBLE);

        playCurrent();
    }

    public static HkVideoView getSmallWindow() {
        // Returns the small-window view only in background-ad mode and null otherwise.
        return isBackgroundAd ? SmallWindowManager.getHkVideoView() : null;
    }

    public static void setMute(boolean status) {
        setVideoMute4static(status);
    }

    @Override
    public void seekTo(long position) {
        super.seekTo(position);
    }

    @Override
    public void pause() {
        // The no-argument pause passes false; onHostPause uses pause(true).
        super.pause(false);
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void resume() {
        super.resume();
    }


    @Override
    public void playVideo(VideoEntity entity) {
        // Routes to the base class's click-to-play handling for the entity.
        super.onVideoClick(entity);
    }

    public void release3() {
        // Only hides the widgets; the player itself is not released here.
        hideAllWidgets2();
    }


    public interface OnLivePreviewClickListener {
        void onClick();
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        mAutoPlayEnabled = autoPlayEnabled;
    }

    /**
     * The second argument receives the view type from playCoverInternal. Deferral needs a non-null
     * entity, FlagHolder disabled, AutoPlaySwitch allowing this fullscreen state and source,
     * VideoPlaybackState reporting the same video, no auto play already available, and
     * tryShowAutoPlay succeeding with this as listener. Any other case calls onPrepareStart and
     * returns false.
     */
    private boolean shouldDeferForAd(VideoEntity entity, int source) {
        boolean delay = false;
        if (entity != null && !FlagHolder.getInstance().isEnabled()) {
            if (AutoPlaySwitch.canAutoPlay(isFullscreen(), source)) {
                if (VideoPlaybackState.getInstance().isSameVideo(entity)) {
                    if (!isAutoPlayAvailable(entity) && tryShowAutoPlay(entity, source, this)) {
                        delay = true;
                    }
                }
            }
        }
        if (!delay) {
            onPrepareStart();
        }
        return delay;
    }


    /**
     * Countdown results come back here. Both completion states play the entity through
     * showAutoPlayCountDown with a null serial listener, and only the clicked one logs
     * autoplay_click. Closed and dismissed both log autoplay_cancel without playing.
     */
    @Override
    public void onAutoPlayCountDown(AutoPlayCountDownViewManager viewManager) {

        switch (viewManager.getState()) {
            case COMPLETE_CLICKED:
                showAutoPlayCountDown(viewManager.getEntity(), viewManager.getType(), null);
                KPILog.sendClickLog("autoplay_click", "", getTab(), getTag());
                break;
            case COMPLETE_AUTO:
                showAutoPlayCountDown(viewManager.getEntity(), viewManager.getType(), null);
                break;
            case CLOSED:
                KPILog.sendClickLog("autoplay_cancel", "", getTab(), getTag());
                break;
            case DISMISSED:
                KPILog.sendClickLog("autoplay_cancel", "", getTab(), getTag());
                break;
            default:
                break;
        }
    }


    /**
     * The flag is inverted for the controls. false makes the controls VISIBLE, hides the live
     * preview, zeroes the padding and clears the serial and auto-complete listeners. true hides
     * the controls, shows the live preview and pads by 2 px.
     */
    public void setControlsVisible3(boolean isVisible) {
        final int visibility = isVisible ? View.GONE : View.VISIBLE;
        setRightAnimationVisible(visibility);
        bottomProgressBar.setVisibility(visibility);
        fullSpeedBtn.setVisibility(visibility);
        setPlayControlVisible(visibility);
        startButtonLayout.setVisibility(visibility);
        bottomProgressBar.setVisibility(visibility);

        // With a 2 px padding and the preview's -2 margins, the preview starts at 2 + (-2) = 0, so
        // it covers the whole view while other content is inset.
        int padding = isVisible ? 2 : 0;
        setPadding(padding, padding, padding, padding);
        livePreviewView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!isVisible) {
            setOnSerialClickListener(null);
            setOnAutoCompleteListener(null);
        }

    }

    /**
     * Changes the given params in place and also clears this view's padding.
     */
    private void resetLayoutMargins(FrameLayout.LayoutParams params) {
        params.rightMargin = 0;
        params.bottomMargin = 0;
        setPadding(0, 0, 0, 0);
    }

    /**
     * Created in initLivePreview and shown only through setControlsVisible3(true).
     */
    public ImageView livePreviewView;

    public void setOnLivePreviewClickListener(OnLivePreviewClickListener livePreviewClickListener) {
        this.livePreviewClickListener = livePreviewClickListener;
    }

    public OnLivePreviewClickListener livePreviewClickListener;

    /**
     * Added after the base children exist, so it is the last child and draws above them. It starts
     * GONE, is focusable and clickable, and forwards clicks to livePreviewClickListener when one
     * is set.
     */
    private void initLivePreview() {
        livePreviewView = new ImageView(getContext());
        livePreviewView.setImageResource(R.drawable.bg_live_preview);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(-2, -2, -2, -2);
        addView(livePreviewView, layoutParams);

        livePreviewView.setFocusable(true);
        livePreviewView.setFocusableInTouchMode(true);
        livePreviewView.setClickable(true);
        livePreviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (livePreviewClickListener != null) {
                    livePreviewClickListener.onClick();
                }
            }
        });
        livePreviewView.setVisibility(View.GONE);
    }

    /**
     * After the base error UI, the completion listener is told the item has been handled, so its
     * owner can move on.
     */
    @Override
    public void showErrorState() {
        super.showErrorState();
        if (completionListener != null) {
            completionListener.onCompletionHandled();
        }
    }

    /**
     * Holds the former parent of coverImage2 after detachCoverView removes it.
     */
    public ViewGroup coverParentView;

    public void detachCoverView() {
        if (coverImage2 == null) {
            return;
        }

        // Removal happens only when the parent is a ViewGroup that actually lists the cover as a
        // child.
        if (coverImage2.getParent() != null && coverImage2.getParent() instanceof ViewGroup
                && ((ViewGroup) coverImage2.getParent()).indexOfChild(coverImage2) >= 0) {
            coverParentView = (ViewGroup) coverImage2.getParent();
            coverParentView.removeView(coverImage2);
        }
    }

    /**
     * Hides the right-side animation, detaches the cover and removes each overlay control from its
     * parent. Every removal is guarded by a parent check, so views already detached are skipped.
     * The back icon and icon view are hidden rather than removed.
     */
    public void detachControllerViews() {
        setRightAnimationVisible(View.INVISIBLE);
        detachCoverView();
        if (coverImage7.getParent() != null) {
            ((ViewGroup) coverImage7.getParent()).removeView(coverImage7);
        }
        if (startButtonLayout.getParent() != null) {
            ((ViewGroup) startButtonLayout.getParent()).removeView(startButtonLayout);
        }
        if (bottomContainer2.getParent() != null) {
            ((ViewGroup) bottomContainer2.getParent()).removeView(bottomContainer2);

        }
        if (bottomProgressBar.getParent() != null) {
            ((ViewGroup) bottomProgressBar.getParent()).removeView(bottomProgressBar);
        }
        if (fullSpeedBtn.getParent() != null) {
            ((ViewGroup) fullSpeedBtn.getParent()).removeView(fullSpeedBtn);
        }
        if (startButtonLayout.getParent() != null) {
            ((ViewGroup) startButtonLayout.getParent()).removeView(startButtonLayout);
        }
        if (fullscreenShareBtn.getParent() != null) {
            ((ViewGroup) fullscreenShareBtn.getParent()).removeView(fullscreenShareBtn);
        }
        backIcon.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
    }

    /**
     * For a non-null entity that is not political (isPolitical != 1), not yet front-attached and
     * not an ad, the ad slot counter is incremented before it is known whether an ad will show,
     * even when frontAdLayout is null. A fresh callback is installed on each call, and the result
     * of showFrontAd decides whether playCoverInternal calls playCurrent itself.
     */
    public boolean playFrontAd(final VideoEntity entity) {
        if (entity != null && entity.isPolitical != 1 && !entity.isPlayedAdFrontAttach && !entity.isAdVideo()) {
            AdFeedManager.getInstance().incrementSlot();
        }

        if (frontAdLayout != null) {
            frontAdLayout.setAdPlayCallback(new AdStateListener() {
                @Override
                public void onAdShow() {
                    // When the ad layout reports onAdShow, the main video starts and the ad layout
                    // is hidden. In fullscreen, enterFullScreen runs again when the video's size
                    // does not match the screen ratio.
                    playCurrent();
                    frontAdLayout.setVisibility(View.GONE);
                    if (isFullscreen()) {
                        if (!VideoLayoutHelper.matchesScreenRatio(entity.width, entity.height)) {
                            enterFullScreen();
                        }
                    }
                }

                @Override
                public void setAdCount(int cnt) {
                    onAdStateChanged(cnt);
                }

                @Override
                public void setAdFlag(boolean showBtn) {
                    // true exits fullscreen; false invokes the close callback when one is set.
                    if (showBtn) {
                        exitFullscreen();
                    } else {
                        if (closeCallback != null) {
                            closeCallback.onClose2();
                        }
                    }
                }

                @Override
                public void onAdHide() {
                    // Ad state is reset only when an ad controller exists.
                    if (adController != null) {
                        resetAdState();
                        resetAdController();
                        adController.resetAdControllers();
                    }
                }
            });
        } else {
            return false;
        }
        return frontAdLayout.showFrontAd(entity, getPlayerSettings(), this);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }


    /**
     * The old controller is hidden before it is replaced. A null argument just hides the old one,
     * because attachFaceController skips null.
     */
    public void setFaceController(FaceRecognizeController faceController) {
        if (this.faceRecognizeController != null) {
            this.faceRecognizeController.hide();
        }
        this.faceRecognizeController = faceController;
        attachFaceController();
    }

    public FaceRecognizeController getFaceController() {
        return faceRecognizeController;
    }

    private void attachFaceController() {
        if (faceRecognizeController != null) {
            // This view acts both as the face player and as the anchor the controller positions
            // against.
            faceRecognizeController.setPlayer(this);
            faceRecognizeController.setAnchorView(this);
        }
    }

    @Override
    public void applyFullScreenState(boolean isFullScreen, boolean star) {
        super.applyFullScreenState(isFullScreen, star);
        // In picture-in-picture mode the AI view and face controller keep their previous
        // fullscreen state.
        if (faceRecognizeController != null && !PictureInPictureUtils.isInPipMode(mContext)) {
            aiView.setFullScreen(isFullScreen, false);
            faceRecognizeController.setFullscreen(isFullScreen);
        }
    }


    public void setOnVideoViewReleasedListener(HkVideoPlayer.CompletionListener listener) {
        // Writes the same field as playCoverInternal's listener argument, so the last writer wins.
        // showErrorState reports to this listener.
        this.completionListener = listener;
    }

    @Override
    public long getPosition() {
        return getCurrentPositionWhenPlaying();
    }

    @Override
    public VideoEntity getRecognizeVideoEntity() {
        return getVideoEntity();
    }

    public boolean isPlaying4() {
        return isPausedByUser;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles the click first; the share button is then handled here by id.
        if (v.getId() == R.id.fullscreen_share_btn) {
            onShareClicked(v);
        }
    }

    @Override
    public void toggleUi(boolean isClick) {
        // 2: playing
        if ((getConrolerSerialSwitcher() == null
                || getConrolerSerialSwitcher().getCurrentSerialAble() == null
                || getConrolerSerialSwitcher().getCurrentSerialAble() == this)
                && getGlobalPlayState() == 2
                && bottomContainer2.getVisibility() != VISIBLE) {
            if (hotCommentListener != null) {
                hotCommentListener.onPlayerHide();

                if (faceRecognizeController != null) {
                    faceRecognizeController.setTouchable(false);
                }
            }
        }

        super.toggleUi(isClick);

    }

    @Override
    public void onScreenModelChanged(int screenModel) {
        // After the base handles the screen mode change, the hot-comment listener receives
        // onPrepared.
        super.onScreenModelChanged(screenModel);
        if (hotCommentListener != null) {
            hotCommentListener.onPrepared();
        }
    }

    @Override
    public void showAiView() {
        super.showAiView();
        // Immersive padding and landscape sharing go together while the AI view is shown;
        // hideAiView reverses both, using mType for the padding.
        controllerHelper.applyImmersivePadding(mContext, topContainer);
        shareController.setLandscape(true);
    }

    @Override
    public void hideAiView() {
        super.hideAiView();
        controllerHelper.adjustStatusBarPadding(mContext, topContainer, false, mType);
        shareController.setLandscape(false);
    }

    @Override
    public void notifyControllerVisibility(boolean isPlaying) {
        super.notifyControllerVisibility(isPlaying);
        // In fullscreen the playing argument is always passed as false.
        ImmersiveStatusBarHelper.applyStatusBarColor((isFullscreen) ? false : isPlaying, mContext, isFullscreen, isPortraitMode);
    }

    private void onShareClicked(View view) {
        if (mVideoEntity == null) {
            return;
        }
        // Without an entity the click is ignored; otherwise the current loading state is passed to
        // the share controller.
        shareController.share(view, isLoading());
    }

    @Override
    public void showNormalUi() {
        super.showNormalUi();
        shareController.hide();
        // The share button is only shown in fullscreen, with no ad playing, when this view is the
        // current serial item and young mode is off; this method never hides it.
        if (isFullscreen() && !isAdPlaying && getCurrentSerialAble() == this) {
            if (!YoungModeManager.getInstance().isYoungMode()) {
                fullscreenShareBtn.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void showPreparingUi() {
        super.showPreparingUi();
        shareController.hide();
    }

    @Override
    public void showAutoCompleteUi() {
        // Replay clicks from the share panel come back to this view, and for mType 2 or 3 all
        // share buttons are hidden before the base completion UI.
        fullscreenShareBtn.setVisibility(INVISIBLE);
        shareController.setReplayClickListener(this);
        hideAiAndFaceViews();
        if (mType != 0 || isFullscreen()) {
            if (mType == 2 || mType == 3) {
                shareController.hideAllButtons();
            }
        }
        super.showAutoCompleteUi();
    }

    private void hideAiAndFaceViews() {
        aiView.hide();
        if (faceRecognizeController != null) {
            faceRecognizeController.hide();
        }
    }

    @Override
    public void applyControlsLayout(boolean isLandscape) {
        super.applyControlsLayout(isLandscape);
        // Fullscreen shows the share button and the bottom business layout under the same
        // conditions as showNormalUi; leaving fullscreen always hides both.
        if (isFullscreen) {
            if (!isAdPlaying && getCurrentSerialAble() == this) {
                if (!YoungModeManager.getInstance().isYoungMode()) {
                    fullscreenShareBtn.setVisibility(VISIBLE);
                    layoutBottomBusiLogic.setVisibility(VISIBLE);
                }
            }
        } else {
            fullscreenShareBtn.setVisibility(GONE);
            layoutBottomBusiLogic.setVisibility(GONE);
        }
    }

    @Override
    public void setLogicContainer(int visibility) {
        super.setLogicContainer(visibility);
        // The bottom business layout follows the logic container's visibility.
        layoutBottomBusiLogic.setVisibility(visibility);

    }

    @Override
    public void updateProgressUi(int timeInSeconds, int currentPositionInSeconds, int videoLength, int duration) {
        // Progress is forwarded to the hot-comment listener only in state 2, before the base
        // updates the progress UI.
        if (hotCommentListener != null && getGlobalPlayState() == 2) {
            hotCommentListener.onProgressUpdate(getGlobalPlayState(), videoLength, controllerShowing);
        }
        super.updateProgressUi(timeInSeconds, currentPositionInSeconds, videoLength, duration);
    }

    @Override
    public void setAdUi(int adCount, boolean isFullScreen) {
        super.setAdUi(adCount, isFullScreen);
        // The share controller is hidden only while in state 2 after the base ad UI update.
        if (getGlobalPlayState() == 2) {
            shareController.hide();
        }
    }

    @Override
    public void showPlayingUi() {
        super.showPlayingUi();
        shareController.hide();
    }

    public int getCurrentState() {
        return getGlobalPlayState();
    }

    @Override
    public View getShareParentView() {
        // The share controller attaches its views to this player view.
        return HkVideoView4TV.this;
    }

    private void initPlaceholder() {
    }

}
