/*
 * Keeps a seek bar and a thin progress bar in step with playback, and animates their secondary
 * (buffered) progress toward the latest buffering percent. onBufferingUpdate stores the target in
 * bufferProgress and sends message 101. ProgressHandler then raises progress by one and goes
 * through ThreadManager and BufferLoadRunnable back onto mHandler. There SecondaryProgressRunnable
 * applies the scaled value and schedules the next step after BUFFER_DELAY, until progress reaches
 * bufferProgress. SeekListener passes drag events to the ProgressCallback, and on release turns
 * the bar position into a seek time.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.baidu.haokan.app.hkvideoplayer.newplayer.utils.PlayerUtils;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;

/**
 * 进度控制
 */
public class PlaybackProgressController<T> extends ImmersiveVideoBaseController {

    /**
     * Built when the field is initialized and attached to the seek bar only in bind.
     */
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekListener(this);

    /**
     * Receives drag events and view resets. applyBufferProgress also skips its update while this
     * is null.
     */
    public ProgressCallback progressListener;
    public CustomSeekBarWithPoint seekBar;
    public ProgressBar progressBar;
    /**
     * Percent that the secondary progress has been animated to, raised one at a time by
     * ProgressHandler. It is not the playback position, and only PREPARING resets it to 0.
     */
    public int progress;
    /**
     * Latest non-zero buffering percent, which is the target the animation climbs toward.
     */
    public int bufferProgress;
    /**
     * Milliseconds between animation steps, so climbing from 0 to 100 percent takes at least about
     * 5 seconds.
     */
    private static final long BUFFER_DELAY = 50;
    public Context mContext;
    /**
     * Whether the player is full screen, as the last onFullScreenChanged told; the seek log
     * names the bar by it.
     */
    public boolean isFullScreen;

    public PlaybackProgressController(Context context, CustomSeekBarWithPoint seekBar, ProgressBar progressBar) {
        mContext = context;
        this.seekBar = seekBar;
        this.progressBar = progressBar;
    }

    @Override
    public void bind(BaseVideoMediaController controller, ImmersiveBaseHolder holder, ImmersiveVideoView view) {
        super.bind(controller, holder, view);
        if (seekBar != null)
            seekBar.setOnSeekBarChangeListener(seekListener);
    }

    @Override
    public void onVideoReady() {
        super.onVideoReady();
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
    }

    @Override
    public void onPlayStatusChanged(PlayStatus oldStatus, PlayStatus newStatus) {
        // Only IDLE and PREPARING are handled; other statuses leave the bars as they are.
        switch (newStatus) {
            case IDLE:
                // 空闲时把进度置为初始状态
                resetViews();
                break;
            case PREPARING:
                // Zeroing progress restarts the secondary animation for the new video, while IDLE
                // only clears the views.
                progress = 0;
                resetViews();
                break;
        }
    }


    @Override
    public void onProgress(long duration, long buffPosition, long position) {
        // A zero position is skipped, so the bars are cleared only through onVideoReady or a
        // status reset.
        if (position != 0) {
            seekBar.setProgress((int) position);
            progressBar.setProgress((int) position);
        }
    }

    /**
     * Null-checks each bar separately and tells the listener afterwards so it can clear its own
     * views.
     */
    private void resetViews() {
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
        }
        if (progressListener != null) {
            progressListener.onViewsCleared();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Buffering reports that arrive before playback has started are dropped, so no animation
        // starts during preparation.
        if (getVideoView() == null
                || getVideoView().getPlayerStatus() == PlayStatus.IDLE
                || getVideoView().getPlayerStatus() == PlayStatus.PREPARING)
            return;
        if (percent != 0) {
            bufferProgress = percent;
            //使用handler延时进行二缓更新
            scheduleProgressUpdate(0);
        }
    }

    /**
     * Maps a percent onto the bar's range. For example, with a max of 1000, 94 becomes 940.
     */
    private int scaledValue(int percent) {
        return (int) (PlayerUtils.getMaxProgress(mContext) / 100f * percent);
    }

    /**
     * The work hops to a ThreadManager thread only to post back onto mHandler, so the bars are
     * still touched on the handler's thread.
     */
    private void loadBufferAsync() {
        ThreadManager.getInstance().run(new BufferLoadRunnable(this));
    }

    /**
     * Values above 94 percent of the max snap to the full max. For example, with a max of 1000,
     * 950 becomes 1000, so the bar finishes even if buffering stops just short.
     */
    private void applyBufferProgress(int bufferProgress) {
        if (mContext == null) return;
        if (bufferProgress > scaledValue(94)) {
            bufferProgress = PlayerUtils.getMaxProgress(mContext);
        }
        if (bufferProgress != 0) {
            // Both bars are written together and only while a callback is set.
            if (progressListener != null && progressBar != null && seekBar != null) {
                seekBar.setSecondaryProgress(bufferProgress);
                progressBar.setSecondaryProgress(bufferProgress);
            }
        }
    }

    /**
     * Synchronized on the controller while comparing progress with bufferProgress. No message is
     * sent once progress has caught up, which ends the step chain.
     */
    private void scheduleProgressUpdate(long delay) {
        synchronized (this) {
            if (progress < bufferProgress) {
                mHandler.sendEmptyMessageDelayed(101, delay);
            }
        }
    }

    /**
     * Handler built with no looper argument, so it runs on the looper of the thread that
     * constructs the controller.
     */
    public Handler mHandler = new ProgressHandler(this);

    public void setProgressListener(ProgressCallback progressListener) {
        this.progressListener = progressListener;

    }

    /**
     * 拖动使用的回调
     */
    public interface ProgressCallback {

        void onSeekStart();

        void onSeekProgress(int progress, boolean fromUser);

        void onSeekEnd();

        void onViewsCleared();
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * Each message 101 advances progress by exactly one percent and rechecks the target first, so
     * a late message past the target does nothing.
     */
    public static class ProgressHandler extends Handler {
        private final PlaybackProgressController controller;

        public ProgressHandler(PlaybackProgressController controller) {
            this.controller = controller;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                if (controller.progress < controller.bufferProgress) {
                    controller.progress++;
                    controller.loadBufferAsync();
                }
            }
        }
    }

    /**
     * Only forwards the step back to the controller's handler.
     */
    public static class BufferLoadRunnable implements Runnable {
        private final PlaybackProgressController controller;

        public BufferLoadRunnable(PlaybackProgressController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            controller.mHandler.post(new SecondaryProgressRunnable(this));
        }
    }

    /**
     * 把当前进度换算成二缓进度，并安排下一次更新
     */
    public static class SecondaryProgressRunnable implements Runnable {
        private final BufferLoadRunnable parent;

        public SecondaryProgressRunnable(BufferLoadRunnable bufferLoadRunnable) {
            this.parent = bufferLoadRunnable;
        }

        @Override
        public void run() {
            if (parent.controller.mContext != null) {
                // For example, progress 50 with a max of 1000 gives 500.
                int scaledProgress = (parent.controller.progress * PlayerUtils.getMaxProgress(parent.controller.mContext)) / 100;
                parent.controller.applyBufferProgress(scaledProgress);
                // Re-arms the chain with a delay, which paces the animation.
                parent.controller.scheduleProgressUpdate(BUFFER_DELAY);
            }
        }
    }

    /**
     * Static, holding the controller explicitly.
     */
    public static class SeekListener implements SeekBar.OnSeekBarChangeListener {
        private final PlaybackProgressController controller;

        public SeekListener(PlaybackProgressController controller) {
            this.controller = controller;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic updates from onProgress are ignored, so only finger drags reach the
            // callback.
            if (!fromUser) return;
            if (controller.progressListener != null) {
                controller.progressListener.onSeekProgress(progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (controller.progressListener != null) {
                controller.progressListener.onSeekStart();
            }
            // Set true for the duration of a drag and cleared again in onStopTrackingTouch.
            ShortVideoController.autoNextEnabled = true;
        }



        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (controller.getVideoView() != null) {
                // Scales bar units to milliseconds. For example, 250 of 1000 on a 60000 ms video
                // seeks to 15000.
                long time = (seekBar.getProgress() * controller.getVideoView().getDuration()) / seekBar.getMax();
                controller.getVideoView().seekTo((int) time);
                // Releasing the bar also resumes a paused video.
                if (!controller.getVideoView().isPlaying()) {
                    controller.getVideoView().resume();
                }
            }
            ShortVideoController.autoNextEnabled = false;
            if (controller.progressListener != null) {
                controller.progressListener.onSeekEnd();
            }

            // The log names the bar by the last full-screen state reported.
            if (controller.getVideoEntity() != null)
                KPILog.sendClickLog(controller.isFullScreen ? "full_progress_bar" : "half_progress_bar", "",
                        controller.getVideoEntity().videoStatisticsEntity.tab, controller.getVideoEntity().contentTag);
        }
    }
}
