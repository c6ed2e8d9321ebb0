/*
 * Pull-to-refresh handler for the feed. It decides whether a downward pull may start a refresh
 * and, when a refresh begins, asks the host to finish it with the PULL_DOWN status. The host's
 * recycler view, adapter and the static full-screen and lock flags of HkVideoView all affect the
 * decision.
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

public class IndexChannelAct$7 implements PtrHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    /**
     * Construction can be taken over by the static hook; bit 1 of the flag makes it return before
     * this$0 is stored.
     */
    public IndexChannelAct$7(IndexChannelAct indexChannelAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = indexChannelAct;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexChannelAct;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null hook result supplies the answer through booleanValue.
            InterceptResult result = interceptable.invokeLLL(1048576, this, ptrFrameLayout, view, view2);
            if (result != null) {
                return result.booleanValue;
            }
        }
        boolean canRefresh;
        // A pull is allowed only when the host's recycler view can be pulled down, video is
        // neither full screen nor locked, and the adapter exists with at least one item; a null or
        // empty adapter blocks refresh.
        boolean canPull = PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, IndexChannelAct.getRecyclerView(this.this$0), view2) && !HkVideoView.isFullScreen && !(this.this$0.feedAdapter == null || this.this$0.feedAdapter.getItemCount() <= 0) && !HkVideoView.isLocked;
        // The stricter top-of-list test applies only when index config is disabled and the content
        // view is a RecyclerView; otherwise canPull alone decides.
        if (!IndexConfig.indexConfigEnabled && (view instanceof RecyclerView)) {
            RecyclerView recyclerView = (RecyclerView) view;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The list counts as scrolled when the first visible position is past 0 or the first
            // child's top sits above the top padding; for example, a padding of 20 and a child top
            // of 10 means scrolled, so refresh is refused. With no children it is never treated as
            // scrolled.
            boolean scrolledFromTop = recyclerView.getChildCount() > 0 && layoutManager != null && (layoutManager.findFirstVisibleItemPosition() > 0 || recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop());
            canRefresh = canPull && !scrolledFromTop;
        } else {
            canRefresh = canPull;
        }
        return canRefresh;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048577, this, ptrFrameLayout, z) == null) {
            // Only a false z leads to finishRefresh with PULL_DOWN; a true z does nothing here.
            if (!z) {
                IndexChannelAct.finishRefresh(this.this$0, RefreshStatus.PULL_DOWN);
            }
        }
    }
}
