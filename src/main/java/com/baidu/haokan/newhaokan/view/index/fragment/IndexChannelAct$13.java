/*
 * Ends the matching loading state on the enclosing fragment once a query result arrives:
 * finishRefresh(false) for a refresh, finishLoadMore for a load-more. The result object is never
 * read, so the state ends whatever the query returned.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Finishes a refresh or a load-more once the query result arrives.
 */
public class IndexChannelAct$13 implements QueryBuilder.ResultCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;
    /**
     * Fixed at construction; it selects which of the two finishing calls onResult makes.
     */
    public boolean val$refresh;

    public IndexChannelAct$13(IndexChannelAct indexChannelAct, boolean refresh) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = indexChannelAct;
            args[1] = refresh;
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
        this.val$refresh = refresh;
    }

    @Override // com.baidu.haokan.newhaokan.basic.utils.QueryBuilder.ResultCallback
    public void onResult(Object obj) {
        Interceptable interceptable = $ic;
        // A non-null return from the interceptor means the call was handled there, and neither
        // finishing call runs.
        if (interceptable == null || interceptable.invokeL(1048576, this, obj) == null) {
            if (this.val$refresh) {
                IndexChannelAct.finishRefresh(this.this$0, false);
            } else {
                IndexChannelAct.finishLoadMore(this.this$0);
            }
        }
    }
}
