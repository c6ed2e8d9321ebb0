package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.Application;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.collection.VideoCollector;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.advideo.pausead.PauseAdPresenter;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenStatistics;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.ShortLongKpiLogger;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullscreenMorePopup;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.app.hkvideoplayer.gesture.rotate.RotateGesture;
import com.baidu.haokan.app.hkvideoplayer.small.NewSmallWindowView;
import com.baidu.haokan.app.hkvideoplayer.speed.SpeedSettings;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.EntityChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.NetStateHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.login.LoginTitleHelper;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HkBaseVideoView extends HkVideoPlayer implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, AutoPlayCountDownViewManager.AutoPlayListener,
        VideoAdController.AdShowListener, PlaybackListener, FullPlayerCallbacks,
        VideoAuthorInfoView.AuthorInfoListener {
    // Hotfix interception hook, checked at the start of each method.
    public static Interceptable $ic;
    public Context mActivity;
    public VideoOperationListener controlListener;
    public ViewClickCallback viewCallback;
    public ControlCallback controlsListener;
    public RotateGesture touchGestureListener2;
    /**
     * Starts at 1.0 and is kept within [minScale, maxScale] by scaleMatrix.
     */
    public float mScale = 1.0F;
    public float minScale = 0.3F;
    public float maxScale = 3.0F;

    // 判断进行滑动状态
    public boolean isSwipeHandled;
    // 是否可以进行滑动
    public boolean isSwipeEnabled;
    public boolean isPinching;

    public View touchTargetView;

    // no wifi dialog
    public CheckBox noWifiCheckBox;
    public int noWifiDialogCount = 0;

    // full screen recommend guide
    public View fullScreenGuideView;

    public FullscreenMorePopup fullScreenWidget;

    public RelativeLayout adLayout;

    public boolean isUserPaused = false;

    /**
     * 0 means not paused for a login. Otherwise it holds the type passed to pauseForLogin.
     */
    public int pausedByType = 0;

    public PauseAdPresenter pauseAdController2;

    public NewSmallWindowView smallWindowView;

    public ImageView coverImage4;

    public Rect videoRect;

    public int videoWidth;
    public int videoHeight;

    public LottieAnimationView loadingAnimation;

    // 提示相关
    public TextView errorText;

    // 收藏相关
    public TextView collectView;
    public TextView collectedView;

    // 上次切换倍速的时间
    public long lastPlayTime;

    public interface BooleanCallback {
        boolean onResult(boolean networkState);
    }

    public interface VideoEntityProvider {
        VideoEntity getCurrentVideoEntity();

        VideoEntity getNextEntity();
    }

    public interface VideoStateCallback {
        void onVideoEnd();

        void onProgressChanged(int position, int duration, boolean fromUser);

        void onPrepared();

        void onVideoStart();
    }

    public interface VideoOperationListener {
        void onNextClick();

        void onPrevClick();

        void onControllerVisibilityChanged(boolean visible);

        void onPause();

        void onFullscreenEnter();

        void onFullscreenExit();

        void onFullscreenStart();

        void onFullscreenEnd();
    }

    public interface ControlCallback {
        void onFullscreenEnter();

        void onFullscreenExit();

        void onFullscreenStart();

        void onFullscreenEnd();

        boolean canGoPrev();

        boolean canGoNext();

        void onLayoutChanged(boolean showTitle, boolean showNextButton);
    }

    public interface ViewClickCallback {
        void onViewClick(View view);
    }

    public void updateCollectState(VideoEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, entity) == null) {
            // Updates arriving for any other vid are ignored. entity.vid and mVideoEntity must be
            // non-null here.
            if (entity.vid.equals(mVideoEntity.vid)) {
                if (entity.videoIsCollect) {
                    if (collectView != null) {
                        collectView.setVisibility(View.GONE);
                    }
                    if (collectedView != null) {
                        collectedView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (collectView != null) {
                        collectView.setVisibility(View.VISIBLE);
                    }
                    if (collectedView != null) {
                        collectedView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(1048771, this, v, event);
            if (result != null) {
                return result.booleanValue;
            }
        }
        int action = event.getAction();

        boolean isSwipe = false;
        // Once onGestureTouchEvent has claimed the gesture (isSwipeHandled set while swiping is
        // enabled), this listener returns false without calling handleTouchEvent. Otherwise the
        // same event would be processed twice. Background ads always go through handleTouchEvent
        // here, because onGestureTouchEvent returns before setting the flag for them.
        if (!isBackgroundAd && isSwipeEnabled && isSwipeHandled) {
            isSwipe = false;
        } else {
            isSwipe = handleTouchEvent(v, event);
        }
        return isSwipe;
    }

    /**
     * 循环播放当前视频
     */
    public void replay() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048637, this) == null) {
            playCurrent();
        }
    }

    public void pauseForLogin(int type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048712, this, type) == null) {
            // pausedByType is recorded only when something was actually playing. A login opened
            // from a paused video therefore never auto-resumes it.
            if (getGlobalPlayState() == 2 || isPlaying()) {
                VideoLog.debug(HkVideoManager.LOG_TAG, "pause");
                pause(true);
                pausedByType = type;
            }
        }
    }

    public void resumeAfterLogin(int type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048713, this, type) == null) {
            // Resumes only when the pause came from the same type. The reset to 0 comes first, so
            // a second onHostResume does not resume again.
            if (pausedByType == type) {
                pausedByType = 0;
                resume();
            }
        }
    }

    // 登录后播放高清视频
    private void login2PlayHighClarity(int clarity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65722, this, clarity) == null) {
            VideoLog.debug(HkVideoManager.LOG_TAG, "login2PlayHighClarity");
            // Type 1 pairs with resumeAfterLogin(1) in onHostResume, so returning from the login
            // pop-up restarts playback.
            pauseForLogin(1);
            String title = "";
            String uiSource = "";
            if (3 == clarity) {
                title = LoginTitleHelper.getTitleForFrom(LoginFromManager.LoginFrom.VIDEO_CLARITY_FD);
                uiSource = "br";
            } else if (2 == clarity) {
                title = LoginTitleHelper.getTitleForFrom(LoginFromManager.LoginFrom.VIDEO_CLARITY_SC);
                uiSource = "uc";
            } else {
                title = LoginTitleHelper.getTitleForFrom(LoginFromManager.LoginFrom.DEFAULT);
                uiSource = "uc";
            }
            LoginManager.openMainLoginPop(mContext, title, new LoginCallback(this, clarity), -1, "", "", false,
                    uiSource);
        }
    }

    @Override
    public void onHostResume() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048831, this) == null) {
            super.onHostResume();

            resumeAfterLogin(1);
            // Shows the mobile-data toast a limited number of times.
            if (NetStateHelper.netType == NetType.Unknown
                    && !isWifiConnect()
                    && isPlaying() && NetStateHelper.netSpeedKbps < Preference.getNotWifiEntryNum()
                    && !PictureInPictureUtils.isInPictureInPicture) {
                if (AutoPlayHelper.isAutoPlayActive()
                        && SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
                    MToast.showFullScreenToastMessage(mContext,
                            Preference.getNotWifiToastTextAutoPlay(), 1);
                } else {
                    MToast.showFullScreenToastMessage(mContext, Preference.getNotWifiToastText(), 1);
                }
                // netSpeedKbps is used as a counter of toasts shown, compared against
                // Preference.getNotWifiEntryNum(). With a limit of 3, only the first three
                // qualifying resumes show a toast.
                NetStateHelper.netSpeedKbps++;
            }
        }
    }

    @Override
    public void onHostPause() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048830, this) == null) {
            super.onHostPause();
            cancelAutoPlay();
            // Removing the small window on pause applies only in back-play mode on devices matched
            // by isHuaweiMlaGroup.
            if (isBackPlayMode() && DeviceModelChecks.isHuaweiMlaGroup()) {
                SmallWindowManager.removeSmallWindowOnUi();
            }
        }
    }

    private void showNoWifiDialog() { // 4G,无提示,播放
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65595, this) == null) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            CommonUtil.set4GdialogShowTime(noWifiCheckBox);
            // Pre-increment: the first call passes 1 to setCarryOnPlay.
            setCarryOnPlay(++noWifiDialogCount);
            isUserPaused = true;
            // The checkbox state is part of the log, so nothing is logged without the checkbox.
            if (mVideoEntity != null && noWifiCheckBox != null) {
                VideoPlayFlowLogger.logContinuePlay(mVideoEntity.vid);
                KPILog.sendNoWifiDialogLog("click", "4g_tips_resumeplay", mVideoEntity.vid,
                        noWifiCheckBox.isChecked());
            }
            AutoPlaySettings.recordSerialClick(true);
            playCurrent();
        }
    }

    private void showSaveFlowCard() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65596, this) == null) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            hideVideoView();
            boolean isEmpty = UrlUtils.isEmpty(Preference.getSaveFlowUrl());
            try {
                // An empty configured URL falls back to the built-in card page. Any exception from
                // starting the page is dropped, leaving the video view hidden.
                if (isEmpty) {
                    WebViewActivity.start(mActivity, "https://card.example/h5/card.html?channel=32", "流量卡");
                } else {
                    WebViewActivity.start(mActivity, Preference.getSaveFlowUrl(), Preference.getSaveFlowTitle());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void resume() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048784, this) == null) {
            super.resume();
            // The play/pause animation is updated after the player resumes.
            updatePlayPauseComposition(true);
        }
    }

    /**
     * 播放加载动画，并隐藏错误提示
     */
    private void showLoading() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65773, this) == null) {
            if (loadingAnimation != null) {
                loadingAnimation.setVisibility(VISIBLE);
                loadingAnimation.playAnimation();
                // Each call posts its own HideLoadingRunnable 600 ms later. Repeated calls queue
                // several.
                loadingAnimation.postDelayed(new HideLoadingRunnable(HkBaseVideoView.this), 600L);
            }
            if (errorText != null) {
                errorText.setVisibility(GONE);
            }
        }
    }

    private void dispatchFullscreenEnd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65597, this) == null) {
            if (controlsListener != null) {
                // Both listeners are notified, controlsListener first. Either may be null.
                controlsListener.onFullscreenEnd();
            }
            if (controlListener != null) {
                controlListener.onFullscreenEnd();
            }
        }
    }

    private void onTogglePlay() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65778, this) == null) {
            if (viewCallback != null) {
                // The click callback fires before the play state changes.
                viewCallback.onViewClick(coverImage4);
            }

            applyLoadingLayout();
            if (isBackPlayMode()) {
                // In back-play mode the small window plays the entity instead, with 2 when mType
                // is 0 and 3 otherwise.
                SmallWindowManager.playEntity(this, mVideoEntity, mType == 0 ? 2 : 3);
            } else {
                // States 0 and 7 start playback, 2 pauses and sends a stop log, and 5 resumes. Any
                // other state only gets the loading layout applied above.
                if (getCurrentVideoPlayState() == 0 || getCurrentVideoPlayState() == 7) {
                    playCurrent();
                } else if (getCurrentVideoPlayState() == 2) {
                    pause(true);
                    VideoStatistics.sendPlayStopLog(mVideoEntity, getDurationStrForLog());
                } else if (getCurrentVideoPlayState() == 5) {
                    resume();
                }
            }
        }
    }

    private boolean isNormalVideo() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65632, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // False without an entity, and for live, mv and feed small videos.
        return mVideoEntity != null && !"live".equals(mVideoEntity.type) && !"mv".equals(mVideoEntity.type)
                && !mVideoEntity.isFeedSmallVideo;
    }

    // Reports how long the previous speed was used, then switches to the new one.
    private void setPlaySpeed(int speed) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65732, this, speed) == null) {
            if (isPlaying()) {
                long currentTimeMillis = System.currentTimeMillis();
                long lastPlayTime = this.lastPlayTime;
                // Seconds spent at the previous speed. Example: last switch at 10,000 ms and now
                // 25,500 ms gives 15.
                long seconds = (currentTimeMillis - lastPlayTime) / 1000L;
                // A lastPlayTime of 0 means no earlier switch, so the first change sends no
                // duration log.
                if (lastPlayTime > 0L) {
                    // getSpeedType() is read before updatePlaySpeed, so the duration is logged
                    // under the old speed. The later call at the click log sees the new one.
                    VideoStatistics.sendSpeedPlayTimeLog(getSpeedType(), "fast_play_time", seconds, mVideoEntity);
                }
                this.lastPlayTime = currentTimeMillis;
                updatePlaySpeed(speed, true, mVideoEntity.status == -1);
                SpeedSettings.getInstance().setCurrentSpeed(speed);
                SpeedSettings.getInstance();
                SpeedSettings.saveSpeed(speed);
                String speedType = getSpeedType();
                List list = new ArrayList<>();
                list.add(new AbstractMap.SimpleEntry("vid", mVideoEntity.getVid()));
                list.add(new AbstractMap.SimpleEntry("videotype", "video"));
                list.add(new AbstractMap.SimpleEntry("speed", speedType));
                KPILog.sendClickLog("fast_play", null, mVideoEntity.videoStatisticsEntity.tab,
                        mVideoEntity.contentTag, null, null, null, list);
            } else {
                // When not playing, the speed is left unchanged and only a tip is shown.
                MToast.showFullScreenToastMessage(mContext, R.string.speed_play_disable_tip);
            }
        }
    }

    private void toggleCollect() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65599, this) == null) {
            Context mContext = this.mContext;
            boolean collect = !mVideoEntity.videoIsCollect;
            int[] location = new int[2];
            int height = getView().getHeight();
            if (collectView != null) {
                collectView.getLocationInWindow(location);
            }
            // location stays {0, 0} if collectView is null. The y offset uses half the height of
            // the whole view, not of collectView. Example: collectView at y=300 in a view 200 high
            // gives a point at y=400.
            FeedInteractionTracker.getInstance().setAnimationPoint(location[0], location[1] + height / 2);
            VideoCollector.collect(mContext, mVideoEntity, collect, new CollectCallback(this, collect));
            // The checkbox state is logged only when collecting and the checkbox exists.
            // Un-collecting logs without it.
            if (collect) {
                if (noWifiCheckBox != null) {
                    KPILog.sendNoWifiDialogLog("click", "4g_tips_col", mVideoEntity.vid,
                            noWifiCheckBox.isChecked());
                }
            } else {
                KPILog.sendNoWifiDialogLog("click", "4g_tips_cancel_col", mVideoEntity.vid);
            }
        }
    }

    private void openSettings() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65633, this) == null) {
            SettingActivity.start(getContext());
            if (smallWindowView != null) {
                // Settings are opened first, then the small window is closed.
                smallWindowView.closeWindow();
            }
        }
    }

    private void showFullScreenMorePanel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65634, this) == null) {
            if (EntityChecks.isMorePanelEnabled(mVideoEntity)) {
                if (fullScreenWidget != null) {
                    fullScreenWidget.show(this, this, mVideoEntity, 1);
                }
                // The show log is sent even when fullScreenWidget is null, as long as the panel is
                // enabled.
                ShortLongKpiLogger.logShow(playScene);
            }
        }
    }

    @Override
    public void playCurrent() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048778, this) == null) {
            // Restricted videos return before EventBus registration and before the pause ad is
            // hidden, so nothing changes when playback is refused.
            if (VideoTypeUtils.isRestrictedVideo(mVideoEntity) && !HkVideoManager.getInstance().isPlayAllowed()) {
                return;
            }
            // EventBus rejects registering the same subscriber twice, so repeated playCurrent
            // calls check first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The pause ad is hidden before playback starts so it does not stay over the video.
            if (isPauseAdShowing()) {
                pauseAdController2.hide("0");
            }
            super.playCurrent();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048765, this,
                new Object[]{changed, left, top, right, bottom}) == null) {
            super.onLayout(changed, left, top, right, bottom);
            if (changed) {
                // The Rect is allocated once and reused afterwards. Values are relative to the
                // parent and change only when the layout changed.
                if (null == videoRect) {
                    videoRect = new Rect(left, top, right, bottom);
                } else {
                    videoRect.set(left, top, right, bottom);
                }
                // Example: left 0 and right 1080 give videoWidth 1080.
                videoWidth = right - left;
                videoHeight = bottom - top;
            }
        }
    }

    private void enterFullScreen() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65598, this) == null) {
            if (fullScreenWidget != null) {
                fullScreenWidget.show(this, this, mVideoEntity);
                // The title tip is hidden only when the widget is shown. The click log below is
                // sent either way.
                setTitleTipVisible(View.GONE);
            }

            FullscreenStatistics.logFullScreenMoreClick();
        }
    }

    private void resetScale() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65600, this) == null) {
            dismissTouchDialog();
            isPinching = false;
            // Back to 1.0 with an identity matrix, so isScaleChanged no longer reports a change.
            // The rotation gesture is reset too.
            mScale = 1.0F;
            if (touchGestureListener2 != null) {
                touchGestureListener2.reset();
            }
            Matrix transformMatrix = getTransformMatrix();
            if (transformMatrix != null) {
                transformMatrix.reset();
                setTransformMatrix(transformMatrix);
            }
            setControlBarVisibility(View.GONE);
        }
    }

    // Scales only while both the current and the resulting scale stay within [minScale, maxScale].
    private void scaleMatrix(Matrix matrix, float scaleFactor, float pivotX, float pivotY) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65563, this,
                new Object[]{matrix, scaleFactor, pivotX, pivotY}) == null) {
            // The current scale must already lie inside [minScale, maxScale]. If it somehow does
            // not, no further scaling is possible.
            float mScale = this.mScale;
            float minScale = this.minScale;
            if (mScale - minScale >= 0.0F) {
                float maxScale = this.maxScale;
                if (maxScale - mScale >= 0.0F) {
                    float newScale = mScale * scaleFactor;
                    // Out-of-range results are rejected, not clamped. Example: at 2.5 a factor of
                    // 1.5 gives 3.75 > 3.0, so nothing changes and the scale can stop short of the
                    // bound.
                    if (!(newScale - minScale < 0.0F) && !(maxScale - newScale < 0.0F)) {
                        // mScale is updated only together with postScale, so it keeps matching the
                        // matrix's accumulated scale.
                        this.mScale = newScale;
                        matrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
                    }
                }
            }
        }
    }

    private void translateMatrix(Matrix matrix, float dx, float dy) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65562, this, new Object[]{matrix, dx, dy}) == null) {
            // Translation has no bounds, unlike scaling.
            matrix.postTranslate(dx, dy);
        }
    }

    public boolean canScrollNext() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048638, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return isFullscreenAllowed2() && isScaledBeyondMin();
    }

    public boolean canSwipe() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048639, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Swiping counts as taken over when the video is scaled or has been rotated.
        boolean touched = isScaledBeyondMin();
        if (!touched) {
            if (touchGestureListener2 != null && touchGestureListener2.isRotated()) {
                touched = true;
            }
        }
        return touched;
    }

    public boolean isScaledBeyondMin() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048640, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        boolean scaled = false;
        scaled = isScaleChanged(mScale);
        return scaled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048772, this, event);
            if (result != null) {
                return result.booleanValue;
            }
        }
        boolean touchEvent = super.onTouchEvent(event);
        if (isAutoPlayAllowed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchDownEvent(event);
            }
            // Claims the down event so that the swipe handling receives the rest of the gesture.
            if (!touchEvent && event.getAction() == MotionEvent.ACTION_DOWN && !isSwipeHandled && isSwipeEnabled) {
                touchEvent = true;
            }
        }
        return touchEvent;
    }

    @Override
    public boolean onGestureTouchEvent(MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048740, this, event);
            if (result != null) {
                return result.booleanValue;
            }
        }

        int actionMode = event.getAction() & MotionEvent.ACTION_MASK;
        boolean handled = false;
        if (isBackgroundAd) {
            return false;
        }
        if (isFrontAdInteractive()) {
            return false;
        }
        // The flag is set before any dispatch and cleared only on UP or CANCEL. It therefore stays
        // true for the whole gesture, which is what makes onTouch stand aside.
        isSwipeHandled = true;
        if (isSwipeEnabled) {
            handled = handleTouchEvent(this, event);
        }
        if (actionMode == MotionEvent.ACTION_UP) {

            // The tap-up is reported against touchTargetView when one is set, else against this
            // view. Nothing is reported when swiping is disabled.
            if (isSwipeEnabled && touchTargetView != null) {
                handleTapUp(touchTargetView, event);
            } else if (isSwipeEnabled) {
                handleTapUp(this, event);
            }

            isSwipeHandled = false;
        } else if (actionMode == MotionEvent.ACTION_CANCEL) {
            if (isSwipeEnabled) {
                endTouchSession();
            }
            isSwipeHandled = false;
        } else if (actionMode == MotionEvent.ACTION_DOWN) {
            // With swiping disabled, a down press cancels the auto-play countdown and dismisses a
            // visible full-screen guide, notifying onFullScreenGuideDismissed.
            if (!isSwipeEnabled) {
                cancelAutoPlay();

                if (fullScreenGuideView != null && VideoPlayerUtils.isVisible(fullScreenGuideView)) {
                    fullScreenGuideView.setVisibility(View.GONE);
                    onFullScreenGuideDismissed();
                }
            }
        }
        return handled;
    }
}
