/*
 * Action callback that is given to the view's BlankView. Without the hook its onAction does
 * nothing, so taps on the blank view's action only have an effect when the hook handles them.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.view.View;

import com.baidu.haokan.widget.BlankView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PastAllShowsView$2 implements BlankView.ActionCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public PastAllShowsView this$0;

    public PastAllShowsView$2(PastAllShowsView pastdView) {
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
    public void onAction(View view) {
        // The normal body is empty, so only the hook can give this callback any behaviour.
        if (!($ic != null &&
                $ic.invokeL(1048576, this, view) != null)) {
        }
    }
}
