/*
 * Makes smoothScrollToPosition stop the target item with its leading edge at a fixed margin from
 * the start of the list, at its own scroll speed. Each call builds a fresh ChannelSmoothScroller
 * from the RecyclerView's context, sets the target position and starts it.
 */
package com.baidu.haokan.newhaokan.view.television.uiutils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.rm.utils.DisplayUtils;

/**
 * channel 的layoutManager  作用见方法体注释
 */
public class ChannelLayoutManger extends LinearLayoutManager {
    private static class ChannelSmoothScroller extends LinearSmoothScroller{
        public Context mContext;
        public ChannelSmoothScroller(Context context) {
            super(context);
            mContext = context;
        }
        /**
         * 计算当view完全显示时行需要滑动的距离
         * @return correct = 该View最终完全显示时距离屏幕边缘的距离 - 该View的实际Left，由于我们做的是只需要微微错开，所以只需要preMargin即可
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {

            int preMargin= DisplayUtils.dip2px(mContext,12);
            // The box bounds and snap preference are ignored, and the same formula serves either
            // axis: the result is how far the view must move so that its start lands at preMargin.
            // For example, a preMargin of 36 and a viewStart of 500 give -464.
            int correct=preMargin-viewStart;
            return correct;
        }

        /**
         * 计算移动的时间
         * @return 移动时间越少 则滚动一次屏幕滚动的越快否则减慢
         */
        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // This is milliseconds per pixel, scaled by density over densityDpi; with a density of
            // 3 and a densityDpi of 480 it is 0.1875.
            return 30 * displayMetrics.density / displayMetrics.densityDpi;
        }
    }

    public ChannelLayoutManger(Context context) {
        super(context);
    }

    /**
     * RecyclerView calls this four-argument form when the layout manager is named in XML.
     */
    public ChannelLayoutManger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new ChannelSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
