/*
 * Acts as the subscribe-request callback and carries the target subscribe state in val$result. On
 * success it stores that state in vEntity.isSubcribe, refreshes the holder's subscribe UI and
 * sends follow-click stats. On failure it only refreshes, so the UI goes back to whatever
 * isSubcribe already holds.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoHolderAutoPlayTest$8 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexMiniVideoHolderAutoPlayTest this$0;
    /**
     * The state requested when this callback was created: true to subscribe, false to unsubscribe.
     */
    public boolean val$result;

    public IndexMiniVideoHolderAutoPlayTest$8(IndexMiniVideoHolderAutoPlayTest indexMiniVideoHolderAutoPlayTest, boolean result) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{indexMiniVideoHolderAutoPlayTest, result};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = indexMiniVideoHolderAutoPlayTest;
        this.val$result = result;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Only a successful request changes isSubcribe; until then the entity keeps its old
            // value.
            this.this$0.videoEntity.vEntity.isSubcribe = this.val$result;
            IndexMiniVideoHolderAutoPlayTest.refreshSubscribeState(this.this$0);
            // Stats are sent only on success, after the state and the UI have been updated.
            FollowClickStats.getInstance().sendFollowClickMv(this.this$0.videoEntity, this.this$0.videoEntity.vEntity);
        }
    }

    @Override
    public void onFailed(String s) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, s) == null) {
            // isSubcribe is not touched here, so the refresh shows the state from before the
            // request.
            IndexMiniVideoHolderAutoPlayTest.refreshSubscribeState(this.this$0);
        }
    }
}
