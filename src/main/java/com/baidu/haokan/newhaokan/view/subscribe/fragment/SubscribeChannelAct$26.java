/*
 * Forwards a sort type chosen in SubscribeChannelAdapter, unchanged, to
 * SubscribeChannelAct.changeSort on the owning activity. When the static $ic interceptor is set it
 * may handle the call instead; the forward then happens only if the interceptor returns null.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeChannelAdapter;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelAct$26 implements SubscribeChannelAdapter.SortSelectedListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelAct this$0;

    public SubscribeChannelAct$26(SubscribeChannelAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{this$0};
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
    }

    @Override
    public void onSortSelected(int sortType) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048576, this, sortType) == null) {
            SubscribeChannelAct.changeSort(this.this$0, sortType);
        }
    }
}
