/*
 * Runnable that moves the video view's ViewPager to the page after the full-screen page listener's
 * current position, jumping without a smooth scroll.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$37 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$37(HkBaseVideoView hkBaseVideoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] initArgs = {hkBaseVideoView};
            newInitContext.initArgs = initArgs;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = hkBaseVideoView;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // Returns early when the hook handled the call or when either fullScreenPageListener or
        // mViewPager is null.
        if (!(interceptable == null || interceptable.invokeV(1048576, this) == null) || this.this$0.fullScreenPageListener == null || this.this$0.mViewPager == null) {
            return;
        }
        int currentTabItem = this.this$0.fullScreenPageListener.getCurrentPosition();
        // If the current position is 3, item 4 is selected; ViewPager clamps an index past the
        // last page to the last page.
        this.this$0.mViewPager.setCurrentItem(currentTabItem + 1, false);
    }
}
