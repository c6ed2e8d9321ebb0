/*
 * Shows the music stream volume as a progress bar and a three-level icon, in an overlay that never
 * takes focus or touches. The controller creates it through createRef. It then calls updateVolume
 * on each key event, which applies the values, shows the dialog if it is hidden and schedules
 * message 1000 one second later on the MessageHandler; onMessage dismisses the dialog when that
 * message arrives. The layout, window flags and view references are rebuilt whenever the static
 * VolumeKeyController.fullScreen differs from the copy held here.
 */
package com.baidu.haokan.newhaokan.view.widget.volume;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

public class VolumeDialog extends Dialog implements VolumeKeyController.MessageListener {
    public Window mWindow;
    public Activity activity;

    public ProgressBar mProgressBar;
    public VolumeKeyController.MessageHandler handler;
    public ImageView iconView;

    public int mCurrentVolume;
    public int mMaxVolume;
    public boolean fullScreen;
    public int volumeLevel;

    private VolumeDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        this.handler = new VolumeKeyController.MessageHandler(this);
    }

    /**
     * Only stores the initial values and does not show the dialog; the caller keeps just the weak
     * reference, so it must check get() for null.
     */
    public static WeakReference<VolumeDialog> createRef(Activity activity, int mCurrentVolume, int mMaxVolume) {
        VolumeDialog dialog = new VolumeDialog(activity, R.style.volume_dialog);
        WeakReference<VolumeDialog> ref = new WeakReference<>(dialog);

        dialog.mCurrentVolume = mCurrentVolume;
        dialog.mMaxVolume = mMaxVolume;

        return ref;
    }

    private void setupWindow() {
        mWindow = getWindow();

        if (mWindow != null) {
            // These three flags keep the overlay from taking focus or touches, so key and touch
            // events keep going to the activity window underneath.
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            if (fullScreen) {
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            }

            mWindow.setLayout(fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.gravity = Gravity.TOP;
            // Anchored at the top edge: flush with it in full screen, otherwise 10dp below it.
            lp.y = fullScreen ? 0 : DisplayUtils.dip2px(activity, 10f);

            mWindow.setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fullScreen = VolumeKeyController.fullScreen;
        setContentView(fullScreen ? R.layout.volume_fullscreen_layout : R.layout.volume_layout);

        setupWindow();

        iconView = (ImageView) findViewById(R.id.common_ui_audio_progressbar_icon);
        mProgressBar = (ProgressBar) findViewById(R.id.common_ui_audio_progressbar);

        AudioManager mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager == null) {
            return;
        }

        // Zero is treated as not supplied and is read from the music stream instead; a real volume
        // of zero just reads back as zero.
        if (mMaxVolume == 0) {
            mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        if (mCurrentVolume == 0) {
            mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        // The max is set before the progress, because a ProgressBar clamps progress to its current
        // max.
        mProgressBar.setMax(mMaxVolume);
        mProgressBar.setProgress(mCurrentVolume);

        // The icon is refreshed unconditionally here, because updateLevelState returns false when
        // the level equals the initial 0.
        updateLevelState(mCurrentVolume, mMaxVolume);

        updateIcon();
    }

    public void updateVolume(int currentVolume, int maxVolume) {
        applyVolume(currentVolume, maxVolume);

        // Any pending dismissal is cancelled before a new one is scheduled, so the dialog closes
        // one second after the last update; for example, presses at 0 ms and 700 ms dismiss it at
        // 1700 ms.
        if (handler != null) {
            handler.removeMessages(1000);
            handler.sendEmptyMessageDelayed(1000, 1000);
        }
    }

    private void applyVolume(int currentVolume, int maxVolume) {
        this.mCurrentVolume = currentVolume;

        // This runs first because a mode switch replaces mProgressBar and iconView, and the values
        // below must go to the new views.
        updateLayout(maxVolume);

        if (mProgressBar != null) {
            mProgressBar.setMax(maxVolume);
            mProgressBar.setProgress(currentVolume);
        }

        // The drawable is reloaded only when the bucket changes; going from 6 to 7 of 15 (40% to
        // 46%) stays in bucket 1.
        if (updateLevelState(currentVolume, maxVolume)) {
            updateIcon();
        }

        if (!isShowing()) {
            show();
        }
    }

    private void updateLayout(int maxVolume) {
        if (fullScreen != VolumeKeyController.fullScreen) {
            fullScreen = VolumeKeyController.fullScreen;
            if (fullScreen) {
                setContentView(R.layout.volume_fullscreen_layout);

                if (mWindow != null) {
                    mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                }
            } else {
                setContentView(R.layout.volume_layout);

                if (mWindow != null) {
                    mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mWindow.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                }
            }

            // Re-adds the no-input flags and recomputes the width and the top offset for the new
            // mode.
            setupWindow();

            iconView = (ImageView) findViewById(R.id.common_ui_audio_progressbar_icon);
            mProgressBar = (ProgressBar) findViewById(R.id.common_ui_audio_progressbar);
            mProgressBar.setMax(maxVolume);

            // The new icon view is empty and the level bucket may be unchanged, so
            // updateLevelState would skip the icon; it is reapplied here instead.
            updateIcon();
        }
    }

    public void dismissDialog() {
        if (handler != null) {
            handler.removeMessages(1000);
        }

        if (isShowing()) {
            dismiss();
        }
    }

    private boolean updateLevelState(int currentVolume, int maxVolume) {
        // Integer percentage: 7 of 15 gives 46, which is bucket 1; 8 of 15 gives 53, bucket 2; 0
        // gives bucket 0. The method returns true only when the bucket changed.
        int level = currentVolume * 100 / maxVolume;

        if (level >= 50) {
            if (volumeLevel == 2) {
                return false;
            }

            volumeLevel = 2;

        } else if (level > 0) {
            if (volumeLevel == 1) {
                return false;
            }

            volumeLevel = 1;
        } else {
            if (volumeLevel == 0) {
                return false;
            }

            volumeLevel = 0;
        }

        return true;
    }

    private void updateIcon() {
        int resId;

        switch (volumeLevel) {
            case 1:
                resId = R.drawable.icon_play_volume1;
                break;
            case 2:
                resId = R.drawable.icon_play_volume2;
                break;
            default:
                resId = R.drawable.icon_play_volume3;
                break;
        }

        if (iconView != null) {
            iconView.setImageDrawable(ContextCompat.getDrawable(activity, resId));
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (msg == null) {
            return;
        }

        // Only message 1000, the auto-dismiss scheduled by updateVolume, is acted on.
        switch (msg.what) {
            case 1000:
                dismissDialog();
                break;
        }
    }

    private boolean isActivityAlive() {
        return activity == null || activity.isFinishing() == false;
    }

    @Override
    public void show() {
        // Nothing is shown for a finishing activity; any Throwable from the superclass show or
        // dismiss is logged and swallowed.
        if (!isActivityAlive()) {
            return;
        }

        try {
            super.show();
        } catch (Throwable throwable) {
            LogUtils.error("VolumeToast", throwable.getMessage());
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable throwable) {
            LogUtils.error("VolumeToast", throwable.getMessage());
        }
    }
}
