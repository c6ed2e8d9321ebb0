/*
 * A gesture guide overlay that inflates a Lottie animation into itself and plays it on demand.
 * start() makes the view visible and replays the animation from the beginning at 0.49 scale. It
 * then schedules hide() for 4000 ms later, which cancels the animation and hides the overlay.
 */
package com.baidu.haokan.app.feature.videohall;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;

/**
 * 视频直播间手势引导view
 */

public class VideoHallGuideTipView extends RelativeLayout {
    public View mRootView;
    public LottieAnimationView lottieAnimationView;

    public VideoHallGuideTipView(Context context) {
        this(context, null);
    }

    public VideoHallGuideTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With this view passed as the root, inflate attaches the layout and returns this view
        // itself. mRootView is therefore the whole overlay, and hiding it hides everything.
        mRootView = inflate(getContext(), R.layout.video_hall_guide_tip, this);

        lottieAnimationView = mRootView.findViewById(R.id.guide_lottieAnimationView);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    public void start() {
        mRootView.setVisibility(VISIBLE);

        // Resetting progress to 0 makes every start replay the animation from its first frame, not
        // from where it stopped.
        lottieAnimationView.setProgress(0f);
        lottieAnimationView.setScale(0.49f);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();


        // The runnable is posted through the animation view's handler, so hide runs on the UI
        // thread 4000 ms after each start.
        lottieAnimationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 4000);

    }

    public void hide() {
        // The view is hidden only while the animation is still running. If the animation has
        // already finished, this does nothing and the view stays visible.
        if (lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation();
            mRootView.setVisibility(GONE);
        }
    }
}
