/*
 * Listens for the end of the web container's automatic scroll to the top; the fragment's handler
 * installs this listener before it starts that scroll. It reaches the fragment through that
 * handler's owner field. The start callback does nothing beyond offering the call to the
 * interceptor.
 */
package com.baidu.haokan.ad.detail;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoDetailFragment$10$1 implements WebViewContainer.AutoScroll2TopListener {

    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoDetailFragment$10 handler;

    public AdVideoDetailFragment$10$1(AdVideoDetailFragment$10 handler) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = handler;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.handler = handler;
    }

    @Override
    public void onAutoScrollStart() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048576, this);
        }
    }

    @Override
    public void onAutoScrollEnd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Auto-scroll mode is cleared and any pending what-0 message is removed, so the
            // handler cannot begin another auto scroll. After that, the fragment is told of the
            // state change with true and false.
            this.handler.owner.webViewContainer.setAutoScroll(false);
            if (AdVideoDetailFragment.getDetailHandler(this.handler.owner) != null) {
                AdVideoDetailFragment.getDetailHandler(this.handler.owner).removeMessages(0);
            }
            AdVideoDetailFragment.onScrollStateChanged(this.handler.owner, true, false);
        }
    }
}
