/*
 * Keeps the author detail layout in step with the video player's full-screen state. Entering full
 * screen removes the app bar from the layout and hides the next tips. Leaving it shows the app
 * bar, updates the status bar for the current page and brings BackToComeView2 to the front.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.view.View;
import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$19 implements FullScreenListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final UgcActivity this$0;

    public UgcActivity$19(UgcActivity ugcActivity) {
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
    public void onFullScreenStateChanged(boolean isFullScreen) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, isFullScreen) == null) {
            // GONE takes the app bar out of the layout rather than just hiding it, and the early
            // return means the status bar update and BackToComeView2 call happen only when leaving
            // full screen.
            if (isFullScreen) {
                this.this$0.mAppBarLayout.setVisibility(View.GONE);
                this.this$0.hideNextTips();
                return;
            }
            this.this$0.mAppBarLayout.setVisibility(View.VISIBLE);
            this.this$0.updateStatusBarForCurrentPage();
            BackToComeView2.bringToFront();
        }
    }
}
