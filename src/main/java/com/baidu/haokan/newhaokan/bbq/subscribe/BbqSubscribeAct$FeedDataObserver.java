/*
 * Redraws the activity's feed list whenever BbqFeedListManager reports that the feed data changed.
 * The observer keeps the activity it was built with and reads the feed adapter through a static
 * accessor each time it fires, so it always uses whatever adapter the activity holds at that
 * moment.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqSubscribeAct$FeedDataObserver implements BbqFeedListManager.DataObserver {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct activity;

    public BbqSubscribeAct$FeedDataObserver(BbqSubscribeAct bbqSubscribeAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = bbqSubscribeAct;
            // When an interceptable is installed, construction goes to it first; if bit 1 of the
            // returned flag is set, the interceptor runs the body and the activity field is not
            // assigned here.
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

    @Override // com.baidu.haokan.newhaokan.bbq.BbqFeedListManager.DataObserver
    public void onDataChanged() {
        Interceptable interceptable = $ic;
        // The body runs only when no interceptor is installed or the interceptor returns null for
        // this call.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The adapter can be null before the feed is set up, so the notification is skipped
            // instead of dereferencing it.
            if (BbqSubscribeAct.getFeedAdapter(this.activity) != null) {
                BbqSubscribeAct.getFeedAdapter(this.activity).notifyDataSetChanged();
            }
        }
    }
}
