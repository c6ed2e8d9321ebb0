/*
 * Static helpers for list screens and text fields: they read the last visible RecyclerView
 * position, create the input filters and inflate layouts without a parent.
 */
package com.baidu.haokan.newhaokan.basic.ui.uiutils;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * UI和控件相关辅助方法
 * 
 */
public class UiHelper {
    /**
     * get recyclerView lastVisiblePosition
     */
    public static int lastVisiblePosition(RecyclerView.LayoutManager mLayoutManager) {
        LinearLayoutManager layoutManager;
        // Stays -1 for a null manager or for any other manager type; GridLayoutManager extends
        // LinearLayoutManager and takes the first branch.
        int lastPosition = -1;
        if (mLayoutManager instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) mLayoutManager;
            lastPosition = layoutManager.findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
            // A staggered grid reports one last position per span, and the largest is returned;
            // for example, {7, 9} gives 9.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastPosition = max(lastPositions);
        }
        return lastPosition;
    }

    public static int max(int[] a) {
        // Expects a non-empty array; starting from a[0] keeps all-negative values correct.
        int max = a[0];
        for (int v : a)
            if (v > max)
                max = v;
        return max;
    }

    /**
     * Each factory returns a new filter instance.
     */
    public static InputFilter noWhitespaceFilter() {
        return new NoWhitespaceFilter();
    }

    public static InputFilter noEmojiFilter() {
        return new NoEmojiFilter();
    }

    public static InputFilter blankFilter() {
        return new BlankFilter();
    }

    public static InputFilter maxLengthFilter(int maxLength) {
        return new MaxLengthFilter(maxLength);
    }

    /**
     * inflate a view
     */
    public static View inflateView(Context context, int layoutResId){
        View layout = null;
        if (layoutResId > 0 && context != null) {
            // A null parent means no parent layout params are applied and the view is not
            // attached; the method returns null if the id is not positive or the context is null.
            layout = LayoutInflater.from(context).inflate(layoutResId, null);
        }
        return layout;
    }
}
