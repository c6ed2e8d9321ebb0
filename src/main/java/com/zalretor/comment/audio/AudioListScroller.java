/*
 * Singleton that smooth-scrolls the comment list by one or two row heights on the main thread.
 * Callers attach the list view, then call initHelper to take the scroll helper from its adapter,
 * then call scrollListView, which posts this Runnable to the view. run works out the row offset
 * once from the view's measured height, sends the chosen direction to the helper and resets the
 * scroll type. While the static isScrolled flag is set, both run and scrollListView return at
 * once, and run clears it only after handing off to the helper.
 */
package com.zalretor.comment.audio;

import android.os.Looper;
import android.os.Message;

import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.zalretor.comment.RecyclerViewHelper;
import com.zalretor.comment.adapter.AudioCommentAdapter;
import com.zalretor.comment.view.TouchRecyclerView;

/**
 * @desc AudioListScroller
 */
public class AudioListScroller implements WeakHandler.WeakMessageCallback, Runnable {

    /**
     * 滚动方式：1 向下滚动一项，2 向上滚动一项，3 向下滚动两项，0 不滚动
     */
    private int useScrollType = 0;

    /**
     * 单项滚动距离，首次滚动时按列表高度计算
     */
    public static volatile int scrollOffset;

    /**
     * 滚动时长
     */
    private int scrollTime = 300;

    private WeakHandler mMainHandler;
    private static volatile boolean isScrolled;
    private TouchRecyclerView touchRecyclerView;
    private RecyclerViewHelper recyclerViewHelper;


    /**
     * The holder class is loaded on the first getInstance call, so the instance is built lazily,
     * once, under the JVM's class-initialisation locking.
     */
    private static class SingletonHolder {
        private static AudioListScroller instance = new AudioListScroller();
    }

    private AudioListScroller() {
        mMainHandler = new WeakHandler(Looper.getMainLooper(), this);
    }

    public static AudioListScroller getInstance() {
        return SingletonHolder.instance;
    }

    public void attachView(TouchRecyclerView recyclerView) {
        this.touchRecyclerView = recyclerView;
    }

    /**
     * Call this after attachView, once the view has its adapter. The adapter is cast to
     * AudioCommentAdapter, so another adapter type throws ClassCastException and a null adapter
     * fails on the getter call.
     */
    public void initHelper() {
        if (touchRecyclerView != null) {
            recyclerViewHelper = ((AudioCommentAdapter) touchRecyclerView.getAdapter()).getmRecyclerViewHelper();
        }
    }

    public int getUseScrollType() {
        return useScrollType;
    }

    public void setUseScrollType(int useScrollType) {
        this.useScrollType = useScrollType;
    }

    public boolean isScrolled() {
        return isScrolled;
    }

    public void setScrolled(boolean scrolled) {
        isScrolled = scrolled;
    }

    @Override
    public void handleWeakMessage(Message msg) {

    }

    @Override
    public void run() {
        if (isScrolled) {
            return;
        }
        isScrolled = true;
        // Example: height 600px, and 4dp is 8px at density 2. That gives (600 - 24) / 3 + 8 + 1 =
        // 201. If the view is unmeasured, height 0 gives -8 + 8 + 1 = 1, which is non-zero and is
        // kept from then on.
        if (scrollOffset == 0 && touchRecyclerView != null) {
            int height = touchRecyclerView.getMeasuredHeight();
            int infoHeight = DensityUtil.dip2px(touchRecyclerView.getContext(), 4.0F);
            scrollOffset = (height - infoHeight * 3) / 3 + infoHeight + 1;
        }
        if (recyclerViewHelper != null) {
            if (mMainHandler == null) {
                mMainHandler = new WeakHandler(Looper.getMainLooper(), this);
            }
            if (useScrollType == 1) {
                // Types 1 and 2 move by one offset down or up, and type 3 moves two offsets down.
                // Any other value scrolls nothing.
                recyclerViewHelper.setSmoothScrollBy(0, scrollOffset, scrollTime);
            } else if (useScrollType == 2) {
                recyclerViewHelper.setSmoothScrollBy(0, -scrollOffset, scrollTime);
            } else if (useScrollType == 3) {
                recyclerViewHelper.setSmoothScrollBy(0, scrollOffset * 2, scrollTime);
            }
            // Resetting the type after each dispatch means a later run with no new type set does
            // not scroll again.
            useScrollType = 0;
            isScrolled = false;
        }
    }

    /**
     * Always asks for a one-row downward scroll. View.post runs it on the UI thread after the
     * messages already queued there, so a measured height is usually available.
     */
    public void scrollListView() {
        if (isScrolled()) {
            return;
        }
        setUseScrollType(1);
        if (touchRecyclerView != null) {
            touchRecyclerView.post(this);
        }
    }

}
