/*
 * Answers FeedVideoCvrPopView's DetailChecker question by delegating to isDetailShowing on the
 * owner. If the hook returns a result, that result's booleanValue is returned instead and the
 * owner is never consulted.
 */
package com.baidu.haokan.ad.video;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DetailOpenChecker implements FeedVideoCvrPopView.DetailChecker {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoCallbacks owner;

    public DetailOpenChecker(AdVideoCallbacks adVideoCallbacks) {
        Interceptable interceptable = $ic;
        // A hotfix patch may take over the constructor body.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{adVideoCallbacks};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.owner = adVideoCallbacks;
    }

    @Override // com.baidu.haokan.ad.video.FeedVideoCvrPopView.DetailChecker
    public boolean isDetailOpen() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // The hook result is assigned inside the condition, so a single call both tests for
        // interception and supplies the answer; a null result falls through to the owner.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048576, this)) == null) ? AdVideoCallbacks.isDetailShowing(this.owner) : invokeV.booleanValue;
    }
}
