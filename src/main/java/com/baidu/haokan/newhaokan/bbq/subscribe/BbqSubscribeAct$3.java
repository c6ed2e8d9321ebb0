/*
 * Switches the hosting activity into or out of full screen, as set by the captured flag. It keeps
 * the window flags, the content layout, the system UI visibility and the feed adapter in
 * agreement. The decor view's visibility from before the first switch is saved in the owner's
 * lastPosition slot, where -1 means nothing is saved yet, and that value is restored when leaving
 * full screen.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import android.view.View;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqSubscribeAct$3 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct this$0;
    public boolean val$fullScreen;

    public BbqSubscribeAct$3(BbqSubscribeAct this$0, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {this$0, Boolean.valueOf(z)};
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
        this.val$fullScreen = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (this.val$fullScreen) {
                // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status bar.
                this.this$0.getActivity().getWindow().addFlags(1024);
            } else {
                this.this$0.getActivity().getWindow().clearFlags(1024);
            }
            ((HomeActivity) this.this$0.getActivity()).expandContentLayout(this.val$fullScreen);
            View rootView = this.this$0.getActivity().getWindow().getDecorView();
            // The pre-full-screen visibility is saved only while the slot still holds -1, so
            // repeated switches do not overwrite it with a full-screen value.
            if (BbqSubscribeAct.getLastPosition(this.this$0) == -1) {
                BbqSubscribeAct.setLastPosition(this.this$0, rootView.getSystemUiVisibility());
            }
            // 4098 is View.SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) plus SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            // (4096). Leaving full screen restores the saved value instead.
            rootView.setSystemUiVisibility(this.val$fullScreen ? 4098 : BbqSubscribeAct.getLastPosition(this.this$0));
            BbqSubscribeAct.getFeedAdapter(this.this$0).setFullScreen(this.val$fullScreen);
        }
    }
}
