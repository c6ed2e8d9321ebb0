/*
 * Applies one alpha value to both the activity's top bar and its bottom bar container.
 * HomeActivity$41.onValueChanged creates this runnable with the value and posts it through
 * UiUtils.post. Each bar has its own null check, so a missing top bar does not stop the bottom
 * container from updating, and the other way round.
 */
package com.baidu.haokan.app.activity;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$41$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity$41 this$1;
    /**
     * Captured once at construction and used for both bars. For example, 0.5 leaves both half
     * transparent.
     */
    public float val$alpha;

    public HomeActivity$41$1(HomeActivity$41 homeActivity$41, float alpha) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[2];
            newInitContext.initArgs = objArr;
            objArr[0] = homeActivity$41;
            objArr[1] = alpha;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = homeActivity$41;
        this.val$alpha = alpha;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        // When the hook returns a non-null result, neither bar's alpha changes.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (this.this$1.this$0.mTopBarLayout != null) {
                this.this$1.this$0.mTopBarLayout.setAlpha(this.val$alpha);
            }
            if (this.this$1.this$0.mBottomBarContainer != null) {
                this.this$1.this$0.mBottomBarContainer.setAlpha(this.val$alpha);
            }
        }
    }
}
