/*
 * Shows a press-and-hold voice recording button over the current feed video and carries each
 * finished clip through login checks to upload. Gestures on the button reach AudioContract
 * callbacks, which forward to an inner RecordListener that updates the button text, its enabled
 * state and the status listeners. A finished clip goes to onRecordFinish, which either uploads it
 * through the presenter at once or first inserts a temporary item and starts login or phone
 * binding. The login callback and a WeakHandler share hitLogin, isAudioLogin and the saved clip
 * fields, so a delayed MSG_LOGIN message can resume the upload after login. A per-day counter kept
 * through AudioAtyInfoWrapper limits how often canShowAty returns true.
 */
package com.zalretor.android.chocliz.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.ErrorUtils;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.pip.api.ApiConfig;
import com.lorvidor.elvetor.ui.feed.audio.AudioRecordHost;
import com.lorvidor.elvetor.ui.feed.audio.AudioWrapperListener;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.util.NavigationBarHelper;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.CloudConfig;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.chocliz.presenter.ChoclizAudioRecordPresenter;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.repo.data.model.CholizAudioModel;
import com.zalretor.android.chocliz.repo.data.model.CholizCommentAddReq;
import com.zalretor.android.chocliz.view.audio_record.AudioLogListener;
import com.zalretor.android.chocliz.view.audio_record.FeedChoclizAudioLogListener;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.audio.record.Audio;
import com.zalretor.android.lib.audio.record.AudioContract;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.city.R;
import com.zalretor.comment.IAudioCallback;
import com.zalretor.login.LoginManager;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.record.listener.RecordListener;
import com.zalretor.record.view.RecordView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements WeakHandlerCallback so that messages posted to handler, including delayed ones, are
 * delivered to handleWeakMessage on this fragment.
 */
public class ChoclizAudioRecordFragment2 extends BaseFragment<ChoclizAudioRecordPresenter> implements WeakHandler.WeakHandlerCallback, AudioRecordHost {

    /**
     * Result codes returned by audioPop; NOTHING means the caller should take no follow-up action.
     */
    private final static int NOTHING = 0;
    private final static int ATY_POP = 1;
    private final static int AUDIO_SHARE = 2;

    public static final String FRAGMENT_TAG = "fragment_chocliz_audio_record";
    private static final String TAG = "CARF2";

    private View recordView;
    private CholizCommentAddReq tempReq;
    private CholizAudioModel tempAudioModel;
    private String atyUrl;
    private int maxAty;
    private AudioAtyInfo audioAtyInfo;
    private AudioAtyInfoWrapper atyWrapper;
    private static final int RECORD_BUTTON_BOTTOM_MARGIN = 6;
    private View bgView;
    private View micIcon;
    private ValueAnimator valueAnimator;
    private long uid;
    private String userProvince;
    private String userCity;
    private boolean isRecording;
    private boolean isUploading;
    private IAudioCallback iAudioCallback;
    private AudioLogListener logListener;
    private ChoclizAudioRecordFragment.OnAudioStatusListener onAudioStatusListener;
    private AudioWrapperListener audioWrapperListener;
    private String audioFilePath;
    private String audioSource;

    private TextView textView;
    /**
     * Read once from CloudConfig when the class is initialised, so later config changes do not
     * alter the idle text.
     */
    private static final String RECORD_TEXT_IDLE = CloudConfig.getRecordBtnTip();
    private VideoData videoData;
    private boolean isAudioLogin;
    private int audioDuration;
    /**
     * -1 means the current login or bind attempt has no handled outcome yet; the first handled
     * outcome sets it to 0, and later callbacks that check for a negative value are then ignored.
     */
    private int hitLogin = -1;
    /**
     * Lets onResume call show only on the first resume; later visibility is restored through
     * onHiddenChanged.
     */
    private boolean firstShow = true;
    private static final int ANIMATION_DURATION = 200;
    private boolean hiding;
    private Handler handler = new WeakHandler(this);
    /**
     * -10 marks "not loaded yet"; audioPop replaces it with AppConfig2's value on its first call
     * that has a context.
     */
    private int maxShareCount = -10;
    private static final int MSG_SHORT = 257;
    private static final int MSG_CANCEL = 258;
    private static final int MSG_LOGIN = 259;
    private static final int MSG_HIT_LOGIN = 260;
    private int currentShareCount;
    /**
     * Vids for which canShowAty has returned true, so a repeated check for the same video returns
     * false.
     */
    private Set<Long> atyVidList = new HashSet<>();

    public static ChoclizAudioRecordFragment2 newInstance() {
        return new ChoclizAudioRecordFragment2();
    }

    /**
     * Highlighting shows bgView and animates its width from 44dp up to the button width over 500
     * ms; the button's selected flag stops a second highlight from restarting the animation.
     */
    public void setBtnHighlight(boolean isHighlight) {
        if (recordView == null) {
            return;
        }
        if (isHighlight && !recordView.isSelected()) {
            bgView.setVisibility(View.VISIBLE);
            // The animator is built once and captures the button width at that moment; hide() sets
            // it to null so the next highlight rebuilds it with the current width.
            if (valueAnimator == null) {
                valueAnimator = ValueAnimator.ofInt(
                        DensityUtils.dp2px(AppContextHolder.getContext(), 44.0F), recordView.getWidth());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
                        layoutParams.width = (int) valueAnimator.getAnimatedValue();
                        bgView.setLayoutParams(layoutParams);
                    }
                });
                valueAnimator.setDuration(500);
            }
            valueAnimator.start();
            recordView.setSelected(true);
        } else if (!isHighlight && recordView.isSelected()) {
            bgView.setVisibility(View.GONE);
            recordView.setSelected(false);
        }
    }

    public void setOnAudioStatusListener(ChoclizAudioRecordFragment.OnAudioStatusListener onAudioStatusListener) {
        this.onAudioStatusListener = onAudioStatusListener;
    }

    public void setAudioWrapperListener(AudioWrapperListener audioWrapperListener) {
        this.audioWrapperListener = audioWrapperListener;
    }

    /**
     * Adapter that the AudioContract callbacks in initAudio forward to; it holds the UI and
     * listener updates for each recording stage.
     */
    private RecordListener mRecordListener =
            new RecordListener() {

                @Override
                public void onRecording(int seconds, double decibels, int filesize) {

                }

                @Override
                public void startRecording() {
                    log("start recording");
                    // Marks recording, notifies the comment callback and pauses feed audio before
                    // the press event is logged.
                    isRecording = true;
                    if (iAudioCallback != null) {
                        iAudioCallback.audioEnter();
                    }
                    if (audioWrapperListener != null) {
                        audioWrapperListener.pauseFeedAudio();
                    }
                    // logListener is created in onViewCreated before initAudio registers the
                    // recorder, so it is already set when this runs.
                    logListener.onAudioEventDown(FeedDataStore.getInstance().getCurrentVideo());
                }

                @Override
                public void stopRecording() {
                    log("stop recording");

                    // When the fragment is detached the method returns here, leaving isRecording
                    // and the button state as they were.
                    if (getContext() == null) {
                        return;
                    }

                    isRecording = false;
                    // Re-enables the button; recordFinish then passes the clip to onRecordFinish
                    // after this returns.
                    setRecordEnabled(true);
                    if (iAudioCallback != null) {
                        iAudioCallback.audioPost();
                    }

                    logListener.onAudioEventUp(FeedDataStore.getInstance().getCurrentVideo(), AccountUtils.isLogin(getContext()));
                }

                // isShort separates a clip that was too short (code -1) from a cancel by the user
                // (code 1); both reset the text to the idle tip.
                @Override
                public void cancel(boolean isShort) {
                    log("cancel isShort " + isShort);
                    isRecording = false;
                    setRecordText(RECORD_TEXT_IDLE);
                    if (!isShort) {
                        // Posting a message lets handleWeakMessage reset the enabled state and log
                        // the cancel after this callback returns.
                        handler.obtainMessage(MSG_CANCEL).sendToTarget();
                        if (iAudioCallback != null) {
                            iAudioCallback.audioCancel();
                        }
                        if (onAudioStatusListener != null) {
                            onAudioStatusListener.onAudioCancel(1);
                        }
                        if (audioWrapperListener != null) {
                            audioWrapperListener.onAudioCancel(1);
                        }
                    } else {
                        // The button stays disabled until the posted MSG_SHORT reaches
                        // handleWeakMessage, which re-enables it only if the stored video is a
                        // video.
                        setRecordEnabled(false);
                        handler.obtainMessage(MSG_SHORT).sendToTarget();
                        if (iAudioCallback != null) {
                            iAudioCallback.audioShort();
                        }
                        if (onAudioStatusListener != null) {
                            onAudioStatusListener.onAudioCancel(-1);
                        }
                        if (audioWrapperListener != null) {
                            audioWrapperListener.onAudioCancel(-1);
                        }
                    }
                }

                @Override
                public void pullToCancel() {
                    log("pull to cancel");
                    // Shown while the finger is in the cancel zone; pullToRestore switches back to
                    // the release-to-finish hint.
                    setRecordText("松开取消");
                }

                @Override
                public void pullToRestore() {
                    log("pull to restore");
                    setRecordText("松开结束");
                }
            };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView = view.findViewById(com.baidu.rm.R.id.text);
        recordView = view.findViewById(com.lorvidor.elvetor.R.id.audio_record);
        bgView = view.findViewById(com.lorvidor.elvetor.R.id.record_bg);
        micIcon = view.findViewById(com.lorvidor.elvetor.R.id.mic_icon);
        // A cloud config flag decides the mic icon's visibility each time the view is created.
        if (CloudConfig.isMicIconVisible()) {
            micIcon.setVisibility(View.VISIBLE);
        } else {
            micIcon.setVisibility(View.GONE);
        }
        logListener = new FeedChoclizAudioLogListener();
        initAty();
        initAudio();
        adjustPadding();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstShow) {
            firstShow = false;
            show();
        }

        if (hitLogin == -1 && !isAudioLogin) {
            handler.sendEmptyMessageDelayed(MSG_HIT_LOGIN, 1500);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public boolean isHiding() {
        return hiding;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            show();
        }
    }

    public void show() {
        hiding = false;
        recordView.setVisibility(View.VISIBLE);
    }

    /**
     * Besides hiding the button, this stops any running highlight animation and drops the animator
     * so its width is recomputed next time.
     */
    public void hide() {
        hiding = true;
        recordView.setVisibility(View.GONE);

        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        valueAnimator = null;
    }

    @Override
    protected int getContentViewId() {
        return com.lorvidor.elvetor.R.layout.fragment_chocliz_audio_record2;
    }

    @Override
    protected ChoclizAudioRecordPresenter createPresenter() {
        return new ChoclizAudioRecordPresenter();
    }

    /**
     * Runs on a background thread; until it finishes, maxAty stays 0 and the info fields stay
     * null, so canShowAty returns false.
     */
    private void initAty() {
        TaskExecutor.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                atyWrapper = new AudioAtyInfoWrapper(getActivity());
                atyUrl = AppConfig2.getAtyUrl();
                maxAty = AppConfig2.getMaxAty();
                audioAtyInfo = atyWrapper.getAudioAtyInfo();
                // Resets the stored daily count if the saved date is not today.
                processAtyInfo();
            }
        });
    }

    /**
     * Uses recordView as the gesture source and the indicator view for recording feedback; every
     * record callback is forwarded to mRecordListener, and among the touch callbacks only
     * pressStart acts, turning on the highlight.
     */
    private void initAudio() {
        Audio.init().withGesture(recordView)
                .withIndicator(getView().findViewById(com.lorvidor.elvetor.R.id.audio_record_indicator))
                .setRecordListener(new AudioContract.Record() {

                    @Override
                    public void recordStart() {
                        mRecordListener.startRecording();
                    }

                    @Override
                    public void recordFinish(int seconds, String filePath) {
                        log("recordFinish duration " + seconds + " filePath " + filePath);
                        // stopRecording runs first so the button is re-enabled and callbacks
                        // notified before the clip is handled.
                        mRecordListener.stopRecording();
                        audioFinishRecorderListener.onFinished(seconds, filePath);
                    }

                    @Override
                    public void recordError(int code) {
                        isRecording = false;
                        setRecordEnabled(true);
                        setRecordText(RECORD_TEXT_IDLE);
                    }

                    @Override
                    public void recordShortCancel() {

                    }

                    @Override
                    public void recordCancel(boolean isPress) {
                        // The recorder's isPress flag is passed on as isShort, choosing the
                        // too-short branch of cancel when true.
                        mRecordListener.cancel(isPress);
                    }

                    @Override
                    public void maybeCancel() {
                        mRecordListener.pullToCancel();
                    }

                    @Override
                    public void maybeRecover() {
                        mRecordListener.pullToRestore();
                    }
                }).setTouchListener(new AudioContract.Touch() {

            @Override
            public void pressStart() {
                setBtnHighlight(true);
            }

            @Override
            public void pressLongStart(Context context) {

            }

            @Override
            public void pressLongStart() {

            }

            @Override
            public void pressLongFinish() {

            }

            @Override
            public void pressSingleTapFinish() {

            }

            @Override
            public void pressCancel() {

            }

            @Override
            public void maybeCancel() {

            }

            @Override
            public void maybeRecover() {

            }

            @Override
            public void pressLongOverTimeFinish() {

            }
        });
    }

    /**
     * Receives the duration as a float; onRecordFinish truncates it to whole seconds.
     */
    private RecordView.RecordFinishListener audioFinishRecorderListener = (duration, filePath) -> onRecordFinish(duration, filePath);

    private void setRecordText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    private void setRecordEnabled(boolean isEnabled) {
        if (recordView != null) {
            recordView.setEnabled(isEnabled);
        }
    }

    /**
     * Returns AUDIO_SHARE at most maxShareCount times for this fragment instance, each time only
     * when there is a current video and the comment has a nonzero comment_id. With a limit of 3,
     * the first three qualifying calls return AUDIO_SHARE and the fourth returns NOTHING. If the
     * first call has no context the limit stays -10, so 0 < -10 fails and NOTHING is returned.
     */
    public int audioPop(Chocliz chocliz) {
        if (maxShareCount == -10 && getContext() != null) {
            maxShareCount = AppConfig2.getMaxShareCount();
        }

        VideoData videoData = FeedDataStore.getInstance().getCurrentVideo();
        if (currentShareCount < maxShareCount && videoData != null && chocliz != null && chocliz.comment_id != 0) {
            currentShareCount++;
            return AUDIO_SHARE;
        } else {
            return NOTHING;
        }
    }

    /**
     * Returns true at most maxAty times per calendar day and only for a video not yet recorded in
     * atyVidList; a true result also counts the show.
     */
    private boolean canShowAty() {
        VideoData videoData = FeedDataStore.getInstance().getCurrentVideo();
        // A zero limit or an empty URL turns the feature off; null info or wrapper means initAty
        // has not finished yet.
        if (maxAty == 0 || TextUtils.isEmpty(atyUrl) || audioAtyInfo == null || atyWrapper == null || videoData == null) {
            return false;
        }

        // Resets the count first when the stored date is from another day, so yesterday's shows do
        // not count against today's limit.
        processAtyInfo();
        if (audioAtyInfo.atyCount >= maxAty || atyVidList.contains(videoData.getVid())) {
            return false;
        }

        // The vid, the incremented count and the save through atyWrapper all happen on a
        // background thread after true has already been returned.
        TaskExecutor.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                atyVidList.add(videoData.getVid());
                audioAtyInfo.atyCount++;
                atyWrapper.saveAudioAtyTime(audioAtyInfo);
            }
        });
        return true;
    }

    /**
     * Compares the stored date string with today's; on a mismatch the count is set to 0 and the
     * date updated in memory only, and it is saved when canShowAty next succeeds.
     */
    private void processAtyInfo() {
        String current = getCurrentTime();
        if (!current.equals(audioAtyInfo.currentTime)) {
            audioAtyInfo.atyCount = 0;
            audioAtyInfo.currentTime = current;
        }
    }

    /**
     * Day-level pattern, so the counter rolls over at midnight in the device's default time zone.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private String getCurrentTime() {
        return df.format(new Date());
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Stores the item that handleWeakMessage later uses to decide the enabled state; items that
     * are not videos disable and hide the button.
     */
    public void onVideoChanged(VideoData vd) {
        videoData = vd;
        boolean isVideo = VideoData.isVideo(vd);
        setRecordEnabled(isVideo);
        switchRecordAndAdView(isVideo);
    }

    private void switchRecordAndAdView(boolean isVideo) {
        if (recordView != null) {
            recordView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Has three paths: logged in with no binding needed uploads now; logged in but needing a phone
     * binding, or not logged in, inserts a temporary item, saves the path and starts binding or
     * login. In both deferred paths isAudioLogin is set, so onLogin later schedules the upload and
     * onLogFail removes the temporary item.
     */
    private void onRecordFinish(float duration, String filePath) {
        log("onRecordFinish");
        audioDuration = (int) duration;
        if (AccountUtils.isLogin(AppManger.getInstance().getApp())) {
            if (LoginManager.getInstance().needBindPhone()) {
                insertTempChocliz(audioDuration, filePath);
                audioFilePath = filePath;
                isAudioLogin = true;
                // Resets hitLogin so wrapper acts on the outcome of this bind attempt.
                hitLogin = -1;
                LoginManager.getInstance().setCallback(wrapper).bindPhone(getActivity());
            } else {
                onWishAudioRecordFinish(audioDuration, filePath, audioSource);
            }
        } else {
            //未登录：先插入临时录音，再去登录
            insertTempChocliz(audioDuration, filePath);
            audioFilePath = filePath;
            isAudioLogin = true;
            startLogin("登录后就可以聊天");
        }
    }

    /**
     * Does nothing if the file is missing; otherwise it builds an item marked "temp" with the
     * local path, duration and file md5, and passes it with success false and no URL so listeners
     * can show it before any upload.
     */
    private void insertTempChocliz(int seconds, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        log("insertTempChocliz seconds " + seconds);

        Chocliz chocliz = new Chocliz();
        chocliz.localPath = file.getAbsolutePath();
        chocliz.duration = seconds;
        chocliz.md5 = FileUtil2.getFileMd5(file);
        chocliz.extra = "temp";

        if (onAudioStatusListener != null) {
            onAudioStatusListener.onAudioSuccess(chocliz, false, null);
        }
        if (audioWrapperListener != null) {
            audioWrapperListener.onAudioSuccess(chocliz, false, null);
        }
    }

    /**
     * Builds the posted item from the server JSON and fills in local fields from the request and
     * audio model of the last upload, then reports success with atyUrl. Empty JSON only resets the
     * button; any exception from parsing or a listener is caught and printed, so later listeners
     * may not be notified.
     */
    public void onAudioSendSuccess(String json) {
        onAudioUploadFinish();
        try {
            if (!TextUtils.isEmpty(json)) {
                Chocliz chocliz = new Gson().fromJson(json, Chocliz.class);
                // Missing request or model data falls back to empty strings.
                chocliz.md5 = tempReq == null ? "" : tempReq.getMd5();
                chocliz.localPath = tempAudioModel == null ? "" : tempAudioModel.getFilePath();
                chocliz.user_icon = AccountUtils.getUserIcon(MainApplication.getInstance());
                chocliz.is_alived = 1;

                if (onAudioStatusListener != null) {
                    onAudioStatusListener.onAudioSuccess(chocliz, true, atyUrl);
                }
                if (audioWrapperListener != null) {
                    audioWrapperListener.onAudioSuccess(chocliz, true, atyUrl);
                }
                logListener.onAudioSuccess(FeedDataStore.getInstance().getCurrentVideo(), chocliz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAudioSendFail(Throwable e, CholizCommentAddReq tempReq) {
        // Resets the button, shows a retry toast, logs the error message and tells both listeners
        // with a null argument.
        onAudioUploadFinish();
        ToastUtil.showOn(getActivity(), "请求失败，请稍后重试");
        logListener.onAudioFail(FeedDataStore.getInstance().getCurrentVideo(), ErrorUtils.getErrorMessage(e));
        if (onAudioStatusListener != null) {
            onAudioStatusListener.onAudioFail(null);
        }
        if (audioWrapperListener != null) {
            audioWrapperListener.onAudioFail(null);
        }
    }

    /**
     * Shared reset for the end of an upload, whether it succeeded or failed: the button is
     * enabled, the idle text restored and isUploading cleared.
     */
    public void onAudioUploadFinish() {
        setRecordEnabled(true);
        setRecordText(RECORD_TEXT_IDLE);
        isUploading = false;
    }

    /**
     * Builds the audio model, disables the button with the uploading text and sends the clip; if
     * any step throws, the idle state is restored.
     */
    private void onWishAudioRecordFinish(int duration, String filePath, String source) {
        isUploading = true;

        if (!TextUtils.isEmpty(filePath)) {
            try {
                tempAudioModel = new CholizAudioModel(duration, filePath);
                setRecordEnabled(false);
                setRecordText("上传中");
                sendAudioChat(tempAudioModel);
            } catch (Exception e) {
                e.printStackTrace();
                onAudioUploadFinish();
            }
        }
    }

    private void sendAudioChat(CholizAudioModel model) {
        // The uid is parsed from the account once and cached; later calls reuse it.
        String url = ApiConfig.getBaseUrl() + "api/comment/audio/add/";
        if (uid == 0L) {
            uid = Long.parseLong(AccountUtils.getUid(getContext()));
        }
        String md5 = FileUtil2.getFileMd5(new File(model.getFilePath()));
        int seconds = model.getSeconds();
        VideoData data = FeedDataStore.getInstance().getCurrentVideo();
        // Without a current video there is nothing to attach the clip to, so the upload is dropped
        // and the button reset.
        if (data == null) {
            onAudioUploadFinish();
            return;
        }
        // Kept in a field so onAudioSendSuccess can copy this md5 into the posted item.
        tempReq = new CholizCommentAddReq(data.getVid(), md5, seconds, 4,
                getUserProvince(), getUserCity());
        // The presenter receives the request, endpoint URL, device id and file path for the
        // upload.
        mPresenter.sendAudioChat(tempReq, url, MainApplication.getInstance().getUdid2(), model.getFilePath());
    }

    /**
     * Cached after the first non-empty value; an empty result is fetched again on each call.
     */
    private String getUserProvince() {
        if (TextUtils.isEmpty(userProvince)) {
            userProvince = AccountUtils.getProvince(getContext());
        }
        return userProvince;
    }

    private String getUserCity() {
        if (TextUtils.isEmpty(userCity)) {
            userCity = AccountUtils.getCity(getContext());
        }
        return userCity;
    }

    @Override
    public void handleWeakMessage(Message msg) {
        // Ignores messages before the views exist; for every other message the button's enabled
        // state is reset from the last item given to onVideoChanged.
        if (recordView == null) {
            return;
        }
        setRecordEnabled(VideoData.isVideo(videoData));
        switch (msg.what) {
            case MSG_SHORT:
                logListener.onAudioShort(FeedDataStore.getInstance().getCurrentVideo());
                break;
            case MSG_CANCEL:
                logListener.onAudioCancel(FeedDataStore.getInstance().getCurrentVideo());
                break;
            // Resumes the upload of the clip that onRecordFinish saved before login.
            case MSG_LOGIN:
                onWishAudioRecordFinish(audioDuration, audioFilePath, audioSource);
                break;
            case MSG_HIT_LOGIN:
                // Only the first outcome counts; any callback that already set hitLogin to 0 makes
                // this a no-op.
                if (hitLogin == -1) {
                    hitLogin = 0;
                    onLogFail();
                }
                break;
            default:
                break;
        }
    }

    /**
     * One callback shared by login and phone binding; the hitLogin < 0 check makes only the first
     * outcome of an attempt count, while onLoginSuccess also proceeds whenever
     * AppManger.isGoBindPhonePage is set.
     */
    LoginCallback wrapper = new LoginCallback() {
        @Override
        public void onLoginSuccess() {
            if (hitLogin < 0 || AppManger.isGoBindPhonePage) {
                hitLogin = 0;
                // Still needing a binding after login shows a toast and restores the idle button;
                // the temporary item stays.
                if (LoginManager.getInstance().needBindPhone()) {
                    ToastUtil.show(getResources().getString(R.string.login_not_bind));
                    setRecordEnabled(true);
                    setRecordText(RECORD_TEXT_IDLE);
                } else {
                    onLogin();
                }
            }
        }

        @Override
        public void onLoginCancel() {
            if (hitLogin < 0) {
                hitLogin = 0;
                onLogFail();
            }
        }

        @Override
        public void onLoginFail(EMConstant.LoginFailEnum lfe) {
            if (hitLogin < 0) {
                hitLogin = 0;
                onLogFail();
            }
        }

        @Override
        public void onLoginBindSkip() {
            onBindSkip();
        }

        private void onBindSkip() {
            ToastUtil.show(getResources().getString(R.string.logined_not_bind));
        }
    };

    /**
     * Resets hitLogin so the outcome of this login is handled, tags the login page with the audio
     * source and shows the given tip text.
     */
    private void startLogin(String text) {
        hitLogin = -1;
        LoginManager2
                .getInstance()
                .source(EMConstant.LoginPageSource.audio.toString())
                .with(getActivity(), wrapper).tip(text).start();
    }

    /**
     * Proceeds only when an audio login is waiting or the global bind flag is set, then posts
     * MSG_LOGIN after 1 s. For example, recording while logged out sets isAudioLogin; a successful
     * login then leads, one second later, to onWishAudioRecordFinish with the saved duration and
     * path.
     */
    private void onLogin() {
        if (!isAudioLogin && !AppManger.isGoBindPhonePage) return;
        AppManger.isGoBindPhonePage = true;
        handler.sendEmptyMessageDelayed(MSG_LOGIN, 1000);
    }

    /**
     * Acts only when a recording was waiting on login: removes the temporary feed item, restores
     * the idle button and clears the waiting flag.
     */
    private void onLogFail() {
        if (isAudioLogin) {
            if (audioWrapperListener != null) {
                audioWrapperListener.removeFeedAudio();
            }
            setRecordEnabled(true);
            setRecordText(RECORD_TEXT_IDLE);
            isAudioLogin = false;
        }
    }

    /**
     * Lowers the button by the navigation bar height by subtracting it from the bottom margin; a
     * 20px margin with a 48px bar becomes -28px.
     */
    private void adjustPadding() {
        if (NavigationBarHelper.getInstance().hasNavigationBar()) {
            int h = NavigationBarHelper.getInstance().getNavigationBarHeight(AppContextHolder.getContext());
            ((ViewGroup.MarginLayoutParams) recordView.getLayoutParams()).bottomMargin -= h;
        }
    }

    private void log(String msg) {
    }
}
