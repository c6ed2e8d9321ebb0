/*
 * Click handler for closing the young-mode banner. It logs the click, shows a tip toast,
 * smooth-scrolls the feed by a distance derived from the header and banner bottoms, and schedules
 * IndexChannelAct$30$1 to drop the header after 200 ms. It finally marks the lock as notified in
 * YoungModeManager.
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

public class IndexChannelAct$30 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    /**
     * If the static hook sets bit 1 of the flag, it runs the constructor body and this$0 is not
     * assigned here.
     */
    public IndexChannelAct$30(IndexChannelAct indexChannelAct) {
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
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        // A non-null hook result skips the whole close sequence, including the lock flag update.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            KPILog.sendYoungModeClickLog("teenagers_exit_stripes", "index", "recommend", "un_hot");
            MToast.showToastMessage(this.this$0.getResources().getString(R.string.youngmode_banner_close_tip));
            // First takes the gap between the header's bottom and the banner item's bottom; for
            // example, a header bottom of 600 and a banner bottom of 450 gives 150.
            int bottom = IndexChannelAct.getHeaderView(this.this$0).getBottom() - this.this$0.feedAdapter.getBannerItemView().getBottom();
            // The scroll distance is the header's measured height minus that gap; with a measured
            // height of 600 and a gap of 150 the feed scrolls by 450.
            bottom = IndexChannelAct.getHeaderView(this.this$0).getMeasuredHeight() - bottom;
            IndexChannelAct.getRecyclerView(this.this$0).smoothScrollBy(0, bottom);
            // The 200 ms delay lets the smooth scroll begin before the header leaves the adapter.
            IndexChannelAct.getRecyclerView(this.this$0).postDelayed(new IndexChannelAct$30$1(this), 200L);
            // Set after the scroll and removal are scheduled, and independent of whether they
            // finish.
            YoungModeManager.getInstance().setLockNotified(true);
        }
    }
}
