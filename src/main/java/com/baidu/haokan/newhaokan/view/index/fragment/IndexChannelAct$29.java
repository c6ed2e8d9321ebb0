/*
 * Click handler for the young-mode exit strip: each click that the static hook does not take over
 * logs one young-mode click event and opens the young-mode password screen from the host's
 * activity.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.View;

import com.baidu.haokan.app.feature.youngmode.YoungModePasswordActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelAct$29 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    /**
     * When the static hook is set, it receives the host in initArgs and may run the constructor
     * body itself; if it sets bit 1 of the flag, the constructor returns early and this$0 stays
     * unassigned.
     */
    public IndexChannelAct$29(IndexChannelAct indexChannelAct) {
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
        // The hook is asked first, and a non-null result means it handled the click, so the
        // logging and the screen launch are skipped.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // The last argument "hot" is what distinguishes this click from the similar close
            // handler in IndexChannelAct$30, which sends "un_hot".
            KPILog.sendYoungModeClickLog("teenagers_exit_stripes", "index", "recommend", "hot");
            YoungModePasswordActivity.start(IndexChannelAct.getActivity(this.this$0), 3, "", "", "young_mode_close");
        }
    }
}
