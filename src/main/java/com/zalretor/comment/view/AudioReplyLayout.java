/*
 * Animates a view supplied by the caller in and out using scale animation resources. setAnimView
 * must be called before either show or hide, because both use animView directly. showWithAnimation
 * makes the view visible at once and starts the scale-in after a delay. hideWithAnimation plays
 * the scale-out and sets the view GONE once it has ended.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.zalretor.comment.R;

public class AudioReplyLayout extends FrameLayout {

    private View animView;
    private Context context;
    private Animation fontScaleAnim;
    private Animation backScaleAnim;

    public AudioReplyLayout(Context context) {
        super(context);
        saveContext(context);
    }

    public AudioReplyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        saveContext(context);
    }

    public AudioReplyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        saveContext(context);
    }

    private void saveContext(Context context) {
        this.context = context;
    }

    public void setAnimView(View animView) {
        this.animView = animView;
    }

    public void showWithAnimation() {
        animView.setVisibility(View.VISIBLE);
        fontScaleAnim = AnimationUtils.loadAnimation(context, R.anim.anim_font_scale);
        // The view is visible immediately, but its scale-in starts 500 ms later.
        fontScaleAnim.setStartOffset(500);
        animView.startAnimation(fontScaleAnim);
    }

    public void hideWithAnimation() {
        backScaleAnim = AnimationUtils.loadAnimation(context, R.anim.anim_back_scale);
        animView.startAnimation(backScaleAnim);
        // The listener is attached after startAnimation; the end callback still arrives, because
        // the animation runs on later frames.
        backScaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting moves the GONE change out of the animation callback so that it runs
                // after the callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        animView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
