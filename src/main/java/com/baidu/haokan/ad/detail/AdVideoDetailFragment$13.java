/*
 * Listens for an up-glide on the web view container and sets the fragment's web view bottom
 * padding to the fragment's bottom padding plus its web view top offset. All state is read from
 * the owning fragment in this$0 through static accessors. A static Titan interceptor, when one is
 * installed, can take over the constructor and the callback.
 */
package com.baidu.haokan.ad.detail;

import com.baidu.fc.sdk.AdConfig;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoDetailFragment$13 implements WebViewContainer.WebViewUpglideListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoDetailFragment this$0;

    public AdVideoDetailFragment$13(AdVideoDetailFragment adVideoDetailFragment) {
        Interceptable interceptable = $ic;
        // When the interceptor sets bit 1 of the init flag, it runs the constructor body itself
        // and this$0 is not assigned here.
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

    @Override // com.baidu.haokan.ad.detail.WebViewContainer.WebViewUpglideListener
    public void onUpglide() {
        Interceptable interceptable = $ic;
        // A non-null interceptor result skips the body; otherwise padding changes only when the
        // keyboard config switch is on and web padding is enabled and not suspended.
        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) && AdConfig.getInstance().isMiddlePageKeyboardOn() && AdVideoDetailFragment.isWebPaddingEnabled(this.this$0) && !AdVideoDetailFragment.isWebPaddingSuspended(this.this$0)) {
            // Example: bottom padding 120 plus top offset 80 gives a target bottom padding of 200.
            int webViewTopOffset = AdVideoDetailFragment.getBottomPadding(this.this$0) + AdVideoDetailFragment.getWebViewTopOffset(this.this$0);
            // Only the bottom edge changes: left, top and right are read back and passed through,
            // and nothing is set when the bottom already equals the target.
            if (webViewTopOffset != AdVideoDetailFragment.getWebView(this.this$0).getPaddingBottom()) {
                AdVideoDetailFragment.getWebView(this.this$0).setPadding(AdVideoDetailFragment.getWebView(this.this$0).getPaddingLeft(), AdVideoDetailFragment.getWebView(this.this$0).getPaddingTop(), AdVideoDetailFragment.getWebView(this.this$0).getPaddingRight(), webViewTopOffset);
            }
        }
    }
}
