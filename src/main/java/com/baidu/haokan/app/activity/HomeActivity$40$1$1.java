/*
 * Runnable posted on HomeActivity's handler when the top-view countdown finishes; it removes the
 * countdown view and reports the top view to the feed. It reaches the activity through the
 * listener and its enclosing object, and takes the ad model from the listener.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.ad.topview.TopViewTracker;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$40$1$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity$40$1 this$2;

    public HomeActivity$40$1$1(HomeActivity$40$1 this$2) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$2;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$2 = this$2;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The null check limits the teardown to one run: whichever of this runnable and the
            // skip runnable runs first clears the field, and the other then does nothing.
            if (this.this$2.this$1.this$0.topViewCountDownView != null) {
                this.this$2.this$1.this$0.mRootView.removeView(this.this$2.this$1.this$0.topViewCountDownView);
                // Clearing the field also makes HomeActivity$33 report the top view as no longer
                // showing.
                this.this$2.this$1.this$0.topViewCountDownView = null;
                // The ad model captured by the listener is what gets reported;
                // adGDTopViewTimeOut(false) is called only after the view is gone.
                TopViewTracker.reportToFeed(this.this$2.val$vv);
                this.this$2.this$1.this$0.adGDTopViewTimeOut(false);
            }
            return;
        }
    }
}
