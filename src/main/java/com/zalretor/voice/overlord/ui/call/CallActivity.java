/*
 * Runs a single voice call screen, either dialling or answering, chosen by incallScreenType.
 * onCreate reads the route parameters, requires a ListenMsg when answering, binds the views and
 * audio controller, registers with EventBus and starts the CallPresenter. The presenter then
 * reports progress through public callbacks such as onLineAssigned, onCallConnected, onAcceptReady
 * and onCallEnded. The screen's phase is the CallState in currentState, and moving between phases
 * means assigning it and calling enter(). Two main-looper Handlers drive the dot animation and the
 * call timer by re-posting themselves every second. onDestroy clears those handlers and releases
 * the listeners, notification, presenter, call manager and audio controller.
 */
package com.zalretor.voice.overlord.ui.call;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.voice.overlord.R;
import com.zalretor.voice.overlord.event.CallEvent;
import com.zalretor.voice.overlord.event.CallResultEvent;
import com.zalretor.voice.overlord.log.CallLogger;
import com.zalretor.voice.overlord.media.CallStateManager;
import com.zalretor.voice.overlord.model.Callee;
import com.zalretor.voice.overlord.model.LineData;
import com.zalretor.voice.overlord.model.ListenMsg;
import com.zalretor.voice.overlord.presenter.CallPresenter;
import com.zalretor.voice.overlord.sdk.VolumeKeyHandler;
import com.zalretor.voice.overlord.service.AudioController;
import com.zalretor.voice.overlord.service.CallManager;
import com.zalretor.voice.overlord.service.CallNotificationService;
import com.zalretor.voice.overlord.service.CallService;
import com.zalretor.voice.overlord.service.LegacyAudioController;
import com.zalretor.voice.overlord.service.LineService;
import com.zalretor.voice.overlord.service.LollipopAudioController;
import com.zalretor.voice.overlord.service.NotificationService;
import com.zalretor.voice.overlord.ui.CallRouteHelper;
import com.zalretor.voice.overlord.view.CallTextMarqueeView;
import com.zalretor.voice.overlord.view.CallViewImpl;
import com.zalretor.voice.overlord.view.WaveView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/voice/overlord/call")
public class CallActivity extends BaseMVPActivity implements View.OnClickListener {

    private static final String TAG = CallActivity.class.getSimpleName();

    ImageView avatarView;
    TextView topicView;
    TextView contentView;
    TextView timeView;
    TextView nickNameView;
    TextView statusView;
    TextView dotView;
    TextView cancelButton;
    TextView acceptButton;
    TextView muteButton;
    TextView speakerButton;
    TextView sexView;
    WaveView waveView;
    CallTextMarqueeView marqueeView;
    /**
     * These three fields are filled from Intent extras by injectParams at the start of onCreate.
     * incallScreenType "dial" selects the dialling path, and any other value, including null,
     * selects the answering path.
     */
    @Autowired
    public String incallScreenType;
    @Autowired
    public String extra;
    @Autowired
    public Callee callee;

    /**
     * When true, startCall sends no dial request. hangUp then only plays the hang-up tone, opens
     * the intro route and finishes, without calling the presenter.
     */
    boolean fromIntro;

    /**
     * Set by onLineAssigned. On the dialling side, openPrivateChat takes the other party from its
     * acceptor and returns empty while it is null.
     */
    private LineData lineData;
    /**
     * The incoming call message from the "listenMsg" extra. It is required when not dialling and
     * is used for accept, reject and the caller's private chat data.
     */
    ListenMsg listenMsg;
    CallStateManager ringtonePlayer;

    /**
     * The CallState whose enter() ran last. onClick compares it with connectedState to choose
     * between the hang-up dialog and rejecting the line.
     */
    private CallState currentState;

    private AudioController audioController;
    /**
     * Local switch states. The click handlers flip them and pass them to the presenter, and
     * setSpeakerEnabled reapplies speakerOn when the speaker is re-enabled.
     */
    private boolean speakerOn;
    private boolean muted;
    /**
     * Makes playCountdown play the countdown tone at most once for each activity instance.
     */
    private boolean countdownPlayed;
    /**
     * Drawable ids resolved from theme attributes by initThemeIcons, so they follow whatever theme
     * is active when initViews runs.
     */
    private int speakerOnIcon;
    private int speakerOffIcon;
    private int muteOnIcon;
    private int muteOffIcon;
    /**
     * Captured by the setTheme override. onCreate compares it with the light call theme to choose
     * the status bar style.
     */
    private int themeResId;
    /**
     * Gate for onClick: until startCall sets it, every button click is ignored.
     */
    private boolean callStarted;
    /**
     * Set by onCallConnected and cleared by onCallEnded. It decides whether cancel asks for
     * confirmation when dialling, whether onStop posts the call notification, and whether the end
     * of a call posts a result and opens private chat.
     */
    private boolean callConnected;

    /**
     * One instance of each state, all bound to this activity. Transitions reuse these objects
     * rather than creating new ones.
     */
    private final CallState dialWaitState = new DialWaitState(this);
    private final CallState dialAcceptedState = new DialAcceptedState(this);
    private final CallState answerState = new AnswerState(this);
    private final CallState connectedState = new ConnectedState(this);

    private VolumeKeyHandler volumeKeyHandler = new VolumeKeyHandler();

    /**
     * Non-null while the hang-up dialog is open. showHangupDialog checks it so that no second
     * dialog is stacked, and the dismiss listener sets it back to null.
     */
    private DialogFragment confirmDialog;

    private NotificationService notificationService;
    private CallManager callManager;
    private LineService lineService;
    /**
     * Looks the service up on first use and caches it. Only onCallEnded uses it, and only on the
     * dialling side.
     */
    private LineService getLineService() {
        if (lineService == null) {
            lineService = (LineService) Router.navigate("/voice/overlord");
        }
        return lineService;
    }

    /**
     * 以动画的形式展示几个点
     */
    private Handler dotHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the dot count. Each tick shows that many dots and schedules the next
            // count a second later, cycling 1, 2, 3, 1. The loop continues until the pending
            // message is removed.
            int dotCount = msg.arg1;
            String dots = buildDots(dotCount);
            dotView.setText(dots);
            Message nextMsg = obtainMessage();
            nextMsg.arg1 = dotCount+1;
            if(nextMsg.arg1 > 3) {
                nextMsg.arg1 = 1;
            }
            sendMessageDelayed(nextMsg, 1000);
        }

        // Returns num periods; for example, 3 gives "...". A zero or negative num gives an empty
        // string.
        private String buildDots(int num) {
            StringBuilder sb = new StringBuilder();
            for (int i=0; i<num; i++) {
                sb.append('.');
            }
            return sb.toString();
        }
    };

    /**
     * 显示计时器
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 is the number of elapsed seconds. Each tick shows it and posts arg1 + 1 a
            // second later, so the display advances once per second until stopTimer removes the
            // message.
            String timeStr = formatTime(msg.arg1);
            timeView.setText(timeStr);

            Message nextMsg = obtainMessage();
            nextMsg.arg1 = msg.arg1 + 1;
            if (nextMsg.arg1 >= 3600) {
                nextMsg.arg1 = 0;
            }
            sendMessageDelayed(nextMsg, 1000);
        }

        // Splits the seconds into mm:ss. For example, 125 gives minutes 2 and remainder 5, shown
        // as "02:05", while 45 has zero minutes and is shown as "00:45".
        private String formatTime(int seconds) {
            int minutes = seconds / 60;
            if (minutes >= 60) {
                minutes = 0;
            }
            if (minutes <= 0) {
                return "00:" + pad(seconds);
            }
            return pad(minutes) + ":" + pad(seconds - minutes * 60);
        }

        // Adds a leading zero to single digits, so 7 becomes "07" and 12 stays "12".
        private String pad(int value) {
            return value < 10 ? "0" + value : String.valueOf(value);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the isDial check below, because that check reads the injected
        // incallScreenType.
        injectParams();
        this.ringtonePlayer = CallStateManager.getInstance(this);
        notificationService = (NotificationService) Router.navigate("/voice/overlord/notify");
        // The call manager is started here and stopped in onDestroy.
        callManager = new CallManager(this);
        callManager.start();
        // 必须要listenMsg
        if (!isDial()) {
            listenMsg = getIntent().getParcelableExtra("listenMsg");
            // Without a ListenMsg, the answering screen has nothing to accept or reject. It
            // therefore finishes before any layout, audio or EventBus setup is done.
            if (listenMsg == null) {
                CallLogger.log(TAG, "invalid listenMsg, finish");
                finish();
                return;
            }
        }

        // Lets the call screen turn the display on, show over the lock screen and keep the screen
        // awake.
        addWindowFlags();

        // Passes true only when the light call theme was set through setTheme.
        this.setStatusBarTransparent(themeResId == R.style.Theme_Call_Light);
        this.setContentView(R.layout.activity_call);
        // Views are bound and theme icons are resolved before initCallMode runs the first state's
        // enter().
        this.initViews();
        this.initCallMode();
        this.initAudioController();

        // Registers the onPhoneInvalid subscriber. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        this.getCallPresenter().start();

        EventLogger.getInstance().logEvent("hotline_call");
    }

    private void addWindowFlags() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    private void initAudioController() {
        // Lollipop (API 21) and later get LollipopAudioController, and older devices get
        // LegacyAudioController. The controller is released in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioController = new LollipopAudioController(this);
        } else {
            audioController = new LegacyAudioController(this);
        }
        audioController.init();
    }

    private void releaseAudioController() {
        if (audioController != null) {
            audioController.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    CallPresenter getCallPresenter() {
        // mPresenter is assigned in initPresenter, which createPresenter calls, so the cast
        // matches the object created there.
        return (CallPresenter) mPresenter;
    }

    private void startPolling() {
        // Sends action_start_poll to CallService. Both starting and stopping use startService, and
        // the action tells the service which one is meant.
        Intent intent = new Intent();
        intent.setClass(this, CallService.class);
        intent.setAction("action_start_poll");
        startService(intent);
    }

    private void stopPolling() {
        Intent intent = new Intent();
        intent.setClass(this, CallService.class);
        intent.setAction("action_stop_poll");
        startService(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Ignores the requested animations and always uses the in-call fade-in and fade-out pair.
        super.overridePendingTransition(R.anim.incall_fade_in, R.anim.incall_fade_out);
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
        this.themeResId = resid;
    }

    protected CallPresenter initPresenter() {
        mPresenter = new CallPresenter();
        ((CallPresenter) mPresenter).attachView(new CallViewImpl(this));
        return (CallPresenter) mPresenter;
    }

    public void startCall() {
        // Enables click handling. When dialling, and not in the intro flow, it asks the presenter
        // to dial with extra and callee.
        callStarted = true;
        if (isDial()) {
            if (!fromIntro) {
                getCallPresenter().dial(extra, callee);
            }
        } else {
            isAnswer();
        }
    }

    public void onNetworkError() {
        ToastUtil.show("网络异常，请稍后重试～");
        finish();
    }

    /**
     * Called when answering succeeds. It re-enables accept, which was disabled on click, moves to
     * connectedState and pauses polling.
     */
    public void onAcceptReady() {
        this.acceptButton.setEnabled(true);
        this.currentState = connectedState;
        this.currentState.enter();

        stopPolling();
    }

    public void onHangupFailed() {
        ToastUtil.show("挂断失败~");
    }

    public void onAcceptFailed(String reason, boolean isNeedCallFailed) {
        ToastUtil.show("接听失败～");
        handleAcceptFailure(reason, isNeedCallFailed);
    }

    /**
     * Reports the failure to the presenter only when isNeedCallFailed is true, then re-enables
     * accept and closes the screen. onAcceptFailed shows a toast first and then delegates here.
     */
    public void handleAcceptFailure(String reason, boolean isNeedCallFailed) {
        CallLogger.log(TAG, "acceptFailed " + reason);
        if (isNeedCallFailed) {
            getCallPresenter().reportFailure(reason, false);
        }
        acceptButton.setEnabled(true);
        finish();
    }

    /**
     * EventBus subscriber for CallEvent. It closes the screen and restarts CallService polling.
     */
    @Subscribe
    public void onPhoneInvalid(CallEvent event) {
        finish();
        startPolling();
    }

    /**
     * Back never leaves the screen: on ACTION_DOWN it opens the hang-up confirmation and returns
     * false. Volume keys change the call volume through the presenter and are then also passed to
     * volumeKeyHandler. The event counts as handled if that handler or the superclass takes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 不允许点击返回键
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // 弹出状态提示信息窗
            showHangupDialog();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            getCallPresenter().volumeDown();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            getCallPresenter().volumeUp();
        }
        return volumeKeyHandler.handleKeyDown(this, keyCode, 0) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen during a connected call posts the ongoing-call notification, whose
        // intent opens this activity again.
        if (callConnected) {
            startCallNotification();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending dot and timer messages are removed so that no later tick writes to the views of
        // a destroyed activity.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (dotHandler != null) {
            dotHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        this.ringtonePlayer.release();

        stopCallNotification();
        // On the answering side, CallService polling is restarted, since accepting a call had
        // paused it through stopPolling.
        if (!isDial()) {
            startPolling();
        }
        if (mPresenter != null) {
            this.getCallPresenter().destroy();
        }
        callManager.stop();
        releaseAudioController();
    }

    private void initViews() {
        this.initThemeIcons();
        this.avatarView = (ImageView)findViewById(R.id.incall_avatar);
        this.topicView = (TextView)findViewById(R.id.incall_topic);
        this.contentView = (TextView)findViewById(R.id.incall_content);
        this.timeView = (TextView)findViewById(R.id.incall_time);
        this.nickNameView = (TextView)findViewById(R.id.incall_nick_name);
        this.statusView = (TextView)findViewById(R.id.incall_status);
        this.dotView = (TextView)findViewById(R.id.incall_dot);
        this.cancelButton = (TextView)findViewById(R.id.incall_cancel);
        this.cancelButton.setOnClickListener(this);
        this.acceptButton = (TextView)findViewById(R.id.incall_accept);
        this.acceptButton.setOnClickListener(this);
        this.muteButton = (TextView)findViewById(R.id.incall_mute);
        this.muteButton.setOnClickListener(this);
        this.speakerButton = (TextView)findViewById(R.id.incall_speaker);
        this.speakerButton.setOnClickListener(this);
        this.sexView = (TextView) findViewById(R.id.sex);
        this.waveView = (WaveView)findViewById(R.id.wave);
        this.marqueeView = findViewById(R.id.incall_marquee);
        // The marquee shows the string-array entries in a random order that is chosen again each
        // time the activity is created.
        marqueeView.startWithList(getMarqueeList());
    }

    private List<String> getMarqueeList() {
        String[] array = getResources().getStringArray(R.array.text_marquee_call);
        shuffle(array);
        return Arrays.asList(array);
    }

    /**
     * Shuffles the array in place. For each i, index is drawn from i to length - 1, because
     * Math.random() is below 1. For example, with length 4, i = 1 and a random value of 0.6, index
     * = (int)(1 + 3 * 0.6) = 2.
     */
    private void shuffle(String[] array) {
        try {
            for (int i = 0, length = array.length; i < length; i++) {
                String temp = array[i];
                double random = Math.random();
                int index = (int) (i + ((length - i) * random));
                array[i] = array[index];
                array[index] = temp;
            }
        } catch (Exception e) {}
    }

    /**
     * A gender of 1 shows the male tag and label. Any other value, including 0, shows the female
     * ones.
     */
    void setGender(int gender) {
        if (gender == 1) {
            sexView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tag_male, 0, 0, 0);
            sexView.setText("男");
        } else {
            sexView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tag_female, 0, 0, 0);
            sexView.setText("女");
        }
    }

    private void initThemeIcons() {
        // One TypedValue is reused, and each resolveAttribute call overwrites resourceId. Each id
        // is therefore copied right after its own call.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.incallSpeakerOnIcon, typedValue, true);
        speakerOnIcon = typedValue.resourceId;

        getTheme().resolveAttribute(R.attr.incallSpeakerOffIcon, typedValue, true);
        speakerOffIcon = typedValue.resourceId;

        getTheme().resolveAttribute(R.attr.incallMuteOnIcon, typedValue, true);
        muteOnIcon = typedValue.resourceId;

        getTheme().resolveAttribute(R.attr.incallMuteOffIcon, typedValue, true);
        muteOffIcon = typedValue.resourceId;
    }

    private void injectParams() {
        ARouter.getInstance().inject(this);
    }

    private void initCallMode() {
        if (isDial()) {
            // Dialling with a callee whose uid is positive starts in dialAcceptedState. Dialling
            // with no callee, or with a uid of 0 or less, starts in dialWaitState.
            this.currentState = callee != null && callee.getUid() > 0 ? dialAcceptedState : dialWaitState;
        } else {
            this.currentState = answerState;
        }
        this.currentState.enter();
    }

    private boolean isDial() {
        return "dial".equals(incallScreenType);
    }

    private boolean isAnswer() {
        return "answer".equals(incallScreenType);
    }

    public void setSpeakerOn(boolean speakerOn) {
        // Updates only the flag, label and icon. Unlike the speaker click in onClick, it does not
        // tell the presenter.
        this.speakerOn = speakerOn;
        if (!this.speakerOn) {
            this.speakerButton.setText("免提");
            this.setTopDrawable(speakerButton, speakerOffIcon);
        } else {
            this.speakerButton.setText("关闭免提");
            this.setTopDrawable(speakerButton, speakerOnIcon);
        }
    }

    public void setSpeakerEnabled(boolean disableSpeaker) {
        // A true argument disables the button and forces the speaker off without changing
        // speakerOn. Passing false later restores the last choice.
        if (disableSpeaker) {
            speakerButton.setEnabled(false);
            this.getCallPresenter().setSpeaker(false);
        } else {
            speakerButton.setEnabled(true);
            this.getCallPresenter().setSpeaker(speakerOn);
        }
    }

    public void setMuted(boolean isMuted) {
        // Like setSpeakerOn, it updates only the flag and the button and makes no presenter call.
        CallLogger.log(TAG, "onSilent " + isMuted);
        this.muted = isMuted;
        if (!this.muted) {
            this.muteButton.setText("静音");
            this.setTopDrawable(muteButton, muteOffIcon);
        } else {
            this.muteButton.setText("取消静音");
            this.setTopDrawable(muteButton, muteOnIcon);
        }
    }

    @Override
    public void onClick(View v) {
        // Every button is ignored until startCall has run.
        if (!callStarted) {
            return;
        }
        if (v.getId() == R.id.incall_cancel) {
            this.ringtonePlayer.stopRinging();
            // Dialling before the call connects hangs up at once and posts result 1 for the
            // callee, while after it connects the user is asked to confirm. Answering asks for
            // confirmation only in connectedState and otherwise rejects the incoming line.
            if (this.isDial()) {
                if (callConnected) {
                    showHangupDialog();
                } else {
                    hangUp("拨打方手动点击");
                    postCallEvent(1);
                }
            } else {
                EventLogger.getInstance().logEventWithParam("call_hangup", "answer");
                if (currentState == connectedState) {
                    showHangupDialog();
                } else {
                    this.getCallPresenter().reject(listenMsg.getLine_id());
                }
            }
        } else if (v.getId() == R.id.incall_accept) {
            // Polling is paused and accept is disabled until onAcceptReady, onCallConnected or
            // handleAcceptFailure enables it again.
            EventLogger.getInstance().logEvent("call_accept");
            stopPolling();
            this.ringtonePlayer.stopRinging();
            this.getCallPresenter().accept(listenMsg);
            acceptButton.setEnabled(false);
        } else if (v.getId() == R.id.incall_mute) {
            // The flag is flipped first, and that new value is sent to the presenter and drives
            // the label and icon.
            muted = !muted;
            this.getCallPresenter().setMute(muted);
            if (!muted) {
                this.getCallPresenter().onUnmuted();
                muteButton.setText("静音");
                this.setTopDrawable(muteButton, muteOffIcon);
            } else {
                this.getCallPresenter().onMuted();
                muteButton.setText("取消静音");
                this.setTopDrawable(muteButton, muteOnIcon);
            }
        } else if (v.getId() == R.id.incall_speaker) {
            // Same order as mute: flip the flag, apply it through the presenter, then send the on
            // or off notice and update the button.
            speakerOn = !speakerOn;
            this.getCallPresenter().setSpeaker(speakerOn);
            if (!speakerOn) {
                this.getCallPresenter().onSpeakerOff();
                speakerButton.setText("免提");
                this.setTopDrawable(speakerButton, speakerOffIcon);
            } else {
                this.getCallPresenter().onSpeakerOn();
                speakerButton.setText("关闭免提");
                this.setTopDrawable(speakerButton, speakerOnIcon);
            }
            EventLogger.getInstance().logEventWithParam("call_speaker", String.valueOf(speakerOn));
        }
    }

    private void showHangupDialog() {
        // Does nothing while a dialog is already open. Confirming hangs up with a reason that
        // names the dialling or answering side, and cancelling only closes the dialog.
        if (confirmDialog == null) {
            confirmDialog = new DialogListener.Builder()
                .setTitle("提示")
                .setContent("正在连线中，确定挂断吗?")
                .setCancelText("取消")
                .setConfirmText("确定")
                .create(new DialogListener.DialogClickListener() {
                    @Override
                    public void onConfirmClick(View v, DialogFragment dialog) {
                        hangUp((isDial() ? "拨打方" : "接听方") + "手动点击");
                    }

                    @Override
                    public void onCancelClick(View v, DialogFragment dialog) {

                    }
                });
            confirmDialog.setDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    confirmDialog = null;
                }
            });
            confirmDialog.show(getSupportFragmentManager());
        }
    }

    private void hangUp(String hangUpReason) {
        // In the intro flow startCall never dialled, so this plays the tone, opens the intro route
        // and finishes. Otherwise it logs, stops the tone and asks the presenter to hang up
        // without finishing here.
        if (fromIntro) {
            ringtonePlayer.playHangupTone();
            this.getCallPresenter().openRoute(CallRouteHelper.ofSource("intro"));
            finish();
            return;
        }
        EventLogger.getInstance().logEventWithParam("call_hangup", this.isDial() ? "dial" : "answer");
        this.ringtonePlayer.stopTone();
        this.getCallPresenter().hangup(hangUpReason);
    }

    private void setTopDrawable(TextView textView, int drawableId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
    }

    void startDotAnimation() {
        // Any running loop is cleared first, so repeated calls do not stack loops.
        // obtainMessage(0, 1, 0) sets what to 0 and arg1 to 1, so the first dot appears after a
        // second.
        dotHandler.removeCallbacksAndMessages(null);
        Message msg = dotHandler.obtainMessage(0, 1, 0);
        dotHandler.sendMessageDelayed(msg, 1000);
    }

    void stopDotAnimation() {
        dotHandler.removeCallbacksAndMessages(null);
    }

    void startTimer() {
        // Posts arg1 = 0 without delay, so "00:00" shows at once and the next tick follows a
        // second later.
        Message msg = timerHandler.obtainMessage(0, 0, 0);
        timerHandler.sendMessage(msg);
    }

    void stopTimer() {
        timerHandler.removeCallbacksAndMessages(null);
    }

    public void onLineAssigned(LineData lineData) {
        // Used when dialling. It keeps lineData for the later private chat data, stops the dial
        // tone, moves to connectedState and shows the acceptor's name and portrait.
        this.lineData = lineData;
        this.ringtonePlayer.stopTone();
        this.currentState = connectedState;
        this.currentState.enter();
        nickNameView.setText(lineData.getAcceptor().getNick_name());
        ImageLoader2.with(this).load(Uri.parse(lineData.getAcceptor().getPortrait())).into(avatarView);
    }

    public void onDialFailed(String tip) {
        EventLogger.getInstance().logEvent("call_dial_failed");
        // An empty or null tip falls back to the generic network error text.
        ToastUtil.show(TextUtils.isEmpty(tip) ? "网络异常，请稍后重试～" : tip);
        this.ringtonePlayer.stopTone();
        finish();
    }

    public void onDialTimeout(int code, String tip) {
        EventLogger.getInstance().logEvent("call_dial_timeout");
        ToastUtil.show(tip);
        this.ringtonePlayer.stopTone();
        // The timeout code is posted as the call result before the screen closes.
        postCallEvent(code);
        finish();
    }

    private void postCallEvent(int result) {
        // Posts a CallResultEvent with the callee's uid and does nothing when no callee was
        // passed. Values used here are 1 for a manual cancel before connecting, -1 after a
        // connected call ends, and the dial timeout code.
        if (null != callee)
            EventBus.getDefault().post(new CallResultEvent().withUid(callee.getUid()).withResult(result));
    }

    public void onCallWaiting() {
        if (isDial()) {
            EventLogger.getInstance().logEvent("call_wait");
        }
    }

    public void onCallConnected() {
        if (isDial()) {
            EventLogger.getInstance().logEvent("call_on");
        }
        // Posts the call notification at once and sets callConnected, so that cancel on the
        // dialling side now asks for confirmation. The answering side also re-enables accept.
        startCallNotification();
        ToastUtil.showWithDuration("已接通，请用听筒接听", ToastUtil.DURATION_LONG);
        this.callConnected = true;
        if (!isDial()) {
            this.acceptButton.setEnabled(true);
        }
    }

    private void startCallNotification() {
        // On Android O (API 26) and later, the dialling side starts CallNotificationService. Every
        // other case posts a notification whose intent opens CallActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isDial()) {
            startService(new Intent(this, CallNotificationService.class));
        } else {
            Intent intent = new Intent(this, CallActivity.class);
            notificationService.showNotificationWithIntent("语音畅聊", "正在通话", R.drawable.incall_default_avatar, intent);
        }
    }

    private void stopCallNotification() {
        // Takes the same branch as startCall Notification so that it undoes whichever mechanism
        // was used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isDial()) {
            stopService(new Intent(this, CallNotificationService.class));
        } else {
            notificationService.cancelNotification();
        }
    }

    public void onCallEnded(String hangUpType, String hangupReason) {
        // Always plays the hang-up tone, opens the route for the reason, stops the timer and
        // finishes. The post-call steps run only if the call had connected, and callConnected is
        // cleared first so they run once. Those steps are the line model update when dialling,
        // posting result -1 and offering private chat.
        EventLogger.getInstance().logEvent("call_off");
        this.ringtonePlayer.playHangupTone();
        this.getCallPresenter().openRoute(CallRouteHelper.ofReason(hangupReason));
        stopTimer();
        finish();
        if (callConnected) {
            callConnected = false;
            if (isDial()) {
                getLineService().getLineModel().onCallFinished();
            }
            postCallEvent(-1);

            buildPrivateChatData();
        }
    }

    private void buildPrivateChatData() {
        // Navigates only when openPrivateChat returned JSON. FLAG_ACTIVITY_SINGLE_TOP lets an
        // existing top instance of the chat screen receive it.
        String openPrivateChat = openPrivateChat();
        if (TextUtils.isEmpty(openPrivateChat)) {
            return;
        }

        EventLogger.getInstance().logEventWithParam("hotline_private_chat", isDial() ? "caller" : "callee");

        ARouter.getInstance().build("/act/privateChat/native")
                .withInt("type", 10)
                .withBoolean("isMainFeed", false)
                .withString("data", openPrivateChat)
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(this);
    }

    private String openPrivateChat() {
        // The other party is the acceptor from lineData when dialling and the caller from
        // listenMsg when answering. The result has the form
        // {"t_uid":…,"nick_name":…,"user_icon":…,"is_alive":true}. An empty string is returned
        // when that party is missing or a put throws.
        String t_uid = null, nick_name = null, user_icon = null;
        if (isDial()) {
            if (this.lineData == null || this.lineData.getAcceptor() == null) {
                return "";
            }
            t_uid = this.lineData.getAcceptor().getUid();
            nick_name = this.lineData.getAcceptor().getNick_name();
            user_icon = this.lineData.getAcceptor().getPortrait();
        } else {
            if (this.listenMsg == null || this.listenMsg.getCaller() == null) {
                return "";
            }
            t_uid = this.listenMsg.getCaller().getUid();
            nick_name = this.listenMsg.getCaller().getNick_name();
            user_icon = this.listenMsg.getCaller().getPortrait();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t_uid", t_uid);
            jsonObject.put("nick_name", nick_name);
            jsonObject.put("user_icon", user_icon);
            jsonObject.put("is_alive", true);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    public void playCountdown() {
        // The prompt is logged every time, but countdownPlayed limits the countdown tone to its
        // first call.
        EventLogger.getInstance().logEvent("call_prompt");
        CallLogger.log(TAG, "onPrompt, play count down");
        if (countdownPlayed) {
            return;
        }
        countdownPlayed = true;
        this.ringtonePlayer.playCountdown();
    }
}
