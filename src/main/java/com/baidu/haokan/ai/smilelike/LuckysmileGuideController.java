/*
 * A LinearLayout that inflates the smile toast and shows either a guide prompt or a one-off
 * "opened successfully" notice with a looping Lottie animation. The caller drives applyState with
 * a SmileLikeController and a current-tab flag. In fullscreen mode it resumes the controller and,
 * when LuckysmileConfig.successPending is set, shows the success notice once. showGuide updates
 * the guide count and time in LuckysmileConfig, reports the display and schedules the shared hide
 * runnable. Clicks on the guide area go to the GuideCallback.
 */
package com.baidu.haokan.ai.smilelike;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.lorvidor.elvetor.R;

public class LuckysmileGuideController extends LinearLayout {
    public LinearLayout guideParent;
    public LottieAnimationView guideAnimation;
    public TextView toastTitle;
    public LinearLayout getMoreGroup;
    public TextView getMoreText;
    public GuideCallback controllerCallback;

    /**
     * The no-argument Handler binds to the constructing thread's Looper. It only schedules the
     * shared hide runnable.
     */
    public Handler mHandler;

    public LuckysmileGuideController(Context context) {
        super(context);
        mHandler = new Handler();
        initView();
    }

    public LuckysmileGuideController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler();
        initView();
    }

    public LuckysmileGuideController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler();
        initView();
    }

    public void initView() {
        // The layout is attached to this view, so bindViews must run after it for the lookups to
        // find the children.
        LayoutInflater.from(getContext()).inflate(R.layout.luckysmile_toast, this);
        bindViews();
    }

    public void setiControllerCallback(GuideCallback callback) {
        this.controllerCallback = callback;
    }

    private void bindViews() {
        guideParent = (LinearLayout) findViewById(R.id.smile_guide_parent);
        guideAnimation = (LottieAnimationView) findViewById(R.id.luckysmile_guide);
        toastTitle = (TextView) findViewById(R.id.luckysmile_toast_title);
        getMoreGroup = (LinearLayout) findViewById(R.id.get_more_group);
        getMoreText = (TextView) findViewById(R.id.get_more_text);
        guideParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controllerCallback != null) {
                    controllerCallback.onGuideClicked();
                }
            }
        });
    }


    public void applyState(SmileLikeController smileLikeCtroller, boolean isCurrentTab) {
        // A null controller, smile being off or a tab that is not current leaves the views
        // unchanged. isSmileOn may itself switch smile and fullscreen off.
        if (smileLikeCtroller != null) {
            if (!LuckysmileConfig.isSmileOn(getContext())) {
                return;
            }
            if (!isCurrentTab ) {
                return;
            }
            if (LuckysmileConfig.isFullscreenOn()) {
                smileLikeCtroller.resume();
                // In fullscreen the guide is hidden on every call. The success notice appears only
                // once because the flag is cleared below.
                guideParent.setVisibility(GONE);
                if (LuckysmileConfig.successPending) {
                    // 显示开启成功
                    guideParent.setVisibility(VISIBLE);
                    guideAnimation.cancelAnimation();
                    guideAnimation.loop(true);
                    guideAnimation.setAnimation("luckysmile_guide.json");
                    guideAnimation.playAnimation();
                    getMoreGroup.setVisibility(GONE);
                    toastTitle.setText(getResources().getString(R.string.luckysmile_open_success));
                    LuckysmileConfig.successPending = false;
                    // Cancels a pending guide hide so it cannot cut the success notice short. The
                    // notice's own hide uses View.postDelayed rather than mHandler, so this
                    // removeCallbacks never cancels it.
                    mHandler.removeCallbacks(runnable);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            guideParent.setVisibility(GONE);
                            guideAnimation.cancelAnimation();
                        }
                    }, 5000);
                }

            } else {
                if (!LuckysmileConfig.isSmileOn(getContext())) {
                    guideParent.setVisibility(VISIBLE);
                }
            }
        }
    }

    public void showGuide(VideoEntity ve) {
        // Count and time are recorded before showing, so the next shouldShowGuide sees this
        // display.
        LuckysmileConfig.getInstance().incrementGuideShowCount();
        LuckysmileConfig.getInstance().recordGuideShowTime();
        guideParent.setVisibility(VISIBLE);
        getMoreGroup.setVisibility(VISIBLE);

        SmileLikeLog.reportGuideDisplay(ve);

        // The animation and texts are set in a posted message, after the current one, while the
        // views become visible at once.
        post(new Runnable() {
            @Override
            public void run() {
                guideAnimation.cancelAnimation();
                guideAnimation.loop(true);
                guideAnimation.setAnimation("luckysmile_guide.json");
                guideAnimation.playAnimation();
                toastTitle.setText(getResources().getString(R.string.luckysmile_guide_toast_title));
                getMoreText.setText(R.string.luckysmile_guide_toast_more);
            }
        });
        // An earlier pending hide is removed first, so each call stays visible for its full 5 s.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 5000);
    }

    /**
     * A single shared instance, so removeCallbacks in showGuide and applyState can cancel an
     * earlier scheduled hide.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            guideParent.setVisibility(GONE);
            guideAnimation.cancelAnimation();
            getMoreGroup.setVisibility(GONE);
        }
    };

    public interface GuideCallback {
        public void onGuideClicked();
    }

}
