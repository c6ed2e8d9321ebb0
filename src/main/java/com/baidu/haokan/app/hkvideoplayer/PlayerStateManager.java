/*
 * Process-wide singleton holding the current PlayerView and the global play and fullscreen state.
 * The player is held through a WeakReference, so getPlayer returns null if none was set, it was
 * cleared, or the view has been collected. playState starts at -1 and isFullScreen at 0.
 */
package com.baidu.haokan.app.hkvideoplayer;

import java.lang.ref.WeakReference;

public class PlayerStateManager {

    public WeakReference<PlayerView> playerRef;

    public int playState;
    public int isFullScreen;

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        public static PlayerStateManager INSTANCE = new PlayerStateManager();

        public static PlayerStateManager getInstance() {
            return INSTANCE;
        }
    }

    public static PlayerStateManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private PlayerStateManager() {
        this.playState = -1;
    }

    public PlayerView getPlayer() {
        return playerRef != null ? playerRef.get() : null;
    }

    public void setPlayer(PlayerView player) {
        // Passing null drops the reference entirely instead of wrapping null.
        if (player == null) {
            this.playerRef = null;
        } else {
            this.playerRef = new WeakReference<PlayerView>(player);
        }
    }

    /**
     * 全局播放、暂停状态
     *
     * @return 初始值为 -1
     */
    public int getGlobalPlayState() {
        return playState;
    }

    public void setGlobalPlayState(int state) {
        playState = state;
    }

    /**
     * 全局全屏状态
     *
     * @return 0 非全屏
     * 1 全屏
     */
    public int getFullScreenState() {
        return isFullScreen;
    }

    public void setFullScreen(boolean isFullScreen) {
        // Stored as an int so that getFullScreenState returns 1 for true and 0 for false.
        if (isFullScreen) {
            this.isFullScreen = 1;
        } else {
            this.isFullScreen = 0;
        }
    }

}
