/*
 * Supplies the scroll offset for a view holder to IndexActUtils by delegating to the enclosing
 * SubscribeChannelAct. If an interceptor returns a non-null result, its intValue is used instead.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexActUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelAct$18 implements IndexActUtils.OffsetCalculator {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelAct this$0;

    public SubscribeChannelAct$18(SubscribeChannelAct this$0) {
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
    public int computeOffset(BaseViewHolder holder) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        // The call to the interceptor and the null check happen in one condition. A null result
        // from the interceptor falls through to the default offset.
        if (interceptable != null && (invokeL = interceptable.invokeL(1048576, this, holder)) != null) {
            return invokeL.intValue;
        }
        // The offset comes entirely from getHolderScrollOffset. This class adds no arithmetic of
        // its own.
        return SubscribeChannelAct.getHolderScrollOffset(this.this$0, holder);
    }
}
