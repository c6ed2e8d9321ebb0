/*
 * Implements a hold-to-talk button that records a voice comment. A touch down schedules a
 * long-press message. When it fires, onLongPress checks the microphone permission, then prepares
 * and starts the shared AudioRecordManager. That manager's wellPrepared callback starts a
 * background polling loop, while onGenerateDb feeds elapsed seconds into mTime. Lifting the finger
 * either finishes the recording through doRecording, which hands the duration and file path to the
 * RecordFinishListener, or stops and cancels it when it is too short or the finger slid away;
 * reaching the maximum length finishes it automatically. Recording state is shared through
 * isRecording, mReady, mTime and mCurrentState, timer and recorder events pass through one
 * WeakHandler, and setParams must run before any recording can start.
 */
package com.zalretor.comment.view;

import android.Manifest;
import android.content.Context;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.ThreadSchedulers;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.log.LogEntry;
import com.lorvidor.elvetor.log.LogEvent2;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.tencent.bugly.crashreport.BuglyLog;
import com.zalretor.android.foundation.ServiceFetcher;
import com.zalretor.audiorecord.MediaControl;
import com.zalretor.comment.R;
import com.zalretor.permission.PermissionItem;
import com.zalretor.permission.PermissionListener2;
import com.zalretor.permission.PermissionManager;
import com.zalretor.record.audio.AudioRecordManager;
import com.zalretor.record.listener.RecordListener;
import com.zalretor.record.event.RecordEvent;
import com.zalretor.record.util.ClickThrottle;
import com.zalretor.record.view.RecordView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives its own handler messages, recorder level callbacks and the prepared callback, so all
 * three event sources meet in this one view.
 */
public class RecordViewTopic extends LinearLayout implements WeakHandler.WeakHandlerCallback, MediaControl.RecorderListener, AudioRecordManager.PrepareListener {

    /**
     * Pixels a finger may go above the top or below the bottom edge before a release counts as a
     * cancel; horizontally there is no margin.
     */
    private final static int DISTANCE_Y_CANCEL = 50;
    /**
     * Values for mCurrentState; changeState only reacts to RECORDING and WANT_TO_CANCEL.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;

    /**
     * Message codes for mStateHandler, all handled in handleWeakMessage; MSG_CHANGE_TEXT is
     * accepted but does nothing.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    private static final int MSG_LONG_PRESS = 0x113;
    private static final int MSG_CHANGE_TEXT = 0x114;
    private static final int MSG_VOICE_STOP = 0x04;

    /**
     * Starts as STATE_NORMAL.
     */
    private int mCurrentState = 1;
    /**
     * True from the long press that starts recording until reset(); it also keeps the polling loop
     * alive, so clearing it ends that loop.
     */
    private boolean isRecording = false;

    /**
     * Whole seconds recorded so far, as last stored by onGenerateDb; read by the poller,
     * showRemainedTime and onTouchFinish.
     */
    private double mTime = 0;
    /**
     * Set together with isRecording once recording starts; onTouchFinish treats a release without
     * it as nothing to finish.
     */
    private boolean mReady;
    /**
     * Set when the maximum length forced the stop, so a later move does not switch back to
     * recording and a release does not finish a second time.
     */
    private boolean isOverTime = false;
    private int mMinRecordTime = 4;//时间太短不会录制
    private int mMaxRecordTime = 60;// 最长录音时间，单位秒

    private int mRemainedTime = 10;// 剩余10秒提醒
    /**
     * Makes the remaining-time vibration fire once per recording; reset() clears it.
     */
    private boolean isShcok;
    

    private AudioRecordManager mAudioManager;
    private WeakHandler mStateHandler;
    /**
     * Directory the recorder writes into, passed to prepare(); set by setParams or setStorePath.
     */
    private String mDirString;

    /**
     * Runs on a TaskExecutor thread: every 100 ms it posts MSG_VOICE_CHANGE, and once mTime
     * exceeds mMaxRecordTime it posts MSG_VOICE_STOP and exits. With the default 60 s limit, mTime
     * must reach 61 before the stop is posted. The loop also ends whenever isRecording turns
     * false.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    if (mTime > mMaxRecordTime) {
                        mStateHandler.sendEmptyMessage(MSG_VOICE_STOP);
                        break;
                    } else {
                        Thread.sleep(100);
                        mStateHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Receives the duration and file path when a recording finishes; separate from listener, which
     * gets progress, cancel and state events.
     */
    private RecordView.RecordFinishListener mListener;
    private RecordListener listener;

    /**
     * Movement beyond this many pixels from the down point turns a tap into a drag and suppresses
     * the tap hint.
     */
    private int scaledTouchSlop;
    private float downY;
    private float downX;
    public RelativeLayout audioInputLayout;
    private final ImageView ear;
    private final ProgressBar pb;
    private TextView llReplayRoot;

    /**
     * Milliseconds a finger must stay down before MSG_LONG_PRESS starts recording; lifting earlier
     * removes the message.
     */
    private static final int LONG_PRESS_TIMEOUT = 300;
    /**
     * True from touch down until the long press fires or the finger moves past the slop; read on
     * release to decide whether to show the tap hint.
     */
    private boolean isSingleTap;
    private Vibrator vibrator;

    public RecordViewTopic(Context context) {
        this(context, null);
    }

    public RecordViewTopic(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Handler messages come back to handleWeakMessage on this object.
        mStateHandler = new WeakHandler(this);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mContext = context;
        // Inflates the layout into this view itself, so the three children below are found inside
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_record_text_layout_topic, this);
        llReplayRoot = view.findViewById(R.id.ll_reply_root);
        ear = (ImageView) view.findViewById(R.id.v_earphone_icon_normal);
        pb = (ProgressBar) view.findViewById(R.id.pb_dialog_progress_normal);
    }

    /**
     * Must be called before recording: it fixes the output directory and registers this view with
     * the shared AudioRecordManager. Until then, onLongPress and onTouchFinish return early
     * because mAudioManager is null.
     */
    public void setParams(Context context, String dirName) {
        mDirString = FileUtil2.getDir(context, dirName).toString();

        mAudioManager = AudioRecordManager.getInstance();
        mAudioManager.setPrepareListener(this);
    }

    public void setStorePath(String path) {
        // Changes only the output directory; it uses mContext from the constructor, so it works
        // before setParams.
        mDirString = FileUtil2.getDir(mContext, path).toString();
    }

    /**
     * Detaches and destroys the shared recorder, then clears the recording flags and the finish
     * listener; afterwards presses do nothing until setParams runs again.
     */
    public void release() {
        if (mAudioManager != null) {
            mAudioManager.setPrepareListener(null);
            mAudioManager.destroy();
            mAudioManager = null;
        }
        reset();
        mListener = null;
    }

    Context mContext;

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    // 音频分贝评估
    @Override
    public void onGenerateDb(int maxDb, int time) {
        // Without a progress listener it still stores the elapsed seconds, so the poller and the
        // release logic keep working.
        if (listener == null) {
            BuglyLog.e("onGenerateDb", "============================================= listeners is NULL =============================================");
            mTime = time / 1000;
            return;
        }
        // time is in milliseconds and integer division drops the fraction; for example 52300 ms
        // gives t = 52, rounded = 52 and remain = 8 with the 60 s default.
        int t = time/1000;
        int rounded = (int) (t + 0.5f);
        int remain = mMaxRecordTime - rounded;

        // At or past the limit nothing is reported; the poller sees mTime and triggers the
        // automatic stop.
        if (rounded >= mMaxRecordTime) {
            mTime = t;
            return;
        }
        // Inside the last mRemainedTime seconds the remaining count is passed (8 in the example
        // above); otherwise 0 means no countdown. The time passed is the previous tick's mTime,
        // which is updated just after.
        if (remain < mRemainedTime) {
            listener.onRecording(maxDb, mTime, remain);
        } else {
            listener.onRecording(maxDb, mTime, 0);
        }
        mTime = t;
    }

    // 音频评估完成
    @Override
    public void onGenerateCompleted(int code) {

    }

    @Override
    public void onGenerateFailed(int code) {

    }

    @Override
    public void handleWeakMessage(Message message) {
        // Dispatches every message posted to mStateHandler by the poller, the recorder callback
        // and the touch logic.
        switch (message.what) {
            // Posted by wellPrepared: tells the listener that recording began and starts the
            // polling loop.
            case MSG_AUDIO_PREPARED:
                if (listener != null) {
                    listener.startRecording();
                }
                TaskExecutor.getInstance().execute(mGetVoiceLevelRunnable);
                isRecording = true;
                break;
            case MSG_VOICE_CHANGE:
                showRemainedTime();
                break;
            // Maximum length reached: finishes with mMaxRecordTime as the duration, shows the
            // uploading look with touches disabled, and clears the flags. Touches stay ignored
            // until enable() or normal() is called.
            case MSG_VOICE_STOP:
                isOverTime = true;
                doRecording(mMaxRecordTime);
                disable();
                reset();
                break;
            // Posted 1 s after a cancel or a too-short release; wellPrepared removes it so it
            // cannot reset the label of a new recording.
            case MSG_DIALOG_DIMISS:
                mTime = 0;
                resetBtnText(0);
                break;
            // The long-press timeout elapsed with the finger still down, so this is no longer a
            // tap and recording starts.
            case MSG_LONG_PRESS:
                isSingleTap = false;
                onLongPress();
                break;
            case MSG_CHANGE_TEXT:

                break;
            default:
                break;
        }

    }

    public void setAudioFinishRecorderListener(RecordView.RecordFinishListener listener) {
        mListener = listener;
    }

    public RecordView.RecordFinishListener getListener() {
        return mListener;
    }

    /**
     * Vibrates once when fewer than mRemainedTime seconds remain; for example mTime 51 with a 60 s
     * limit leaves 9 and triggers it, and isShcok blocks repeats until reset().
     */
    private void showRemainedTime() {

        int t = (int) (mTime + 0.5);

        int remain = mMaxRecordTime - t;
        if (remain < mRemainedTime) {
            if (isShcok) {

            } else {
                isShcok = true;
                doShock();
            }
        }
    }

    private void doShock() {
        // Looks up the vibrator on each call and buzzes for 100 ms; used at start, before the
        // permission prompt and for the countdown warning.
        vibrator = (Vibrator) ServiceFetcher.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);

    }

    @Override
    public void wellPrepared() {
        // Recorder callback; the work moves onto the handler through a message, and a pending
        // delayed label reset is dropped first.
        mStateHandler.removeMessages(MSG_DIALOG_DIMISS);
        mStateHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);

    }

    /**
     * Either starts a recording, or asks for the microphone permission and returns without
     * recording, so the user must press again after granting.
     */
    private void onLongPress() {

        if (mAudioManager == null) {
            return;
        }
        changeState(STATE_RECORDING);
        setSelected(true);

        try {
            // Both the stored allowed flag and the runtime permission must hold; if either fails,
            // the button is deselected and the request flow starts.
            if (!ActivityHelper.isRecordAllowed(getContext()) ||
                    !AndPermission.hasPermissions(getContext(), "android.permission.RECORD_AUDIO")) {
                doShock();
                isRecording = false;
                setSelected(false);
                // A denial opens the guide dialog; a grant only stores the allowed flag and logs
                // it.
                AndPermission.with(this.getContext())
                        .runtime()
                        .permission("android.permission.RECORD_AUDIO")
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                onPermissionProxy("system_permission_deny",
                                        "feed_audio_comment",
                                        Manifest.permission.RECORD_AUDIO,
                                        PERMISSION_IS_GUID_NO);
                                List<PermissionItem> list = new ArrayList<>();
                                list.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, R.string.permission_open_audio_describe));
                                // The view's context must be a FragmentActivity for this cast to
                                // succeed.
                                PermissionManager.from((FragmentActivity) mContext)
                                        .setTitle(getContext().getString(R.string.permission_audio_hint_title))
                                        .setMessage(getContext().getString(R.string.permission_audio_hint_msg))
                                        .setItems(list)
                                        .show(new PermissionListener2() {
                                            @Override
                                            public void onOpen() {
                                                onPermissionLogSender("permission_pop_enable", "feed_audio_comment", "", PERMISSION_IS_GUID_NULL);
                                            }

                                            @Override
                                            public void onFinish() {
                                            }

                                            @Override
                                            public void onCancel() {
                                                ToastUtil.show(getContext(), "没有权限，无法发布语音评论");
                                                onPermissionLogSender("permission_pop_close", "feed_audio_comment", "", PERMISSION_IS_GUID_NULL);
                                            }

                                            @Override
                                            public void onDeny(List<String> list) {
                                                ToastUtil.show(getContext(), "没有权限，无法发布语音评论");
                                                onPermissionProxy("system_permission_deny",
                                                        "feed_audio_comment",
                                                        Manifest.permission.RECORD_AUDIO,
                                                        PERMISSION_IS_GUID_YES);
                                            }

                                            @Override
                                            public void onGuarantee(List<String> list) {
                                                ActivityHelper.setRecordAllowed(getContext(), true);
                                                onPermissionProxy("system_permission_accept",
                                                        "feed_audio_comment",
                                                        Manifest.permission.RECORD_AUDIO,
                                                        PERMISSION_IS_GUID_YES);
                                            }
                                        });
                                onPermissionLogSender("permission_pop_show",
                                        "feed_audio_comment",
                                        "",
                                        PERMISSION_IS_GUID_NULL);
                            }
                        })
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                                ActivityHelper.setRecordAllowed(getContext(), true);
                                onPermissionProxy("system_permission_accept",
                                        "feed_audio_comment",
                                        Manifest.permission.RECORD_AUDIO,
                                        PERMISSION_IS_GUID_NO);
                            }
                        })
                        .start();

                return;
            }

            // Inside the main feed screen, a RecordEvent is posted before recording starts.
            if (ClickThrottle.getTopActivityName(mContext).contains("MainFeedActivity")) {
                EventBus.getDefault().post(new RecordEvent(false));
            }

            // Sets the pressed label, buzzes, and sets isRecording and mReady before prepare, so a
            // release during preparation goes through the stop-and-cancel path.
            press();
            doShock();
            isRecording = true;
            mReady = true;
            // Registered again on every start, so this view receives wellPrepared from the shared
            // manager.
            mAudioManager.setPrepareListener(this);
            mAudioManager.prepare(this, mDirString);
            mAudioManager.start();
        } catch (Exception e) {
            // Any failure while starting is only printed; the flags set above stay as they are.
            e.printStackTrace();
        }
    }

    /**
     * guidState values for the log: 0 for results of the system prompt, 1 for results after the
     * guide dialog, -1 for the dialog's show, open and close events.
     */
    private int PERMISSION_IS_GUID_NO = 0;
    private int PERMISSION_IS_GUID_YES = 1;
    private int PERMISSION_IS_GUID_NULL = -1;

    /**
     * Maps the permission to the source tag used in the log, empty for any other permission; for
     * example RECORD_AUDIO gives audio_record.
     */
    protected void onPermissionProxy(String event, String page, String permission, int guidState) {
        String source;
        switch (permission) {
            case Manifest.permission.CAMERA:
                source = "camera";
                break;
            case Manifest.permission.RECORD_AUDIO:
                source = "audio_record";
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                source = "storage";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                source = "sms";
                break;
            default:
                source = "";
        }
        onPermissionLogSender(
                event,
                page,
                source,
                guidState);
    }

    /**
     * Builds one LogEntry from the four values and dispatches it with no extra payload.
     */
    protected void onPermissionLogSender(String event, String page, String source, int guidState) {
        LogEntry logEntry = new LogEntry();
        logEntry.setEvent(event);
        logEntry.setGuidState(guidState);
        logEntry.setPage(page);
        logEntry.setSource(source);
        LogEvent2 logEvent = new LogEvent2(logEntry, null);
        LogDispatcher.getInstance().dispatch(logEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled for uploading, the view swallows every touch so no new recording can
        // begin.
        if (!isEnabled()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isSingleTap = true;
                downX = event.getX();
                downY = event.getY();
                // Recording does not start on down; the delayed message starts it only if the
                // finger stays down for 300 ms.
                mStateHandler.sendEmptyMessageDelayed(MSG_LONG_PRESS, LONG_PRESS_TIMEOUT);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // All release-type actions restore the idle label, show the tap hint if this was
                // still a tap, drop a pending long press, then finish or cancel the recording.
                downX = downY = 0;
                normal();
                performSingleTap();
                mStateHandler.removeMessages(MSG_LONG_PRESS);
                // Processing continues into the move logic only when onTouchFinish returns false,
                // which only its over-time branch can do through super.onTouchEvent.
                if (onTouchFinish(event)) return true;
                // falls through to the move handling
            case MotionEvent.ACTION_MOVE:
                float mx = event.getX();
                float my = event.getY();
                // Movement past the slop on either axis cancels the tap; after a release downX and
                // downY are zero, so there the distance is measured from the view's origin.
                boolean moveX = Math.abs(mx - downX) > scaledTouchSlop;
                boolean moveY = Math.abs(my - downY) > scaledTouchSlop;

                if (moveX || moveY) {
                    isSingleTap = false;
                }

                performMove(event);
                break;

            default:
                break;
        }
        return true;
    }

    private void performMove(MotionEvent event) {
        // While recording, sliding outside the cancel bounds switches to want-to-cancel and back
        // again; after an over-time stop it never returns to recording.
        if (!isRecording) {
            return;
        }
        if (wantToCancel(event.getX(), event.getY())) {
            changeState(STATE_WANT_TO_CANCEL);
        } else if (!isOverTime) {
            changeState(STATE_RECORDING);
        }
    }

    private void performSingleTap() {
        if (isSingleTap) {
            ToastUtil.show(getContext(), "按住 评论");
        }
    }

    /**
     * Decides what a release does: a recording of at least mMinRecordTime seconds is finished
     * unless the finger was in the cancel zone, and anything shorter is stopped and cancelled.
     * Each path ends in reset().
     */
    private boolean onTouchFinish(MotionEvent event) {
        setSelected(false);

        if (mAudioManager == null) {
            return true;
        }

        // Nothing was started (the press was shorter than the long-press delay, or permission was
        // missing), so only the flags are cleared.
        if (!mReady || !isRecording) {
            reset();
            return true;
        }

        // mTime is whole seconds; with the default minimum of 4, mTime 3 is too short and 4 is
        // enough.
        if (isRecording && (int) (mTime + 0.5) >= mMinRecordTime) {
            if (mCurrentState == STATE_RECORDING) {
                if (isOverTime) {
                    return super.onTouchEvent(event);
                }
                doRecording((float) mTime);

            } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                // The user slid away: stop, report cancel(false), then restore the label after 1
                // s.
                mAudioManager.stop();
                if (listener != null) {
                    listener.cancel(false);
                }
                mStateHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1000);
            }
        } else {
            // Too short: the cancel flag is true unless the finger was in the cancel zone at
            // release.
            mAudioManager.stop();
            if (listener != null) {
                listener.cancel(mCurrentState == STATE_WANT_TO_CANCEL ? false : true);
            }
            mStateHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1000);
        }
        reset();
        return true;
    }

    /**
     * Clears the per-recording flags and any pending long press, which also ends the polling loop;
     * the label and mCurrentState are left as they are.
     */
    private void reset() {
        mStateHandler.removeMessages(MSG_LONG_PRESS);
        isRecording = false;
        mReady = false;
        mTime = 0;
        isOverTime = false;
        isShcok = false;
    }

    private boolean wantToCancel(float x, float y) {
        // x must stay within the view's width, while y may go DISTANCE_Y_CANCEL pixels beyond
        // either edge; for example with height 100, y = -60 cancels while y = 140 does not.
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    /**
     * 切换state
     */
    private void changeState(int state) {
        // Listener events fire only on an actual change, so repeated moves in the same zone notify
        // once.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_RECORDING:
                    // Returning to the recording state before recording has started sends nothing.
                    if (isRecording) {
                        // recording
                        if (listener != null) {
                            listener.pullToRestore();
                        }
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    // cancel
                    if (listener != null) {
                        listener.pullToCancel();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tells the listener that recording stopped, then stops the recorder and reports the result.
     * Without subscribeOn, stop runs synchronously on the caller's thread; only onNext and onError
     * arrive on the main thread through observeOn.
     */
    private void doRecording(final float curTime) {
        if (listener != null) {
            listener.stopRecording();
        }
        if (mAudioManager == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                mAudioManager.stop();
                e.onNext(true);
                e.onComplete();
            }
        })
                .observeOn(ThreadSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // curTime is the duration the caller passed, for example mMaxRecordTime
                        // for an automatic stop; the path is read from the manager after it
                        // stopped.
                        if (mListener != null) {
                            mListener.onFinished(curTime, mAudioManager.getRecordPath());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed stop re-enables the button, undoing the disable() from the
                        // over-time path.
                        enable();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns this for chaining; onTouchFinish compares the value against whole seconds on
     * release.
     */
    public RecordViewTopic setMinRecordTime(int minTime) {
        mMinRecordTime = minTime;
        return this;
    }

    private void resetBtnText(int state) {
        // 0 is idle with the earphone icon, 1 is uploading with the progress bar in place of the
        // icon, and 2 is recording at 80% alpha; any other value behaves as 0.
        switch (state) {
            case 0:
                setAlpha(1f);
                llReplayRoot.setText("按住说话");
                pb.setVisibility(GONE);
                ear.setVisibility(VISIBLE);
                break;
            case 1:
                setAlpha(1f);
                llReplayRoot.setText("上传中...");
                pb.setVisibility(VISIBLE);
                ear.setVisibility(GONE);
                break;
            case 2:
                setAlpha(0.8f);
                llReplayRoot.setText("松开结束");
                pb.setVisibility(GONE);
                ear.setVisibility(VISIBLE);
                break;
            default:
                setAlpha(1f);
                llReplayRoot.setText("按住说话");
                pb.setVisibility(GONE);
                ear.setVisibility(VISIBLE);
                break;
        }
    }

    public void disable() {
        // Shows the uploading look and blocks touches until enable() or normal() is called.
        resetBtnText(1);
        setEnabled(false);
    }

    public void enable() {
        setEnabled(true);
        resetBtnText(0);
    }

    public void normal() {
        setEnabled(true);
        resetBtnText(0);
    }

    public void press() {
        resetBtnText(2);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }
}
