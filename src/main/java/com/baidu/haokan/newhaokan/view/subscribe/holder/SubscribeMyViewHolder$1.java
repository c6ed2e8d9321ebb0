/*
 * Polls the vertical window position of the holder's videoThumb on a delay, comparing each reading
 * with the y value kept in the holder's last-location array. A changed reading stores the new y
 * and posts the holder's location-check runnable again. An unchanged reading posts it again only
 * while the holder's check counter, after incrementing, stays below MAX_LOCATION_CHECK_COUNT. The
 * holder owns the last location, the counter and the runnable, and this class only reads and
 * updates them through static accessors.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeMyViewHolder$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeMyViewHolder this$0;
    /**
     * Buffer reused on every run, so a reading allocates nothing. Index 0 holds x and index 1
     * holds y, and only y is compared.
     */
    public int[] location;

    public SubscribeMyViewHolder$1(SubscribeMyViewHolder this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0};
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
        this.location = new int[2];
    }

    // Re-posts itself while the thumb's window position keeps changing, up to the check limit.
    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // When an interceptor is set and returns a non-null result, that result replaces the body.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.this$0.videoThumb.getLocationInWindow(this.location);
            if (this.location[1] != SubscribeMyViewHolder.getLastLocation(this.this$0)[1]) {
                SubscribeMyViewHolder.getLastLocation(this.this$0)[1] = this.location[1];
                this.this$0.videoThumb.postDelayed(SubscribeMyViewHolder.getLocationCheckRunnable(this.this$0), SubscribeMyViewHolder.LOCATION_CHECK_DELAY);
                SubscribeMyViewHolder.setLocationCheckCount(this.this$0, SubscribeMyViewHolder.MAX_LOCATION_CHECK_COUNT);
                return;
            }
            if (SubscribeMyViewHolder.incrementLocationCheckCount(this.this$0) < SubscribeMyViewHolder.MAX_LOCATION_CHECK_COUNT) {
                this.this$0.videoThumb.postDelayed(SubscribeMyViewHolder.getLocationCheckRunnable(this.this$0), SubscribeMyViewHolder.LOCATION_CHECK_DELAY);
            }
        }
    }
}
