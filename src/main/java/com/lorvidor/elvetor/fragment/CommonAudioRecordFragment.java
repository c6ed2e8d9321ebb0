/*
 * Hosts a press-and-hold voice recorder in a fragment and carries each recording from capture to
 * upload. The RecordListener and RecordFinishListener attached to the record view drive the
 * on-screen state. When a recording finishes, the path it reports is uploaded at once if the
 * account is signed in and bound. Otherwise it is kept until a sign-in or bind callback succeeds,
 * then sent after a one-second delay. Upload goes through the presenter, whose success and failure
 * callbacks reset the view and notify the optional AudioStatusListener. setStyle must be called
 * before onCreateView, because the record view type and sizes are chosen from style there.
 */
package com.lorvidor.elvetor.fragment;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.fragment.record.AudioRecordContract2;
import com.lorvidor.elvetor.fragment.record.AudioRecordPresenter2;
import com.lorvidor.elvetor.fragment.record.RecordStatsTracker;
import com.lorvidor.elvetor.param.CommonAudioModel;
import com.lorvidor.elvetor.param.CommonAudioReq;
import com.lorvidor.elvetor.pip.api.ApiConfig;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.AppManger;
import com.zalretor.comment.IAudioCallback;
import com.zalretor.comment.view.RecordViewCommon;
import com.zalretor.comment.view.RecordViewSpring;
import com.zalretor.login.LoginManager;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.record.listener.RecordListener;
import com.zalretor.record.view.MainFeedRecordStatusView;
import com.zalretor.record.view.RecordView;

import java.io.File;

import org.json.JSONObject;

public class CommonAudioRecordFragment extends Fragment implements
    WeakHandler.WeakHandlerCallback, AudioRecordContract2.View2 {

  /**
   * Message codes that handleWeakMessage uses to return the view to idle: one after a short
   * recording's error, one after a cancel.
   */
  private static final int MSG_REPLY_ERROR = 257;
  private static final int MSG_REPLY_CANCEL = 258;

  private Application app = AppManger.getInstance().getApp();
  /**
   * weakHandler delivers those messages to handleWeakMessage. delayHandler runs the delayed upload
   * after sign-in; onDestroyView sets it to null and onCreateView rebuilds it.
   */
  private Handler weakHandler = new WeakHandler(this);
  private Handler delayHandler = new Handler(Looper.getMainLooper());

  public RecordView recordView;
  RelativeLayout recordTextContainer;
  private RelativeLayout waveViewLayout;
  private RelativeLayout recordTextLayout;
  private MainFeedRecordStatusView statusView;
  private boolean recording = false;
  /**
   * True while a finished recording waits on sign-in or binding. During that wait, pendingText and
   * recordedSeconds hold the recording.
   */
  private boolean pendingLogin = false;
  private RecordStatsTracker statsTracker = new RecordStatsTracker();

  private String style = "red";
  long userId;
  private String pendingText;
  private String sourceTag;
  private int recordedSeconds;
  private IAudioCallback audioCallback;

  AudioRecordContract2.Presenter presenter;
  CommonAudioReq audioReq;
  private AudioStatusListener audioStatusListener;
  private String showText;
  private View rootView;
  String sessionKey = MainApplication.getInstance().getUdid2();

  private RecordListener recordListener = new RecordListener() {
    @Override
    public void startRecording() {
      recording = true;
      showRecordingState();
      if (audioCallback != null) {
        audioCallback.audioEnter();
      }
      statsTracker.trackRecordStart();

      if (audioStatusListener != null) {
        audioStatusListener.onRecordStart();
      }
    }

    @Override
    public void stopRecording() {
      hideRecordingState();
      if (recordView != null) {
        recordView.disable(false);
      }
      if (audioCallback != null) {
        audioCallback.audioPost();
      }
      boolean login = AccountUtils.isLoggedIn(getContext());
      statsTracker.trackRecordStop(login);

    }

    @Override
    public void onRecording(int volume, double DB, int second) {
      if (statusView != null) {
        statusView.updateStatus(volume, DB, second);
      }
    }

    @Override
    public void cancel(boolean longRecord) {
      recording = false;
      if (recordView != null) {
        recordView.changeCancelBtn(false, "松开结束");
      }
      if (statusView != null) {
        if (!longRecord) {
          // The cancel message is sent at once. The other branch delays its message 1000 ms, so
          // the short-recording error stays visible while the record view is disabled.
          weakHandler.sendMessage(weakHandler.obtainMessage(MSG_REPLY_CANCEL));

          if (audioCallback != null) {
            audioCallback.audioCancel();
          }
          if (audioStatusListener != null) {
            // Listeners receive 1 for this path and -1 for the longRecord path.
            audioStatusListener.onRecordCancelled(1);
          }

        } else {
          if (statusView != null) {
            statusView.showShortError();
          }
          if (recordView != null) {
            recordView.setEnabled(false);
          }
          weakHandler.sendMessageDelayed(weakHandler.obtainMessage(MSG_REPLY_ERROR), 1000);

          if (audioCallback != null) {
            audioCallback.audioShort();
          }
          if (audioStatusListener != null) {
            audioStatusListener.onRecordCancelled(-1);
          }
        }
      }
    }

    @Override
    public void pullToCancel() {
      if (statusView != null) {
        statusView.showCancelHint();
      }
      if (recordView != null) {
        recordView.setShowText("松开手指 取消发送", false, true);
      }
    }

    @Override
    public void pullToRestore() {
      if (statusView != null) {
        statusView.showRecording();
      }

      if (recordView != null) {
        recordView.setShowText("松开结束", false, false);
      }
    }

  };

  private RecordView.RecordFinishListener audioFinishListener = new RecordView.RecordFinishListener() {
    @Override
    public void onFinished(float duration, String text) {
      // Rounds half up to whole seconds: 2.4 gives 2 and 2.5 gives 3.
      recordedSeconds = (int) (duration + 0.5f);
      // Three outcomes. Signed out: keep the recording and show the login prompt. Signed in and
      // bound: upload now. Signed in but needing a bind: keep the recording and start binding. The
      // text argument is later used as the file path to upload.
      if (!AccountUtils.isLoggedIn(AppManger.getInstance().getApp())) {
        pendingText = text;
        pendingLogin = true;
        showLoginPrompt("登录后就可以聊天");
      } else {
        if (!LoginManager.getInstance().needBind()) {
          submitRecording(recordedSeconds, text, sourceTag);
        } else {
          pendingText = text;
          pendingLogin = true;
          // Binding reports through the same loginListener as the prompt, so success, failure and
          // cancel are handled the same way for both.
          LoginManager.getInstance().withCallback(loginListener).startBind(getActivity());
        }
      }
    }
  };

  @Override
  public void setPresenter(Object object) {
    bindPresenter((AudioRecordContract2.Presenter) object);
  }

  public void setStyle(String s) {
    this.style = s;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // Builds a new presenter on every view creation. This replaces any presenter passed earlier
    // through setPresenter or bindPresenter.
    presenter = new AudioRecordPresenter2(getActivity(), this);
    // onDestroyView nulls delayHandler, so a recreated view needs a fresh handler before
    // retryPendingUpload can post to it.
    if (delayHandler == null) {
      delayHandler = new Handler(Looper.getMainLooper());
    }

    rootView = inflater.inflate(R.layout.fragment_common_audio, container, false);

    // initRecordView reads rootView, so it has to run after the inflate above.
    initRecordView();

    if (recordView != null) {
      recordTextLayout.addView(recordView);
    }
    waveViewLayout = (RelativeLayout) rootView.findViewById(R.id.v_record_h5_waveview);
    statusView = (MainFeedRecordStatusView) rootView.findViewById(R.id.sv_h5_view);

    bindRecordListeners();

    recordView.enable(1, "", "");
    if (!TextUtils.isEmpty(showText)) {
      recordView.setShowText(showText, false, false);
    }

    recordTextContainer = rootView.findViewById(R.id.record_text_layout);
    return rootView;
  }

  private void initRecordView() {
    recordTextLayout = (RelativeLayout) rootView.findViewById(R.id.record_text_layout);

    if (recordTextLayout != null) {
      // Sizes are in dp and are converted below. The red and default styles keep a 40 dp height
      // and a 12 dp bottom margin.
      int h = 40;
      int bottomMargin = 12;
      int width = 0;
      switch (this.style) {
        case "red":
          recordView = new RecordViewCommon(getActivity());
          break;

        case "spring":
          recordView = new RecordViewSpring(getActivity());
          h = 70;
          bottomMargin = 37;
          // A width of 0 leaves the layout's existing width untouched; only spring sets one.
          width = 310;

          final ScaleAnimation animation =
              new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,
                  Animation.RELATIVE_TO_SELF, 0.5f);
          animation.setDuration(400);
          // A repeat count of -1 with REVERSE makes the layout pulse forever between 100% and 105%
          // around its centre, 400 ms each way.
          animation.setRepeatCount(-1);
          animation.setRepeatMode(Animation.REVERSE);
          recordTextLayout.startAnimation(animation);

          // Pause the pulsing animation while the button is held down
          recordView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
              switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                  recordTextLayout.clearAnimation();
                  break;
                case MotionEvent.ACTION_UP:
                  recordTextLayout.startAnimation(animation);
                  break;
                default:
                  break;
              }
              // Returning false lets the record view still receive and handle the press itself.
              return false;
            }
          });
          break;

        // Any unrecognised style falls back to the same view as red.
        default:
          recordView = new RecordViewCommon(getActivity());
      }

      ViewGroup.LayoutParams params = recordTextLayout.getLayoutParams();
      // Layout params that are not already margin params are wrapped, so a bottom margin can be
      // set either way.
      ViewGroup.MarginLayoutParams marginターン;
      if (params instanceof ViewGroup.MarginLayoutParams) {
        marginターン = (ViewGroup.MarginLayoutParams) params;
      } else {
        marginターン = new ViewGroup.MarginLayoutParams(params);
      }
      // For example, the spring height of 70 dp is passed through dip2px against the application
      // context.
      marginターン.height = DensityUtils.dip2px(AppManger.getInstance().getApp(), h);
      if (width != 0) {
        marginターン.width = DensityUtils.dip2px(AppManger.getInstance().getApp(), width);
      }
      marginターン.setMargins(marginターン.leftMargin, marginターン.topMargin, marginターン.rightMargin,

          DensityUtils.dip2px(AppManger.getInstance().getApp(), bottomMargin));

      recordTextLayout.setLayoutParams(params);
    }
  }

  private void refreshShowText() {
    if (!TextUtils.isEmpty(showText) && recordView != null) {
      recordView.setShowText(showText, false, false);
    }
  }

  public void resetView() {
    if (recordView != null) {
      recordView.enable();
    }
    refreshShowText();
  }

  public void bindRecordListeners() {
    if (recordView != null) {
      // The record view gets the application and an app id string before the finish and status
      // listeners are attached.
      recordView.setParams(app, String.valueOf("YOUR_APP_ID"));
      recordView.setAudioFinishRecorderListener(audioFinishListener);
      recordView.setListener(recordListener);
    }
  }

  private void showLoginPrompt(String prompt) {
    LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.audio_component.toString())
        .with(getActivity(), loginListener).setPrompt(prompt).show();
  }

  /**
   * Only acts if a recording was waiting. The button is re-enabled and the text restored, and the
   * kept recording is dropped from further retry.
   */
  private void restoreAfterLoginCancel() {
    if (pendingLogin) {
      if (recordView != null) {
        recordView.enable();
      }
      refreshShowText();
      pendingLogin = false;
    }
  }

  private void showRecordingState() {
    if (waveViewLayout != null) {
      waveViewLayout.setVisibility(View.VISIBLE);
    }
    if (statusView != null) {
      statusView.showRecording();
    }
  }

  private void hideRecordingState() {
    if (waveViewLayout != null) {
      waveViewLayout.setVisibility(View.GONE);
    }
  }

  LoginCallback loginListener = new LoginCallback() {

    @Override
    public void onLoginSuccess() {
      // A sign-in that still needs binding does not upload. The kept recording stays pending.
      if (LoginManager.getInstance().needBind()) {
        ToastUtil.show(getResources().getString(R.string.login_not_bind));
      } else {
        retryPendingUpload();
      }
    }

    @Override
    public void onLoginFail(EMConstant.LoginFailEnum loginFailEnum) {
      restoreAfterLoginCancel();
    }

    @Override
    public void onLoginCancel() {
      restoreAfterLoginCancel();
    }

    @Override
    public void onLoginBindSkip() {
      showLoggedInNotBind();
    }

    private void showLoggedInNotBind() {
      ToastUtil.show(getResources().getString(R.string.logined_not_bind));
    }

  };


  private void retryPendingUpload() {
    // Needs both a waiting recording and a live handler. After onDestroyView the handler is null,
    // so nothing is posted.
    if (pendingLogin && delayHandler != null) {
      if (audioStatusListener != null) {
        audioStatusListener.onLoginResume();
      }
      // Uploads one second later using the kept path and duration. The flag is cleared now, so a
      // second success callback cannot queue another upload.
      delayHandler.postDelayed(delayedUploadTask, 1000);
      pendingLogin = false;
    }
  }

  Runnable delayedUploadTask = new Runnable() {
    @Override
    public void run() {
      submitRecording(recordedSeconds, pendingText, sourceTag);
    }
  };

  private void submitRecording(int duration, String filePath, String sourceTag) {
    // An empty path returns without uploading and without resetting the view.
    if (TextUtils.isEmpty(filePath)) {
      return;
    }
    try {
      uploadVoice(new CommonAudioModel(duration, filePath));
    } catch (Exception e) {
      e.printStackTrace();
      resetView();
    }
  }

  @Override
  public void onDestroyView() {
    if (recordView != null) {
      recordView.release();
    }
    // The pending upload is removed before delayHandler is cleared. Once the handler is null,
    // retryPendingUpload posts nothing until onCreateView creates the handler again.
    delayHandler.removeCallbacks(delayedUploadTask);

    delayHandler = null;
    statusView = null;
    recordView = null;
    waveViewLayout = null;
    rootView = null;
    super.onDestroyView();
  }

  @Override
  public void handleWeakMessage(Message msg) {
    // Messages that arrive after onDestroyView are dropped.
    if (recordView == null) {
      return;
    }
    // Both message codes first re-enable the record view.
    recordView.enable();
    switch (msg.what) {
      case MSG_REPLY_ERROR:
        if (statusView != null) {
          statusView.showNormal();
          // Undoes the setEnabled(false) done when the short-recording error was shown.
          recordView.setEnabled(true);
          hideRecordingState();
        }
        statsTracker.trackRecordTooShort();
        break;
      case MSG_REPLY_CANCEL:
        if (statusView != null) {
          statusView.showNormal();
          hideRecordingState();
        }
        statsTracker.trackRecordCancel();
        break;
      default:
        break;
    }
  }

  private void uploadVoice(CommonAudioModel file) {
    String url = ApiConfig.getBaseUrl() +"api/events/upload_voice/";

    // The user id is read from the account only while it is still 0, then reused on later uploads.
    if (userId == 0) {
      userId = Long.parseLong(AccountUtils.getUserId(getContext()));
    }
    String md5 = FileUtil2.getFileMd5(new File(file.getFilePath()));

    int second = file.getSeconds();
    // The request is kept in a field so onUploadSuccess can add its md5 and duration to the server
    // reply.
    audioReq = new CommonAudioReq(second, md5);
    presenter.uploadVoice(audioReq, url, MainApplication.getInstance().getUdid2(), file.getFilePath());
  }

  @Override
  public void onUploadSuccess(String detail) {
    resetView();
    try {
      // The reply is parsed as JSON and given the local md5 and duration before the listener sees
      // it. If parsing fails, the exception is printed and neither the listener nor the success
      // tracker is called, though the view was already reset.
      JSONObject jsonObject = new JSONObject(detail);
      jsonObject.put("md5", audioReq.getMd5());
      jsonObject.put("duration", audioReq.getDuration());
      if (audioStatusListener != null) {
        audioStatusListener.onUploadSucceeded(jsonObject);
      }
      statsTracker.trackUploadSuccess();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onUploadFail(Throwable e, CommonAudioReq req) {
    resetView();
    // Shows the failure toast in the activity, then records and reports the failure.
    ToastUtil.showInContext(getActivity(), "请求失败，请稍后重试");
    statsTracker.trackUploadFail();
    if (audioStatusListener != null) {
      audioStatusListener.onUploadFailed();
    }
  }

  public void bindPresenter(AudioRecordContract2.Presenter presenter) {
    this.presenter = presenter;
  }

  public void setOnAudioStatusListener(AudioStatusListener statusListener) {
    this.audioStatusListener = statusListener;
  }

  public interface AudioStatusListener {
    void onUploadSucceeded(JSONObject detail);

    void onUploadFailed();

    void onRecordCancelled(int code);

    void onRecordStart();

    /** Sign-in finished while an upload waited for it: the upload may go again. */
    void onLoginResume();
  }

  public void setDefaultText(String text) {
    if (recordView != null) {
      recordView.setDefaultText(text);
    }
  }

  /**
   * Has no effect before onCreateView, when recordView is still null. It reads the same style
   * field that chose the view type.
   */
  public void applyTheme(String fromWhere) {
    if (recordView == null) {
      return;
    }
    switch (this.style) {
      case "red":
        recordView.setDrawableId(R.drawable.cvoice_icon_control_mic_white);
        recordView.setAudioInputLayoutBg(R.drawable.audio_bg_red_theme);
        recordView.setUploadLoading(R.drawable.anim_rotate_white);
        recordView.setTextColor(R.color.white);
        break;

      case "spring":
        recordView.setDrawableId(R.drawable.cvoice_icon_control_mic_red);
        recordView.setAudioInputLayoutBg(R.drawable.wish_audio_btn_bg);
        recordView.setUploadLoading(R.drawable.anim_rotate_white);
        recordView.setTextSize(25);
        recordView.setTextBottom(6);
        recordView.setToastText("按住 说出愿望");
        // The 70 dp record height matches the spring layout height set in initRecordView.
        recordView.setRecordHeight(DensityUtils.dip2px(AppManger.getInstance().getApp(), 70.0f));
        break;

      default:
        break;
    }
  }

  int bottomOffset = 0;

  /**
   * 0 means "not yet computed", so a result of 0 (for example before layout, when the height is 0)
   * is recomputed on every call.
   */
  public int getBottomOffset() {
    if (bottomOffset == 0) {
      computeBottomOffset();
    }
    return bottomOffset;
  }

  /**
   * Needs onCreateView to have run, and the container's params must be FrameLayout params.
   */
  private void computeBottomOffset() {
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recordTextContainer
        .getLayoutParams();
    // Adds the bottom margin twice to the pixel height, then converts to dp. For example, 120 px
    // plus 2 × 36 px gives 192 px before conversion.
    int height = recordTextContainer.getHeight() + params.bottomMargin * 2;
    bottomOffset = DensityUtils.px2dip(getContext(), height);
  }

  public void reportEvent(String id) {
    statsTracker.reportEvent(id);
  }

  public void trackShow() {
    if (statsTracker != null) {
      statsTracker.trackShow();
    }
  }
}
