/*
 * A Runnable that hides the page's cover image, reaching the page through the LoopPlayerCallback
 * passed to it. Setting GONE removes the view from layout as well as hiding it, so the space it
 * took up is released.
 */
package com.baidu.haokan.app.feature.land;

import android.view.View;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LandHideBannerTask implements Runnable {
    public static /* synthetic */ Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public /* synthetic */ LoopPlayerCallback owner;

    public LandHideBannerTask(LoopPlayerCallback loopPlayerCallback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] array = new Object[1];
            array[0] = loopPlayerCallback;
            newInitContext.initArgs = array;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.owner = loopPlayerCallback;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // owner, its page and the cover image must all be non-null when the task runs.
            this.owner.page.coverImage.setVisibility(View.GONE);
        }
    }
}
