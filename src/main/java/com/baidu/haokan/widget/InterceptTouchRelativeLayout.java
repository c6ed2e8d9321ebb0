/*
 * Works like the touch-intercepting frame layout, as a RelativeLayout. It does not ask the
 * listener about touches inside any of four recycler views, which it looks up by id among its
 * descendants. For those touches intercepted keeps its previous value, and onInterceptTouchEvent
 * returns it once before clearing it.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

public class InterceptTouchRelativeLayout extends RelativeLayout{
    public static boolean DEBUG;

    public boolean intercepted = false;
    public TouchInterceptListener interceptListener;

    public InterceptTouchRelativeLayout(Context context) {
        super(context);
        init();
    }

    public InterceptTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InterceptTouchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
    }

    /**
     * @see ViewGroup
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int maskedAction = ev.getAction() & MotionEvent.ACTION_MASK;
        // For touches inside a listed recycler view the listener is skipped, so intercepted is not
        // updated for that event.
        if (interceptListener != null  && !isTouchInRecyclerViews(ev)) {
            intercepted = interceptListener.interceptTouch(ev);
        }
        // Unlike the frame layout, exceptions from the base dispatch propagate to the caller.
        boolean rs = super.dispatchTouchEvent(ev);
        if (maskedAction == MotionEvent.ACTION_UP
                || maskedAction == MotionEvent.ACTION_CANCEL) {
            intercepted = false;
        }
        return rs;
    }

    /**
     * @see ViewGroup
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // One-shot flag: a true intercepts this event and is reset; otherwise the base
        // RelativeLayout decides.
        boolean intercept = intercepted || super.onInterceptTouchEvent(ev);
        if (intercepted) {
            intercepted = false;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    public void setInterceptTouchListener(TouchInterceptListener listener) {
        this.interceptListener = listener;
    }

    
    /**
     * Looks up all four views on every call; findViewById returns null for an id not present under
     * this layout, and the result is true if ViewUtils places the event inside any of them.
     */
    private boolean isTouchInRecyclerViews(MotionEvent event){
        boolean isTouchHistory = false;
        View pastVideosRecycler = findViewById(R.id.past_videos_recycler);
        View selectionsRecycler = findViewById(R.id.shows_selections_recycler);
        View collectionRecycler = findViewById(R.id.collection_recyclerView);
        View collectionVideosRecycler = findViewById(R.id.collections_videos_recycler);
        isTouchHistory =  ViewUtils.isTouchEventInView(pastVideosRecycler,event) || ViewUtils.isTouchEventInView(selectionsRecycler,event)
                || ViewUtils.isTouchEventInView(collectionRecycler,event) || ViewUtils.isTouchEventInView(collectionVideosRecycler,event);
        return isTouchHistory;
    }
}
