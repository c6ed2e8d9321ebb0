/*
 * Shows room-entry notices in two styles, each fed from its own queue. Users above level 29 get a
 * sliding banner with their name, level and a light sweep. Users below level 10 appear as a line
 * of text, merged into one "and N friends" line when several are waiting. Handler message 1 polls
 * the high queue and message 2 polls the low queue; each poll either shows an item or schedules
 * both messages again, so the two polls keep each other running until release. Banner and text
 * share one area, and starting a banner cancels any pending low-level poll.
 */
package com.zalretor.live.widget.user.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.zalretor.live.R;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 进入房间时 用户等级滚动条.
 */
public class EnterRoomView extends LinearLayout implements WeakHandler.WeakHandlerCallback {

    /**
     * Describes one user entering a room; equals compares only nickname and room id, so two
     * entries that differ only in level are equal.
     */
    public static class EnterRoomInfo {
        // 房间id
        private long roomId;
        // 用户昵称
        private String nickname;
        // 用户等级
        private int level;

        public EnterRoomInfo(long roomId, String nickname, int level) {
            this.roomId = roomId;
            this.nickname = nickname;
            this.level = level;
        }

        public String getNickname() {
            return nickname;
        }

        public int getLevel() {
            return level;
        }

        public long getRoomId() {
            return roomId;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return nickname.equals(((EnterRoomInfo) obj).getNickname()) && roomId == ((EnterRoomInfo) obj).getRoomId();
        }
    }

    // 进入房间高等级队列
    private ConcurrentLinkedQueue pendingHighLevel;
    // 进入房间低等级队列
    private ConcurrentLinkedQueue pendingLowLevel;

    // toggle message
    private WeakHandler handler = new WeakHandler(this);

    // 文字显示view
    private TextSwitcher nameSwitcher;
    // 光晕view
    private View lightView;
    // 响应点击的view
    private View audioRoot;
    // 包含滑动动画的view
    private View slideView;
    // 响应点击的view
    private View enterRoot;

    // 开始动画集
    private AnimatorSet enterAnimator;
    // 闪耀的动画
    private ObjectAnimator lightAnimator;
    // 退出动画
    private ObjectAnimator exitAnimator;
    // 用户昵称显示view
    private TextView nameView;
    // 用户等级显示view
    private TextView levelView;

    /**
     * Last banner shown by showEnterInfo; low-level text never changes it, and the click handlers
     * report 0 while it is null.
     */
    private EnterRoomInfo currentInfo;

    private EnterRoomClickListener clickListener;

    private Context context;

    public EnterRoomView(Context context) {
        this(context, null);
    }

    public EnterRoomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterRoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView runs inside the constructor, so every child view exists before any public
        // method can be called.
        initView();
    }

    /**
     * 初始化.
     */
    public void initView() {
        // Inflating with this as parent attaches the layout, so the returned view is this
        // container itself.
        View view = inflate(context, R.layout.live_enter_room_view, this);
        lightView = view.findViewById(R.id.v_light_anim);
        nameView = view.findViewById(R.id.tv_enter_room_name);
        levelView = view.findViewById(R.id.tv_enter_room_level);
        audioRoot = view.findViewById(R.id.ll_audio_root);
        enterRoot = view.findViewById(R.id.rl_enter_room);
        slideView = view.findViewById(R.id.rl_enter_root);
        nameSwitcher = view.findViewById(R.id.ts_enter_room);
        // TextSwitcher takes the views it swaps between from this factory when setText animates to
        // new text.
        nameSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return LayoutInflater.from(getContext()).inflate(R.layout.live_enter_room_item, null);
            }
        });
        // Both clickable areas report the same room id; 0 means no banner has been shown yet.
        audioRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRoomClick(currentInfo == null ? 0 : currentInfo.getRoomId());
                }
            }
        });
        enterRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRoomClick(currentInfo == null ? 0 : currentInfo.getRoomId());
                }
            }
        });
    }

    public void setClickCallback(EnterRoomClickListener callback) {
        clickListener = callback;
    }

    /**
     * Starts the polling loop by posting message 1 after delay ms; after that the polls schedule
     * themselves.
     */
    public void requestHighLevelData(long delay) {
        handler.sendEmptyMessageDelayed(1, delay);
    }

    /**
     * 将消息加入缓存队列.
     * @param info 进入房间的消息
     * @return 低等级加入队列时返回null, 否则返回info
     */
    @Nullable
    public EnterRoomInfo queueEnterInfo(EnterRoomInfo info) {
        // Queues are created here on demand, so this also brings them back after release has set
        // them to null.
        if (pendingHighLevel == null) {
            pendingHighLevel = new ConcurrentLinkedQueue();
        }
        if (pendingLowLevel == null) {
            pendingLowLevel = new ConcurrentLinkedQueue();
        }
        // Levels below 10 go to the low queue and return null; levels above 29 go to the high
        // queue and return info; levels 10 to 29 go to neither queue but still return info. For
        // example, level 5 is queued low, level 30 is queued high, and level 20 is returned
        // without being queued.
        if (info.getLevel() < 10) {
            pendingLowLevel.offer(info);
            return null;
        } else if (info.getLevel() > 29) {
            pendingHighLevel.offer(info);
            return info;
        }
        return info;
    }

    public void startSlideOut() {
        // The banner stays on screen for 600 ms before it leaves.
        startSlideOutDelayed(600);
    }

    public void startSlideIn() {
        // On a 1080 px wide screen the banner moves from x 1080 to 360 in 300 ms while speeding
        // up, then from 360 to 10 dp over 3000 ms while slowing down.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(
                slideView, "translationX", DensityUtils.getScreenWidth(context), DensityUtils.getScreenWidth(context) / 3)
                .setDuration(300);
        slideAnimator.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator slideAnimator1 = ObjectAnimator.ofFloat(
                slideView, "translationX", DensityUtils.getScreenWidth(context) / 3, DensityUtils.dp2px(context, 10))
                .setDuration(3000);
        slideAnimator1.setInterpolator(new DecelerateInterpolator());

        enterAnimator = new AnimatorSet();
        enterAnimator.playSequentially(slideAnimator, slideAnimator1);
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Shows the banner, fades the text out and drops any pending message 2, so a
                // low-level line cannot take the area while the banner is moving.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setEnterLevelStatus(true);
                        handler.removeMessages(2);
                    }
                });
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The light sweep and the delayed slide-out both start when the entry ends, so the
                // 500 ms sweep plays during the 600 ms pause.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (lightView != null) {
                            startLightAnimation();
                        }
                    }
                });
                startSlideOut();
            }
        });
        enterAnimator.start();
    }

    public void startSlideOutDelayed(long delay) {
        // Moves the banner from where it stopped to one screen width past the left edge; the next
        // slide-in sets its start again from the right.
        exitAnimator = ObjectAnimator.ofFloat(slideView, "translationX", -DensityUtils.getScreenWidth(context));
        exitAnimator.setDuration(300);
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarts both polls once the banner is off screen.
                getLevelMsg();
            }
        });
        exitAnimator.setInterpolator(new LinearInterpolator());
        exitAnimator.setStartDelay(delay);
        exitAnimator.start();
    }

    /**
     * 释放资源.
     */
    public void release() {
        // Order matters here. Cancelling enterAnimator runs its end listener, which starts a new
        // exit animation. Cancelling exitAnimator next stops that animation, and its end listener
        // posts poll messages, which the handler clear below then drops.
        if (enterAnimator != null) {
            enterAnimator.cancel();
            enterAnimator = null;
        }
        if (lightAnimator != null) {
            lightAnimator.cancel();
        }
        if (exitAnimator != null) {
            exitAnimator.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        pendingHighLevel = null;
        pendingLowLevel = null;
    }


    // get high level data
    private void getHighLevelData() {
        // Drops any other pending message 1, so repeated getLevelMsg calls collapse into this one
        // poll.
        handler.removeMessages(1);
        // An empty queue, or one set to null by release, goes straight to scheduling both polls
        // again.
        if (pendingHighLevel != null && !pendingHighLevel.isEmpty()) {
            Object enterInfo = pendingHighLevel.poll();
            if (enterInfo != null) {
                showEnterInfo((EnterRoomInfo) enterInfo);
            } else {
                getLevelMsg();
            }
        } else {
            getLevelMsg();
        }
    }

    // get low level data
    private void getLowLevelData() {
        // Drops any other pending message 2 for the same reason as in the high-level poll.
        handler.removeMessages(2);
        if (pendingLowLevel != null && !pendingLowLevel.isEmpty()) {
            Object enterInfo = pendingLowLevel.poll();
            if (enterInfo != null) {
                showEnterMessage((EnterRoomInfo) enterInfo);
            } else {
                resetLevelSchedule();
            }
        } else {
            // With nothing to show, the text is faded out and both polls are scheduled again.
            resetLevelSchedule();
        }
    }

    /**
     * Uses the same timing as getLevelMsg and also fades out any text left from the previous
     * low-level message.
     */
    private void resetLevelSchedule() {
        if (handler != null) {
            setNameVisible(false, 0);
            handler.sendEmptyMessageDelayed(1, 100);
            handler.sendEmptyMessageDelayed(2, 1800);
        }
    }

    /**
     * A low-level line stays for 1600 ms before the next low poll.
     */
    private void sendDelayedMessage(int msgId) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(msgId, 1600);
        }
    }

    /**
     * The high poll runs after 100 ms and the low poll after 1800 ms, so a waiting high-level user
     * is checked first and a banner start can cancel the low poll.
     */
    private void getLevelMsg() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 100);
            handler.sendEmptyMessageDelayed(2, 1800);
        }
    }

    private void showEnterMessage(EnterRoomInfo roomInfo) {
        setEnterLevelStatus(false);
        // The shown item has already been polled, so an empty queue means it was the only one
        // waiting. With three queued, one is polled and two remain, so the text gives the trimmed
        // name and a count of 3; clear then discards the other two without showing them one by
        // one.
        if (pendingLowLevel.isEmpty()) {
            nameSwitcher.setText(String.format("%s 加入房间", roomInfo.getNickname()));
        } else {
            nameSwitcher.setText(String.format("%s 等%d位朋友加入房间", trimName(roomInfo.getNickname()), pendingLowLevel.size() + 1));
            pendingLowLevel.clear();
        }
        sendDelayedMessage(2);
    }

    /**
     * Names longer than 7 characters keep their first 7 plus "...": a 10-character name becomes 7
     * characters and the dots, while names of 7 or fewer pass unchanged.
     */
    private String trimName(String name) {
        return name.length() > 7 ? name.substring(0, 7) + "..." : name;
    }

    private void showEnterInfo(EnterRoomInfo roomInfo) {
        // Stored before the animation starts, so taps during the banner report this room.
        currentInfo = roomInfo;
        nameView.setText(roomInfo.getNickname());
        levelView.setText(String.valueOf(roomInfo.getLevel()));
        startSlideIn();
    }

    private void startLightAnimation() {
        // Sweeps the highlight from -10 dp to 60 dp over 500 ms; it is made visible on start and
        // is never hidden again in this class.
        lightAnimator =
                ObjectAnimator.ofFloat(
                        lightView, "translationX", DensityUtils.dp2px(context, -10), DensityUtils.dp2px(context, 60))
                        .setDuration(500);
        lightAnimator.setInterpolator(new LinearInterpolator());
        lightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        lightView.setVisibility(VISIBLE);
                    }
                });
            }
        });
        lightAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops all animation and polling, and the queued items are discarded along with
        // the queues.
        release();
    }

    @Override
    public void handleWeakMessage(Message msg) {
        // Message 1 polls the high queue and message 2 polls the low queue; other codes are
        // ignored.
        switch (msg.what) {
            case 1:
                getHighLevelData();
                break;
            case 2:
                getLowLevelData();
                break;
        }
    }

    /**
     * true shows the banner and fades the text out at once; false shows the text and hides the
     * banner.
     */
    private void setEnterLevelStatus(boolean isLevel) {
        if (isLevel) {
            setNameVisible(false, 0);
            slideView.setVisibility(VISIBLE);
        } else {
            // The 1200 ms delay has no effect, because only the hide branch of setNameVisible uses
            // its delay.
            setNameVisible(true, 1200);
            slideView.setVisibility(GONE);
        }
    }

    private void setNameVisible(boolean visible, long delay) {
        if (visible) {
            nameSwitcher.setAlpha(1.0f);
            nameSwitcher.setVisibility(VISIBLE);
        } else {
            // Fades alpha to 0 over 200 ms after delay ms, then sets GONE; the show branch resets
            // alpha to 1 because this fade leaves it at 0.
            nameSwitcher.animate().alpha(0.0f).setDuration(200).setStartDelay(delay).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    nameSwitcher.setVisibility(GONE);
                }
            }).start();
        }
    }

    /**
     * Receives the room id of the last banner, or 0 if none has been shown.
     */
    public interface EnterRoomClickListener {
        void onRoomClick(long roomId);
    }
}
