/*
 * Listens for subscribe events on behalf of MyFansListActivity and copies each event's follow
 * state into that activity's list adapter. It tags its events with the all-author entry source,
 * and refreshes the list after each update so the rows show the new follow state.
 */
package com.baidu.haokan.app.feature.subscribe;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class MyFansListActivity$1 extends SubscribeEventHelper {
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public final /* synthetic */ MyFansListActivity outerActivity;

    public MyFansListActivity$1(MyFansListActivity myFansListActivity) {
        this.outerActivity = myFansListActivity;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper
    public SubscribeModel.SubscribeOperateModel.EntrySource getEntrySource() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // When $ic is set and its invokeV returns a result, that result's objValue replaces the
        // default ALL_AUTHOR source.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048576, this)) == null) ? SubscribeModel.SubscribeOperateModel.EntrySource.ALL_AUTHOR : (SubscribeModel.SubscribeOperateModel.EntrySource) invokeV.objValue;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper
    public void handleEvent(SubscribeEventHelper.SubscribeEvent subscribeEvent) {
        Interceptable interceptable = $ic;
        // The normal body runs only when there is no interceptor or its invokeL returns null.
        if (interceptable == null || interceptable.invokeL(1048577, this, subscribeEvent) == null) {
            // The adapter is created in onApplyData, so an event that arrives before then is
            // dropped rather than queued.
            if (this.outerActivity.mAdapter != null) {
                this.outerActivity.mAdapter.updateFollowState(subscribeEvent);
                this.outerActivity.mAdapter.notifyDataSetChanged();
            }
        }
    }
}
