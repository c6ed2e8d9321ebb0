/*
 * A player overlay layer that shows a screenshot button in full-screen mode and, when tapped,
 * captures the current video frame into a ScreenshotController overlay. initComponent picks the
 * container and wires the button, then onEventNotify and setLocked keep the button's size, margin
 * and visibility in step with the player's mode. takeScreenshot creates the controller on first
 * use, adds it over mContainer, requests an asynchronous snapshot and shows the result on the UI
 * thread. pausedByScreenshot is shared by the controller callbacks and onPlayerStatusChanged so
 * that closing the panel resumes playback only when the panel itself paused it.
 */
package com.baidu.haokan.app.hkvideoplayer.faceoverlay;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.ScreenshotInfo;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.app.hkvideoplayer.info.PlayerInfoAdapter;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.lorvidor.elvetor.R;

public class ScreenshotLayer extends AbsLayerComponent implements View.OnClickListener {

    public ViewGroup mContainer;

    public Button screenshotButton;
    public Button speedButton;

    public ScreenshotController screenshotController;

    public PlayerInfoAdapter videoInfoProvider;

    /**
     * Set only when the share panel paused a playing video; cleared on close or on any return to
     * PLAYING, so a manual resume before closing means onClose does not call resume again.
     */
    public boolean pausedByScreenshot = false;

    public ScreenshotLayer() {
        super();
    }

    public ScreenshotLayer(ViewGroup rootView) {
        super(rootView);
    }

    @Override
    public void initComponent() {
        // A supplied root view is used as-is; otherwise the layout is inflated with no parent.
        if (rootView != null) {
            mContainer = rootView;
        } else {
            mContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        }
        screenshotButton = (Button) findViewById(R.id.screen_shot_btn);
        // Must run after screenshotButton is assigned, since initData attaches the click listener
        // to it.
        initData();
    }

    private void initData() {
        screenshotButton.setOnClickListener(this);
        // Both methods read from the player each time they are called, so the controller sees the
        // video that is current when it asks, not the one present at init.
        this.videoInfoProvider = new PlayerInfoAdapter() {
            @Override
            public VideoEntity getCurrentVideoEntity() {
                return getHkPlayer().getVideoEntity();
            }

            @Override
            public View getVideoRootView() {
                return ScreenshotLayer.this.getPlayerContainer();
            }
        };
    }

    public int getLayoutResId() {
        return R.layout.video_screen_shot_layout;
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.screen_shot_btn) {
            takeScreenshot();
        }

    }

    @Override
    public void onEventNotify(VideoEvent event) {
        super.onEventNotify(event);
        String action = event.getAction();
        switch (action) {
            // Mode switches resize the button (which also reapplies the margin), while new data
            // only reapplies the margin.
            case "layer_event_switch_full":
            case "layer_event_switch_half":
                updateButtonSize(isFullScreen());
                break;
            case "player_event_set_data":
                updateButtonMargin(isFullScreen());
                break;
        }
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus curStatus, PlayerStatus cacheStatus) {
        super.onPlayerStatusChanged(curStatus, cacheStatus);
        switch (curStatus) {
            case PLAYING:
                pausedByScreenshot = false;
                break;
        }
    }

    @Override
    public void setLocked(boolean locked) {
        super.setLocked(locked);
        // The locked flag is only a fallback: with syncing on, the speed button's visibility
        // overrides it once that button can be found.
        updateScreenshotVisibility(locked, true);
    }

    public void updateScreenshotVisibility(boolean visible, boolean syncShowSpeedState) {
        // when syncing, the screenshot button follows the speed button's visibility
        boolean speedBtnVisible = isSpeedButtonVisible();
        if (syncShowSpeedState && speedButton != null) {
            visible = speedBtnVisible;
        }

        // Leaving full screen hides any open screenshot overlay.
        if (!isFullScreen() && screenshotController != null && screenshotController.isShown()) {
            screenshotController.hide();
        }

        // Young mode and picture-in-picture both force the button hidden; a display log is sent
        // every time it is made visible while a video entity exists.
        if (isFullScreen() && !YoungModeManager.getInstance().isYoungMode() && !PictureInPictureUtils.isInPipMode(getContext())) {
            screenshotButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            VideoEntity videoEntity = getHkPlayer().getVideoEntity();
            if (visible && videoEntity != null) {
                ScreenshotController.sendShareDisplayLog("screenshot", videoEntity.vid, null);
            }
        } else {
            screenshotButton.setVisibility(View.GONE);
        }
    }

    // adjust button size.
    private void updateButtonSize(boolean isFullScreen) {
        // Outside full-screen landscape the button is hidden instead of resized; the params are
        // edited in place and reapplied by setLayoutParams in updateButtonMargin when they are
        // RelativeLayout params.
        if (isFullScreen && isLandScreen()) {
            int buttonWH = getDimen(R.dimen.hk_video_full_speed_size);
            screenshotButton.getLayoutParams().width = buttonWH;
            screenshotButton.getLayoutParams().height = buttonWH;
        } else {
            updateScreenshotVisibility(false, false);
        }
        updateButtonMargin(isFullScreen());
    }

    private void updateButtonMargin(boolean isFullScreen) {
        if (screenshotButton != null) {
            ViewGroup.LayoutParams layoutParams = screenshotButton.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                int marginX;
                // Margins are in dp: 24 full / 14 half on this model, 16 / 14 elsewhere; for
                // example 16 dp at density 3 becomes about 48 px.
                if (DeviceModelChecks.isPacm00Model()) {
                    marginX = isFullScreen ? 24 : 14;
                } else {
                    marginX = isFullScreen ? 16 : 14;
                }
                int leftMargin = DisplayUtils.dip2px(getContext(), marginX);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layoutParams;
                rlp.leftMargin = leftMargin;
                screenshotButton.setLayoutParams(layoutParams);
            }
            // Text is 15 dp only in full-screen landscape, 12 dp in every other case.
            if (isFullScreen && isLandScreen()) {
                screenshotButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            } else {
                screenshotButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }

        }
    }

    private void takeScreenshot() {
        // The controller is built once and then reused; later taps skip straight to the snapshot
        // request.
        if (screenshotController == null) {
            screenshotController = new ScreenshotController(getContext());
            screenshotController.setVideoController(videoInfoProvider);
            screenshotController.setmControllerCallback(new ScreenshotController.ControllerCallback() {
                @Override
                public void onSharePanelOpen() {
                    // Pauses only a playing video and records that, so onClose never resumes a
                    // video the user had paused.
                    if (getHkPlayer().isPlaying()) {
                        pausedByScreenshot = true;
                        getHkPlayer().pause();
                    }
                }

                @Override
                public void onClose() {
                    if (pausedByScreenshot) {
                        pausedByScreenshot = false;
                        getHkPlayer().resume();
                    }
                }

                @Override
                public void onScreenshotStart() {
                    ScreenshotLayer.this.setLayerState(4000);
                }
            });
            RelativeLayout.LayoutParams screenshotLayoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            screenshotController.setLayoutParams(screenshotLayoutParam);
            mContainer.addView(screenshotController);
        }

        // The snapshot completes asynchronously, so the bitmap is handed to the UI thread before
        // the controller view is touched; video width and height are read at completion time.
        getHkPlayer().getPlayerKernelLayer().takeSnapshotAsync(
                new ICyberVideoView.OnSnapShotCompleteListener() {
                    @Override
                    public void onSnapShotComplete(final Bitmap bitmap) {
                        UiUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ScreenshotInfo screenshotInfo = ScreenshotInfo.create(bitmap, getHkPlayer().getVideoWidth(), getHkPlayer().getVideoHeight());
                                screenshotController.showScreenshot(screenshotInfo);
                            }
                        });
                    }
                }, 1.0f);

        // The layer state is set as soon as the request is made, before the bitmap arrives.
        setLayerState(4000);

        VideoEntity videoEntity = getHkPlayer().getVideoEntity();
        // The click log is skipped when no video entity is loaded.
        if (videoEntity != null) {
            ScreenshotController.sendClickLog("click", "screenshot", videoEntity.vid, null);
        }
    }

    private boolean isFullScreen() {
        return getHkPlayer().isFullMode();
    }

    private boolean isLandScreen() {
        return getHkPlayer().isLandScreen();
    }

    private boolean isSpeedButtonVisible() {
        // speedButton is looked up from rootView once and cached; with no rootView or no matching
        // view the result is false, which hides the screenshot button when syncing.
        if (speedButton != null) {
            return speedButton.getVisibility() == View.VISIBLE;
        } else if (rootView != null) {
            speedButton = (Button) rootView.findViewById(R.id.speed_btn);
            if (speedButton != null) {
                return speedButton.getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }
}
