/*
 * Reacts to subscription events by clearing the recommend list's data and reloading the feed, but
 * only when the activity says a subscribe event should trigger a refresh. The event itself is
 * never read, so every event type leads to the same action.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqSubscribeAct$SubscribeListener extends SubscribeEventHelper {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct activity;

    public BbqSubscribeAct$SubscribeListener(BbqSubscribeAct bbqSubscribeAct) {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = bbqSubscribeAct;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = bbqSubscribeAct;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper
    public void handleEvent(SubscribeEventHelper.SubscribeEvent subscribeEvent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, subscribeEvent) == null) {
            // The gate is checked for each event, so repeated events each cause a reload while it
            // holds.
            if (BbqSubscribeAct.shouldRefreshOnSubscribe(this.activity)) {
                // The clear is skipped if either the recommend view or its adapter is null, but
                // the feed reload still runs.
                if (!(BbqSubscribeAct.getRecommendView(this.activity) == null || BbqSubscribeAct.getRecommendView(this.activity).getAdapter() == null)) {
                    BbqSubscribeAct.getRecommendView(this.activity).getAdapter().clear();
                }
                // The recommend data is cleared before the reload starts, so the old recommend
                // items are gone by the time the feed is requested.
                BbqSubscribeAct.reloadFeed(this.activity);
            }
        }
    }
}
