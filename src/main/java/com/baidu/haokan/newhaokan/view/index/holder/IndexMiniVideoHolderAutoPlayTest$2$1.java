/*
 * Acts as the LikeManager callback for a double-click like from
 * IndexMiniVideoHolderAutoPlayTest$2. Both onSuccess and onFailure only run the interceptor check
 * and otherwise return, so the request outcome changes no state and sends no log.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoHolderAutoPlayTest$2$1 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The double-click listener that created this callback; neither method reads it.
     */
    public IndexMiniVideoHolderAutoPlayTest$2 this$1;

    public IndexMiniVideoHolderAutoPlayTest$2$1(IndexMiniVideoHolderAutoPlayTest$2 indexMiniVideoHolderAutoPlayTest$2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{indexMiniVideoHolderAutoPlayTest$2};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$1 = indexMiniVideoHolderAutoPlayTest$2;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Success sends no like log, unlike the button path's callback in
            // IndexMiniVideoHolderAutoPlayTest$10$1.
            return;
        }
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            return;
        }
    }
}
