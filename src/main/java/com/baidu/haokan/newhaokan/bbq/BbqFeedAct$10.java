/*
 * Retry callback for the feed's error view. When the network is up, it switches visibility between
 * the objects returned by access$800 and access$700 and then reloads the feed through
 * BbqFeedAct.reloadFeed. When the network is down, it only shows the no-network toast. Calls are
 * first offered to the static Interceptable $ic and run locally only when $ic is null or returns
 * null.
 */
package com.baidu.haokan.newhaokan.bbq;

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

public class BbqFeedAct$10 implements ErrorView.ActionCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqFeedAct this$0;

    public BbqFeedAct$10(BbqFeedAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = act;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If bit 1 of the flag from invokeUnInit is set, invokeInitBody runs instead and
            // this$0 is left unassigned here.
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
    public void onRetry(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // The network is checked before any view change, so a retry while offline leaves the
            // current views as they are.
            if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                // The error view is hidden and the loading logo shown only when the logo exists.
                if (BbqFeedAct.access$700(this$0) != null) {
                    BbqFeedAct.access$800(this$0).setVisibility(View.GONE);
                    BbqFeedAct.access$700(this$0).setVisibility(View.VISIBLE);
                }
                // The refresh runs even when the logo is null. The ERROR status marks this
                // refresh as coming from the retry path.
                this$0.reloadFeed(RefreshStatus.ERROR);
                return;
            }
            // Reached only when the network is unavailable, and the feed is not reloaded in this
            // case.
            MToast.showToastMessage(R.string.no_network);
        }
    }
}
