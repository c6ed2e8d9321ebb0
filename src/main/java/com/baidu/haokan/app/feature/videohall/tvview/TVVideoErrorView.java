/*
 * Shows an error overlay for TV video playback in one of three modes: forbidden content with a
 * countdown and an automatic jump, a mobile-data or save-flow warning with a continue button, or
 * no network with a reload button. Callers pass a status code to show(). The code is posted to
 * ErrorHandler, which runs the matching show method on the handler's thread. In forbidden mode, a
 * TickThread posts a tick message every second until the countdown passes zero, then posts an
 * auto-jump message. Showing sets the shared TvHallState paused flag, and hide() clears it again.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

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
 * Description: 电视剧的错误页面
 */

public class TVVideoErrorView extends FrameLayout implements View.OnClickListener{

    public ErrorListener listener;
    public TextView forbidContentView;
    /**
     * Seconds left in forbidden mode; showForbidden resets it to 5, and only handler-thread code
     * changes it.
     */
    public int countdown = 5;
    public TextView titleView;
    public Button wifiErrorButton;
    public MyImageView backButton;
    public TickThread tickThread;
    public ErrorHandler handler;

    /**
     * Internal message codes for the countdown, kept apart from the 2xx status codes that callers
     * pass to show().
     */
    public static final int WHAT_TICK      = 100;
    public static final int WHAT_AUTO_JUP  = 101;

    public static final int WHAT_FORBID    = 200;
    public static final int WHAT_WIFI_ERROR= 201;
    public static final int WHAT_NO_NET    = 202;

    public TVVideoErrorView(Context context) {
        this(context, null);
    }

    public TVVideoErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVVideoErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init () {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tv_video_error, this);
        // The handler is built here, so its messages run on the looper of the thread that creates
        // this view.
        handler = new ErrorHandler(this);
        initView();
    }

    /**
     * 初始化
     */
    private void initView () {
        titleView = (TextView) findViewById(R.id.tv_title);
        forbidContentView = (TextView) findViewById(R.id.tv_forbid_error_content);
        wifiErrorButton = (Button) findViewById(R.id.btn_wifi_error);
        backButton = (MyImageView) findViewById(R.id.back_btn);

        wifiErrorButton.setOnClickListener(this);
        // An empty listener lets the title consume its own clicks.
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onBack();
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //什么都不许做,防止点击穿透
            }
        });
    }

    public void setBackButtonVisible(boolean visible){
        backButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 总接口,调用展示对应的错误方式
     * @param status 错误码
     */
    public void show(int status, boolean isShow) {
        // Pauses hall state at once, but the visual change waits until the handler processes the
        // posted status message. Values other than the five message codes match no case and are
        // ignored.
        TvHallState.getInstance().setPaused(true);
        setBackButtonVisible(isShow);
        handler.sendEmptyMessage(status);
    }

    /**
     * 停止提示信息
     */
    public void hide() {
        // Drops queued show messages, so a status posted just before hide() cannot make the view
        // visible again.
        handler.removeMessages(WHAT_FORBID);
        handler.removeMessages(WHAT_WIFI_ERROR);
        handler.removeMessages(WHAT_NO_NET);
        TvHallState.getInstance().setPaused(false);
        this.setVisibility(GONE);
        forbidContentView.setVisibility(GONE);
        wifiErrorButton.setVisibility(GONE);
        stopTicking();
    }

    //=============================================
    // 计时器情况
    //=============================================
    private void startTicking () {
        // Stops and joins any running ticker first, so two threads never post ticks to the same
        // countdown.
        stopTicking();
        tickThread = new TickThread();
        tickThread.start();
    }

    private class TickThread extends Thread {

        public volatile boolean stopped = false;

        @Override
        public void run () {
            try {
                // The first tick is posted immediately, before the first sleep, so the countdown
                // text appears without a one-second delay.
                while (!stopped) {
                    handler.sendEmptyMessage(WHAT_TICK);
                    Thread.sleep(1000);
                }

            } catch (InterruptedException e) {
                // An interrupt during sleep is the normal exit path that stopTicking() uses.
                e.printStackTrace();
            }
        }
    }

    private void stopTicking () {
        if (tickThread != null) {
            tickThread.stopped = true;
            tickThread.interrupt();
            try {
                // The interrupt wakes the tick thread from its sleep, so the join returns
                // promptly on the calling thread.
                tickThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            tickThread = null;
        }
        // Removes ticks that were already queued before the thread stopped, so a late tick cannot
        // decrement the countdown again.
        handler.removeMessages(WHAT_TICK);
    }

    //=============================================
    // 对外接口
    //=============================================
    public void setOnTVVideoErrorListener(ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_wifi_error) {
            // Without a network the overlay stays up and only a toast is shown. Otherwise hide()
            // runs before onRetry, so the pause flag is cleared before the listener reacts.
            if(!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid, Toast.LENGTH_SHORT);
                return;
            }
            hide();
            if(listener != null) {
                listener.onRetry();
            }
        }
    }

    private void onCountdownTick () {
        // Starting from 5, the ticks display 4, 3, 2, 1 and 0 seconds. The sixth tick brings the
        // count to -1, which stops the ticker and posts an auto-jump, roughly five seconds after
        // the view was shown.
        countdown--;
        if (countdown >= 0) {
            forbidContentView.setText("正在为你跳转至其他精彩内容  " + countdown + "s");
        } else {
            // This runs on the handler thread, so joining the tick thread here is brief: the
            // interrupt ends its sleep.
            stopTicking();
            handler.sendEmptyMessage(WHAT_AUTO_JUP);
        }
    }

    private void notifyAutoJump () {
        if(listener !=null) {
            listener.onAutoJump();
        }
    }

    /**
     * 详见setOnTVVideoErrorListener
     */
    public interface ErrorListener {

        /**
         * 自动跳走事件
         */
        public void onAutoJump ();

        /**
         * 重试事件
         */
        public void onRetry ();

        /**
         * 返回键点击事件
         */
        public void onBack();
    }

    /**
     * 播放状态的跳转发送事件
     */
    static class ErrorHandler extends Handler {

        public WeakReference<TVVideoErrorView> viewRef;

        public ErrorHandler(TVVideoErrorView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case WHAT_TICK:
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().onCountdownTick();
                    }
                    break;

                case WHAT_AUTO_JUP:
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().notifyAutoJump();
                    }
                    break;

                case WHAT_FORBID:
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().showForbidden();
                    }
                    break;

                case WHAT_WIFI_ERROR:
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().showWifiError();
                    }
                    break;

                case WHAT_NO_NET:
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().showNoNetwork();
                    }
                    break;
            }
        }

    }

    /**
     * 禁止观看状态展现
     */
    private void showForbidden () {
        wifiErrorButton.setVisibility(GONE);
        // Resets the countdown before startTicking, so every new forbidden display counts down
        // from 5 again.
        countdown = 5;
        forbidContentView.setVisibility(VISIBLE);
        titleView.setText(R.string.video_error_forbid);
        startTicking();
        setVisibility(VISIBLE);
    }

    /**
     * 暂停wifi下播放展现
     * 或者非wifi下不许播放
     */
    private void showWifiError () {
        forbidContentView.setVisibility(GONE);
        wifiErrorButton.setText(R.string.video_view_continue);
        wifiErrorButton.setVisibility(VISIBLE);
        // When save-flow mode is on, the title uses the save-flow message; otherwise it shows the
        // ordinary mobile-network warning. No countdown runs in this mode.
        int textResId = SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())
                ? R.string.video_saveflow_not_save
                : R.string.video_error_wifi;
        titleView.setText(textResId);
        setVisibility(VISIBLE);
    }

    /**
     * 断网情况
     */
    private void showNoNetwork () {
        forbidContentView.setVisibility(GONE);
        // Reuses the same button as the mobile-data warning and only changes its label; clicks
        // still go to onClick's retry path.
        wifiErrorButton.setText(R.string.widget_tv_click_reload);
        wifiErrorButton.setVisibility(VISIBLE);
        titleView.setText(R.string.video_not_network);
        setVisibility(VISIBLE);
    }

    public void destroy() {
        // Stops the ticker and clears every queued message, including pending status and auto-jump
        // messages, so no callback reaches the listener afterward.
        stopTicking();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
