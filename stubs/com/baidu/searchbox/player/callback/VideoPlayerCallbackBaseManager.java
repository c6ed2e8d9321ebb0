// Stand-in for the maker's layered video player framework (com.baidu.searchbox.player), which no
// registry serves: a player made of a kernel layer (a CyberPlayer, that is Android's MediaPlayer)
// and view layers that hear the player's events; just what the app's layers and players call.
package com.baidu.searchbox.player.callback;

public class VideoPlayerCallbackBaseManager {

    protected IVideoPlayerCallback mVideoPlayerCallback;

    public void setVideoPlayerCallback(IVideoPlayerCallback callback) {
        mVideoPlayerCallback = callback;
    }

    public IVideoPlayerCallback getVideoPlayerCallback() {
        return mVideoPlayerCallback;
    }

    public void release() {
        mVideoPlayerCallback = null;
    }
}
