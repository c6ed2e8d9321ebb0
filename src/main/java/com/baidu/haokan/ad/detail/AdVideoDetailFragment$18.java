/*
 * Deferred task that moves the video between parents once the window layout has settled. It walks
 * from fragment to activity, window and decor view, and stops quietly if the activity or window is
 * null. While the retry count is below 3 and a layout is requested, it hands back to
 * setFloatVideo(true). Otherwise it switches the video's parent unless the decor view is in the
 * middle of a layout pass.
 */
package com.baidu.haokan.ad.detail;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoDetailFragment$18 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoDetailFragment this$0;

    public AdVideoDetailFragment$18(AdVideoDetailFragment adVideoDetailFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = adVideoDetailFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = adVideoDetailFragment;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // getActivity can be null once the fragment is detached, so the task then does
            // nothing.
            Activity activity = this.this$0.getActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    // Retry while a layout pass is still pending
                    if (AdVideoDetailFragment.getFloatRetryCount(this.this$0) < 3 && decorView.isLayoutRequested()) {
                        // The retry count is only read here; this runnable never increments it.
                        this.this$0.setFloatVideo(true);
                    } else if (Build.VERSION.SDK_INT < 18 || !decorView.isInLayout()) {
                        // Example: with a count of 3 and a layout still requested, control falls
                        // through to here; on API 18 and above it switches as long as the decor
                        // view is not inside a layout pass.
                        this.this$0.switchVideoParent(true);
                    } else {
                        // Reached on API 18 and above while the decor view is in layout. The
                        // parent switch is put off by returning to setFloatVideo(true).
                        this.this$0.setFloatVideo(true);
                    }
                }
            }
        }
    }
}
