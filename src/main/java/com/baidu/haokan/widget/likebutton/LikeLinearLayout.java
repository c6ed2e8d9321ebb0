package com.baidu.haokan.widget.likebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.baidu.haokan.external.login.ILoginListener;

/**
 * Both shorter constructors delegate to the three-argument one, passing null attrs and style 0.
 */
public class LikeLinearLayout extends LinearLayout implements ILoginListener {
    private OnLikeTouchListener touchListener;

    public LikeLinearLayout(Context context) {
        this(context, null);
    }

    public LikeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener only observes the event: its return value is ignored, so LinearLayout still
        // decides whether the touch is consumed.
        if (null != touchListener) {
            touchListener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setOnLikeToucheEventListener(OnLikeTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess() {

    }
}
