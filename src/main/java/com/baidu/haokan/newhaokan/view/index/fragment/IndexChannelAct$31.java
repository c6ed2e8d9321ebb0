/*
 * Retry callback for the feed's error view: when the network is reachable it puts the host back
 * into the ERROR refresh status, otherwise it only shows a no-network toast.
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

public class IndexChannelAct$31 implements ErrorView.ActionCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    /**
     * The static hook may take over construction; a set bit 1 in the flag returns before this$0 is
     * stored.
     */
    public IndexChannelAct$31(IndexChannelAct indexChannelAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = indexChannelAct;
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

    @Override
    public void onRetry(View view) {
        Interceptable interceptable = $ic;
        // A non-null hook result means the retry was handled elsewhere and nothing below runs.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // Connectivity is checked before any state change, so an offline retry leaves the
            // host's refresh status untouched.
            if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                // The retry goes through setRefreshStatus with RefreshStatus.ERROR, so that value
                // decides what the host does next on a retry.
                this.this$0.setRefreshStatus(RefreshStatus.ERROR);
            } else {
                MToast.showToastMessage(R.string.no_network);
            }
        }
    }
}
