/*
 * Tag object that implements BaseViewHolder.ViewHolderTag and only keeps a reference to its
 * IndexChannelAct host, since it declares no methods of its own.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelAct$3 implements BaseViewHolder.ViewHolderTag {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    /**
     * Stores the host unless the static hook takes over construction by setting bit 1 of
     * context.flag, in which case the method returns before the assignment.
     */
    public IndexChannelAct$3(IndexChannelAct indexChannelAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = indexChannelAct;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexChannelAct;
    }
}
