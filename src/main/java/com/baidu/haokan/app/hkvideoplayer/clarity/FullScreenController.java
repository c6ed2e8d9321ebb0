/*
 * Decides how a full-screen player leaves full screen. Two optional exit handlers, set by the
 * caller through the public fields, are tried in order, primary then secondary, and the first
 * whose canExit returns true performs the exit. When the player is full screen and no handler can
 * exit, a back press switches the player to half screen instead. A command registered on the
 * control panel also runs this handler exit each time the full-mode change callback fires.
 */
package com.baidu.haokan.app.hkvideoplayer.clarity;

import com.baidu.haokan.app.hkvideoplayer.layer.ControlPanelLayer;
import com.baidu.haokan.app.hkvideoplayer.layer.HkBaseLayer;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;
import com.baidu.haokan.app.hkvideoplayer.listener2.VideoEventListener;
import com.baidu.haokan.app.hkvideoplayer.listener.impl.VideoEventRouter;
import com.baidu.searchbox.player.event.VideoEvent;

/**
 * 全屏控制
 */
public class FullScreenController {

    public ExitHandler primaryHandler;
    public ExitHandler secondaryHandler;
    public ControlPanelLayer layer;

    public FullScreenController(ControlPanelLayer layer) {
        this.layer = layer;
        // A VideoEventRouter is built for each event, and its onFullModeChanged override ignores
        // isFull and always tries the handlers.
        layer.registerCommand(new VideoEventListener() {
            @Override
            public void onVideoEvent(HkBaseLayer layer, VideoEvent event) {
                new VideoEventRouter(layer, event) {

                    @Override
                    public void onFullModeChanged(boolean isFull) {
                        exitFullScreen();
                    }

                };
            }
        });
    }

    /**
     * 处理返回事件
     */
    public boolean handleBackPressed() {
        // Returns true whenever the player was full screen, even if the exit or the switch threw,
        // so the caller treats the back press as consumed.
        if (isFullScreen()) {
            try {
                if (canExitFullScreen()) {
                    exitFullScreen();
                } else {
                    switchToHalfScreen();
                }
            } catch (Exception e) {
            }
            return true;
        }

        return false;
    }

    /**
     * 是否能退出全屏
     */
    private boolean canExitFullScreen() {

        if (!isFullScreen()) {
            return false;
        }

        // Handlers are checked in the same order as in exitFullScreen, and a null handler is
        // skipped.
        if (primaryHandler != null) {
            if (primaryHandler.canExit()) {
                return true;
            }
        }

        if (secondaryHandler != null) {
            if (secondaryHandler.canExit()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 退出全屏
     */
    private void exitFullScreen() {

        // If neither handler can exit, nothing happens.
        if (primaryHandler != null) {
            if (primaryHandler.canExit()) {
                primaryHandler.exit();
                return;
            }
        }

        if (secondaryHandler != null) {
            if (secondaryHandler.canExit()) {
                secondaryHandler.exit();
                return;
            }
        }

    }

    /**
     * 切换半屏
     */
    public void switchToHalfScreen() {

        // Used as the back-press fallback when no handler can exit, and callable directly as well.
        VideoPlayer2 hkPlayer = layer.getHkPlayer();
        hkPlayer.switchToHalf();

    }

    /** Whether the player plays in full screen now (the topic page asks before it handles back). */
    public boolean isFullscreenPlaying() {
        return isFullScreen();
    }

    /**
     * 是否为全屏
     */
    private boolean isFullScreen() {

        VideoPlayer2 hkPlayer = layer.getHkPlayer();

        boolean isFullMode = hkPlayer.isFullMode();

        return isFullMode;
    }

    /**
     * 全屏退出者
     */
    public interface ExitHandler {

        boolean canExit();

        void exit();

    }

}
