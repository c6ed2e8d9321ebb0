/*
 * Handles the retry action on the error view. With no network it shows a toast and stops.
 * Otherwise it swaps the error view for the loading view and asks the activity to refresh from the
 * ERROR status.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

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

public class BbqSubscribeAct$RetryClickListener implements ErrorView.ActionCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct activity;

    public BbqSubscribeAct$RetryClickListener(BbqSubscribeAct bbqSubscribeAct) {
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

    @Override // com.baidu.haokan.widget.ErrorView.ActionCallback
    public void onRetry(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // The network check comes first, so an offline retry changes no views and starts no
            // refresh.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.no_network);
                return;
            }
            // Only the loading view is null-checked, yet the error view is hidden too, so the
            // error view must also exist whenever the loading view does.
            if (BbqSubscribeAct.getLoadingView(this.activity) != null) {
                // 8 is View.GONE and 0 is View.VISIBLE, so the loading view replaces the error
                // page before the refresh starts.
                BbqSubscribeAct.getErrorView(this.activity).setVisibility(8);
                BbqSubscribeAct.getLoadingView(this.activity).setVisibility(0);
            }
            // The refresh runs even when the loading view is null, so the request does not depend
            // on either view being present.
            this.activity.refreshFromStatus(RefreshStatus.ERROR);
        }
    }
}
