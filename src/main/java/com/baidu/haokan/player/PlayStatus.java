package com.baidu.haokan.player;

/**
 * The states a player of com.baidu.haokan.player goes through, from IDLE (nothing set) to
 * PREPARING, PREPARED, PLAYING, BUFFERING/BUFFERED, PAUSE, COMPLETE, STOP, or ERROR.
 */
public enum PlayStatus {
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    BUFFERING,
    BUFFERED,
    PAUSE,
    COMPLETE,
    STOP,
    ERROR
}
