/*
 * Layout-change listener on the feed. It pins the header once the list shows more than one child,
 * repositions the banner and footer, folds the banner's position into the host's header offset,
 * and then lets the host's UI helper react to the new layout unless a detail view is showing on
 * the home screen.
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

public class IndexChannelAct$6 implements View.OnLayoutChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    /**
     * If the static hook sets bit 1 of the flag, construction ends before this$0 is assigned.
     */
    public IndexChannelAct$6(IndexChannelAct indexChannelAct) {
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
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Interceptable interceptable = $ic;
        if (interceptable == null
                || interceptable.invokeCommon(1048576, this, new Object[]{view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}) == null) {
            int childCount = IndexChannelAct.getRecyclerView(this.this$0).getChildCount();
            // Pinning happens at most once per host, only when index config is disabled and the
            // list has at least two children, since the pinned flag is set first and never cleared
            // here.
            if (!IndexConfig.indexConfigEnabled && !IndexChannelAct.isHeaderPinned(this.this$0) && childCount > 1) {
                // The flag is set even when no banner exists, so a banner that appears later is
                // not repositioned by this listener.
                IndexChannelAct.setHeaderPinned(this.this$0, true);
                if (IndexChannelAct.getBannerView(this.this$0) != null) {
                    if (!IndexAct.keepHeaderPosition) {
                        // Moves the banner and footer up by the current offset; for an offset of
                        // 120, both get a Y of -120.
                        IndexChannelAct.getBannerView(this.this$0).setY(IndexChannelAct.getHeaderOffset(this.this$0) * -1);
                        IndexChannelAct.getFooterView(this.this$0).setY(IndexChannelAct.getHeaderOffset(this.this$0) * -1);
                    }
                    // The offset becomes itself plus the banner's Y. In the example above, 120 +
                    // (-120) gives 0; with keepHeaderPosition set and a banner Y of 40, an offset
                    // of 120 becomes 160.
                    IndexChannelAct.setHeaderOffset(this.this$0, (int) (IndexChannelAct.getHeaderOffset(this.this$0) + IndexChannelAct.getBannerView(this.this$0).getY()));
                }
            }
            // The UI helper is skipped only when the parent is a HomeActivity whose detail view is
            // showing.
            if (!(IndexChannelAct.getParentActivity(this.this$0) instanceof HomeActivity) || !((HomeActivity) IndexChannelAct.getHostActivity(this.this$0)).isDetailShow()) {
                this.this$0.getUiHelper().handleLayoutChange(IndexChannelAct.getRecyclerView(this.this$0));
            }
        }
    }
}
