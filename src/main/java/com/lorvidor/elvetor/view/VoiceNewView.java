/*
 * Shows a voice clip as a bubble with a speaker icon and a duration label, inflated from a shared
 * layout into this frame. play and stop2 flip isPlaying and, together with it, switch the icon,
 * run or stop the icon's frame animation when it has one, move a transition background forward or
 * back, and swap the label colour. The setters store the new resource and apply it at once or on
 * the next state change. The Lottie view's listener also writes isPlaying, so the flag follows
 * that animation's start, resume, end and cancel as well.
 */
package com.lorvidor.elvetor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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

public class VoiceNewView extends FrameLayout {
    protected RelativeLayout root;
    protected ImageView ivVoiceIcon;//播放图标
    protected TextView tvVoiceTime;//播放时间
    private LottieAnimationView lavVoice;//动画
    private int res_play_icon = R.drawable.mms_icon_bubble_trumpet_right; //播放时图标
    protected int res_stop_icon = R.drawable.mms_icon_bubble_trumpet_right;//停止时图标
    private int color_time_play = R.color.color_000000; //时间颜色
    protected int color_time_stop = R.color.white;//时间颜色
    protected int res_bg = R.drawable.bg_voice;//背景
    protected String lottie_file_name = "ani_park_voice_play_white.json";//动画
    protected Context context;//上下文
    private int duration;//时长
    private boolean isPlaying = false;//是否正在播放

    public VoiceNewView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    protected void initView() {
        // The child lookups must run before anything else, since setPadding and every other method
        // reach the views through these fields.
        View view = inflate(context, R.layout.layout_voice_common, this);
        root = view.findViewById(R.id.cl_voice);
        ivVoiceIcon = view.findViewById(R.id.iv_voice_icon);
        lavVoice = view.findViewById(R.id.lav_voice);
        tvVoiceTime = view.findViewById(R.id.tv_voice_time);
        // The background goes on this frame itself, which is the drawable play and stop2 test for
        // a TransitionDrawable.
        setBackgroundResource(res_bg);
        lavVoice.setAnimation(lottie_file_name);
        // Through the override below, this padding lands on the inner root rather than the frame,
        // insetting the icon and label inside the bubble background.
        setPadding(DensityUtils.dp2px(context, 8),
                DensityUtils.dp2px(context, 7),
                DensityUtils.dp2px(context, 8),
                DensityUtils.dp2px(context, 7));
        isPlaying = false;
        // Keeps isPlaying in line with the Lottie animation: start and resume set it, end and
        // cancel clear it, and clearing it reopens the guard in play.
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

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        root.setPadding(left, top, right, bottom);
    }

    /**
     * @param duration 设置时间
     */
    public void setDuration(int duration) {
        this.duration = duration;
        // The label is the number followed by two apostrophes, so 12 shows as 12''.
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
        // Repeat calls while playing return early, so the transition and frame animation are not
        // restarted.
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        // startTransition(200) fades to the transition's second layer over 200 ms; other
        // background types are left as they are.
        if (this.getBackground() instanceof TransitionDrawable) {
            ((TransitionDrawable) this.getBackground()).startTransition(200);
        }
        ivVoiceIcon.setImageResource(res_play_icon);
        // The drawable is read back after setImageResource so that a frame-animation resource
        // starts running; a plain image is simply shown.
        Drawable drawable = ivVoiceIcon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }

        tvVoiceTime.setTextColor(context.getResources().getColor(color_time_stop));
    }

    /**
     * 结束播放
     */
    public void stop2() {
        // No guard here, so stop2 can force the idle look from any state.
        isPlaying = false;
        if (this.getBackground() instanceof TransitionDrawable) {
            ((TransitionDrawable) this.getBackground()).resetTransition();
        }
        // The running animation is stopped before the icon is replaced, since the old drawable is
        // the one running it.
        Drawable drawable = ivVoiceIcon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        ivVoiceIcon.setImageResource(res_stop_icon);

        tvVoiceTime.setTextColor(context.getResources().getColor(color_time_play));
    }

    /**
     * @param resource      停止时播放停止icon
     * @param resourceStart 开始时播放停止icon
     */
    public void setIconRes(int resource, int resourceStart) {
        res_stop_icon = resource;
        res_play_icon = resourceStart;
        // While playing, the current icon is kept; the new play icon only appears on the next play
        // call.
        if (!isPlaying) {
            ivVoiceIcon.setImageResource(res_stop_icon);
        }
    }

    /**
     * @param colorStart 时间开始的颜色
     * @param colorStop  时间停止的颜色
     */
    public void setTimeColor(int colorStart, int colorStop) {
        color_time_play = colorStart;
        color_time_stop = colorStop;
        // The colour matching the present state is applied at once, the same choice play and stop2
        // make.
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
        lavVoice.setAnimation(lottie_file_name);
    }

    public void setReversal(boolean isReversal) {
        RelativeLayout.LayoutParams ivLp = (RelativeLayout.LayoutParams) ivVoiceIcon.getLayoutParams();
        RelativeLayout.LayoutParams tvLp = (RelativeLayout.LayoutParams) tvVoiceTime.getLayoutParams();
        // addRule with 0 clears a rule, so the opposite alignment is removed before the new one is
        // set; otherwise both parent-left and parent-right would apply and stretch the view.
        if (isReversal) {
            ivLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            tvLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            ivLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            ivLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            tvLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            ivLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tvLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        ivVoiceIcon.setLayoutParams(ivLp);
        tvVoiceTime.setLayoutParams(tvLp);
    }
}
