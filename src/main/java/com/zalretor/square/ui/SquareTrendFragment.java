/*
 * Runs a compose screen for a square post made of up to 66 characters of text, one voice
 * recording, or both, with an optional city tag. Clicks come in through onClick and are routed by
 * view id. The recorder fills audioFilePath and audioDuration and shows voiceView. The visibility
 * of voiceView is the shared "has audio" flag read by hasContent, validateContent,
 * updatePublishEnabled, isCanRecord and submitPost. Publishing goes through login, then
 * validateContent, then submitPost into TrendPresenter, whose outcome comes back through
 * onPostSuccess, onPostError or onPostNetworkError. Location results and a timeout both feed
 * setLocationState, which alone maps mState onto the position row.
 */
package com.zalretor.square.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.AppInfoUtil;
import com.lorvidor.elvetor.util.SoftKeyboardHelper;
import com.lorvidor.elvetor.view.VoiceView;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.lib.audio.record.Audio;
import com.zalretor.android.lib.audio.record.AudioContract;
import com.zalretor.libs.location.LocationCallback;
import com.zalretor.libs.location.LocationManager;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.square.R;
import com.zalretor.square.event.PostSuccessEvent;
import com.zalretor.square.mvp.trend.TrendPresenter;
import com.zalretor.square.mvp.trend.VoiceController;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.util.PostTypeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own text watcher for the counter, its own click listener, its own keyboard-state
 * listener and the recorder's gate that decides whether a new recording may start.
 */
public class SquareTrendFragment extends BaseFragment
        implements TextWatcher,
        View.OnClickListener,
        SoftKeyboardHelper.SoftKeyboardListener,
        Audio.ICheckCanRecord {

    private static final String TAG = "SquareTrendFragment";

    /**
     * Enforced by MaxLengthFilter on the input and shown as the right-hand number of the "n/66"
     * counter.
     */
    private static final int MAX_INPUT_TEXT_NUM = 66;
    /**
     * Passed to the recorder indicator as the recording cap in milliseconds, so 60 seconds.
     */
    private static final long MAX_RECORD_TIME = 60 * 1000L;
    private static final String SP_NAME = "SETTING";
    /**
     * One-shot flag: once the automatic permission request has run, later resumes only check the
     * permission and never ask again on their own.
     */
    private static final String SP_KEY_LOCATION_REQUESTED = "square_trend_location_requested";
    /**
     * Set the first time shouldShowGuide reads it, so the record-button guide pops up at most once
     * while the preferences keep this key.
     */
    private static final String SP_KEY_GUIDE_SHOWN = "square_trend_guide_shown";

    /**
     * Delay in milliseconds before locationTimeoutTask turns a pending fetch into
     * STATE_LOCATION_CITY_FETCH_FAIL.
     */
    private static final int ONLINE_LOCATION_TIMEOUT_MILLIS = 5 * 1000;

    /** 定位按钮未开始定位 */
    private static final int STATE_LOCATION_NOT_REQUESTED = 0;
    /** 定位按钮申请权限中 */
    private static final int STATE_LOCATION_REQUESTING = 1;
    /**
     * Shares the "你在哪儿？" prompt layout with states 0, 1 and 3 in setLocationState.
     */
    private static final int STATE_LOCATION_SUCCESS_DISPLAY = 2;
    /** 定位按钮请求定位权限然而被拒绝 */
    private static final int STATE_LOCATION_PERMISSION_DENIED = 3;
    /** 定位按钮定位中 */
    private static final int STATE_LOCATION_CITY_FETCHING = 4;
    /** 定位按钮定位成功 */
    private static final int STATE_LOCATION_CITY_FETCH_SUCCESS = 5;
    /** 定位按钮定位失败*/
    private static final int STATE_LOCATION_CITY_FETCH_FAIL = 6;
    /** 定位按钮定位隐藏*/
    private static final int STATE_LOCATION_CITY_HIDDEN = 7;

    /** 定位按钮状态 */
    private int mState = STATE_LOCATION_NOT_REQUESTED;

    private InputMethodManager mInputMethodManager;

    private EditText inputText;

    private VoiceView voiceView;

    private View audioRecordButton;

    private View deleteButton;

    private TextView textLength;

    private View publishButton;

    /**
     * Set by recordFinish and read by playback and uploadAudio; the delete button sets it to null.
     */
    private String audioFilePath;

    /**
     * Recording length reported by recordFinish; the delete button resets it to -1.
     */
    private int audioDuration;

    private ImageView keyboardIcon;

    private SoftKeyboardHelper softKeyboardHelper;

    private SharedPreferences settings;

    private boolean firstResume = true;

    /* 在线定位数据*/
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance so that removeCallbacks can find and cancel the exact runnable
     * that startLocating posted.
     */
    private Runnable locationTimeoutTask = () -> onLocationTimeout();
    /** 定位监听*/
    private LocationCallback locationListener = new LocationCallback() {
        @Override
        public void onLocationSuccess(AMapLocation location) {
            // Cancelling the timeout first keeps a late timeout from replacing the success display
            // with the fail state.
            mainHandler.removeCallbacks(locationTimeoutTask);
            SquareTrendFragment.this.onLocationSuccess(location);
        }

        @Override
        public void onLocationFailed(AMapLocation location) {
            mainHandler.removeCallbacks(locationTimeoutTask);
            SquareTrendFragment.this.onLocationFailed();
        }
    };

    private TextView positionText;

    private TextView positionStatusText;

    private TextView hidePositionText;

    private View arrowRight;

    /**
     * Filled only by onLocationSuccess; while it is non-empty, STATE_LOCATION_CITY_FETCHING leaves
     * the last city on screen instead of showing the loading text.
     */
    private String city;

    //是否手动触发了定位
    private boolean showLocationFailToast;

    private VoiceController voiceController;

    /**
     * Chooses between the "隐藏定位" and "显示定位" labels in the success state, and is sent with text
     * posts and submitWithSourceId.
     */
    private boolean locationHidden;

    /**
     * Non-null while the discard dialog is up, which stops repeated back presses from stacking
     * dialogs; its dismiss listener sets it back to null.
     */
    private DialogFragment discardDialog;

    /**
     * Reaches the presenter only through createTrendPresenter, which copies it when the presenter
     * is built.
     */
    private long sourceId;

    public SquareTrendFragment() {
        super();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createTrendPresenter();
    }

    /**
     * Runs on the main looper 5 s after startLocating unless a location callback has removed it.
     * The toast appears only when showLocationFailToast was set by a manual retry, and the flag is
     * cleared so the toast shows once.
     */
    private void onLocationTimeout() {
        if (getActivity() != null) {
            if (showLocationFailToast) {
                showLocationFailToast = false;
                showToast("定位失败请重试");
            }
            setLocationState(STATE_LOCATION_CITY_FETCH_FAIL);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment is attached in onCreate, since getActivity() is dereferenced
        // without a check.
        mInputMethodManager =
            (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        settings = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
        // The 200 ms delay lets the new view attach before the soft keyboard is toggled open.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹出键盘
                toggleKeyboard();
            }
        }, 200);
    }

    /**
     * Binds every view, registers this fragment as the listener for clicks, text and keyboard
     * state, and sets up the recorder. It must run from onViewCreated because initRecorder reads
     * getView().
     */
    private void initializeViews(View view) {
        view.findViewById(R.id.quit_square_trend).setOnClickListener(this);
        view.findViewById(R.id.hide_position).setOnClickListener(this);
        view.findViewById(R.id.position_container).setOnClickListener(this);
        publishButton = view.findViewById(R.id.publish_square_trend);
        publishButton.setOnClickListener(this);

        keyboardIcon = view.findViewById(R.id.keyboard);
        keyboardIcon.setOnClickListener(this);

        voiceView = view.findViewById(R.id.audio);
        voiceController = new VoiceController(voiceView);
        voiceView.setOnClickListener(this);

        inputText = view.findViewById(R.id.input_text);
        inputText.addTextChangedListener(this);
        // setFilters replaces the whole filter array, so the 66-character limit here is the only
        // length filter on the field.
        inputText.setFilters(new InputFilter[] { new MaxLengthFilter(MAX_INPUT_TEXT_NUM) });

        audioRecordButton = view.findViewById(R.id.audio_record);

        deleteButton = view.findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);

        textLength = view.findViewById(R.id.text_length);

        softKeyboardHelper = new SoftKeyboardHelper(view);
        softKeyboardHelper.setOnSoftKeyBoardStateChangeListener(this);

        positionText = view.findViewById(R.id.position);
        positionStatusText = view.findViewById(R.id.position_status);
        hidePositionText = view.findViewById(R.id.hide_position);
        arrowRight = view.findViewById(R.id.arrow_right);
        initRecorder(view);
    }

    private boolean isLocationRequested() {
        return settings.getBoolean(SP_KEY_LOCATION_REQUESTED, false);
    }

    private void markLocationRequested() {
        settings.edit().putBoolean(SP_KEY_LOCATION_REQUESTED, true).apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: on a fresh install the flag is false, so the first resume asks for permission
        // and stores the flag. On any later launch, or a second resume of the same fragment, the
        // else branch only checks whether the permission is already granted.
        if (firstResume && !isLocationRequested()) {
            // first resume
            firstResume = false;
            requestLocationPermission();
            // The request is asynchronous, so the flag is stored as soon as it is started, before
            // the user has answered.
            markLocationRequested();
        } else {
            // Checking on every later resume picks up a permission granted in system settings
            // after showPermissionDialog sent the user there.
            if (com.yanzhenjie.permission.AndPermission.hasPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                startLocating();
            } else {
                setLocationState(STATE_LOCATION_PERMISSION_DENIED);
            }
        }
        showGuideIfNeeded();
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops voice playback whenever the screen leaves the foreground.
        voiceController.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so that location results after destruction no longer reach this
        // fragment.
        LocationManager.getInstance().removeCallback(locationListener);
        // A null token removes every pending post on this handler, including the location timeout,
        // the keyboard toggle and the guide popup.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true when the back press is taken over by the discard dialog because there is unsent
     * text or audio, and false to let the caller handle it.
     */
    public boolean handleBackPressed() {
        if (hasContent()) {
            showDiscardDialog();
            return true;
        }
        return false;
    }

    /**
     * Long-press gestures on audioRecordButton drive the recording. The indicator gets the 60 s
     * cap and this fragment as the isCanRecord gate. Recordings shorter than 4000 ms are cancelled
     * as short.
     */
    private void initRecorder(final View rootView) {
        Audio.init()
                .withGesture(audioRecordButton)
                .withIndicator(getView().findViewById(R.id.audio_record_indicator),
                        MAX_RECORD_TIME,
                        this)
                .setMinRecordTime(4000)
                .setRecordListener(new AudioContract.Record() {
                    @Override
                    public void recordStart() {
                    }

                    @Override
                    public void maybeCancel() {
                    }

                    @Override
                    public void maybeRecover() {

                    }

                    // Stores the finished file and length and makes voiceView visible, which turns
                    // the rest of the screen into audio mode: the delete button appears, publish
                    // becomes enabled and further recordings are refused.
                    @Override
                    public void recordFinish(int duration, final String filePath) {
                        logDebug("recordFinish duration " + duration + " filePath " + filePath);
                        audioDuration = duration;
                        audioFilePath = filePath;
                        voiceView.setDuration(duration);
                        voiceView.setVisibility(View.VISIBLE);
                        voiceController.setDuration(duration);
                        deleteButton.setVisibility(View.VISIBLE);
                        inputText.setHint("点击配文");
                        if (getActivity() != null) {
                            EventLogger.getInstance().logEvent(getActivity(), "square_post_audio_add_succ", "");
                        }
                        updatePublishEnabled();
                    }

                    @Override
                    public void recordCancel(boolean isShortCancel) {
                        // The message matches the 4000 ms minimum set on the recorder above.
                        if (isShortCancel && getActivity() != null) {
                            showToast("录音时间请至少4秒");
                            EventLogger.getInstance().logEvent("square_post_short", "audio");
                        }
                    }

                    @Override
                    public void recordShortCancel() {
                    }

                    @Override
                    public void recordError(int code) {
                    }
                });
    }

    /**
     * Reached only from the denied state. Android returns false from
     * shouldShowRequestPermissionRationale when the user has chosen not to be asked again (or has
     * never been asked), so this case opens the settings dialog and the other case asks again.
     */
    private void checkLocationPermission() {
        if (getActivity() == null) {
            return;
        }
        boolean shouldShowRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (!shouldShowRationale) {
            showPermissionDialog();
        } else {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        // The state is set before the asynchronous request so the row shows the prompt while the
        // system dialog is up; the callbacks then move it to denied or fetching.
        setLocationState(STATE_LOCATION_REQUESTING);
        com.yanzhenjie.permission.AndPermission.with(getActivity())
            .runtime()
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .onDenied(this::onPermissionDenied)
            .onGranted(this::onPermissionGranted).start();
    }

    private void onPermissionDenied(List<String> perms) {
        // An empty list is ignored, which leaves the state at STATE_LOCATION_REQUESTING.
        if (!perms.isEmpty()) {
            if (getActivity() != null) {
                EventLogger.getInstance().logEvent(getActivity(), "system_permission_deny", "");
            }
            setLocationState(STATE_LOCATION_PERMISSION_DENIED);
        }
    }

    private void onPermissionGranted(List<String> perms) {
        if (!perms.isEmpty()) {
            if (getActivity() != null) {
                EventLogger.getInstance().logEvent(getActivity(), "system_permission_accept", "");
            }
            startLocating();
        }
    }

    /**
     * Removing before posting keeps at most one timeout pending, so a retry restarts the full 5 s
     * window. The listener is added again on each call.
     */
    private void startLocating() {
        setLocationState(STATE_LOCATION_CITY_FETCHING);
        mainHandler.removeCallbacks(locationTimeoutTask);
        mainHandler.postDelayed(locationTimeoutTask, ONLINE_LOCATION_TIMEOUT_MILLIS);
        LocationManager.getInstance().addCallback(locationListener)
                .startLocation();
    }

    private void onLocationSuccess(AMapLocation location) {
        // The new city is stored before setLocationState, because the success state puts this
        // field into positionText.
        city = location.getCity();
        setLocationState(STATE_LOCATION_CITY_FETCH_SUCCESS);
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("location", city);
        EventLogger.getInstance().logEvent(getActivity(), "square_location_succ", "", eventParams);
    }

    private void onLocationFailed() {
        setLocationState(STATE_LOCATION_CITY_FETCH_FAIL);
        if (showLocationFailToast) {
            showLocationFailToast = false;
            showToast("定位失败请重试");
        }
    }

    /**
     * Explains how to enable location in the app's permission settings; confirming opens this
     * app's details page in system settings.
     */
    private void showPermissionDialog() {
        if (getActivity() == null) {
            return;
        }
        EventLogger.getInstance().logEvent("permission_pop_show", "location");
        ConfirmDialog.newInstance("开启位置权限", "在设置-应用-" + AppInfoUtil.getAppName(getActivity()) + "-权限中\n开启位置信息 权限",
            "取消", "去开启").setOnDialogClickListener(new DialogListener.DialogClickListener() {
            @Override
            public void onCancelClick(View v, DialogFragment fragment) {
                EventLogger.getInstance().logEvent(getActivity(), "permission_pop_close", "location");
            }

            @Override
            public void onConfirmClick(View v, DialogFragment fragment) {
                if (getActivity() == null) {
                    return;
                }
                EventLogger.getInstance()
                    .logEvent(getActivity(), "permission_pop_enable", "location");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                // The resolveActivity check avoids an ActivityNotFoundException on devices where
                // no activity handles the details-settings intent.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }).show(getActivity().getSupportFragmentManager());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.square_fragment_trend;
    }

    /**
     * Builds the presenter with the sourceId that is current at that moment; the protected hook
     * lets a subclass supply its own presenter.
     */
    protected TrendPresenter createTrendPresenter() {
        TrendPresenter presenter = new TrendPresenter();
        presenter.setSourceId(sourceId);
        return presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.quit_square_trend) {
            if (hasContent()) {
                showDiscardDialog();
            } else {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.publish_square_trend) {
            // A logged-out user goes through the login flow first; on login success the same
            // validate-then-submit pair runs, while fail and cancel do nothing.
            if (AccountUtils.isLoggedIn(getActivity())) {
                if (validateContent()) {
                    submitPost();
                }
            } else {
                LoginManager2.getInstance()
                        .setSource(EMConstant.LoginPageSource.square_trend.toString())
                        .with(getActivity(), new LoginCallback() {

                            @Override
                            public void onLoginSuccess() {
                                if (validateContent()) {
                                    submitPost();
                                }
                            }

                            @Override
                            public void onLoginFail(EMConstant.LoginFailEnum failEnum) {
                            }

                            @Override
                            public void onLoginCancel() {
                            }
                        })
                        .setTip("登录后才可以发布")
                        .start();
            }
        } else if (v.getId() == R.id.delete) {
            // Returns to text-only mode: hiding voiceView clears the has-audio flag for all the
            // checks that read it, and the presenter drops its audio state before the publish
            // button is re-evaluated.
            inputText.setHint("此时此刻，你想说点什么？");
            voiceView.setVisibility(View.GONE);
            voiceController.stop();
            deleteButton.setVisibility(View.GONE);
            audioFilePath = null;
            audioDuration = -1;
            ((TrendPresenter) mPresenter).clearAudio();
            updatePublishEnabled();
            FileUtil2.deleteFile(audioFilePath);
        } else if (v.getId() == R.id.audio) {
            // Tapping the voice bubble toggles playback of the stored recording.
            if (voiceController.isPlaying()) {
                voiceController.stop();
            } else {
                voiceController.play(audioFilePath, audioDuration);
            }
        } else if (v.getId() == R.id.keyboard) {
            toggleKeyboard();
        } else if (v.getId() == R.id.hide_position) {
            // The hide label is visible only in the success and hidden states, so the else branch
            // in practice switches a hidden city back to shown.
            if (mState == STATE_LOCATION_CITY_FETCH_SUCCESS) {
                locationHidden = true;
                setLocationState(STATE_LOCATION_CITY_HIDDEN);
                HashMap<String, Object> eventParams = new HashMap<>();
                eventParams.put("location", city);
                EventLogger.getInstance().logEvent("square_location_hide", "", eventParams);
            } else {
                locationHidden = false;
                setLocationState(STATE_LOCATION_CITY_FETCH_SUCCESS);
            }
        } else if (v.getId() == R.id.position_container) {
            // Only the denied and failed states act on a tap: denied goes to the permission check,
            // and failed retries with the fail toast enabled. The click is logged in every state.
            if (mState == STATE_LOCATION_PERMISSION_DENIED) {
                checkLocationPermission();
            } else if (mState == STATE_LOCATION_CITY_FETCH_FAIL) {
                showLocationFailToast = true;
                startLocating();
            }
            EventLogger.getInstance().logEvent("square_position_clk", "");
        }
    }

    /**
     * Unsent content means a recorded voice or any text at all, whitespace included.
     */
    private boolean hasContent() {
        return voiceView.getVisibility() == View.VISIBLE || inputText.getText().length() > 0;
    }

    /**
     * In this dialog "放弃" is wired as the cancel button, so onCancelClick is the discard path that
     * logs a failure and closes the activity, and "继续编辑" only logs and closes the dialog.
     */
    private void showDiscardDialog() {
        if (discardDialog != null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Content visibility 8 is the value of View.GONE, so only the title and the two buttons
        // are shown.
        discardDialog = ConfirmDialog.newInstance("你要放弃发布吗？", "", "放弃", "继续编辑")
            .setContentVisibility(8).setOnDialogClickListener(new DialogListener.DialogClickListener() {
            @Override
            public void onCancelClick(View v, DialogFragment fragment) {
                if (getActivity() != null) {
                    reportPostFailure();
                    getActivity().finish();
                }
            }

            @Override
            public void onConfirmClick(View v, DialogFragment fragment) {
                if (getActivity() == null) {
                    return;
                }
                EventLogger.getInstance().logEvent(getActivity(), "square_post_continue", "");
            }
        }).show(getActivity().getSupportFragmentManager());
        // The dismiss listener is attached to the dialog returned by show, and clearing the field
        // lets the next back press open a new dialog.
        discardDialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                discardDialog = null;
            }
        });
    }

    /**
     * Builds a one-time popup hint sized to its background drawable and places it above the record
     * button after the next layout pass, when the button has a measured size and screen position.
     */
    private void showGuideIfNeeded() {
        if (!shouldShowGuide()) {
            return;
        }
        PopupWindow popupWindow = new PopupWindow(getActivity());
        TextView textView = new TextView(getActivity());
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setText("长按这里和大家说说话吧");
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, 0, DensityUtils.dp2px(getActivity(), 5));
        final Drawable bg = getResources().getDrawable(R.drawable.square_trend_pop_bg);
        popupWindow.setBackgroundDrawable(bg);
        popupWindow.setContentView(textView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setHeight(bg.getIntrinsicHeight());
        popupWindow.setWidth(bg.getIntrinsicWidth());
        //确保在layout操作完成才做popupWindow的显示
        getView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Posting defers the placement until after the current layout pass. The
                        // listener removes itself on its first call, so the popup is shown only
                        // once.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: a button 300 px wide and a background 200 px wide give
                                // xOffet = (300 - 200) >> 1 = 50, which centres the popup over the
                                // button. yOffet is the background height plus 10 dp, so the
                                // popup's bottom edge sits 10 dp above the button's top.
                                int[] location = new int[2];
                                audioRecordButton.getLocationOnScreen(location);
                                //计算一下显示在哪儿
                                int xOffet =
                                        (audioRecordButton.getMeasuredWidth() - bg
                                                .getIntrinsicWidth()) >> 1;
                                int yOffet =
                                        bg.getIntrinsicHeight() + DensityUtils
                                                .dp2px(getActivity(), 10);
                                popupWindow.showAtLocation(getView(),
                                        Gravity.NO_GRAVITY,
                                        location[0] + xOffet, location[1] - yOffet);
                            }
                        });
                        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * Reading the flag also sets it, so this returns true at most once, even if the popup is never
     * actually displayed.
     */
    private boolean shouldShowGuide() {
        boolean shown = settings.getBoolean(SP_KEY_GUIDE_SHOWN, false);
        if (!shown) {
            settings.edit().putBoolean(SP_KEY_GUIDE_SHOWN, true).apply();
        }
        return !shown;
    }

    /**
     * The publish button is already disabled for empty or blank text, and this adds a stricter
     * rule for text-only posts. Example: "abcd" has length 4 and is rejected with a toast, while
     * any post with a voice recording passes whatever its text.
     */
    private boolean validateContent() {
        // 纯文字发布至少5个字
        if (voiceView.getVisibility() != View.VISIBLE
                && inputText.getEditableText().toString().length() < 5) {
            showToast("最少输入5个字");
            reportPostFailure();
            return false;
        }
        return true;
    }

    /**
     * Chooses the post path from the has-audio flag. Audio goes to uploadAudio with the file,
     * length and city, and text-only goes to publishText with locationHidden. The logged post_type
     * is 5 for audio plus text, 2 for audio alone and 6 for text alone.
     */
    private void submitPost() {
        // The loading dialog stays up until onPostSuccess, onPostError or onPostNetworkError
        // dismisses it.
        showLoadingDialog(false);
        HashMap<String, Object> eventParam = new HashMap<>();
        if (voiceView.getVisibility() == View.VISIBLE) {// 包含音频
            if (inputText.getText().length() > 0) {
                eventParam.put("post_type", 5);
            } else {
                eventParam.put("post_type", 2);
            }
            ((TrendPresenter) mPresenter).uploadAudio(new File(audioFilePath), audioDuration,
                    city);
        } else {
            eventParam.put("post_type", 6);
            ((TrendPresenter) mPresenter).publishText(inputText.getText().toString(),
                    locationHidden);
        }
        EventLogger.getInstance().logEvent(getActivity(), "square_post_add", "", eventParam);
    }

    /**
     * mState is updated before any view work, so in the fetching case with a known city the state
     * becomes FETCHING while the row keeps showing the last result.
     */
    private void setLocationState(int state) {
        int oldState = mState;
        this.mState = state;
        switch (state) {
            case STATE_LOCATION_NOT_REQUESTED:
            case STATE_LOCATION_REQUESTING:
            case STATE_LOCATION_SUCCESS_DISPLAY:
            case STATE_LOCATION_PERMISSION_DENIED:
                hidePositionText.setVisibility(View.GONE);
                positionStatusText.setVisibility(View.GONE);
                arrowRight.setVisibility(View.VISIBLE);
                positionText.setText("你在哪儿？");
                break;
            case STATE_LOCATION_CITY_FETCHING:
                if (!TextUtils.isEmpty(city)) {
                    return;
                }
                hidePositionText.setVisibility(View.GONE);
                positionStatusText.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);
                positionText.setText("正在获取位置...");
                break;
            case STATE_LOCATION_CITY_FETCH_SUCCESS:
                // The success state shows either the "hide" label, when the city is public, or the
                // lighter "show" label with the status text, when the user has hidden it.
                if (!locationHidden) {
                    hidePositionText.setText("隐藏定位");
                    hidePositionText.setTextColor(
                            getActivity().getResources().getColor(
                                    R.color.square_hide_position_normal));
                    positionStatusText.setVisibility(View.GONE);
                } else {
                    hidePositionText.setText("显示定位");
                    hidePositionText.setTextColor(
                            getActivity().getResources().getColor(
                                    R.color.square_hide_position_light));
                    positionStatusText.setVisibility(View.VISIBLE);
                }
                hidePositionText.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.GONE);
                positionText.setText(city);
                break;
            // A failed fetch brings back the arrow so the row invites a tap, which onClick turns
            // into a retry.
            case STATE_LOCATION_CITY_FETCH_FAIL:
                hidePositionText.setVisibility(View.GONE);
                positionStatusText.setVisibility(View.GONE);
                arrowRight.setVisibility(View.VISIBLE);
                positionText.setText("你在哪儿");
                break;
            // Mirrors the hidden branch of the success state; in both the city text stays visible.
            case STATE_LOCATION_CITY_HIDDEN:
                hidePositionText.setVisibility(View.VISIBLE);
                hidePositionText.setText("显示定位");
                hidePositionText.setTextColor(
                        getActivity().getResources().getColor(
                                R.color.square_hide_position_light));
                positionStatusText.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.GONE);
                positionText.setText(city);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: 12 typed characters show "12/66". The publish button is re-checked after every
        // edit.
        textLength.setText(s.length() + "/" + MAX_INPUT_TEXT_NUM);
        updatePublishEnabled();
    }

    /**
     * With audio present publishing is always allowed. Otherwise the text must contain at least
     * one non-whitespace character, so "   " keeps the button disabled.
     */
    private void updatePublishEnabled() {
        if (voiceView.getVisibility() == View.VISIBLE) {
            publishButton.setEnabled(true);
        } else {
            String content = inputText.getEditableText().toString();
            if (content.isEmpty() || content.trim().isEmpty()) {
                publishButton.setEnabled(false);
            } else {
                publishButton.setEnabled(true);
            }
        }
    }

    private void toggleKeyboard() {
        if (mInputMethodManager != null) {
            // toggleSoftInput flips the keyboard's current state, so the same call both opens and
            // closes it.
            mInputMethodManager.toggleSoftInput(0, 0);
        }
    }

    /**
     * Focus follows the keyboard. The icon shows the other input mode: a microphone while typing
     * and a keyboard while it is hidden.
     */
    @Override
    public void onKeyBoardStateChanged(boolean shown, int height) {
        if (shown) {
            EventLogger.getInstance().logEvent(getActivity(), "square_word_add", "");
            inputText.requestFocus();
        } else {
            inputText.clearFocus();
        }
        keyboardIcon.setImageResource(
                shown ? R.drawable.square_icon_microphone : R.drawable.square_icon_keyboard);
    }

    /**
     * Allows a new recording only while no voice is attached, which limits a post to one
     * recording. shouldShowTip gates both the entry log and the refusal toast.
     */
    @Override
    public boolean isCanRecord(boolean shouldShowTip) {
        if (shouldShowTip) {
            EventLogger.getInstance().logEvent(getActivity(), "square_post_enter_audio", "");
        }
        boolean can = voiceView.getVisibility() != View.VISIBLE;
        if (!can && shouldShowTip) {
            showToast("每次只可发一条语音哦");
        }
        return can;
    }

    /**
     * Wraps the platform length filter to show a toast when an edit is cut at the limit.
     * super.filter returns null when the whole edit fits, and in that case no toast is shown.
     */
    class MaxLengthFilter extends InputFilter.LengthFilter {
        MaxLengthFilter(int max) {
            super(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            CharSequence filté = super.filter(source, start, end, dest, dstart, dend);
            if (!TextUtils.isEmpty(filté) || filté == "") {
                showToast("已超过最大字数");
            }
            return filté;
        }
    }

    /**
     * Broadcasts the new post on EventBus before the activity finishes, then logs the result using
     * the returned bean's type and id.
     */
    public void onPostSuccess(ListBean bean) {
        if (getActivity() == null) {
            return;
        }
        dismissLoadingDialog();
        EventBus.getDefault().post(new PostSuccessEvent(bean));

        if (getActivity() != null) {
            getActivity().finish();
        }

        HashMap<String, Object> eventParam = new HashMap<>();
        eventParam.put("post_type", PostTypeUtil.getPostType(bean));
        eventParam.put("post_id", bean.getPost_id());
        EventLogger.getInstance().logEvent("square_post_add_succ", "", eventParam);
    }

    /**
     * A CodeThrowable's message is shown as it stands and counted as a content failure, while any
     * other error gets a generic toast and a separate fail event.
     */
    public void onPostError(Throwable t) {
        dismissLoadingDialog();
        if (t instanceof CodeThrowable) {
            showToast(t.getMessage());
            reportPostFailure();
        } else {
            showToast("发布失败～");
            EventLogger.getInstance().logEvent("square_post_add_fail", "");
        }
    }

    /**
     * Sends the current text with the given source id and the locationHidden choice through the
     * presenter's audio publish path.
     */
    public void submitWithSourceId(long sourceId) {
        ((TrendPresenter) mPresenter).publishWithAudio(inputText.getText().toString(), sourceId,
                locationHidden);
    }

    /**
     * Only closes the loading dialog and shows a toast, leaving the draft in place so the user can
     * try again.
     */
    public void onPostNetworkError() {
        dismissLoadingDialog();
        showToast("网络异常，请稍后重试");
    }

    /**
     * Shared failure event for the discard dialog, the 5-character rule and server-coded errors.
     */
    private void reportPostFailure() {
        EventLogger.getInstance().logEvent("square_post_add_ugc_fail", "");
    }

    private void logDebug(String message) {
    }

}
