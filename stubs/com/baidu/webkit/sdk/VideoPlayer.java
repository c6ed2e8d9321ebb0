// Stand-in for the maker's web kernel video player hook (com.baidu.webkit.sdk.VideoPlayer), not
// served: a host-made player that plays a page's video and reports its state back to the kernel.
package com.baidu.webkit.sdk;

public abstract class VideoPlayer {

    /** How the player tells the kernel what it is doing. */
    public interface VideoPlayerListener {
        void onPlayed();

        void onPaused();

        void onPrepared();

        void onEnded();

        void onError(int what);

        void onInfo(int what, Object extra);
    }

    protected VideoPlayerListener mListener;

    public void setVideoPlayerListener(VideoPlayerListener listener) {
        mListener = listener;
    }

    public VideoPlayerListener getVideoPlayerListener() {
        return mListener;
    }

    public abstract void play(String url);

    public abstract void pause();

    public abstract void seekTo(int position);

    public abstract void end();
}
