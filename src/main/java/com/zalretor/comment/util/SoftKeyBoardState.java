package com.zalretor.comment.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a root view's visible height to tell when the soft keyboard opens or closes: the
 * keyboard counts as open while more than a quarter of the root is hidden below the visible area.
 */
public class SoftKeyBoardState {

    public interface OnSoftKeyBoardStateChangeListener {
        void onChange(boolean visible, int keyBoardHeight);
    }

    private final View root;
    private OnSoftKeyBoardStateChangeListener listener;
    private boolean visible;
    private final Rect rect = new Rect();

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            check();
        }
    };

    public SoftKeyBoardState(View root) {
        this.root = root;
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setOnSoftKeyBoardStateChangeListener(OnSoftKeyBoardStateChangeListener listener) {
        this.listener = listener;
    }

    void check() {
        View top = root.getRootView();
        int height = top.getHeight();
        if (height == 0) {
            return;
        }
        root.getWindowVisibleDisplayFrame(rect);
        int hidden = height - rect.bottom;
        boolean nowVisible = hidden > height / 4;
        if (nowVisible != visible) {
            visible = nowVisible;
            if (listener != null) {
                listener.onChange(visible, nowVisible ? hidden : 0);
            }
        }
    }

    public void release() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        listener = null;
    }
}
