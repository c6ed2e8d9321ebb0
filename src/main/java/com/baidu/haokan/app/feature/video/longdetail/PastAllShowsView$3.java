/*
 * Click handler for the reload button in the error layout. It delegates to
 * PastAllShowsView.refreshData, which hides the error view, shows loading, and either fetches the
 * list again or refreshes the fragments already built.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PastAllShowsView$3 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public PastAllShowsView this$0;

    public PastAllShowsView$3(PastAllShowsView pastdView) {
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
            // Calls refreshData rather than getNetDate, so an existing adapter's fragments are
            // refreshed in place instead of being rebuilt.
            this.this$0.refreshData();
        }
    }
}
