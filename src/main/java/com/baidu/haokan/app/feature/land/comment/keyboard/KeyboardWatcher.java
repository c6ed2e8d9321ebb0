package com.baidu.haokan.app.feature.land.comment.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a page when the soft keyboard opens or closes, from the height that the keyboard takes
 * off the window's visible frame (more than a quarter of the content counts as a keyboard).
 */
public class KeyboardWatcher {

    public interface IKeyboardChanged {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }

    /**
     * Listens on the activity's content view until the view goes away; the listener is called
     * only when the state changes.
     */
    public static void attach(Activity activity, final IKeyboardChanged listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;
            private final Rect frame = new Rect();

            @Override
            public void onGlobalLayout() {
                View root = content.getRootView();
                root.getWindowVisibleDisplayFrame(frame);
                int total = root.getHeight();
                int keyboardHeight = total - frame.bottom;
                boolean nowShown = total > 0 && keyboardHeight > total / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (nowShown) {
                        listener.onKeyboardShow(keyboardHeight);
                    } else {
                        listener.onKeyboardHide(Math.max(keyboardHeight, 0));
                    }
                }
            }
        });
    }
}
