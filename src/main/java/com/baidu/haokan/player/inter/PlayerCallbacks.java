/*
 * Groups one single-method listener interface per player event: completion, error, prepared,
 * progress, buffering, seek completion, video size, info, loading, status change, position, pause
 * and start. Being nested in an interface, each is implicitly public and static, and each has
 * exactly one method, so it can be written as a lambda.
 */
package com.baidu.haokan.player.inter;

import com.baidu.haokan.player.PlayStatus;

public interface PlayerCallbacks {
    interface CompletionListener {
        void onCompletion();
    }

    interface ErrorListener {
        boolean onError(int error, int mode);
    }


    interface PreparedListener {
        void onPrepared();
    }

    interface ProgressListener {
        /**
         * Takes progress before duration, the reverse of MediaPlayerListener.onProgress, which
         * takes duration first.
         */
        void onProgress(int progress, int duration, boolean retry);
    }

    interface BufferingListener {
        void onBufferingUpdate(int progress);
    }

    interface SeekCompleteListener {
        void onSeekComplete();
    }

    interface VideoSizeListener {
        void onVideoSizeChanged(int videoW, int videoH);
    }

    interface InfoListener {
        boolean onInfo(int code, int des);
    }

    interface LoadingListener {
        void onLoading(boolean loading);
    }

    interface StatusChangeListener {
        void onStatusChanged(PlayStatus preStatus, PlayStatus targetStatus);
    }

    interface PositionListener {
        void onPositionChanged(long time);
    }

    interface PauseListener {
        void onPause();
    }

    interface StartListener {
        void onStart();
    }
}
