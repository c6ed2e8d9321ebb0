/*
 * Layout-change listener on the feed list that places the floating header once and keeps autoplay
 * in step with the list. On each change it reads the feed list's child count. The first time more
 * than one child is laid out with the index config flag off, it sets a once-only flag, moves the
 * header and its background up by the header height unless the header is fixed, and records the
 * header offset. Unless the host is a HomeActivity with a detail page showing, it then passes the
 * feed list to the autoplay helper.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.View;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$6 implements View.OnLayoutChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    /**
     * When the interceptor's flag has bit 1, construction is handed to it and the outer reference
     * stays unset here.
     */
    public SubscribeChannelImmersiveAct$6(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{subscribeChannelImmersiveAct};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{view, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)}) == null) {
            int childCount = SubscribeChannelImmersiveAct.getFeedRecyclerView(this.this$0).getChildCount();
            // The flag is set before the null check on the header, so this block runs at most once
            // even when the header view is still null at that moment.
            if (!IndexConfig.indexConfigEnabled && !SubscribeChannelImmersiveAct.isHeaderOffsetInitialized(this.this$0) && childCount > 1) {
                SubscribeChannelImmersiveAct.setHeaderOffsetInitialized(this.this$0, true);
                if (SubscribeChannelImmersiveAct.getHeaderView(this.this$0) != null) {
                    if (!IndexAct.headerFixed) {
                        // A Y of minus the height puts the header fully above its parent's top;
                        // for example, a height of 120 gives Y = -120 for both the header and its
                        // background.
                        SubscribeChannelImmersiveAct.getHeaderView(this.this$0).setY((float) (SubscribeChannelImmersiveAct.getHeaderHeight(this.this$0) * -1));
                        SubscribeChannelImmersiveAct.getHeaderBackgroundView(this.this$0).setY((float) (SubscribeChannelImmersiveAct.getHeaderHeight(this.this$0) * -1));
                    }
                    // Offset is height plus current Y. A header moved to -120 with height 120
                    // gives offset 0. A fixed header whose Y is still 0 gives the full 120.
                    SubscribeChannelImmersiveAct.setHeaderOffset(this.this$0, (int) (((float) SubscribeChannelImmersiveAct.getHeaderHeight(this.this$0)) + SubscribeChannelImmersiveAct.getHeaderView(this.this$0).getY()));
                }
            }
            // While a detail page is shown on the home screen, layout changes are not forwarded to
            // autoplay.
            if (!(SubscribeChannelImmersiveAct.getHostContext(this.this$0) instanceof HomeActivity) || !((HomeActivity) SubscribeChannelImmersiveAct.getHostActivity(this.this$0)).isDetailShow()) {
                this.this$0.getAutoPlayHelper().onListLayoutChanged(SubscribeChannelImmersiveAct.getFeedRecyclerView(this.this$0));
            }
        }
    }
}
