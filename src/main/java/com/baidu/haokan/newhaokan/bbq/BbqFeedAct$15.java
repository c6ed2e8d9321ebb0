/*
 * Pull-to-refresh handler for the feed's PtrFrameLayout. checkCanDoRefresh allows a pull only when
 * the list is at its top, no video is playing or being dragged down, the adapter from access$500
 * has items, and the owner's access$1100 returns true. onRefreshBegin marks a user pull as
 * PULL_DOWN on the object from access$1200.
 */
package com.baidu.haokan.newhaokan.bbq;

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

public class BbqFeedAct$15 implements PtrHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqFeedAct this$0;

    public BbqFeedAct$15(BbqFeedAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = act;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If bit 1 of the flag is set, invokeInitBody runs instead and this$0 stays
            // unassigned.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = act;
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
        // The pull-down check uses mRecyclerView, not the content view passed in.
        boolean baseCheckRes = PtrDefaultHandler.checkContentCanBePulledDown(frame, this$0.mRecyclerView, header);
        boolean bVideoNotPlaying = !HkVideoView.isAnyVideoPlaying();
        // This is false when access$500 returns null or the count is 0, so an empty feed cannot be
        // pulled.
        boolean hasADItem = (BbqFeedAct.access$500(this$0) == null || BbqFeedAct.access$500(this$0).getItemCount() <= 0) ? false : true;
        boolean notDragDown = !HkVideoView.sDraggingDown;
        boolean checkRes = true;
        // checkRes stays true only when all four checks hold together.
        if (!(baseCheckRes && bVideoNotPlaying && hasADItem && notDragDown)) {
            checkRes = false;
        }
        // When indexConfigEnabled is false and content is a RecyclerView, a second top-of-list
        // test on content is applied on top of checkRes.
        if (!IndexConfig.indexConfigEnabled && (content instanceof RecyclerView)) {
            RecyclerView recyclerView = (RecyclerView) content;
            // The cast requires a LinearLayoutManager; any other layout manager throws
            // ClassCastException here.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPos = 0;
            int childTop = 0;
            boolean scrollUpDone = false;
            // With no children or no layout manager, scrollUpDone stays false and the list counts
            // as at its top.
            if (recyclerView.getChildCount() > 0 && layoutManager != null) {

                firstPos = layoutManager.findFirstVisibleItemPosition();
                childTop = recyclerView.getChildAt(0).getTop();
                // The list counts as scrolled away when the first visible position is past 0 or
                // the first child's top is above the top padding. For example, with paddingTop 20,
                // a top of 12 blocks the refresh and a top of 20 allows it.
                scrollUpDone = childTop < recyclerView.getPaddingTop() || firstPos > 0;
            }
            boolean refreshSuggestion = checkRes && !scrollUpDone;
            // access$1100 must be true on both return paths; here it is combined with the extra
            // scroll test.
            if (!BbqFeedAct.access$1100(this$0)
                    || !refreshSuggestion) {
                return false;
            }
            return true;
        }
        // Reached when indexConfigEnabled is true or content is not a RecyclerView, so only the
        // base checks apply.
        return BbqFeedAct.access$1100(this$0) && checkRes;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame, boolean automatic) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048577, this, frame, automatic) == null) {
            // Only a user pull sets PULL_DOWN; an automatic refresh keeps whatever status the
            // access$1200 object already holds.
            if (!automatic) {
                BbqFeedAct.access$1200(this$0).setRefreshStatus(RefreshStatus.PULL_DOWN);
            }
        }
    }
}
