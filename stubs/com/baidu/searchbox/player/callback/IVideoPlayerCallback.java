// Stand-in for the maker's layered video player framework (com.baidu.searchbox.player), which no
// registry serves: a player made of a kernel layer (a CyberPlayer, that is Android's MediaPlayer)
// and view layers that hear the player's events; just what the app's layers and players call.
package com.baidu.searchbox.player.callback;

/** What a page hears of its player. */
public interface IVideoPlayerCallback {
    void goBackOrForeground(boolean isBackground);

    void onBufferStart();

    void onBufferEnd();

    void onEnd(int state);

    void onError(int what, int extra, String info);

    void onInfo(int what, int extra);

    void onNetworkSpeedUpdate(int speed);

    void onPause();

    void onPrepared();

    void onResume();

    void onSeekEnd();

    void onStart();

    void onUpdateProgress(int position, int buffered, int duration);

    void onVideoSizeChanged(int width, int height);
}
