/*
 * On every web view scroll change, tells the web view container whether to intercept downward
 * scrolls, based only on whether the page is still loading. The four scroll values go to the
 * interceptor hook and are otherwise unused.
 */
package com.baidu.haokan.ad.detail;

import com.baidu.haokan.widget.WebView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoDetailFragment$19 implements WebView.ScrollListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoDetailFragment this$0;

    public AdVideoDetailFragment$19(AdVideoDetailFragment adVideoDetailFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = adVideoDetailFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = adVideoDetailFragment;
    }

    @Override // com.baidu.haokan.widget.WebView.ScrollListener
    public void onScrollChanged(int i, int i2, int i3, int i4) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIIII(1048576, this, i, i2, i3, i4) == null) {
            // The flag is true while loading and false afterwards. It is refreshed only on scroll
            // events, so the container follows the load state only as scrolling happens.
            this.this$0.webViewContainer.setShouldInterceptDownScroll(AdVideoDetailFragment.getWebView(this.this$0).isLoading());
        }
    }
}
