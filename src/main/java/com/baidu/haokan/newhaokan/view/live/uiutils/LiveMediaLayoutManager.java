/*
 * A GridLayoutManager whose layout pass logs an IndexOutOfBoundsException and returns, instead of
 * letting the exception reach the RecyclerView.
 */
package com.baidu.haokan.newhaokan.view.live.uiutils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.rm.utils.LogUtils;

public class LiveMediaLayoutManager extends GridLayoutManager {

    /**
     * All four arguments pass straight through to GridLayoutManager.
     */
    public LiveMediaLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Index errors during layout are logged instead of thrown
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The log tag reads "LinearLayoutManager" even though this class is a grid manager.
            LogUtils.error("LinearLayoutManager", e.toString());
        }
    }

}
