/*
 * Hosts a hold-to-record voice comment control and turns each finished recording into an upload
 * against the attached video. Gestures reach the Audio recorder set up in initAudio, which
 * forwards its events to mRecordListener and mAudioFinishRecorderListener. onRecordFinish either
 * uploads through the presenter at once or first shows a temporary item and starts login or phone
 * binding; the login callbacks, onResume and handleWeakMessage then decide whether to resend the
 * saved file or roll back. Results come back through onAudioSendSuccess or onAudioSendFail and go
 * out to OnAudioStatusListener, the log listener and the optional feed and chat callbacks.
 * audioPop uses a per-day counter and a per-video set to choose between an activity popup, a share
 * prompt or nothing.
 */
package com.zalretor.android.chocliz.view;

import android.animation.ValueAnimator;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.ErrorUtils;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.repo.data.model.CholizAudioModel;
import com.zalretor.android.chocliz.repo.data.model.CholizCommentAddReq;
import com.zalretor.android.chocliz.view.audio_record.AudioLogListener;
import com.zalretor.android.chocliz.view.audio_record.AudioRecordContract;
import com.zalretor.android.chocliz.view.audio_record.AudioRecordPresenter;
import com.zalretor.android.chocliz.view.audio_record.FeedChoclizAudioLogListener;
import com.zalretor.android.chocliz.view.audio_record.SinglePageChoclizAudioLogListener;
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

public class ChoclizAudioRecordFragment extends Fragment implements WeakHandler.MessageCallback, AudioRecordContract.View {

    /**
     * Main-looper handler used only to post finishRunnable after login; onDestroyView nulls it, so
     * later posts are skipped by the null check in onLogin.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Private message codes handled in handleWeakMessage, posted by mRecordListener.cancel for a
     * too-short recording and a user cancel.
     */
    private static final int MSG_SHORT = 257;
    private static final int MSG_CANCEL = 258;

    String mUdid = MainApplication.getInstance().getUdid2();
    /**
     * Return codes of audioPop; callers compare against these values.
     */
    public static final int NOTHING = 0;
    public static final int ATY_POP = 1;
    public static final int AUDIO_SHARE = 2;

    private RelativeLayout mWaveRoot;
    public RecordView mRecordView;
    private View root;
    VideoData video;
    private IAudioCallback iAudioCallback;

    private Application mApp = AppManger.getInstance().getApp();
    /**
     * Delivers messages to handleWeakMessage through the WeakHandler.MessageCallback this fragment
     * implements.
     */
    private Handler mHandler = new WeakHandler(this);
    private boolean isRecording = false;
    private boolean isUploading = false;
    /**
     * Set when a recording was kept aside while a login or bind flow runs, so onLogin and
     * onLogFail know there is pending audio to resend or roll back.
     */
    private boolean isAudioLogin = false;
    /**
     * Path of the recording kept for resending after login; finishRunnable reads it together with
     * mDuration.
     */
    private String resendFilePath;

    private AudioLogListener logListener;

    /**
     * Receives recorder events from the Audio callbacks in initAudio and keeps isRecording, the
     * wave overlay, the external callbacks and the logs in step.
     */
    private RecordListener mRecordListener = new RecordListener() {

        @Override
        public void startRecording() {
            isRecording = true;
            showRecordView();
            if (iAudioCallback != null) {
                iAudioCallback.audioEnter();
            }
            // The feed's own audio is paused before recording starts.
            pauseFeedAudio();
            logListener.onAudioEventDown(video);
        }

        @Override
        public void stopRecording() {
            isRecording = false;
            hideRecordView();
            if (mRecordView != null) {
                mRecordView.disable(false);
            }
            if (iAudioCallback != null) {
                iAudioCallback.audioPost();
            }
            logListener.onAudioEventUp(video, AccountUtils.isLogin(getContext()));
        }

        // A short recording disables the record view until MSG_SHORT re-enables it; a user cancel
        // reports 1 to onAudioCancel and a short one reports -1.
        @Override
        public void cancel(boolean isShort) {
            isRecording = false;
            if (mRecordView != null) {
                mRecordView.changeCancelBtn(false, "松开结束");
            }
            if (!isShort) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_CANCEL));
                if (iAudioCallback != null) {
                    iAudioCallback.audioCancel();
                }
                if (onAudioStatusListener != null) {
                    onAudioStatusListener.onAudioCancel(1);
                }
            } else {
                if (mRecordView != null) {
                    mRecordView.setEnabled(false);
                }
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SHORT));
                if (iAudioCallback != null) {
                    iAudioCallback.audioShort();
                }
                if (onAudioStatusListener != null) {
                    onAudioStatusListener.onAudioCancel(-1);
                }
            }
        }

        @Override
        public void onRecording(int position, double db, int maxprogress) {

        }

        @Override
        public void pullToCancel() {
            if (mRecordView != null) {
                mRecordView.setShowText("松开手指 取消发送", false, true);
            }
        }

        @Override
        public void pullToRestore() {
            if (mRecordView != null) {
                mRecordView.setShowText("松开结束", false, false);
            }
        }
    };

    /**
     * Invoked from recordFinish after stopRecording, so the overlay is already hidden when
     * onRecordFinish runs.
     */
    private RecordView.RecordFinishListener mAudioFinishRecorderListener = (seconds, localFile) -> {
        onRecordFinish(seconds, localFile);
    };

    private OnAudioStatusListener onAudioStatusListener;

    /**
     * 插入临时语音
     *
     * @param duration 时长
     * @param filePath 文件的路径
     */
    private void insertTempChocliz(int duration, String filePath) {
        // Returns quietly if the file is gone or no status listener is set. The placeholder is
        // marked with extra "temp" and shouldDeleteTemp false, while a later successful upload
        // reports true.
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (onAudioStatusListener != null) {
            Chocliz tmp = new Chocliz();
            tmp.localPath = file.getAbsolutePath();
            tmp.duration = duration;
            tmp.md5 = FileUtil2.getFileMd5(file);
            tmp.extra = "temp";
            onAudioStatusListener.onAudioSuccess(tmp, false, null);
        }
    }

    /**
     * Takes one of three paths. Logged in with no binding needed, it uploads now. Logged in but
     * needing a bound phone, it shows a placeholder and opens phone binding. Not logged in, it
     * shows a placeholder and opens login. The float is truncated, so 4.8 seconds becomes 4.
     */
    private void onRecordFinish(float seconds, String localFile) {
        mDuration = (int) seconds;
        if (AccountUtils.isLogin(AppManger.getInstance().getApp())) {
            if (LoginManager.getInstance().needBindPhone()) {
                insertTempChocliz(mDuration, localFile);
                resendFilePath = localFile;
                isAudioLogin = true;
                // -1 marks a login or bind outcome as still pending; the callbacks and message
                // 1025 each act only once and then set it to 0.
                hitLogin = -1;
                LoginManager.getInstance().withCallback(loginCallBackWrapper).startBindPhone(getActivity());
            } else {
                onWishAudioRecordFinish(mDuration, localFile, mSource);
            }
        } else {
            insertTempChocliz(mDuration, localFile);
            resendFilePath = localFile;
            isAudioLogin = true;
            startLogin("登录后就可以聊天");
        }
    }

    private int mDuration;

    private String mSource;

    public void setSource(String source) {
        this.mSource = source;
    }

    private String mShowText;

    /**
     * secret chat
     */
    private ImageView ivSchatEntry;
    private LottieAnimationView lavSecret;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The presenter and log listener both depend on the host activity, so they are created
        // here rather than in field initializers.
        presenter = new AudioRecordPresenter(getActivity(), this);
        initLogListener();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // The layout and the log listener variant are both picked by whether the host is
        // MyVideoActivity.
        if (getActivity() instanceof MyVideoActivity) {
            root = inflater.inflate(com.lorvidor.elvetor.R.layout.fragment_chocliz_audio_lite, container, false);
        } else {
            root = inflater.inflate(com.lorvidor.elvetor.R.layout.fragment_chocliz_audio_lite_four, container, false);
        }

        mRecordView = root.findViewById(com.lorvidor.elvetor.R.id.recordview_h5_feed);
        mRecordView.setAudioInputLayoutBg(com.lorvidor.elvetor.R.drawable.cvoice_point9_btn_left);

        mWaveRoot = root.findViewById(com.lorvidor.elvetor.R.id.v_record_h5_waveview);

        setRecordListener();
        mRecordView.enable(1, "", "");
        if (!TextUtils.isEmpty(mShowText)) {
            mRecordView.setShowText(mShowText, false, false);
        }

        initSecretView(root);

        // Loads the activity-popup config off the main thread. Until this finishes, wrapper,
        // audioAtyInfo and audioAtyUrl stay null and maxAty stays 0, so canShowAty returns false
        // for any earlier call.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                wrapper = new AudioAtyInfoWrapper(getContext());
                audioAtyUrl = AppConfig2.getAudioAtyUrl();
                maxAty = AppConfig2.getMaxAudioAty();
                audioAtyInfo = wrapper.getAudioAtyInfo();
                processInfo();
            }
        });
        // Touch is disabled on the record view before initAudio hands the same view to Audio's
        // withGesture.
        mRecordView.setTouchEnable(false);

        initAudio();

        return root;
    }

    private void initLogListener() {
        if (getActivity() instanceof MyVideoActivity) {
            logListener = new SinglePageChoclizAudioLogListener();
        } else {
            logListener = new FeedChoclizAudioLogListener();
        }
    }

    private void initAudio() {

        View generalAudioLayout = root.findViewById(R.id.base_audio_record_indicator_layout);
        // Maps the recorder's events onto mRecordListener and the finish listener. The indicator
        // receives 60,000 ms. recordError only clears isRecording and re-enables the view, without
        // touching the overlay or the callbacks.
        Audio.init().withGesture(mRecordView)
                .withIndicator(generalAudioLayout, 60 * 1000L, null, null).setRecordListener(new AudioContract.Record() {
            @Override
            public void recordFinish(int duration, String path) {
                mRecordListener.stopRecording();
                mAudioFinishRecorderListener.onFinished(duration, path);
            }

            @Override
            public void recordError(int error) {
                isRecording = false;
                if (mRecordView != null) {
                    mRecordView.enable();
                }
            }

            @Override
            public void recordStart() {
                mRecordListener.startRecording();
            }

            @Override
            public void recordCancel(boolean tooShort) {
                mRecordListener.cancel(tooShort);
            }

            @Override
            public void maybeCancel() {
                mRecordListener.pullToCancel();
            }

            @Override
            public void maybeRecover() {
                mRecordListener.pullToRestore();
            }

            @Override
            public void recordShortCancel() {

            }
        });
    }

    /**
     * Resets the counter whenever the stored day string differs from today's "yyyy-MM-dd" string,
     * so maxAty limits popups per calendar day. For example, with maxAty 2 and atyCount 2 saved on
     * an earlier day, the first call today sets atyCount back to 0.
     */
    private void processInfo() {
        String currentTime = getCurrentTime();
        if (!currentTime.equals(audioAtyInfo.currentTime)) {
            audioAtyInfo.atyCount = 0;
            audioAtyInfo.currentTime = currentTime;
        }
    }

    private String getCurrentTime() {
        return df.format(new Date());
    }

    /**
     * 重置录音按钮为可用状态，同时替换路径
     */
    public void replayAudio(String localFile, String md5) {
        if (null != mRecordView) {
            mRecordView.enable(3, localFile, md5);
        }
    }

    /**
     * 回到初始状态
     */
    public void resetAudio() {
        mRecordView.enable(1, "", "");
        resetTitle();
    }

    private void resetTitle() {
        if (!TextUtils.isEmpty(mShowText) && null != mRecordView) {
            mRecordView.setShowText(mShowText, false, false);
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isUploading() {
        return isUploading;
    }

    /**
     * 语音上传完毕回调
     */
    public void onAudioUploadFinish() {
        if (null != mRecordView) {
            mRecordView.enable();
        }
        resetTitle();
        isUploading = false;
    }

    public void setRecordListener() {
        if (null != mRecordView) {
            // Passes the application and a fixed string to the record view. It is called from
            // onCreateView once the view has been found.
            mRecordView.setParams(mApp, String.valueOf("6012220145628899"));
        }
    }

    public void setShowText(String text) {
        mShowText = text;
    }

    /**
     * A disabled record view counts as loading. A destroyed view reports false.
     */
    public boolean isLoading() {
        if (mRecordView == null) {
            return false;
        }
        return !mRecordView.isEnabled();
    }

    private MainFeedCallback mMainFeedCallback;

    private void pauseFeedAudio() {
        if (null != mMainFeedCallback) {
            mMainFeedCallback.pauseFeedAudio();
        }
    }

    private void removeFeedAudio() {
        if (null != mMainFeedCallback) {
            mMainFeedCallback.removeFeedAudio();
        }
    }

    public void setMainFeedCallback(
            MainFeedCallback mainFeedCallback) {
        this.mMainFeedCallback = mainFeedCallback;
    }

    /**
     * On every resume while a login outcome is still pending, message 1025 is queued for 1.5 s
     * later. If no login callback has arrived by then, handleWeakMessage treats the flow as
     * failed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hitLogin == -1) {
            mHandler.sendEmptyMessageDelayed(1025, 1500);
        }
    }

    String audioAtyUrl;

    /**
     * In-memory set of video ids that have already shown the activity popup, so each video
     * triggers it at most once per fragment instance, independent of the persisted daily count.
     */
    Set<Long> atyVidList = new HashSet<>();

    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Starts at -1, so the first resume also queues 1025. With isAudioLogin false, that message
     * only sets this to 0.
     */
    private int hitLogin = -1;

    private void startLogin(String text) {
        hitLogin = -1;
        LoginManager2.getInstance().source(EMConstant.LoginPageSource.audio.toString()).with(getActivity(), loginCallBackWrapper)
                .title(text).start();
    }

    /**
     * Rolls back a pending audio login by removing the feed audio, re-enabling the view and
     * restoring the title. It does nothing when no recording was waiting on login.
     */
    private void onLogFail() {
        if (isAudioLogin) {
            removeFeedAudio();
            if (null != mRecordView) {
                mRecordView.enable();
            }

            resetTitle();
            isAudioLogin = false;
        }
    }

    private void showRecordView() {
        if (null != mWaveRoot) {
            mWaveRoot.getLayoutParams().height = DensityUtils.getScreenHeight(mApp);
            mWaveRoot.setVisibility(View.VISIBLE);
        }
    }

    private void hideRecordView() {
        if (null != mWaveRoot) {
            mWaveRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Continues only if this fragment started the login for audio or the bind-phone page flag is
     * set. It clears the flag and resends after 1 s through finishRunnable.
     */
    private void onLogin() {
        if (!isAudioLogin && !AppManger.isGoBindPhonePage) {
            return;
        }
        AppManger.isGoBindPhonePage = false;
        if (handler != null) {
            handler.postDelayed(finishRunnable, 1000);
        }
    }

    public void setAudioCallback(IAudioCallback callback) {
        iAudioCallback = callback;
    }

    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            onWishAudioRecordFinish(mDuration, resendFilePath, mSource);
        }
    };

    // 录音结束回调
    private void onWishAudioRecordFinish(int duration, String path, String text) {
        // isUploading is set before the path check. An exception while building or sending is
        // caught and ends the upload through onAudioUploadFinish.
        isUploading = true;
        if (!TextUtils.isEmpty(path)) {
            try {
                tempAudioModel = new CholizAudioModel(duration, path);
                sendAudioChat(tempAudioModel);
            } catch (Exception e) {
                e.printStackTrace();
                onAudioUploadFinish();
            }
        }
    }

    /**
     * Shared by startLogin and the bind-phone flow. Cancel and fail roll back only while hitLogin
     * is negative. Success also passes while AppManger.isGoBindPhonePage is set, and it only shows
     * a toast if a phone still has to be bound.
     */
    LoginCallback loginCallBackWrapper = new LoginCallback() {

        @Override
        public void onLoginCancel() {
            if (hitLogin < 0) {
                hitLogin = 0;
                onLogFail();
            }
        }

        @Override
        public void onLoginSuccess() {
            if (hitLogin < 0 || AppManger.isGoBindPhonePage) {
                hitLogin = 0;
                if (LoginManager.getInstance().needBindPhone()) {
                    ToastUtil.show(getResources().getString(R.string.login_not_bind));
                } else {
                    onLogin();
                }
            }
        }

        @Override
        public void onLoginFail(EMConstant.LoginFailEnum failEnum) {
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

    @Override
    public void onDestroyView() {
        if (mRecordView != null) {
            mRecordView.release();
        }
        // The handler is cleared so finishRunnable cannot fire after the view is gone. mHandler
        // messages are still delivered but hit the mRecordView null check in handleWeakMessage.
        handler.removeCallbacksAndMessages(null);
        handler = null;

        mRecordView = null;
        mWaveRoot = null;
        root = null;

        super.onDestroyView();
    }

    @Override
    public void handleWeakMessage(Message msg) {
        // Returns early once the view is destroyed. Otherwise every message, including 1025, first
        // re-enables the record view.
        if (mRecordView == null) {
            return;
        }
        mRecordView.enable();
        switch (msg.what) {
            case 1025:
                if (hitLogin == -1) {
                    hitLogin = 0;
                    onLogFail();
                }
                break;
            case MSG_SHORT:
                mRecordView.setEnabled(true);
                hideRecordView();
                logListener.onAudioShort(video);
                break;
            case MSG_CANCEL:
                hideRecordView();
                logListener.onAudioCancel(video);
                break;
        }
    }

    /**
     * The attached video supplies the vid for upload requests and popups and is passed to every
     * log event.
     */
    public void attach(VideoData videoData) {
        this.video = videoData;
        if (mRecordView != null) {
            mRecordView.cancelSwitchText();
        }
    }

    CholizCommentAddReq tempReq;
    CholizAudioModel tempAudioModel;

    private void sendAudioChat(CholizAudioModel tempAudioModel) {
        final String url = com.lorvidor.elvetor.pip.api.ApiConfig.getBaseUrl() + "api/comment/audio/add/";
        // A uid of 0 means it has not been read yet, so it is parsed from the account once and
        // reused.
        if (uid == 0) {
            uid = Long.parseLong(AccountUtils.getUid(getContext()));
        }
        String md5 = FileUtil2.getFileMd5(new File(tempAudioModel.getFilePath()));
        int seconds = tempAudioModel.getSeconds();
        // Builds the request from the attached video's id, the file's md5, the duration, the
        // constant 4 and the cached province and city. The presenter answers through
        // onAudioSendSuccess or onAudioSendFail.
        tempReq = new CholizCommentAddReq(video.getVid(), md5, seconds, 4, getProvince(), getCity());
        presenter.sendAudioChat(tempReq, url, MainApplication.getInstance().getUdid2(), tempAudioModel.getFilePath());
    }

    long uid;
    String userProvince;

    /**
     * Caches the account province. An empty result is looked up again on the next call. getCity
     * works the same way.
     */
    private String getProvince() {
        if (TextUtils.isEmpty(userProvince)) {
            userProvince = AccountUtils.getProvince(getContext());
        }
        return userProvince;
    }

    String userCity;

    private String getCity() {
        if (TextUtils.isEmpty(userCity)) {
            userCity = AccountUtils.getCity(getContext());
        }
        return userCity;
    }

    int currentShareCount;
    /**
     * -10 means the share limit has not been loaded yet. It is read from AppConfig2 on the first
     * audioPop call that has a context.
     */
    int maxShareCount = -10;
    int maxAty;
    AudioAtyInfoWrapper wrapper;
    AudioAtyInfo audioAtyInfo;

    /**
     * The activity popup wins first. Otherwise a share prompt is returned while the count is under
     * the limit and the comment has a nonzero id. With a limit of 2, the first two qualifying
     * calls return AUDIO_SHARE and later ones return NOTHING. Before the limit loads, 0 < -10
     * fails, so the call returns NOTHING.
     */
    public int audioPop(Chocliz chocliz) {

        if (canShowAty()) {
            return ATY_POP;
        }

        if (maxShareCount == -10) {
            if (getContext() != null) {
                maxShareCount = AppConfig2.getMaxAudioShareCount();
            }
        }
        if (currentShareCount < maxShareCount && video != null && chocliz != null && chocliz.comment_id != 0) {
            currentShareCount++;
            return AUDIO_SHARE;
        }

        return NOTHING;
    }

    /**
     * Every check must pass: the daily cap is nonzero, a URL is present, the config is loaded, a
     * video is attached, today's count is under maxAty, and this video has not already shown the
     * popup. The video id is recorded and the count is incremented and saved on a background task,
     * while true is returned at once.
     */
    private boolean canShowAty() {

        if (maxAty == 0) {
            return false;
        }

        if (TextUtils.isEmpty(audioAtyUrl)) {
            return false;
        }

        if (audioAtyInfo == null || wrapper == null) {
            return false;
        }

        if (video == null) {
            return false;
        }

        processInfo();

        if (audioAtyInfo.atyCount >= maxAty) {
            return false;
        }

        if (atyVidList.contains(video.getVid())) {
            return false;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                atyVidList.add(video.getVid());
                audioAtyInfo.atyCount++;
                wrapper.saveAudioAtyTime(audioAtyInfo);
            }
        });

        return true;
    }

    /**
     * The upload state is reset before parsing. The parsed item is completed with the request md5,
     * the local file path, the user icon and is_alived 1, then reported with shouldDeleteTemp true
     * and the popup URL. Parse errors are printed and swallowed.
     */
    @Override
    public void onAudioSendSuccess(String json) {
        onAudioUploadFinish();
        try {
            if (!TextUtils.isEmpty(json)) {
                Chocliz item = new Gson().fromJson(json, Chocliz.class);
                item.md5 = tempReq == null ? "" : tempReq.getMd5();
                item.localPath = tempAudioModel != null ? tempAudioModel.getFilePath() : "";
                item.user_icon = AccountUtils.getUserIcon(MainApplication.getInstance());
                item.is_alived = 1;

                onAudioStatusListener.onAudioSuccess(item, true, audioAtyUrl);
                logListener.onAudioSuccess(video, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioSendFail(Throwable throwable, CholizCommentAddReq req) {
        // Resets first so recording works again even when the activity is already gone and the
        // toast and logs are skipped. The listener receives null rather than an item.
        onAudioUploadFinish();
        if (getActivity() == null) {
            return;
        }
        ToastUtil.show(getActivity(), "请求失败，请稍后重试");
        logListener.onAudioFail(video, ErrorUtils.getErrorMessage(throwable));
        if (onAudioStatusListener != null) {
            onAudioStatusListener.onAudioFail(null);
        }
    }

    AudioRecordContract.Presenter presenter;

    @Override
    public void setPresenter(AudioRecordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setOnAudioStatusListener(OnAudioStatusListener onAudioStatusListener) {
        this.onAudioStatusListener = onAudioStatusListener;
    }

    public void setChatCallback(SecretChatCallback cb) {
        this.chatCallback = cb;
    }

    SecretChatCallback chatCallback;

    /**
     * cancelType is 1 for a user cancel and -1 for a too-short recording. copyFile is declared but
     * never called here.
     */
    public interface OnAudioStatusListener {
        void onAudioSuccess(Chocliz chocliz, boolean shouldDeleteTemp, String atytUrl);

        void onAudioFail(Chocliz chocliz);

        void onAudioCancel(int cancelType);

        void copyFile(String originPath, File dstFile);
    }

    /**
     * secret chat
     */
    private void initSecretView(View root) {
        // Both the Lottie view and the small icon open the same chatCallback, and clicks do
        // nothing until a callback is set.
        ivSchatEntry = root.findViewById(com.lorvidor.elvetor.R.id.iv_schat_entry);
        lavSecret = root.findViewById(com.lorvidor.elvetor.R.id.lav_secret_entry);
        lavSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatCallback != null) {
                    chatCallback.open();
                }
            }
        });

        ivSchatEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatCallback != null) {
                    chatCallback.open();
                }
            }
        });
    }

    public interface SecretChatCallback {
        void open();

        void audioPlay();
    }

    /**
     * Turns on the record view's text switching while the chat audio plays. audioPause turns it
     * off and stops the current switch.
     */
    public void audioPlay() {
        if (chatCallback != null) {
            chatCallback.audioPlay();
        }
        mRecordView.setCanSwitch(true);
        mRecordView.sendChangeTextMsg(true);
    }

    public void audioPause() {
        if (mRecordView != null) {
            mRecordView.setCanSwitch(false);
            mRecordView.stopSwitchText();
        }
    }

    /**
     * true plays the floating Lottie animation once and hides the small icon. false slides the
     * small icon in instead.
     */
    public void animSecretChat(boolean showFlag) {

        DebugLog.log("secret anim");
        if (showFlag) {
            lavSecret.setVisibility(View.VISIBLE);
            lavSecret.loop(false);
            lavSecret.setImageAssetsFolder("images");
            lavSecret.setAnimation("animation_secret_chat_float.json");
            lavSecret.playAnimation();
            ivSchatEntry.setVisibility(View.GONE);
        } else {
            animateMiniSecretChatEntry();
        }
    }

    /**
     * Slides the icon from a left margin of -500 to 0 over 300 ms. It stays GONE until the first
     * animation frame, so it does not flash at its old position.
     */
    private void animateMiniSecretChatEntry() {
        ivSchatEntry.setVisibility(View.GONE);
        final ImageView ivEnterChat = ivSchatEntry;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivEnterChat.getLayoutParams();
        params.leftMargin = -500;
        ivEnterChat.setLayoutParams(params);
        ivEnterChat.setAlpha(1);
        ivEnterChat.clearAnimation();
        ValueAnimator animator = ValueAnimator.ofInt(-500, 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivEnterChat.getLayoutParams();
                params.leftMargin = (int) animation.getAnimatedValue();
                ivEnterChat.setLayoutParams(params);
                if (ivEnterChat.getVisibility() != View.VISIBLE) {
                    ivEnterChat.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.start();
    }

    /**
     * Stops the Lottie animation and hides both entry views, leaving neither visible.
     */
    public void hideSecretChat() {
        DebugLog.log("secret disappear");
        lavSecret.cancelAnimation();
        lavSecret.setVisibility(View.GONE);
        ivSchatEntry.setVisibility(View.GONE);
    }

    private void checkChatGroupTips() {

    }
}
