/*
 * Forwards gesture callbacks from the video view to the owning SubscribeChannelImmersiveAct, one
 * owner method per callback. Begin, finish and brightness steps go to the owner's video gesture
 * handlers, a page selection sets the owner's current tab, and a cancelled gesture refreshes the
 * channel. Every callback first offers the call to the static $ic interceptor with its own id. The
 * owner method runs only when there is no interceptor or the interceptor returns null.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$16 implements HkBaseVideoView.GestureCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    /**
     * If the interceptor sets bit 1 of the flag, it runs the construction itself, and this$0 is
     * not assigned here.
     */
    public SubscribeChannelImmersiveAct$16(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{subscribeChannelImmersiveAct};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.GestureCallback
    public void onGestureBegin() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.this$0.onVideoGestureBegin();
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.GestureCallback
    public void onGestureFinish() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            this.this$0.onVideoGestureFinish();
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.GestureCallback
    public void onGestureCancel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            // A cancelled gesture is not passed on as a cancel; it triggers a full channel refresh
            // instead.
            this.this$0.refreshChannel();
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.GestureCallback
    public void onPageSelected(int i) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048579, this, i) == null) {
            // The page index is passed through unchanged as the tab index, so page 0 selects tab
            // 0.
            this.this$0.setCurrentTab(i);
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.GestureCallback
    public void onBrightnessStep(int i) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048580, this, i) == null) {
            // The step value goes to the owner as is, with no clamping or sign change here.
            this.this$0.onVideoBrightnessStep(i);
        }
    }
}
