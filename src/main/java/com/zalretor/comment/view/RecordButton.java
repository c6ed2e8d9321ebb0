/*
 * Implements a press-and-hold button that records voice through AudioRecordManager and shows
 * progress in a RecordIndicatorView. A press records the time and posts FeedToggleEvent(false). A
 * move event at least 800 ms later prepares audio, and once the manager calls onPrepared, a
 * handler message shows the dialog and starts timerTask on ThreadManager. timerTask adds 0.1 s to
 * recordSeconds every 100 ms and posts progress messages until recording is cleared or the maximum
 * is passed. On release, the recording is sent, cancelled or shown as too short, depending on
 * recordState and the elapsed time, and resetState returns all flags to idle.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.commonlib.ThreadManager;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.zalretor.android.foundation.ServiceFetcher;
import com.zalretor.comment.audio.AudioRecordManager;
import com.zalretor.comment.audio.RecordIndicatorView;
import com.zalretor.comment.eventbus.FeedToggleEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

public class RecordButton extends AppCompatButton implements
        WeakHandler.WeakHandlerCallback, AudioRecordManager.RecordStartListener {

    /**
     * Message codes dispatched in handleWeakMessage; MSG_DIALOG_DIMISS is posted with a delay
     * after a too-short release.
     */
    private static final int MSG_TIME_LIMIT = 4;
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_RECORDING = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    private RecordIndicatorView recorder;
    Context context;
    private boolean started;
    private boolean vibrated;
    private AudioRecordManager recordManager;
    /**
     * 1 is idle, 2 is release to send and 3 is release to cancel; it changes only through
     * switchState.
     */
    private int recordState = 1;
    /**
     * Volatile because timerTask reads recording and writes recordSeconds on a ThreadManager
     * thread while the touch code changes them.
     */
    private volatile boolean recording = false;
    private volatile float recordSeconds = 0;
    private long pressTime;
    /**
     * Milliseconds a press must last before a move event starts recording.
     */
    private long longPressThreshold = 800;
    private boolean maxTimeReached = false;
    private Vibrator vibrator;
    /**
     * Both in seconds; the warning starts when fewer than warnThreshold seconds remain.
     */
    private int maxRecordTime = 60;
    private int warnThreshold = 10;
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // The limit is checked before sleeping, so with a maximum of 60 it fires once
            // recordSeconds passes 60. Float addition makes that about 60.1 s. An interruption is
            // only logged and the loop continues.
            while (recording) {
                try {
                    if (recordSeconds > maxRecordTime) {
                        handler.sendEmptyMessage(MSG_TIME_LIMIT);
                        return;
                    }
                    Thread.sleep(100);
                    recordSeconds += 0.1f;
                    handler.sendEmptyMessage(MSG_VOICE_RECORDING);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    };
    private final Handler handler = new WeakHandler(this);
    private AudioFinishListener finishListener;
    private boolean longPressing = false;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        recorder = new RecordIndicatorView(getContext());
    }

    public RecordButton(Context context) {
        this(context, null);
    }

    @Override
    public void handleWeakMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUDIO_PREPARED:
                // Cancels a dismiss still pending from an earlier too-short press, so it cannot
                // close the new dialog.
                handler.removeMessages(MSG_DIALOG_DIMISS);
                recorder.showRecordingDialog();
                recorder.onRecordStarted();
                // Set before the timer starts, because timerTask exits at once if recording is
                // false.
                recording = true;
                ThreadManager.getInstance().execute(timerTask);
                break;
            case MSG_VOICE_RECORDING:           //记录声音
                updateRecordProgress();
                break;
            case MSG_DIALOG_DIMISS:             //取消对话框
                recordSeconds = 0;
                recorder.dismissDialog();
                break;
            case MSG_TIME_LIMIT:                //达到最长录音时间
                // resetState below clears started, so the later ACTION_UP only takes the reset
                // branch.
                maxTimeReached = true;
                recordManager.release();
                recorder.finishRecord();
                finishListener.onRecordFinished(recordSeconds,
                        recordManager.getCurrentFilePath());
                resetState();
                break;
            default:
                break;
        }
    }

    public void setAudioFinishRecorderListener(AudioFinishListener audioFinishRecorderListener) {
        finishListener = audioFinishRecorderListener;
    }

    private void updateRecordProgress() {
        // Rounds to the nearest second, so 1.4 gives 1 and 1.5 gives 2. With a maximum of 60 and
        // 52 seconds, diff is 8, which is below 10, so the phone vibrates once per recording and
        // the hint becomes "还可以说8"".
        int seconds = (int) (recordSeconds + 0.5f);
        int diff = maxRecordTime - seconds;
        if (seconds > 0) {
            recorder.getTimeText().setText(seconds + "\"");
        }
        if (diff < warnThreshold) {
            if (!vibrated) {
                vibrated = true;
                vibrate();
            }
            recorder.getHintText().setText("还可以说" + diff + "\"");
        }
    }

    private void vibrate() {
        vibrator = (Vibrator) ServiceFetcher.getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 100 ms, vibrates 400 ms, pauses 100 ms and vibrates 400 ms; -1 means no repeat.
        long[] pattern = new long[]{100, 400, 100, 400};
        vibrator.vibrate(pattern, -1);
    }

    @Override
    public void onPrepared() {
        // Goes through the handler so the dialog and timer start inside handleWeakMessage.
        handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    public interface AudioFinishListener {
        /**
         * 录音完成监听
         */
        void onRecordFinished(float seconds, String filePath);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            // point down
            case MotionEvent.ACTION_DOWN:
                pressTime = System.currentTimeMillis();
                // recording is still false here, so only the button text changes; the indicator is
                // not shown yet.
                switchState(2);
                setSelected(true);
                EventBus.getDefault().post(new FeedToggleEvent(false));
                break;
            // point up
            case MotionEvent.ACTION_UP:
                if (longPressing) {
                    longPressing = false;
                }
                setSelected(false);
                EventBus.getDefault().post(new FeedToggleEvent(true));
                // Released before recording began, so the button resets and normal click handling
                // runs.
                if (!started) {
                    resetState();
                    return super.onTouchEvent(event);
                }
                // 录音不足两秒视为太短
                if (recording && (int) (recordSeconds + 0.5f) >= 2) {
                    if (recordState == 2) {
                        if (maxTimeReached) {
                            return super.onTouchEvent(event);
                        }
                        recorder.finishRecord();
                        recordManager.release();
                        if (finishListener != null) {
                            finishListener.onRecordFinished(recordSeconds, recordManager.getCurrentFilePath());
                        }
                    } else if (recordState == 3) {
                        recordManager.release();
                        recorder.dismissDialog();
                    }
                } else {
                    recorder.showTooShort();
                    recordManager.release();
                    // The dismiss message also zeroes recordSeconds one second later.
                    handler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1000);
                }
                resetState();
                break;
            // point move
            case MotionEvent.ACTION_MOVE:
                // Recording starts only from a move event, so a finger held perfectly still does
                // not start it.
                if (System.currentTimeMillis() - pressTime >= longPressThreshold && !longPressing) {
                    longPressing = true;
                    try {
                        recording = true;
                        // Both flags are set before prepareAudio, so a failure falls through to
                        // resetState.
                        started = true;
                        recordManager.prepareAudio();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                        resetState();
                    }
                }
                if (recording) {
                    // Leaving the bounds switches to cancel; once the maximum is reached, moving
                    // back does not return to send.
                    if (isOutOfBounds(x, y)) {
                        switchState(3);
                    } else {
                        if (!maxTimeReached) {
                            switchState(2);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                longPressing = false;
                setSelected(false);
                EventBus.getDefault().post(new FeedToggleEvent(true));
                if (started) {
                    // Released only if recording had started, since nothing is held otherwise.
                    recordManager.release();
                    recorder.dismissDialog();
                }
                resetState();
                break;
        }
        // Consuming every event keeps the move and up events coming to this button.
        return true;
    }

    private void resetState() {
        // Clearing recording stops timerTask at its next loop check.
        recording = false;
        switchState(1);
        started = false;
        recordSeconds = 0;
        maxTimeReached = false;
        vibrated = false;
    }

    private boolean isOutOfBounds(int x, int y) {
        // Horizontal bounds are strict, while vertical bounds allow 50 px of slack; with a height
        // of 100, y = -40 is inside and y = 160 is outside.
        if (x < 0 || x > getWidth()) {
            return true;
        }

        if (y < -50 || y > getHeight() + 50) {
            return true;
        }

        return false;
    }

    private void switchState(int newState) {
        // Does nothing when the state is unchanged, so repeated move events do not show the
        // indicator again.
        if (recordState != newState) {
            recordState = newState;
            switch (recordState) {
                case 1:
                    setText("按住 说话");
                    break;
                case 2:
                    setText("松开 发送");
                    if (recording) {
                        recorder.showReleaseToSend();
                    }
                    break;
                case 3:
                    setText("松开手指 取消发送");
                    recorder.showReleaseToCancel();
                    break;
                default:
                    break;
            }
        }
    }

    public int getMaxRecordTime() {
        return maxRecordTime;
    }

    /**
     * timerTask and updateRecordProgress read this each time, so a change affects a recording
     * already running.
     */
    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    /**
     * 是否为预览模式
     */
    @Override
    public boolean isInEditMode() {
        return super.isInEditMode();
    }

    @Override
    public boolean onPreDraw() {
        return super.onPreDraw();
    }
}
