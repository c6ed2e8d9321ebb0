/*
 * Builds, by stacked inheritance, one listener type that receives every IMediaPlayer callback and
 * forwards each to an IChoclizPlayer. Each nested abstract class adds one listener interface and
 * extends the class before it, so OnInfoListener at the end implements all seven and one object
 * can be registered for every callback. Apart from the player reference the handlers keep no
 * state, and they drop most callback arguments, passing on only the seek position and the video
 * width and height.
 */
package com.zalretor.android.chocliz.ijk;

import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;

/**
 * 播放器监听链
 * 每个监听者继承它前一个的监听者，从OnPreparedListener开始，最终由OnInfoListener实现全部监听
 */
@SuppressWarnings("unused")
public class ChoclizListenerChain {

    public static abstract class OnPreparedListener implements IMediaPlayer.OnPreparedListener {

        public final IChoclizPlayer player;

        public OnPreparedListener(IChoclizPlayer player) {
            this.player = player;
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            player.onPrepared();
        }
    }

    public static abstract class OnCompletionListener extends OnPreparedListener implements IMediaPlayer.OnCompletionListener {

        public OnCompletionListener(IChoclizPlayer player) {
            super(player);
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            player.onComplete();
        }
    }

    public static abstract class OnBufferingUpdateListener extends OnCompletionListener implements IMediaPlayer.OnBufferingUpdateListener {

        public OnBufferingUpdateListener(IChoclizPlayer player) {
            super(player);
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            player.onBuffer();
        }

    }

    public static abstract class OnSeekCompleteListener extends OnBufferingUpdateListener implements IMediaPlayer.OnSeekCompleteListener {

        public OnSeekCompleteListener(IChoclizPlayer player) {
            super(player);
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            // The position is read from the media player when the callback runs, since this
            // callback passes none.
            player.onSeekComplete(mp.getCurrentPosition());
        }
    }

    public static abstract class OnVideoSizeChangedListener extends OnSeekCompleteListener implements IMediaPlayer.OnVideoSizeChangedListener {

        public OnVideoSizeChangedListener(IChoclizPlayer player) {
            super(player);
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // The sample aspect ratio arguments are dropped, so only the pixel size reaches the
            // player.
            player.onVideoSizeChanged(width, height);
        }
    }

    public static abstract class OnErrorListener extends OnVideoSizeChangedListener implements IMediaPlayer.OnErrorListener {

        public OnErrorListener(IChoclizPlayer player) {
            super(player);
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // The listener returns whatever the IChoclizPlayer answers, so the implementation
            // decides whether the error counts as handled.
            return player.onError();
        }
    }

    public static abstract class OnInfoListener extends OnErrorListener implements IMediaPlayer.OnInfoListener {

        public OnInfoListener(IChoclizPlayer player) {
            super(player);
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Code 701 goes to onBuffer, codes 702 and 10973 go to onPlay, and any other code does
            // nothing.
            switch (what) {
                case 701:
                    player.onBuffer();
                    break;
                case 702:
                    player.onPlay();
                    break;
                case 10973:
                    player.onPlay();
                default:
                    break;
            }
            // Returns true for every info code, including codes that matched no case.
            return true;
        }
    }

}
