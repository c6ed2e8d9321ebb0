/*
 * Reacts to subscribe events for the enclosing IndexChannelAct. When that fragment's channel
 * entity is the recommend channel, it records that subscriptions changed. If the page is visible
 * to the user, it also runs the change handling at once; otherwise only the flag is set.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Marks the recommend channel as changed on a subscribe event and handles it when visible.
 */
public class IndexChannelAct$1 extends SubscribeEventHelper {
    /**
     * When set, each method here first hands its call to this object. The method body is skipped
     * if the result is non-null, or, in the constructor, if flag bit 1 comes back set.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    public IndexChannelAct$1(IndexChannelAct indexChannelAct) {
        super();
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
        // This is the only place this$0 is assigned, so the intercepted constructor path returns
        // without it.
        this.this$0 = indexChannelAct;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper
    public void handleEvent(SubscribeEventHelper.SubscribeEvent subscribeEvent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, subscribeEvent) == null) {
            // Events are ignored when no channel entity exists yet or when the channel is not
            // recommend.
            if (IndexChannelAct.getChannelEntity(this.this$0) != null && IndexChannelAct.getChannelEntity(this.this$0).isRecommend()) {
                IndexChannelAct.setSubscribeChanged(this.this$0, true);
                // The flag is set before the visibility check, so an invisible page keeps the
                // change pending.
                if (IndexChannelAct.isVisibleToUser(this.this$0)) {
                    IndexChannelAct.onSubscribeChanged(this.this$0);
                }
            }
        }
    }
}
