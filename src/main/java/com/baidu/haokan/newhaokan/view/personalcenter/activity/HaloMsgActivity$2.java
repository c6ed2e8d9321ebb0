/*
 * Load-more listener for HaloMsgActivity's adapter. Each time it fires, it either requests the
 * next page or, once the last response reported no more pages, calls the adapter's
 * setLoadMoreLoading. It reads the activity's hasMore flag, which HaloMsgActivity$3 updates from
 * every successful response.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HaloMsgActivity$2 implements OnStateChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HaloMsgActivity activity;

    public HaloMsgActivity$2(HaloMsgActivity activity2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = activity2;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = activity2;
    }

    @Override // com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener
    public void onVisibilityChanged(boolean isVisible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048576, this, isVisible) != null) {
            return;
        }
        // loadData sends the nextPageBeginId saved from the previous response; if triggers
        // overlap, the same page can be requested twice, and the activity's filterValidData drops
        // entries the adapter already holds.
        if (this.activity.hasMore) {
            this.activity.loadData();
        } else {
            this.activity.mAdapter.setLoadMoreLoading();
        }
    }
}
