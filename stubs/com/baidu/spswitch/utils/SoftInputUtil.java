// Stand-in for the emotion panel SDK's SoftInputUtil (com.baidu.spswitch), which is not served:
// shows and hides the soft keyboard through InputMethodManager and reports when it appears or
// goes, from the height that the window's content loses.
package com.baidu.spswitch.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtil {
    public interface OnSoftInputShowingListener {
        void onSoftInputShowing(boolean showing);
    }

    public static void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void showSoftInputDelay(final View view, long delay) {
        view.requestFocus();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(view);
            }
        }, delay);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The keyboard counts as shown while the visible part of contentView is shorter than the view
     * by more than a quarter of its height; the listener hears each change.
     */
    public static void attach(Activity activity, final View contentView, View panelRoot, final OnSoftInputShowingListener listener) {
        if (contentView == null) {
            return;
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean showing;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int height = contentView.getRootView().getHeight();
                boolean now = height > 0 && height - r.height() > height / 4;
                if (now != showing) {
                    showing = now;
                    if (listener != null) {
                        listener.onSoftInputShowing(now);
                    }
                }
            }
        });
    }
}
