/*
 * LinearLayout that passes its touch events to up to two optional listeners before the normal view
 * handling runs. One listener sees every MotionEvent; the other hears only the start of a gesture,
 * in screen coordinates, and its end on lift or cancel. The login-listener callbacks do nothing.
 */
package com.baidu.haokan.widget.likebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.baidu.haokan.external.login.ILoginListener;

public class LikeLinearLayout extends LinearLayout implements ILoginListener {
    private OnLikeTouchListener touchListener;
    private LikeToucheEventListener toucheEventListener;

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
        if (null != touchListener) {
            touchListener.onTouchEvent(event);
        }
        if (null != toucheEventListener) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                toucheEventListener.onDowm(event.getRawX(), event.getRawY());
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                toucheEventListener.onUp();
            }
        }
        // Later events of a gesture reach this view only if ACTION_DOWN returns true, which View's
        // default does when the view is clickable; otherwise onUp is not heard for that gesture.
        return super.onTouchEvent(event);
    }

    /**
     * Both setters share one name and differ only by parameter type, so passing a bare null does
     * not compile without a cast.
     */
    public void setOnLikeToucheEventListener(OnLikeTouchListener listener) {
        touchListener = listener;
    }

    /**
     * The listener hears the down point (in screen coordinates) and the end of each touch.
     */
    public void setOnLikeToucheEventListener(LikeToucheEventListener listener) {
        toucheEventListener = listener;
    }

    public interface LikeToucheEventListener {
        void onDowm(float x, float y);

        void onUp();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess() {

    }
}
