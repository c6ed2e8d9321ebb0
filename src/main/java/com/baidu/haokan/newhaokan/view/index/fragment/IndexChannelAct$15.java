/*
 * Jumps the enclosing fragment's feed straight back to the first item with no offset. It does so
 * only when the RecyclerView exists and the fragment is not detached.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 回到首页顶部
 */
public class IndexChannelAct$15 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    public IndexChannelAct$15(IndexChannelAct indexChannelAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{indexChannelAct};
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

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Checking both conditions keeps a later run from touching a missing list or a
            // detached fragment.
            if (IndexChannelAct.getRecyclerView(this.this$0) != null && !this.this$0.isDetached()) {
                // This moves instantly, placing the first item's top at the list's top, unlike the
                // smooth scroll used by the auto-play lookup.
                IndexChannelAct.getLayoutManager(this.this$0).scrollToPositionWithOffset(0, 0);
            }
        }
    }
}
