/*
 * Samples the cover image's vertical position in the window and schedules another check through
 * the holder while that position keeps changing, or while a step counter stays below
 * sPlayDelayTicks. It uses the holder's location array as the last seen y and the holder's
 * animation step counter as shared state.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoViewHolder$1 implements Runnable {
    /**
     * When $ic is null, each method runs its own body. When it is set, the interceptor is called
     * first, and a non-null result replaces the body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexMiniVideoViewHolder this$0;
    /**
     * Reused buffer filled by getLocationInWindow, with x in index 0 and y in index 1; only y is
     * compared.
     */
    public int[] locationInWindow;

    public IndexMiniVideoViewHolder$1(IndexMiniVideoViewHolder indexMiniVideoViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexMiniVideoViewHolder};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // If the interceptor sets bit 1 of flag, it runs its own init body and the fields
            // below are never assigned, leaving this$0 null.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = indexMiniVideoViewHolder;
        this.locationInWindow = new int[2];
    }

    // Keeps re-posting itself while the cover image is still moving on screen.
    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.this$0.coverImage.getLocationInWindow(this.locationInWindow);
            // A moved y, e.g. 300 then 280, is stored as the new reference. Another check is then
            // scheduled after sSwipeThresholdPx ms, and the step is set to sPlayDelayTicks.
            if (this.locationInWindow[1] != this.this$0.location[1]) {
                this.this$0.location[1] = this.locationInWindow[1];
                this.this$0.coverImage.postDelayed(IndexMiniVideoViewHolder.getDelayedRunnable(this.this$0), IndexMiniVideoViewHolder.sSwipeThresholdPx);
                IndexMiniVideoViewHolder.setAnimStep(this.this$0, IndexMiniVideoViewHolder.sPlayDelayTicks);
            } else if (IndexMiniVideoViewHolder.incrementAnimStep(this.this$0) < IndexMiniVideoViewHolder.sPlayDelayTicks) {
                // With y unchanged, another check is scheduled only while incrementAnimStep
                // returns a value below sPlayDelayTicks; otherwise no further run is posted.
                this.this$0.coverImage.postDelayed(IndexMiniVideoViewHolder.getDelayedRunnable(this.this$0), IndexMiniVideoViewHolder.sSwipeThresholdPx);
            }
        }
    }
}
