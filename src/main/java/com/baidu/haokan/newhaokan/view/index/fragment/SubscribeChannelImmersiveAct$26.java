/*
 * Retry callback for the error view. On retry it checks the network monitor and either shows a
 * no-network toast or refreshes the feed with ERROR status.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.View;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class SubscribeChannelImmersiveAct$26 implements ErrorView.ActionCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$26(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = subscribeChannelImmersiveAct;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override // com.baidu.haokan.widget.ErrorView.ActionCallback
    public void onRetry(View view) {
        Interceptable interceptable = $ic;
        // A non-null interceptor result skips both the network check and the refresh.
        if (interceptable != null && interceptable.invokeL(1048576, this, view) != null) {
            return;
        }
        // Without a network nothing is requested and only the toast appears; the view argument
        // plays no part in the choice.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.no_network);
        } else {
            // ERROR is passed as the refresh status, so the refresh is marked as coming from a
            // retry on the error view.
            this.this$0.refreshFeed(RefreshStatus.ERROR);
        }
    }
}
