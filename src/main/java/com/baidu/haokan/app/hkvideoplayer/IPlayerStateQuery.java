package com.baidu.haokan.app.hkvideoplayer;

/** What a player tells about its screen mode, and its release from the serial list. */
public interface IPlayerStateQuery {
    boolean isPortraitFullscreen();

    boolean isPortraitUi();

    void detachPlayable();
}
