/*
 * Offset calculator that passes computeOffset on to the enclosing activity's accessComputeOffset
 * for the given view holder. The offset rules therefore live in the activity, and this class only
 * links the calculator interface to them. The interceptor may supply the int instead of the
 * activity.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexActUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$23 implements IndexActUtils.OffsetCalculator {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Activity that computes every offset; this class keeps no other state.
     */
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$23(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = subscribeChannelImmersiveAct;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override // com.baidu.haokan.newhaokan.view.index.uiutils.IndexActUtils.OffsetCalculator
    public int computeOffset(BaseViewHolder baseViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null InterceptResult supplies the offset from its intValue, and the activity
            // is not asked.
            InterceptResult interceptResult = interceptable.invokeL(1048576, this, baseViewHolder);
            if (interceptResult != null) {
                return interceptResult.intValue;
            }
        }
        // The holder is passed on as received; nothing here checks it for null.
        return SubscribeChannelImmersiveAct.accessComputeOffset(this.this$0, baseViewHolder);
    }
}
