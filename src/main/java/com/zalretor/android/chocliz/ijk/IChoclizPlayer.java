/*
 * Player-side callbacks that ChoclizListenerChain forwards media events into; ChoclizPlayer and
 * FakeChoclizPlayer both implement them.
 */
package com.zalretor.android.chocliz.ijk;

public interface IChoclizPlayer {

    void onPlay();

    /**
     * @return true if player consume, otherwise false.
     */
    boolean onError();

    void onComplete();

    void onResume();

    void onPause();

    void onPrepared();

    void onBuffer();

    void onSeekComplete(long position);

    void onVideoSizeChanged(int w, int h);

}
