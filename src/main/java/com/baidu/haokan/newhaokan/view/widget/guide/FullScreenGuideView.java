/*
 * Full-screen overlay for a feed list that waits one second, smoothly scrolls the list down by a
 * fifth of the display height, then removes itself. Nothing happens until attachTo adds the view
 * to the parent and posts the delayed scroll. A touch anywhere sets finished and calls dismiss,
 * which clears the handler's queue and removes the view. The finished flag lets autoScroll start
 * at most one scroll.
 */
package com.baidu.haokan.newhaokan.view.widget.guide;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.Application;
import com.baidu.haokan.newhaokan.bbq.feed.FeedLoadIndicator;
import com.baidu.haokan.utils.WeakHandler;
import com.lorvidor.elvetor.R;

/**
 * 全屏引导
 * <p>
 * 1. 自动向下滚动
 * 2. 点击屏幕任意一点终止，移除
 * 3. 需调用 attachTo(RecyclerView recyclerView, ViewGroup parent, FeedLoadIndicator loadIndicator) 进行渲染
 */
public class FullScreenGuideView extends RelativeLayout implements WeakHandler.IHandler {
    public RecyclerView mRecyclerView;

    /**
     * Set by a touch, by dismiss and by autoScroll itself; once true, autoScroll returns without
     * scrolling.
     */
    public boolean finished;

    /**
     * While true, attachTo returns null without doing anything; only dismiss resets it.
     */
    public boolean attached;
    public FeedLoadIndicator loadIndicator;

    public ViewGroup parent;
    /**
     * Filled in by attachTo as display height / 5, e.g. 1920 px gives 384 px.
     */
    public int scrollDistance = 0;
    /**
     * Carries only the posted runnable, which is why handleWeakMessage has no body.
     */
    public WeakHandler handler = new WeakHandler(this);

    public FullScreenGuideView(Context context) {
        this(context, null);
    }

    public FullScreenGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_full_screen_guide, this);
    }

    /**
     * Returns this on success, and null if any argument is null or the view is already attached,
     * so callers must keep the returned value.
     */
    public FullScreenGuideView attachTo(RecyclerView recyclerView, ViewGroup parent, FeedLoadIndicator loadIndicator) {
        if (parent == null || null == recyclerView || null == loadIndicator) {
            return null;
        }

        if (attached) {
            return null;
        }
        attached = true;

        this.mRecyclerView = recyclerView;
        this.parent = parent;
        this.loadIndicator = loadIndicator;

        // MATCH_PARENT makes the overlay cover the whole parent so it can catch a touch anywhere.
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finished = true;
                FullScreenGuideView.this.dismiss();
                // Returning true consumes the touch here.
                return true;
            }
        });

        // Keeps the overlay above siblings that were added before it.
        bringToFront();
        scrollDistance = DensityUtils.getDisplayHeight(Application.get()) / 5;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() { // 初始停留一段时间开始滑动
                autoScroll();
            }
        }, 1000);

        return this;
    }

    /**
     * Unlike dismiss, this leaves attached and the handler untouched, and it only removes the view
     * when the list, indicator and snap helper all exist.
     */
    private void removeFromParent() {
        if (parent == null) {
            return;
        }

        if (mRecyclerView == null || loadIndicator == null || loadIndicator.getSnapHelper() == null) {
            // 加载指示器尚未就绪时不移除
            return;
        }

        parent.removeView(this);
    }

    public void dismiss() {
        // A view that was never attached has no parent, so this is a no-op.
        if (parent == null) {
            return;
        }

        attached = false;
        finished = true;

        // Drops the pending first-scroll runnable so a dismissed guide does not scroll the list.
        handler.removeCallbacksAndMessages(null);

        parent.removeView(this);
    }

    @Override
    public void handleWeakMessage(Message msg) {
    }

    /**
     * Sets finished before scrolling, so a second call cannot start another scroll.
     */
    private void autoScroll() {
        if (finished) {
            return;
        }

        finished = true;
        int duration = 3720;

        LinearInterpolator interpolator = new LinearInterpolator();

        // A linear interpolator gives constant speed, e.g. 384 px over 3720 ms is about 0.1 px per
        // ms.
        mRecyclerView.smoothScrollBy(0, scrollDistance, interpolator, duration);

        // Uses the same duration as the scroll, so removal is attempted as the scroll ends.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finished = true;
                FullScreenGuideView.this.removeFromParent();
            }
        }, duration);
    }
}
