/*
 * Retry callback for the error view: it shows the activity's loading view and then asks the
 * activity to reload.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import android.view.View;

import com.baidu.haokan.widget.ErrorView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class MiniVideoAct$8 implements ErrorView.ActionCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final MiniVideoAct this$0;

    public MiniVideoAct$8(MiniVideoAct this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onRetry(View view) {
        Interceptable $ic2 = $ic;
        if ($ic2 == null || $ic2.invokeL(1048576, this, view) == null) {
            // The loading view becomes visible before onReloadClicked runs. The body is skipped
            // when an interceptor returns a non-null result.
            MiniVideoAct.getLoadingView(this.this$0).setVisibility(View.VISIBLE);
            this.this$0.onReloadClicked();
        }
    }
}
