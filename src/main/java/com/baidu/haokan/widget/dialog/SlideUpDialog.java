/*
 * Bottom-sheet style dialog: full width, anchored at the bottom centre, with a transparent
 * background, and closed by taps outside it. Each setContentView variant records the content view
 * in mView, because both animations run on that view. show plays a 250 ms slide-up and fade-in.
 * dismiss instead plays a 250 ms slide-down and fade-out, and only calls the real Dialog dismiss
 * once that ends; the animating flag turns away repeated dismiss calls in the meantime.
 */
package com.baidu.haokan.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.rm.utils.DisplayUtils;

public class SlideUpDialog extends SkinDialog {
    /**
     * True from the exit animation's first frame until its end; dismissWithCallback checks it.
     */
    public boolean animating;
    public Context mContext;
    public View mView;

    public SlideUpDialog(Context context) {
        super(context);
        mContext = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        // 去除标题
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // 左右均充满并占满
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = window.getAttributes();
        // 位置底部中部
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Height follows the content while width spans the window, so the sheet sits flush at the
        // bottom.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        setCanceledOnTouchOutside(true);

    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent and kept in mView so both animations can target it.
        mView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(mView);
    }

    @Override
    public void setContentView(View view) {
        mView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mView = view;
        super.setContentView(view, params);
    }

    private void showEnterAnimation() {
        if (mView == null) {
            return;
        }

        // Starts 100 dp below its resting place (converted to pixels) and moves up to 0, while
        // alpha rises from 0.3 to 1.
        TranslateAnimation positionAnimation = new TranslateAnimation(0, 0,
                DisplayUtils.dip2pix(getContext(), 100), 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3F, 1);
        // Passing false keeps each child's own interpolator; setDuration on the set gives both
        // children 250 ms.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(250);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(positionAnimation);

        mView.clearAnimation();
        mView.setAnimation(animationSet);
        animationSet.startNow();
    }

    private void startExitAnimation(final OnFinishListener listener) {
        // With no content view set, nothing is animated and no dismiss is scheduled, so the dialog
        // stays showing.
        if (mView == null) {
            return;
        }

        // The drop is a fixed 240 dp, not the view's measured height.
        int viewHeight = DisplayUtils.dip2pix(getContext(), 240);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, viewHeight);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        final AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(250);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation);

        mView.clearAnimation();
        mView.setAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                animationSet.setAnimationListener(null);

                // Posted to the view's queue so the window is removed after this callback returns,
                // rather than inside the animation pass.
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Calls Dialog's own dismiss directly, because the override in this
                            // class would start another exit animation.
                            SlideUpDialog.super.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Runs right away, before the posted dismiss has executed.
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationSet.startNow();
    }

    @Override
    public void show() {
        super.show();
        showEnterAnimation();
    }

    @Override
    public void dismiss() {
        dismissWithCallback(null);
    }

    public void dismissWithCallback(final OnFinishListener listener) {
        // A second dismiss during the exit animation is ignored, and its listener is never called.
        if (animating) {
            return;
        }

        startExitAnimation(listener);
    }

    /**
     * Callback for dismissWithCallback, invoked when the exit animation ends.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
