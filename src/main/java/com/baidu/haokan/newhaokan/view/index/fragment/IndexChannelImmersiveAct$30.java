/*
 * Click listener that dismisses the young mode banner in the recommend feed. It logs the 'un_hot'
 * click, shows the close tip toast and scrolls the list so the banner leaves the screen. It then
 * posts IndexChannelImmersiveAct$30$1 to remove the banner header 200 ms later and marks the young
 * mode lock as notified.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.View;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class IndexChannelImmersiveAct$30 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct this$0;

    public IndexChannelImmersiveAct$30(IndexChannelImmersiveAct this$0) {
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
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            KPILog.sendYoungModeClickLog("teenagers_exit_stripes", "index", "recommend", "un_hot");
            MToast.showToastMessage(this.this$0.getResources().getString(R.string.youngmode_banner_close_tip));
            // deltaY is how far the banner's bottom lies below the adapter header's bottom. For
            // example, a banner bottom of 500 and a header bottom of 300 give 200.
            int deltaY = IndexChannelImmersiveAct.accessYoungModeBanner(this.this$0).getBottom() - this.this$0.adapter.getHeaderView().getBottom();
            // The scroll covers the banner's measured height minus that gap. With a height of 240
            // and a gap of 200, the list scrolls by 40 pixels.
            int moveBy = IndexChannelImmersiveAct.accessYoungModeBanner(this.this$0).getMeasuredHeight() - deltaY;
            IndexChannelImmersiveAct.accessRecyclerView(this.this$0).smoothScrollBy(0, moveBy);
            // Posting on the recycler view runs the removal on its thread after the smooth scroll
            // has had 200 ms.
            IndexChannelImmersiveAct.accessRecyclerView(this.this$0).postDelayed(new IndexChannelImmersiveAct$30$1(this), 200L);
            // The notified flag is set on every click, after the scroll and the removal are
            // scheduled.
            YoungModeManager.getInstance().setLockNotified(true);
        }
    }
}
