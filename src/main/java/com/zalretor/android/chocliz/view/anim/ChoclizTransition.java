/*
 * Holds a RecyclerView with a lazily built MiddleSmoothScroller for it, and a list of Action tasks
 * that runAnimators hands to one shared background thread. attachToRecyclerView must run first,
 * because setUp takes the scroller's context from the attached view.
 */
package com.zalretor.android.chocliz.view.anim;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.android.chocliz.view.MiddleSmoothScroller;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ChoclizTransition {

    /**
     * One static thread named chocliz_anim serves every instance, so submitted actions run one at
     * a time, in submission order, off the main thread.
     */
    private static final ExecutorService EXECUTOR =
            Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "chocliz_anim");
                }
            });

    private MiddleSmoothScroller smoothScroller;
    RecyclerView recyclerView;

    ArrayList<Action> transtionList = new ArrayList<>(3);

    public void attachToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView tmp = this.recyclerView;
        this.recyclerView = recyclerView;
        setUp();
    }


    /**
     * The scroller is built only once, so attaching a second RecyclerView keeps the scroller made
     * from the first one's context.
     */
    private void setUp() {
        if (smoothScroller == null) {
            smoothScroller = new MiddleSmoothScroller(recyclerView.getContext());
        }
    }

    /**
     * Submits without waiting, so each call queues every listed action again; two calls run each
     * action twice.
     */
    public void runAnimators() {
        if (!transtionList.isEmpty()) {
            for (Action r : transtionList) {
                EXECUTOR.submit(r);
            }
        }
    }


    public static class Action implements Runnable {

        @Override
        public void run() {

        }
    }


    public interface SmoothListener {

        void onStart(int lastVisiblePosition);
        void onStop(int lastVisiblePosition);
    }


}
