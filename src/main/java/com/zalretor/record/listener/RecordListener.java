package com.zalretor.record.listener;

/**
 * Hears a hold-to-record button (RecordView): recording starts, goes on (the wave step, the
 * seconds recorded, the seconds left), stops, ends through cancel(flag) (see RecordView),
 * and the finger moving out to cancel or back to keep recording.
 */
public interface RecordListener {
    void startRecording();

    void onRecording(int index, double time, int remain);

    void stopRecording();

    void cancel(boolean isShort);

    void pullToCancel();

    void pullToRestore();
}
