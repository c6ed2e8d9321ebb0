/*
 * Result callback for a feed query that only ends the owner's loading state, using a mode fixed
 * when the callback is created. A load-more request turns load-more off through
 * toggleLoadMore(false). Any other request finishes through callRefreshComplete.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$16 implements QueryBuilder.ResultCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct owner;
    /**
     * True for a load-more request and false for a refresh. It decides which of the two completion
     * calls onResult makes.
     */
    public boolean val$isLoadMore;

    public IndexChannelImmersiveAct$16(IndexChannelImmersiveAct act, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{act, Boolean.valueOf(z)};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.owner = act;
        this.val$isLoadMore = z;
    }

    @Override // com.baidu.haokan.newhaokan.basic.utils.QueryBuilder.ResultCallback
    public void onResult(Object obj) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, obj) == null) {
            // The result object is never read, so the same handling runs for any result, including
            // null.
            if (this.val$isLoadMore) {
                IndexChannelImmersiveAct.toggleLoadMore(this.owner, false);
            } else {
                IndexChannelImmersiveAct.callRefreshComplete(this.owner);
            }
        }
    }
}
