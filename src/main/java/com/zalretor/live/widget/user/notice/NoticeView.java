/*
 * Shows queued notices one at a time in a banner that slides in, scrolls its text and slides out,
 * all driven by two handler messages. SHOW_MESSAGE takes the next notice, renders its HTML text
 * into the scroll view with the room id as its tag, and slides the banner in. When the slide-in
 * ends, the text scroll restarts and START_SLIDE_OUT is posted 3 s later. When the slide-out ends,
 * the banner is hidden and SHOW_MESSAGE is posted 3 s later. Guarded by scheduled, queueNotice or
 * attaching starts this loop once, and detaching stops it while keeping the queue.
 */
package com.zalretor.live.widget.user.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.zalretor.live.R;
import com.zalretor.live.network.entity.live_msg.PlainData;
import com.zalretor.live.utils.SchemeRouter;
import com.zalretor.live.widget.user.UserDialogManager;

import java.util.concurrent.ConcurrentLinkedQueue;

public class NoticeView extends LinearLayout implements WeakHandler.WeakHandlerCallback {

    private static final int SHOW_MESSAGE = 258;
    private static final int START_SLIDE_OUT = 259;

    // 开始动画集
    private AnimatorSet enterAnimator;
    // 退出动画
    private ObjectAnimator exitAnimator;
    // toggle message
    private WeakHandler handler = new WeakHandler(this);
    // 缓存队列
    private ConcurrentLinkedQueue<PlainData> pendingData;

    private NoticeScrollView scrollView;
    private View containerView;

    /**
     * Set on the first queueNotice and cleared on detach, so polling is started once and then keeps
     * itself going while attached.
     */
    private boolean scheduled = false;

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Taps do nothing until this is called. The host context must be a FragmentActivity, because
     * it is cast for the dialog's fragment manager and cast again as an Activity for routing.
     */
    public void bindClick() {
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDialogManager.getInstance().showConfirmDialog(((FragmentActivity) getContext()).getSupportFragmentManager(),
                        "去围观", "是否跳转到该主播直播间?", "确定", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the confirm button routes. The room id comes from the tag
                                // set when the notice was shown, so nothing happens before any
                                // notice has been shown.
                                if (view.getId() == R.id.btn_confirm) {
                                    Object roomTag = scrollView.getTag();
                                    if (roomTag != null) {
                                        long roomId = (long) roomTag;
                                        // Opens the live-room route through SchemeRouter with the
                                        // tagged room id appended as its query value.
                                        SchemeRouter.openUrl((Activity) getContext(), "uhuh://www.app.example/live/liveActivity?key_room_id=" + roomId);
                                    }
                                }
                            }
                        });
            }
        });
    }

    // init view
    public void initView() {
        // Inflating with this as parent attaches the layout, so containerView is this view itself,
        // and hiding it hides the whole banner.
        containerView = LayoutInflater.from(getContext()).inflate(R.layout.live_notice_view, this);
        scrollView = containerView.findViewById(R.id.nsv_notice_content);
    }

    // 发送延时消息
    public void sendDelayedMessage(long delay) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(SHOW_MESSAGE, delay);
        }
    }
    /**
     * 将消息加入缓存队列.
     * @param data 滚动消息的消息
     * @return 总是返回null
     */
    @Nullable
    public PlainData queueNotice(PlainData data) {
        // The queue is created on first use and outlives detaching, so waiting notices are still
        // there after the view is attached again.
        if (pendingData == null) {
            pendingData = new ConcurrentLinkedQueue();
        }
        pendingData.offer(data);
        // Only the first call starts the loop, 3 s later; later notices wait until the loop
        // reaches them.
        if (!scheduled) {
            scheduled = true;
            sendDelayedMessage(3000);
        }
        return null;
    }

    public void slideIn() {
        // The banner comes in from the right over 500 ms to 10 dp. A 3000 ms animation from 10 dp
        // to 10 dp then holds it still, so the end listener fires 3.5 s after start.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(
                this, "translationX", DensityUtils.getScreenWidth(getContext()), DensityUtils.dp2px(getContext(), 10))
                .setDuration(500);
        slideAnimator.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator slideAnimator1 = ObjectAnimator.ofFloat(
                this, "translationX", DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10))
                .setDuration(3000);
        slideAnimator1.setInterpolator(new DecelerateInterpolator());

        enterAnimator = new AnimatorSet();
        enterAnimator.playSequentially(slideAnimator, slideAnimator1);
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                containerView.setVisibility(VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                if (scrollView != null) {
                    // Scrolling starts only once the banner stands still, and then only after the
                    // scroll view's first-pass delay.
                    scrollView.reset();
                }
                // A full cycle is 3.5 s in, a 3 s wait, a 300 ms slide-out, then 3 s before the
                // next notice.
                handler.sendEmptyMessageDelayed(START_SLIDE_OUT, 3000);
            }
        });
        enterAnimator.start();
    }

    public void slideOut(long delay) {
        // The banner leaves to one screen width past the left edge; slideIn sets its own start, so
        // the next entry comes from the right.
        exitAnimator = ObjectAnimator.ofFloat(this, "translationX", -DensityUtils.getScreenWidth(getContext()));
        exitAnimator.setDuration(300);
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                containerView.setVisibility(GONE);
                sendDelayedMessage(3000);
            }
        });
        exitAnimator.setInterpolator(new LinearInterpolator());
        exitAnimator.setStartDelay(delay);
        exitAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling runs the animators' end listeners, which post START_SLIDE_OUT or
        // SHOW_MESSAGE; removing the messages after cancelling also drops those.
        cancelAnimations();
        if (handler != null) {
            handler.removeMessages(SHOW_MESSAGE);
            handler.removeMessages(START_SLIDE_OUT);
        }
        // Cleared so that attaching again, or the next queueNotice, can restart the loop.
        scheduled = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if notices are waiting; otherwise the next queueNotice starts the loop.
        if (!scheduled && pendingData != null && !pendingData.isEmpty()) {
            scheduled = true;
            sendDelayedMessage(3000);
        }
    }


    // 取消全部动画
    public void cancelAnimations() {
        if (enterAnimator != null) {
            enterAnimator.cancel();
        }
        if (exitAnimator != null) {
            exitAnimator.cancel();
        }
        if (scrollView != null) {
            scrollView.stopScroll();
        }
    }

    @Override
    public void handleWeakMessage(Message msg) {
        // This runs for both codes, so the text is also cleared and its scroll stopped before the
        // slide-out animation starts.
        scrollView.setText("");
        scrollView.stopScroll();
        if (msg.what == SHOW_MESSAGE) {
            // With nothing queued, the message posts itself again with no delay, so polling goes
            // on until a notice arrives.
            if (pendingData.isEmpty()) {
                sendDelayedMessage(0);
                return;
            } else {
                PlainData data = pendingData.poll();
                if (data != null && !TextUtils.isEmpty(data.getText())) {
                    LogUtil2.log("LM", "大礼物text " + data.getText());
                    // Uses FROM_HTML_MODE_LEGACY on API 24 and later; earlier versions use the
                    // one-argument form, which parses the same way.
                    Spanned html = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(data.getText(),
                            Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(data.getText());
                    scrollView.setText(html);
                    scrollView.setTag(data.getRoom_id());
                    slideIn();
                } else {
                    // Null notices and notices with empty text are skipped, and the next one is
                    // polled at once.
                    sendDelayedMessage(0);
                }
            }
        } else if (msg.what == START_SLIDE_OUT) {
            // With a delay of 0, the banner leaves as soon as this message arrives.
            slideOut(0);
        }
    }
}
