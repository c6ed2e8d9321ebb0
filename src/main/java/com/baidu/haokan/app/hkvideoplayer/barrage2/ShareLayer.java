/*
 * Runs the player's share layer: a full-screen share button, a completion mask with a replay
 * control, and a share controller wired to a ShareHost callback. Player status changes and video
 * events drive what is visible. Starting playback hides the mask and the controller, completion
 * shows the mask and binds replay, and idle or error hides both and may bring the button back. The
 * ShareHost built in initComponent gives the controller access to player state and stores the
 * full-screen listener and share dialog that this layer later uses for mode switches and exit
 * handling. shareCallback is only assigned in initComponent, so methods that read it depend on
 * that call having run.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.controller.ShareController;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.haokan.app.hkvideoplayer.clarity.FullScreenController;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.external.share.ShareDialog;
import com.baidu.haokan.external.share.ShareHost;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享图层：全屏分享按钮、播放完成遮罩与重播。
 */
public class ShareLayer extends AbsLayerComponent implements View.OnClickListener, FullScreenController.ExitHandler {
    /**
     * Found in the container during initComponent; every use is null-checked, so layouts without
     * it skip all controller work.
     */
    public ShareController shareController;
    /**
     * Looked up from the view given to attachView, not from mContainer, so it stays null until
     * attachView runs.
     */
    public ImageView fullscreenShareBtn;
    public ViewGroup mContainer;//视频布局容器
    public ShareHost shareCallback;

    public View autoCompleteMask;
    public ViewGroup autoCompleteReplay;
    /**
     * Set through the ShareHost callback; canExit and exit read it to close a share dialog that is
     * still open.
     */
    public ShareDialog shareDialog;
    /**
     * Holds at most one listener, registered through the ShareHost, which is told the new mode on
     * each full or half screen switch.
     */
    public FullScreenListener playerListener;

    public ShareLayer() {

    }

    public ShareLayer(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    public void initComponent() {
        // Reuses a root view passed to the constructor; otherwise inflates getLayoutResId()
        // without a parent.
        if (rootView != null) {
            mContainer = rootView;
        } else {
            mContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        }

        shareController = (ShareController) findViewById(R.id.share_view_controller);
        autoCompleteMask = findViewById(R.id.auto_complete_mask);
        autoCompleteReplay = (ViewGroup) findViewById(R.id.auto_complete_repaly);

        // Runs after the lookups because initShareCallback hands the new ShareHost only to a
        // shareController that was actually found.
        initData();
    }

    private void initData() {
        initShareCallback();

        if (autoCompleteReplay != null) {
            autoCompleteReplay.setOnClickListener(this);
        }
    }

    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);

        fullscreenShareBtn = rootView.findViewById(R.id.fullscreen_share_btn);

        initShareButton();
    }

    public void initShareButton() {
        if (fullscreenShareBtn != null) {
            fullscreenShareBtn.setOnClickListener(this);
        }
    }

    private void initShareCallback() {
        shareCallback = new ShareHost() {

            @Override
            public int getUiType() {
                return getHkPlayer().getVideoTypePage();
            }

            @Override
            public VideoEntity getCurrentVideoEntity() {
                return getVideoEntity();
            }

            @Override
            public boolean isFullscreen() {
                return isFullScreen();
            }

            @Override
            public View getShareParentView() {
                return getController().getContentView();
            }

            @Override
            public void removePlayerListener(FullScreenListener currentView) {
                // Clears the stored listener whatever argument is passed, since only one listener
                // is kept.
                playerListener = null;
            }

            @Override
            public void addPlayerListener(FullScreenListener currentView) {
                playerListener = currentView;
            }

            @Override
            public void setFullShareWindow(ShareDialog shareDialog) {
                ShareLayer.this.shareDialog = shareDialog;
            }

        };

        if (shareController != null)
            shareController.setShareHost(shareCallback);
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    public void setLocked(boolean locked) {
        super.setLocked(locked);
    }

    @Override
    public void onEventNotify(VideoEvent event) {
        super.onEventNotify(event);

        switch (event.getAction()) {
            case "layer_event_switch_full":
            case "layer_event_switch_half":
                // Both actions re-read the player's mode, so the handler gets the mode after the
                // switch rather than the action name.
                onFullScreenChanged(isFullScreen());
                break;
            case "player_event_set_data":
                // New data can change the entity status that decides whether the button is shown.
                updateShareButtonVisibility();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus newStatus, PlayerStatus oldStatus) {
        super.onPlayerStatusChanged(newStatus, oldStatus);

        // AbsLayer2 passes the status entered first. The branch is picked by it, so going from
        // PLAYING to COMPLETE runs onPlaybackCompleted.
        switch (newStatus) {

            case PREPARING:
            case PREPARED:
            case PLAYING:
                onPlaybackStarted();
                break;
            case COMPLETE:
                onPlaybackCompleted();
                break;
            case IDLE:
            case ERROR:
                onIdleOrError();
                break;
            default:
                break;
        }
    }

    private boolean isFullScreen() {
        return getHkPlayer().isFullMode();
    }

    private void onFullScreenChanged(boolean fullscreen) {
        if (playerListener != null)
            playerListener.onFullScreenStateChanged(fullscreen);

        VideoEntity entity = getVideoEntity();
        // Visibility is updated before the controller's orientation flag, so the button follows
        // the new mode even when no controller exists.
        updateShareButtonVisibility();

        if (fullscreen) {
            if (shareController != null)
                shareController.setLandscape(true);

        } else {
            if (shareController != null)
                shareController.setLandscape(false);

            int type = shareCallback.getUiType();

            // Only when leaving full screen, with autoplay on and the completion mask showing, is
            // an EventBus message posted with the entity's item position, the fullscreen flag
            // (always false in this branch) and the UI type.
            if (AutoPlayHelper.isAutoPlay() && autoCompleteMask != null && autoCompleteMask.getVisibility() == View.VISIBLE) {
                if (entity != null)
                    EventBus.getDefault().post(new TabParamBuilder().setType(10023).setObj(entity.itemPosition)
                            .setObj1(fullscreen).setExtraFirst(type));
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.auto_complete_repaly) {
            replayVideo(true);

        } else if (id == R.id.fullscreen_share_btn) {
            onShareClicked(v);
        }
    }

    public void replayVideo(boolean provokeByUser) {
        Context context = getContext();
        // Without a network connection the replay ends at a toast, and no log or player call
        // happens.
        if (!NetworkMonitor.getInstance().isNetWorkConnected(context)) {
            MToast.showFullScreenToastMessage(context, context.getString(R.string.network_no_connected), 1);
            return;
        }

        VideoEntity entity = getVideoEntity();

        VideoPlaybackState.getInstance().matchAndClear(null);
        if (entity != null) {
            // Only replays triggered by the user are logged as a click, while replays started in
            // code still begin flow logging for the vid.
            if (provokeByUser) {
                KPILog.sendClickLog("share_replay", UrlUtils.encodeUrl(entity.url), entity.videoStatisticsEntity.tab, entity.contentTag);
            }

            VideoPlayFlowLogger.startCustomFlow(entity.vid);
        }


        // The player resumes even when there is no entity.
        getHkPlayer().resumePlayer(true);
    }

    private VideoEntity getVideoEntity() {
        return getHkPlayer().getVideoEntity();
    }

    public void updateShareButtonVisibility() {
        if (isFullScreen()) {
            // 青年模式下不显示分享按钮
            if (!YoungModeManager.getInstance().isYoungMode()) {
                VideoEntity entity = getVideoEntity();
                // The button is made visible only for entities whose status is -1.
                if (fullscreenShareBtn != null && entity != null && entity.status == -1) {
                    fullscreenShareBtn.setVisibility(View.VISIBLE);
                }
                // In multi-window mode setShareButtonVisible(true) hides the button again;
                // otherwise it repeats the status -1 check and shows the button.
                boolean inMultiMode = isTabletDevice();
                setShareButtonVisible(inMultiMode);
            }

        } else {
            if (fullscreenShareBtn != null) {
                fullscreenShareBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passing true hides the button, and passing false shows it when the entity status is -1; for
     * example, multi-window mode passes true, so the button ends up gone.
     */
    public void setShareButtonVisible(boolean visible) {
        if (visible) {
            if (fullscreenShareBtn != null) {
                fullscreenShareBtn.setVisibility(View.GONE);
            }
        } else {
            VideoEntity entity = getVideoEntity();
            if (fullscreenShareBtn != null && entity != null && entity.status == -1) {
                fullscreenShareBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定分享功能
     */
    private void bindShareController() {
        // Replay clicks from the controller are routed to this layer's onClick only for entities
        // with status -1.
        if (getVideoEntity().status == -1) {
            if (shareController != null) {
                shareController.setReplayClickListener(this);
            }
        }
    }

    public void onIdleOrError() {
        if (autoCompleteMask != null) autoCompleteMask.setVisibility(View.GONE);
        if (shareController != null) shareController.hide();

        VideoEntity entity = getVideoEntity();
        // In full screen outside young mode, the button returns after the mask and controller are
        // hidden.
        if (isFullScreen() && !YoungModeManager.getInstance().isYoungMode()) {
            if (fullscreenShareBtn != null && entity.status == -1) {
                fullscreenShareBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onPlaybackStarted() {
        if (autoCompleteMask != null) {
            // Set to INVISIBLE rather than GONE, so the mask keeps its layout space during
            // playback.
            autoCompleteMask.setVisibility(View.INVISIBLE);
        }
        if (shareController != null) {
            shareController.hide();
        }
    }

    public void onPlaybackCompleted() {
        if (autoCompleteMask != null) autoCompleteMask.setVisibility(View.VISIBLE);
        bindShareController();

        int type = shareCallback.getUiType();
        // Since && binds before ||, the method returns unless the UI type is 2 or 3: type 0
        // returns through either clause, while type 2 falls through and hides all controller
        // buttons.
        if (type == 0 && !isFullScreen() || type != 2 && type != 3)
            return;

        if (shareController != null) {
            shareController.hideAllButtons();
        }
    }

    public boolean isTabletDevice() {
        return VideoPlayerUtils.isInMultiWindow(getContext());
    }

    private void onShareClicked(View view) {
        if (getVideoEntity() == null) {
            return;
        }

        // Passes whether the player is in full screen but not landscape.
        if (shareController != null) shareController.share(view, isPortraitFullScreen());
    }

    private boolean isLandScreen() {
        return getHkPlayer().isLandScreen();
    }

    public boolean isPortraitFullScreen() {
        return isFullScreen() && !isLandScreen();
    }

    @Override
    public boolean canExit() {
        // Reports that exiting is possible only while the stored share dialog is showing.
        return shareDialog != null && shareDialog.isShowing();
    }

    @Override
    public void exit() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * Layout inflated by initComponent when no root view was given.
     */
    public int getLayoutResId() {
        return R.layout.video_share_layout;
    }
}
