/*
 * Builds the top bar shown over the player in full-screen mode: a title view with back and "more"
 * buttons, plus a popup menu opened from that button. initComponent reuses the given root view or
 * inflates the layout, then initData wires the button and popup listeners. Player events drive the
 * bar afterwards: new data updates the title and the more button, switching to full hides the
 * title, and playback completion closes the menu. As the exit handler it lets an open menu be
 * closed first, and it forwards snapshot requests to the kernel layer, delivering results on the
 * UI thread.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenStatistics;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullScreenTitleView;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullscreenMorePopup;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;
import com.baidu.haokan.app.hkvideoplayer.clarity.FullScreenController;
import com.baidu.haokan.app.hkvideoplayer.listener2.Releasable;
import com.baidu.haokan.app.hkvideoplayer.view.SnapshotCallbacks;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.searchbox.player.callback.UniversalPlayerCallbackManager;
import com.baidu.searchbox.player.event.VideoEvent;
import com.lorvidor.elvetor.R;

/**
 * 全屏模式顶部面板
 */
public class FullScreenTopInfoLayer extends AbsLayerComponent implements SnapshotCallbacks, FullScreenController.ExitHandler {
    public FullScreenTitleView titleView;
    public FullscreenMorePopup moreMenu;
    public ViewGroup mContainer;

    /**
     * Both titleView and moreMenu must be assigned before initData runs, because initData
     * dereferences each of them.
     */
    @Override
    public void initComponent() {
        if (rootView != null) {
            mContainer = rootView;
        } else {
            mContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        }
        titleView = (FullScreenTitleView) findViewById(R.id.layout_full_screen_title);
        moreMenu = new FullscreenMorePopup(getContext());
        initData();
    }

    private void initData() {
        // The starting visibility follows the player's current mode, so a bar built while in half
        // mode starts hidden.
        titleView.setVisibility(getHkPlayer().isFullMode() ? View.VISIBLE : View.GONE);
        titleView.setLogicListener(new FullScreenTitleView.LogicListener() {
            @Override
            public void onMoreClick() {
                moreMenu.show(FullScreenTopInfoLayer.this, mContainer, getVideoEntity());
                FullscreenStatistics.logFullScreenMoreClick();
            }

            @Override
            public void onBackClick() {
                // When the callback manager is Releasable, back is handed over entirely to
                // release4 and this layer neither leaves full mode nor hides the title; otherwise
                // it drops to half mode if needed and then hides the title.
                UniversalPlayerCallbackManager callbackManager = getHkPlayer().getPlayerCallbackManager();
                if (callbackManager instanceof Releasable) {
                    ((Releasable) callbackManager).release4();
                } else {
                    VideoPlayer2 player = getHkPlayer();
                    if (player.isFullMode()) {
                        player.switchToHalf();
                    }
                    setTitleShown(false);
                }
            }
        });
        moreMenu.setId(R.id.full_more_menu);
        moreMenu.setListener(new FullscreenMorePopup.FullscreenMoreListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // Reports the popup's visibility under the popup's own id, mapping hidden to GONE.
                notifyVisibleChange(moreMenu.getId(), visible ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onRenderTypeChanged(boolean fullScreenCast) {
            }
        });
        if (titleView != null) {
            titleView.setTouPing(getVideoEntity());
        }
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    public void setLocked(boolean locked) {
        super.setLocked(locked);
        // In full mode the title's visibility follows the locked flag; in half mode the title
        // stays hidden whatever the flag is.
        if (getHkPlayer().isFullMode()) {
            setTitleShown(locked);
        } else {
            setTitleShown(false);
        }
    }

    @Override
    public void onEventNotify(VideoEvent event) {
        super.onEventNotify(event);
        // Actions are compared case-insensitively; any other action is handled only by the
        // superclass call above.
        String action = event.getAction();
        if ("player_event_set_data".equalsIgnoreCase(action)) {
            onPlayerDataSet();
        } else if ("layer_event_switch_full".equalsIgnoreCase(action)) {
            setTitleShown(false);
        } else if ("player_event_on_complete".equalsIgnoreCase(action)) {
            dismissMoreMenu();
        }
    }

    public VideoEntity getVideoEntity() {
        VideoEntity videoEntity = null;
        VideoPlayer2 player = getHkPlayer();
        if (player != null) {
            videoEntity = player.getVideoEntity();
        }
        return videoEntity;
    }

    @Override
    public void setSnapShotListener(final ICyberVideoView.OnSnapShotCompleteListener listener) {
        // With a null listener no snapshot is taken at all.
        if (listener == null) {
            return;
        }
        getHkPlayer().getPlayerKernelLayer().takeSnapshotAsync(new ICyberVideoView.OnSnapShotCompleteListener() {
            @Override
            public void onSnapShotComplete(final Bitmap bitmap) {
                // The kernel's completion is re-posted to the UI thread so that the caller's
                // listener runs there.
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSnapShotComplete(bitmap);
                    }
                });

            }
        }, 1.0f);

    }

    private void onPlayerDataSet() {
        VideoEntity videoEntity = getVideoEntity();
        if (videoEntity != null) {
            String title = videoEntity.title;
            // An empty or null title leaves the previous text in place rather than clearing it.
            if (!TextUtils.isEmpty(title)) {
                titleView.setTitleText(title);
            }
            // In a multi-window session the more button is hidden; otherwise it is shown.
            setMoreMenuVisible(isPadMode());
        }
    }

    private void setTitleShown(boolean shown) {
        if(shown) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    private boolean isMoreMenuShowing() {
        return moreMenu.isShowing();
    }

    private void dismissMoreMenu() {
        moreMenu.dismiss();
    }

    @Override
    public boolean canExit() {
        return isMoreMenuShowing();
    }

    @Override
    public void exit() {
        dismissMoreMenu();
    }

    public void setMoreMenuVisible(boolean padmode) {
        // True hides the more button and false shows it; a null titleView makes this a no-op.
        if (padmode) {
            if (titleView != null) {
                titleView.setMoreVisibility(View.GONE);
            }
        } else {
            if (titleView != null) {
                titleView.setMoreVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Decided only by whether the activity is in multi-window mode, not by the device type.
     */
    public boolean isPadMode() {
        return VideoPlayerUtils.isInMultiWindow(getContext());
    }

    public int getLayoutResId() {
        return R.layout.video_top_info;
    }

    @Override
    public void onSnapShotResult(int status, String path) {

    }
}
