/*
 * Receives broadcasts for the owner's feed and hands two actions to the owner's UI helper,
 * together with the owner's main recycler view. The constructor stores the owner in this$0 unless
 * the static $ic interceptor takes over construction. onReceive likewise runs only when the
 * interceptor is absent or returns null.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$12 extends BroadcastReceiver {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$12(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{subscribeChannelImmersiveAct};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048576, this, context, intent) == null) {
            // The literal is on the left, so an intent with a null action matches neither branch
            // and is ignored instead of throwing.
            if ("feed_author_image".equals(intent.getAction())) {
                // The UI helper is fetched anew for each broadcast, so each one goes to whatever
                // helper the owner holds at that moment.
                this.this$0.getUiHelper().handleAuthorImage(intent, SubscribeChannelImmersiveAct.accessRecyclerView(this.this$0));
            } else if ("feed_refresh_continue".equals(intent.getAction())) {
                this.this$0.getUiHelper().handleRefreshContinue(intent, SubscribeChannelImmersiveAct.accessRecyclerView(this.this$0));
            }
        }
    }
}
