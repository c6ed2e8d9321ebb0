/*
 * Forwards each gesture event from a video view to a matching method of the enclosing
 * IndexChannelAct, passing the integer argument through where there is one. Each method first
 * offers the call to the interceptor under its own id. The forward runs only when the interceptor
 * returns null.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Forwards the video view's gesture callbacks to IndexChannelAct.
 */
public class IndexChannelAct$16 implements HkBaseVideoView.GestureCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    public IndexChannelAct$16(IndexChannelAct indexChannelAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{indexChannelAct};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexChannelAct;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.GestureCallback
    public void onGestureBegin() {
        Interceptable interceptable = $ic;
        // Each callback uses a different id, from 1048576 to 1048580, so the interceptor can tell
        // the five methods apart.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.this$0.handleGestureBegin();
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.GestureCallback
    public void onGestureCancel() {
        Interceptable interceptable = $ic;
        // A cancelled gesture has no handler of its own; it triggers refreshChannel on the
        // fragment instead.
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            this.this$0.refreshChannel();
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.GestureCallback
    public void onGestureFinish() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            this.this$0.handleGestureFinish();
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.GestureCallback
    public void onBrightnessStep(int i) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048580, this, i) == null) {
            // The step value is passed on as received, with no range check here.
            this.this$0.handleBrightnessStep(i);
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.GestureCallback
    public void onPageSelected(int i) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048579, this, i) == null) {
            // The page index becomes the fragment's current tab with no bounds check here.
            this.this$0.setCurrentTab(i);
        }
    }
}
