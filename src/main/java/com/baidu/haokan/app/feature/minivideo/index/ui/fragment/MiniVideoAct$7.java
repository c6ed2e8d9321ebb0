/*
 * Decides whether pull-to-refresh may start on the mini-video list, and runs a refresh only when
 * it was not triggered by user input. checkCanDoRefresh first applies the library's pull-down test
 * to the activity's RecyclerView, then requires a non-empty adapter. When layout optimisation is
 * off and the activity comes from the index tag, it also refuses while the list is scrolled.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.minivideo.index.ui.view.MiniVideoLayoutManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MiniVideoAct$7 implements PtrHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final MiniVideoAct this$0;

    public MiniVideoAct$7(MiniVideoAct this$0) {
        this.this$0 = this$0;
    }

    @Override // in.srain.cube.views.ptr.PtrHandler
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        InterceptResult invokeLLL;
        Interceptable $ic2 = $ic;
        // A non-null interceptor result replaces the whole computation below.
        if ($ic2 != null && (invokeLLL = $ic2.invokeLLL(1048576, this, frame, content, header)) != null) {
            return invokeLLL.booleanValue;
        }
        boolean result = PtrDefaultHandler.checkContentCanBePulledDown(frame, MiniVideoAct.getRecyclerView(this.this$0), header);
        if (result) {
            // A missing or empty adapter blocks refresh, even when the list sits at the top.
            result = MiniVideoAct.getVideoAdapter(this.this$0) != null && MiniVideoAct.getVideoAdapter(this.this$0).getItemCount() > 0;
        }
        if (!MiniVideoAct.isLayoutOptimized() && MiniVideoAct.isFromIndexTag(this.this$0) && (content instanceof RecyclerView)) {
            RecyclerView listView = (RecyclerView) content;
            MiniVideoLayoutManager layoutManager = (MiniVideoLayoutManager) listView.getLayoutManager();
            // The list counts as scrolled when the first span's first visible position is past 0.
            // It also counts as scrolled when that item is at 0 but its top lies above the top
            // padding; for example, padding 8 with child top 3 is scrolled. An empty list or a
            // null layout manager counts as not scrolled.
            boolean isScrolled = listView.getChildCount() > 0 && layoutManager != null && (layoutManager.findFirstVisibleItemPositions(null)[0] > 0 || listView.getChildAt(0).getTop() < listView.getPaddingTop());
            return result && !isScrolled;
        }
        return result;
    }

    @Override // in.srain.cube.views.ptr.PtrHandler
    public void onRefreshBegin(PtrFrameLayout frame, boolean userInput) {
        Interceptable $ic2 = $ic;
        if ($ic2 == null || $ic2.invokeLZ(1048577, this, frame, userInput) == null) {
            // Only refreshes with userInput false reach handlePtrRefresh. A user-driven pull does
            // nothing here.
            if (!userInput) {
                MiniVideoAct.handlePtrRefresh(this.this$0, frame);
            }
        }
    }
}
