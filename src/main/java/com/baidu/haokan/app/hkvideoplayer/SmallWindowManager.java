/*
 * Holds the single floating small-window video player as static shared state: the view, its window
 * manager and layout params, the entity shown, the size limits and the last seen rotation.
 * createSmallWindow drops old references, builds a new HkVideoView, sizes and places it, adds it
 * to the window manager, registers the screen receiver and starts playback through playEntity.
 * moveWindow and resizeWindow then change the same layout params, and LayoutChangeListener refits
 * them after a rotation. Removal goes through RemoveSmallWindowTask on the UI thread and ends in
 * clearSmallWindow. The view, the entity and the receiver are held only through weak references.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.hkvideoplayer.small.NewSmallWindowView;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.framework.receiver.BaseBroadcastReceiver;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class SmallWindowManager {
    /**
     * Scratch metrics, created once in the static block and refilled from the default display
     * before each move, resize or rotation check.
     */
    public static DisplayMetrics metrics;

    public static WindowManager mWindowManager;

    /**
     * Layout params of the floating window. They are null until createSmallWindow runs and again
     * after clearSmallWindow, and moveWindow and resizeWindow check for that before use.
     */
    public static WindowManager.LayoutParams layoutParams;

    /**
     * A weak reference, so this holder alone does not keep the view alive; getHkVideoView returns
     * null once the reference is cleared or collected.
     */
    public static WeakReference<HkVideoView> hkVideoViewRef;

    public static WeakReference<VideoEntity> entityRef;

    public static WeakReference<BaseBroadcastReceiver> screenReceiver;

    /**
     * Screen width divided by video height at creation time. The resize and rotation code keep
     * height equal to width divided by this value.
     */
    public static float scaleRatio;

    /**
     * Lower bound on width for resizeWindow: half the screen width at creation time.
     */
    public static int mMinWidth;

    public static int edgeMargin;

    /**
     * Stays 0 if the platform dimen is not found. It is subtracted from the screen height whenever
     * the window height is clamped.
     */
    public static int statusBarHeight;

    /**
     * Display rotation seen at creation or at the last rotation change; LayoutChangeListener
     * compares against it.
     */
    public static int rotation;

    public static OnLayoutChangeListener layoutChangeListener;

    public SmallWindowManager() {
    }

    static {
        metrics = new DisplayMetrics();
        // One shared listener instance is attached to every small-window view this class creates.
        layoutChangeListener = new LayoutChangeListener();
    }

    public static void setCurrentEntity(VideoEntity entity) {
        replaceCurrentEntity(entity);
    }

    public static WindowManager setWindowManager(WindowManager mWindowManager) {
        SmallWindowManager.mWindowManager = mWindowManager;
        return mWindowManager;
    }

    public static WindowManager getWindowManager() {
        return mWindowManager;
    }

    public static DisplayMetrics getMetrics2() {
        return metrics;
    }

    public static LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public static float getScaleRatio() {
        return scaleRatio;
    }

    public static int setRotation(int rotation) {
        SmallWindowManager.rotation = rotation;
        return rotation;
    }

    /**
     * restore all default value
     */
    public static void resetSmallWindow() {
        clearSmallWindow();
    }

    public static HkVideoView getHkVideoView() {
        HkVideoView videoView = null;
        if (hkVideoViewRef != null) {
            videoView = hkVideoViewRef.get();
        }
        return videoView;
    }

    public static void registerScreenReceiver(Context context) {
        BaseBroadcastReceiver receiver = null;
        if (screenReceiver != null) {
            receiver = screenReceiver.get();
        }
        // At most one receiver is kept; if the weakly held one is still alive, nothing more is
        // done.
        if (receiver != null) {
            return;
        }
        receiver = new ScreenReceiver();
        screenReceiver = new WeakReference<>(receiver);
        receiver.register(context);

    }

    public static void unregisterScreenReceiver() {
        if (screenReceiver == null) {
            return;
        }
        BaseBroadcastReceiver receiver = screenReceiver.get();
        if (receiver != null) {
            receiver.unRegister();
        }
        // The reference is dropped even when the receiver was already collected, so the next
        // register call creates a fresh one.
        screenReceiver.clear();
        screenReceiver = null;
    }

    /**
     * 在已有的小窗中播放该视频
     *
     * @param oldPlayer
     * @param entity
     * @param videoPositon
     */
    public static void playEntity(HkVideoPlayer oldPlayer, VideoEntity entity, int videoPositon) {
        HkVideoView videoView = getHkVideoView();
        // Does nothing unless a small-window view exists, small windows are enabled and an entity
        // is given.
        if (videoView != null && HkVideoView.smallWindowEnabled && entity != null) {
            int playState = HkVideoView.getGlobalPlayState();

            // The current playback is released first unless the global play state is -1, 0 or 6.
            if (playState != -1 && playState != 0
                    && playState != 6) {
                videoView.release();
            }
            videoView.setUpForSmallWindow(entity, videoPositon);
            if (SmallWindowHelper.isVideoViewActive()) {
                SharedInstanceHolder.getInstance().setCurrent(entity);
            }
            videoView.refreshControls();
            // The state is read again after setup, and playback starts only when it is now 0 or 7.
            playState = HkVideoView.getGlobalPlayState();
            if (playState == 0 || playState == 7) {
                videoView.playCurrent();
            }
            // Making the entity current posts events for both the previous entity and the new one.
            replaceCurrentEntity(entity);
            // The old player is handed to the other SmallWindowManager only when it is an
            // HkVideoView.
            if (oldPlayer instanceof HkVideoView) {
                HkVideoView oldvideoView = (HkVideoView) oldPlayer;
                com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.onPlayerReplaced(oldvideoView);
            }
        }

    }

    /**
     * 创建悬浮小窗播放器并添加到 WindowManager
     *
     * @param context
     * @param oldPlayer
     * @param videoPositon
     * @param entity
     */
    public static void createSmallWindow(Context context, HkBaseVideoView oldPlayer, int videoPositon, VideoEntity entity, int videoWidth, int videoHeight) {
        // Only static references to an earlier window are dropped here; detaching a shown window
        // is done by RemoveSmallWindowTask.
        clearSmallWindow();
        HkVideoView videoView = new HkVideoView(context);
        hkVideoViewRef = new WeakReference<>(videoView);
        videoView.setAssociateActivityHashCode(context.hashCode());
        // Lets LayoutChangeListener refit this window after a rotation.
        videoView.addOnLayoutChangeListener(layoutChangeListener);
        videoView.setId(R.id.videoplayer);
        videoView.setPadding(1, 1, 1, 1);
        videoView.setBackgroundColor(0x88FFFFFF);
        // Close mode 1 adds the NewSmallWindowView overlay and reuses the old player's controller
        // listener; it also gets the smaller 3/5 starting size below.
        if (SmallWindowHelper.getSmallWindowCloseMode() == 1) {
            videoView.initNewSmallWindowView();
            NewSmallWindowView newSmallWindowView = videoView.getNewSmallWindowView();
            if (newSmallWindowView != null) {
                newSmallWindowView.setVisibility(View.VISIBLE);
            }
            if (oldPlayer != null && oldPlayer.getControllerListener() != null) {
                videoView.setOnControllerListener(oldPlayer.getControllerListener());
            }
        }
        Context appContext = context.getApplicationContext();
        mWindowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        layoutParams = new LayoutParams();
        // MobileAdapter chooses the window type.
        layoutParams.type = MobileAdapter.getInstance().getSmallWindowType();
        VideoLog.debug(HkVideoManager.LOG_TAG, "small window type=" + layoutParams.type);
        // These flags keep the screen on, pass touches outside the window to what lies beneath,
        // and keep key focus away from the window.
        layoutParams.flags = LayoutParams.FLAG_HARDWARE_ACCELERATED | LayoutParams.FLAG_KEEP_SCREEN_ON
                | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // For example, a 1080-pixel-wide screen and a video height of 608 give a ratio of about
        // 1.776.
        scaleRatio = screenWidth / (float) videoHeight;
        mMinWidth = screenWidth / 2;
        edgeMargin = DisplayUtils.dip2pix(appContext, 6);
        // The status bar height comes from the platform's status_bar_height dimen, when that dimen
        // exists.
        int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = appContext.getResources().getDimensionPixelSize(resourceId);
        }
        rotation = mWindowManager.getDefaultDisplay().getRotation();
        if (SmallWindowHelper.getSmallWindowCloseMode() == 1) {
            // Screen width and video height are scaled by the same fraction, so width over height
            // stays near scaleRatio. For 1080 and 608, the 3/5 size is 648 by 364.
            layoutParams.width = screenWidth * 3 / 5;
            layoutParams.height = videoHeight * 3 / 5;
        } else {
            layoutParams.width = screenWidth * 4 / 5;
            layoutParams.height = videoHeight * 4 / 5;
        }
        // Places the window at the bottom right, 12 dp from the right edge and 60 dp from the
        // bottom.
        layoutParams.x = screenWidth - DisplayUtils.dip2pix(appContext, 12) - layoutParams.width;
        layoutParams.y = screenHeight - DisplayUtils.dip2pix(appContext, 60) - layoutParams.height;
        try {
            Log.e(SmallWindowManager.class.getSimpleName(), Log.getStackTraceString(new Exception()));
            // If adding the view throws, receiver registration, playback, reporting and the
            // live-window close request are all skipped, and the exception is only printed.
            mWindowManager.addView(videoView, layoutParams);
            registerScreenReceiver(Application.get());
            playEntity(oldPlayer, entity, videoPositon);
            if (entity != null) {
                SmallWindowLogHelper.reportVideoDisplay(entity.vid, "small_windows");
            }
            LiveSchemeHelper.requestCloseLiveSWindow();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Event 10142 is posted whether or not the window was added.
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            EventBus.getDefault().post(new TabParamBuilder().setType(10142).setObj(1));
        }
    }

    public static String getCurrentVid() {
        // Returns an empty string when no entity is held or the held one has been collected.
        if (entityRef != null && entityRef.get() != null) {
            return entityRef.get().vid;
        }
        return "";
    }

    public static void showEntity(VideoEntity entity, int videoPositon) {
        // Plays in the existing window with no old player to hand over.
        playEntity(null, entity, videoPositon);
    }

    public static void replaceCurrentEntity(VideoEntity entity) {
        if (entityRef != null) {
            VideoEntity olderEntity = entityRef.get();
            // A previous entity that is still alive is unmarked as playing in the small window,
            // and event 11002 is posted with its hash code and url.
            if (olderEntity != null) {
                olderEntity.isPlayInSmallWindow = false;
                EventBus.getDefault().post(
                        new TabParamBuilder(11002, olderEntity.hashCode())
                                .setObj1(olderEntity.url));
                entityRef.clear();
                entityRef = null;
            }

        }
        // A null entity only clears the current one. Otherwise the new entity is held weakly and
        // event 11001 is posted with its hash code.
        if (entity != null) {
            entityRef = new WeakReference<VideoEntity>(entity);
            EventBus.getDefault().post(
                    new TabParamBuilder(11001, entity.hashCode()));
        }
    }

    /**
     * 移动窗口
     *
     * @param x -x
     * @param y -y
     */
    public static void moveWindow(int x, int y) {
        HkVideoView view = getHkVideoView();
        if (view == null || layoutParams == null) {
            return;
        }
        // Metrics are refreshed so the clamping below uses the current orientation's size.
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        // x and y are offsets added to the current position, which is then clamped so the whole
        // window stays on screen. For example, a 648-wide window at x 400 on a 1080-wide screen,
        // moved by 100, ends at 1080 − 648 = 432.
        layoutParams.x += x;
        layoutParams.y += y;
        if (layoutParams.x < 0) {
            layoutParams.x = 0;
        } else if (layoutParams.x + layoutParams.width > metrics.widthPixels - 0) {
            layoutParams.x = metrics.widthPixels - layoutParams.width - 0;
        }
        if (layoutParams.y < 0) {
            layoutParams.y = 0;
        } else if (layoutParams.y + layoutParams.height > metrics.heightPixels - 0) {
            layoutParams.y = metrics.heightPixels - layoutParams.height - 0;
        }
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        mWindowManager.updateViewLayout(view, layoutParams);
    }

    /**
     * 按宽度变化缩放窗口，保持宽高比
     *
     * @param xChange
     */
    public static void resizeWindow(int xChange) {
        HkVideoView view = getHkVideoView();
        if (view == null || layoutParams == null) {
            return;
        }
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        // Width changes by xChange and is clamped between mMinWidth and the screen width, and
        // height then follows from scaleRatio. For example, width 700 with ratio 1.776 gives
        // height 394.
        layoutParams.width += xChange;
        if (layoutParams.width < mMinWidth) {
            layoutParams.width = mMinWidth;
        } else if (layoutParams.width > metrics.widthPixels) {
            layoutParams.width = metrics.widthPixels;
        }
        layoutParams.height = (int) (layoutParams.width / scaleRatio);
        // If the height would exceed the screen height minus the status bar, the height is clamped
        // and the width is recomputed from it, so the ratio is kept.
        if (layoutParams.height > metrics.heightPixels - 0 - statusBarHeight) {
            layoutParams.height = metrics.heightPixels - 0 - statusBarHeight;
            layoutParams.width = (int) (layoutParams.height * scaleRatio);
        }
        mWindowManager.updateViewLayout(view, layoutParams);
    }

    public static void removeSmallWindowOnUi() {

        UiUtils.runOnUiThread(new RemoveSmallWindowTask());
    }

    /**
     * 只清理内存引用及与小窗相关联的引用
     */
    public static void clearSmallWindow() {
        if (hkVideoViewRef != null) {
            hkVideoViewRef.clear();
            hkVideoViewRef = null;
        }
        // Only references are dropped here: the entity is not unmarked, and the view is neither
        // released nor detached.
        entityRef = null;
        layoutParams = null;
        mWindowManager = null;
        hkVideoViewRef = null;
    }

    /**
     * 注销锁屏/解锁广播
     */
    public static void stopScreenReceiver() {
        unregisterScreenReceiver();
    }

    /**
     * @param xxActivity
     */
    public static void openDetailPage(Context xxActivity) {
        HkVideoView videoView = getHkVideoView();
        if (videoView == null || videoView.mVideoEntity == null) {
            return;
        }
        // The entity and its url are captured before teardown is requested, and the detail page
        // then opens with them.
        final VideoEntity mVideoEntity = videoView.mVideoEntity;
        String url = mVideoEntity.video_src;
        removeSmallWindowOnUi();
        VideoDetailActivity.startVideoDetailFromSmallWindow(xxActivity, url, "unknown", "", mVideoEntity);
    }

    public static int getItemPosition(String tag, int position) {
        // A negative position is treated as 0.
        if (position < 0) {
            position = 0;
        }
        HkVideoView view = getHkVideoView();
        VideoEntity videoEntity;
        int index = -1;
        // Returns -1 when no small-window view exists.
        if (view != null) {
            videoEntity = view.getVideoEntity();
            // When the playing entity matches the tag or its mFte is marked recommend, the result
            // is its itemPosition plus one; otherwise the given position is returned.
            if (videoEntity != null && ((videoEntity.contentTag != null && videoEntity.contentTag.equals(tag))
                    || videoEntity.mFte.isRecommend)) {
                index = videoEntity.itemPosition + 1;
            } else {
                index = position;
            }
        }
        return index;
    }

    /** The view whose video plays now moves into the small window. */
    public static void switchToSmallWindow() {
        com.baidu.haokan.app.hkvideoplayer.cyberplayer.CyberPlayerController player = HkVideoManager.getInstance().getCurrentPlayer();
        // The current player's listener is held weakly; only when it is an HkBaseVideoView is it
        // asked to enter the small window, with false passed.
        Object listener = player == null || player.listenerRef == null ? null : player.listenerRef.get();
        if (listener instanceof HkBaseVideoView) {
            ((HkBaseVideoView) listener).enterSmallWindow(false);
        }
    }

    public static void requestClosePipSWindow() {
        // Back-play mode's window and an active picture-in-picture are closed by separate checks,
        // so one call may close both.
        if (HkVideoView.isBackPlayMode()) {
            removeSmallWindowOnUi();
        }
        if (PictureInPictureUtils.isPipActive()) {
            PictureInPictureUtils.clear();
        }
    }
}
