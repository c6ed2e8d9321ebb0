package com.zalretor.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalretor.emoji.util.KeyboardUtils;

/**
 * The panel under the input bar that shows one function view at a time (the emoji pager, the
 * apps), each under a key. Showing a panel closes the soft keyboard; toggling the shown panel
 * brings the keyboard back.
 */
public class FuncLayout extends LinearLayout {

    public static final int DEF_KEY = Integer.MIN_VALUE;

    public interface OnFuncChangeListener {
        void onFuncChange(int key);
    }

    private final SparseArray<View> funcViews = new SparseArray<>();
    private int currentFuncKey = DEF_KEY;
    private int height;
    private OnFuncChangeListener onFuncChangeListener;

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnFuncChangeListener(OnFuncChangeListener listener) {
        this.onFuncChangeListener = listener;
    }

    public void addFuncView(int key, View view) {
        if (funcViews.get(key) != null) {
            return;
        }
        funcViews.put(key, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(GONE);
    }

    public View getFuncView(int key) {
        return funcViews.get(key);
    }

    public int getCurrentFuncKey() {
        return currentFuncKey;
    }

    public boolean isShowing(int key) {
        return getVisibility() == VISIBLE && currentFuncKey == key;
    }

    /**
     * Shows the key's panel, or, when it is the one showing, hides it and opens the keyboard on
     * the field.
     */
    public void toggleFuncView(int key, boolean softKeyboardPop, EditText editText) {
        if (isShowing(key)) {
            if (softKeyboardPop) {
                KeyboardUtils.closeSoftKeyboard(editText);
            } else {
                KeyboardUtils.openSoftKeyboard(editText, this);
            }
            currentFuncKey = DEF_KEY;
        } else {
            if (softKeyboardPop) {
                KeyboardUtils.closeSoftKeyboard(editText);
            }
            showFuncView(key);
        }
    }

    public void showFuncView(int key) {
        if (funcViews.get(key) == null) {
            return;
        }
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(funcViews.keyAt(i) == key ? VISIBLE : GONE);
        }
        currentFuncKey = key;
        setVisibility(VISIBLE);
        if (onFuncChangeListener != null) {
            onFuncChangeListener.onFuncChange(key);
        }
    }

    public void hideAllFuncView() {
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(GONE);
        }
        currentFuncKey = DEF_KEY;
        setVisibility(GONE);
    }

    /**
     * The keyboard came up: no panel shows under it.
     */
    public void onSoftKeyboardPop() {
        currentFuncKey = DEF_KEY;
    }

    public void updateHeight(int height) {
        this.height = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && height > 0 && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public int getFuncHeight() {
        return height;
    }
}
