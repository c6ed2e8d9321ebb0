/*
 * Shows a hold-to-record button that records a voice comment on the current video, optionally as a
 * reply to an existing comment, and uploads it. initView inflates the button, then attaches the
 * Audio gesture recorder, whose callbacks go through mRecordListener and end in onRecordFinish. If
 * the user is logged in and needs no phone binding, the file is uploaded at once through
 * FileUploader. Otherwise a temporary item is shown through the AudioWrapperListener and a login
 * or phone-binding flow starts; on success a delayed MSG_LOGIN message on the WeakHandler uploads
 * the saved file. Upload results reset the button and are reported to both listeners.
 */
package com.zalretor.android.chocliz.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.ErrorUtils;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.pip.api.ApiConfig;
import com.lorvidor.elvetor.ui.feed.audio.AudioWrapperListener;
import com.lorvidor.elvetor.uikit.util.NavigationBarHelper;
import com.lorvidor.elvetor.uikit.view.ViewReplaceUtil;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.CloudConfig;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.FileUploader;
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
import com.zalretor.comment.bean.log.OptionStatusLog;
import com.zalretor.login.LoginManager;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.QuickLoginDialog;
import com.zalretor.record.listener.RecordListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import okhttp3.ResponseBody;

/**
 * Holds the record button's state (recording, uploading, waiting for login, reply target) between
 * gesture callbacks, login callbacks and upload callbacks. initView must run before show, onResume
 * or any other method that touches recordView.
 */
public class ChoclizAudioRecordLayout extends FrameLayout implements WeakHandler.WeakHandlerCallback {

    private static final String TAG = "CARF2";
    public static final String FRAGMENT_TAG = "fragment_chocliz_audio_record";

    /**
     * Static, so it is shared by every instance; initView reloads it from CloudConfig, and each
     * path that returns the button to idle uses it.
     */
    private static String RECORD_TEXT_IDLE;

    private boolean hiding;

    private View recordView;
    private View bgView;
    private View micIcon;
    private TextView recordTextView;
    private View mRootView;

    private ValueAnimator valueAnimator;

    private AudioLogListener logListener;

    private AudioWrapperListener audioWrapperListener;

    /**
     * True while a recorded file waits for login or phone binding before it can be uploaded;
     * onLogin and onLoginFail act only while it is set.
     */
    private boolean isAudioLogin;

    /**
     * Saved when a recording ends so that the MSG_LOGIN handler can upload the same file after
     * login.
     */
    private int audioDuration;
    private String audioFilePath;
    private String audioSource;

    //回复的信息
    private Chocliz replyChocliz;

    private VideoData videoData;

    /**
     * Makes only the first onResume call show().
     */
    private boolean firstShow = true;

    /**
     * isRecording is set by the record callbacks, isUploading by the upload path, and
     * loginPendingWhileHidden carries a dropped MSG_LOGIN across a hide/show cycle.
     */
    private boolean isRecording;
    private boolean isUploading;
    private boolean loginPendingWhileHidden;

    /**
     * The model and request of the latest upload, read again in onAudioSendSuccess to fill in the
     * local path and md5.
     */
    private CholizAudioModel tempAudioModel;
    private CholizCommentAddReq tempReq;
    /**
     * Parsed from AccountUtils on the first upload and cached; 0 means not yet read.
     */
    private long uid;
    private long uploadStartTime;
    private String userProvince;
    private String userCity;

    /**
     * Handle of the latest upload, kept from FileUploader.upload.
     */
    private retrofit2.Call<ResponseBody> call;

    /**
     * The request of the upload in flight, passed to onAudioSendFail when it fails.
     */
    private CholizCommentAddReq currentAddMsgReq;

    /**
     * Message codes for the WeakHandler; they only need to be distinct from each other.
     */
    private static final int MSG_SHORT = 257;
    private static final int MSG_CANCEL = 258;
    private static final int MSG_LOGIN = 259;
    private static final int MSG_HIT_LOGIN = 260;

    /**
     * A WeakHandler that calls back into handleWeakMessage.
     */
    private Handler handler = new WeakHandler(this);
    // -1 while waiting for a login result, 0 once it has been handled
    private int hitLogin = -1;

    /**
     * The quick-login dialog from startLogin; each login callback dismisses it and clears it.
     */
    private QuickLoginDialog mLoginQuickDialog;

    private String atyUrl;
    private int maxAty;
    private Set<Long> atyVidList = new HashSet<>();
    /**
     * Day-level date format, so two calls on the same calendar day give the same string.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private AudioAtyInfo audioAtyInfo;
    private AudioAtyInfoWrapper atyWrapper;

    //回复某人
    private ReplyStatusChangeCallback mReplyStatusChangeCallback;

    public ChoclizAudioRecordLayout(@NonNull Context context) {
        super(context);
    }

    public ChoclizAudioRecordLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoclizAudioRecordLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Schedules MSG_HIT_LOGIN 1.5 s after resume when no login result has been handled and no
     * audio is waiting for login. Its handler sets hitLogin to 0 and calls onLoginFail, which does
     * nothing while isAudioLogin is false.
     */
    public void onResume() {
        if (firstShow) {
            firstShow = false;
            show();
        }
        if (hitLogin == -1 && !isAudioLogin) {
            handler.sendEmptyMessageDelayed(MSG_HIT_LOGIN,1500);
        }
    }

    public boolean isHiding() {
        return hiding;
    }

    /**
     * hidden=true cancels every pending message (cancel/short logs, delayed login check, upload
     * retry). Only a pending MSG_LOGIN is remembered, and it is re-sent right away when the view
     * is shown again.
     */
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Also drops a pending MSG_LOGIN, so audio waiting to upload after login is not sent
            // while hidden; it is sent again when shown.
            loginPendingWhileHidden = loginPendingWhileHidden || handler.hasMessages(MSG_LOGIN);
            // Passing null removes all callbacks and messages on this handler, not just one code.
            handler.removeCallbacksAndMessages(null);
        } else {
            show();
            if (loginPendingWhileHidden) {
                loginPendingWhileHidden = false;
                handler.sendEmptyMessage(MSG_LOGIN);
            }
        }
    }

    public void show() {
        hiding = false;
        recordView.setVisibility(VISIBLE);
    }

    /**
     * Stops the highlight animation and drops it. The next setBtnHighlight(true) then builds a new
     * animator with the button's width at that moment.
     */
    public void hide() {
        hiding = true;
        recordView.setVisibility(GONE);
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        valueAnimator = null;
    }

    /**
     * Replaces the audio_record_placeholder child with a layout chosen by
     * CloudConfig.getRecordLimit(): 1 or 2 use layout_audio_record_b, 3 and 4 their own layouts,
     * any other value the default. It then looks up the button views, so the ids it looks up must
     * exist in every one of these layouts. Audio setup and padding run last because both use
     * recordView.
     */
    public void initView(View mRootView) {
        this.mRootView = mRootView;
        RECORD_TEXT_IDLE = CloudConfig.getRecordBtnTip();
        View vState = findViewById(com.lorvidor.elvetor.R.id.audio_record_placeholder);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View viewAnti;
        if(CloudConfig.getRecordLimit()==1 || CloudConfig.getRecordLimit()==2){
            viewAnti = inflater.inflate(com.lorvidor.elvetor.R.layout.layout_audio_record_b, this, false);
        }else if(CloudConfig.getRecordLimit()==3){
            viewAnti = inflater.inflate(com.lorvidor.elvetor.R.layout.layout_audio_record_3, this, false);
        }else if(CloudConfig.getRecordLimit()==4){
            viewAnti = inflater.inflate(com.lorvidor.elvetor.R.layout.layout_audio_record_4, this, false);
        }else {
            viewAnti = inflater.inflate(com.lorvidor.elvetor.R.layout.layout_audio_record, this, false);
        }

        ViewReplaceUtil.replace(this, vState, viewAnti);
        recordTextView = (TextView) this.findViewById(com.baidu.rm.R.id.text);
        recordTextView.setText(RECORD_TEXT_IDLE);
        micIcon = this.findViewById(com.lorvidor.elvetor.R.id.mic_icon);
        recordView = findViewById(com.lorvidor.elvetor.R.id.audio_record);
        int phoneWidthPixels = DensityUtils.getScreenWidth();
        int minPhone = DensityUtils.getScreenHeight();
        // The mic icon shows for record limits above 2, or when the screen width is from 320 up to
        // the screen height. For example, 1080x2340 shows it, 2340x1080 hides it, and 300x640
        // hides it.
        if (CloudConfig.getRecordLimit() > 2 || (phoneWidthPixels >= 320 && phoneWidthPixels <= minPhone)) {
            micIcon.setVisibility(View.VISIBLE);
        } else {
            micIcon.setVisibility(View.GONE);
        }

        bgView = this.findViewById(com.lorvidor.elvetor.R.id.record_bg);
        // With the always-light setting the button starts highlighted and setBtnHighlight never
        // removes the highlight.
        if (CloudConfig.isRecordAlwaysLight()) {
            setBtnHighlight(true);
        }

        setRecordText(RECORD_TEXT_IDLE);
        logListener = new FeedChoclizAudioLogListener();
        initAty();
        initAudio();
        adjustPadding();
    }

    /**
     * Runs on the TaskExecutor: reads the stored activity info and its URL and limit off the main
     * thread, then resets the daily count when needed. atyUrl stays null until this finishes, and
     * it is later passed to the listener on a successful upload.
     */
    private void initAty() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                atyWrapper = new AudioAtyInfoWrapper(getContext());
                atyUrl = AppConfig2.getAudioAtyUrl();
                maxAty = AppConfig2.getMaxAudioAty();
                audioAtyInfo = atyWrapper.getAudioAtyInfo();
                processAtyInfo();
            }
        });
    }

    // Resets the activity counter when the stored day differs from today
    private void processAtyInfo() {
        // Example: stored "2023-01-01" and today "2023-01-02" differ, so atyCount goes back to 0
        // and the stored day becomes today; on the same day the count is kept.
        String time = getCurrentTime();
        if (!time.equals(audioAtyInfo.currentTime)) {
            audioAtyInfo.atyCount = 0;
            audioAtyInfo.currentTime = time;
        }
    }

    private String getCurrentTime() {
        return df.format(new Date());
    }

    /**
     * Attaches the gesture recorder to recordView and the indicator view to the root view. Record
     * events go to mRecordListener and touch events control the highlight and the pop-up hint.
     */
    private void initAudio() {
        Audio.init().withGesture(recordView)
                .withIndicator(findViewById(com.lorvidor.elvetor.R.id.audio_record_indicator), mRootView)
                .setRecordListener(new AudioContract.Record() {

                    @Override
                    public void recordFinish(int duration, String audioPath) {
                        log("recordFinish duration " + duration + " filePath " + audioPath);
                        // stopRecording runs before onRecordFinish so that isRecording is false
                        // and the button is enabled again before upload or login starts.
                        mRecordListener.stopRecording();
                        onRecordFinish(duration, audioPath);
                    }

                    @Override
                    public void recordError(int error) {
                        isRecording = false;
                        setRecordEnabled(true);
                        setRecordText(RECORD_TEXT_IDLE);
                    }

                    @Override
                    public void recordStart() {
                        mRecordListener.startRecording();
                    }

                    @Override
                    public void recordCancel(boolean isShort) {
                        mRecordListener.cancel(isShort);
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
                }).setTouchListener(new AudioContract.Touch() {
            @Override
            public void pressStart() {
                setBtnHighlight(true);
            }

            @Override
            public void pressSingleTapFinish() {

            }

            @Override
            public void pressLongStart(Context context) {

            }

            @Override
            public void pressLongStart() {
                RecordPopViewHelper.hidePopView((View) ChoclizAudioRecordLayout.this.getParent());
            }

            @Override
            public void maybeCancel() {

            }

            @Override
            public void maybeRecover() {

            }

            @Override
            public void pressCancel() {

            }

            @Override
            public void pressLongFinish() {

            }

            @Override
            public void pressLongOverTimeFinish() {

            }
        });
    }

    /**
     * When there is a navigation bar, or the host is MyVideoActivity, the button's bottom margin
     * is reduced by the navigation bar height. The change is made directly on the current layout
     * params object.
     */
    private void adjustPadding() {
        if (NavigationBarHelper.getInstance().hasNavigationBar()
                || getContext() instanceof MyVideoActivity) {
            int navbarHeight = NavigationBarHelper.getInstance().getNavigationBarHeight(AppContextHolder.getContext());
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recordView.getLayoutParams();
            lp.bottomMargin -= navbarHeight;
        }
    }

    /**
     * Highlighting acts only when the text view is not yet selected, so repeated highlight calls
     * do not restart the animation. Un-highlighting acts only when the text is selected and the
     * always-light setting is off. The selected state of the text view is the only record of the
     * highlight.
     */
    public void setBtnHighlight(boolean isHighlight) {
        if (recordView != null) {
            if (!(isHighlight && !recordTextView.isSelected())) {
                if (!isHighlight && !CloudConfig.isRecordAlwaysLight() && recordTextView.isSelected()) {
                    bgView.setVisibility(GONE);
                    micIcon.setSelected(false);
                    recordTextView.setSelected(false);
                }
                return;
            }

            bgView.setVisibility(VISIBLE);
            if (!CloudConfig.isRecordAlwaysLight()) {
                if (valueAnimator == null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bgView.getLayoutParams();
                    // Grows the background from 44dp to the button width minus the background's
                    // right margin over 300 ms. Example: a 400 px button with a 20 px margin
                    // animates to 380 px. The end width is fixed when the animator is first
                    // created.
                    valueAnimator = ValueAnimator.ofInt(DensityUtils.dp2px(AppContextHolder.getContext(), 44),
                            recordView.getWidth() - params.rightMargin);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ViewGroup.LayoutParams params = bgView.getLayoutParams();
                            params.width = (Integer) animation.getAnimatedValue();
                            bgView.setLayoutParams(params);
                        }
                    });
                    valueAnimator.setDuration(300);
                }
                valueAnimator.start();
            } else {
                ViewGroup.LayoutParams params = bgView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bgView.setLayoutParams(params);
            }
            micIcon.setSelected(true);
            recordTextView.setSelected(true);
        }
    }

    /**
     * Takes effect only when getRecordLimit() is 2. Entering reply mode slides the button's left
     * margin from 168dp to 15dp and sets the reply label; leaving slides it back and restores the
     * idle label. Either way it runs over 300 ms and then notifies the callback.
     */
    public void setReplyStatus(Chocliz replyChocliz, boolean isReply) {

        //只针对录音按钮进行缩放
        if (CloudConfig.getRecordLimit() != 2) return;

        final int showRecordMargin = DensityUtils.dp2px(getContext(), 15);
        final int hideRecordMargin = DensityUtils.dp2px(getContext(), 168);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recordView.getLayoutParams();
        if (isReply) {
            // The reply target is stored before the early return, so a second reply call with a
            // new comment updates the target without animating again.
            this.replyChocliz = replyChocliz;
            // When the margin is already at the target the method returns before the log and
            // before the callback, so callers hear only of real changes.
            if (lp.leftMargin == showRecordMargin) return;
            logListener.onReplyClick(videoData);
            // The background is set to full width so that it fills the button while the margin
            // animates.
            bgView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            ValueAnimator animator = ValueAnimator.ofInt(hideRecordMargin, showRecordMargin);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.MarginLayoutParams innerLp = (ViewGroup.MarginLayoutParams) recordView.getLayoutParams();
                    innerLp.leftMargin = (int) animation.getAnimatedValue();
                    recordView.setLayoutParams(innerLp);
                }
            });
            animator.setDuration(300);
            animator.start();
            setRecordText("按住回复");
        } else {
            // Clearing the target here also makes isReplyStatus false and makes later uploads
            // non-replies.
            this.replyChocliz = null;
            if (lp.leftMargin == hideRecordMargin) return;
            logListener.onReplyCancel(videoData);
            bgView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            ValueAnimator animator = ValueAnimator.ofInt(showRecordMargin, hideRecordMargin);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.MarginLayoutParams innerLp = (ViewGroup.MarginLayoutParams) recordView.getLayoutParams();
                    innerLp.leftMargin = (int) animation.getAnimatedValue();
                    recordView.setLayoutParams(innerLp);
                }
            });
            animator.setDuration(300);
            animator.start();
            setRecordText(RECORD_TEXT_IDLE);
        }

        if (mReplyStatusChangeCallback != null) {
            mReplyStatusChangeCallback.onChange(isReply);
        }
    }

    public boolean isReplyStatus() {
        return replyChocliz != null;
    }

    public void setReplyStatusChangeCallback(ReplyStatusChangeCallback callback) {
        this.mReplyStatusChangeCallback = callback;
    }

    public interface ReplyStatusChangeCallback {
        void onChange(boolean isReply);
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Only items for which VideoData.isVideo is true get an enabled, visible record button; other
     * items hide it.
     */
    public void onVideoChanged(VideoData videoData) {
        this.videoData = videoData;
        boolean isVideo = VideoData.isVideo(videoData);
        setRecordEnabled(isVideo);
        switchRecordAndAdView(isVideo);
    }

    private void switchRecordAndAdView(boolean isVideo) {
        if (recordView != null) {
            recordView.setVisibility(isVideo ? VISIBLE : GONE);
        }
    }

    /**
     * Every message first re-enables or disables the button by the current video. This is what
     * re-enables it after a short recording, because cancel(true) disables it before posting
     * MSG_SHORT.
     */
    @Override
    public void handleWeakMessage(Message msg) {
        if (recordView == null) return;
        setRecordEnabled(VideoData.isVideo(videoData));
        switch (msg.what) {
            case MSG_CANCEL:
                logListener.onAudioCancel(videoData);
                break;
            case MSG_SHORT:
                logListener.onAudioShort(videoData);
                break;
            // Uploads the file saved before login, using the stored duration, path and source.
            case MSG_LOGIN:
                onWishAudioRecordFinish(audioDuration, audioFilePath, audioSource);
                break;
            // Acts only while hitLogin is -1, so a login result handled earlier makes this delayed
            // check do nothing.
            case MSG_HIT_LOGIN:
                if (hitLogin == -1) {
                    hitLogin = 0;
                    onLoginFail();
                }
                break;
        }
    }

    public void setAudioWrapperListener(AudioWrapperListener audioWrapperListener) {
        this.audioWrapperListener = audioWrapperListener;
    }

    private void setRecordText(String text) {
        if (recordTextView != null) {
            recordTextView.setText(text);
        }
    }

    private void setRecordEnabled(boolean enabled) {
        if (recordView != null) {
            recordView.setEnabled(enabled);
        }
    }

    /**
     * The float duration is truncated to whole seconds, for example 3.8 becomes 3. Logged-in users
     * who still need a bound phone, and users who are not logged in, get a temporary item and a
     * login flow. Only logged-in users with a bound phone upload at once.
     */
    private void onRecordFinish(float seconds, String filePath) {
        log("onRecordFinish");
        int second = (int) seconds;
        audioDuration = second;
        if(AccountUtils.isLogin(AppManger.getInstance().getApp())){
            if (LoginManager.getInstance().needBindPhone()) {
                insertTempChocliz(second, filePath);
                audioFilePath = filePath;
                isAudioLogin = true;
                // Marks the bind-phone result as not yet handled, so the wrapper's success path
                // will go on to onLogin.
                hitLogin = -1;
                LoginManager.getInstance().setCallback(wrapper).startBindPhone((FragmentActivity) getContext());
            }else{
                onWishAudioRecordFinish(audioDuration,filePath,audioSource);
            }
        }else {
            // The path is saved here because the upload happens later, from the MSG_LOGIN handler.
            insertTempChocliz(second, filePath);
            audioFilePath = filePath;
            isAudioLogin = true;
            startLogin("登录后就可以聊天");
        }
    }

    /**
     * Shows a placeholder comment for the recording before it is uploaded. It returns without
     * notifying anyone if the file is missing. The placeholder is marked with extra "temp" and
     * passed to the listener with false and no URL, unlike the uploaded result.
     */
    private void insertTempChocliz(int second, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) return;
        log("insertTempChocliz seconds " + second);
        Chocliz chocliz = new Chocliz();
        chocliz.localPath = file.getAbsolutePath();
        chocliz.duration = second;
        chocliz.md5 = FileUtil2.getFileMd5(file);
        chocliz.local_md5 = FileUtil2.getFileMd5(file);
        chocliz.extra = "temp";
        chocliz.city = AccountUtils.getCity(MainApplication.getInstance());
        if (replyChocliz != null) {
            chocliz.reply_to_user_icon = replyChocliz.user_icon;
            chocliz.reply_to = replyChocliz.comment_id;
            chocliz.reply_to_uid = replyChocliz.uid;
            // A reply to a top-level comment has root_comment_id 0, so the replied comment becomes
            // the root. Example: comment_id 42 with root 0 gives root 42; comment_id 42 with root
            // 7 keeps 7.
            chocliz.root_comment_id = replyChocliz.root_comment_id == 0 ? (replyChocliz.comment_id) : (replyChocliz.root_comment_id);
        }

        if (audioWrapperListener != null) {
            audioWrapperListener.onAudioSuccess(chocliz, false, null);
        }
    }

    /**
     * Marks the upload as started and disables the button with the uploading label. An exception
     * while building or sending the request, such as a null videoData, resets the button through
     * onAudioUploadFinish.
     */
    private void onWishAudioRecordFinish(int seconds, String filePath, String source) {
        isUploading = true;
        if (TextUtils.isEmpty(filePath)) return;
        try {
            tempAudioModel = new CholizAudioModel(seconds, filePath);
            sendAudioChat(tempAudioModel);
            setRecordEnabled(false);
            setRecordText("上传中");
        } catch (Exception e) {
            e.printStackTrace();
            onAudioUploadFinish();
        }
    }

    private void sendAudioChat(CholizAudioModel chat) {
        String url = ApiConfig.getBaseUrl() + "api/comment/audio/add/";
        // Long.parseLong throws for a non-numeric uid; the exception reaches the catch in
        // onWishAudioRecordFinish.
        if (uid == 0) {
            uid = Long.parseLong(AccountUtils.getUid(getContext()));
        }
        String md5  = FileUtil2.getFileMd5(new File(chat.getFilePath()));
        int seconds = chat.getSeconds();
        if (null == videoData)
            throw new IllegalStateException("videoData is null");

        // A reply request also carries the replied comment id, its author uid and the root id,
        // worked out as in insertTempChocliz.
        if (replyChocliz == null) {
            tempReq = new CholizCommentAddReq(videoData.getVid(), md5, seconds, 4,
                    getUserProvince(), getUserCity());
        } else {
            tempReq = new CholizCommentAddReq(videoData.getVid(), md5, seconds, 4,
                    replyChocliz.comment_id, replyChocliz.uid, replyChocliz.root_comment_id == 0 ? (replyChocliz.comment_id) : (replyChocliz.root_comment_id),
                    getUserProvince(), getUserCity());
        }

        sendAudioChat(tempReq, url, MainApplication.getInstance().getUdid2(), chat.getFilePath());
    }

    /**
     * Saves the request and the start time before the upload so that the callbacks can report the
     * result and its duration. The request is sent as JSON together with the file under the field
     * name "audio". An empty path returns before any state changes.
     */
    public void sendAudioChat(CholizCommentAddReq addMsgReq, String url, String token, String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        currentAddMsgReq = addMsgReq;
        uploadStartTime = System.currentTimeMillis();
        String json = new Gson().toJson(addMsgReq);
        File audioFile = new File(filePath);
        call = FileUploader.upload(audioFile, url, "audio", json, uploadListener);
    }

    private void log(final String msg) {
    }

    /**
     * Seconds since the upload started, as a fraction: 2500 ms gives 2.5.
     */
    private double getUploadDuration() {
        return (System.currentTimeMillis() - uploadStartTime) / 1000.0;
    }

    FileUploader.UploadCallback uploadListener = new FileUploader.UploadCallback() {
        @Override
        public void onResponse(retrofit2.Call<ResponseBody> call, String bodyJson) {
            // The success handler runs before reply mode is left, because onAudioSendSuccess still
            // reads replyChocliz for the reply icon.
            onAudioSendSuccess(bodyJson);
            setReplyStatus(null, false);
            EventBus2.getInstance().post(new OptionStatusLog("audio_upload", "success", getUploadDuration()));
        }

        @Override
        public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
            requestFail(t);
        }

        @Override
        public void onProgress(long progress, long total, boolean done) {
        }

        // Reports the failure with the request in flight, then posts a fail status carrying the
        // upload duration.
        private void requestFail(Throwable t) {
            onAudioSendFail(t, currentAddMsgReq);
            EventBus2.getInstance().post(new OptionStatusLog("audio_upload", "fail", getUploadDuration()));
        }
    };

    /**
     * Looks up the value lazily and caches it; an empty result is looked up again on the next
     * call. getUserCity works the same way.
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

    /**
     * The button is reset first, so it recovers even if parsing fails. The server's comment gets
     * the request md5 when the response has none, and gets the local path, icon and city filled in
     * before it goes to both listeners. An empty body only resets the button, and a parse
     * exception is only printed.
     */
    public void onAudioSendSuccess(String bodyJson) {
        onAudioUploadFinish();
        try {
            if (!TextUtils.isEmpty(bodyJson)) {
                Chocliz chocliz = new Gson().fromJson(bodyJson, Chocliz.class);
                chocliz.md5 = TextUtils.isEmpty(chocliz.md5) ? (tempReq == null ? "" : tempReq.getMd5()) : chocliz.md5;
                chocliz.local_md5 = tempReq == null ? "" : tempReq.getMd5();
                chocliz.localPath = tempAudioModel != null ? tempAudioModel.getFilePath() : "";
                chocliz.user_icon = AccountUtils.getUserIcon(MainApplication.getInstance());
                chocliz.is_alived = 1;
                chocliz.city = AccountUtils.getCity(MainApplication.getInstance());
                if (replyChocliz != null) {
                    chocliz.reply_to_user_icon = replyChocliz.user_icon;
                }

                if (audioWrapperListener != null) {
                    audioWrapperListener.onAudioSuccess(chocliz, true, atyUrl);
                }
                logListener.onAudioSuccess(videoData, chocliz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the button, shows a toast, logs the error message and tells the wrapper listener with
     * null.
     */
    public void onAudioSendFail(Throwable t, CholizCommentAddReq req) {
        onAudioUploadFinish();
        ToastUtil.show(getContext(), "请求失败，请稍后重试");
        logListener.onAudioFail(videoData, ErrorUtils.getErrorMessage(t));
        if (audioWrapperListener != null) {
            audioWrapperListener.onAudioFail(null);
        }
    }

    /**
     * Shared reset after every upload outcome: enables the button, restores the idle label and
     * clears isUploading.
     */
    public void onAudioUploadFinish() {
        setRecordEnabled(true);
        setRecordText(RECORD_TEXT_IDLE);
        isUploading = false;
    }

    public boolean isUploading() {
        return isUploading;
    }

    /**
     * Receives the recorder events forwarded from initAudio and turns them into button state,
     * labels and log events.
     */
    private RecordListener mRecordListener = new RecordListener() {
        @Override
        public void startRecording() {
            log("start recording");
            isRecording = true;
            if (audioWrapperListener != null) {
                audioWrapperListener.pauseFeedAudio();
            }
            logListener.onAudioEventDown(videoData);
        }

        @Override
        public void onRecording(int time, double amplitude, int maxAmplitude) {
        }

        // Returns early when there is no context, leaving isRecording set.
        @Override
        public void stopRecording() {
            log("stop recording");
            if (getContext() == null) return;
            isRecording = false;
            setRecordEnabled(true);
            logListener.onAudioEventUp(videoData, AccountUtils.isLogin(getContext()));
        }

        // A user cancel posts MSG_CANCEL and reports code 1. A too-short recording disables the
        // button, posts MSG_SHORT and reports -1. Logging runs through the handler, so hiding the
        // view before the message is handled drops the log.
        @Override
        public void cancel(boolean isShort) {
            log("cancel isShort " + isShort);
            isRecording = false;
            setRecordText(RECORD_TEXT_IDLE);
            if (!isShort) {
                handler.obtainMessage(MSG_CANCEL).sendToTarget();
                if (audioWrapperListener != null) {
                    audioWrapperListener.onAudioCancel(1);
                }
            } else {
                setRecordEnabled(false);
                handler.obtainMessage(MSG_SHORT).sendToTarget();
                if (audioWrapperListener != null) {
                    audioWrapperListener.onAudioCancel(-1);
                }
            }
        }

        @Override
        public void pullToCancel() {
            log("pull to cancel");
            setRecordText("松开取消");
        }

        @Override
        public void pullToRestore() {
            log("pull to restore");
            setRecordText("松开结束");
        }
    };

    /**
     * hitLogin is reset to -1 first so that the first login result after the dialog opens is
     * handled. The wrapper is registered before the dialog is shown so that no result is missed.
     */
    private void startLogin(String loginTip) {
        hitLogin = -1;
        LoginManager2 loginManager2 = LoginManager2.getInstance().setPageSource(EMConstant.LoginPageSource.audio.toString());
        loginManager2.addCallback(wrapper);
        mLoginQuickDialog = loginManager2.createQuickLoginDialog((FragmentActivity) getContext(), null).withTip(loginTip);
        mLoginQuickDialog.show();
    }

    /**
     * Goes ahead only when audio is waiting for login or the bind-phone flag is set. It sets that
     * global flag and uploads after a 1 s delay through MSG_LOGIN, which onHiddenChanged can carry
     * across a hide.
     */
    private void onLogin() {
        if (!isAudioLogin && !AppManger.isGoBindPhonePage) return;
        AppManger.isGoBindPhonePage = true;
        handler.sendEmptyMessageDelayed(MSG_LOGIN, 1000);
    }

    /**
     * Does something only when a recording is waiting for login: removes the temporary feed item,
     * resets the button and clears isAudioLogin.
     */
    private void onLoginFail() {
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
     * Each callback unregisters itself and dismisses the quick dialog, so a later login flow must
     * register the wrapper again, as startLogin does.
     */
    com.zalretor.login.base.LoginCallback wrapper = new com.zalretor.login.base.LoginCallback() {
        @Override
        public void onLoginSuccess() {
            LoginManager2.getInstance().removeCallback(wrapper);
            if (mLoginQuickDialog != null) {
                mLoginQuickDialog.dismiss();
                mLoginQuickDialog = null;
            }
            // Success counts when the result has not been handled yet, or when the bind-phone flag
            // is set.
            if (hitLogin < 0 || AppManger.isGoBindPhonePage) {
                hitLogin = 0;
                // If the phone is still unbound, only the button is reset and no upload is
                // scheduled; isAudioLogin stays true.
                if (LoginManager.getInstance().needBindPhone()) {
                    ToastUtil.show(getResources().getString(R.string.login_not_bind));
                    setRecordEnabled(true);
                    setRecordText(RECORD_TEXT_IDLE);
                    return;
                }

                onLogin();
            }
        }

        @Override
        public void onLoginCancel() {
            LoginManager2.getInstance().removeCallback(wrapper);
            if (mLoginQuickDialog != null) {
                mLoginQuickDialog.dismiss();
                mLoginQuickDialog = null;
            }
            // Only the first unhandled result removes the pending recording; hitLogin 0 makes
            // later failures do nothing.
            if (hitLogin < 0) {
                hitLogin = 0;
                ChoclizAudioRecordLayout.this.onLoginFail();
            }
        }

        @Override
        public void onLoginFail(EMConstant.LoginFailEnum fail) {
            LoginManager2.getInstance().removeCallback(wrapper);
            if (mLoginQuickDialog != null) {
                mLoginQuickDialog.dismiss();
                mLoginQuickDialog = null;
            }
            if (hitLogin < 0) {
                hitLogin = 0;
                ChoclizAudioRecordLayout.this.onLoginFail();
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


}
