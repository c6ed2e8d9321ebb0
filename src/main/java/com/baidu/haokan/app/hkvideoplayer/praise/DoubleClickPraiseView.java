/*
 * Shows a centered like animation inside a given container and reports a praise start to a
 * callback. The constructor takes the top activity, builds a hidden Lottie view in the container
 * and reads login-test settings from preferences. playPraiseAnimation then makes the view visible
 * and plays it. The listener's start and end handlers share the praiseRunning and needsToggle
 * flags: a start calls the callback only when no run is marked, and the matching end clears the
 * mark. Whether onPraiseStart fires also depends on a login-interception check.
 */
package com.baidu.haokan.app.hkvideoplayer.praise;

import android.animation.Animator;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.land.DetailPraiseContainer;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.praiseanim.bean.PraiseLoginBean;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;

/**
 * double click to praise
 */

public class DoubleClickPraiseView {

    public static String TAG = "DoubleClickPraise";
    private LottieAnimationView lottieView;
    private Activity mActivity;
    private DetailPraiseContainer.PraiseCallback praiseCallback;
    private FrameLayout mContainer;
    /**
     * True from an animation start until its end, and a start seen while it is true skips the
     * callback.
     */
    private boolean praiseRunning = false;
    /**
     * Set by the start handler so the end handler knows to flip praiseRunning back.
     */
    private boolean needsToggle;
    private boolean needsPraiseCallback;
    private PraiseLoginBean praiseLoginBean;

    public DoubleClickPraiseView(FrameLayout container) {
        mContainer = container;
        // The top activity may be null, and then initLottieView returns early and lottieView stays
        // null.
        mActivity = (Activity) ActivityStack.getInstance().getTopActivity();
        initLottieView();
        // The bean may be null, and the start handler treats a null bean as "no login test".
        praiseLoginBean = PraiseLoginBean.parserPraiseLoginBean(PreferenceUtils2.getString("praise_login_info"));
    }

    private void initLottieView() {
        if (mActivity == null) {
            return;
        }
        // The animation view is 154dp square and centered.
        FrameLayout.LayoutParams defaultVideoParams = new FrameLayout.LayoutParams(
                DisplayUtils.dip2pix(mActivity, 154),
                DisplayUtils.dip2pix(mActivity, 154));
        defaultVideoParams.gravity = Gravity.CENTER;
        lottieView = new LottieAnimationView(mActivity);
        lottieView.setLayoutParams(defaultVideoParams);
        lottieView.setVisibility(View.GONE);
        lottieView.setAnimation("like_double_click_lottie.json");

        // The container is made to fill its parent, so the centered animation sits in the middle
        // of that area.
        FrameLayout.LayoutParams videoLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContainer.setLayoutParams(videoLp);
        videoLp.gravity = Gravity.CENTER;
        mContainer.setLayoutParams(videoLp);

        mContainer.addView(lottieView);

        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!praiseRunning) {
                    if (praiseCallback != null) {
                        // The callback fires directly unless login interception is on, a bean
                        // exists and its testType is 2 or 3. In that case it fires only if
                        // checkPraiseLogin passes, and the mini-video flag is set first.
                        if (!PopupManager.shouldInterceptLogin() || praiseLoginBean == null || (praiseLoginBean.testType != 2 && praiseLoginBean.testType != 3)) {
                            praiseCallback.onPraiseStart();
                        } else if (LikeButton.checkPraiseLogin(praiseLoginBean)) {
                            PopupManager.getInstance().setIsMiniVideo(true);
                            praiseCallback.onPraiseStart();
                            onAnimationEnd(animation);
                        }
                    }
                    // praiseRunning is false on this path, so this sets it to true until the
                    // matching end.
                    praiseRunning = !praiseRunning;
                    needsToggle = true;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only an end that follows a marked start clears the running mark. For example,
                // start, end, start fires the callback twice.
                if (needsToggle) {
                    praiseRunning = !praiseRunning;
                    needsToggle = false;
                }

                if (needsPraiseCallback) {
                    needsPraiseCallback = false;
                    if (praiseRunning && praiseCallback != null) {
                        praiseCallback.onPraiseStart();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void playPraiseAnimation(MotionEvent event) {
        // With no view (no activity at construction), nothing is shown.
        if (lottieView == null) {
            return;
        }
        lottieView.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    public void setPraiseCallback(DetailPraiseContainer.PraiseCallback praiseCallback) {
        this.praiseCallback = praiseCallback;
    }
}
