package com.zalretor.record.audio;

import com.zalretor.audiorecord.MediaControl;

import java.io.File;
import java.util.UUID;

/**
 * The recorder behind RecordView: each recording goes to a new file in the given folder through
 * the app's MediaControl, which reports levels and the end to the prepared listener; the callback
 * hears when the recorder is ready.
 */
public class AudioRecordManager {
    public interface RecordCallback {
        void wellPrepared();
    }

    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    private RecordCallback callback;
    private String currentFilePath;

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    /** Picks the next file in dir, hands the listener to the recorder, and tells the callback. */
    public void prepareAudio(MediaControl.RecorderListener listener, String dir) {
        File folder = new File(dir == null ? "" : dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        currentFilePath = new File(folder, UUID.randomUUID().toString() + ".amr").getAbsolutePath();
        MediaControl.getInstance().prepare();
        MediaControl.getInstance().setCallBListen(listener);
        if (callback != null) {
            callback.wellPrepared();
        }
    }

    public void startRecord() {
        if (currentFilePath != null) {
            MediaControl.getInstance().startRecord(currentFilePath);
        }
    }

    public void stopRecord() {
        MediaControl.getInstance().stopRecord();
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }

    /** Ends a recording left running and stops reporting to its listener. */
    public void release() {
        MediaControl.getInstance().prepare();
        MediaControl.getInstance().setCallBListen(null);
    }
}
