/*
 * Pull-to-refresh handler for the page's PtrFrameLayout. checkCanDoRefresh allows a pull only when
 * all of these hold: the page has refresh enabled, the recycler view can be pulled down, the video
 * player neither blocks pull refresh nor is busy, the adapter has items, and the list is at its
 * very top when indexConfigEnabled is false. onRefreshBegin starts a PULL_DOWN refresh only when
 * byPtr is false.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class IndexChannelImmersiveAct$6 implements PtrHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct this$0;

    public IndexChannelImmersiveAct$6(IndexChannelImmersiveAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLLL(1048576, this, frame, content, header);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The pull-down check uses the page's recycler view, not the content argument. A null
        // adapter or an empty one blocks the refresh.
        boolean canRefresh = PtrDefaultHandler.checkContentCanBePulledDown(frame, IndexChannelImmersiveAct.accessRecyclerView(this.this$0), header)
                && !HkVideoView.pullRefreshBlocked
                && this.this$0.adapter != null && this.this$0.adapter.getItemCount() > 0
                && !HkVideoView.playerBusy;
        boolean isTopScrolled = false;
        // The top-of-list check applies only when indexConfigEnabled is false and the content view
        // is a RecyclerView. Otherwise isTopScrolled stays false and does not block.
        if (!IndexConfig.indexConfigEnabled && content instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) content;
            // The cast assumes a LinearLayoutManager, and any other manager type throws a
            // ClassCastException here.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The list counts as scrolled when the first visible position is past 0, or when the
            // first child's top is above the top padding. For example, a top of 10 with a padding
            // of 20 counts as scrolled.
            isTopScrolled = recyclerView.getChildCount() > 0 && layoutManager != null
                    && (layoutManager.findFirstVisibleItemPosition() > 0
                    || recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop());
        }
        return IndexChannelImmersiveAct.accessRefreshEnabled(this.this$0) && canRefresh && !isTopScrolled;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame, boolean byPtr) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048577, this, frame, byPtr) == null) {
            // When byPtr is true, this handler starts no refresh.
            if (!byPtr) {
                IndexChannelImmersiveAct.accessRefresh(this.this$0, RefreshStatus.PULL_DOWN);
            }
        }
    }
}
