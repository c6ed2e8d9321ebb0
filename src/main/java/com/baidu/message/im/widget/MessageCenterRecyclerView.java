/*
 * RecyclerView that lets a row slide left to reveal a delete button and turns taps into item
 * clicks. onTouchEvent captures the touched MessageCenterTemplateHolder on down and moves its
 * content view with the finger on move. On up it either reports a click or starts a Scroller
 * animation that fully opens or closes the row; computeScroll steps that animation and then
 * settles swipeState. Only one row is tracked at a time, through contentView, deleteButton,
 * deleteWidth and position. While a row is not in the initial state, the next down only closes it
 * or is ignored.
 */
package com.baidu.message.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.message.R;
import com.baidu.message.im.adapters.NoticeItemListener;
import com.baidu.message.im.holders.MessageCenterTemplateHolder;

public class MessageCenterRecyclerView extends RecyclerView {

    public int lastX;

    public int lastY;

    public boolean scrolled;

    public boolean dragging;

    public VelocityTracker velocityTracker;

    public Scroller scroller;

    public View contentView;

    public TextView deleteButton;

    public Context context;

    public int deleteWidth;

    public NoticeItemListener itemListener;

    public boolean settling;

    public int position;
    /**
     * swipeState moves from INITIAL to SWIPING_LEFT while settling closed, or to SWIPE_LEFT while
     * settling open; computeScroll then turns these into INITIAL or FINISH, where FINISH means the
     * row is held open.
     */
    public int swipeState = SWIPE_STATE_INITIAL;
    private static final int SWIPE_STATE_INITIAL = 0;
    private static final int SWIPE_STATE_SWIPING_LEFT = 1;
    private static final int SWIPE_STATE_SWIPE_LEFT = 2;
    private static final int SWIPE_STATE_FINISH = 3;
    public boolean canDelete = true;

    public MessageCenterRecyclerView(Context context) {
        this(context, null);
    }

    public MessageCenterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCenterRecyclerView(Context context,
                                     AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.scroller = new Scroller(this.context, new LinearInterpolator());
        // Recycled in onDetachedFromWindow and obtained again in onAttachedToWindow.
        this.velocityTracker = VelocityTracker.obtain();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        velocityTracker.addMovement(e);

        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on down means this view gets no further events of this gesture,
                // so a touch while a row is open only closes it. Example: with deleteWidth 180 and
                // scrollX 180, the row scrolls by -180 back to 0 over 200 ms.
                if (swipeState != SWIPE_STATE_INITIAL) {
                    if (swipeState == SWIPE_STATE_FINISH) {
                        scroller.startScroll(contentView.getScrollX(), 0, -deleteWidth, 0, 200);
                        invalidate();
                        swipeState = SWIPE_STATE_INITIAL;
                    }
                    return false;
                }
                View view = findChildViewUnder(x, y);
                if (view == null) {
                    return false;
                }
                if (!(getChildViewHolder(view) instanceof MessageCenterTemplateHolder)) {
                    return false;
                }
                MessageCenterTemplateHolder holder = (MessageCenterTemplateHolder) getChildViewHolder(view);
                canDelete = holder.canDelete;
                contentView = holder.getView(R.id.item_layout);
                position = holder.getAdapterPosition();

                deleteButton = (TextView) holder.getView(R.id.item_delete);
                deleteWidth = deleteButton.getWidth();
                // The listener reads contentView and position at click time, so it acts on the row
                // from the latest down.
                deleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        contentView.scrollTo(0, 0);
                        swipeState = SWIPE_STATE_INITIAL;
                        if (itemListener != null) {
                            itemListener.onDeleteClick(position);
                        }
                    }
                });
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive offsetX means the finger moved left, which opens the row.
                int offsetX = lastX - x;
                int offsetY = lastY - y;
                if (contentView != null) {
                    int scrollX = contentView.getScrollX();
                    if (Math.abs(offsetX) > Math.abs(offsetY)) {
                        // Only horizontal moves over 10px count. scrolled then blocks the click on
                        // up, even for rows that cannot be deleted.
                        if (Math.abs(offsetX) > 10) {
                            scrolled = true;
                            if (!canDelete) {
                                break;
                            }
                            // Clamps the scroll to 0..deleteWidth. Example: with deleteWidth 180,
                            // scrollX 150 and offsetX 40, the sum is 190, so the row stops at 180;
                            // returning true skips the RecyclerView's own scrolling for that
                            // event.
                            if ((scrollX + offsetX) >= deleteWidth) {
                                contentView.scrollTo(deleteWidth, 0);
                                return true;
                            }
                            if ((scrollX + offsetX) <= 0) {
                                contentView.scrollTo(0, 0);
                                return true;
                            }
                            contentView.scrollBy(offsetX, 0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A click requires no horizontal swipe and no list drag; dragging is set in
                // onScrollStateChanged.
                if (!scrolled && !dragging && itemListener != null) {
                    itemListener.onItemClick(contentView, position);
                    break;
                }
                scrolled = false;
                // A unit of 1000 gives velocity in pixels per second; a positive x value is a
                // fling to the right.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                if (contentView != null) {
                    int target = 0;
                    int scrollX = contentView.getScrollX();
                    // A horizontal fling of at least 100 px/s decides the direction: right closes
                    // with target -scrollX, left opens with target deleteWidth - scrollX.
                    // Otherwise the halfway point decides; with deleteWidth 180 and scrollX 100,
                    // 100 >= 90 opens with target 80.
                    if (Math.abs(xVelocity) > Math.abs(yVelocity)
                            && Math.abs(xVelocity) >= 100) {
                        // X Direction Swipe
                        if (xVelocity >= 100) {
                            swipeState = SWIPE_STATE_SWIPING_LEFT;
                            target = -scrollX;
                        } else if (xVelocity <= -100) {
                            swipeState = SWIPE_STATE_SWIPE_LEFT;
                            target = deleteWidth - scrollX;
                        }
                    } else {
                        if (scrollX >= deleteWidth / 2) {
                            swipeState = SWIPE_STATE_SWIPE_LEFT;
                            target = deleteWidth - scrollX;
                        } else {
                            swipeState = SWIPE_STATE_SWIPING_LEFT;
                            target = -scrollX;
                        }
                    }
                    // Rows that cannot be deleted were never moved on move, so they just return to
                    // INITIAL with no animation.
                    if (!canDelete) {
                        swipeState = SWIPE_STATE_INITIAL;
                    } else {
                        scroller.startScroll(scrollX, 0, target, 0, 200);
                    }
                    // settling lets computeScroll complete the state change once the scroller
                    // stops.
                    settling = true;
                    invalidate();
                    velocityTracker.clear();
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset() && canDelete) {
            // Each frame moves contentView to the scroller's position and requests another frame
            // until the animation ends.
            contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else if (settling) {
            // Runs once after a settle started on up: a close ends in INITIAL, an open ends in
            // FINISH.
            settling = false;
            if (swipeState == SWIPE_STATE_SWIPING_LEFT) {
                swipeState = SWIPE_STATE_INITIAL;
            }
            if (swipeState == SWIPE_STATE_SWIPE_LEFT) {
                swipeState = SWIPE_STATE_FINISH;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        dragging = (state == RecyclerView.SCROLL_STATE_DRAGGING);
    }

    public void setOnItemClickListener(NoticeItemListener listener) {
        this.itemListener = listener;
    }
}
