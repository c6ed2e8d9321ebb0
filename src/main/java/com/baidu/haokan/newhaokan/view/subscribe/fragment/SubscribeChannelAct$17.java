/*
 * Handles an empty result without an error. It updates the empty state, ends the refresh, hides
 * load-more, and clears the subscription cache with false. It follows the same steps as $16, minus
 * the header tip and error reporting.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeLogic;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeChannelAdapter;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelAct$17 implements SubscribeChannelAdapter.DataSetListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelAct this$0;

    public SubscribeChannelAct$17(SubscribeChannelAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, newInitContext);
            int newInitMask = newInitContext.flag & 1;
            if (newInitMask != 0) {
                int i = newInitContext.flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onDataSet() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The empty state is updated before the refresh ends. This is the reverse of the order
            // used in $14 and $15.
            SubscribeChannelAct.updateEmptyStateOf(this.this$0);
            SubscribeChannelAct.refreshCompleteOf(this.this$0);
            SubscribeChannelAct.showLoadMoreOf(this.this$0, false);
            // The cache is cleared last, after the UI state has been updated. The false argument
            // matches the one used in $16.
            SubscribeLogic.getInstance().clearSubscribeCache(false);
        }
    }
}
