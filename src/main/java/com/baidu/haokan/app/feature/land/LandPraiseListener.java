/*
 * Turns the start of a praise gesture from DetailPraiseContainer into a like on the page by
 * calling triggerLike. It holds only the page and keeps no state of its own, so one instance can
 * serve repeated gestures.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LandPraiseListener implements DetailPraiseContainer.PraiseCallback {
    public static /* synthetic */ Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public /* synthetic */ MiniDetailPage page;

    public LandPraiseListener(MiniDetailPage detailPage) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] array = new Object[1];
            array[0] = detailPage;
            newInitContext.initArgs = array;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.page = detailPage;
    }

    @Override
    public void onPraiseStart() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The entity is read at call time, so the like applies to whichever entity the page
            // shows when the gesture starts.
            MiniDetailPage detailPage = this.page;
            detailPage.triggerLike(detailPage.entity);
        }
    }
}
