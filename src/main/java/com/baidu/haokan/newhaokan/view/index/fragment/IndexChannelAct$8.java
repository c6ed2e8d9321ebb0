/*
 * Deferred task that inserts an ad model carried in a TabParamBuilder into the host's feed
 * adapter, tagged with the host's page tag.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelAct$8 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;
    /**
     * The obj field is read only when the task runs and is cast to AdBaseModel, so it must hold
     * that type or null, or a ClassCastException is thrown.
     */
    public TabParamBuilder val$tabParams;

    /**
     * Both arguments are offered to the hook; bit 1 of the flag ends construction before either
     * field is set.
     */
    public IndexChannelAct$8(IndexChannelAct indexChannelAct, TabParamBuilder tabParamBuilder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            context.initArgs = initArgs;
            initArgs[0] = indexChannelAct;
            initArgs[1] = tabParamBuilder;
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
        this.val$tabParams = tabParamBuilder;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Reads feedAdapter and mPageTag at run time, not when the task was created.
            this.this$0.feedAdapter.insertAdModel((AdBaseModel) this.val$tabParams.obj, this.this$0.mPageTag);
        }
    }
}
