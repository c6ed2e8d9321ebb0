/*
 * Answers the video ad manager's question of whether the top-view countdown is on screen, by
 * reading the countdown view field of the owning HomeActivity. Both the constructor and the query
 * first consult the static interceptor; the plain body runs only when no interceptor is installed
 * or it returns no result.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.ad.video.VideoAdManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$33 implements VideoAdManager.TopViewChecker {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$33(HomeActivity this$0) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 set means the patch built the object itself, so the method returns before
            // this$0 is stored and the field stays null.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // com.baidu.haokan.ad.video.VideoAdManager.TopViewChecker
    public boolean isTopViewShowing() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            // A non-null result means a patch answered, and its boolean replaces the field check.
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The countdown runnables set this field to null when they remove the view, so after a
        // finished or skipped countdown this returns false.
        return this.this$0.topViewCountDownView != null;
    }
}
