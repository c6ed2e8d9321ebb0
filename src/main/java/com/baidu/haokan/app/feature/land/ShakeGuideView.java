/*
 * Overlay that shows a gesture guide, fades it in and out once, and then removes itself. show
 * makes it visible and starts the animation. Three paths call hide: an animation-end listener, a
 * delayed runnable, and the touch handler. hide runs destroy only while the view is visible.
 * destroy clears the timer and the animation and schedules removal from the current
 * MiniDetailPage. It reads the adapter, so show must have run before hide.
 */
package com.baidu.haokan.app.feature.land;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class ShakeGuideView extends RelativeLayout {
    /**
     * Set by show and cleared by hide, whether or not the view was visible.
     */
    public boolean isShowing = false;
    public DetailAdapter mAdapter;
    public Context mContext;
    public AnimatorSet animatorSet;

    public TextView gestureText;
    public ImageView gestureImage;

    /**
     * Posted by playGuideAnimation and removed in destroy.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ShakeGuideView(Context context) {
        super(context);
        initView(context);
    }

    public ShakeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShakeGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.mini_land_guide_shake, this, true);
        gestureText = (TextView) findViewById(R.id.mini_video_shake_guide_gesture_text);
        gestureImage = (ImageView) findViewById(R.id.mini_video_shake_guide_gesture);
        setOnTouchListener(new ShakeGuideView$2(this));
    }

    public void hide() {
        isShowing = false;
        // Makes hide idempotent: a later call from the listener or the timer skips destroy, which
        // would otherwise read the adapter after it was nulled.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            destroy();
        }
    }

    public void destroy() {
        removeCallbacks(hideRunnable);
        // mAdapter is set only in playGuideAnimation.
        VideoControl currentHolder = mAdapter.getCurrentHolder();
        if (currentHolder instanceof MiniDetailPage) {
            MiniDetailPage miniPage = (MiniDetailPage) currentHolder;
            // detach this overlay from the page once the current message is handled
            postDelayed(new ShakeGuideView$3(this, miniPage, this), 0);
        }
        mAdapter = null;

        if (animatorSet != null) {
            // Listeners are removed first because cancel fires onAnimationEnd, which would call
            // hide again.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public boolean getIsShowing() {
        return isShowing;
    }

    public void setGuideText(String text) {
        // Empty or null text keeps the layout's default label.
        if (!TextUtils.isEmpty(text))
            gestureText.setText(text);
    }

    public void show(DetailAdapter adapter) {
        // A repeated show stops the earlier animation before a new set replaces it.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        isShowing = true;
        setVisibility(VISIBLE);
        playGuideAnimation(adapter);
    }

    private void playGuideAnimation(DetailAdapter adapter) {
        mAdapter = adapter;
        ObjectAnimator descOneAlpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        descOneAlpha.setDuration(280);

        ObjectAnimator descTwoAlpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        descTwoAlpha.setDuration(320);
        // Delay is 2520 ms: the fade-in ends at 280 ms, the guide stays opaque until 2520 ms, and
        // the fade-out ends at 2840 ms.
        descTwoAlpha.setStartDelay(840 + 280 + 1400);

        animatorSet = new AnimatorSet();
        // Both animators start together, so the fade-out's start delay counts from the start of
        // the set.
        animatorSet.play(descOneAlpha).with(descTwoAlpha);
        animatorSet.start();
        animatorSet.addListener(new ShakeGuideView$4(this));
        // This timer calls hide once the fade-out should have ended, whatever state the animation is in.
        postDelayed(hideRunnable, descTwoAlpha.getStartDelay() + descTwoAlpha.getDuration());
    }
}
