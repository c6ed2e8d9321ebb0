/*
 * Overlays face-recognition UI, an AIView plus a FaceRecognizeController, on video playback, and
 * serves as the FacePlayer and FaceDisplayHost the controller works with. initComponent resolves
 * both views and passes the layer to FaceModelLoader; after that, player events arrive through
 * onEventNotify. That handler hides the views on new data, on completion, when the shopping bag is
 * shown, or during full-screen short-video playback, and it forwards synced progress to a
 * ProgressListener. The listener installed on the first data set runs a chain of checks. At a
 * position with face data it clears the recognized flag, rebinds the controller, builds a
 * presenter and fills the AIView. Entering picture-in-picture resets the controller and sets the
 * flag back, so recognition can fire again.
 */
package com.baidu.haokan.app.hkvideoplayer.faceoverlay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.commend.CommendDrawer;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceDisplayHost;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceModelLoader;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceRecognizeConfig;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.ClickListener;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.FacePlayer;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.ProgressListener;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfoGroup;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.FaceRecognizeController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.contract.FaceRecognizeContract;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.presenter.FaceRecognizePresenter;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.ui.AIView;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.ShortLongKpiLogger;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.app.hkvideoplayer.layer.HkBaseLayer;
import com.baidu.haokan.app.hkvideoplayer.listener.PlaybackStateListener;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;
import com.baidu.haokan.app.hkvideoplayer.view.PlayerCallback;
import com.baidu.haokan.app.hkvideoplayer.utils.EntityChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.lorvidor.elvetor.R;

public class FaceRecognizePlayerLayer extends AbsLayerComponent implements FacePlayer, FaceDisplayHost {
    /**
     * Either the supplied rootView or a freshly inflated layout; getContentView returns it.
     */
    public ViewGroup mContainer;
    public AIView aiView;
    public FaceRecognizeController faceController;
    public ProgressListener faceListener;
    /**
     * Written only by setLocked, which stores the lock flag here; it is passed along on full/half
     * screen switches.
     */
    public boolean isFullScreenState;
    /**
     * Bottom bar found in attachView; while it is null, isBottomVisible returns false and
     * onTouchDown does nothing.
     */
    public View bottomLayout;
    /**
     * Receives true for info code 956 and false for 904; assigned through setFirstDisplayListener.
     */
    public PlaybackStateListener firstDisplayListener;

    @Override
    public void initComponent() {
        if (rootView != null) {
            mContainer = rootView;
        } else {
            // A null parent means the inflated view is not attached to any hierarchy here; the
            // layer exposes it through getContentView.
            mContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        }
        aiView = (AIView) findViewById(R.id.ai);
        faceController = (FaceRecognizeController) findViewById(R.id.face_recognize_controller);
        initData();
    }

    private void initData() {
        // Runs last in initComponent, after both views have been looked up.
        FaceModelLoader.bindFirstDisplayListener(this);
    }

    @Override
    public void attachView(View container) {
        super.attachView(container);
        // Looked up in the container passed in, not in mContainer.
        bottomLayout = container.findViewById(R.id.layout_bottom);
    }

    public int getLayoutResId() {
        return R.layout.video_face_recoginize_layout;
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    public void onEventNotify(VideoEvent event) {
        super.onEventNotify(event);
        switch (event.getAction()) {
            case "player_event_set_data":
                onPlayerDataSet();
                break;
            case "player_event_on_info":
                // Extra key 1 carries the info code; only 904 and 956 are forwarded, and all other
                // codes are ignored.
                int what = (int) event.getExtra(1);
                if (what == 904) {
                    notifyFirstDisplay(false);
                } else if (what == 956) {
                    notifyFirstDisplay(true);
                }
                break;
            case "layer_event_touch_down":
                onTouchDown();
                break;
            case "layer_event_switch_full":
            case "layer_event_switch_half":
                // Both switch events share one path; the mode passed on is read from
                // isFullScreen() when the event arrives.
                updateAiViewForScreen(isFullScreen(), isFullScreenState);
                break;
            case "hk_visible_full_buy":
                // Visible means extra 1011 equals 0; any other value reaches onFullBuyVisible as
                // false, which does nothing.
                boolean visible = event.getIntExtra(1011) == 0;
                onFullBuyVisible(visible);
                break;
            case "hk_enter_pip_mode":
                onEnterPipMode();
                break;
            case "hk_show_touch_dialog":
                onShowTouchDialog();
                break;
            case "control_event_sync_progress":
                // Extra 1 is multiplied by 1000 before forwarding, so a value of 15 reaches the
                // listener as 15000.
                onProgressSync((int) event.getExtra(1) * 1000);
                break;
        }
    }

    private void notifyFirstDisplay(boolean start) {
        if (firstDisplayListener != null) {
            firstDisplayListener.onPlaybackStateChanged(start);
        }
    }

    private void onPlayerDataSet() {
        if (aiView != null) {
            aiView.hide();
        }
        if (faceController != null) {
            faceController.hide();
        }
        // Installs the progress listener only on the first data set; later calls return early
        // because faceListener is already non-null.
        registerFaceListener();
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus curStatus, PlayerStatus oldStatus) {
        super.onPlayerStatusChanged(curStatus, oldStatus);
        switch (curStatus) {
            case COMPLETE:
                // On COMPLETE both face views are hidden through onPlaying; other statuses only
                // reach the superclass.
                onPlaying();
                break;
        }
    }

    @Override
    public void setLocked(boolean isLocked) {
        this.isFullScreenState = isLocked;
        super.setLocked(isLocked);
    }

    private void updateAiViewForScreen(boolean fullScreen, boolean fullScreenState) {
        // Nothing happens in picture-in-picture or before a controller exists; the AIView is
        // resized only when a controller is present too.
        if (faceController != null && !PictureInPictureUtils.isInPipMode(getContext())) {
            if (aiView != null) {
                aiView.updateLayout(fullScreen);
            }
            faceController.setFullscreen(fullScreen);
        }
    }

    public void onProgressSync(int position) {
        if (faceListener != null) {
            // Forwarded first; in full screen with short-video data the listener returns early,
            // and the views are hidden below instead.
            faceListener.onProgress(position);
        }
        if (isFullScreen()) {
            // Hides only while the main video plays, not while an ad is playing.
            if (getHkPlayer().isPlaying() && !isAdPlaying()) {
                VideoEntity videoEntity = getVideoEntity();
                if (EntityChecks.hasFaceMode(videoEntity) && EntityChecks.hasShortVideoData(videoEntity)) {
                    hideFaceViews();
                }
            }
        }
    }

    private void onFullBuyVisible(boolean visibility) {
        if (visibility) {
            VideoEntity video = getVideoEntity();
            // Without an entity, neither the log call nor the hide happens.
            if (video == null) {
                return;
            }
            ShortLongKpiLogger.logShoppingBagDisplay(video.vid);
            if (EntityChecks.hasFaceMode(video) && EntityChecks.hasShortVideoData(video)) {
                hideFaceViews();
            }
        }
    }

    public void onPlaying() {
        hideFaceViews();
    }

    public void hideFaceViews() {
        if (aiView != null) {
            aiView.hide();
        }
        if (faceController != null) {
            faceController.hide();
        }
    }

    /**
     * The once-only guard in registerFaceListener only checks for null, so a listener set here
     * beforehand is never replaced.
     */
    public void setLayer(ProgressListener faceListenerControllerProgressListenerImpl) {
        faceListener = faceListenerControllerProgressListenerImpl;
    }

    private void registerFaceListener() {
        if (faceListener != null) {
            return;
        }
        setLayer(new ProgressListener() {

            @Override
            public void onProgress(long currentTime) {
                // Each failing check returns without changing any state, so the next progress sync
                // evaluates everything again.
                if (!FaceRecognizeConfig.isFaceRecognizeEnabled()) {
                    return;
                }
                if (isAdVideo()) {
                    return;
                }
                VideoEntity videoEntity = getHkPlayer().getVideoEntity();
                if (videoEntity == null) {
                    return;
                }
                if (faceControllerOf(FaceRecognizePlayerLayer.this) == null) {
                    return;
                }
                FaceRecognizeContract.FaceMode faceMode = videoEntity.getFaceMode();
                if (faceMode == null) {
                    return;
                }
                if (!faceMode.isRecognized()) {
                    return;
                }
                // Only entities whose status is -1 continue.
                if (videoEntity.status != -1) {
                    return;
                }
                if (VideoPlayerUtils.isSmallPlayerShowing()) {
                    return;
                }

                // Full-screen short-video entities are skipped here; onProgressSync hides the
                // views for them instead.
                if (isFullScreenOf(FaceRecognizePlayerLayer.this)) {
                    if (EntityChecks.hasShortVideoData(videoEntity)) {
                        return;
                    }
                }

                // Face data is looked up at the synced player position, not at the currentTime
                // argument.
                FaceInfoGroup faceInfo = faceMode.queryAt(getCurrentPositionSync());
                if (!faceInfo.hasFaceInfos()) {
                    return;
                }
                // With the flag cleared, the isRecognized check above stops every later tick, so
                // the overlay is built once until onEnterPipMode sets the flag back to true.
                faceMode.setRecognized(false);
                // Setting the same controller again hides it, then calls setPlayer(this) through
                // bindFaceController, before the AIView is attached.
                FaceRecognizePlayerLayer.this.setFaceController(faceControllerOf(FaceRecognizePlayerLayer.this));
                faceControllerOf(FaceRecognizePlayerLayer.this).setAiView(aiView);

                // The presenter is not stored in a field here; it receives the face mode and the
                // current controller.
                new FaceRecognizePresenter(faceMode,
                        faceControllerOf(FaceRecognizePlayerLayer.this));

                boolean isBottomVisible = isBottomVisibleOf(FaceRecognizePlayerLayer.this);
                if (aiView != null) {
                    // Filled from the group found at the synced position, together with the bottom
                    // bar's visibility at this moment.
                    aiView.setData(isBottomVisible, faceInfo.faceInfos, videoEntity.vid);
                    aiView.setAiViewClickListener(new ClickListener() {
                        @Override
                        public void onClick() {
                            // Calls showError on whatever controller the field holds at click
                            // time, passing the vid captured when the overlay was built.
                            faceControllerOf(FaceRecognizePlayerLayer.this).showError(videoEntity.vid);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the field on every call, so the anonymous listener sees a controller swapped in by
     * setFaceController.
     */
    public static FaceRecognizeController faceControllerOf(FaceRecognizePlayerLayer faceRecognizePlayerLayer) {
        return faceRecognizePlayerLayer.faceController;
    }

    public static boolean isFullScreenOf(FaceRecognizePlayerLayer faceRecognizePlayerLayer) {
        return faceRecognizePlayerLayer.isFullScreen();

    }

    public static boolean isBottomVisibleOf(FaceRecognizePlayerLayer faceRecognizePlayerLayer) {
        return faceRecognizePlayerLayer.isBottomVisible();
    }

    private boolean isBottomVisible() {
        // False while bottomLayout is null, or when it is INVISIBLE or GONE.
        return bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE;
    }

    private void onShowTouchDialog() {
        if (faceController != null) {
            faceController.setTouchable(false);
        }
    }

    public void onEnterPipMode() {
        VideoEntity videoEntity = getHkPlayer().getVideoEntity();
        if (videoEntity == null) {
            return;
        }
        if (videoEntity.getFaceMode() == null) {
            return;
        }
        if (faceController == null) {
            return;
        }

        // Clears the selection, hides the controller and makes it touchable again, then marks the
        // face mode recognized so the progress listener may build the overlay anew.
        faceController.clearSelection();
        faceController.hide();
        faceController.setTouchable(true);
        videoEntity.getFaceMode().setRecognized(true);
    }

    public void setFaceController(FaceRecognizeController faceRecognizeController) {
        // The outgoing controller is hidden before it is replaced; passing null hides the old one
        // and binds nothing.
        if (faceController != null) {
            faceController.hide();
        }
        faceController = faceRecognizeController;
        bindFaceController();
    }

    @Override
    public FaceRecognizeController getFaceController() {
        return faceController;
    }

    private void bindFaceController() {
        if (faceController != null) {
            faceController.setPlayer(this);
        }
    }

    public void onTouchDown() {
        // A touch during playback with the bottom bar hidden disables controller touches; when
        // paused or with the bar shown, nothing changes.
        if (getHkPlayer().isPlaying() && bottomLayout != null && bottomLayout.getVisibility() != View.VISIBLE) {
            if (faceController != null) {
                faceController.setTouchable(false);
            }
        }
    }

    private boolean isFullScreen() {
        return getHkPlayer().isFullMode();
    }

    public boolean isAdVideo() {
        return getHkPlayer().getAdAdapter().isAdVideo();
    }

    private boolean isAdPlaying() {
        return getHkPlayer().getAdAdapter().isAdPlaying();
    }

    @Override
    public long getPosition() {
        return getHkPlayer().getPositionMs();
    }

    @Override
    public long getCurrentPositionSync() {
        // The progress listener queries face data with this synced value, while getPosition
        // returns getPositionMs.
        return getHkPlayer().getSyncPositionMs();
    }

    @Override
    public boolean isPlaying() {
        return getHkPlayer().isPlaying();
    }

    @Override
    public void release() {
        getHkPlayer().release();
    }

    @Override
    public void pause() {
        getHkPlayer().pause();
    }

    @Override
    public void resume() {
        getHkPlayer().resume();
    }

    @Override
    public void playVideo(VideoEntity videoEntity) {
        VideoPlayer2 mPlayer = getHkPlayer();
        // Only a player that implements the drawer's item listener can switch videos; for any
        // other player the call does nothing.
        if (mPlayer instanceof CommendDrawer.ItemClickListener) {
            ((CommendDrawer.ItemClickListener) mPlayer).onVideoClick(videoEntity);
        }
    }

    public void dispatchPlayerReady() {
        HkBaseLayer hkBaseLayer = getLayer();
        // The ready callback reaches the layer only when it implements PlayerCallback.
        if (hkBaseLayer instanceof PlayerCallback) {
            ((PlayerCallback) hkBaseLayer).onPlayerReady();
        }
    }

    @Override
    public VideoEntity getRecognizeVideoEntity() {
        return getHkPlayer().getVideoEntity();
    }

    public boolean isInBackground() {
        // True whenever the player reports it is not in the foreground.
        return !getHkPlayer().isForeground();
    }

    @Override
    public void setFirstDisplayListener(PlaybackStateListener playbackStateListener) {
        firstDisplayListener = playbackStateListener;
    }

    @Override
    public VideoEntity getVideoEntity() {
        return getHkPlayer().getVideoEntity();
    }


}
