/*
 * Forwards video-view gesture callbacks to the owning activity, with one activity call per
 * callback. Gesture begin, finish and cancel go to notifyDetailRefresh, notifyDetailResume and
 * refreshChannel. Page selection goes to handlePageSelected, and brightness steps go to
 * notifyDetailScroll. Each callback first offers the call to the static interceptor $ic under its
 * own code and skips the forward when $ic returns a non-null result. The activity reference, set
 * once in the constructor, is the only state.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$19 implements HkBaseVideoView.GestureListener {
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public IndexChannelImmersiveAct activity;

    public IndexChannelImmersiveAct$19(IndexChannelImmersiveAct activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {activity};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // When bit 1 of the flag is set, the interceptor runs the constructor body and
            // activity stays null, so later callbacks would fail unless the interceptor handles
            // them too.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.activity = activity;
    }

    @Override
    public void onGestureBegin() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            activity.notifyDetailRefresh();
        }
    }

    @Override
    public void onGestureFinish() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            activity.notifyDetailResume();
        }
    }

    @Override
    public void onGestureCancel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            activity.refreshChannel();
        }
    }

    @Override
    public void onPageSelected(int i) {
        Interceptable interceptable = $ic;
        // The page index is passed through unchanged, with no range check here.
        if (interceptable == null || interceptable.invokeI(1048579, this, i) == null) {
            activity.handlePageSelected(i);
        }
    }

    @Override
    public void onBrightnessStep(int y) {
        Interceptable interceptable = $ic;
        // The step value y is forwarded as is, with no scaling or clamping.
        if (interceptable == null || interceptable.invokeI(1048580, this, y) == null) {
            activity.notifyDetailScroll(y);
        }
    }
}
