/*
 * Fluent setup that wires a gesture detector on a touch view to an AudioIndicator overlay and an
 * AudioRecorder. Call order matters: withGesture must come before withIndicator, which throws
 * otherwise. The listener setters silently do nothing until withIndicator has created the
 * recorder.
 */
package com.zalretor.android.lib.audio.record;

import android.view.View;

public class Audio {

    public interface ICheckCanRecord {
        boolean isCanRecord(boolean checkPoster);
    }

    private AudioRecordViewGestureDetector gestureDetector;
    private AudioRecorder audioRecorder;
    private AudioIndicator audioIndicator;

    /**
     * Default minimum in milliseconds, kept here so that a value set before withIndicator is
     * applied when the recorder is built.
     */
    private long minRecordTime = 1000;

    private Audio() {

    }

    public static Audio init() {
        return new Audio();
    }

    public Audio setMinRecordTime(long minTime) {
        minRecordTime = minTime;
        if (null != audioRecorder) {
            audioRecorder.setMinRecordTime(minRecordTime);
        }
        return this;
    }

    public Audio withGesture(View view) {
        if (null == view) {
            throw new IllegalArgumentException("gestureView not be null !");
        }
        gestureDetector = new AudioRecordViewGestureDetector(view);
        return this;
    }

    public Audio withIndicator(View view) {
        // Uses a 60000 ms maximum, no record-check callback and no root view.
        return withIndicator(view, 60_000, null, null);
    }

    public Audio withIndicator(View view, View rootView) {
        return withIndicator(view, 60_000, null, rootView);
    }

    /**
     * Each call builds a new indicator and recorder that replace earlier ones, so listeners set
     * before a repeated call are not carried over.
     */
    public Audio withIndicator(final View view, long recordTime, ICheckCanRecord canRecord, View rootView) {
        if (null == view) {
            throw new IllegalArgumentException("indicatorView not be null !");
        }
        if (null == gestureDetector) {
            throw new IllegalArgumentException("withGesture method must be call !");
        }

        // When a rootView is given, the indicator treats view as a ViewStub and defers inflation
        // until first use.
        audioIndicator = new AudioIndicator(view, rootView);
        audioRecorder = new AudioRecorder(audioIndicator);

        audioRecorder.attachRecordView(gestureDetector);
        audioIndicator.attachRecordView(gestureDetector, canRecord);

        audioRecorder.setMaxRecordTime(recordTime);
        audioRecorder.setMinRecordTime(minRecordTime);
        return this;
    }

    public Audio withIndicator(final View view, long recordTime, ICheckCanRecord canRecord) {
        return withIndicator(view, recordTime, canRecord, null);
    }

    /**
     * Has no effect if called before withIndicator.
     */
    public Audio setRecordListener(AudioContract.Record record) {
        if (null != audioRecorder) {
            audioRecorder.setRecord(record);
        }
        return this;
    }

    public Audio setTouchListener(AudioContract.Touch touch) {
        if (null != audioRecorder) {
            audioRecorder.setTouch(touch);
        }
        return this;
    }

}
