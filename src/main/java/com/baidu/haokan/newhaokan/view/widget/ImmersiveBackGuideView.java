/*
 * An overlay that plays a Lottie guide animation over the immersive page, then fades out and hides
 * itself. At construction a count comes from IndexImmersiveMode: below 1, the view goes GONE
 * without inflating anything. Otherwise the animation plays that many times, the container fades
 * in over 300 ms, and the current time is saved through ImmersiveGuideSettings. Animation end or
 * cancel, a container click, or any touch down starts a 300 ms fade-out followed by GONE. clear()
 * stops the animation and drops both view references.
 */
package com.baidu.haokan.newhaokan.view.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

public class ImmersiveBackGuideView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout guideContainer;
    private LottieAnimationView guideAnimation;
    private boolean dismissed = false;

    public ImmersiveBackGuideView(Context context) {
        super(context);
        init(context);
    }

    public ImmersiveBackGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImmersiveBackGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        // Example: a count of 3 sets repeat count 2, so the animation plays three times and
        // onAnimationEnd then dismisses the overlay.
        int has = IndexImmersiveMode.getMvGuideCount();
        if(has < 1){
            // On this path guideContainer and guideAnimation stay null, which is why dismiss and
            // clear check for null.
            setVisibility(GONE);
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.immersive_back_guide_view, this, true);
        guideContainer = (LinearLayout) findViewById(R.id.immersive_guide_view);
        guideContainer.setOnClickListener(this);
        guideAnimation = (LottieAnimationView) findViewById(R.id.guide_view_json);
        guideAnimation.setRepeatCount(has - 1);
        guideAnimation.playAnimation();
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300L);
        guideContainer.setAnimation(animation);
        // setAnimation alone only attaches the fade; startNow begins it at once.
        animation.startNow();
        // If cancelAnimation in clear() reaches this listener, dismiss finds guideContainer
        // already null and does nothing, because clear nulls the container first.
        guideAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        ImmersiveGuideSettings.setMvGuideviewLastDayCount(System.currentTimeMillis());
    }

    @Override
    public void onClick(View view) {
       if(view.getId() == R.id.immersive_guide_view){
           dismissed = true;
           AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
           animation.setDuration(300L);
           guideContainer.clearAnimation();
           guideContainer.setAnimation(animation);
           animation.startNow();
           // GONE waits the full 300 ms so the fade-out can finish; hiding at once would cut it
           // off.
           UiUtils.runOnUiThreadDelay(new Runnable() {
               @Override
               public void run() {
                   setVisibility(GONE);
               }
           }, 300L);
       }
    }

    /**
     * Can run more than once, for example after a touch and again at animation end. Each call
     * restarts the fade from full opacity and schedules another GONE.
     */
    public void dismiss(){
        if(guideContainer != null) {
            dismissed = true;
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(300L);
            guideContainer.clearAnimation();
            guideContainer.setAnimation(animation);
            animation.startNow();
            UiUtils.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            }, 300L);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN acts. Returning true still consumes the rest of the gesture, so nothing
        // under the overlay receives it.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            IndexImmersiveMode.backGuideShowing = false;
            dismiss();
            // Coordinates are in raw pixels relative to this view. Example: a press at (50, 200)
            // inside VideoDetailImmersiveActivity dismisses and finishes it, while (150, 200) only
            // dismisses.
            float x = event.getX();
            float y = event.getY();
            // A touch in the top-left corner closes the immersive page
            if(x < 100 && y < 250 && getContext() instanceof VideoDetailImmersiveActivity){
                ((VideoDetailImmersiveActivity) getContext()).finish();
            }
        }
        return true;
    }

    /**
     * Clearing the container before cancelling the animation keeps the cancel callback from
     * starting another fade.
     */
    public void clear(){
        if(guideContainer != null) {
            guideContainer.clearAnimation();
            guideContainer = null;
        }
        if(guideAnimation != null){
            guideAnimation.cancelAnimation();
            guideAnimation = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event sends all gestures to this view's onTouchEvent instead of to
        // its children.
        return true;
    }
}
