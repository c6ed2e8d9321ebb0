/*
 * Runnable that, when run, hides the holder's overlay view, which it fetches through the holder's
 * static getOverlayView accessor. The constructor keeps the holder in this$0 unless the Titan
 * interceptor handles construction.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexVideoViewHolderAutoPlayTest$6 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolderAutoPlayTest this$0;

    public IndexVideoViewHolderAutoPlayTest$6(IndexVideoViewHolderAutoPlayTest holder) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = holder;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = holder;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // The hide is skipped when an installed interceptor returns a non-null result from
        // invokeV; with no interceptor the body always runs.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // GONE rather than INVISIBLE, so the overlay also gives up its layout space.
            IndexVideoViewHolderAutoPlayTest.getOverlayView(this$0).setVisibility(View.GONE);
            return;
        }
    }
}
