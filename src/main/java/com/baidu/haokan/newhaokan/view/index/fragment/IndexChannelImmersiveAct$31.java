/*
 * Retry handler for the page's error view. With a network connection it swaps the error view for
 * the loading view and refreshes the feed with the ERROR status. Without one it shows only a
 * no-network toast, and the error view stays as it was.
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

public class IndexChannelImmersiveAct$31 implements ErrorView.ActionCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct this$0;

    public IndexChannelImmersiveAct$31(IndexChannelImmersiveAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onRetry(View errorView) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, errorView) == null) {
            if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                // Only the loading view is null-checked, and the error view is hidden inside that
                // check. With no loading view, both views keep their visibility, but the refresh
                // below still runs.
                if (IndexChannelImmersiveAct.accessLoadingView(this.this$0) != null) {
                    IndexChannelImmersiveAct.accessErrorView(this.this$0).setVisibility(8);
                    IndexChannelImmersiveAct.accessLoadingView(this.this$0).setVisibility(0);
                }
                this.this$0.refreshFeed(RefreshStatus.ERROR);
                // Returning here skips the no-network toast meant for the offline branch.
                return;
            }
            MToast.showToastMessage(R.string.no_network);
        }
    }
}
