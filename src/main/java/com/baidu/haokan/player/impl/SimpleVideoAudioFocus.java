/*
 * Manages Android audio focus for an attached player through the PlayerBridge methods:
 * getVideoWidth requests focus and getVideoHeight schedules its release. Release is deferred by a
 * message posted to a handler on the main looper, which calls internalAbandonAudioFocus three
 * seconds later unless another request removes the message first. The focusRequested and
 * focusGranted flags are shared by these paths and by the focus listener. The listener pauses the
 * player on a transient loss, and pauses and schedules release on a permanent loss. setPlayerMode
 * chooses the focus type, and until attachPlayer is called, focus losses pause nothing.
 */
package com.baidu.haokan.player.impl;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.haokan.player.HkPlayer;
import com.baidu.haokan.player.f.PlayerLog;
import com.baidu.haokan.player.inter.PlayerBridge;

public class SimpleVideoAudioFocus implements PlayerBridge {
    // Requests audio focus; returns 1 if already held, 0 if disabled or no AudioManager.
    @Override
    public int getVideoWidth() {
        PlayerLog.d(TAG, "requestAudioFocus " + focusRequested + ", " + focusGranted);
        // A focus type of AUDIOFOCUS_NONE turns both requesting and abandoning into no-ops that
        // return 0.
        if (focusType == AudioManager.AUDIOFOCUS_NONE) {
            return 0;
        }
        // Cancels any pending delayed abandon, so a release scheduled before this request cannot
        // take the focus away afterwards.
        mHandler.removeMessages(MSG_ABANDON);
        // 1 matches AUDIOFOCUS_REQUEST_GRANTED, so callers see the same result as a fresh grant.
        if (focusRequested && focusGranted) {
            return 1;
        }
        AudioManager mgr = mAudioManager;
        if (null != mgr) {
            int res = mgr.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, focusType);
            // Marked as requested even when the request fails, so a later abandon still
            // unregisters the listener.
            focusRequested = true;
            if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                focusGranted = true;
            }
            // The raw AudioManager result is passed through, for example
            // AUDIOFOCUS_REQUEST_FAILED.
            return res;
        }
        return 0;
    }

    // Abandons audio focus after a 3s delay; a new request in between cancels it.
    @Override
    public int getVideoHeight() {
        PlayerLog.d(TAG, "abandonAudioFocus " + focusRequested + ", " + focusGranted);
        if (focusType == AudioManager.AUDIOFOCUS_NONE) {
            return 0;
        }
        if (!focusRequested) {
            return 0;
        }
        // Removing first keeps at most one pending message and restarts the delay: calls at 0s and
        // 2s abandon at 5s, not 3s.
        mHandler.removeMessages(MSG_ABANDON);
        mHandler.sendEmptyMessageDelayed(MSG_ABANDON, 3000);
        return 1;
    }

    @Override
    public void attachPlayer(HkPlayer player) {
        this.player = player;
    }

    @Override
    public void setPlayerMode(int mode) {
        // Only NONE and the four gain types are accepted, and loss constants throw. The new type
        // applies from the next request onward.
        if (mode != AudioManager.AUDIOFOCUS_NONE &&
                mode != AudioManager.AUDIOFOCUS_GAIN &&
                mode != AudioManager.AUDIOFOCUS_GAIN_TRANSIENT &&
                mode != AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK &&
                mode != AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE) {
            throw new IllegalArgumentException("Illegal audio focus type " + mode);
        }

        this.focusType = mode;
    }


    /**
     * Runs on the looper passed in, which is the main looper here, so the actual abandon happens
     * on the main thread.
     */
    private class FocusHandler extends Handler {
        private final SimpleVideoAudioFocus focus;

        private FocusHandler(SimpleVideoAudioFocus focus, Looper looper) {
            super(looper);
            this.focus = focus;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case MSG_ABANDON:
                focus.internalAbandonAudioFocus();
                break;

            default:
                break;
            }
        }
    }

    private class FocusListener implements AudioManager.OnAudioFocusChangeListener {
        private final SimpleVideoAudioFocus focus;

        private FocusListener(SimpleVideoAudioFocus focus) {
            this.focus = focus;
        }

        @Override
        public void onAudioFocusChange(int audioFocusChange) {
            PlayerLog.d(TAG, "onAudioFocusChange change=" + audioFocusChange + ", " + focus.focusGranted);
            // Any change other than a full gain, including a duckable loss, clears the grant so
            // the next request asks the system again. A later gain does not restore the grant or
            // resume playback.
            if (audioFocusChange != AudioManager.AUDIOFOCUS_GAIN) {
                focus.focusGranted = false;
            }

            switch (audioFocusChange) {
            // A transient loss only pauses the player and keeps the listener registered.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (null != focus.player) {
                    focus.player.pause();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss pauses the player and then goes through the delayed abandon,
                // not an immediate one.
                focus.pauseAndAbandonFocus();
                break;

            default:
                break;
            }
        }
    }

    private void internalAbandonAudioFocus() {
        PlayerLog.d(TAG, "internalAbandonAudioFocus " + focusRequested + ", " + focusGranted);
        if (!focusRequested) {
            return;
        }
        AudioManager mgr = mAudioManager;
        // focusRequested is cleared only when an AudioManager exists, while the grant is always
        // cleared.
        if (null != mgr) {
            mgr.abandonAudioFocus(focusListener);
            focusRequested = false;
        }
        focusGranted = false;
    }

    private void pauseAndAbandonFocus() {
        if (null != player) {
            player.pause();
        }
        getVideoHeight();
    }

    /**
     * Null until attachPlayer is called; the listener checks for null before pausing.
     */
    public HkPlayer player;

    public AudioManager mAudioManager;
    public AudioManager.OnAudioFocusChangeListener focusListener;
    public boolean focusGranted = false;
    public Handler mHandler;
    public Context mContext;
    /**
     * The type getVideoWidth requests until setPlayerMode changes it.
     */
    public int focusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
    public boolean focusRequested = false;

    public SimpleVideoAudioFocus(Context context) {
        mHandler = new FocusHandler(this, Looper.getMainLooper());
        focusListener = new FocusListener(this);
        mContext = context;
        // If this lookup yields no manager, requests return 0 and abandons leave focusRequested
        // set.
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    private static final String TAG = "SimpleVideoAudioFocus";

    private static final int MSG_ABANDON = 1;
}
