/*
 * Relays messages from a WeakHandler to the owning BbqFeedAct, reaching its feedHelper through the
 * this$0 reference set in the constructor. Both the constructor and handleWeakMessage first offer
 * the call to the static Interceptable $ic, and run their own body only when $ic is null or does
 * not take over.
 */
package com.baidu.haokan.newhaokan.bbq;

import android.os.Message;

import com.baidu.haokan.utils.WeakHandler;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Weak handler callback for the owning feed. Only message code 132 does anything, and it shows
 * the vertical guide.
 */
public class BbqFeedAct$1 implements WeakHandler.IHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqFeedAct this$0;

    public BbqFeedAct$1(BbqFeedAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = act;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If bit 1 of the flag from invokeUnInit is set, invokeInitBody runs in place of the
            // body below and this$0 is not assigned here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = act;
    }

    @Override
    public void handleWeakMessage(Message msg) {
        Interceptable interceptable = $ic;
        // A non-null result from invokeL means the message was handled there, so the local switch
        // is skipped.
        if (interceptable == null || interceptable.invokeL(1048576, this, msg) == null) {
            // A null message is ignored, and any what value other than 132 returns without effect.
            if (msg != null) {
                switch (msg.what) {
                    case 132:
                        this$0.feedHelper.showGuide();
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
