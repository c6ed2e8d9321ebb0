/*
 * Retry handler for the subscription page's ErrorView. With a network available, it sets the
 * activity's refresh status to ERROR and then calls loadData, so the status is already in place
 * when the reload starts. Without a network it only shows the no-network toast and loads nothing.
 * The static $ic interceptor, when set, may handle construction and onRetry instead.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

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

public class SubscribeChannelAct$24 implements ErrorView.ActionCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelAct this$0;

    public SubscribeChannelAct$24(SubscribeChannelAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{this$0};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onRetry(View view) {
        Interceptable interceptable = $ic;
        // The retry logic runs only when no interceptor is set or the interceptor returns null.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                SubscribeChannelAct.setRefreshStatus(this.this$0, RefreshStatus.ERROR);
                SubscribeChannelAct.loadData(this.this$0);
                // The early return keeps the no-network toast from showing after a reload has
                // started.
                return;
            }
            MToast.showToastMessage(R.string.no_network);
        }
    }
}
