/*
 * Listener that setupTabs sets on the tab view on every bind. Each scroll of the tab strip reruns
 * the exposure check for the entity captured here, so tabs scrolled into view get their display
 * log.
 */
package com.baidu.haokan.newhaokan.view.television.holder;

import com.baidu.haokan.app.feature.index.entity.FeedTelevisionEntity;
import com.baidu.haokan.newhaokan.view.television.widget.TabView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class TelevisionShowHolder$4 implements TabView.ScrollChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TelevisionShowHolder holder;
    public FeedTelevisionEntity entity;

    public TelevisionShowHolder$4(TelevisionShowHolder holder, FeedTelevisionEntity entity) {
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
    public void onScrolled() {
        // When the interceptor returns a result for this call, no exposure check runs for this
        // scroll.
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // Tabs already marked as shown are skipped inside the check, so repeated scroll events do
        // not repeat the log.
        TelevisionShowHolder.reportVisibleTabs(this.holder, this.entity);
    }
}
