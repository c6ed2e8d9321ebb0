/*
 * Base for guide tip views. The constructor stores the context and type, then calls initView so
 * the subclass can build its content. showAt cancels any running animation, records the
 * coordinates, makes the view visible and calls startAnimation. hide cancels the animation only
 * when the view was visible.
 */
package com.baidu.haokan.widget.guide;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseGuideTipView extends RelativeLayout {
    public Context mContext;
    public AnimatorSet animator;
    public float[] position = new float[2];
    public String guideType;

    public BaseGuideTipView(Context context, String type) {
        super(context);
        mContext = context;
        guideType = type;

        // This runs before subclass field initializers and constructor bodies, so a subclass's
        // initView sees its own fields at their default values.
        initView();
    }

    public void setGuidType(String type) {
        guideType = type;
    }

    public String getGuidType() {
        return guideType;
    }

    public abstract void initView();
    public abstract void startAnimation();

    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (animator != null) animator.cancel();
        }
    }

    public void showAt(float x, float y) {
        if (animator != null) {
            animator.cancel();
        }
        position[0] = x;
        position[1] = y;
        setVisibility(View.VISIBLE);
        startAnimation();
    }

    public void setPosition(int left, int top) {
    }
}
