/*
 * Click handler that closes the young-mode banner. It logs the click, shows a toast and scrolls
 * the list so the banner moves out of view. It then posts a delayed screen-model notice to the
 * video host and marks the lock as notified in the young-mode manager. The scroll distance depends
 * on where the banner sits against the host's container at the moment of the click.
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

public class SubscribeChannelImmersiveAct$25 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$25(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = subscribeChannelImmersiveAct;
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

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, view) != null) {
            return;
        }
        KPILog.sendYoungModeClickLog("teenagers_exit_stripes", "index", "recommend", "un_hot");
        MToast.showToastMessage(this.this$0.getResources().getString(R.string.youngmode_banner_close_tip));
        // bottom is how far the banner's bottom lies below the container's bottom; a banner bottom
        // of 900 and a container bottom of 800 give 100.
        int bottom = SubscribeChannelImmersiveAct.accessYoungModeBanner(this.this$0).getBottom() - this.this$0.videoHost.getContainerView().getBottom();
        // The scroll distance is the banner height less that overhang: a 300-high banner with an
        // overhang of 100 scrolls by 200.
        SubscribeChannelImmersiveAct.accessRecyclerView(this.this$0).smoothScrollBy(0, SubscribeChannelImmersiveAct.accessYoungModeBanner(this.this$0).getMeasuredHeight() - bottom);
        // The notice is posted 200 ms later on the recycler view, giving the smooth scroll time to
        // run before the host reacts.
        SubscribeChannelImmersiveAct.accessRecyclerView(this.this$0).postDelayed(new SubscribeChannelImmersiveAct$25$1(this), 200L);
        // The lock flag is set on every click, after the scroll and the post have been issued.
        YoungModeManager.getInstance().setLockNotified(true);
    }
}
