package com.baidu.message.im.util.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.baidu.message.im.util.image.CacheDirs;

import java.io.File;

/**
 * Records a chat voice message into the cache. A recording ends when the user lets go
 * (stopRecording) or after 60 seconds (the listener is told); a cancelled or too short one is
 * deleted.
 */
public class AudioRecords {

    public interface RecordListener {
        void onRecordFinished();
    }

    /** The audio format the IM service is told of: its code and its name. */
    public enum FormatFactory {
        MP3(1, "mp3");

        public final int formatCode;
        public final String formatDesc;

        FormatFactory(int formatCode, String formatDesc) {
            this.formatCode = formatCode;
            this.formatDesc = formatDesc;
        }

        public int getFormatCode() {
            return formatCode;
        }

        public String getFormatDesc() {
            return formatDesc;
        }
    }

    public static final int MAX_SECONDS = 60;

    public Context context;
    public RecordListener listener;
    public MediaRecorder recorder;
    public String path;
    public long startTime;
    public boolean cancelState;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable timeout = new Runnable() {
        @Override
        public void run() {
            listener.onRecordFinished();
        }
    };

    public AudioRecords(Context context, RecordListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setCancelState(boolean cancel) {
        cancelState = cancel;
    }

    /** A recorder that cannot start (no microphone) leaves a cancelled, empty recording. */
    public void startRecording() {
        File dir = CacheDirs.getCacheDir();
        path = new File(dir != null ? dir : context.getCacheDir(), "audio_" + System.currentTimeMillis() + "."
                + FormatFactory.MP3.getFormatDesc()).getAbsolutePath();
        cancelState = false;
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        startTime = System.currentTimeMillis();
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            cancelState = true;
            recorder.release();
            recorder = null;
            return;
        }
        handler.postDelayed(timeout, MAX_SECONDS * 1000L);
    }

    /** The file and its length in seconds; null when cancelled or shorter than a second. */
    public Pair<String, Integer> stopRecording() {
        release();
        int seconds = (int) Math.min(MAX_SECONDS, (System.currentTimeMillis() - startTime) / 1000);
        if (cancelState || seconds < 1) {
            new File(path).delete();
            return null;
        }
        return new Pair<>(path, seconds);
    }

    public void cancelRecording() {
        release();
        if (path != null) {
            new File(path).delete();
        }
    }

    private void release() {
        handler.removeCallbacks(timeout);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Stopped before any audio came: the file holds nothing.
            }
            recorder.release();
            recorder = null;
        }
    }
}
