/*
 * Hosts a press-to-record voice widget. RecordView reports gesture stages to recordStateListener,
 * which drives the wave and status views, and hands the finished file to recordFinishListener,
 * which posts AudioRecordedEvent at once if the user is logged in. Otherwise it holds the path and
 * length, posts LoginRequiredEvent, and waits for LoginEvent to post the held recording or for
 * LoginCancelEvent to drop it. Cancel paths reset the UI through handler messages handled in
 * handleWeakMessage. EventBus registration spans onCreateView to onDestroyView, where the views
 * are nulled, so each view access is null-checked.
 */
package com.zalretor.comment.fragment;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.eventbus.LoginEvent;
import com.zalretor.android.lib.util.UserUtil;
import com.zalretor.comment.R;
import com.zalretor.comment.listener.RecordActionListener;
import com.zalretor.comment.listener.RecordGestureListener;
import com.zalretor.comment.bean.log.LogEventBean;
import com.zalretor.comment.eventbus.AudioRecordedEvent;
import com.zalretor.comment.eventbus.AudioRecordingEvent;
import com.zalretor.comment.eventbus.LoginCancelEvent;
import com.zalretor.comment.eventbus.LoginRequiredEvent;
import com.zalretor.comment.eventbus.RecordResetEvent;
import com.zalretor.comment.util.ScreenUtil;
import com.zalretor.comment.view.MainFeedRecordStatusView;
import com.zalretor.comment.view.RecordView;
import com.zalretor.comment.view.VibratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioRecordFragment extends Fragment implements WeakHandler.WeakHandlerCallback {
  private Application app = AppManger.getInstance().getApp();

  /**
   * Messages sent through this handler come back to handleWeakMessage. Codes 257 and 258 are sent
   * only from cancel().
   */
  private Handler handler = new WeakHandler(this);
  private boolean recording = false;

  private String statusMessage;

  public RecordView recordView;

  private RelativeLayout waveViewContainer;

  private MainFeedRecordStatusView statusView;

  private RecordGestureListener recordStateListener = new RecordGestureListener() {
    @Override
    public void startRecording() {
      EventBus.getDefault().post(new AudioRecordingEvent());
      recording = true;
      showWaveView();
      if (recordActionListener != null) recordActionListener.onRecordStart();
    }

    @Override
    public void stopRecording() {
      // Only feedback and UI change here; the recorded file itself arrives separately through
      // recordFinishListener.onFinished.
      VibratorHelper.getInstance().vibrate(100);
      hideWaveView();
      if (recordView != null) recordView.showUploading();

      if (recordActionListener != null) recordActionListener.onRecordStop();
    }

    @Override
    public void onRecording(int value, double power, int timer) {
      if (statusView != null) statusView.updateRecordInfo(value, power, timer);
    }

    // tooShort picks the reset path. A normal cancel resets at once through message 258. A
    // too-short recording shows a notice, disables recordView and resets after 1000 ms through
    // 257, which also re-enables it.
    @Override
    public void cancel(boolean tooShort) {
      Log.e("LM", "** 设置开3");
      if (recordView != null) recordView.setStatusMessage(false, "松开结束");
      // Both reset paths sit inside this check, so without a status view neither message is sent
      // and the listener is not told of the cancel.
      if (statusView != null) {
        if (!tooShort) {
          handler.sendMessage(handler.obtainMessage(258));
          if (recordActionListener != null) recordActionListener.onRecordCancel();
        } else {
          if (statusView != null) statusView.showTooShort();
          if (recordView != null) recordView.setEnabled(false);
          // 等待1秒后再重置
          handler.sendMessageDelayed(handler.obtainMessage(257), 1000);
          if (recordActionListener != null) recordActionListener.onRecordTooShort();

        }
      }
    }

    @Override
    public void pullToCancel() {
      if (statusView != null) statusView.showReleaseToCancel();
      if (recordView != null) recordView.showStatus("松开手指 取消发送", false, true);
    }

    @Override
    public void pullToRestore() {
      if (statusView != null) statusView.showRecordLayout();
      if (recordView != null) recordView.showStatus("松开结束", false, false);
    }
  };
  // 录音的根布局
  private View rootView;

  private RecordView.AudioFinishedListener recordFinishListener = new RecordView
          .AudioFinishedListener() {
    @Override
    public void onFinished(float second, String path) {
      // Rounds to the nearest whole second by adding 0.5 before truncation: 2.4 s becomes 2, and
      // 2.5 s becomes 3.
      recordSeconds = (int)(second + 0.5f);
      if (UserUtil.isLogin(AppManger.getInstance().getApp())) {
        EventBus.getDefault().post(new AudioRecordedEvent(recordSeconds, path, recordTag));
      } else {
        // Holds the recorded file path. It and recordSeconds are replayed by the LoginEvent
        // handler once the user logs in.
        pendingText = path;
        waitingForLogin = true;
        EventBus.getDefault().post(new LoginRequiredEvent());
      }
    }
  };

  private boolean waitingForLogin = false;
  private int recordSeconds;
  private String pendingText;
  private String recordTag;
  private LogEventBean logEvent;

  public void setRecordTag(String recordTag) {
    this.recordTag = recordTag;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Registered here and unregistered in onDestroyView, so the login and reset events are
    // received only while the view exists.
    EventBus.getDefault().register(this);
    logEvent = new LogEventBean();
    logEvent.setSource("nearby");


    // Inflated with a null parent, so the root element's layout params are not resolved against a
    // container.
    rootView = inflater.inflate(R.layout.fragment_vow_audio, null);

    recordView = (RecordView) rootView.findViewById(R.id.recordview_h5_feed);
    waveViewContainer = (RelativeLayout) rootView.findViewById(R.id.v_record_h5_waveview);
    statusView = (MainFeedRecordStatusView) rootView.findViewById(R.id.sv_h5_view);

    initRecordView();
    // State 1 with empty hints is also what the LoginCancelEvent handler restores. showRecordHint
    // switches to state 3 with hint text.
    recordView.setState(1, "", "");
    if (!TextUtils.isEmpty(statusMessage)) {
      recordView.showStatus(statusMessage, false, false);
    }
    return rootView;
  }

  public void showRecordHint(String hint, String hintHighlight) {
    if (recordView != null) recordView.setState(3, hint, hintHighlight);
  }

  private void restoreHint() {
    if (!TextUtils.isEmpty(statusMessage) && recordView != null)
      recordView.showStatus(statusMessage, false, false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMainThread(RecordResetEvent event) {
    if (recordView != null) recordView.resetAfterError();
    restoreHint();
  }

  public void initRecordView() {
    if (recordView != null) {
      recordView.init(app, String.valueOf("6012220145628899"));
      recordView.setAudioFinishRecorderListener(recordFinishListener);
      recordView.setListener(recordStateListener);
    }
  }

  private void showWaveView() {
    if (waveViewContainer != null) {
      waveViewContainer.getLayoutParams().height = ScreenUtil
              .getWaveViewHeight(app);
      waveViewContainer.setVisibility(View.VISIBLE);
    }
    if (statusView != null) statusView.showRecordingState();
  }

  private void hideWaveView() {
    if (waveViewContainer != null) {
      waveViewContainer.setVisibility(View.GONE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(LoginCancelEvent event) {
    // Acts only when this fragment requested the login; any other LoginCancelEvent leaves it
    // unchanged.
    if (waitingForLogin) {
      ToastUtil.show(getActivity(), "不登录则无法发送您的语音哦");
      if (recordView != null) recordView.setState(1, "", "");
      restoreHint();
      waitingForLogin = false;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(LoginEvent event) {
    // Ignores LoginEvents this fragment did not trigger. Clearing the flag after posting keeps a
    // second LoginEvent from resending the same recording.
    if (!waitingForLogin) return;
    EventBus.getDefault().post(new AudioRecordedEvent(recordSeconds, pendingText, recordTag));
    waitingForLogin = false;
  }

  @Override
  public void onDestroyView() {
    // RecordView is released before its reference is dropped, and the fragment unregisters before
    // super so no further events reach it after its views are gone.
    if (recordView != null) recordView.release();
    statusView = null;
    recordView = null;
    waveViewContainer = null;
    rootView = null;
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  @Override
  public void handleWeakMessage(Message msg) {
    // Messages that arrive after onDestroyView find recordView null and are dropped, including a
    // delayed 257 if the view is torn down within that second.
    if (recordView == null) return;
    // resetAfterError runs for both message codes, before the switch.
    recordView.resetAfterError();
    switch (msg.what) {
      // Sent 1000 ms after a too-short recording. This is the only path that re-enables recordView
      // after cancel disabled it.
      case 257:
        if (statusView != null) {
          statusView.resetState();
          recordView.setEnabled(true);
          hideWaveView();
        }
        break;
      // Sent at once on a normal cancel. recordView was never disabled on that path, so only the
      // status and wave views are reset.
      case 258:
        if (statusView != null) {
          statusView.resetState();
          hideWaveView();
        }
        break;
    }
  }

  private RecordActionListener recordActionListener;


}
