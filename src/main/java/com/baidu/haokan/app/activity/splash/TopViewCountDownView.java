/*
 * Shows a skip button and a seconds label over the layers below, counting down once per second
 * through a WeakHandler. It reports to a TopViewListener: skip when the button is tapped, or
 * countDown once the count passes zero. The listener should be set with setITopViewListener before
 * startCountDown or any tap, because both paths call it directly. startCountDown starts the run
 * only once per view.
 */
package com.baidu.haokan.app.activity.splash;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.utils.WeakHandler;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

public class TopViewCountDownView extends RelativeLayout implements WeakHandler.IHandler {
    /**
     * When set and returning a non-null result, this static interceptor makes each method return
     * before its own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public WeakHandler handler;
    public LinearLayout jumpLayout;
    public TextView timerText;
    public TopViewListener listener;

    /**
     * This 5 is only the label shown at inflation; startCountDown replaces it.
     */
    public int remainingSeconds = 5;
    /**
     * This guard is never reset here, so later startCountDown calls are ignored.
     */
    public boolean started;

    public TopViewCountDownView(Context context) {
        super(context);
        this.handler = new WeakHandler(this);
        init();
    }

    public TopViewCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new WeakHandler(this);
        init();
    }

    public TopViewCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.handler = new WeakHandler(this);
        init();
    }


    public void setITopViewListener(TopViewListener iTopViewListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048579, this, iTopViewListener) != null) {
            return;
        }
        this.listener = iTopViewListener;
    }

    public void init() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048578, this) != null) {
            return;
        }
        View view = inflate(getContext(), R.layout.ad_feed_topview_immersive_logojump, this);
        jumpLayout = (LinearLayout) view.findViewById(R.id.ad_jump_layout);
        timerText = (TextView) view.findViewById(R.id.ad_jump_timer_tv);
        timerText.setText(remainingSeconds + "");
        // 拦截点击，避免穿透到下层
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        jumpLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing every pending callback cancels the queued tick, so countDown is not
                // reported after a skip.
                handler.removeCallbacksAndMessages(null);
                listener.skip();
            }
        });
    }

    /**
     * Example: startCountDown(3) shows 3, then 2, 1 and 0 a second apart, and calls countDown
     * about four seconds after the start, so a run lasts seconds + 1 seconds.
     */
    public void startCountDown(int seconds) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048576, this, seconds) != null) {
            return;
        }
        if (!started) {
            this.remainingSeconds = seconds;
            timerText.setText(remainingSeconds + "");
            started = true;
            // The view is made fully opaque when the countdown begins.
            setAlpha(1.0f);
            tick();
        }
    }

    public void tick() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048580, this) != null) {
            return;
        }
        // The runnable only calls tick while remainingSeconds is above -1, so this branch is
        // reached only from startCountDown with a value of -1 or less, and then countDown fires at
        // once.
        if (remainingSeconds <= -1) {
            listener.countDown();
            return;
        }
        // The value is decremented before posting, so the runnable displays the new value after
        // one second.
        remainingSeconds -= 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (remainingSeconds <= -1) {
                    listener.countDown();
                } else {
                    timerText.setText("" + remainingSeconds);
                    tick();
                }
            }
        }, 1000);
    }

    /**
     * Only runnables are posted to the handler, never messages, so this callback has nothing to
     * handle.
     */
    @Override
    public void handleWeakMessage(Message message) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048577, this, message) != null) {
            return;
        }
    }

    /**
     * skip follows a tap on the jump layout, and countDown follows the label having shown 0 for
     * one second.
     */
    public interface TopViewListener {

        void skip();

        void countDown();
    }
}
