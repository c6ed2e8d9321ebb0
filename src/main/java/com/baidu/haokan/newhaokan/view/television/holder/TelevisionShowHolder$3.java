/*
 * Deferred task that runs the holder's tab exposure check for one feed entity. setupTabs posts it
 * to the tab view, so the check runs on a later turn of the UI message queue, after the current
 * bind has returned.
 */
package com.baidu.haokan.newhaokan.view.television.holder;

import com.baidu.haokan.app.feature.index.entity.FeedTelevisionEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class TelevisionShowHolder$3 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TelevisionShowHolder holder;
    public FeedTelevisionEntity entity;

    public TelevisionShowHolder$3(TelevisionShowHolder holder, FeedTelevisionEntity entity) {
        // As with the other callbacks, a set bit 1 in the init flag hands the whole construction
        // to the interceptor.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[] {holder, entity};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int newFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // Uses the entity captured when the task was posted, not whatever the holder has bound
        // since.
        TelevisionShowHolder.reportVisibleTabs(this.holder, this.entity);
    }
}
