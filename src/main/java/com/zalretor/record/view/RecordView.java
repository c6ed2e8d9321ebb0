/*
 * Implements a press-and-hold voice recording button: a touch held for 300 ms starts recording
 * through AudioRecordManager, sliding far enough away marks the take for cancelling, and lifting
 * the finger finishes, cancels or discards a clip that is too short. Touch handling, recorder
 * callbacks and a background polling loop all post to one WeakHandler, so the state changes meet
 * in handleWeakMessage. The flags isRecording, mReady, mTime and isOverTime are shared by these
 * paths, and reset() clears them together. setParams must run before a press can record, because
 * it supplies the recorder and the output directory. The look of the button itself is delegated to
 * the RecordViewHolder.
 */
package com.zalretor.record.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.log.LogEntry;
import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.log.LogEvent2;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.tencent.bugly.crashreport.BuglyLog;
import com.zalretor.android.foundation.ServiceFetcher;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.audio.record.AudioPermissionUtil;
import com.zalretor.audiorecord.MediaControl;
import com.zalretor.record.R;
import com.zalretor.record.audio.AudioRecordManager;
import com.zalretor.record.listener.RecordListener;
import com.zalretor.record.log.RecordGuideEvent;
import com.zalretor.record.event.RecordStateEvent;
import com.zalretor.record.util.ClickThrottle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class RecordView extends LinearLayout
        implements WeakHandler.WeakHandlerCallback, MediaControl.RecorderListener,
        AudioRecordManager.RecordCallback {

    /**
     * Delay in milliseconds between ACTION_DOWN and the MSG_LONG_PRESS that starts recording;
     * lifting the finger sooner removes the message.
     */
    private static final int LONG_PRESS_TIMEOUT = 300;
    /**
     * Margin in raw pixels above the top and below the bottom edge that the finger may leave
     * before wantToCancel reports true; it is not scaled by density.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    public static final int HAVEDATA = 2;
    public static final int NODATA = 1;
    public static final int REPLYDATA = 3;

    // record para.
    private double mTime = 0;
    /**
     * Set only when MSG_VOICE_STOP ends a take at the time limit, and cleared by reset(); while
     * set, performMove no longer switches back to the recording state.
     */
    private boolean isOverTime = false;
    private int mMinRecordTime = 1;
    /**
     * Upper limit compared with mTime by the polling loop; the loop stops recording only once
     * mTime is strictly greater than this value.
     */
    private int mMaxRecordTime = 60;
    /**
     * Remaining-time threshold below which onGenerateDb passes the remaining count and
     * showRemainedTime vibrates; setMaxRecordTime sets it to 0.
     */
    private int mRemainedTime = 10;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Touch-driven state changed only through changeState; reset() does not return it to
     * STATE_NORMAL, so it keeps its last value until the next long press.
     */
    private int mCurrentState = STATE_NORMAL;
    /**
     * Also the loop condition of mGetVoiceLevelRunnable, so clearing it in reset() ends the
     * background polling loop.
     */
    private boolean isRecording = false;
    private boolean isLive;

    private boolean isReplyStatus;
    private String mToastText = "按住 评论";

    private int PERMISSION_IS_GUID_NO = 0;
    private int PERMISSION_IS_GUID_YES = 1;
    private int PERMISSION_IS_GUID_NULL = -1;

    private String mDirString;
    private AudioRecordManager mAudioManager;
    /**
     * Receives progress, cancel and slide feedback during a take, while mListener only receives
     * the finished file from doRecording.
     */
    private RecordListener listener;
    private RecordFinishListener mListener;
    private TextView defaultText;
    Context mContext;

    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    private static final int MSG_VOICE_STOP = 4;
    private static final int MSG_LONG_PRESS = 0x113;
    private static final int MSG_CHANGE_TEXT = 0x114;

    /**
     * Set together with isRecording when a long press starts the recorder; onTouchFinish treats a
     * release as a finished take only when both are set.
     */
    private boolean mReady;
    /**
     * Makes showRemainedTime vibrate at most once per take; reset() clears it.
     */
    private boolean isShcok;
    private Vibrator vibrator;

    public RecordViewHolder rw;
    /**
     * Distance a finger may move from the down point before the touch stops counting as a single
     * tap.
     */
    private int scaledTouchSlop;
    private float downX;
    private float downY;

    public RelativeLayout audioInputLayout;
    public AudioReplyLayout arl_root;

    public int isAudioSwitch;
    int switchTime;

    /**
     * Runs on TaskExecutor while isRecording holds, posting MSG_VOICE_CHANGE about every 100 ms,
     * and posts MSG_VOICE_STOP once and exits when mTime goes past the limit. An interrupted sleep
     * is caught and the loop goes on.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    // 结束录音
                    if (mTime > mMaxRecordTime) {
                        mStateHandler.sendEmptyMessage(MSG_VOICE_STOP);
                        return;
                    }
                    Thread.sleep(100);
                    mStateHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Every message constant is handled in handleWeakMessage, which this view implements as the
     * handler's callback.
     */
    private WeakHandler mStateHandler = new WeakHandler(this);
    private boolean touchEnable = true;

    public RecordView(Context context) {
        this(context, null);
    }

    String btnText = "按住说话";

    /**
     * Must be called before recording can start: it sets the output directory that prepareAudio
     * receives and the recorder without which onLongPress and onTouchFinish return early.
     */
    public void setParams(Context context, String outputDir) {
        mDirString = FileUtil2.getRecordDir(context, outputDir).toString();
        mAudioManager = AudioRecordManager.getInstance();
        mAudioManager.setCallback(this);
    }

    /**
     * Changes only the output directory and keeps the current recorder; it resolves the path with
     * the context saved in the constructor.
     */
    public void setStorePath(String outputDir) {
        mDirString = FileUtil2.getRecordDir(mContext, outputDir).toString();
    }

    public int getMinRecordTime() {
        return mMinRecordTime;
    }

    /**
     * Minimum length compared with the rounded mTime in onTouchFinish; shorter takes are discarded
     * with listener.cancel(true).
     */
    public RecordView setMinRecordTime(int mMinRecordTime) {
        this.mMinRecordTime = mMinRecordTime;
        return this;
    }

    /**
     * Reads record_is_live, which defaults to false, before inflating, because initView chooses
     * between live and handler setup from it.
     */
    public RecordView(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray arr = context.obtainStyledAttributes(attr, R.styleable.RecordView);
        isLive = arr.getBoolean(R.styleable.RecordView_record_is_live, false);
        arr.recycle();

        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mContext = context;

        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below search the inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.record_view, this);
        audioInputLayout = view.findViewById(R.id.audio_input_layout);

        arl_root = view.findViewById(R.id.arl_root);

        defaultText = view.findViewById(R.id.ll_reply_root);
        defaultText.setText(AppConfig2.getReplyHintText());
        arl_root.setAnimView(defaultText);

        initView();
    }

    /**
     * Reads the text-switch settings that sendChangeTextMsg checks, then builds the holder; only
     * the non-live path gives the holder the state handler.
     */
    public void initView() {
        isAudioSwitch = AppConfig2.getAudioSwitch();
        switchTime = AppConfig2.getSwitchTime();
        initRw();
        rw.init(getContext(), audioInputLayout, isAudioSwitch);
        if (isLive) {
            audioInputLayout.setBackground(null);
            rw.initLive();
        } else {
            rw.setHandler(mStateHandler);
        }
    }

    public void initRw() {
        rw = new RecordViewHolder();
    }

    /**
     * 释放录音资源
     */
    public void release() {
        // After release the recorder is null, so later presses do nothing until setParams is
        // called again.
        if (mAudioManager != null) {
            mAudioManager.setCallback(null);
            mAudioManager.release();
            mAudioManager = null;
        }
        mListener = null;
    }

    public void setListener(RecordListener recordListener) {
        this.listener = recordListener;
    }

    @Override
    public void onGenerateDb(int index, int db) {
        // The incoming value is reduced by integer division and stored in mTime only after the
        // listener call, so onRecording reports the previous value. With a limit of 60 and a
        // threshold of 10, a value of 52345 becomes 52, leaving 8 remaining, and 8 is passed;
        // 12345 becomes 12, leaving 48, and 0 is passed.
        if (listener == null) {
            BuglyLog.e("onGenerateDb", "============================================= listeners is NULL =============================================");
            return;
        }
        db = db / 1000;
        int time = (int) (db + 0.5f);
        int remain = mMaxRecordTime - time;

        // At or past the limit the listener is not notified; mTime is still updated so that the
        // polling loop can see the overrun.
        if (time >= mMaxRecordTime) {
            mTime = db;
            return;
        }

        if (remain < mRemainedTime) {
            listener.onRecording(index, mTime, remain);
        } else {
            listener.onRecording(index, mTime, 0);
        }

        mTime = db;
    }

    @Override
    public void handleWeakMessage(Message msg) {
        // All touch timing, recorder readiness and polling ticks meet here, so each case changes
        // the shared flags in the order the touch code expects.
        switch (msg.what) {
            case MSG_AUDIO_PREPARED:
                if (listener != null) {
                    listener.startRecording();
                    stopSwitchText();
                }
                // Starts the polling loop only after the recorder reports it is ready; isRecording
                // is already set by onLongPress, so the loop does not exit at once.
                TaskExecutor.getInstance().execute(mGetVoiceLevelRunnable);
                isRecording = true;
                break;

            case MSG_VOICE_CHANGE:
                showRemainedTime();
                break;

            // Hitting the time limit finishes the take with the maximum length as its duration,
            // shows the uploading state and clears the flags, so a later release finds no take in
            // progress.
            case MSG_VOICE_STOP:
                isActionDown = false;
                isOverTime = true;
                doRecording(mMaxRecordTime);
                disable(false);
                reset();
                break;

            // Posted one second after a cancel or a too-short release; it clears mTime and
            // restarts the text-switch cycle.
            case MSG_DIALOG_DIMISS:
                mTime = 0;
                resetBtnText(false);
                break;

            // The long press ends single-tap status first, so the release after it shows no toast.
            case MSG_LONG_PRESS:
                isSingleTap = false;
                onLongPress();
                break;

            // Self-rescheduling: each tick animates and queues the next tick, so the cycle runs
            // until stopSwitchText removes the pending message.
            case MSG_CHANGE_TEXT:
                doAnim();
                sendChangeTextMsg(false);
                break;

            default:
                break;
        }
    }

    /**
     * Skips the animation while the view is disabled, for example during the uploading state.
     */
    private void doAnim() {
        if (isEnabled()) {
            rw.playSwitchAnim();
        }
    }

    //录音中是否可以切换
    public void setCanSwitch(boolean canSwitch) {
        // Only enables the text-switch cycle; it starts on the next sendChangeTextMsg call.
        this.canSwitch = canSwitch;
    }

    boolean canSwitch = false;

    public void sendChangeTextMsg(boolean isFirst) {
        // The hasMessages check keeps a second cycle from starting while one is pending. With a
        // switchTime of 3, the next switch is posted 3000 ms later.
        if (isAudioSwitch == 1 && canSwitch && !mStateHandler.hasMessages(MSG_CHANGE_TEXT) && switchTime > 0) {
            mStateHandler.sendEmptyMessageDelayed(MSG_CHANGE_TEXT, switchTime * 1000);
            if (isFirst) {
                doAnim();
            }
        }
    }

    /**
     * Called when recording starts, so that the text does not switch while the user is speaking.
     */
    public void stopSwitchText() {
        mStateHandler.removeMessages(MSG_CHANGE_TEXT);
        rw.stopSwitchAnim();
    }

    /**
     * Also resets the holder, unlike stopSwitchText, which leaves its current text in place.
     */
    public void cancelSwitchText() {
        stopSwitchText();
        rw.reset();
    }

    public void setAudioFinishRecorderListener(RecordFinishListener listener) {
        mListener = listener;
    }

    public RecordFinishListener getListener() {
        return mListener;
    }

    private void showRemainedTime() {
        // Rounds half up before comparing: with a limit of 60 and a threshold of 10, mTime 50.6
        // rounds to 51, leaving 9, which vibrates once.
        int time = (int) (mTime + 0.5f);
        int remain = mMaxRecordTime - time;
        if (remain < mRemainedTime && !isShcok) {
            isShcok = true;
            doShock();
        }
    }

    /**
     * Values outside the int range wrap under the cast.
     */
    public void setMaxRecordTime(long time) {
        setMaxRecordTime((int) time);
    }

    public void setMaxRecordTime(int time) {
        mMaxRecordTime = time;
        // Zeroing the threshold means onGenerateDb always passes 0 as the remaining count and
        // showRemainedTime only vibrates once the time is past the limit.
        mRemainedTime = 0;
    }

    private void doShock() {
        vibrator = (Vibrator) ServiceFetcher.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    @Override
    public void wellPrepared() {
        // A dismiss still pending from an earlier cancel would set mTime back to 0 during the new
        // take, so it is removed before the prepared message is posted.
        mStateHandler.removeMessages(MSG_DIALOG_DIMISS);
        mStateHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    /**
     * 长按开始录音
     */
    private void onLongPress() {
        // Without setParams there is no recorder, and the press is ignored.
        if (mAudioManager == null) {
            return;
        }
        // isRecording is still false here, so this change does not call pullToRestore.
        changeState(STATE_RECORDING);
        setSelected(true);
        try {
            // A true result means the permission was missing and has been requested, so recording
            // does not start for this press.
            if (checkPermission()) {
                return;
            }
            // Only when the top activity's name contains that text is the recording-state event
            // posted on the default EventBus.
            if (ClickThrottle.getTopActivityName(mContext).contains("MainFeedActivity")) {
                EventBus.getDefault().post(new RecordStateEvent(false));
            }
            press();//转入按下状态
            doShock();
            isRecording = true;
            mReady = true;
            mAudioManager.setCallback(this);
            // The recorder is prepared with this view as its listener, and wellPrepared then posts
            // MSG_AUDIO_PREPARED; any exception from these calls clears the flags through reset().
            mAudioManager.prepareAudio(this, mDirString);
            mAudioManager.startRecord();
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }
    }

    /**
     * Returns true when recording is blocked, not when the permission is granted.
     */
    public boolean checkPermission() {
        if (AudioPermissionUtil.noAudioPermission(getContext())) {
            AudioPermissionUtil mPermissionUtil = new AudioPermissionUtil();
            mPermissionUtil.requestAudioPermission(getContext());
            return true;
        }
        return false;
    }

    /**
     * 提示没有录音权限
     */
    protected void showGuideDialog() {
        ToastUtil.show(getContext(), "没有权限，无法发布语音评论");
    }

    /**
     * permission is the permission name, mapped to a log label. Unknown names log an empty label, and
     * requestCode is sent as the status.
     */
    protected void onPermissionProxy(String sceneKey, String module, String permission, int requestCode) {
        String what = "";

        switch (permission) {
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.READ_EXTERNAL_STORAGE":
                what = "storage";
                break;
            case "android.permission.READ_PHONE_STATE":
                what = "sms";
                break;
            case "android.permission.CAMERA":
                what = "camera";
                break;
            case "android.permission.RECORD_AUDIO":
                what = "audio_record";
                break;
            default:
                break;
        }

        // The mapped label goes out as the log's what field; permissions not in the switch send
        // the empty string set above.
        onPermissionLogSender(sceneKey, module, what, requestCode);
    }

    protected void onPermissionLogSender(String sceneKey, String module, String what, int status) {
        LogEntry logEntry = new LogEntry();
        logEntry.setSceneKey(sceneKey);
        logEntry.setStatus(status);
        logEntry.setModule(module);
        logEntry.setWhat(what);

        LogEvent2 event = new LogEvent2(logEntry, null);
        LogDispatcher.getInstance().send(event);
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    private boolean isSingleTap;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With touch handling turned off, events go to the normal LinearLayout handling.
        if (!touchEnable) {
            return super.onTouchEvent(event);
        }

        // A disabled view, such as one showing the uploading state, consumes the touch without
        // acting on it.
        if (!isEnabled()) {
            return true;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isActionDown = true;
                isSingleTap = true;
                downX = event.getX();
                downY = event.getY();
                // The recording starts from this delayed message, so a release within 300 ms
                // removes it and counts as a tap.
                mStateHandler.sendEmptyMessageDelayed(MSG_LONG_PRESS, LONG_PRESS_TIMEOUT);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                isActionDown = false;
                downX = 0;
                downY = 0;
                // Restores the look and shows the tap toast before the long-press message is
                // removed and before the take is finished or cancelled.
                normal();//初始状态
                performSingleTap();//处理单击，显示Toast
                mStateHandler.removeMessages(MSG_LONG_PRESS);

                // Falls through to move handling only when onTouchFinish returns false, which can
                // only come from its over-time branch through the super call.
                if (onTouchFinish(event)) {
                    return true;
                }
                // 未处理完时继续按移动处理
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();

                // A change of a coordinate beyond the slop in either direction counts. With a down
                // at 100 and a slop of 16, moves to 120 and to 80 both count.
                boolean isMoveX = Math.abs(curX - downX) > scaledTouchSlop;
                boolean isMoveY = Math.abs(curY - downY) > scaledTouchSlop;

                // 移动时判定为Move
                if (isMoveX || isMoveY) {
                    isSingleTap = false;
                }

                // Always consumes the event, so the parent does not handle it.
                performMove(event);
                return true;
            default:
                break;
        }
        return true;
    }

    private void performMove(MotionEvent event) {
        // Sliding does nothing while no take is in progress.
        if (!isRecording) {
            return;
        }

        // 如果想要取消，根据坐标看是否超出某个阈值
        if (wantToCancel(event.getX(), event.getY())) {
            changeState(STATE_WANT_TO_CANCEL);
        } else if (!isOverTime) {
            // Moving back inside the area restores the recording state unless the take already hit
            // the time limit.
            changeState(STATE_RECORDING);
        }
    }

    private void performSingleTap() {
        if (isSingleTap) {
            ToastUtil.show(getContext(), mToastText);
        }
    }


    /**
     * Chooses between finishing, cancelling and discarding a take based on its length and the last
     * slide state, then clears the flags; true means the event is consumed.
     */
    private boolean onTouchFinish(MotionEvent event) {

        setSelected(false);//清除点击高亮显示
        if (mAudioManager == null) {
            return true;
        }
        // 未就绪或未在录音，直接结束
        if (!mReady || !isRecording) {
            // A release before the recorder started, or after the time limit already finished the
            // take, only clears the flags.
            reset();
            return true;
        }

        // 如果完成录制，并且没有被取消则发送消息
        if (isRecording && (int) (mTime + 0.5f) >= mMinRecordTime) {
            // Rounded mTime is compared with the minimum: with a minimum of 1, mTime 1 is kept and
            // mTime 0 goes to the discard branch below.
            if (mCurrentState == STATE_RECORDING) {
                if (isOverTime) {
                    // Returns without reset(), so the flags are cleared by the MSG_VOICE_STOP path
                    // instead.
                    return super.onTouchEvent(event);
                }
                doRecording((float) mTime);
            } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                mAudioManager.stopRecord();
                if (listener != null) {
                    // false marks a cancel chosen by sliding away from the button.
                    listener.cancel(false);
                }
                mStateHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1000);
            }
        } else {
            mAudioManager.stopRecord();
            if (listener != null) {
                // true when the take was too short without a slide-away; false when the user had
                // also slid away to cancel.
                listener.cancel(mCurrentState != STATE_WANT_TO_CANCEL);
            }
            mStateHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1000);
        }

        // Runs after either outcome, so the next press starts with clear flags.
        reset();
        return true;
    }

    /**
     * 一些资源的重置
     */
    private void reset() {
        // Removing the pending long-press message keeps a late one from restarting recording after
        // the take has ended.
        mStateHandler.removeMessages(MSG_LONG_PRESS);
        isRecording = false;
        mReady = false;
        mTime = 0;
        isOverTime = false;
        isShcok = false;
    }

    /**
     * 是否移出了取消区域
     */
    private boolean wantToCancel(float x, float y) {
        // Any horizontal exit cancels, while vertically the 50-pixel margin applies. With a height
        // of 120, y -51 and y 171 cancel, but y 170 does not.
        if (x < 0 || x > getWidth()) {
            return true;
        }
        boolean ret = y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
        return ret;
    }

    /**
     * 切换录音状态
     */
    private void changeState(int state) {

        // Only a real change notifies listeners, so repeated move events in the same zone fire one
        // callback; STATE_NORMAL has no case and notifies nobody.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_RECORDING:

                    // The restore callback fires only during an active take.
                    if (isRecording) {
                        if (listener != null) {
                            listener.pullToRestore();
                        }
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    if (listener != null) {
                        listener.pullToCancel();
                    }
                    break;
            }
        }
    }

    /**
     * Reports the stop at once on the calling thread, stops the recorder on an io thread, then
     * calls mListener on the main thread with the given duration and the recorder's current file
     * path.
     */
    private void doRecording(final float time) {

        if (listener != null) {
            listener.stopRecording();
        }
        if (mAudioManager == null) {
            return;
        }
        // Stopping off the main thread keeps the recorder's stop work from blocking the UI.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                mAudioManager.stopRecord();
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean value) {
                        finish(value);
                    }

                    public void finish(Boolean ret) {
                        if (mListener != null) {
                            mListener.onFinished(time, mAudioManager.getCurrentFilePath());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed stop re-enables the button so it does not stay in the uploading
                        // state.
                        enable();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onGenerateCompleted(int index) {
    }

    @Override
    public void onGenerateFailed(int index) {
    }

    /**
     * 恢复按钮初始状态
     */
    private void resetBtnText(boolean is) {
        // Live mode hides the icon each time the text is reset.
        rw.recordButton.resetText();
        if (isLive) {
            rw.recordButton.iconView.setVisibility(View.GONE);
        }
        // true is passed by normal(), so a finger release does not restart the text-switch cycle.
        if (!is) {
            sendChangeTextMsg(false);
        }
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    /**
     * 不可点击
     * <p>
     * 显示 上传中，请稍候
     */
    public void disable(boolean isFromBtn) {
        // Also disables the view, which makes onTouchEvent ignore touches until enable is called.
        rw.recordButton.setState(isFromBtn ? "上传中..." : "上传中，请稍候", 8, 0);
        setEnabled(false);
    }

    /**
     * 可以点击了
     */
    public void enable() {
        resetBtnText(false);
        setEnabled(true);
    }

    public void setBroadcast(String btnText) {
        this.btnText = btnText;
        setStateNormal();
    }

    public void setStateNormal() {
        // Re-enables the view along with showing the broadcast text.
        rw.recordButton.setState(btnText, 0, 8);
        setEnabled(true);
    }

    public void setShowText(String text, boolean isReplyStatus, boolean isShow) {
        this.isReplyStatus = isReplyStatus;
        if (isShow) {
            rw.recordButton.textView.setVisibility(VISIBLE);
            rw.recordButton.textView.setText(text);
        } else {
            // With isShow false the passed text is ignored and a fixed release-to-finish text is
            // shown.
            rw.recordButton.setState("松开结束", 0, 8);
        }
    }

    public void setToastText(String toast) {
        mToastText = toast;
    }

    public void changeCancelBtn(boolean isReplyStatus, String text) {
        this.isReplyStatus = isReplyStatus;
        rw.recordButton.textView.setText(text);
    }

    private int currentStatus = STATE_NORMAL;

    /**
     * Returns the status last passed to enable(int, String, String), not the touch state kept in
     * mCurrentState.
     */
    public int getmCurrentState() {
        return currentStatus;
    }

    /**
     * Both handled statuses reset the text and restart the switch cycle; other values only store
     * the status and enable the view.
     */
    public void enable(int currentStatus, String hintText, String replyText) {

        this.currentStatus = currentStatus;
        setEnabled(true);
        switch (currentStatus) {
            case STATE_NORMAL:
                isReplyStatus = false;
                resetBtnText(false);
                break;
            case STATE_RECORDING:
                isReplyStatus = false;
                resetBtnText(false);
                break;
        }
    }

    public void showGuide() {
        arl_root.showAnimView();
        Animation an = AnimationUtils.loadAnimation(mContext, R.anim.record_anim_back_scale);
        // The scale animation starts 500 ms after the view is shown, and the guide hides itself
        // 6500 ms later through the handler.
        an.setStartOffset(500);
        startAnimation(an);
        if (mStateHandler != null) {
            mStateHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideGuide();
                }
            }, 6500);
        }
        LogDispatcher.getInstance().send(new RecordGuideEvent());
    }

    public void hideGuide() {
        arl_root.hideAnimView();
        Animation an = AnimationUtils.loadAnimation(mContext, R.anim.record_anim_font_scale);
        startAnimation(an);
    }

    /**
     * 松开的时候恢复为原状
     */
    public void normal() {
        // Restores full opacity and the default text without restarting the switch cycle.
        setAlpha(1.0f);
        resetBtnText(true);
    }

    /**
     * 点击 设置 透明
     */
    public void press() {
        // 0.8 opacity marks the pressed state until normal() is called.
        setAlpha((float) 0.8);
        rw.recordButton.textView.setText("松开结束");
    }

    /**
     * 背景
     */
    public void setAudioInputLayoutBg(int resId) {
        if (audioInputLayout != null) {
            audioInputLayout.setBackgroundDrawable(getContext().getResources().getDrawable(resId));
        }
    }

    /**
     * 设置默认文案
     */
    public void setDefaultText(String text) {
        // Storing the text in the config makes later resets show it, not only the current text.
        rw.recordButton.config.defaultText = text;
        rw.recordButton.textView.setText(text);
    }

    private boolean isActionDown;

    /**
     * True from ACTION_DOWN until the release, or until the time limit stops the take.
     */
    public boolean isActionDown() {
        return isActionDown;
    }

    public void setDrawableId(int icId) {
        rw.recordButton.config.drawableId = icId;
        rw.recordButton.iconView.setImageResource(icId);
    }

    /**
     * 上传中加载图片
     */
    public void setUploadLoading(int resId) {
        Drawable draw = getContext().getResources().getDrawable(resId);
        rw.recordButton.loadingView.setIndeterminateDrawable(draw);
        rw.recordButton.loadingView.setProgressDrawable(draw);
    }

    /**
     * 按住评论 颜色
     */
    public void setTextColor(int colorId) {
        rw.recordButton.textView.setTextColor(getResources().getColor(colorId));
    }

    /**
     * 按住评论 大小
     */
    public void setTextSize(int sizeDp) {
        rw.recordButton.textView.setTextSize(sizeDp);
    }

    /**
     * 按住震动 上传中.. loading动画  位置
     * <p>
     * 按住评论的底部距离
     */
    public void setTextBottom(int bottom) {
        if (rw.recordButton.textView != null) {
            // The same dp margin goes to the text, icon and loading view; params that carry no
            // margins are wrapped so their size survives.
            ViewGroup.LayoutParams layoutParams = rw.recordButton.textView.getLayoutParams();
            MarginLayoutParams margins;
            if (layoutParams instanceof MarginLayoutParams) {
                margins = (MarginLayoutParams) layoutParams;
            } else {
                margins = new MarginLayoutParams(layoutParams);
            }
            margins.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, DensityUtils.dp2px(AppManger.getInstance().getApp(), bottom));
            rw.recordButton.textView.setLayoutParams(margins);
        }

        if (rw.recordButton.iconView != null) {
            ViewGroup.LayoutParams layoutParams = rw.recordButton.iconView.getLayoutParams();
            MarginLayoutParams margins;
            if (layoutParams instanceof MarginLayoutParams) {
                margins = (MarginLayoutParams) layoutParams;
            } else {
                margins = new MarginLayoutParams(layoutParams);
            }
            margins.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, DensityUtils.dp2px(AppManger.getInstance().getApp(), bottom));
            rw.recordButton.iconView.setLayoutParams(margins);
        }

        if (rw.recordButton.loadingView != null) {
            ViewGroup.LayoutParams layoutParams = rw.recordButton.loadingView.getLayoutParams();
            MarginLayoutParams margins;
            if (layoutParams instanceof MarginLayoutParams) {
                margins = (MarginLayoutParams) layoutParams;
            } else {
                margins = new MarginLayoutParams(layoutParams);
            }
            margins.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, DensityUtils.dp2px(AppManger.getInstance().getApp(), bottom));
            rw.recordButton.loadingView.setLayoutParams(margins);
        }
    }

    /**
     * 录音按钮高度
     */
    public void setRecordHeight(int height) {
        if (arl_root != null) {
            ViewGroup.LayoutParams params = arl_root.getLayoutParams();
            // The height is applied as given, in pixels, with no dp conversion.
            params.height = height;
            arl_root.setLayoutParams(params);
        }
    }

    /**
     * 录音结束回调
     */
    public interface RecordFinishListener {
        /**
         * seconds is the duration passed to doRecording: mTime for a normal release, or the
         * maximum when the time limit ends the take.
         */
        void onFinished(float seconds, String filePath);
    }
}
