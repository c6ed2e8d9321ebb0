/*
 * A single shared instance holds at most one MediaRecorder. startRecord releases any running one,
 * then starts a new one and schedules volumeTask on the main looper, which reposts itself while
 * recorder is set. The listener is a plain field: volume ticks reach it on the main thread, while
 * start and stop results reach it on the caller's thread.
 */
package com.zalretor.audiorecord;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

/**
 * The app's voice recorder: records AMR to the given file, and tells its one listener the loudness
 * (0-100) every VOLUME_INTERVAL ms with the time so far, then the total length once stopped. A
 * start that fails, or a stop before anything was recorded, reports onGenerateFailed.
 */
public class MediaControl {

    public interface RecorderListener {
        void onGenerateDb(int volume, int duration);

        void onGenerateCompleted(int totalDuration);

        void onGenerateFailed(int code);
    }

    public static final int ERROR_START = 1;
    public static final int ERROR_STOP = 2;

    static final long VOLUME_INTERVAL = 100;

    private static final MediaControl INSTANCE = new MediaControl();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecorderListener listener;
    private MediaRecorder recorder;
    private long startTime;

    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            // The field is read once into a local, so a concurrent stop cannot null it between the
            // check and the call.
            MediaRecorder current = recorder;
            if (current == null) {
                return;
            }
            int amplitude;
            try {
                amplitude = current.getMaxAmplitude();
            } catch (IllegalStateException e) {
                amplitude = 0;
            }
            // getMaxAmplitude is scaled from 0-32767 to 0-100; for example, 16384 gives
            // 16384*100/32767 = 50.
            int volume = Math.min(100, amplitude * 100 / 32767);
            if (listener != null) {
                listener.onGenerateDb(volume, (int) (SystemClock.elapsedRealtime() - startTime));
            }
            handler.postDelayed(this, VOLUME_INTERVAL);
        }
    };

    public static MediaControl getInstance() {
        return INSTANCE;
    }

    public void setCallBListen(RecorderListener listener) {
        this.listener = listener;
    }

    /**
     * Drops a recording left running.
     */
    public void prepare() {
        release();
    }

    public synchronized void startRecord(String path) {
        release();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            if (listener != null) {
                listener.onGenerateFailed(ERROR_START);
            }
            return;
        }
        recorder = mediaRecorder;
        // startTime is taken only after start() succeeds, so reported durations count from when
        // recording began.
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(volumeTask, VOLUME_INTERVAL);
    }

    public synchronized void stopRecord() {
        MediaRecorder current = recorder;
        if (current == null) {
            return;
        }
        // recorder is cleared first, so a queued volume tick or a second stopRecord finds nothing
        // to do.
        recorder = null;
        handler.removeCallbacks(volumeTask);
        int duration = (int) (SystemClock.elapsedRealtime() - startTime);
        boolean stopped = true;
        try {
            current.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, such
            // as a stop right after start; this case is reported as ERROR_STOP.
            stopped = false;
        }
        current.release();
        if (listener != null) {
            if (stopped) {
                listener.onGenerateCompleted(duration);
            } else {
                listener.onGenerateFailed(ERROR_STOP);
            }
        }
    }

    private synchronized void release() {
        // Unlike stopRecord, release tells the listener nothing.
        handler.removeCallbacks(volumeTask);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing recorded yet
            }
            recorder.release();
            recorder = null;
        }
    }
}
