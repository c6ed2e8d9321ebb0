/*
 * Runnable that inserts one ad model into the feed adapter when it runs. It keeps the owning
 * activity and a tab parameter builder from construction. On run it casts the builder's obj to
 * AdBaseModel and passes it with the activity's page tag to insertAd.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$9 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;
    /**
     * The field holds a reference to the builder, so run reads obj as it is at run time, not as it
     * was at construction.
     */
    public TabParamBuilder val$params;

    public SubscribeChannelImmersiveAct$9(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct, TabParamBuilder tabParamBuilder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{subscribeChannelImmersiveAct, tabParamBuilder};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
        this.val$params = tabParamBuilder;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // feedAdapter must be non-null when this runs. An obj of any other type throws
            // ClassCastException, while a null obj passes the cast as null.
            this.this$0.feedAdapter.insertAd((AdBaseModel) this.val$params.obj, this.this$0.mPageTag);
        }
    }
}
