package com.zalretor.comment.record;

import com.zalretor.audiorecord.MediaControl;

/**
 * The voice comment recorder: records to the prepared file through the app's MediaControl, passes
 * its level and end on to the prepared listener, and tells the start listener when recording began.
 */
public class AudioRecordManager {

    public interface RecordStartListener {
        void onRecordStart();
    }

    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    private RecordStartListener startListener;
    private String filePath;

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public void setStartListener(RecordStartListener listener) {
        startListener = listener;
    }

    /** The next recording goes to path and reports to listener. */
    public void prepare(MediaControl.RecorderListener listener, String path) {
        filePath = path;
        MediaControl.getInstance().prepare();
        MediaControl.getInstance().setCallBListen(listener);
    }

    public void startRecord() {
        MediaControl.getInstance().startRecord(filePath);
        if (startListener != null) {
            startListener.onRecordStart();
        }
    }

    public void stopRecord() {
        MediaControl.getInstance().stopRecord();
    }

    public String getFilePath() {
        return filePath;
    }

    /** Ends a recording left running and stops reporting to its listener. */
    public void release() {
        MediaControl.getInstance().prepare();
        MediaControl.getInstance().setCallBListen(null);
    }
}
