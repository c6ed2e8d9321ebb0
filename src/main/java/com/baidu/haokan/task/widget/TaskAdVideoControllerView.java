/*
 * Inflates the task ad video controller layout and keeps its seek bar and mute icon in step with
 * an ad player presenter and the device music volume. After setPresenter, the icon reflects
 * presenter or system mute, and clicks toggle the presenter's mute and log the click.
 * onProgressChange scales the playback position onto the bar.
 */
package com.baidu.haokan.task.widget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.baidu.haokan.task.ad.AdVideoContract;
import com.baidu.haokan.task.adlog.AdVideoLogger;
import com.lorvidor.elvetor.R;

public class TaskAdVideoControllerView extends FrameLayout {
    public SeekBar progressBar;
    public ImageView muteIcon;
    /**
     * Null until setPresenter and again after releasePresenter; each use checks for null first.
     */
    public AdVideoContract.AdPlayer mPresenter;

    public AudioManager mAudioManager;

    public TaskAdVideoControllerView(Context context) {
        this(context, null);
    }

    public TaskAdVideoControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskAdVideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructors chain here, so progressBar and muteIcon exist before setPresenter uses
        // them.
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_task_ad_video_controller, this);
        progressBar = (SeekBar) findViewById(R.id.progress_skb);
        muteIcon = (ImageView) findViewById(R.id.mute_iv);
    }

    public void setPresenter(AdVideoContract.AdPlayer presenter) {
        mPresenter = presenter;
        initVideoView();
    }

    public void releasePresenter() {
        mPresenter = null;
    }

    private void initVideoView() {
        if (mPresenter == null) return;
        // Example: with the presenter unmuted but music volume at 0, the icon shows muted; the
        // first click computes mute = true, so the icon stays muted while the presenter becomes
        // muted.
        updateMuteIcon(mPresenter.isMute() || isSystemMuted());
        muteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter == null) return;
                boolean mute = !mPresenter.isMute();
                mPresenter.setMute(mute);
                updateMuteIcon(mute);
                AdVideoLogger.logMuteClick();
            }
        });
    }

    private void updateMuteIcon(boolean isMute) {
        muteIcon.setImageResource(isMute ? R.drawable.voice_close : R.drawable.voice_open);
    }

    public void onProgressChange(long duration, long currentPosition) {
        // A zero or negative duration leaves the bar unchanged and avoids division by zero.
        if (duration <= 0) return;
        long max = progressBar.getMax();
        int progress = 0;
        if (max != 0) {
            // Long arithmetic keeps the product from overflowing; position 15000 of duration 30000
            // with max 100 gives 15000*100/30000 = 50.
            progress = (int) (currentPosition * max / duration);
        }
        progressBar.setProgress(progress);
    }

    public void refreshVolumeState() {
        // The icon is updated even with no presenter; a set presenter gets the same flag, which
        // unmutes it when the volume is above zero.
        updateMuteIcon(isSystemMuted());
        if (mPresenter != null) {
            mPresenter.setMute(isSystemMuted());
        }
    }

    // Treats a zero music-stream volume (or a failed lookup) as muted.
    private boolean isSystemMuted() {
        int current = 0;
        try {
            if (mAudioManager == null) mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
        }
        return current == 0;
    }

}
