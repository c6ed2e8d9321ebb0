/*
 * A ScrollView whose first child can be pulled past the top or bottom edge and springs back when
 * the finger lifts; it also halves fling speed and reports over-scrolls and releases to a
 * listener. Layout must run first: onLayout captures the child and its rest bounds, and until then
 * dispatchTouchEvent only passes events through. On DOWN the edge state and start point are
 * recorded, MOVE shifts the child by a damped offset while at an allowed edge, and UP or CANCEL
 * animates it back and restores its layout. Binding calls are forwarded to a DataBinder that each
 * constructor creates and that is released on detach.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

/**
 * 可弹跳滚动效果的滚动组件
 */
public class MScrollView extends ScrollView implements DataContextHolder, DataBindable {

    /**
     * First child, taken from each layout pass; null means there is no child yet and touch
     * handling falls back to plain scrolling.
     */
    public View contentView;

    /**
     * Rest bounds of the child from the last layout; dragging offsets from it and release puts the
     * child back to it.
     */
    public Rect contentRect = new Rect();

    /**
     * Edge flags sampled on DOWN and re-sampled on MOVE while neither is set; they decide which
     * drag direction may move the content.
     */
    public boolean atTop;

    public boolean atBottom;

    /**
     * Y of the point the current drag is measured from, in this view's coordinates.
     */
    public float startY;

    /**
     * Raw finger travel since startY, before damping; it is what the listener receives on release.
     */
    public int dragDistance;

    /**
     * Set once the child has been shifted, so release only animates and notifies when a drag
     * actually moved it.
     */
    public boolean contentMoved;
    
    /**
     * Receives over-scroll positions and drag releases; it may stay null.
     */
    public ScrollListener scrollListener;

    /** 数据绑定 */
    public DataBinder binder;

    public MScrollView(Context context) {
        super(context);
        initBinder(context);
    }

    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
    }

    public MScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
    }

    /**
     * Every constructor calls this, so the binder exists before any binding or data-context call.
     */
    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.init();
    }

    @Override
    public void onDetachedFromWindow() {
        binder.release();
        super.onDetachedFromWindow();
    }

    /* 获取内容view并记录其位置 */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        if (contentView == null) {
            return;
        }
        // The bounds are re-read after super has laid the child out at its normal position, so
        // they always describe where the child rests.
        contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (scrollListener != null) {
            // The action argument -1 marks an over-scroll report, unlike the UP or CANCEL codes
            // sent after a drag.
            scrollListener.onScroll(-1, scrollY);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void fling(int velocityY) {
        // 减半惯性滑动速度
        super.fling(velocityY / 2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 获取第一次的位置判断是否可以移动view
                atTop = isAtTop();
                atBottom = isAtBottom();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 处于顶部或底部时计算拖动距离，否则重新记录起点和位置状态
                if (atTop || atBottom) {
                    dragDistance = (int) (ev.getY() - startY);
                    // 判断拖动方向是否允许移动内容
                    boolean scrollContent = (atTop && dragDistance > 0) || (atBottom && dragDistance < 0)
                            || (atTop && atBottom);
                    if (scrollContent) {
                        // 移动
                        int moveHeight = (int) (dragDistance * 0.3f);
                        contentView.layout(contentRect.left, contentRect.top + moveHeight, contentRect.right,
                                contentRect.bottom + moveHeight);
                        contentMoved = true;
                    }
                } else {
                    // While away from both edges the start point follows the finger, so travel
                    // counts only from where an edge is reached.
                    startY = ev.getY();
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (contentMoved) {
                    // The animation runs from the dragged top to the rest top; the layout is
                    // restored right after it starts.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, contentView.getTop(),
                            contentRect.top);
                    translateAnimation.setDuration(300);
                    contentView.startAnimation(translateAnimation);
                    atTop = false;
                    atBottom = false;
                    contentMoved = false;
                    restoreContentPosition();
                    if (scrollListener != null) {
                        // action is UP or CANCEL here, and dragDistance is the undamped finger
                        // travel, e.g. 100 for a 30 px visual shift.
                        scrollListener.onScroll(action, dragDistance);
                    }
                    
                }
                break;
            default:
                break;
        }
        // Every event still reaches ScrollView, so normal scrolling and flinging keep working
        // alongside the pull effect.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 恢复内容位置
     */
    public void restoreContentPosition() {
        contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
    }

    /**
     * 判断是否处于顶部
     */
    private boolean isAtTop() {
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * 判断是否处于底部
     */
    private boolean isAtBottom() {
        // True when the visible bottom (height plus scroll offset) has reached or passed the
        // child's height.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    /**
     * Only forwarded; setDataContext in this class does not read bound values back onto the view.
     */
    public void setBindingValue(int bindingOff, String key) {
        binder.bind(bindingOff, key);
    }

    @Override
    public void setDataContext(Object context) {
        binder.setDataContext(context);
    }

    public Object getDataContext() {
        return binder.getDataContext();
    }

    @Override
    public void setFragment(BaseFragment2 fragment) {
        binder.setFragment(fragment);
    }

    public BaseFragment2 getFragment() {
        return binder.getFragment();
    }

    public void setListener(ScrollListener listener) {
        this.scrollListener = listener;
    }
    /**
     * distance is either a scroll Y with action -1, or a drag distance with a release action.
     */
    public interface ScrollListener {
        public void onScroll(int action, float distance);
    }
}
