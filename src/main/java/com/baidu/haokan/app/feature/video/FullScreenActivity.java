/*
 * Shows a full-screen video page, either for an entity handed over through the static
 * startActivity or for a local video Uri in the launching intent. onCreate picks the path from
 * whether the intent carries data. Playback always starts through a MSG_SET_MEDIAPLAYER message
 * that reaches startPlay, which does nothing until initPlayer, posted from onApplyData, has built
 * mLocalVideoPlayer. The static fields carry the entity and flags from startActivity into the new
 * instance. Every exit path goes through finishFullActivity, which reopens HomeActivity when the
 * page was opened from a Uri.
 */
package com.baidu.haokan.app.feature.video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.hkvideoplayer.HkPlayerConstants;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.haokan.app.hkvideoplayer.listener2.Releasable;
import com.baidu.haokan.app.hkvideoplayer.listener.impl.PlayerCallbackAdapter;
import com.baidu.haokan.app.hkvideoplayer.controller2.HaokanPlayerCallbackManager;
import com.baidu.haokan.app.hkvideoplayer.controller2.VideoPlayer2;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.HKStatusBarUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.FileUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

/**
 * 全屏播放页面，也用于外部打开本地视频文件
 */
public class FullScreenActivity extends BaseActivity implements FullScreenListener {

    /**
     * Set to 0 by startActivity before launching; nothing else in this class reads it.
     */
    public static int CURRENT_STATE = -1;
    public static boolean DIRECT_FULLSCREEN = false;
    public static final int MSG_SET_MEDIAPLAYER = 0;
    /**
     * Static so startActivity can hand the entity to the instance it launches; it outlives the
     * activity.
     */
    public static VideoEntity mVideoEntity;
    public ViewGroup mVideoLayout;
    public RelativeLayout mTvVideoPathInvalid;
    public MyImageView backBtn;
    public VideoPlayer2 mLocalVideoPlayer;
    public Uri mUri;
    /**
     * Cleared only when the external Uri fails validation; while false, onResume and onPause leave
     * the player alone.
     */
    public boolean uriValid = true;

    public PlayHandler mHandler = new PlayHandler(this);

    /**
     * Holds the activity weakly so queued or delayed messages do not keep a closed page in memory;
     * a message that arrives after the activity is collected is dropped.
     */
    static class PlayHandler extends Handler {
        public WeakReference<FullScreenActivity> activityRef;

        public PlayHandler(FullScreenActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_MEDIAPLAYER:
                    FullScreenActivity theActivity = activityRef.get();
                    if (theActivity != null) {
                        theActivity.startPlay();
                    }
                    break;

            }
        }

    }

    /**
     * Polls every 500 ms until the player core reports loaded, then triggers playback once; the
     * polling stops only when that happens or when onDestroy clears the handler.
     */
    public Runnable mediaCoreCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (CyberPlayerManager.isCoreLoaded(3)) {
                mHandler.sendEmptyMessage(MSG_SET_MEDIAPLAYER);
            } else {
                mHandler.postDelayed(mediaCoreCheckRunnable, 500);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so the base class already sees false while it creates the
        // page.
        isNeedsetStatusbarHeight = false;
        super.onCreate(savedInstanceState);

        mUri = getIntent().getData();

        // Removes any small-window or picture-in-picture player first, so two players do not run
        // at once.
        closeVideoSmallWindow();

        // An entity passed in by startActivity is kept; a Uri launch always gets a fresh entity,
        // so stale data from an earlier in-app launch is not reused.
        if (mVideoEntity == null || mUri != null) {
            mVideoEntity = new VideoEntity();
        }

        if (mUri == null) { //正常流程
            try {
                // A failure here is swallowed so the page still opens in its current orientation.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } catch (Throwable e) {

            }
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            setContentView(R.layout.activity_full_screen);
            // Sent at once; if the player is not built yet, startPlay ignores it and the delayed
            // message from onApplyData starts playback.
            mHandler.sendEmptyMessage(MSG_SET_MEDIAPLAYER);
        } else {//外部直接打开本地视频文件
            playExternalVideo();
        }
    }

    private void closeVideoSmallWindow() {
        if (HkVideoView.isBackPlayMode()) {
            SmallWindowManager.removeSmallWindowOnUi();
        } else {
            if (FlagHolder.getInstance().isEnabled()) {
                PictureInPictureUtils.clear();
            }
        }
    }

    private void playExternalVideo() {
        // The local file can only be read with storage permission; without it the request's result
        // comes back through onRequestPermissionsResult with code 102, which calls this method
        // again.
        if (PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            initVideoEntity(mUri);

        } else {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    102);
            return;
        }

        boolean isHorizontalVideo;
        try {
            // The check on the Uri doubles as validation: any exception marks the Uri invalid and
            // swaps in the error view instead of playing. A true result gives landscape, false
            // gives portrait.
            isHorizontalVideo = VideoLayoutHelper.isRotatedVideo(mUri);
        } catch (Exception e) {
            uriValid = false;
            handleException();
            return;
        }
        try {
            if (isHorizontalVideo) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
        } catch (Throwable throwable) {

        }
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_full_screen);
        if (CyberPlayerManager.isCoreLoaded(3)) {
            mHandler.sendEmptyMessage(MSG_SET_MEDIAPLAYER);
        } else {
            mHandler.postDelayed(mediaCoreCheckRunnable, 500);
        }

        KPILog.sendHkVideoPlayerLiftingExternalLog("exter_come", "click", null);
    }

    /**
     * 外部链接的视频打开失败的时候
     */
    private void handleException() {
        setContentView(R.layout.activity_full_screen);
        // Hides the player area and shows the invalid-path tip; the back button then leaves
        // through onBackPressed, which calls finishFullActivity.
        mVideoLayout.setVisibility(View.GONE);
        mTvVideoPathInvalid.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == 102) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                // 只有在外部打开视频时才会执行这里，需先确保mUri不为空
                if (mUri != null) {
                    playExternalVideo();
                } else {
                    finish();
                }
            } else {
                // Denial shows a dialog whose button closes the page.
                showPermisssonDialog();
            }
        } else if(requestCode == ScreenshotController.writePermissionRequestCode) {
            // A denied screenshot write permission gets the same dialog; a grant needs no further
            // step here.
            if(!PermissionUtils.verifyPermissions(grantResults)) {
                showPermisssonDialog();
            }
        }
    }

    private void showPermisssonDialog() {
        DialogUtils.showPermissionDialog(mContext, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initVideoEntity(Uri data) {

        // Both url and video_src hold the full Uri string, while the title comes from the file
        // name.
        mVideoEntity.url = data.toString();
        mVideoEntity.title = FileUtils.getFileName(data);
        mVideoEntity.video_src = data.toString();

    }

    /**
     * Called once per MSG_SET_MEDIAPLAYER, which can arrive more than once, so the container is
     * attached only when not attached already. Both the end-of-playback callback and the release4
     * callback close the page.
     */
    private void startPlay() {

        if(mLocalVideoPlayer != null) {
            mLocalVideoPlayer.setVideoEntity(mVideoEntity);
            if (!mLocalVideoPlayer.isAttachToContainer()) {
                mLocalVideoPlayer.attachToContainer(mVideoLayout);
            }

            HaokanPlayerCallbackManager playerCallbackManager = mLocalVideoPlayer.getPlayerCallbackManager();
            if (playerCallbackManager != null) {

                playerCallbackManager.setVideoPlayerCallback(
                        new PlayerCallbackAdapter() {
                            @Override
                            public void onEnd(int from) {

                                finishFullActivity();
                            }

                        });
                playerCallbackManager.setPlayerCallback(
                        new Releasable() {
                            @Override
                            public void release4() {
                                finishFullActivity();
                            }
                        });
            }

            mLocalVideoPlayer.start();
        }

    }

    @Override
    public void onApplyData() {
        super.onApplyData();

        // Posted before the delayed message below on the same handler, so initPlayer runs before
        // that message reaches startPlay.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initPlayer();
            }
        });

        if (mUri == null) {
            mHandler.sendEmptyMessageDelayed(MSG_SET_MEDIAPLAYER, 500);
        } else {
            try {
                // The same check as in playExternalVideo; an invalid Uri returns here so the core
                // polling is never started.
                VideoLayoutHelper.isRotatedVideo(mUri);// 校验uri，无效时不再检查播放内核
            } catch (Exception e) {
                return;
            }
            mHandler.postDelayed(mediaCoreCheckRunnable, 500);
        }
    }

    /**
     * On a constructor or switchToFull exception the error is logged; the page closes only if no
     * player object was built.
     */
    final void initPlayer() {
        VideoPlayerUtils.initPlayerEnv();
        try {
            mLocalVideoPlayer = new VideoPlayer2(this);
            mLocalVideoPlayer.switchToFull();
        } catch (Exception e) {
            LogUtils.error(HkPlayerConstants.LOG_TAG, e);
        }
        if (mLocalVideoPlayer == null) {
            finishFullActivity();
            return;
        }
    }

    @Override
    public void onBindListener() {
        super.onBindListener();

    }

    @Override
    public void onInitStatusBar() {
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, 0, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        HKStatusBarUtils.fullScreen(getWindow());
        // Only a valid Uri, or the normal flow, has a player to bring back to the foreground.
        if (uriValid) {
            if (mLocalVideoPlayer != null) {
                mLocalVideoPlayer.goBackOrForeground(true);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending play messages and the core poll first, so none can call startPlay on the
        // destroyed page.
        mHandler.removeCallbacksAndMessages(null);

        if (mLocalVideoPlayer != null) {
            // Order: stop playback, release the callbacks, detach the view from its container,
            // then release the player.
            mLocalVideoPlayer.stop();
            mLocalVideoPlayer.getPlayerCallbackManager().release();
            mLocalVideoPlayer.detachFromContainer();
            mLocalVideoPlayer.release();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (uriValid) {
            if (mLocalVideoPlayer != null) {
                mLocalVideoPlayer.goBackOrForeground(false);
            }

        }
    }

    @Override
    public void onBackPressed() {
        finishFullActivity();
    }

    final void finishFullActivity() {

        // A page opened from an external file has no app screen below it, so HomeActivity is
        // started with CLEAR_TOP, SINGLE_TOP and NEW_TASK before this page finishes.
        if (mUri != null) {// from out native

            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);


        }
        finish();
        overridePendingTransition(R.anim.util_fade_out, R.anim.util_fade_in);
    }


    @Override
    public void onFullScreenStateChanged(boolean isFullScreen) {
        // The page exists only in full screen, so leaving full screen closes it.
        if (!isFullScreen) {
            finishFullActivity();
        }
    }

    @Override
    public boolean supportHotAdSplash() {
        // Only the in-app flow, where mUri is null, allows the hot splash ad.
        return mUri == null;
    }

    /**
     * Sets the static state and entity, then starts this activity with no data; mUri is then null,
     * so onCreate keeps this entity and takes the normal flow.
     */
    public static void startActivity(Context activity, VideoEntity videoEntity, String channelId, String tabId) {
        CURRENT_STATE = 0;
        DIRECT_FULLSCREEN = true;
        mVideoEntity = videoEntity;
        activity.startActivity(new Intent(activity, FullScreenActivity.class));
    }
}
