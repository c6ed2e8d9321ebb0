/*
 * One-shot pre-draw listener that measures the web content layout and stores the result as the
 * fragment's content height and content top. It unregisters itself before measuring, so it acts on
 * the first pre-draw only. The height includes the float header height except for a live, created
 * fragment without a video header. It is reduced by 55 dp when the bottom banner is visible.
 */
package com.baidu.haokan.ad.detail;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoDetailFragment$3 implements ViewTreeObserver.OnPreDrawListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoDetailFragment this$0;

    public AdVideoDetailFragment$3(AdVideoDetailFragment adVideoDetailFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = adVideoDetailFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i1 = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = adVideoDetailFragment;
    }

    @Override
    public boolean onPreDraw() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return invokeV.booleanValue;
        }
        ViewTreeObserver viewTreeObserver = this.this$0.webContentLayout.getViewTreeObserver();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            // Removal happens only on a live observer, since a dead one throws
            // IllegalStateException, and it comes first so later pre-draws skip this listener.
            viewTreeObserver.removeOnPreDrawListener(this);
        }
        // The first and last branches compute the same sum; only the middle case leaves out the
        // float header height.
        if (AdVideoDetailFragment.isDestroyed(this.this$0) || !AdVideoDetailFragment.isViewCreated(this.this$0)) {
            AdVideoDetailFragment.setContentHeight(this.this$0, this.this$0.webContentLayout.getMeasuredHeight() + AdVideoDetailFragment.getFloatHeaderHeight(this.this$0));
        } else if (!AdVideoDetailFragment.hasVideoHeader(this.this$0)) {
            // A live, created fragment without a video header stores the bare measured height.
            AdVideoDetailFragment.setContentHeight(this.this$0, this.this$0.webContentLayout.getMeasuredHeight());
        } else {
            AdVideoDetailFragment.setContentHeight(this.this$0, this.this$0.webContentLayout.getMeasuredHeight() + AdVideoDetailFragment.getFloatHeaderHeight(this.this$0));
        }
        Context context = this.this$0.getContext();
        if (!(this.this$0.bottomBannerView.getVisibility() != 0 || context == null)) {
            // Example: 1200 measured plus a 300 header gives 1500; with the banner VISIBLE and a
            // density of 3, 55 dp is 165 px, leaving 1335. A null context skips the subtraction.
            AdVideoDetailFragment.setContentHeight(this.this$0, AdVideoDetailFragment.getContentHeight(this.this$0) - DensityUtils.dip2px(context, 55.0f));
        }
        // Content top takes the final height, after any banner subtraction, so the two values
        // match.
        AdVideoDetailFragment.setContentTop(this.this$0, AdVideoDetailFragment.getContentHeight(this.this$0));
        // Returning true lets the current draw go ahead.
        return true;
    }
}
