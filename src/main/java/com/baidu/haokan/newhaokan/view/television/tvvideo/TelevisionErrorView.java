/*
 * Shows a full-screen error overlay over a TV video player and reports the user's choices through
 * OnTVVideoErrorListener. Callers pass an error code to showError, which locks the shared
 * PlaybackState and posts the code to TelevisionErrorHandler. The handler then runs the matching
 * show method on the thread that built the view. The forbidden case starts CountdownThread, which
 * posts a tick message once a second; each tick updates the text, and the last one triggers
 * onCountdownFinished. hideError and destroy cancel pending messages and stop the thread, and
 * hideError also releases the lock.
 */
package com.baidu.haokan.newhaokan.view.television.tvvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

/**
 * 处理播放播放器错误和错误提示相关的逻辑
 */

public class TelevisionErrorView extends FrameLayout implements View.OnClickListener {
    /**
     * Seconds left in the forbidden countdown; showForbidden resets it to 5 and each tick message
     * lowers it by one.
     */
    public int countdownSeconds = 5;
    public TextView titleView;
    public TextView contentView;
    public Button actionButton;
    /**
     * Created in init before the views are looked up; every display change passes through its
     * message queue.
     */
    public TelevisionErrorHandler errorHandler;
    /**
     * Null when no countdown runs; only startCountdown and stopCountdown change it.
     */
    public CountdownThread countdownThread;
    public OnTVVideoErrorListener listener;
    public MyImageView backButton;

    public TelevisionErrorView(Context context) {
        this(context, null);
    }

    public TelevisionErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TelevisionErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tv_video_error, this);

        // 初始化成员变量
        errorHandler = new TelevisionErrorHandler(this);

        initView();
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_forbid_error_content);
        actionButton = (Button) findViewById(R.id.btn_wifi_error);
        backButton = (MyImageView) findViewById(R.id.back_btn);

        actionButton.setOnClickListener(this);
        // Registering an empty listener makes the title clickable, so its taps are consumed
        // instead of reaching views underneath.
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });

        // The same applies to the whole overlay: taps anywhere on it stop here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setBackButtonVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the rest of the
        // overlay does not shift.
        backButton.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * The lock is set at once, but the overlay only appears when the handler processes the posted
     * message. An errorCode matching none of the handler's HANDLE_ constants shows nothing, yet
     * leaves the lock set until hideError.
     */
    public void showError(int errorCode, boolean backButtonVisible) {
        PlaybackState.getInstance().setLocked(true);
        setBackButtonVisible(backButtonVisible);
        errorHandler.sendEmptyMessage(errorCode);
    }

    public void hideError() {
        // Dropping queued show messages keeps an error posted just before this call from reopening
        // the overlay after it is hidden.
        errorHandler.removeMessages(TelevisionErrorHandler.HANDLE_FORBID);
        errorHandler.removeMessages(TelevisionErrorHandler.HANDLE_SAVEFLOW_ERROR);
        errorHandler.removeMessages(TelevisionErrorHandler.HANDLE_NETWORK_ERROR);
        errorHandler.removeMessages(TelevisionErrorHandler.HANDLE_LOAD_FAILED);
        PlaybackState.getInstance().setLocked(false);
        setVisibility(GONE);
        contentView.setVisibility(GONE);
        actionButton.setVisibility(GONE);
        stopCountdown();
    }

    private void startCountdown() {
        // Stopping first ensures at most one countdown thread posts ticks at a time.
        stopCountdown();
        countdownThread = new CountdownThread();
        countdownThread.start();
    }

    private void stopCountdown() {
        if (countdownThread != null) {
            // The flag ends the loop at its next check, the interrupt wakes the thread from its
            // one-second sleep, and join blocks the caller until the thread has exited.
            countdownThread.stopped = true;
            countdownThread.interrupt();
            try {
                countdownThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            countdownThread = null;
        }
        // Ticks already queued are removed, so none lowers countdownSeconds after the countdown
        // has stopped.
        errorHandler.removeMessages(TelevisionErrorHandler.HANDLE_TICK_COUNTDOWN);
    }

    public void setOnTVVideoErrorListener(OnTVVideoErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_wifi_error) {
            // Retry is reported only when a network connection exists; otherwise the overlay stays
            // and a toast is shown. The same button serves the save-flow, network and load-failure
            // cases.
            if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                hideError();
                if (listener != null) {
                    listener.onRetry();
                }
            } else {
                MToast.showToastMessage(R.string.network_invalid, Toast.LENGTH_SHORT);
            }
        }
    }

    private void tickCountdown() {
        // Trace from 5: ticks about a second apart show 4, 3, 2, 1, 0, and the sixth tick reaches
        // -1. After about five seconds the thread is stopped and the finished message is posted.
        -- countdownSeconds;
        if (countdownSeconds >= 0) {
            contentView.setText("正在为你跳转至其他精彩内容  " + countdownSeconds + "s");
        } else {
            stopCountdown();
            errorHandler.sendEmptyMessage(TelevisionErrorHandler.HANDLE_COUNTDOWN_FINISHED);
        }
    }

    private void notifyCountdownFinished() {
        if (listener != null) {
            listener.onCountdownFinished();
        }
    }

    /**
     * This state hides the action button, so it offers no retry; the end of the countdown is
     * reported through the listener instead.
     */
    private void showForbidden() {
        actionButton.setVisibility(GONE);

        countdownSeconds = 5;
        contentView.setVisibility(VISIBLE);
        titleView.setText(R.string.video_error_forbid);
        startCountdown();
        setVisibility(VISIBLE);
    }

    private void showSaveFlowError() {
        contentView.setVisibility(GONE);
        actionButton.setText(R.string.video_view_continue);
        actionButton.setVisibility(VISIBLE);

        int titleId = R.string.video_error_wifi;
        // When the save-flow status is set, the title switches from the Wi-Fi text to the
        // save-flow text.
        if (SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
            titleId = R.string.video_saveflow_not_save;
        }
        titleView.setText(titleId);
        setVisibility(VISIBLE);
    }

    private void showNetworkError() {
        contentView.setVisibility(GONE);
        actionButton.setText(R.string.widget_tv_click_reload);
        actionButton.setVisibility(VISIBLE);
        titleView.setText(R.string.video_not_network);
        setVisibility(VISIBLE);
    }

    private void showLoadFailed() {
        contentView.setVisibility(GONE);
        actionButton.setText(R.string.widget_tv_click_reload);
        actionButton.setVisibility(VISIBLE);
        titleView.setText("视频加载失败");
        setVisibility(VISIBLE);
    }

    public void destroy() {
        // Unlike hideError, this clears every pending message, including a queued finished notice.
        // It neither hides the overlay nor releases the playback lock.
        stopCountdown();
        if (errorHandler != null) {
            errorHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Posts a tick before each sleep, so the first tick is handled right after the thread starts.
     */
    private class CountdownThread extends Thread {
        public volatile boolean stopped = false;

        @Override
        public void run() {
            try {
                while (!stopped) {
                    errorHandler.sendEmptyMessage(TelevisionErrorHandler.HANDLE_TICK_COUNTDOWN);
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                // An interrupt during the sleep also ends the loop, because the catch sits outside
                // it.
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理相关错误消息的handler
     */
    static class TelevisionErrorHandler extends Handler {
        static final int HANDLE_TICK_COUNTDOWN = 100;
        static final int HANDLE_COUNTDOWN_FINISHED = 101;

        static final int HANDLE_FORBID = 200;
        static final int HANDLE_SAVEFLOW_ERROR = 201;
        static final int HANDLE_NETWORK_ERROR = 202;
        static final int HANDLE_LOAD_FAILED = 203;

        /**
         * A weak reference lets the view be collected while messages are still queued; each case
         * skips its work once the view is gone.
         */
        public WeakReference<TelevisionErrorView> viewRef;

        public TelevisionErrorHandler(TelevisionErrorView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TelevisionErrorView view = viewRef != null ? viewRef.get() : null;
            // Codes 100 and 101 drive the countdown, and 200 to 203 are the error codes showError
            // can display. Any other code is ignored.
            switch (msg.what) {
                case HANDLE_TICK_COUNTDOWN:
                    if (view != null) {
                        view.tickCountdown();
                    }
                    break;

                case HANDLE_COUNTDOWN_FINISHED:
                    if (view != null) {
                        view.notifyCountdownFinished();
                    }
                    break;

                case HANDLE_FORBID:
                    if (view != null) {
                        view.showForbidden();
                    }
                    break;

                case HANDLE_SAVEFLOW_ERROR:
                    if (view != null) {
                        view.showSaveFlowError();
                    }
                    break;

                case HANDLE_NETWORK_ERROR:
                    if (view != null) {
                        view.showNetworkError();
                    }
                    break;

                case HANDLE_LOAD_FAILED:
                    if (view != null) {
                        view.showLoadFailed();
                    }
                    break;
            }
        }
    }

    public interface OnTVVideoErrorListener {
        /**
         * 倒计时结束
         */
        void onCountdownFinished();

        /**
         * 用户点击重试按钮
         */
        void onRetry();

        void onBack();
    }
}
