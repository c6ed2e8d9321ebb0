/*
 * Forwards offset changes reported by FlingStopBehavior to the activity's updateVideoViewPosition,
 * so the video view position follows the layout offset. Like the other listeners, it first offers
 * each call to the Titan interceptor. It runs the local body only when no interceptor is installed
 * or the interceptor returns null.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$2 implements FlingStopBehavior.OffsetChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final UgcActivity this$0;

    public UgcActivity$2(UgcActivity ugcActivity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {ugcActivity};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                this.this$0 = ugcActivity;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = ugcActivity;
    }

    @Override
    public void onOffsetChanged(int offset) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048576, this, offset) == null) {
            this.this$0.updateVideoViewPosition(offset);
        }
    }
}
