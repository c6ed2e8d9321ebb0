/*
 * Composes the PK overlay: it inflates a layout holding the score bar, state and countdown labels,
 * two horizontal avatar lists and result badges, and drives them from PkInfoRsp updates.
 * updatePkInfo clears lastState and passes the info to updateState, which sets the state label
 * and, except for state 3, hands over to applyState. applyState restarts the countdown only when
 * the state differs from lastState, and startCountdown reads lastState to choose between battle
 * and punishment time. showResult picks victory, fail or draw badges and Lottie files per side,
 * using animation views supplied by the caller that hide themselves when they end or are
 * cancelled. Detaching cancels animations and the timer and drops both adapters.
 */
package com.zalretor.live.widget.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.uikit.drawable.DrawableBuilder;
import com.zalretor.android.lib.AppManger;
import com.zalretor.live.R;
import com.zalretor.live.adapter.RoomUsersAdapter;
import com.zalretor.live.network.entity.RoomAudienceResponse;
import com.zalretor.live.network.entity.pk.PkInfoRsp;
import com.zalretor.live.utils.DurationFormatter;

import java.util.List;

/**
 * 描述: pk 信息和显示内容
 */
public class PKViewGroup extends LinearLayout {

    /**
     * PK 过程条
     */
    private PKView pkView;
    /**
     * pk 状态
     */
    private TextView stateText;
    /**
     * pk 剩余时间
     */
    private TextView timeText;

    private TextView endTag;
    /**
     * 左侧观众列表
     */
    private RecyclerView leftAudienceList;
    /**
     * 右侧观众列表
     */
    private RecyclerView rightAudienceList;

    /**
     * Each list gets its own manager; a RecyclerView cannot share one.
     */
    private RecyclerView.LayoutManager leftLayoutManager;
    private RecyclerView.LayoutManager rightLayoutManager;

    /**
     * 结果动画
     */
    private LottieAnimationView leftAnimation;
    private LottieAnimationView rightAnimation;
    private View statusLayout;

    private View anchorLeftStatus;
    private View anchorRightStatus;

    /**
     * Also used as the corner radius of the panel background.
     */
    private int avatarSize = DensityUtils.dp2px(AppManger.getInstance().getApp(), 20);

    private RoomUsersAdapter leftAdapter;
    private RoomUsersAdapter rightAdapter;

    private CountDownTimer countDownTimer;
    private PkInfoRsp pkInfo;
    private View rootView;

    /**
     * State from the latest PkInfoRsp; lastState is the state the running countdown was started
     * for, and -1 forces the next applyState to restart it.
     */
    private int state;
    private int lastState = -1;

    public PKViewGroup(Context context) {
        this(context, null);
    }

    public PKViewGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // reverseLayout is true here, so the right list fills from its right edge, mirroring the
        // left one.
        rightLayoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, true);
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // With this view passed as root, the layout's children attach to this LinearLayout and the
        // call returns this view, so rootView is this group.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.live_pk_viewgroup, this);
        statusLayout = rootView.findViewById(R.id.ll_pk_status);
        anchorLeftStatus = rootView.findViewById(R.id.v_anchor_pk_status);
        anchorRightStatus = rootView.findViewById(R.id.v_anchor_pk_status_right);
        pkView = rootView.findViewById(R.id.pkview);
        endTag = rootView.findViewById(R.id.tv_pk_end_tag);
        leftAudienceList = rootView.findViewById(R.id.rv_audience_left);
        rightAudienceList = rootView.findViewById(R.id.rv_audience_right);
        stateText = rootView.findViewById(R.id.tv_pk_type_name);
        timeText = rootView.findViewById(R.id.tv_pk_remain_time);


        View ll_pk_bg = rootView.findViewById(R.id.ll_pk_bg);
        ll_pk_bg.setBackground(
                new DrawableBuilder()
                        .setRadii(new float[]{avatarSize, avatarSize, avatarSize, avatarSize,
                                0, 0, 0, 0})
                        .setColor("#99000000")
                        .build(false)
        );

        leftAdapter = new RoomUsersAdapter(getContext()).setMode(0);
        rightAdapter = new RoomUsersAdapter(getContext()).setMode(1);

        setupRecycler(new ItemSpaceDecoration(2), leftAudienceList, leftLayoutManager, leftAdapter);
        setupRecycler(new ItemSpaceDecoration(2), rightAudienceList, rightLayoutManager, rightAdapter);

    }

    private void setupRecycler(ItemSpaceDecoration decoration, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, RoomUsersAdapter adapter) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }


    /**
     * The adapters are nulled by release, so after detach these updates do nothing.
     */
    public void updateLeftAudience(List<RoomAudienceResponse.Audiences> userList) {
        if (leftAdapter != null) {
            leftAdapter.setUsers(limitAudience(userList));
            leftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps at most the first three entries; subList is a view backed by the caller's list, not a
     * copy. Null or short lists pass through unchanged.
     */
    private List<RoomAudienceResponse.Audiences> limitAudience(List<RoomAudienceResponse.Audiences> userList) {
        if (userList != null && userList.size() > 3) {
            return userList.subList(0, 3);
        }
        return userList;
    }

    public void updateRightAudience(List<RoomAudienceResponse.Audiences> userList) {
        if (rightAdapter != null) {
            rightAdapter.setUsers(limitAudience(userList));
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each setter relayouts and invalidates, but when both run on the UI thread before the next
     * frame only the final pair is drawn.
     */
    public void setScore(int leftScore, int rightScore) {
        pkView.setLeftNum(leftScore);
        pkView.setRightNum(rightScore);
    }


    /**
     * result 1 means the left side won, 2 the right side, and any other value is a draw. The given
     * views are bound only while either field is null; later calls reuse the first bound pair.
     */
    public void showResult(int result, LottieAnimationView animationLeft, LottieAnimationView animationRight) {
        if (null == leftAnimation || null == rightAnimation) {
            bindAnimations(animationLeft, animationRight);
        }
        // Made visible before playing; the listeners from bindAnimations set them GONE again when
        // playback ends or is cancelled.
        leftAnimation.setVisibility(View.VISIBLE);
        rightAnimation.setVisibility(View.VISIBLE);
        int leftStatus;
        int rightStatus;
        String leftFile;
        String rightFile;

        switch (result) {
            case 1:
                leftStatus = R.drawable.live_icon_pk_victory;
                rightStatus = R.drawable.live_icon_pk_fail;
                leftFile = "ani_live_icon_pk_victory.json";
                rightFile = "ani_live_icon_pk_fail.json";
                break;
            case 2:
                leftStatus = R.drawable.live_icon_pk_fail;
                rightStatus = R.drawable.live_icon_pk_victory;
                leftFile = "ani_live_icon_pk_fail.json";
                rightFile = "ani_live_icon_pk_victory.json";
                break;
            default:
                leftStatus = R.drawable.live_icon_pk_draw;
                rightStatus = R.drawable.live_icon_pk_draw;
                leftFile = "ani_live_icon_pk_draw.json";
                rightFile = "ani_live_icon_pk_draw.json";
                break;
        }
        anchorLeftStatus.setBackgroundResource(leftStatus);
        anchorRightStatus.setBackgroundResource(rightStatus);

        statusLayout.setVisibility(View.VISIBLE);
        leftAnimation.setAnimation(leftFile);
        rightAnimation.setAnimation(rightFile);
        leftAnimation.playAnimation();
        rightAnimation.playAnimation();
    }

    /**
     * Listeners are added, not replaced, so binding the same views twice attaches two listeners,
     * both of which only hide the view.
     */
    public void bindAnimations(LottieAnimationView animationLeft, LottieAnimationView animationRight) {
        leftAnimation = animationLeft;
        rightAnimation = animationRight;

        leftAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                leftAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                leftAnimation.setVisibility(View.GONE);
            }
        });

        rightAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rightAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                rightAnimation.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Null checks cover the case where showResult or bindAnimations never ran.
     */
    public void cancelAnimations() {
        if (leftAnimation != null) {
            leftAnimation.cancelAnimation();
        }
        if (rightAnimation != null) {
            rightAnimation.cancelAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Clearing pkInfo and lastState means the next update always restarts the countdown from the
     * new info.
     */
    public void reset() {
        statusLayout.setVisibility(View.GONE);
        this.setVisibility(View.GONE);
        pkInfo = null;
        lastState = -1;
    }

    /**
     * 释放控件
     */
    private void release() {
        // Adapters are not recreated afterwards, so audience updates on this instance stay no-ops.
        cancelAnimations();
        cancelTimer();
        leftAdapter = null;
        rightAdapter = null;
    }

    /**
     * Resetting lastState forces a countdown restart even if the state is unchanged. Result 3
     * makes state 2 read "交流" instead of "惩罚".
     */
    public void updatePkInfo(PkInfoRsp info) {
        lastState = -1;
        pkInfo = info;
        int role = info.getResult();
        updateState(info, role == 3);
    }


    public void showEnded() {
        stateText.setText("结束");
        timeText.setText("00:00");
    }

    /**
     * State 3 returns before applyState, so the countdown is left as it is; an unknown state keeps
     * the old label and reaches startCountdown, which shows 00:00.
     */
    public void updateState(PkInfoRsp immediately, boolean isExchange) {
        state = immediately.getState();
        switch (state) {
            case 1:
                stateText.setText("pk中");
                break;
            case 2:
                String string = isExchange ? "交流" : "惩罚";
                stateText.setText(string);
                break;
            case 3:
                stateText.setText("结束");
                return;
            default:
                break;
        }
        applyState(state, immediately);
    }

    public int getCurrentState() {
        return state;
    }

    /**
     * switch state
     *
     * @param currentState pk state
     */
    private void applyState(int currentState, PkInfoRsp immediately) {
        // Repeated updates with the same state leave the running countdown alone instead of
        // restarting it on every message.
        if (currentState != lastState) {
            lastState = currentState;
            cancelTimer();
            // The stored pkInfo takes precedence, so the info passed to updateState is used only
            // when none is stored.
            if (pkInfo != null) {
                startCountdown(pkInfo);
            } else if (immediately != null) {
                startCountdown(immediately);
            }
        }
    }

    /**
     * 开始计时
     *
     * @param info pk info
     */
    private void startCountdown(PkInfoRsp info) {
        // Relies on applyState having just set lastState. Times are in seconds and are scaled to
        // milliseconds below.
        long remainingSec = 0;
        if (lastState == 1) {
            //有效计算时长
            remainingSec = info.getBattle_end_time() - info.getCurrent_time();
        } else if (lastState == 2) {
            //有效计算惩罚时长
            remainingSec = info.getPunish_end_time() - maxTime(info);
        } else {
            timeText.setText("00:00");
            return;
        }
        // 多1s
        timeText.setText(DurationFormatter.formatTime((remainingSec + 2) * 1000));
        startTimer(remainingSec + 1);
    }

    /**
     * Punishment is counted from whichever is later; e.g. current 900, battle end 1000, punish end
     * 1180 leaves 180s.
     */
    private long maxTime(PkInfoRsp info) {
        return Math.max(info.getCurrent_time(), info.getBattle_end_time());
    }

    /**
     * 开始计时
     *
     * @param remainSeconds 剩余秒数
     */
    private void startTimer(long remainSeconds) {
        // Ticks once per second; any previous timer was already cancelled by applyState before
        // this one replaces the reference.
        countDownTimer = new CountDownTimer(remainSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeText.setText(DurationFormatter.formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timeText.setText("00:00");
            }
        };
        countDownTimer.start();
    }

    /**
     * Keeps the reference, so it can be called repeatedly, including on a timer that has already
     * finished.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 代表pk 中
     */
    public boolean isBattling() {
        // True only while the last applied state is 1; reset and updatePkInfo clear it until the
        // next state is applied.
        return lastState == 1;
    }
}
