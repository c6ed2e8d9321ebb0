/*
 * A Runnable that calls MiniDetailPage.updateEntityInfo for the page's entity when that entity
 * exists and has openCommentInfo set. The entity is read when run executes, not when the task is
 * built, so a task posted for later acts on whatever entity the page holds at that moment.
 * updateEntityInfo is the same call a tap on the comment container makes in
 * LandActionClickListener.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LandCommentOpenTask implements Runnable {
    public static /* synthetic */ Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public /* synthetic */ MiniDetailPage page;

    public LandCommentOpenTask(MiniDetailPage detailPage) {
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
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // A null entity or a false openCommentInfo makes the task do nothing.
            if (this.page.entity != null && this.page.entity.openCommentInfo) {
                MiniDetailPage.updateEntityInfo(this.page, this.page.entity);
            }
        }
    }
}
