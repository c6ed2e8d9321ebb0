/*
 * Hosts a press-and-hold audio recorder over a feed screen and sends each finished recording as a
 * comment. The RecordView drives the RecordListener callbacks, which show and hide a full-screen
 * wave overlay and keep the status view in step. The finished file goes through
 * AudioRecordPresenter, and results come back to an OnAudioStatusListener. If the user is not
 * logged in when recording ends, a temporary local entry is published and a login prompt is shown;
 * after a successful login the kept file is resent one second later. A background task loads
 * per-day counters that audioPop uses to choose between an activity popup, a share prompt or
 * nothing, and a side entry forwards clicks to a SecretChatCallback.
 */
package com.zalretor.android.chocliz.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.commonlib.AdUtil;
import com.lorvidor.elvetor.commonlib.AppConfigUtils;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.FileMd5Utils;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.ThrowableUtils;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.pip.api.ApiHostProvider;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.repo.data.model.CholizAudioModel;
import com.zalretor.android.chocliz.repo.data.model.CholizCommentAddReq;
import com.zalretor.android.chocliz.view.audio_record.AudioLogListener;
import com.zalretor.android.chocliz.view.audio_record.AudioRecordContract;
import com.zalretor.android.chocliz.view.audio_record.AudioRecordPresenter;
import com.zalretor.android.chocliz.view.audio_record.FeedChoclizAudioLogListener;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.audio.IAudioCallback;
import com.zalretor.login.LoginManager;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.record.listener.RecordListener;
import com.zalretor.record.view.MainFeedRecordStatusView;
import com.zalretor.record.view.RecordView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@Deprecated
public class ChoclizAudioRecordFragmentBak extends Fragment implements WeakHandler.WeakMessageCallback, AudioRecordContract.View {

  /**
   * Result codes for audioPop, which returns the matching literals 1, 2 and 0 rather than these
   * constants.
   */
  public static final int NOTHING = 0;
  public static final int ATY_POP = 1;
  public static final int AUDIO_SHARE = 2;

  /**
   * Main-thread handler used only for the delayed resend after login; onDestroyView sets it to
   * null and onCreateView creates it again.
   */
  Handler handler = new Handler(Looper.getMainLooper());

  String mUdid = MainApplication.getInstance().getUdid();
  private Application mApp = AppManger.getInstance().getApp();
  /**
   * Delivers MSG_SHORT and MSG_CANCEL to handleWeakMessage.
   */
  private Handler mHandler = new WeakHandler(this);
  private IAudioCallback iAudioCallback;
  /**
   * 录制声明长度
   */
  private int mDuration;
  /**
   * 是否正在录制
   */
  private boolean isRecording = false;
  /**
   * 是否是登录后录音
   */
  private boolean isAudioLogin = false;
  /**
   * 日志接口
   */
  private AudioLogListener logListener = new FeedChoclizAudioLogListener();
  public RecordView mRecordView;
  private MainFeedRecordStatusView mMainFeedRecordStatusView;
  private RelativeLayout mWaveRoot;
  private View root;
  private String mShowText;
  private String mSource;
  /**
   * Path of a recording finished while logged out, kept so resendRunnable can upload it once login
   * succeeds.
   */
  private String resendFilePath;
  /**
   * 录制监听
   */
  private RecordListener mRecordListener = new RecordListener() {
    @Override
    public void startRecording() {
      isRecording = true;
      showRecordView();
      if (null != iAudioCallback) {
        iAudioCallback.audioEnter();
      }
      // Pauses feed audio and mutes video only when the host is a MainFeedActivity that is not
      // finishing.
      pauseFeedAudio();
      // v may still be null here if attach has not been called yet.
      logListener.onAudioEventDown(v);
    }

    @Override
    public void stopRecording() {
      isRecording = false;
      hideRecordView();
      if (null != mRecordView) {
        mRecordView.disable(false);
      }
      if (null != iAudioCallback) {
        iAudioCallback.audioPost();
      }
      logListener.onAudioEventUp(v, AdUtil.isLogin(getContext()));
    }

    @Override
    public void onRecording(int maxAmplitude, double volume, int time) {
      if (null != mMainFeedRecordStatusView) {
        mMainFeedRecordStatusView.updateWave(maxAmplitude, volume, time);
      }
    }

    @Override
    public void cancel(boolean isShort) {
      String text = "松开结束";
      isRecording = false;
      if (null != mRecordView) {
        mRecordView.changeCancelBtn(false, text);
      }

      // None of the cancel handling below runs once the status view has been cleared by
      // onDestroyView.
      if (null != mMainFeedRecordStatusView) {
        // A user cancel resets at once through MSG_CANCEL and reports state 1. A too-short
        // recording shows the short hint, disables the button, posts MSG_SHORT after 1000 ms and
        // reports state -1.
        if (!isShort) {
          mHandler.sendMessage(mHandler.obtainMessage(MSG_CANCEL));
          if (null != iAudioCallback) {
            iAudioCallback.audioCancel();
          }
          if (null != onAudioStatusListener) {
            onAudioStatusListener.onAudioCancel(1);
          }
        } else {
          if (null != mMainFeedRecordStatusView) {
            mMainFeedRecordStatusView.showShort();
          }
          if (null != mRecordView) {
            mRecordView.setEnabled(false);
          }
          mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SHORT), 1000);
          if (null != iAudioCallback) {
            iAudioCallback.audioShort();
          }
          if (null != onAudioStatusListener) {
            onAudioStatusListener.onAudioCancel(-1);
          }
        }
      }
    }

    @Override
    public void pullToCancel() {
      // Puts the status view and button text into the cancel prompt; pullToRestore below reverts
      // both to the normal recording text.
      if (null != mMainFeedRecordStatusView) {
        mMainFeedRecordStatusView.showCancel();
      }
      if (null != mRecordView) {
        mRecordView.setShowText("松开手指 取消发送", false, true);
      }
    }

    @Override
    public void pullToRestore() {
      if (null != mMainFeedRecordStatusView) {
        mMainFeedRecordStatusView.showRestore();
      }
      if (null != mRecordView) {
        mRecordView.setShowText("松开结束", false, false);
      }
    }
  };

  /**
   * What values for handleWeakMessage; MSG_SHORT is sent with a one-second delay and MSG_CANCEL
   * immediately.
   */
  private static final int MSG_SHORT = 257;
  private static final int MSG_CANCEL = 258;

  /**
   * 获取录制完成的监听
   */
  private RecordView.AudioFinishRecorderListener mAudioFinishRecorderListener =
      (seconds, filePath) -> {
        // Rounds to the nearest second: 2.4 gives 2, 2.6 gives 3. The temporary entry below uses
        // the truncated value, so 2.6 shows there as 2.
        mDuration = (int) (seconds + 0.5f);
        // A logged-in user uploads at once. Otherwise a temporary local entry is shown, the path
        // is kept, isAudioLogin is set and login is requested, and the upload waits for onLogin.
        if (AdUtil.isLogin(AppManger.getInstance().getApp())) {
          onWishAudioRecordFinish(mDuration, filePath, mSource);
        } else {
          insertTempChocliz((int) seconds, filePath);
          resendFilePath = filePath;
          isAudioLogin = true;
          startLogin("登录后就可以聊天");
        }
      };

  /**
   * Returns silently if the recorded file is missing. The entry carries the local path, duration,
   * file md5 and extra "temp", and is reported with fromserver false and no popup url.
   */
  private void insertTempChocliz(int seconds, String filePath) {
    File file = new File(filePath);
    if (!file.exists()) {
      return;
    }
    if (null != onAudioStatusListener) {
      Chocliz tempChocliz = new Chocliz();
      tempChocliz.localPath = file.getAbsolutePath();
      tempChocliz.duration = seconds;
      tempChocliz.md5 = FileMd5Utils.md5(file);
      tempChocliz.extra = "temp";
      onAudioStatusListener.onAudioSuccess(tempChocliz, false, null);
    }
  }

  public void setSource(String source) {
    mSource = source;
  }

  /**
   * Reuses mDuration and resendFilePath stored when recording finished while logged out; onLogin
   * posts it.
   */
  Runnable resendRunnable = new Runnable() {
    @Override
    public void run() {
      onWishAudioRecordFinish(mDuration, resendFilePath, mSource);
    }
  };

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // A View with a parent cannot be added to another container, so a root that is still held is
    // detached before it is returned again.
    if (null == root) {
      // Chooses the screen-mode layout when getScreenMode is greater than zero.
      root = inflater
          .inflate(MainApplication.getInstance().getScreenMode() > 0 ? R.layout.chocil_fragment_audio_record_screen :
                  R.layout.chocil_fragment_audio_record,
              container, false);
    } else {
      ViewGroup parent = (ViewGroup) root.getParent();
      if (parent != null) {
        parent.removeView(root);
      }
    }
    // A new presenter is built on each view creation; setPresenter can replace it afterwards.
    presenter = new AudioRecordPresenter(getActivity(), this);
    // Needed because onDestroyView nulls the handler.
    if (null == handler) {
      handler = new Handler(Looper.getMainLooper());
    }

    mRecordView = root.findViewById(R.id.audio_input_root);
    mRecordView.setAudioInputLayoutBg(R.drawable.shape_corners_top_recorder);
    mWaveRoot = root.findViewById(R.id.wave_view_root);
    mMainFeedRecordStatusView = root.findViewById(R.id.id_iv_record_status);
    setRecordListener();
    // Sets the initial button state; replayAudio uses mode 3 with a path and md5 instead.
    mRecordView.enable(1, "", "");
    if (!TextUtils.isEmpty(mShowText)) {
      mRecordView.setShowText(mShowText, false, false);
    }
    initSecretView(root);

    // Loads the popup settings off the main thread. canShowAty checks each of these fields for
    // null, empty or zero, so calls made before the task finishes return false.
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        wrapper = new AudioAtyInfoWrapper(getContext());
        audioAtyUrl = AppConfigUtils.getAudioAtyUrl(getContext());
        maxAty = AppConfigUtils.getMaxAudioAty(getContext());
        audioAtyInfo = wrapper.getAudioAtyInfo();
        processInfo();
      }
    });

    return root;
  }

  private void processInfo() {
    // Resets the daily popup count whenever the stored date string differs from today's.
    String currentTime = getCurrentTime();
    if (!currentTime.equals(audioAtyInfo.currentTime)) {
      audioAtyInfo.atyCount = 0;
      audioAtyInfo.currentTime = currentTime;
    }
  }

  /**
   * Day-level format, so the popup count restarts once per calendar day.
   */
  SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

  private String getCurrentTime() {
    return df.format(new Date());
  }

  public void replayAudio(String path, String md5) {
    if (null != mRecordView) {
      mRecordView.enable(3, path, md5);
    }
  }

  /**
   * Expects the view to exist, as mRecordView is used without a null check.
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

  /**
   * 是否正在录制
   */
  public boolean isRecording() {
    return isRecording;
  }

  /**
   * Shared end point for success, failure and exceptions during sending; it re-enables the button
   * and restores the custom title.
   */
  public void onAudioUploadFinish() {
    if (null != mRecordView) {
      mRecordView.enable();
    }
    resetTitle();
  }

  /**
   * 设置录制
   */
  public void setRecordListener() {
    if (null != mRecordView) {
      mRecordView.setParams(mApp, String.valueOf("YOUR_RECORD_APP_ID"));
      mRecordView.setAudioFinishRecorderListener(mAudioFinishRecorderListener);
      mRecordView.setListener(mRecordListener);
    }
  }

  public void setShowText(String mShowText) {
    this.mShowText = mShowText;
  }

  /**
   * True while the record view is disabled, for example between a short recording and the
   * MSG_SHORT message.
   */
  public boolean isLoading() {
    if (null == mRecordView) {
      return false;
    }
    return !mRecordView.isEnabled();
  }

  private void pauseFeedAudio() {
    Activity aty = getActivity();
    if (null != aty && !aty.isFinishing()) {
      if (aty instanceof MainFeedActivity) {
        MainFeedActivity atyIn = (MainFeedActivity) aty;
        atyIn.pauseCurrentAudio(true);
        atyIn.setVideoMute(true);
      }
    }
  }

  private void removeFeedAudio() {
    Activity aty = getActivity();
    if (null != aty && !aty.isFinishing()) {
      if (aty instanceof MainFeedActivity) {
        MainFeedActivity atyIn = (MainFeedActivity) aty;
        atyIn.removeCurrentAudio();
      }
    }
  }

  /**
   * Cancel and failure both go to onLogFail; success goes to onLogin.
   */
  private void startLogin(String title) {
    LoginManager.getInstance()
        .setSource(EMConstant.LoginPageSource.audio.toString())
        .withCallback(getActivity(), new LoginCallback() {
          @Override
          public void onLoginCancel() {
            onLogFail();
          }

          @Override
          public void onLoginSuccess() {
            onLogin();
          }

          @Override
          public void onLoginFail(EMConstant.LoginFailEnum failEnum) {
            onLogFail();
          }
        }).setTitle(title).show();
  }

  /**
   * Acts only when the login was started by a finished recording. It removes the host's current
   * audio, re-enables the button, restores the title and clears the flag.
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
      // Stretches the overlay to the full screen height before showing it.
      mWaveRoot.getLayoutParams().height = DensityUtil.getScreenHeight(mApp);
      mWaveRoot.setVisibility(View.VISIBLE);
    }
    if (null != mMainFeedRecordStatusView) {
      mMainFeedRecordStatusView.showRecording();
    }
  }

  private void hideRecordView() {
    if (null != mWaveRoot) {
      mWaveRoot.setVisibility(View.GONE);
    }
  }

  /**
   * Skipped when the login was not started by recording, or after the view was destroyed and
   * handler is null.
   */
  private void onLogin() {
    if (!isAudioLogin || null == handler) {
      return;
    }
    handler.postDelayed(resendRunnable, 1000);
  }

  public void setAudioCallback(IAudioCallback audioCallback) {
    this.iAudioCallback = audioCallback;
  }

  /**
   * An empty path is ignored. Any exception while building or sending the model re-enables the
   * button, so the recorder never stays locked.
   */
  private void onWishAudioRecordFinish(int duration, String filePath, String source) {
    if (!TextUtils.isEmpty(filePath)) {
      try {
        tempAudioModel = new CholizAudioModel(duration, filePath);
        sendAudioChat(tempAudioModel);
      } catch (Exception e) {
        e.printStackTrace();
        onAudioUploadFinish();
      }
    }
  }

  @Override
  public void onDestroyView() {
    // Releases the recorder and removes any pending resend so it cannot run without views.
    // Clearing root makes the next onCreateView inflate a fresh layout.
    if (mRecordView != null) {
      mRecordView.release();
    }
    handler.removeCallbacks(resendRunnable);
    handler = null;
    mMainFeedRecordStatusView = null;
    mRecordView = null;
    mWaveRoot = null;

    root = null;

    super.onDestroyView();
  }

  @Override
  public void handleWeakMessage(Message msg) {
    // Messages that arrive after the view is destroyed are dropped; otherwise the button is
    // re-enabled before either case runs.
    if (null == mRecordView) {
      return;
    }
    mRecordView.enable();
    switch (msg.what) {
      case MSG_CANCEL: {
        if (null != mMainFeedRecordStatusView) {
          mMainFeedRecordStatusView.reset();
          hideRecordView();
        }
        logListener.onAudioCancel(v);
      }
      break;
      case MSG_SHORT: {
        if (null != mMainFeedRecordStatusView) {
          mMainFeedRecordStatusView.reset();
          mRecordView.setEnabled(true);
          hideRecordView();
        }
        logListener.onAudioShort(v);
      }
      break;
    }
  }

  VideoData v;

  /**
   * Stores the current video, whose vid goes into requests and popup bookkeeping; expects the view
   * to exist.
   */
  public void attach(VideoData v) {
    this.v = v;
    mRecordView.cancelSwitchText();
  }

  /**
   * Vids already counted for the activity popup in this fragment instance; canShowAty skips any
   * vid found here.
   */
  Set<Long> atyVidList = new HashSet<Long>();

  private void sendAudioChat(CholizAudioModel audioModel) {
    String url = ApiHostProvider.getHost() + "api/comment/audio/add/";
    // uid is read once while it is 0. A non-numeric value makes parseLong throw, which
    // onWishAudioRecordFinish catches.
    if (uid == 0) {
      uid = Long.parseLong(AdUtil.getUid(getContext()));
    }
    String md5 = FileMd5Utils.md5(new File(audioModel.getFilePath()));
    int duration = audioModel.getSeconds();
    // Kept in tempReq so onAudioSendSuccess can copy the md5 onto the parsed result.
    tempReq =
        new CholizCommentAddReq(v.getVid(), md5, duration, 4, getProvince(),
            getCity());
    presenter.sendAudioChat(tempReq, url, MainApplication.getInstance().getUdid(), audioModel.getFilePath());
  }

  CholizAudioModel tempAudioModel;
  CholizCommentAddReq tempReq;

  long uid;
  String userProvince, userCity;

  /**
   * Read once and cached until it is empty again; getCity follows the same lazy pattern.
   */
  private String getProvince() {
    if (TextUtils.isEmpty(userProvince)) {
      userProvince = AdUtil.getRegion(getContext());
    }
    return userProvince;
  }

  private String getCity() {
    if (TextUtils.isEmpty(userCity)) {
      userCity = AdUtil.getRegion(getContext());
    }
    return userCity;
  }

  int currentShareCount;
  /**
   * -10 marks the limit as not loaded; the first audioPop call that has a context loads it.
   */
  int maxShareCount = -10;

  /**
   * The popup check runs first and has its own side effects. Otherwise a share prompt is given
   * while currentShareCount is below the limit and the comment has a non-zero id; with a limit of
   * 3, the first three qualifying calls return 2 and later ones return 0.
   */
  public int audioPop(Chocliz chocliz) {
    if (canShowAty()) {
      return 1;
    }
    if (maxShareCount == -10) {
      if (getContext() != null) {
        maxShareCount = AppConfigUtils.getMaxAudioShareCount(getContext());
      }
    }
    if (currentShareCount < maxShareCount && v != null && chocliz != null
        && chocliz.comment_id != 0L) {
      currentShareCount ++;
      return 2;
    }
    return 0;
  }

  /**
   * Requires a non-zero maximum, a url, loaded info, a wrapper and an attached video. For an
   * unseen vid under the daily limit, the vid, the count increment and the save run on a
   * background thread while true is returned at once; with maxAty 2, the first two new vids of a
   * day return true.
   */
  private boolean canShowAty() {
    if (maxAty != 0 && !TextUtils.isEmpty(audioAtyUrl) && audioAtyInfo != null && wrapper != null
        && v != null) {
      processInfo();
      if (audioAtyInfo.atyCount < maxAty) {
        if (!atyVidList.contains(v.getVid())) {
          TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
              atyVidList.add(v.getVid());
              audioAtyInfo.atyCount ++;
              wrapper.saveAudioAtyTime(audioAtyInfo);
            }
          });
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Re-enables the button before parsing, so a malformed response still leaves the recorder
   * usable.
   */
  @Override
  public void onAudioSendSuccess(String result) {

    onAudioUploadFinish();

    try {
      if (!TextUtils.isEmpty(result)) {
        Gson gson = new Gson();
        Chocliz chocliz = gson.fromJson(result, Chocliz.class);
        // The server response is completed with local data: md5 from the request, the file path,
        // the user icon and is_alived set to 1.
        chocliz.md5 = tempReq == null ? "" : tempReq.getMd5();
        chocliz.localPath = tempAudioModel == null ? "" : tempAudioModel.getFilePath();
        chocliz.user_icon = AdUtil.getUserIcon(MainApplication.getInstance());

        chocliz.is_alived = 1;

        // Reports with fromserver true and the popup url loaded at view creation.
        onAudioStatusListener.onAudioSuccess(chocliz, true, audioAtyUrl);
        logListener.onAudioSuccess(v, chocliz);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onAudioSendFail(Throwable e, CholizCommentAddReq req) {

    // Re-enables the button, shows a toast, logs the error text and notifies the listener with a
    // null entry.
    onAudioUploadFinish();

    ToastUtil.show(getActivity(), "请求失败，请稍后重试");
    logListener.onAudioFail(v, ThrowableUtils.getErrorMessage(e));

    if (null != onAudioStatusListener) {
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

  /**
   * onAudioCancel receives 1 for a user cancel and -1 for a too-short recording. onAudioSuccess
   * receives fromserver false for the temporary entry and true for a server result.
   */
  public interface OnAudioStatusListener {
    /**
     * 请求后台失败
     */
    void onAudioFail(Chocliz chocliz);

    void onAudioSuccess(Chocliz chocliz, boolean fromserver, String atyUrl);

    void onAudioCancel(int state);

    void copyFile(String filePath, final File file);
  }

  SecretChatCallback chatCallback;

  public void setChatCallback(SecretChatCallback chatCallback) {
    this.chatCallback = chatCallback;
  }

  private OnAudioStatusListener onAudioStatusListener;

  private LottieAnimationView lavSecret;
  private ImageView ivSchatEntry;

  /**
   * The animated view and the image entry both open the chat through chatCallback.
   */
  private void initSecretView(View rootView) {

    ivSchatEntry = rootView.findViewById(R.id.iv_schat_entry);
    lavSecret = rootView.findViewById(R.id.lav_secret_schat);
    lavSecret.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != chatCallback) {
          chatCallback.open();
        }
      }
    });
    ivSchatEntry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != chatCallback) {
          chatCallback.open();
        }
      }
    });
  }

  AudioAtyInfoWrapper wrapper;
  AudioAtyInfo audioAtyInfo;
  String audioAtyUrl;
  int maxAty;

  /**
   * 处理录音播放相关
   */
  public void audioPlay() {
    // Lets the button switch its text while audio plays; expects the view to exist.
    if (null != chatCallback) {
      chatCallback.audioPlay();
    }
    mRecordView.setCanSwitch(true);
    mRecordView.sendChangeTextMsg(true);
  }

  public void audioPause() {
    if (null != mRecordView) {
      mRecordView.setCanSwitch(false);
      mRecordView.stopSwitchText();
    }
  }

  /**
   * With feedHasCode the Lottie view plays the floating animation once from assets and the image
   * entry is hidden; otherwise the image entry slides in.
   */
  public void animSecretChat(boolean feedHasCode) {
    DebugLog.log("secret anim");
    if (feedHasCode) {
      /**
       * 暗号情况，启用lav
       */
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

  private void animateMiniSecretChatEntry() {
    ivSchatEntry.setVisibility(View.GONE);
    final ImageView ivEnterChat = ivSchatEntry;
    // Starts 500 px off the left edge. The view stays hidden until the first animation frame makes
    // it visible, then it moves to margin 0 over 300 ms.
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ivEnterChat.getLayoutParams();
    lp.leftMargin = -500;
    ivEnterChat.setLayoutParams(lp);
    ivEnterChat.setAlpha(1f);
    ivEnterChat.clearAnimation();
    ValueAnimator animator = ValueAnimator.ofInt(-500, 0);
    animator.setDuration(300);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.MarginLayoutParams lp =
            (ViewGroup.MarginLayoutParams) ivEnterChat.getLayoutParams();
        lp.leftMargin = (Integer) animation.getAnimatedValue();
        ivEnterChat.setLayoutParams(lp);
        if (ivEnterChat.getVisibility() != View.VISIBLE) {
          ivEnterChat.setVisibility(View.VISIBLE);
        }
      }
    });
    animator.start();
  }

  /**
   * Stops the Lottie animation and hides both chat entries.
   */
  public void hideSecretChat() {
    DebugLog.log("secret disappear");
    lavSecret.cancelAnimation();
    lavSecret.setVisibility(View.GONE);
    ivSchatEntry.setVisibility(View.GONE);
  }

  public interface SecretChatCallback {
    void open();

    public void audioPlay();
  }
}
