/*
 * Passes the web container's up/down change on to the fragment. It clears scroll readiness first,
 * then reports the direction and whether the container's top margin is at least half the video
 * height.
 */
package com.baidu.haokan.ad.detail;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoDetailFragment$11 implements WebViewContainer.OnUpListener {

    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoDetailFragment owner;

    public AdVideoDetailFragment$11(AdVideoDetailFragment adVideoDetailFragment) {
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
        this.owner = adVideoDetailFragment;
    }

    @Override
    public void onUpChanged(boolean isUp) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, isUp) == null) {
            // Readiness is cleared before the state change is reported. The scroll callbacks set
            // it back to true.
            AdVideoDetailFragment.setScrollReady(this.owner, false);
            // The ratio is computed in double: a top margin of 300 over a video height of 600
            // gives 0.5, which counts as true, while 299 gives false. A video height of 0 yields
            // Infinity (true) for a positive margin and NaN (false) for a margin of 0.
            AdVideoDetailFragment.onScrollStateChanged(this.owner, isUp, ((double) this.owner.webViewContainer.getTopMargin()) * 1.0d / (((double) AdVideoDetailFragment.getVideoHeightOf(this.owner)) * 1.0d) >= 0.5d);
        }
    }
}
