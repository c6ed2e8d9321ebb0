/*
 * Receives the outcome of the recommend-author dialog for the enclosing SubscribeChannelAct. A
 * successful subscribe requests the subscription list again so the new subscription can be shown.
 * Both outcomes clear the activity's stored dialog reference, so the next dialog always starts
 * from null.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import com.baidu.haokan.app.feature.subscribe.RecommendAuthorDialog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelAct$10 implements RecommendAuthorDialog.OnSubscribeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelAct this$0;

    public SubscribeChannelAct$10(SubscribeChannelAct this$0) {
        Interceptable interceptable = $ic;
        // When an interceptor takes over construction through bit 1 of the returned flag, the
        // early return skips the assignment of the outer reference.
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
    public void onSubscribed() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The list request comes first; the dialog reference is released only after the reload
            // has been started.
            SubscribeChannelAct.requestSubscribeListOf(this.this$0);
            SubscribeChannelAct.setRecommendDialog(this.this$0, null);
        }
    }

    @Override
    public void onSubscribeFailed() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // On failure nothing is reloaded. The visible list stays as it was and only the dialog
            // reference is dropped.
            SubscribeChannelAct.setRecommendDialog(this.this$0, null);
        }
    }
}
