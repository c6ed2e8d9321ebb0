/*
 * Turns actions from the back-to-come view into click log entries on the detail page, using one
 * string resource as the label for each known action code.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class VideoDetailFragment$28 implements BackToComeView2.OnActionListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment detailFragment;

    public VideoDetailFragment$28(VideoDetailFragment videoDetailFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // a hotfix patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = videoDetailFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.detailFragment = videoDetailFragment;
    }

    /**
     * Action 0 logs "back" and action 1 logs "close_back", each with its own string resource; any
     * other code is ignored and nothing is logged.
     */
    @Override // com.baidu.haokan.app.feature.basefunctions.BackToComeView2.OnActionListener
    public void onAction(int what) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048576, this, what) == null) {
            switch (what) {
                case 0:
                    // Fragment.getResources needs the fragment to be attached to a host, so this
                    // handler depends on being called only while the fragment is attached.
                    KPILog.sendClickLog("back", this.detailFragment.getResources().getString(R.string.search_box_name), "detail", "");
                    return;
                case 1:
                    KPILog.sendClickLog("close_back", this.detailFragment.getResources().getString(R.string.search_box_close_name), "detail", "");
                    return;
                default:
                    return;
            }
        }
    }
}
