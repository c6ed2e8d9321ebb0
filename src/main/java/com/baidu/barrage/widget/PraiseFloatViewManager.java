/*
 * Pools praise layouts in two queues. obtainLayout takes an idle layout, or one from the factory
 * if none is idle, marks it active and attaches it full-size to the host view with the dismiss
 * listener set. recycleLayout detaches an active layout, clears its listener and returns it to the
 * idle queue. When the idle queue is empty and no factory has been set, obtainLayout returns null.
 */
package com.baidu.barrage.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.barrage.presenter.PraiseBinder;
import com.baidu.barrage.util.CacheManager;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 悬浮层View管理
 */
public class PraiseFloatViewManager {

    public AbsPraiseLayout.DismissListener dismissListener;
    public PraiseBinder layoutFactory;
    public Deque<AbsPraiseLayout> idleLayouts = new ArrayDeque<>();
    public Deque<AbsPraiseLayout> activeLayouts = new ArrayDeque<>();
    public Context mCtx;
    public ViewGroup mHostView;

    public PraiseFloatViewManager(Context context, ViewGroup praiseContainer) {
        mCtx = context;
        mHostView = praiseContainer;
    }

    public void setDismissListener(AbsPraiseLayout.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setLayoutFactory(PraiseBinder layoutFactory) {
        this.layoutFactory = layoutFactory;
    }

    public AbsPraiseLayout obtainLayout() {
        AbsPraiseLayout layout = takeLayout();
        // A layout is handed out only if it has no parent and a host view exists. Otherwise it is
        // taken back out of the active queue and null is returned.
        if (layout != null && layout.getParent() == null) {
            if (mHostView != null) {
                layout.setDismissListener(dismissListener);
                mHostView.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                logPoolSizes();
                return layout;
            }
        }
        if (layout != null) {
            activeLayouts.remove(layout);
            // A layout that has a parent would fail here on every later call, so it is not pooled.
            if (layout.getParent() == null) {
                idleLayouts.offer(layout);
            }
        }
        logPoolSizes();
        return null;
    }

    public void recycleLayout(AbsPraiseLayout layout) {
        // Layouts that are not currently active are ignored, so recycling the same layout twice
        // cannot put it in the idle queue twice.
        if (layout == null || !activeLayouts.contains(layout)) {
            logPoolSizes();
            return;
        }

        activeLayouts.remove(layout);
        idleLayouts.offer(layout);
        ViewParent layoutParent = layout.getParent();
        if (layoutParent != null && layoutParent instanceof ViewGroup) {
            ((ViewGroup) layoutParent).removeView(layout);
        }
        layout.setDismissListener(null);
        logPoolSizes();
    }

    private AbsPraiseLayout takeLayout() {
        AbsPraiseLayout layout = null;
        // Idle layouts are reused in FIFO order, since offer adds at the tail and poll takes from
        // the head.
        if (!idleLayouts.isEmpty()) {
            layout = idleLayouts.poll();
        } else if (layoutFactory != null) {
            layout = layoutFactory.getPraiseLayout();
        }

        if (layout != null) {
            activeLayouts.offer(layout);
        }

        return layout;
    }

    private void logPoolSizes() {
        CacheManager.d("PraiseFloatViewManager", "UnusedList:" + idleLayouts.size());
        CacheManager.d("PraiseFloatViewManager", "UsedList:" + activeLayouts.size());
    }
}
