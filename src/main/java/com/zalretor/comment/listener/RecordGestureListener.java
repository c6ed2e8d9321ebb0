package com.zalretor.comment.listener;

/**
 * What a press-to-record button reports while the finger is down: start, level updates, a slide
 * towards cancelling, and how it ended.
 */
public interface RecordGestureListener {

    void startRecording();

    void stopRecording();

    /** value: the bar level, power: the input's loudness, timer: seconds recorded so far. */
    void onRecording(int value, double power, int timer);

    /** tooShort: the recording ended before its shortest length. */
    void cancel(boolean tooShort);

    void pullToCancel();

    /** The finger came back from the cancel zone; nothing to do unless the screen shows a hint. */
    default void pullToRestore() {
    }
}
