/*
 * Scrolls the owner's feed list back to its first item, flush with the top. The checks run when
 * the task executes, not when it is posted, so a task that fires after the fragment detached or
 * lost its list does nothing.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqSubscribeAct$4 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct this$0;

    public BbqSubscribeAct$4(BbqSubscribeAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {this$0};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Both a live recycler view and an attached fragment are required; otherwise the
            // scroll is skipped.
            if (!(BbqSubscribeAct.getFeedRecyclerView(this.this$0) == null || this.this$0.isDetached())) {
                // An offset of 0 places item 0's top edge at the list's top edge.
                BbqSubscribeAct.getLayoutManagerOf(this.this$0).scrollToPositionWithOffset(0, 0);
            }
        }
    }
}
