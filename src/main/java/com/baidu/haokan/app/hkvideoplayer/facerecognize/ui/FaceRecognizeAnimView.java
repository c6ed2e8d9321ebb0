/*
 * Plays a grid-scanning Lottie overlay that hands a stored face group to a listener once and then
 * freezes. startAnimation makes the view visible, restarts playback, and stores the group along
 * with a cleared stop flag. The update listener set up in initAnimView watches progress. On the
 * first frame strictly between 0 and 1 while the flag is clear, it passes the group to the
 * listener, sets the flag and pauses. stopAnimation hides the whole view and cancels playback, and
 * it also runs when the animation reaches its end.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.FaceRecognizeAnimListener;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfoGroup;
import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

public class FaceRecognizeAnimView extends RelativeLayout {
    public FaceRecognizeAnimListener listener;
    public LottieAnimationView animView;
    /**
     * Set once the current run has reported and paused, so later frames neither report nor pause
     * again; only startAnimation clears it.
     */
    public boolean isStop;
    public FaceInfoGroup info;

    public FaceRecognizeAnimView(Context context) {
        super(context);
        init(context);
    }

    public FaceRecognizeAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FaceRecognizeAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.face_recognize_anim_view, this);
        initAnimView();
    }

    private void initAnimView() {
        animView = (LottieAnimationView) findViewById(R.id.face_recognization);
        animView.setVisibility(View.VISIBLE);
        // The animation file and image folder are set in a posted runnable, so they load on a
        // later pass of the view's message queue rather than during construction.
        animView.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setLottieFile(animView, "facerecognition_gridscanning.json");
                animView.setImageAssetsFolder("images");
            }
        });
        animView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is progress from 0 to 1, and the open bounds skip the exact
                // start and end. For example, a frame at 0.02 triggers the report but the frame at
                // 0 does not.
                float value = (float) (animation.getAnimatedValue());
                // once the scan is running, request recognition and hold the animation
                if ((value > 0.0f && value < 1.0f) && !isStop) {
                    // Without a stored group the listener is skipped, but the flag is still set
                    // and playback still pauses.
                    if (info != null) {
                        if (listener != null)
                            listener.onRecognizeResult(info);
                    }
                    isStop = true;
                    animView.pauseAnimation();
                }
            }
        });
        animView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reaching the end hides the view exactly as an explicit stop would.
                stopAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void startAnimation(FaceInfoGroup info) {
        setVisibility(VISIBLE);
        animView.setVisibility(VISIBLE);
        animView.clearAnimation();
        animView.playAnimation();
        this.info = info;
        // Clearing the flag re-arms the one-time report for this run.
        isStop = false;
    }

    public void stopAnimation() {
        // Hides the whole layout, not only the animation view, which is why startAnimation makes
        // both visible again.
        setVisibility(GONE);
        animView.cancelAnimation();
        animView.clearAnimation();
    }

    public void setFaceRecognizeAnimListener(FaceRecognizeAnimListener listener) {
        this.listener = listener;
    }
}
