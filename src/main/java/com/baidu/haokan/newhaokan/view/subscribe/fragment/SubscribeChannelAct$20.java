/*
 * Defers work for the enclosing SubscribeChannelAct. It clears the skip-video-hide flag, then
 * finds a visible holder in the RecyclerView. When that holder is a SubscribeMyViewHolder, the
 * runnable passes it to onItemClick, so the item is handled as if it had been clicked.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeMyViewHolder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelAct$20 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelAct this$0;

    public SubscribeChannelAct$20(SubscribeChannelAct this$0) {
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
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The flag is cleared before the lookup, so the click that follows runs with the flag
            // already false.
            SubscribeChannelAct.setSkipVideoHide(this.this$0, false);
            BaseViewHolder h = SubscribeChannelAct.findVisibleHolderOf(this.this$0, SubscribeChannelAct.getRecyclerViewOf(this.this$0));
            // instanceof is false for null, so when no visible holder is found nothing is clicked.
            if (h instanceof SubscribeMyViewHolder) {
                this.this$0.onItemClick(h);
            }
        }
    }
}
