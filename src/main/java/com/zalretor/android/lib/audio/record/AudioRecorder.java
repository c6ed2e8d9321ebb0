/*
 * Receives touch steps through the Touch methods (the gesture detector is one caller), forwards
 * each to an optional second Touch, drives a MediaRecorder and reports outcomes to the optional
 * Record listener. The recording flag, output file, recorder and start time are shared state.
 * pressLongStart fills them; pressLongFinish, pressCancel, notifyFailed and the ticker's time
 * limit end them through stop(). pressLongFinish and pressCancel do nothing unless a recording is
 * running, so an extra release or cancel has no effect. Timed work runs on a main-thread Handler.
 */
package com.zalretor.android.lib.audio.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalretor.android.lib.AppManger;

import java.io.File;

/**
 * Records one voice clip per long press into the cache folder (AMR, "audio_record/").
 * <p>
 * While recording it ticks every 100 ms: the indicator shows the elapsed time, the last ten
 * seconds' countdown and the input level; the maximum length ends the clip by itself. Releasing
 * keeps the clip when it reached the minimum length (the listener gets its duration in whole seconds and path),
 * or drops it and shows the "too short" notice; cancelling drops it.
 */
public class AudioRecorder implements AudioContract.Touch {
    /**
     * Passed to recordError both when the recorder fails to start and from notifyFailed.
     */
    public static final int ERROR_START = -1;

    private static final long TICK_MS = 100;
    /**
     * Countdown window: with the default 60 s limit, the final countdown shows from 50 s elapsed
     * onward.
     */
    private static final long COUNTDOWN_MS = 10_000;
    private static final long NOTICE_MS = 1_000;

    private final AudioIndicator indicator;
    /**
     * Bound to the main looper, so ticks and the delayed notice run on the UI thread whatever
     * thread started recording.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioContract.Record record;
    private AudioContract.Touch touch;
    /**
     * Both limits are in milliseconds and are compared against elapsed real time.
     */
    private long maxRecordTime = 60_000;
    private long minRecordTime = 1_000;

    private MediaRecorder mediaRecorder;
    private File file;
    private long startedAt;
    private boolean recording;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Catches a tick that was already queued when stop() cleared the flag.
            if (!recording) {
                return;
            }
            // Milliseconds since start; elapsedRealtime keeps counting across wall-clock changes
            // and deep sleep.
            int elapsed = (int) (SystemClock.elapsedRealtime() - startedAt);
            if (indicator != null) {
                indicator.refreshCountTime(elapsed);
                if (elapsed >= maxRecordTime - COUNTDOWN_MS) {
                    indicator.refreshFinalCountTime(elapsed);
                }
                indicator.refreshAudioVolumeWave(level());
            }
            // At the limit the clip ends like a release, so a full-length clip is kept, not
            // cancelled.
            if (elapsed >= maxRecordTime) {
                pressLongOverTimeFinish();
            } else {
                // Re-posting itself keeps the ticks coming every 100 ms until stop() removes it.
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public AudioRecorder(AudioIndicator indicator) {
        this.indicator = indicator;
        if (indicator != null) {
            indicator.attachRecorder(this);
        }
    }

    public void attachRecordView(AudioRecordViewGestureDetector detector) {
        // Only the detector's recorder slot is set; its indicator slot is left as it was.
        detector.setRecorderTouch(this);
    }

    public void setMaxRecordTime(long maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public void setMinRecordTime(long minRecordTime) {
        this.minRecordTime = minRecordTime;
    }

    public void setRecord(AudioContract.Record record) {
        this.record = record;
    }

    public void setTouch(AudioContract.Touch touch) {
        this.touch = touch;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * True when recording may not start: the microphone permission is missing, and it is asked
     * for.
     */
    public boolean checkPermission() {
        Context context = AppManger.getInstance().getApp();
        if (AudioPermissionUtil.noAudioPermission(context)) {
            new AudioPermissionUtil().requestAudioPermission(context);
            return true;
        }
        return false;
    }

    @Override
    public void pressStart() {
        if (touch != null) {
            touch.pressStart();
        }
    }

    @Override
    public void pressLongStart() {
        // A second long press during recording, or a missing permission, stops here before
        // anything is forwarded or any file is made. In the permission case the request is only
        // started, so the user has to press again after granting it.
        if (recording || checkPermission()) {
            return;
        }
        if (touch != null) {
            touch.pressLongStart();
        }
        Context context = AppManger.getInstance().getApp();
        File dir = new File(context.getCacheDir(), "audio_record");
        dir.mkdirs();
        // Named by wall-clock milliseconds, so successive clips get distinct names unless two
        // start within the same millisecond.
        file = new File(dir, System.currentTimeMillis() + ".amr");
        try {
            // MediaRecorder requires this order: source, format, encoder, file, prepare, start.
            // Changing it makes it throw.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            file.delete();
            if (record != null) {
                record.recordError(ERROR_START);
            }
            return;
        }
        // Set only after start() succeeded; startedAt is time zero for both the ticks and the
        // final duration.
        recording = true;
        startedAt = SystemClock.elapsedRealtime();
        if (record != null) {
            record.recordStart();
        }
        // The first tick runs at once rather than after 100 ms.
        handler.post(ticker);
    }

    @Override
    public void pressLongStart(Context context) {
        // The given context is ignored; the app context from AppManger is used instead.
        pressLongStart();
    }

    @Override
    public void pressLongFinish() {
        if (!recording) {
            return;
        }
        // stop() runs before the length check so the file is closed before it is deleted or handed
        // on.
        int duration = stop();
        if (touch != null) {
            touch.pressLongFinish();
        }
        // With the default 1000 ms minimum, a 999 ms press is deleted. A 1999 ms press is kept and
        // reported as 1 s because of integer division.
        if (duration < minRecordTime) {
            file.delete();
            if (indicator != null) {
                indicator.showShortNotice();
            }
            if (record != null) {
                record.recordShortCancel();
            }
        } else if (record != null) {
            record.recordFinish(duration / 1000, file.getAbsolutePath());
        }
    }

    @Override
    public void pressLongOverTimeFinish() {
        if (indicator != null) {
            // The indicator hears of the time limit before the normal finish path runs.
            indicator.pressLongOverTimeFinish();
        }
        pressLongFinish();
    }

    @Override
    public void pressCancel() {
        if (!recording) {
            return;
        }
        stop();
        file.delete();
        if (touch != null) {
            touch.pressCancel();
        }
        if (record != null) {
            record.recordCancel(true);
        }
    }

    @Override
    public void maybeCancel() {
        if (record != null) {
            record.maybeCancel();
        }
    }

    @Override
    public void maybeRecover() {
        if (record != null) {
            record.maybeRecover();
        }
    }

    @Override
    public void pressSingleTapFinish() {
        if (touch != null) {
            touch.pressSingleTapFinish();
        }
    }

    /** Ends a recording that could not go on (for example the permission was refused). */
    public void notifyFailed() {
        // Unlike pressCancel, the error is reported even when nothing was recording.
        if (recording) {
            stop();
            file.delete();
        }
        if (record != null) {
            record.recordError(ERROR_START);
        }
    }

    /** Hides the "too short" notice a moment after it showed. */
    public void callNoticeEnd() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped if a new recording started within that second, so its indicator stays
                // up.
                if (!recording && indicator != null) {
                    indicator.showIndicatorView(false);
                }
            }
        }, NOTICE_MS);
    }

    private int stop() {
        // The duration is measured before stopping, and recording is cleared before the callbacks
        // are removed so a tick already running returns.
        int duration = (int) (SystemClock.elapsedRealtime() - startedAt);
        recording = false;
        handler.removeCallbacks(ticker);
        try {
            // MediaRecorder.stop throws when no audio was captured, for example on a release right
            // after start. The error is swallowed so release still runs and the duration is still
            // returned.
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        release();
        return duration;
    }

    /**
     * The null check lets a later call after an earlier release pass without effect.
     */
    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /** Input level in decibels (0 to about 90) from the recorder's last peak amplitude. */
    private int level() {
        try {
            // getMaxAmplitude reports the peak since its previous call, so each tick gets the peak
            // of roughly the last 100 ms.
            int amplitude = mediaRecorder == null ? 0 : mediaRecorder.getMaxAmplitude();
            // A peak of 32767 gives 20 × 4.515 ≈ 90 and a peak of 100 gives 40. A peak of 0 or 1
            // gives 0, which avoids taking the log of zero.
            return amplitude <= 1 ? 0 : (int) (20 * Math.log10(amplitude));
        } catch (Exception e) {
            return 0;
        }
    }
}
