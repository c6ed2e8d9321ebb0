/*
 * Shows and hides one child view supplied through setAnimView, using scale animations loaded from
 * the context passed to the constructor. setAnimView must be called before showAnimView or
 * hideAnimView. Showing makes the view visible and starts its animation after a 500 ms offset.
 * Hiding plays the second animation and sets the view to GONE once it ends.
 */
package com.zalretor.record.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zalretor.record.R;

public class AudioReplyLayout extends FrameLayout{

    private Animation hideAnimation;
    private Animation showAnimation;
    private View animView;
    private Context context;

    public AudioReplyLayout(Context context) {
        super(context);
        initContext(context);
    }

    public AudioReplyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public AudioReplyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }


    private void initContext(Context contexts){
        this.context = contexts;
    }

    public void setAnimView(View view){
        this.animView = view;
    }


    public void showAnimView(){
        // The view is made visible first, so the delayed animation has something to draw.
        animView.setVisibility(VISIBLE);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.record_anim_font_scale);
        showAnimation.setStartOffset(500);
        animView.startAnimation(showAnimation);
    }

    public void hideAnimView(){
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.record_anim_back_scale);
        animView.startAnimation(hideAnimation);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the GONE change until this animation callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        animView.setVisibility(GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
