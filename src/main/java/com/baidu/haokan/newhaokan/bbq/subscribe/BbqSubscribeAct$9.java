/*
 * Callback for the background play manager. When background playback stops, it sends ON_PAUSE to
 * the single feed holder at the current scroll position. That position is read from the
 * ScrollPositionCache singleton at call time, not stored in this object.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import androidx.lifecycle.Lifecycle;

import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.newhaokan.bbq.feed.ScrollPositionCache;
import com.baidu.haokan.newhaokan.bbq.lifecycle.BbqHolderLifecycleDispatcher;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqSubscribeAct$9 implements BackgroundPlayManager.Callback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct this$0;

    public BbqSubscribeAct$9(BbqSubscribeAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {this$0};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager.Callback2
    public void onBackgroundStop() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // dispatchEventAt targets one position rather than every holder. Its extra argument is
            // null here, whereas the ON_START path in BbqSubscribeAct$8 passes a mapped source
            // name.
            BbqHolderLifecycleDispatcher.dispatchEventAt(BbqSubscribeAct.getFeedRecyclerView(this.this$0), ScrollPositionCache.getInstance().getCurrentPosition(), Lifecycle.Event.ON_PAUSE, null);
        }
    }
}
