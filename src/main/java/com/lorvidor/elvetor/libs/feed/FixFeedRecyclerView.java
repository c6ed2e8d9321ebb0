/*
 * A RecyclerView whose touch handling can be switched off and which stops intercepting a gesture
 * once it turns mostly horizontal. dispatchTouchEvent records the down point and sets
 * blockIntercept on a wide enough sideways move; onInterceptTouchEvent then returns false so
 * children keep the gesture. When a gesture ends with the first item fully visible, the private
 * scroll state is forced to idle through reflection. An exception during dispatch falls back to
 * the plain RecyclerView dispatch.
 */
package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.feed.view.VideoHotTopicView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalretor.android.lib.analysis.annotation.AnaModule;

import java.lang.reflect.Field;

@AnaModule(name = "feed_column", type = "scroll")
public class FixFeedRecyclerView extends RecyclerView {

    /**
     * Set during a move and read by onInterceptTouchEvent, but cleared only on ACTION_DOWN, so it
     * lasts for the rest of that gesture.
     */
    private boolean blockIntercept = false;
    private float lastTouchX;
    private float lastTouchY;

    private final int touchSlop;

    /**
     * A cached handle to RecyclerView's private mScrollState, looked up lazily; it stays null if
     * the lookup fails, which makes setScrollState do nothing.
     */
    private Field scrollStateField;

    private VideoHotTopicView videoHotTopicPresenter;

    public FixFeedRecyclerView(Context context) {
        this(context, null);
    }

    public FixFeedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixFeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public void setVideoHotTopicPresenter(VideoHotTopicView videoHotTopicPresenter) {
        this.videoHotTopicPresenter = videoHotTopicPresenter;
    }

    private boolean scrollEnabled = true;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(e);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false before super means neither the list nor its children see the event while
        // scrolling is disabled.
        if (!scrollEnabled) {
            return false;
        }

        try {
            boolean consumed = false;

            // A touch delegate sees each event first; if it consumes the event, the bookkeeping
            // below still runs but the list's own dispatch is skipped.
            if (getTouchDelegate() != null) {
                consumed = getTouchDelegate().onTouchEvent(ev);
            }

            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = ev.getX();
                    lastTouchY = ev.getY();
                    blockIntercept = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float xDiff = Math.abs(ev.getX() - lastTouchX);
                    float yDiff = Math.abs(ev.getY() - lastTouchY);

                    try {
                        // a mostly horizontal drag past the slop keeps children from being intercepted
                        if (xDiff > (double) touchSlop / 1.5D && xDiff > yDiff) {
                            blockIntercept = true;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return super.dispatchTouchEvent(ev);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastTouchX = ev.getX();
                    lastTouchY = ev.getY();
                    resetScrollStateIfAtTop();
                    break;
            }
            if (consumed) {
                return true;
            }


            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return super.dispatchTouchEvent(ev);
        }
    }

    private void resetScrollStateIfAtTop() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
            // Position 0 fully visible means the list sits at its top; a layout manager of any
            // other kind leaves the state untouched.
            if (llm.findFirstCompletelyVisibleItemPosition() == 0) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    }

    private void setScrollState(int state) {
        ensureScrollStateField();
        if (scrollStateField != null) {
            try {
                // Writing the field directly sets the state without going through RecyclerView's
                // own state change, so no scroll-state listener is told; failures are swallowed.
                scrollStateField.set(this, state);
            } catch (Exception ignored) {
            }
        }
    }

    private void ensureScrollStateField() {
        if (scrollStateField == null) {
            try {
                scrollStateField = RecyclerView.class.getDeclaredField("mScrollState");
                scrollStateField.setAccessible(true);
            } catch (Exception ignored) {
            }
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (blockIntercept) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returns null when the list has no coordinator layout params; otherwise the cast assumes the
     * attached behavior is a BottomSheetBehavior.
     */
    public BottomSheetBehavior<?> getBehavior() {
        if (getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            return (BottomSheetBehavior<?>) ((CoordinatorLayout.LayoutParams) getLayoutParams()).getBehavior();
        }
        return null;
    }

    public void setScrollEnable(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

}
