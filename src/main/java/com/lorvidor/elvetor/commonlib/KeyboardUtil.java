package com.lorvidor.elvetor.commonlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalretor.emoji.util.KeyboardUtils;

/**
 * The soft keyboard of an activity's window: whether it shows and hiding it. Opening and closing it
 * for one input field is KeyboardUtils' work, which hide uses for a focused field.
 */
public class KeyboardUtil {
    /**
     * The keyboard covers the bottom of the window: it shows when the visible part of the window
     * is shorter than the window by more than a quarter.
     */
    public static boolean isShowing(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        View root = ((Activity) context).getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        return height > 0 && height - visible.bottom > height / 4;
    }

    public static void hide(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        if (focus instanceof EditText) {
            KeyboardUtils.closeSoftKeyboard((EditText) focus);
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            View view = focus != null ? focus : activity.getWindow().getDecorView();
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isSoftInputShown(Context context) {
        return isShowing(context);
    }

    public static void hideSoftInput(Context context) {
        hide(context);
    }

    public static Context hideKeyboard(Context context) {
        hide(context);
        return context;
    }

    public static boolean isKeyboardShowing(Context context) {
        return isShowing(context);
    }
}
