/*
 * Shows a voice clip as a bubble with a play or pause icon, a duration label and a Lottie
 * animation, inflated from a shared layout into this frame. play shows and starts the Lottie view,
 * advances a transition background and swaps the icon and label colour; stop cancels and hides the
 * animation and restores them. isPlaying guards play and is also set by the Lottie listener, so
 * cancelling in stop, or the animation reaching its end, clears it. The icon and colour setters
 * pick the resource for the current state, and the others apply theirs straight away.
 */
package com.lorvidor.elvetor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.commonlib.R;
import com.lorvidor.elvetor.uikit.util.DensityUtils;

public class VoiceView extends FrameLayout {
    private int res_play_icon = R.drawable.voice_play; //停止时图标
    protected int res_stop_icon = R.drawable.voice_pause;//播放时图标
    private int color_time_play = R.color.color_000000; //时间颜色
    protected int color_time_stop = R.color.white;//时间颜色
    protected int res_bg = R.drawable.bg_voice;;//背景
    protected String lottie_file_name = "ani_park_voice_play_white.json";// 正在播放时lottie动画地址
    protected RelativeLayout root;
    protected ImageView ivVoiceIcon;//播放图标
    protected TextView tvVoiceTime;//播放时间
    protected Context context;//上下文
    private LottieAnimationView lavVoice;//动画
    private int duration;//时长
    private boolean isPlaying;//是否正在播放

    public VoiceView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    protected void initView() {
        // The child lookups must come first, since setPadding and every other method reach the
        // views through these fields.
        View view = inflate(context, R.layout.layout_voice_common, this);
        root = view.findViewById(R.id.cl_voice);
        ivVoiceIcon = view.findViewById(R.id.iv_voice_icon);
        lavVoice = view.findViewById(R.id.lav_voice);
        tvVoiceTime = view.findViewById(R.id.tv_voice_time);
        setBackgroundResource(res_bg);
        lavVoice.setAnimation(lottie_file_name);
        // The override below passes this padding to root, insetting the icon and label inside the
        // bubble background that sits on this frame.
        setPadding(DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 7),
                DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 7));
        isPlaying = false;
        // Ties isPlaying to the Lottie lifecycle: cancelAnimation in stop fires cancel, and an
        // animation that runs to its end fires end, either of which clears the flag and lets play
        // run again.
        lavVoice.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isPlaying = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isPlaying = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isPlaying = true;
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
                isPlaying = true;
            }
        });

    }

    /**
     * 返回是否正在播放
     * @return isPlaying
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        root.setPadding(left, top, right, bottom);
    }

    /**
     * @param duration 设置时间
     */
    public void setDuration(int duration) {
        this.duration = duration;
        // A duration of 12 is shown as 12''.
        String timeSec = duration + "''";
        tvVoiceTime.setText(timeSec);
    }

    /**
     * @return 返回时长
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 开始播放
     */
    public void play() {
        // The early return keeps a second play from restarting the transition and the Lottie
        // animation.
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        // Fades to the transition's second layer over 200 ms; other background types are left
        // unchanged.
        if (this.getBackground() instanceof TransitionDrawable) {
            ((TransitionDrawable) this.getBackground()).startTransition(200);
        }

        ivVoiceIcon.setImageResource(res_stop_icon);
        // The Lottie view is made visible before playAnimation, since stop leaves it invisible.
        lavVoice.setVisibility(VISIBLE);
        lavVoice.playAnimation();
        tvVoiceTime.setTextColor(context.getResources().getColor(color_time_stop));
    }

    /**
     * 结束播放
     */
    public void stop() {
        // stop has no guard, so it can force the idle look from any state.
        isPlaying = false;
        if (this.getBackground() instanceof TransitionDrawable) {
            ((TransitionDrawable) this.getBackground()).resetTransition();
        }

        ivVoiceIcon.setImageResource(res_play_icon);
        // Cancelling fires the listener's cancel callback, which keeps isPlaying false.
        lavVoice.cancelAnimation();
        lavVoice.setVisibility(INVISIBLE);

        tvVoiceTime.setTextColor(context.getResources().getColor(color_time_play));
    }

    /**
     * @param resourceStart 停止时播放停止icon
     * @param resource      开始时播放停止icon
     */
    public void setIconRes(int resourceStart, int resource) {
        res_play_icon = resourceStart;
        res_stop_icon = resource;
        // The icon for the current state is shown at once: res_stop_icon while playing,
        // res_play_icon when stopped.
        if (isPlaying) {
            ivVoiceIcon.setImageResource(res_stop_icon);
        } else {
            ivVoiceIcon.setImageResource(res_play_icon);
        }
    }

    /**
     * @param colorStart 时间开始的颜色
     * @param colorStop  时间停止的颜色
     */
    public void setTimeColor(int colorStart, int colorStop) {
        color_time_play = colorStart;
        color_time_stop = colorStop;
        // Applies whichever of the two colours matches the present state.
        if (isPlaying) {
            tvVoiceTime.setTextColor(context.getResources().getColor(color_time_stop));
        } else {
            tvVoiceTime.setTextColor(context.getResources().getColor(color_time_play));
        }
    }

    /**
     * @param resId 设置背景
     */
    public void setBg(int resId) {
        res_bg = resId;
        setBackgroundResource(res_bg);
    }

    /**
     * @param anim_name 设置播放的动画
     */
    public void setPlayAnim(String anim_name) {
        lottie_file_name = anim_name;
        // Only loads the new animation; it starts on the next play call.
        lavVoice.setAnimation(lottie_file_name);
    }

    /**
     * 方向：true 时图标在右边，时间在左边
     */
    public void setReversal(boolean isReversal) {
        RelativeLayout.LayoutParams ivLp = (RelativeLayout.LayoutParams) ivVoiceIcon.getLayoutParams();
        RelativeLayout.LayoutParams tvLp = (RelativeLayout.LayoutParams) tvVoiceTime.getLayoutParams();
        // removeRule drops the opposite alignment first, because with both parent-left and
        // parent-right set RelativeLayout would stretch the view across.
        if (isReversal) {
            ivLp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tvLp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ivLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            ivLp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvLp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ivLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tvLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        // Reassigning the params requests a new layout so the swap shows.
        ivVoiceIcon.setLayoutParams(ivLp);
        tvVoiceTime.setLayoutParams(tvLp);
    }
}
