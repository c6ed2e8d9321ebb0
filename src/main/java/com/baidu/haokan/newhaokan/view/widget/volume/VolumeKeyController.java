/*
 * Intercepts the hardware volume keys for one activity by swapping the window's callback for a
 * KeyWindowCallback, which passes every key event to handleVolumeKey. A key-down changes the music
 * stream by one step and a key-up reapplies the same level. Both then show or update a volume
 * dialog with the stream's current and max values. One dialog is shared by every controller
 * through the static dialogRef, and the static fullScreen flag selects that dialog's layout.
 */
package com.baidu.haokan.newhaokan.view.widget.volume;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.baidu.haokan.app.context.TabParamBuilder;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class VolumeKeyController {
    public static boolean fullScreen;

    /**
     * Held weakly; when get() returns null, showVolumeDialog builds a new dialog.
     */
    public static WeakReference<VolumeDialog> dialogRef;
    public AudioManager mAudioManager;
    public Activity mActivity;

    public interface MessageListener {
        void onMessage(Message msg);
    }

    public static class MessageHandler extends Handler {
        /**
         * Held weakly so that a queued message does not keep the listener alive; messages that
         * arrive after it is collected are dropped.
         */
        public WeakReference<MessageListener> mRef;

        public MessageHandler(MessageListener listener) {
            mRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageListener listener = mRef.get();
            if (listener != null && msg != null) {
                listener.onMessage(msg);
            }
        }
    }

    public static VolumeKeyController create(Activity activity) {
        return new VolumeKeyController(activity);
    }

    private VolumeKeyController(Activity activity) {
        mActivity = activity;

        Window window = activity.getWindow();

        if (window != null) {
            // The previous callback is wrapped, not replaced, so events this controller does not
            // consume still reach it.
            window.setCallback(wrapCallback(window.getCallback()));
        }
    }

    // Wraps the window callback so volume key events reach this controller first.
    private WindowCallbackWrapper wrapCallback(Window.Callback callback) {
        return new KeyWindowCallback(this, callback);
    }

    /**
     * Both the down and up actions of the two volume keys return true, so KeyWindowCallback does
     * not forward them to the wrapped callback. Any other key event, including a key-up, hides the
     * dialog and is passed on.
     */
    public boolean handleVolumeKey(boolean downAction, int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (downAction) {
                    volumeUp();
                } else {
                    refreshVolume();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (downAction) {
                    volumeDown();
                } else {
                    refreshVolume();
                }
                return true;
            default:
                hideVolumeDialog();
                break;
        }
        return false;
    }

    private void ensureAudioManager() {
        if (mActivity  == null) {
            return;
        }

        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    private void volumeUp() {
        ensureAudioManager();
        if (mAudioManager != null) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
            showVolumeDialog();
            // Posts an event with type 17201, with obj 1 for raise and 0 for lower.
            EventBus.getDefault().post(new TabParamBuilder().setType(17201).setObj(1));
        }
    }

    private void volumeDown() {
        ensureAudioManager();
        if (mAudioManager != null) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
            showVolumeDialog();
            EventBus.getDefault().post(new TabParamBuilder().setType(17201).setObj(0));
        }
    }

    private void refreshVolume() {
        ensureAudioManager();
        if (mAudioManager != null) {
            // ADJUST_SAME leaves the level unchanged, so the key-up only refreshes the dialog and,
            // through updateVolume, schedules its one-second dismissal.
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_PLAY_SOUND);
            showVolumeDialog();
        }
    }

    private void showVolumeDialog() {
        ensureAudioManager();
        if (mAudioManager == null) {
            return;
        }

        int mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // An existing dialog is updated in place. Otherwise a new one is created for this
        // controller's activity and shown, and its dismissal is first scheduled by the next
        // updateVolume call.
        if (dialogRef != null && dialogRef.get() != null) {
            dialogRef.get().updateVolume(mCurrentVolume, mMaxVolume);
        } else {
            dialogRef = VolumeDialog.createRef(mActivity, mCurrentVolume, mMaxVolume);
            if (dialogRef.get() != null) {
                dialogRef.get().show();
            }
        }
    }

    private void hideVolumeDialog() {
        if (dialogRef != null && dialogRef.get() != null) {
            if (dialogRef.get().isShowing()) {
                dialogRef.get().dismissDialog();
            }
        }
    }

    public static Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
        return new ActivityLifecycleListener();
    }
}
