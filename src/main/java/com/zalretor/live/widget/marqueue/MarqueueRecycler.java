/*
 * A RecyclerView that ignores all touch input and scrolls itself horizontally. A posted runnable
 * moves the list 2 px every 10 ms while both autoScrolling and scrollEnabled are true. The
 * runnable holds the view through a weak reference and stops reposting once either flag is false.
 * stopAutoScroll clears the flag and removes any pending post.
 */
package com.zalretor.live.widget.marqueue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class MarqueueRecycler extends RecyclerView {

    private boolean autoScrolling;
    private boolean scrollEnabled;
    private ScrollRunnable scrollRunnable = new ScrollRunnable(this);

    public MarqueueRecycler(Context context) {
        this(context, null);
    }

    public MarqueueRecycler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false from both touch methods means the list never consumes touches and cannot
        // be dragged by the user.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        this.removeCallbacks(scrollRunnable);
    }

    static class ScrollRunnable implements Runnable {
        private final WeakReference<MarqueueRecycler> recyclerRef;

        public ScrollRunnable(MarqueueRecycler recycler) {
            this.recyclerRef = new WeakReference<>(recycler);
        }

        @Override
        public void run() {
            MarqueueRecycler recycler = recyclerRef.get();
            // Stops quietly once the view has been garbage-collected, so a pending post does not
            // keep it alive.
            if (recycler == null) {
                return;
            }
            if (!recycler.autoScrolling || !recycler.scrollEnabled) {
                return;
            }
            // At 2 px per 10 ms the list moves about 200 px per second, not counting any delay in
            // running the posts.
            recycler.scrollBy(2, 0);
            recycler.postDelayed(recycler.scrollRunnable, 10);
        }
    }
}
