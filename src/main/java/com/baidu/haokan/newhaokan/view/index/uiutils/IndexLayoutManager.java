/*
 * LinearLayoutManager for the index list that catches IndexOutOfBoundsException during layout and
 * vertical scrolling. It logs the exception instead of letting it propagate, so a failed pass is
 * dropped rather than crashing the RecyclerView. All other behaviour is the stock linear layout.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.rm.utils.LogUtils;

public class IndexLayoutManager extends LinearLayoutManager {

    public IndexLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The layout pass is abandoned for this frame; children keep whatever state the failed
            // pass left.
            LogUtils.error("LinearLayoutManager->onLayoutChildren:", e.toString());
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.error("LinearLayoutManager->scrollVerticallyBy:", e.toString());
        }
        // Reached only after a caught exception; reporting 0 tells RecyclerView that no pixels of
        // the requested dy were consumed.
        return 0;
    }
}
