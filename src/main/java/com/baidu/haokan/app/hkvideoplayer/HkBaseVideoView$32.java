/*
 * Runnable that applies a screen orientation to the Activity hosting the video view. The
 * orientation is captured at construction. run first calls
 * ScreenOrientationCompat.convertFromTranslucent and then requests the orientation, so mContext
 * must be an Activity.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.app.Activity;
import android.support.compat.ScreenOrientationCompat;

import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$32 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Value handed unchanged to Activity.setRequestedOrientation, so it takes that method's
     * orientation constants.
     */
    public int orientation;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$32(HkBaseVideoView hkBaseVideoView, int requestedOrientation) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] initArgs = {hkBaseVideoView, Integer.valueOf(requestedOrientation)};
            newInitContext.initArgs = initArgs;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = hkBaseVideoView;
        this.orientation = requestedOrientation;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // This cast sits outside the try, so a context that is not an Activity makes run throw
            // ClassCastException before any orientation is requested.
            ScreenOrientationCompat.convertFromTranslucent((Activity) this.this$0.mContext);
            try {
                ((Activity) this.this$0.mContext).setRequestedOrientation(this.orientation);
            } catch (Throwable t) {
                LogUtils.warn("warn", " The current thread must have a looper!");
            }
        }
    }
}
