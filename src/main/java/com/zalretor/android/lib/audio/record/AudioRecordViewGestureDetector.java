/*
 * One listener per view sends each touch sequence to two optional receivers, the indicator and
 * then the recorder, calling the same step on each. A down event resets the shared longPressed and
 * cancelling flags and posts a delayed long-press check. The move, up and cancel branches read
 * those flags, so a sequence has to begin with a down for them to be fresh. Whether a release
 * counts as a tap, a kept recording or a cancelled one depends on both flags at that moment.
 */
package com.zalretor.android.lib.audio.record;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns touches on the record button into recording steps: holding it starts a recording
 * (when the page allows one), sliding up past the button offers to cancel and sliding back
 * takes that back, releasing keeps or cancels; a quick tap is only a tap.
 */
public class AudioRecordViewGestureDetector implements View.OnTouchListener {
    /**
     * Read once when the class loads: how long a finger must stay down before recording starts.
     */
    private static final long LONG_PRESS_MS = ViewConfiguration.getLongPressTimeout();

    private final View view;
    private AudioContract.Touch indicatorTouch;
    private AudioContract.Touch recorderTouch;
    private Audio.ICheckCanRecord canRecord;
    private boolean longPressed;
    private boolean cancelling;

    /**
     * Runs on the view's thread after the timeout. When the page refuses recording it returns
     * without setting longPressed, so the later release is treated as a tap. The indicator gets
     * the no-argument start and the recorder the one taking a context.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (canRecord != null && !canRecord.isCanRecord(true)) {
                return;
            }
            longPressed = true;
            if (indicatorTouch != null) {
                indicatorTouch.pressLongStart();
            }
            if (recorderTouch != null) {
                recorderTouch.pressLongStart(view.getContext());
            }
        }
    };

    public AudioRecordViewGestureDetector(View view) {
        this.view = view;
        // Registers itself at construction, replacing any touch listener the view already had.
        view.setOnTouchListener(this);
    }

    public void setIndicatorTouch(AudioContract.Touch touch, Audio.ICheckCanRecord canRecord) {
        this.indicatorTouch = touch;
        this.canRecord = canRecord;
    }

    public void setRecorderTouch(AudioContract.Touch touch) {
        this.recorderTouch = touch;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                cancelling = false;
                dispatchStart();
                // The same Runnable instance is posted every time, so removeCallbacks on release
                // can find and drop it.
                v.postDelayed(longPress, LONG_PRESS_MS);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (longPressed) {
                    // Negative y means the finger is above the view's top edge; moving sideways or
                    // downward never counts as leaving.
                    boolean outside = event.getY() < 0;
                    // Receivers hear only changes of side. Moving from y = 20 to -5 calls
                    // maybeCancel once, a further move to -30 calls nothing, and returning to 10
                    // calls maybeRecover.
                    if (outside != cancelling) {
                        cancelling = outside;
                        if (indicatorTouch != null) {
                            if (outside) {
                                indicatorTouch.maybeCancel();
                            } else {
                                indicatorTouch.maybeRecover();
                            }
                        }
                        if (recorderTouch != null) {
                            if (outside) {
                                recorderTouch.maybeCancel();
                            } else {
                                recorderTouch.maybeRecover();
                            }
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the pending check means a release before the timeout never starts a
                // recording.
                v.removeCallbacks(longPress);
                // There are three outcomes. Without a long press the release is a tap, but only on
                // an up. A long press released while cancelling, or ended by the system, is a
                // cancel. Otherwise the recording is kept.
                if (!longPressed) {
                    // A system cancel without a long press reaches neither receiver.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (indicatorTouch != null) {
                            indicatorTouch.pressSingleTapFinish();
                        }
                        if (recorderTouch != null) {
                            recorderTouch.pressSingleTapFinish();
                        }
                    }
                } else if (cancelling || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    if (indicatorTouch != null) {
                        indicatorTouch.pressCancel();
                    }
                    if (recorderTouch != null) {
                        recorderTouch.pressCancel();
                    }
                } else {
                    if (indicatorTouch != null) {
                        indicatorTouch.pressLongFinish();
                    }
                    if (recorderTouch != null) {
                        recorderTouch.pressLongFinish();
                    }
                }
                longPressed = false;
                return true;
            default:
                // Other actions, such as extra pointers going down, are left unhandled.
                return false;
        }
    }

    private void dispatchStart() {
        if (indicatorTouch != null) {
            indicatorTouch.pressStart();
        }
        if (recorderTouch != null) {
            recorderTouch.pressStart();
        }
    }
}
