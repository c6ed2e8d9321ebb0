/*
 * Gives IndexActUtils the enclosing page's per-item offset as an OffsetCalculator. computeOffset
 * returns the page's accessItemOffset value for the given view holder unless the interceptable
 * supplies its own int.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexActUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$28 implements IndexActUtils.OffsetCalculator {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct this$0;

    /**
     * If the interceptable marks construction as handled (bit 1 of context.flag), it runs the init
     * body itself and this$0 is not assigned here.
     */
    public IndexChannelImmersiveAct$28(IndexChannelImmersiveAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public int computeOffset(BaseViewHolder child) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048576, this, child);
            // A null result means the interceptable declined, so the page's own computation below
            // runs.
            if (result != null) {
                return result.intValue;
            }
        }
        return IndexChannelImmersiveAct.accessItemOffset(this.this$0, child);
    }
}
