/*
 * Swaps a view in its parent for a placeholder view and hides the original, keeping the
 * placeholder's position and layout params identical to the replaced view's. The replacer
 * remembers the last placeholder, so a later call first takes that one out of the parent.
 */
package com.baidu.swan.apps.res.widget.toast.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Replace view in layout for toast view
 *
 */
public class ToastViewReplacer {
    public Context mContext;
    public View placeholderView = null;
    public View mTargetView;

    private ToastViewReplacer() {
    }

    public ToastViewReplacer(Context context) {
        mContext = context;
    }

    /**
     * Returns itself unchanged when the original is null or has no ViewGroup parent, though
     * mTargetView is still updated. Inside a RelativeLayout the original is made INVISIBLE so it
     * keeps its space; elsewhere it is GONE.
     */
    public ToastViewReplacer replaceWith(View originalView, View placeHolderView) {
        mTargetView = originalView;
        if (mTargetView == null) {
            return this;
        }

        if (!(mTargetView.getParent() instanceof ViewGroup)) {
            return this;
        }
        ViewGroup viewGroup = (ViewGroup) mTargetView.getParent();
        int index = viewGroup.indexOfChild(mTargetView);

        if (placeholderView != null) {
            viewGroup.removeView(placeholderView);
        }

        placeholderView = placeHolderView;
        placeholderView.setLayoutParams(mTargetView.getLayoutParams());
        viewGroup.addView(placeholderView, index);

        if (viewGroup instanceof RelativeLayout) {
            mTargetView.setVisibility(View.INVISIBLE);
        } else {
            mTargetView.setVisibility(View.GONE);
        }
        return this;
    }
}
