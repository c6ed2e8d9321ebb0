package com.baidu.haokan.newhaokan.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

/**
 * The big-screen feed's first-use overlay: it asks the user to swipe up for the next video. A drag
 * on it moves the feed beneath (an {@link OnGuideMoveListener} scrolls by the drag and, on release,
 * to the next item or back); the guide then goes away. In a detail page ({@code inDetail}) it only
 * shows the hint until touched.
 */
public class ImmersiveGuideView extends FrameLayout {

    /** Told when the user acted on the guide (it goes away then). */
    public interface ImmersiveGuideListener {
        void onGuideAction();
    }

    /** A listener that also moves the feed with the drag: by pixels while dragging, to an item on release. */
    public interface OnGuideMoveListener extends ImmersiveGuideListener {
        void onMove(int toPos);

        void onMove(int dx, int dy);

        @Override
        default void onGuideAction() {
        }
    }

    private final boolean inDetail;
    private final int touchSlop;
    private ImmersiveGuideListener listener;
    private float lastY;
    private float downY;
    private boolean dismissed;

    public ImmersiveGuideView(Context context) {
        this(context, false);
    }

    public ImmersiveGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inDetail = false;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context);
    }

    public ImmersiveGuideView(Context context, boolean inDetail) {
        super(context);
        this.inDetail = inDetail;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(0x99000000);
        TextView hint = new TextView(context);
        hint.setId(R.id.immersive_guide_hint);
        hint.setText(R.string.immersive_guide_swipe_up);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(16);
        hint.setGravity(Gravity.CENTER);
        addView(hint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setScrollListener(ImmersiveGuideListener listener) {
        this.listener = listener;
    }

    public boolean isInDetail() {
        return inDetail;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissed) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (listener instanceof OnGuideMoveListener) {
                    // A finger moving up scrolls the feed down by as much.
                    ((OnGuideMoveListener) listener).onMove(0, (int) (lastY - y));
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener instanceof OnGuideMoveListener) {
                    boolean next = downY - event.getY() > touchSlop;
                    ((OnGuideMoveListener) listener).onMove(next ? 1 : 0);
                }
                if (listener != null) {
                    listener.onGuideAction();
                }
                dismissGuide();
                return true;
            default:
                return true;
        }
    }

    /** Fades the guide out and takes it off the screen. */
    public void dismissGuide() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        animate().alpha(0f).setDuration(300L).withEndAction(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }).start();
    }

    /** Takes the guide off the screen at once (its page goes away). */
    public void dismiss() {
        dismissed = true;
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
