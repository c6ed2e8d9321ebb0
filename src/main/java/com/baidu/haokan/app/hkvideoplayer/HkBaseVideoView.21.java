package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.commend.CommendDrawer;
import com.baidu.haokan.app.feature.land.VerticalViewPager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.FaceRecognizeController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.contract.FaceRecognizeContract;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.ui.AIView;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenSlideViewPagerAdapter;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenViewPagerChangeListener;
import com.baidu.haokan.app.hkvideoplayer.ui.ScaleResetPanel;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.minivideo.app.authority.CollectionUtils2;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import java.util.ArrayList;

/**
 * 视频播放器
 */
public class HkBaseVideoView extends HkVideoPlayer implements View.OnClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        AutoPlayCountDownViewManager.AutoPlayListener,
        VideoAdController.AdShowListener,
        PlaybackListener,
        FullPlayerCallbacks,
        VideoAuthorInfoView.AuthorInfoListener {
    /**
     * When this holder is non-null, each method first hands its call to the interceptor under its
     * own fixed numeric id. A non-null result replaces the method's body: non-void methods return
     * the carried value and void methods skip their body. A null result falls through to the code
     * below.
     */
    public static Interceptable $ic;
    public ViewGroup mOverlayLayout;
    public ViewGroup mStartContentView;
    public boolean autoPlayPending;
    public AIView mAIView;
    public FaceRecognizeController mFaceRecognizeController;
    public ScaleResetPanel mScaleResetPanel;
    public FullScreenSlideViewPagerAdapter mFullScreenAdapter;
    public FullScreenViewPagerChangeListener mFullScreenPageChangeListener;
    public HkBaseVideoView.StrategyDebugListener mStrategyDebugListener;
    public VerticalViewPager mViewPager;
    public boolean mViewPagerDragging = false;

    private boolean canShowAIView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65646, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        CommendDrawer commendDrawer = this.mCommendDrawer;
        boolean canShow = false;
        // An open recommendation drawer vetoes the AI view before any other check. When the drawer
        // is closed, the controller, the view and fullscreen mode are all required.
        if (commendDrawer != null && this.mCommendDrawer.isOpened()) {
            return false;
        }
        return mFaceRecognizeController != null && mAIView != null && isFullscreen() ? true : canShow;
    }

    private boolean isOverlayVisible() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65647, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        ViewGroup overlayLayout = this.mOverlayLayout;
        boolean visible = false;
        if (overlayLayout == null) {
            return false;
        }
        // Only View.VISIBLE (0) counts. INVISIBLE and GONE both report false, as does a missing
        // overlay layout.
        return overlayLayout.getVisibility() == 0 ? true : visible;
    }

    public void setStrategyDebugListener(HkBaseVideoView.StrategyDebugListener listener) {
        Interceptable interceptable = $ic;
        // The interceptor may take the call, and in that case the field keeps its old listener.
        if (interceptable == null || interceptable.invokeL(1048812, this, listener) == null) {
            this.mStrategyDebugListener = listener;
            return;
        }
    }

    /** Whether the pager shows the second-to-last item of the full-screen list. */
    public boolean isSecondToLastPage() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048648, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        VerticalViewPager viewPager = this.mViewPager;
        // The list size minus two is compared directly. With one item the target is -1 and with an
        // empty list it is -2, so both give false. With 5 items only index 3 matches.
        return viewPager != null && mFullScreenAdapter != null
                && viewPager.getCurrentItem() == mFullScreenAdapter.getAllData().size() - 2;
    }

    public void setViewPagerDraging(boolean dragging) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048819, this, dragging) == null) {
            this.mViewPagerDragging = dragging;
            return;
        }
    }

    public boolean getViewPagerDraging() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048739, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return mViewPagerDragging;
    }

    public boolean isFullScreenSlideEnabled() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048838, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The slide flag alone is not enough. Without an adapter, fullscreen sliding reports
        // disabled even when the flag is set.
        return mFullScreenSlideEnabled && mFullScreenAdapter != null;
    }

    public VerticalViewPager getViewPager() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048738, this);
            if (result != null) {
                return (VerticalViewPager) result.objValue;
            }
        }
        return mViewPager;
    }

    public FullScreenSlideViewPagerAdapter getFullScreenViewPagerAdapter() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048722, this);
            if (result != null) {
                return (FullScreenSlideViewPagerAdapter) result.objValue;
            }
        }
        return mFullScreenAdapter;
    }

    public ViewGroup getStartContentView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048728, this);
            if (result != null) {
                return (ViewGroup) result.objValue;
            }
        }
        return mStartContentView;
    }

    public FullScreenViewPagerChangeListener getFullScreenViewPageChangeLisenter() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048721, this);
            if (result != null) {
                return (FullScreenViewPagerChangeListener) result.objValue;
            }
        }
        return mFullScreenPageChangeListener;
    }

    public VideoEntity getFullscreenCurrentVideoEntity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048723, this);
            if (result != null) {
                return (VideoEntity) result.objValue;
            }
        }
        // Outside fullscreen this returns null even if an adapter and a position are still held
        // from an earlier slide session.
        if (isFullscreen() && mFullScreenAdapter != null) {
            FullScreenViewPagerChangeListener pageChangeListener = this.mFullScreenPageChangeListener;
            if (pageChangeListener != null) {
                // The index comes from the page change listener, not from the pager's current
                // item, so the two can differ while a page change is still being delivered.
                int position = pageChangeListener.getCurrentPosition();
                ArrayList<VideoEntity> allData = mFullScreenAdapter.getAllData();
                // The index is bounds-checked against the adapter list, because the listener
                // position and the list are kept separately. Example: with 3 items, only positions
                // 0 to 2 are read. A position of 3 or -1 falls through to null.
                if (!CollectionUtils2.isEmpty(allData) && position >= 0 && position < allData.size()) {
                    VideoEntity entity = allData.get(position);
                    if (entity != null) {
                        LogUtils.info("llc__",
                                "\u83b7\u53d6\u5f53\u524d\u5168\u5c4f\u89c6\u9891\u4f4d\u7f6e:" + position
                                + "\uff0c\u5728feed\u5217\u8868\u4f4d\u7f6e\uff1a" + entity.itemPosition
                                + "\uff0c\u6807\u9898\uff1a" + entity.title);
                        return entity;
                    }
                }
            }
        }
        // Null is returned when not in fullscreen, when there is no adapter or listener, when the
        // list is empty, when the position is out of range, or when the slot itself holds null.
        return null;
    }

    private boolean shouldShowScaleTip() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65648, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The tip applies only to a zoomed video in fullscreen whose entity has not yet set
        // isScaleTip. A null entity always gives false.
        return isFullscreen() && isVideoZoomed() && mVideoEntity != null && !mVideoEntity.isScaleTip;
    }

    private void setScaleResetPanelVisibility(int visibility) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65741, this, visibility) == null) {
            ScaleResetPanel scaleResetPanel = this.mScaleResetPanel;
            if (scaleResetPanel == null) {
                return;
            }
            // Showing the panel is gated: it happens only when scale reset is enabled, the player
            // is fullscreen, and the panel is not already VISIBLE. Any other visibility value is
            // applied with no checks, so hiding always works.
            if (visibility == 0) {
                if (isScaleResetEnabled() && isFullscreen() && this.mScaleResetPanel.getVisibility() != 0) {
                    this.mScaleResetPanel.setVisibility(0);
                }
            } else {
                scaleResetPanel.setVisibility(visibility);
            }
            return;
        }
    }

    /** True when the value is positive and noticeably away from 1.0. */
    private boolean isScaleChanged(float scale) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeF(65551, this, scale);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The 0.99 to 1.01 band counts as unchanged, to absorb float drift around 1.0. Example:
        // 0.995 and 1.005 give false, 0.99 and 1.01 give true. Zero and negative values always
        // give false.
        return scale > 0.0F && scale <= 0.99F || scale >= 1.01F;
    }

    private boolean isInterceptEnabled() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65574, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return false;
    }

    private void updateViewState(View view, boolean enabled) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65692, this, view, enabled) == null) {
            return;
        }
    }

    private void onControllerVisibilityChanged(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65713, this, visible) == null) {
            return;
        }
    }

    private void onFullscreenChanged(boolean fullscreen) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65719, this, fullscreen) == null) {
            return;
        }
    }

    /**
     * Static bridge that runs the pending task of the given view. A null view throws
     * NullPointerException here.
     */
    public static void lambdaRunPendingTask(HkBaseVideoView view) {
        view.runPendingTask();
    }

    @Override
    public boolean canAutoPlayNext() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048586, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return true;
    }

    @Override
    public void onAutoPlayCancel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048587, this) == null) {
            return;
        }
    }

    @Override
    public void onCountDownStart(AutoPlayCountDownViewManager manager) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048593, this, manager) == null) {
            return;
        }
    }

    public void setFullScreenList(ArrayList<VideoEntity> list, int position, boolean refresh) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048598, this, new Object[]{list, position, refresh}) == null) {
            return;
        }
    }

    public void onPlayerAttached() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048618, this) == null) {
            return;
        }
    }

    public void onPlayerDetached() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048619, this) == null) {
            return;
        }
    }

    public void onEnterFullScreenSlide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048653, this) == null) {
            return;
        }
    }

    public void onExitFullScreenSlide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048654, this) == null) {
            return;
        }
    }

    public boolean isPreviewMode() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048660, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return false;
    }

    public void onVideoEntityChanged(VideoEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048664, this, entity) == null) {
            return;
        }
    }

    @Override
    public void onCommendDrawerOpened(CommendDrawer drawer) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048700, this, drawer) == null) {
            return;
        }
    }

    @Override
    public void onCommendDrawerClosed(CommendDrawer drawer) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048708, this, drawer) == null) {
            return;
        }
    }

    @Override
    public FaceRecognizeContract.Controller getFaceController() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048720, this);
            if (result != null) {
                return (FaceRecognizeContract.Controller) result.objValue;
            }
        }
        return null;
    }

    public void handleTouchEvent(MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048755, this, event) == null) {
            return;
        }
    }

    @Override
    public boolean isAdPlaying() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048783, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return false;
    }

    public void setLogicContainer(int container) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048795, this, container) == null) {
            return;
        }
    }

    @Override
    public boolean isAuthorViewExpanded() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048832, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return false;
    }

    public interface StrategyDebugListener {
        void onStrategyDebug(VideoEntity entity);
    }

    public interface BooleanCallback {
        boolean onResult(boolean b);
    }

    public interface VideoEntityProvider {
        VideoEntity getNextEntity();

        VideoEntity getCurrentVideoEntity();
    }

    public interface FullScreenListener {
        void onFullScreenExit();

        void onFullScreenEnter();

        void onFullScreenChanged();
    }

    public interface Checker {
        boolean isGestureAllowed();
    }

    public abstract static class ViewBinder {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        public ViewBinder() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                // The interceptor gets the first say on construction. If bit 1 of the returned
                // flag is set, it runs its own init body with this instance and the constructor
                // returns without doing anything else.
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    int initFlag = flag & 2;
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
        }

        public void bindView(Context context, HkBaseVideoView view) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048576, this, context, view) == null) {
                return;
            }
        }

        public void unbindView(Context context, HkBaseVideoView videoView) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048577, this, context, videoView) == null) {
                return;
            }
        }

        public void refreshView(Context context, HkBaseVideoView videoView) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048578, this, context, videoView) == null) {
                return;
            }
        }
    }

    public interface PlayerStateListener {
        void onPlayStart();

        void onInfo(int what, int extra, boolean fromUser);

        void onPrepared();

        void onStop();
    }

    public interface PlaybackCallback {
        void onPrevious();

        void onNext();

        void onFullscreenToggle(boolean enter);

        void onPause();

        void onBufferStart();

        void onBufferEnd();

        void onResumeFrame();

        void onFirstFrame();
    }

    public interface ProgressListener {
        void onProgressUpdate(long p0);
    }

    /**
     * Posted to restore the player after auto play. It reads the shared global play state rather
     * than per-view state.
     */
    protected class RestorePlayRunnable implements Runnable {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        public RestorePlayRunnable() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                (context.initArgs = new Object[1])[0] = HkBaseVideoView.this;
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    int initFlag = flag & 2;
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
        }

        @Override
        public void run() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                // The global play state is read before autoPlayPending is cleared, and the flag is
                // cleared in every state. A second run therefore never sees a pending auto play,
                // even when the widgets below are left alone.
                int playState = HkVideoPlayer.getGlobalPlayState();
                HkBaseVideoView.this.autoPlayPending = false;
                // Widgets are hidden and the controller is told it is invisible only for states
                // other than 0, 5, 6 and 7. In those four states the current widget layout stays
                // as it is.
                if (playState != 0 && playState != 5 && playState != 7 && playState != 6) {
                    HkBaseVideoView.this.hideAllWidgets();
                    HkBaseVideoView.this.notifyControllerVisibility(false);
                }
                return;
            }
        }
    }

    public interface CompletionListener {
        void onComplete();
    }

    public interface VoidCallback {
        void onClose();
    }

    public interface ActionListener {
        void onAction();
    }

    public interface ControlCallback {
        void onLayoutChanged(boolean fromTitleBar, boolean shouldAdjust);

        void onFullscreenEnter();

        void onFullscreenExit();

        void onFullscreenStart();

        boolean canGoNext();

        boolean canGoPrev();

        void onFullscreenEnd();
    }

    public interface GestureCallback {
        void onGestureBegin();

        void onGestureFinish();

        void onGestureCancel();

        void onPageSelected(int index);

        void onBrightnessStep(int direction);
    }

    public interface ViewClickListener {
        void onViewClick(View view);
    }
}
