package com.lorvidor.elvetor.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's root view for the soft keyboard: when the visible part of the window shrinks
 * by more than a quarter of the screen, the keyboard is shown, with that height; the listener is
 * told each change.
 */
public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /** Told when the keyboard shows (with its height) or hides (height 0). */
    public interface SoftKeyboardListener {
        default void onKeyBoardStateChanged(boolean shown, int height) {
        }

        default void onSoftKeyboardStateChanged(boolean shown, int height) {
        }
    }

    private final View rootView;
    private final Rect visible = new Rect();
    private SoftKeyboardListener listener;
    private boolean shown;

    public SoftKeyboardHelper(View rootView) {
        this(rootView, false);
    }

    public SoftKeyboardHelper(View rootView, boolean shownAtStart) {
        this.rootView = rootView;
        this.shown = shownAtStart;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnSoftKeyBoardStateChangeListener(SoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        int keyboard = screenHeight - visible.bottom;
        boolean nowShown = keyboard > screenHeight / 4;
        if (nowShown != shown) {
            shown = nowShown;
            if (listener != null) {
                int height = nowShown ? keyboard : 0;
                listener.onKeyBoardStateChanged(nowShown, height);
                listener.onSoftKeyboardStateChanged(nowShown, height);
            }
        }
    }

    /** Stops watching. */
    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }
}
