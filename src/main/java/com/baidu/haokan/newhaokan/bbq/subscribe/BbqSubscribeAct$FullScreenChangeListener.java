/*
 * Relays OrientationManager full-screen switches to the activity, but only while the activity
 * reports that it is visible. The activity keeps the listener and is read again on every call.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqSubscribeAct$FullScreenChangeListener implements OrientationManager.FullScreenListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct activity;

    public BbqSubscribeAct$FullScreenChangeListener(BbqSubscribeAct bbqSubscribeAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = bbqSubscribeAct;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = bbqSubscribeAct;
    }

    @Override // com.baidu.haokan.newhaokan.bbq.OrientationManager.FullScreenListener
    public void onFullScreenChanged(boolean z) {
        Interceptable interceptable = $ic;
        // The boolean is passed unchanged to handleFullScreenChanged.
        if (interceptable == null || interceptable.invokeZ(1048576, this, z) == null) {
            // Switches that arrive while the activity is not visible are dropped, not queued, and
            // nothing in this listener replays them later.
            if (this.activity.isVisible()) {
                BbqSubscribeAct.handleFullScreenChanged(this.activity, z);
            }
        }
    }
}
