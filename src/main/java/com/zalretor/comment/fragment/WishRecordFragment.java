/*
 * Records a voice wish through a press-and-hold RecordView and turns its callbacks into overlay,
 * status-view and event-bus updates. RecordListener shows a full-screen wave overlay while
 * recording. When recording ends, a Handler message resets the views, either at once or one second
 * later with the button disabled while sending. When the audio finishes, AudioFinishListener
 * either posts a RecordSubmitEvent directly or, when logged out, parks the clip and posts
 * LoginRequiredEvent. The LoginEvent or LoginCancelEvent handler then submits or drops the parked
 * clip. Bus registration runs from onCreateView to onDestroyView.
 */
package com.zalretor.comment.fragment;

import com.zalretor.comment.eventbus.RecordResetEvent;
import com.zalretor.comment.eventbus.LoginRequiredEvent;
import com.zalretor.comment.eventbus.LoginCancelEvent;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.eventbus.LoginEvent;
import com.zalretor.android.lib.util.ToastUtil;
import com.zalretor.android.lib.util.UserUtil;
import com.zalretor.comment.R;
import com.zalretor.comment.event.RecordEnableEvent;
import com.zalretor.comment.event.RecordSubmitEvent;
import com.zalretor.comment.bean.log.LogEventBean;
import com.zalretor.comment.util.ScreenUtil;
import com.zalretor.comment.view.AudioPlayer;
import com.zalretor.comment.view.MainFeedRecordStatusView;
import com.zalretor.comment.view.RecordView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：心愿的录音fragment
 */

public class WishRecordFragment extends Fragment {

    /**
     * Shared Application from AppManger, used for RecordView.init, the screen height lookup and
     * toasts.
     */
    private Application                 app = AppManger.getInstance().getApp();

    private RecordView                  recordView;
    private RelativeLayout              waveContainer;
    private MainFeedRecordStatusView    statusView;
    private LogEventBean                logEvent;

    private View                        rootView;

    /**
     * No-arg Handler binds to the Looper of the thread that constructs the fragment. onRecordEnd
     * is its only sender, with what 257 or 258.
     */
    private Handler                     handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Runs before the switch, so recordView is reset for every message, including values
            // no case matches.
            recordView.reset();

            switch (msg.what) {
                // Sent one second after a transferred clip. Besides clearing status and overlay,
                // it re-enables the record button that onRecordEnd disabled.
                case 257:
                    if (statusView != null) {
                        statusView.reset();
                        recordView.setEnabled(true);
                        hideWave();
                    }
                    break;
                // Sent at once when nothing is transferred. The button was never disabled on this
                // path, so only status and overlay are cleared.
                case 258:
                    if (statusView != null){
                        statusView.reset();
                        hideWave();
                    }
                    break;
            }
        }
    };

    private boolean recording = false;

    private RecordView.RecordListener recordListener = new RecordView.RecordListener() {

        @Override
        public void onRecordStart() {
            recording = true;
            showWave();
        }

        @Override
        public void onRecordStop() {
            // Sets the shared AudioPlayer state to 100, the same value
            // AudioControllerFragment.startPlayback writes.
            AudioPlayer.getInstance().setState(100);
            hideWave();
            recordView.stop();
        }

        @Override
        public void onRecording(int micAmplitude, double volume, int duration) {
            if (statusView != null) statusView.updateRecording(micAmplitude, volume, duration);
        }

        @Override
        public void onRecordEnd(boolean transferData) {
            // Posted before the branch, so subscribers re-enable recording whether the clip is
            // dropped or sent.
            EventBus.getDefault().post(new RecordEnableEvent(true));
            Log.e("LM", "** 设置开3");
            recordView.setRecordState(false, "松开结束");
            // With a null statusView no handler message is queued, so neither reset path runs.
            if (statusView != null) {
                if (!transferData) {
                    handler.sendMessage(handler.obtainMessage(258));
                } else {
                    if (statusView != null)
                        statusView.showSending();
                    recordView.setEnabled(false);
                    // Delay of 1000 keeps the sending indicator visible for one second before
                    // message 257 resets the views and re-enables the button.
                    handler.sendMessageDelayed(handler.obtainMessage(257), 1000);
                }
            }
        }

        @Override
        public void onCancelHint() {
            if (statusView != null) statusView.showCancelHint();
            recordView.showTip("松开手指 取消发送", false, true);
        }

        @Override
        public void onContinueHint() {
            if (statusView != null) statusView.showRecordHint();
            recordView.showTip("松开结束", false, false);
        }
    };

    /**
     * Last finished clip's rounded length and text, kept so the LoginEvent handler can submit it
     * after a login.
     */
    private int     duration;
    private String  pendingText;

    private RecordView.AudioFinishListener audioFinishListener = new RecordView.AudioFinishListener() {
        @Override
        public void onFinish(float length, String text) {
            if (UserUtil.isLogin(AppManger.getInstance().getApp())) {
                // Adding 0.5 before the int cast rounds half up for non-negative lengths: 3.4
                // gives 3.9, then 3; 3.5 gives 4.0, then 4.
                duration = (int) (0.5f + length);
                EventBus.getDefault().post(new RecordSubmitEvent(duration, text));
            } else {
                // When not logged in, the text is held and the flag is set. The LoginEvent handler
                // can then submit it, and LoginCancelEvent can cancel it.
                duration = (int) (0.5f + length);
                pendingText = text;
                waitingLogin = true;
                EventBus.getDefault().post(new LoginRequiredEvent());
            }
        }
    };
    /**
     * True only between a logged-out finish and the next login outcome. Each handler clears it, so
     * only the first LoginEvent or LoginCancelEvent acts on the parked clip.
     */
    private boolean waitingLogin = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);

        //统计埋点
        logEvent = new LogEventBean();
        logEvent.setSource("feed");

        rootView = inflater.inflate(R.layout.fragment_vow_audio, null);

        recordView = (RecordView) rootView.findViewById(R.id.recordview_h5_feed);
        waveContainer = (RelativeLayout) rootView.findViewById(R.id.v_record_h5_waveview);
        statusView  = (MainFeedRecordStatusView) rootView.findViewById(R.id.sv_h5_view);
        recordView.init(app, String.valueOf("6012220145628899"));
        recordView.setAudioFinishRecorderListener(audioFinishListener);
        recordView.setListener(recordListener);
        // The same setup call that LoginCancelEvent uses to restore the record view after a
        // declined login.
        recordView.setup(1, "", "");
        recordView.showTip("按住 发布新年愿望", false, true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(RecordResetEvent e) {
        recordView.reset();
    }

    private void showWave() {
        // Height is set to the full screen height before the overlay is made visible, so it covers
        // the screen while recording.
        waveContainer.getLayoutParams().height = ScreenUtil.getScreenHeight(app);
        waveContainer.setVisibility(View.VISIBLE);
        if (statusView != null) statusView.show();
    }

    private void hideWave() {
        waveContainer.setVisibility(View.GONE);
        if (statusView != null) statusView.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginCancelEvent e) {
        if (waitingLogin) {
            ToastUtil.showNormalToast(app, "不登录则无法发送您的语音哦");
            recordView.setup(1, "", "");
            waitingLogin = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent e) {
        if (waitingLogin) {
            EventBus.getDefault().post(new RecordSubmitEvent(duration, pendingText));
            waitingLogin = false;
        }
    }
}
