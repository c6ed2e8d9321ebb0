package com.zalretor.comment.listener;

/**
 * The outcome of a voice recording, for the screen that hosts the recorder.
 */
public interface RecordActionListener {

    void onRecordStart();

    void onRecordStop();

    void onRecordCancel();

    void onRecordTooShort();
}
