/*
 * Click handler for the close image. It posts a TabParamBuilder event of type 15004 on the default
 * EventBus, then moves the owning PastAllShowsView back to its selected tab with every cached list
 * at its first row.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.view.View;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.greenrobot.eventbus.EventBus;

public class PastAllShowsView$1 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Owning view. It is set only on the normal constructor path, so it stays null when the hook
     * handles construction.
     */
    public PastAllShowsView this$0;

    public PastAllShowsView$1(PastAllShowsView pastdView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{pastdView};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = pastdView;
    }

    @Override
    public void onClick(View view) {
        if (!($ic != null &&
                $ic.invokeL(1048576, this, view) != null)) {
            // The event is posted before the scroll reset, so subscribers receive it before the
            // lists move.
            EventBus.getDefault().post(new TabParamBuilder().setType(15004));
            this.this$0.scrollToTop();
        }
    }
}
