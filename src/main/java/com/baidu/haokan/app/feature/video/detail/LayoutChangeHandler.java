/*
 * Layout change listener that keeps the fragment's gold controller sized to the video view. On
 * every layout change it resizes the controller to the video view's current layout height and
 * ignores the bounds it is given.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment fragment;

    public LayoutChangeHandler(VideoDetailFragment fragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{fragment};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Interceptable interceptable = $ic;
        // The nine layout arguments are boxed only to pass them to the interceptor. The resize
        // reads the height from the video view's layout params, so mGoldController and mVideoView
        // must both be set before this listener fires.
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)}) == null) {
            this.fragment.mGoldController.resize(this.fragment.mVideoView.getLayoutParams().height);
        }
    }
}
