/*
 * Builds the bottom control strip of a video player layer: a seek bar with current and total time
 * labels, a thin progress bar, and an optional fullscreen toggle. initComponent takes the supplied
 * root view or inflates the layout, looks up the views and wires the listeners. Player events
 * drive syncPos, which scales millisecond positions into the bars' range, and mode switches
 * recompute padding. Dragging sets the static isSeeking flag so syncPos stops overwriting the seek
 * bar and labels, and releasing converts the bar position into seconds and seeks the player.
 * Locking shows the strip and hides the thin bar, and unlocking does the reverse.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenHelper;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.searchbox.player.event.VideoEvent;
import com.lorvidor.elvetor.R;

public class BottomProgressBarComponent extends AbsLayerComponent implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so it is shared by every instance; it is true between onStartTrackingTouch and
     * onStopTrackingTouch.
     */
    public static boolean isSeeking;
    public ViewGroup mContainer;

    public ViewGroup bottomLayout;

    public View bottomLogicLayout;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public CustomSeekBarWithPoint progressSeekBar;
    public ProgressBar bottomProgressBar;
    public View fullscreenButton;
    /**
     * Zero until getProgressBarMaxRange first reads it from the integer resource.
     */
    public long progressBarMaxRange;

    public BottomProgressBarComponent() {

    }

    public BottomProgressBarComponent(ViewGroup rootView) {
        super(rootView);
    }

    @Override
    public void initComponent() {
        if (rootView != null) {
            mContainer = rootView;
        } else {
            // With no root view, the layout is inflated without a parent and returned by
            // getContentView.
            mContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        }

        bottomLayout = (ViewGroup) findViewById(R.id.layout_bottom);
        bottomLogicLayout = findViewById(R.id.layout_bottom_video_logic);
        currentTimeView = (TextView) findViewById(R.id.current_time_tv);
        totalTimeView = (TextView) findViewById(R.id.total_time_tv);
        progressSeekBar = (CustomSeekBarWithPoint) findViewById(R.id.progress_skb);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        fullscreenButton = findViewById(R.id.fullscreen_btn);

        initData();
    }

    private void initData() {
        progressSeekBar.setOnSeekBarChangeListener(this);
        progressSeekBar.setOnTouchListener(this);
        // The initial state matches setLocked(false): the strip is hidden and the thin bar is
        // shown.
        bottomLayout.setVisibility(View.INVISIBLE);
        bottomProgressBar.setVisibility(View.VISIBLE);
        currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        totalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The layout may have no fullscreen button, hence the null check.
        if (null != fullscreenButton) fullscreenButton.setOnClickListener(this);
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fullscreen_btn) {
            VideoPlayer2 player = getHkPlayer();
            if (null != player) {
                if (isFullScreen()) player.switchToHalf();
                else player.switchToFull();
            }
        }
    }

    @Override
    public void onEventNotify(VideoEvent event) {
        LogUtils.d("AbsLayerComponent", "onEventNotify act=" + event.getAction());
        super.onEventNotify(event);
        switch (event.getAction()) {
            case "control_event_sync_progress":
                // The cast applies before the multiplication, so each extra is taken as a whole
                // number and scaled by 1000; for example, 125 becomes 125000, which syncPos
                // formats as milliseconds.
                int duration = (int) event.getExtra(2) * 1000;
                int playProgress = (int) event.getExtra(1) * 1000;
                int buffering = (int) event.getExtra(3) * 1000;
                syncPos(playProgress, duration, buffering);
                break;
            case "layer_event_switch_full":
            case "layer_event_switch_half":
            case "player_event_set_data":
                // Padding depends on full mode, so it is recomputed on each mode switch and when
                // new data is set.
                updateLayoutParams();
                break;
        }
    }

    @Override
    public void setLocked(boolean isLocked) {
        super.setLocked(isLocked);
        setBottomLayoutVisibility(isLocked ? View.VISIBLE : View.INVISIBLE);
        // The thin bar is shown exactly when the strip is not visible, reading the strip's state
        // after it was just set.
        bottomProgressBar.setVisibility(bottomLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    private void setBottomLayoutVisibility(int visibility) {
        if (bottomLayout != null) {
            int preVisibility = bottomLayout.getVisibility();
            bottomLayout.setVisibility(visibility);
            // notifyVisibleChange fires on every call, while notifyVisibilityChanged only fires
            // when the visibility actually changes.
            notifyVisibleChange(bottomLayout.getId(), visibility);
            if (preVisibility != visibility) {
                notifyVisibilityChanged(visibility);
            }
        }
    }

    private void notifyVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            // Seek bar points are refreshed only when the strip becomes visible.
            FullScreenHelper.updateSeekBarPoints(progressSeekBar, getHkPlayer().getVideoEntity(), getDuration(), getProgressBarMaxRange());
        }
    }

    private void syncPos(int currentPosition, int duration, int bufferPos) {
        // avoid division by zero while keeping the reported duration unchanged
        int divisor = duration == 0 ? 1 : duration;
        // For example, a position of 30000 ms with a duration of 120000 ms and a range of 1000
        // gives 0.25 × 1000 = 250.
        int progress = (int) ((float) currentPosition / divisor * getProgressBarMaxRange());
        int bufferProgress = (int) ((float) bufferPos / divisor * getProgressBarMaxRange());
        bottomProgressBar.setProgress(progress);
        bottomProgressBar.setSecondaryProgress(bufferProgress);
        // While the user drags, the seek bar and labels keep the dragged position; only the thin
        // bar keeps tracking playback.
        if (!isSeeking) {
            progressSeekBar.setProgress(progress);
            progressSeekBar.setSecondaryProgress(bufferProgress);
            currentTimeView.setText(TimeUtils.formatDurationMs(currentPosition));
            totalTimeView.setText(TimeUtils.formatDurationMs(duration));
        }
        LogUtils.d("AbsLayerComponent", "syncPos " + currentPosition + ", " + duration + ", " + bufferPos + "\n"
                + progress + ", " + TimeUtils.formatDurationMs(currentPosition));
    }

    private long getProgressBarMaxRange() {
        // A value of zero or below means the range is not loaded yet, so it is read once and
        // cached.
        if (progressBarMaxRange <= 0)
            progressBarMaxRange = getContext().getResources().getInteger(R.integer.video_view_progressbar_max_range);
        return progressBarMaxRange;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // This inverts syncPos: progress 250 of 1000 with a duration of 120000 ms gives 30000
            // ms for the label.
            int currentTime = (int) ((float) progress * getDuration() / getProgressBarMaxRange());
            currentTimeView.setText(TimeUtils.formatDurationMs(currentTime));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The flag is cleared before seeking so that the next sync updates the seek bar again.
        isSeeking = false;
        int progress = seekBar.getProgress();
        seekTo(progress);
    }

    private void seekTo(int progress) {
        // The result is in seconds: 250 × 120000 / 1000 / 1000 = 30, and the log multiplies it
        // back by 1000 to show milliseconds.
        int seekTo = (int) ((float) progress * getDuration() / getProgressBarMaxRange() / 1000);
        LogUtils.d("AbsLayerComponent", "seekTo from " + getHkPlayer().getSyncPositionMs() + " to " + 1000 * seekTo);
        getHkPlayer().seekTo(seekTo);
    }

    public int getDuration() {
        return getHkPlayer().getDurationMs();
    }

    public int getLayoutResId() {
        return R.layout.video_bottom_progress_bar;
    }

    private void updateLayoutParams() {
        if (null == bottomLogicLayout) return;
        Context context = getContext().getApplicationContext();
        // The left padding is 60dp in full mode and 48dp otherwise, with a 3dp bottom padding.
        bottomLogicLayout.setPadding(
                isFullScreen() ? DisplayUtils.dip2px(context, 60) : DisplayUtils.dip2px(context, 48),
                0, 0,
                DisplayUtils.dip2px(context, 3));
    }

    private boolean isFullScreen() {
        return getHkPlayer().isFullMode();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false lets the seek bar's own touch handling and change callbacks still run.
        return false;
    }

}
