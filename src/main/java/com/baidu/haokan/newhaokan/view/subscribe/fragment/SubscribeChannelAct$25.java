/*
 * Adapter callback that forwards each recommended-item bind, with its view holder and feed entity,
 * to SubscribeChannelAct.bindRecommendItem on the owning activity. No other work is done here.
 * When the static $ic interceptor is set, it may take over construction and the bind.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeChannelAdapter;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelAct$25 implements SubscribeChannelAdapter.RecommendItemListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelAct this$0;

    public SubscribeChannelAct$25(SubscribeChannelAct this$0) {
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
    public void onBindRecommendItem(BaseViewHolder holder, FeedEntity entity) {
        Interceptable interceptable = $ic;
        // Holder and entity are passed on unchanged and without null checks, only when the
        // interceptor is absent or returns null.
        if (interceptable == null || interceptable.invokeLL(1048576, this, holder, entity) == null) {
            SubscribeChannelAct.bindRecommendItem(this.this$0, holder, entity);
        }
    }
}
