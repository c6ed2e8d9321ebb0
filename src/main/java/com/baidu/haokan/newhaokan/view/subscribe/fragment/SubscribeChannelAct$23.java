/*
 * Receives the feed list that SubscribeLogic loaded for SubscribeChannelAct, together with the
 * firstLoad and forceRefresh flags captured when the load began. It binds list state or shows a
 * status, then records whether the loaded list was empty. An empty result falls back to a cached
 * list from SubscribeLogic. The list is then handed to the adapter with a $23$1 listener that
 * finishes the bind. Finally it chooses between an INIT refresh and a page check, and reports
 * first data shown. Everything is skipped when the list or the adapter is null.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.SubscribeEntity2;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeLogic;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;

public class SubscribeChannelAct$23 implements SubscribeLogic.FeedCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelAct this$0;
    /**
     * Captured at construction; in filter mode both flags must be true for list state to be bound.
     */
    public boolean val$firstLoad;
    public boolean val$forceRefresh;

    public SubscribeChannelAct$23(SubscribeChannelAct this$0, boolean z, boolean z2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{this$0, Boolean.valueOf(z), Boolean.valueOf(z2)};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$firstLoad = z;
        this.val$forceRefresh = z2;
    }

    @Override
    public void onFeedLoaded(ArrayList<FeedEntity> list) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, list) == null) {
            if (list != null && SubscribeChannelAct.getAdapter(this.this$0) != null) {
                // Outside filter mode list state is always handled; in filter mode only a forced
                // first load handles it.
                if (!SubscribeChannelAct.isFilterMode(this.this$0) || (this.val$firstLoad && this.val$forceRefresh)) {
                    SubscribeEntity2 list_state = SubscribeLogic.getInstance().getListState();
                    // Example: a null list_state with 3 items shows status 1310, while a null
                    // list_state with 0 items still goes to bindListState.
                    if (list_state != null || list == null || list.size() <= 0) {
                        SubscribeChannelAct.bindListState(this.this$0, list_state, list);
                    } else {
                        SubscribeChannelAct.showStatus(this.this$0, 1310);
                    }
                }
                // The empty flag is taken from the loaded list before any cached items are added,
                // so isListEmpty stays true even when cached items end up shown.
                SubscribeChannelAct.setListEmpty(this.this$0, list.size() == 0);
                if (list.size() == 0) {
                    // Cached items are appended to the same list object that goes to the adapter,
                    // and the tip view is made visible (0 is View.VISIBLE).
                    ArrayList<FeedEntity> list2 = SubscribeLogic.getInstance().getFeedList(SubscribeLogic.getInstance().getCacheKey(SubscribeChannelAct.isFilterMode(this.this$0), true, SubscribeChannelAct.getSortType(this.this$0)));
                    if (list2 != null && list2.size() > 0) {
                        list.addAll(list2);
                        SubscribeChannelAct.getTipView(this.this$0).setVisibility(0);
                    }
                }
                SubscribeChannelAct.getAdapter(this.this$0).setData(list, new SubscribeChannelAct$23$1(this));
                // This is read after setData, so the count includes any cached items. One item or
                // fewer triggers an INIT refresh; more than one posts a page check with mPageTag.
                if (this.val$forceRefresh || !SubscribeChannelAct.isFilterMode(this.this$0)) {
                    if (SubscribeChannelAct.getAdapter(this.this$0).getDataCount() <= 1) {
                        SubscribeChannelAct.refreshWithStatus(this.this$0, RefreshStatus.INIT);
                    } else {
                        SubscribeChannelAct.getPageChecker(this.this$0).postCheck(this.this$0.mPageTag);
                    }
                }
                // Because of the empty flag set above, a load that returned nothing never reports
                // first data shown, even when cached items were shown.
                if (SubscribeChannelAct.isPageShown(this.this$0) && !SubscribeChannelAct.isListEmpty(this.this$0)) {
                    SubscribeChannelAct.onFirstDataShown(this.this$0);
                }
            }
        }
    }
}
