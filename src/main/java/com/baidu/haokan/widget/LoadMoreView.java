/*
 * A load-more footer with a looping Lottie animation and a text label, built from the
 * mini_load_more_view layout. The animation runs only while the footer, or the animation view
 * alone, is visible: the visibility setters start it when shown and cancel it otherwise. Label
 * helpers change the text, color and size.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.lorvidor.elvetor.R;

public class LoadMoreView extends MRelativeLayout<Void> {
    public LottieAnimationView animView;
    public TextView labelView;

    public LoadMoreView (Context context) {
        super(context);
    }

    public LoadMoreView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFindView() {
        // Starts the animation as soon as the views are found, so animView must already be set
        // when this runs.
        animView.playAnimation();
    }

    @Override
    public void onApplyData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.mini_load_more_view;
    }

    @Override
    public void onBindListener() {

    }

    @Override
    public void setVisibility(int visibility) {
        // The animation plays for VISIBLE and is cancelled for both INVISIBLE and GONE, before the
        // view's own visibility changes.
        if (visibility == View.VISIBLE) {
            animView.playAnimation();
        } else {
            animView.cancelAnimation();
        }

        super.setVisibility(visibility);
    }

    /**
     * Changes only the animation view's visibility and playback; the label and the footer itself
     * stay as they are.
     */
    public void setmAnimViewVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            animView.playAnimation();
        } else {
            animView.cancelAnimation();
        }
        animView.setVisibility(visibility);
    }

    /**
     * 设置加载更多的提示语
     */
    public void setLoadmoreLabel(int resId) {
        String label = getResources().getString(resId);
        // An empty string leaves the current label unchanged.
        if (!TextUtils.isEmpty(label)) {
            labelView.setText(label);
        }
    }

    /**
     * 设置加载更多的提示语
     */
    public void setLoadmoreLabel(String label) {
        if (!TextUtils.isEmpty(label)) {
            labelView.setText(label);
        }
    }

    public void setTextColor(int color) {
        // Unlike setLoadmoreLabel, this does nothing when labelView has not been set.
        if (labelView != null) {
            labelView.setTextColor(color);
        }
    }

    /**
     * 设置loadmore控件label的尺寸
     */
    public void setTextSize(int sp) {
        if (labelView != null) {
            // The value is taken as scaled pixels, so it follows the user's font size setting.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }
}
