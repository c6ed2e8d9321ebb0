/*
 * Watches each gesture's down and up points. A down within 30 dp of the left edge arms the swipe;
 * the up then finishes the page only when the rightward distance exceeds 80 dp, twice the vertical
 * distance and the touch slop. The three setTouch overloads all store their listener as one
 * Runnable, so the last one set wins and null clears it. Every event still goes on to the web view
 * afterwards, so page scrolling and taps keep working.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lorvidor.elvetor.jsbridge.JsBridgeInterface;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;

/**
 * The bridge web view with swipe-back: a rightward swipe that starts at the left edge and is
 * mostly horizontal tells the screen's listener to finish the page. The action listener is told
 * when the page asks for the screen's error view.
 */
public class TouchWebview extends JsBridgeWebView {
    private static final float EDGE_DP = 30F;
    private static final float DISTANCE_DP = 80F;

    public interface OnSwipeBackListener {
        void finishPage();
    }

    public interface FinishPageListener {
        void finishPage();
    }

    public interface TouchListener {
        void finishPage();
    }

    public interface ActionListener {
        void onAction();
    }

    /**
     * Holds whichever setTouch listener was set last, wrapped as a Runnable.
     */
    private Runnable finishPage;
    private ActionListener actionListener;
    private float downX;
    private float downY;
    private boolean fromEdge;

    public TouchWebview(Context context) {
        super(context);
    }

    public TouchWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouch(OnSwipeBackListener listener) {
        finishPage = listener == null ? null : listener::finishPage;
    }

    public void setTouch(FinishPageListener listener) {
        finishPage = listener == null ? null : listener::finishPage;
    }

    public void setTouch(TouchListener listener) {
        finishPage = listener == null ? null : listener::finishPage;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void addBridgeInterface(JsBridgeInterface bridge, Object namespace) {
        addJavascriptObject(bridge, namespace);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float density = getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Thresholds are converted to pixels: at density 3, a down at x <= 90 arms the
                // swipe.
                fromEdge = downX <= EDGE_DP * density;
                break;
            case MotionEvent.ACTION_UP:
                // dx is signed, so a leftward swipe never qualifies; dy is absolute, so up and
                // down count the same.
                float dx = event.getX() - downX;
                float dy = Math.abs(event.getY() - downY);
                // At density 2, with a slop below 200 px, an up 200 px right and 60 px down passes
                // (200 > 160 and 200 > 120), so the page is finished.
                if (fromEdge && finishPage != null && dx > DISTANCE_DP * density && dx > 2 * dy
                        && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    finishPage.run();
                }
                fromEdge = false;
                break;
            default:
                break;
        }
        // Runs regardless of the swipe check, so the web view sees the whole gesture.
        return super.onTouchEvent(event);
    }
}
