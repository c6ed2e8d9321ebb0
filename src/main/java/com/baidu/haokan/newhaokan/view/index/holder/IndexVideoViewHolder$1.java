/*
 * Polls the window position of the holder's video container on a delay until it stops moving. Each
 * run compares the container's current window y with the holder's stored y. A move stores the new
 * y, reposts the holder's location-check runnable and sets the holder's check count to its
 * maximum. A run that sees no move reposts only while that count is still below the maximum.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexVideoViewHolder$1 implements Runnable {
    // Set by the Titan hotfix runtime to route calls into a patch.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolder this$0;
    /**
     * Reused on each run as the output buffer for getLocationInWindow; index 0 gets x and index 1
     * gets y.
     */
    public int[] location;

    /**
     * If a patch takes over construction (bit 1 of the flag), the method returns before this$0 and
     * location are set, so run would then find them null.
     */
    public IndexVideoViewHolder$1(IndexVideoViewHolder holder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = holder;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = holder;
        location = new int[2];
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Only the y value is compared below, so a purely horizontal shift of the container
            // does not count as a move.
            this$0.videoContainer.getLocationInWindow(location);
            // Example: a stored y of 300 and a current y of 280 take this branch and store 280; a
            // current y of 300 falls to the count check.
            if (location[1] != this$0.lastLocation[1]) {
                this$0.lastLocation[1] = location[1];
                this$0.videoContainer.postDelayed(IndexVideoViewHolder.getLocationCheckRunnable(this$0), IndexVideoViewHolder.LOCATION_CHECK_DELAY);
                // After a move the count is raised to the maximum, so the next run that sees no
                // move fails the check below and stops polling.
                IndexVideoViewHolder.setLocationCheckCount(this$0, IndexVideoViewHolder.MAX_LOCATION_CHECK_COUNT);
            } else if (IndexVideoViewHolder.getLocationCheckCount(this$0) < IndexVideoViewHolder.MAX_LOCATION_CHECK_COUNT) {
                // Without a move, polling goes on only while the count is below the maximum, and
                // each such run adds one to the count.
                IndexVideoViewHolder.setLocationCheckCount(this$0, IndexVideoViewHolder.getLocationCheckCount(this$0) + 1);
                this$0.videoContainer.postDelayed(IndexVideoViewHolder.getLocationCheckRunnable(this$0), IndexVideoViewHolder.LOCATION_CHECK_DELAY);
            }
        }
    }
}
