/*
 * Press-and-hold voice recording button for comments. A message posted 300 ms after ACTION_DOWN
 * starts recording through AudioRecordManager, which calls back onRecordStart. A ticker loop then
 * posts progress messages to a WeakHandler, while onGenerateDb feeds the elapsed seconds and
 * countdown to the RecordGestureListener. Dragging outside the bounds switches to the cancel
 * state. A release either cancels, when the recording is too short or was dragged out, or stops
 * and hands the length and file path to the AudioFinishedListener. init must run before any touch,
 * since a null manager makes both the start and the release handling return early.
 */
package com.zalretor.comment.view;

import android.Manifest;
import android.content.Context;
import android.os.Message;
import android.os.Vibrator;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.ThreadManager;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.tencent.bugly.crashreport.BuglyLog;
import com.zalretor.android.foundation.ServiceFetcher;
import com.zalretor.audiorecord.MediaControl;
import com.zalretor.comment.R;
import com.zalretor.comment.record.AudioRecordManager;
import com.zalretor.comment.listener.RecordGestureListener;
import com.zalretor.comment.bean.log.AudioButtonGuideShowLog;
import com.zalretor.comment.bean.log.LogBaseEvent;
import com.zalretor.comment.bean.log.LogEventBean;
import com.zalretor.comment.eventbus.FeedToggleEvent;
import com.zalretor.comment.util.ActivityNameUtil;
import com.zalretor.comment.util.AudioFileUtil;
import com.zalretor.comment.util.AudioPermissionUtil;
import com.lorvidor.elvetor.log.EventLogger;
import com.zalretor.comment.util.ReplyTextUtil;
import com.zalretor.permission.PermissionDialog;
import com.zalretor.permission.PermissionListener;
import com.zalretor.permission.PermissionItem;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Action;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RecordView extends LinearLayout implements WeakHandler.WeakHandlerCallback, MediaControl.RecorderListener, AudioRecordManager.RecordStartListener {
    Context context;
    /**
     * 1 is idle, 2 is recording with the finger over the view, and 3 is dragged out to cancel.
     * Only setRecordState changes it, so listener callbacks fire once per transition.
     */
    private int recordState = 1;
    /**
     * volatile because the recordTicker loop reads it inside the ThreadManager task, while the
     * handler and touch code write it.
     */
    private volatile boolean isRecording = false;

    /**
     * Whole seconds from the latest onGenerateDb callback; it is cleared by resetRecordState and
     * by WHAT_END_PLAYING.
     */
    private volatile double recordDuration = 0;
    /**
     * Set when the time limit ended the recording, so a later drag back inside does not restore
     * state 2.
     */
    private boolean reachedMaxDuration = false;


    /**
     * In seconds. countdownThreshold is how many remaining seconds start the countdown and trigger
     * the one-time vibration.
     */
    private int maxDuration = 60;
    private int countdownThreshold = 10;

    private Vibrator mVibrator;


    /**
     * Must be called before the user presses. It resolves the output file under recordDir and
     * registers this view for the manager's start callback.
     */
    public void init(Context context, String recordDir) {
        recordPath = AudioFileUtil.getRecordFile(context, recordDir).toString();
        recordManager = AudioRecordManager.getInstance();
        recordManager.setStartListener(this);
    }

    /**
     * Detaches from the shared manager and drops the finish listener. Afterwards touches only
     * reset the view, because startRecording and handleTouchUp return early on a null manager.
     */
    public void release() {
        if (recordManager != null) {
            recordManager.setStartListener(null);
            recordManager.release();
            recordManager = null;
        }
        audioFinishListener = null;
    }

    public void setListener(RecordGestureListener listener) {
        this.listener = listener;
    }

    private RecordGestureListener listener;
    private boolean hasVibrated;


    /**
     * Recorder callback with the decibel level and elapsed milliseconds. It reports them to the
     * gesture listener and stores the elapsed seconds that the ticker and the release logic read.
     */
    @Override
    public void onGenerateDb(int decibel, int timeMs) {
        if (listener == null) {
            BuglyLog.e("onGenerateDb", "============================================= listeners is NULL =============================================");
            return;
        }
        // Integer division, so duration holds whole seconds: 2999 ms gives 2.0. The +0.5 rounding
        // below therefore leaves elapsedSeconds equal to duration.
        double duration = timeMs / 1000;
        int elapsedSeconds = (int)(duration+0.5f);
        int countDown = maxDuration - elapsedSeconds;
        // At or past the limit nothing is reported to the listener; only recordDuration is
        // updated, and the ticker compares that value against maxDuration.
        if(elapsedSeconds >= maxDuration) {
            recordDuration = duration;
            return;
        }
        // Example: timeMs 52000 gives elapsedSeconds 52 and countDown 8, which is under 10, so 8 is passed; 0
        // means no countdown. The duration passed is the one stored by the previous callback.
        if (countDown < countdownThreshold) {
            listener.onRecording(decibel, recordDuration, countDown);
        } else {
            listener.onRecording(decibel, recordDuration, 0);
        }
        recordDuration = duration;

    }

    @Override
    public void onGenerateCompleted(int code) {

    }

    @Override
    public void onGenerateFailed(int code) {

    }

    // Ticks every 100 ms while recording and reports when the maximum duration is exceeded.
    private Runnable recordTicker = new Runnable() {
        @Override
        public void run() {
            // The loop ends once isRecording is cleared. The limit check needs recordDuration
            // strictly above maxDuration, e.g. 61 against 60, so the finishing message follows an
            // onGenerateDb report of 61000 ms or more.
            while (isRecording) {
                try {
                    if (recordDuration > maxDuration) {
                        handler.sendEmptyMessage(WHAT_RESERVED);
                        break;
                    }
                    Thread.sleep(100);
                    // Each tick drives vibrateIfNearLimit through the handler.
                    handler.sendEmptyMessage(WHAT_RECORDING);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    // Sent when the maximum recording duration has been reached.
    private static final int WHAT_RESERVED = 4;
    /**
     * Message codes for handleWeakMessage; each one is sent to handler, which dispatches it back
     * to this view.
     */
    private static final int WHAT_START_PLAYING = 272;
    private static final int WHAT_RECORDING = 273;
    private static final int WHAT_END_PLAYING = 274;
    private static final int WHAT_LONG_CLICK = 275;

    @Override
    public void handleWeakMessage(Message msg) {
        switch (msg.what) {
            case WHAT_START_PLAYING:
                if (listener != null) {
                    listener.startRecording();
                }
                // The ticker is started before the flag is set here, so it relies on
                // startRecording having already set isRecording; otherwise its loop would end at
                // once.
                ThreadManager.getInstance().execute(recordTicker);
                isRecording = true;
                break;
            case WHAT_RECORDING:
                vibrateIfNearLimit();
                break;
            // At the time limit the recording is finished with maxDuration as its length, not the
            // measured value. The view then switches to uploading and is disabled, and all flags
            // are cleared, so the following release finds nothing recording.
            case WHAT_RESERVED: {
                reachedMaxDuration = true;
                finishRecording(maxDuration);
                showUploading();
                resetRecordState();
                break;
            }
            // Fires 300 ms after ACTION_DOWN unless a release removed it. Clearing isPressing
            // stops the hold hint toast on the later release.
            case WHAT_LONG_CLICK: {
                isPressing = false;
                startRecording();
                break;
            }
            // Posted 1 s after a cancel to restore the idle text. onRecordStart removes it, so it
            // cannot reset a recording that has already restarted.
            case WHAT_END_PLAYING: {
                recordDuration = 0;
                showPressToTalk();
                break;
            }
        }
    }

    /**
     * Delivers messages back to handleWeakMessage; showGuide also uses it for the delayed hide.
     */
    private WeakHandler handler = new WeakHandler(this);

    /**
     * Receives the recorded length in seconds and the file path once the recorder has stopped.
     */
    public interface AudioFinishedListener {
        void onFinished(float seconds, String path);
    }

    private AudioRecordManager recordManager;

    /**
     * True from a permitted start until reset. Together with isRecording it tells handleTouchUp
     * whether a release has anything to stop.
     */
    private boolean isRecordStarted;
    private AudioFinishedListener audioFinishListener;

    private String recordPath;

    public void setAudioFinishRecorderListener(AudioFinishedListener listener) {
        audioFinishListener = listener;
    }

    public AudioFinishedListener getListener() {
        return audioFinishListener;
    }

    /**
     * Vibrates once per recording when fewer than countdownThreshold seconds remain. Example:
     * recordDuration 51 gives remain 9, which is under 10, so it vibrates; hasVibrated then blocks
     * repeats until resetRecordState.
     */
    private void vibrateIfNearLimit() {
        double seconds = recordDuration;
        int elapsedSeconds = (int)(seconds+0.5f);
        long remain = this.maxDuration - elapsedSeconds;

        if (remain < countdownThreshold) {
            if (!hasVibrated) {
                hasVibrated = true;
                vibrate();
            }
        }
    }

    private void vibrate() {
        // The service is fetched on each call; the field only keeps the last instance.
        mVibrator = (Vibrator) ServiceFetcher.getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.vibrate(100);
    }

    @Override
    public void onRecordStart() {
        handler.removeMessages(WHAT_END_PLAYING);
        handler.sendEmptyMessage(WHAT_START_PLAYING);
    }

    /**
     * Records only when both the stored flag and the runtime RECORD_AUDIO check pass. Otherwise
     * the press is abandoned and a permission request runs. A grant only stores the flag, so the
     * user must press again to record.
     */
    private void startRecording() {
        if (recordManager == null) {
            return;
        }
        setRecordState(2);
        this.setSelected(true);
        try {
            if (!AudioPermissionUtil.hasAudioPermission(getContext()) || !AndPermission.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
                vibrate();
                isRecording = false;
                setSelected(false);
                AndPermission.with(getContext())
                        .runtime()
                        .permission(Manifest.permission.RECORD_AUDIO).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        logPermissionEvent("system_permission_deny",
                                "feed_audio_comment", Manifest.permission.RECORD_AUDIO, denyGuide);

                        List<PermissionItem> permissionList = new ArrayList<>();
                        permissionList.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, R.string.permission_open_audio_describe));
                        // Casts the view's constructor context, so the view must be created with a
                        // FragmentActivity.
                        PermissionDialog.with((FragmentActivity) context)
                                .setTitle(getContext().getString(R.string.permission_audio_hint_title))
                                .setDescribe(getContext().getString(R.string.permission_audio_hint_msg))
                                .setItems(permissionList)
                                .show(new PermissionListener() {
                                    @Override
                                    public void onCancel() {
                                        ToastUtil.show(getContext(), "没有权限，无法发布语音评论");
                                        logEvent("permission_pop_close", "feed_audio_comment", "", popupGuide);
                                    }

                                    @Override
                                    public void onOpen() {
                                        logEvent("permission_pop_enable", "feed_audio_comment", "", popupGuide);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }

                                    @Override
                                    public void onDeny(List<String> deniedPermissions) {
                                        ToastUtil.show(getContext(), "没有权限，无法发布语音评论");
                                        logPermissionEvent("system_permission_deny",
                                                "feed_audio_comment", Manifest.permission.RECORD_AUDIO, acceptGuide);
                                    }

                                    @Override
                                    public void onGuarantee(List<String> grantedPermissions) {
                                        AudioPermissionUtil.setAudioPermission(getContext(), true);
                                        logPermissionEvent("system_permission_accpet",
                                                "feed_audio_comment", Manifest.permission.RECORD_AUDIO, acceptGuide);
                                    }
                                });
                        logEvent("permission_pop_show", "feed_audio_comment", "", popupGuide);

                    }
                }).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        AudioPermissionUtil.setAudioPermission(getContext(), true);
                        logPermissionEvent("system_permission_accpet",
                                "feed_audio_comment", Manifest.permission.RECORD_AUDIO, denyGuide);
                    }
                }).start();
            } else {
                // Posts FeedToggleEvent(false) only when the hosting activity's name contains
                // MainFeedActivity.
                if(ActivityNameUtil.getActivityName(context).contains("MainFeedActivity")){
                    org.greenrobot.eventbus.EventBus.getDefault().post(new FeedToggleEvent(false));
                }
                showReleaseHint();
                vibrate();
                isRecording = true;
                isRecordStarted = true;
                // prepare registers this view as the RecorderListener, so onGenerateDb starts
                // receiving levels for recordPath.
                recordManager.prepare(this, recordPath);
                recordManager.startRecord();


            }
        } catch (Exception e) {
            // Any failure is logged and the recording flags are cleared, leaving the view selected in state 2.
            e.printStackTrace();
            isRecording = false;
            isRecordStarted = false;
        }
    }

    /**
     * Values passed as isGuide to the event log: 0 on the system denial path, 1 on accept, and -1
     * for popup events.
     */
    private int denyGuide = 0;
    private int acceptGuide = 1;
    private int popupGuide = -1;

    /**
     * Maps a permission name to a short log label; a permission not listed here logs an empty
     * label.
     */
    protected void logPermissionEvent(String eventType, String source, String permission, int isGuide) {
        String permisionName = "";
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                permisionName = "storage";
                break;
            case Manifest.permission.RECORD_AUDIO:
                permisionName = "audio_record";
                break;

            case Manifest.permission.CAMERA:
                permisionName = "camera";
                break;

            case Manifest.permission.READ_PHONE_STATE:
                permisionName = "sms";
                break;
        }
        logEvent(eventType, source, permisionName, isGuide);
    }

    /**
     * Builds one LogEventBean and logs it through EventLogger with the view's context.
     */
    protected void logEvent(String eventType, String source, String from, int isGuide) {
        LogEventBean event = new LogEventBean();
        event.setEventType(eventType);
        event.setIsGuide(isGuide);
        event.setSource(source);
        event.setFrom(from);
        LogBaseEvent baseEvent = new LogBaseEvent(event, null);
        EventLogger.getInstance(context).log(baseEvent);
    }

    private float downX;
    private float downY;
    private int touchSlop;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled slop in pixels; onTouchEvent uses it to decide when a press has moved.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.context = context;
        // Inflates view_record into this layout and caches its children. AudioReplyLayout animates
        // replyRoot for showGuide and hideGuide.
        View root = LayoutInflater.from(context).inflate(R.layout.view_record, this);
        statusText = root.findViewById(R.id.tv_audio_status_normal);
        inputLayout = root.findViewById(R.id.audio_input_layout);
        progressView = root.findViewById(R.id.pb_dialog_progress_normal);
        earphoneIcon = root.findViewById(R.id.v_earphone_icon_normal);
        replyLayout = root.findViewById(R.id.arl_root);
        replyRoot = root.findViewById(R.id.ll_reply_root);

        replyRoot.setText(ReplyTextUtil.getReplyHint(context));

        replyLayout.setAnimView(replyRoot);
    }

    /**
     * True from ACTION_DOWN until the long press fires or the finger moves past the slop. If it is
     * still true on release, the press was a short tap, and the hold hint is shown.
     */
    private boolean isPressing;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view is disabled while uploading; events are still consumed, so nothing underneath
        // receives them.
        if (!isEnabled()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isPressing = true;
                downX = event.getX();
                downY = event.getY();
                // Recording starts only if the finger is held for 300 ms; a release before then
                // removes this message.
                handler.sendEmptyMessageDelayed(WHAT_LONG_CLICK, 300);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                downX = 0;
                downY = 0;
                // Release order: restore the idle UI, show the hint for a short tap, cancel any
                // pending long press, then decide the recording's outcome.
                resetView();
                showPressHint();
                handler.removeMessages(WHAT_LONG_CLICK);
                // A false result, possible only from super.onTouchEvent, falls through into the
                // ACTION_MOVE block below with downX and downY already 0.
                if (handleTouchUp(event)) {
                    return true;
                }
            }
            // For moves, the distance is measured from the press point, and the cancel state
            // follows the finger.
            case MotionEvent.ACTION_MOVE: {

                float x = event.getX();
                float y = event.getY();
                // Compares the distance moved in either direction. Example: downX 100, x 120,
                // slop 16 gives 20 > 16, so the press ends.
                boolean xReachedSlop = Math.abs(x - downX) > touchSlop;
                boolean yReachedSlop = Math.abs(y - downY) > touchSlop;
                if (xReachedSlop || yReachedSlop) {
                    isPressing = false;
                }
                updateCancelState(event);
                break;
            }
        }
        return true;
    }

    /**
     * Acts only while recording. Outside the bounds it sets state 3; inside it returns to 2,
     * unless the time limit has already ended the recording.
     */
    private void updateCancelState(MotionEvent event) {
        if (isRecording) {
            if (isOutOfBounds(event.getX(), event.getY())) {
                setRecordState(3);
            } else {
                if (reachedMaxDuration) {
                    return;
                }
                setRecordState(2);
            }
        }
    }

    private void showPressHint() {
        if (isPressing) {
            ToastUtil.show(getContext(), "按住 聊天");
        }
    }

    /**
     * Decides what a release does and returns whether the event is consumed. With no started
     * recording it only resets. A rounded length under 2 s, e.g. recordDuration 1.0, stops and
     * cancels. Otherwise state 2 finishes with the measured length, and state 3 stops and cancels.
     */
    private boolean handleTouchUp(MotionEvent event) {
        this.setSelected(false);
        if (recordManager == null) {
            return true;
        }
        if (!isRecordStarted || !isRecording) {
            resetRecordState();
            return true;
        }
        boolean isMinimumDuration = (int)(recordDuration+0.5f) >= 2;
        if (!isRecording || !isMinimumDuration) {
            recordManager.stopRecord();
            if (listener != null) {
                // Passes true when cancelled for being too short, and false when the finger was
                // dragged out into state 3.
                listener.cancel(recordState != 3);
            }
            // The idle text returns after 1 s.
            handler.sendEmptyMessageDelayed(WHAT_END_PLAYING, 1000);
        } else {
            if (recordState == 2) {
                if (reachedMaxDuration) {
                    // This path skips resetRecordState.
                    return super.onTouchEvent(event);
                }
                finishRecording((float) recordDuration);
            } else if (recordState == 3) {
                recordManager.stopRecord();
                if (listener != null) {
                    listener.cancel(false);
                }
                handler.sendEmptyMessageDelayed(WHAT_END_PLAYING, 1000);
            }
        }
        resetRecordState();
        return true;
    }

    /**
     * Clears every per-recording flag and any pending long press; it does not touch the UI or
     * recordState.
     */
    private void resetRecordState() {
        handler.removeMessages(WHAT_LONG_CLICK);
        isRecording = false;
        isRecordStarted = false;
        recordDuration = 0;
        reachedMaxDuration = false;
        hasVibrated = false;
    }

    /**
     * The horizontal limits are the view edges, while vertically 50 px of slack is allowed on each
     * side. Example: with height 100, y -60 is out and y 140 is in.
     */
    private boolean isOutOfBounds(float x, float y) {
        return x < 0
                || x > getWidth()
                || y < -50
                || y > getHeight() + 50;
    }

    /**
     * Notifies the listener only on a change, so repeated ACTION_MOVE events in one zone cause one
     * callback. State 1 is stored without a callback, and state 2 notifies only while recording.
     */
    private void setRecordState(int state) {
        if (recordState == state) {
            return;
        }
        recordState = state;
        switch (recordState) {
            case 3: {
                if (listener != null) {
                    listener.pullToCancel();
                }
                break;
            }
            case 2: {
                if (isRecording) {
                    if (listener != null) {
                        listener.pullToRestore();
                    }
                }
                break;
            }
        }
    }

    /**
     * Tells the listener first, then stops the recorder on an RxJava io thread. Back on the main
     * thread it hands duration and the manager's file path to audioFinishListener; on error the
     * view returns to idle and is re-enabled.
     */
    private void finishRecording(final float duration) {
        if (listener != null) {
            listener.stopRecording();
        }
        if (recordManager == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                recordManager.stopRecord();
                emitter.onNext(true);
                emitter.onComplete();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Boolean result) {
                        if (audioFinishListener != null) {
                            audioFinishListener.onFinished(duration, recordManager.getFilePath());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        resetAfterError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private TextView statusText;
    private LinearLayout inputLayout;
    private View progressView;
    private View earphoneIcon;
    private AudioReplyLayout replyLayout;
    private TextView replyRoot;

    private void showPressToTalk() {
        statusText.setText("按住 聊天");
        earphoneIcon.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
    }

    /**
     * Disables the view, so touches are ignored until resetAfterError or setState enables it
     * again.
     */
    public void showUploading() {
        statusText.setText("上传中，请稍候");
        earphoneIcon.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
        this.setEnabled(false);
    }

    public void resetAfterError() {
        showPressToTalk();
        this.setEnabled(true);
    }

    /**
     * With useLegacyMode the given status is shown. Otherwise the status string is ignored, and
     * the release hint is shown with the earphone icon.
     */
    public void showStatus(String status, boolean showStatus, boolean useLegacyMode) {
        isShowingStatus = showStatus;
        if (useLegacyMode) {
            statusText.setVisibility(VISIBLE);
            statusText.setText(status);
        } else {
            statusText.setText("松开结束");
            earphoneIcon.setVisibility(VISIBLE);
            progressView.setVisibility(GONE);
        }
    }

    public void setStatusMessage(boolean show, String message) {
        isShowingStatus = show;
        statusText.setText(message);
    }

    /**
     * Returns the state last stored by setState, which is separate from recordState.
     */
    public int getmCurrentState() {
        return currentState;
    }

    private int currentState = 1;
    private boolean isShowingStatus;

    /**
     * Stores state and re-enables the view; only states 1 and 2 also reset the text and hide the
     * progress.
     */
    public void setState(int state, String cardImage, String promotionTitle) {
        currentState = state;
        this.setEnabled(true);
        switch (state) {
            case 1:
            case 2: {
                isShowingStatus = false;
                statusText.setText("按住 聊天");
                progressView.setVisibility(GONE);
                break;
            }
        }
    }

    /**
     * The scale animation starts after 500 ms, and the guide hides itself after 6500 ms. A
     * guide-shown event is logged on each call.
     */
    public void showGuide() {
        replyLayout.showWithAnimation();
        Animation sca = AnimationUtils.loadAnimation(context, R.anim.anim_back_scale);
        sca.setStartOffset(500);
        startAnimation(sca);

        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideGuide();
                }
            }, 6500);
        }
        EventLogger.getInstance(context).log(new AudioButtonGuideShowLog());
    }

    public void hideGuide() {
        replyLayout.hideWithAnimation();
        Animation sca = AnimationUtils.loadAnimation(context, R.anim.anim_font_scale);
        startAnimation(sca);
    }



    /**
     * Called on every release to restore full opacity and the idle text.
     */
    public void resetView() {
        setAlpha(1.0f);
        showPressToTalk();

    }

    /**
     * Dims the view to 0.8 while recording; resetView restores it.
     */
    public void showReleaseHint() {
        setAlpha(0.8f);

        statusText.setText("松开结束");
    }

    /**
     * Does nothing if inflation did not find the layout.
     */
    public void setAudioInputLayoutBg(int resId) {
        if (inputLayout != null) {
            inputLayout.setBackgroundDrawable(getContext().getResources().getDrawable(resId));
        }
    }


    @Override
    public boolean isInEditMode() {
        return true;
    }
}
