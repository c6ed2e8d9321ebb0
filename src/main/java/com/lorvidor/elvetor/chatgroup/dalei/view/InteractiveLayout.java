/*
 * Hosts the countdown ring together with the flower, egg and gift buttons, and forwards their
 * events through one CallBack. Flower and egg taps require a non-finishing FragmentActivity and a
 * logged-in account; when the user is logged out, a login prompt is shown and the tap goes no
 * further. startProgress and release wrap the ring's startAnim and reset and keep
 * isProgressRunning in step with them. When the ring finishes, release runs before
 * CallBack.onFinish.
 */
package com.lorvidor.elvetor.chatgroup.dalei.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.AppManger;
import com.zalretor.emoji.utils.ContextUtils;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.login.LoginManager2;

public class InteractiveLayout extends RelativeLayout {

    private BangdanProgressView mBangdanProgressView;

    private ImageView ivEgg;
    private ImageView ivFlower;
    private RelativeLayout sendGift;
    private LinearLayout llLike;
    private LinearLayout llDisLike;

    /**
     * True from a startProgress call with a positive duration until release, which also runs when
     * the countdown finishes.
     */
    private boolean isProgressRunning = false;

    private CallBack callBack;

    public InteractiveLayout(Context context) {
        super(context);
        init();
    }

    public InteractiveLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InteractiveLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Passing self as true picks the white circle background; otherwise the plain circle
     * background is used.
     */
    public void setFlowerBg(boolean self){
        if (ivFlower != null){
            if (self){
                ivFlower.setBackground(getResources().getDrawable(R.drawable.singer_icon_bg_white_circle));
            }else{
                ivFlower.setBackground(getResources().getDrawable(R.drawable.singer_icon_bg_circle));
            }
        }
    }

    public void setEggBg(boolean self){
        if (ivEgg != null){
            if (self){
                ivEgg.setBackground(getResources().getDrawable(R.drawable.singer_icon_bg_white_circle));
            }else{
                ivEgg.setBackground(getResources().getDrawable(R.drawable.singer_icon_bg_circle));
            }
        }
    }

    private void init() {
        inflate(getContext(), R.layout.zhulei_thumbup_layout, this);
        mBangdanProgressView = findViewById(R.id.bangdan_progress);
        ivFlower = findViewById(R.id.iv_flower);
        ivEgg = findViewById(R.id.iv_egg);
        sendGift = findViewById(R.id.rl_send_gift);
        sendGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null){
                    callBack.onSendGiftClick();
                }
            }
        });
        // release runs first, so isProgressRunning is already false and the ring's ticks are
        // cleared by the time CallBack.onFinish runs.
        mBangdanProgressView.setFinishListener(new BangdanProgressView.FinishListener() {
            @Override
            public void onFinish() {
                release();
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        });

        llLike = findViewById(R.id.ll_like);
        llDisLike = findViewById(R.id.ll_dislike);

        ivFlower.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login prompt needs a FragmentActivity, so taps from any other context, or
                // while the activity is finishing, are ignored.
                Activity activity = ContextUtils.getActivity(getContext());
                if (activity == null || activity.isFinishing() || !(activity instanceof FragmentActivity)) {
                    return;
                }

                // When logged out, the prompt is shown with the group_chat source and the tap
                // returns. The login callbacks do nothing, so after logging in the user must tap
                // again to reach onLike.
                if (!AccountUtils.isLogin(AppManger.getInstance().getApp())) {
                    LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.group_chat.toString())
                            .setCallback((FragmentActivity) activity, new LoginCallback() {
                                @Override
                                public void onLoginSuccess() {

                                }

                                @Override
                                public void onLoginFail(EMConstant.LoginFailEnum type) {

                                }

                                @Override
                                public void onLoginCancel() {

                                }
                            }).setTips("请登录").show();
                    return;
                }
                if (callBack != null) {
                    callBack.onLike();
                }
            }
        });

        // Applies the same activity and login checks as the flower tap, ending in onDisLike.
        ivEgg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ContextUtils.getActivity(getContext());
                if (activity == null || activity.isFinishing() || !(activity instanceof FragmentActivity)) {
                    return;
                }

                if (!AccountUtils.isLogin(AppManger.getInstance().getApp())) {
                    LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.group_chat.toString())
                            .setCallback((FragmentActivity) activity, new LoginCallback() {
                                @Override
                                public void onLoginSuccess() {

                                }

                                @Override
                                public void onLoginFail(EMConstant.LoginFailEnum type) {

                                }

                                @Override
                                public void onLoginCancel() {

                                }
                            }).setTips("请登录").show();
                    return;
                }
                if (callBack != null) {
                    callBack.onDisLike();
                }
            }
        });
    }

    /**
     * 送礼、倒计时结束、鲜花和鸡蛋点击事件监听
     */
    public interface CallBack {
        void onSendGiftClick();

        void onFinish();

        void onLike();

        void onDisLike();
    }

    public InteractiveLayout setCallBack(CallBack callBack){
        this.callBack = callBack;
        return this;
    }

    /**
     * A non-positive duration returns without touching the ring. Unlike
     * BangdanProgressView.startAnim, it neither fires onFinish nor sets isProgressRunning.
     */
    public void startProgress(int total, int duration){
        if (duration <= 0){
            return;
        }
        isProgressRunning = true;
        mBangdanProgressView.startAnim(total, duration);
    }

    /**
     * Stops the ring's pending ticks and clears the flag; it does not call CallBack.onFinish.
     */
    public void release(){
        isProgressRunning = false;
        mBangdanProgressView.reset();
    }

    public boolean isProgressRunning(){
        return isProgressRunning;
    }
}
