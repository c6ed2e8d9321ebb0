/*
 * Checks the cover image's position in the window and keeps checking while it moves. Each run
 * reads the location into a reused two-int array and compares the y value with location2[1], which
 * is stored on the holder. It also reads and sets the holder's retry count. A change records the
 * new y and schedules another check. An unchanged y schedules one only while the retry count
 * allows it.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexShortVideoViewHolderV4Plus$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoViewHolderV4Plus holder;
    /**
     * Reused output buffer for getLocationInWindow. Index 1 receives the y coordinate that each
     * run compares.
     */
    public int[] locationInWindow;

    /**
     * If an interceptable is installed and its flag has bit 1 set, invokeInitBody takes over and
     * neither field below is assigned.
     */
    public IndexShortVideoViewHolderV4Plus$1(IndexShortVideoViewHolderV4Plus holder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{holder};
            interceptable.invokeUnInit(65536, newInitContext);
            int i2 = newInitContext.flag;
            if ((i2 & 1) != 0) {
                int i3 = i2 & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.holder = holder;
        this.locationInWindow = new int[2];
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // The body runs only when no interceptable is installed or invokeV returns null. A
        // non-null result skips the whole check.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.holder.coverImage.getLocationInWindow(this.locationInWindow);
            // Example: if location2[1] holds 300 and the cover now reads 420, 420 is stored and
            // another check is posted after retryIntervalMs.
            if (this.locationInWindow[1] != this.holder.location2[1]) {
                this.holder.location2[1] = this.locationInWindow[1];
                this.holder.coverImage.postDelayed(IndexShortVideoViewHolderV4Plus.getHideCoverRunnable(this.holder), IndexShortVideoViewHolderV4Plus.retryIntervalMs);
                // After a move, resetRetry is given maxRetryCount instead of an incremented count.
                IndexShortVideoViewHolderV4Plus.resetRetry(this.holder, IndexShortVideoViewHolderV4Plus.maxRetryCount);
                return;
            }
            // The position is unchanged, so post again only while the retry count is below
            // maxRetryCount, counting this retry. Otherwise nothing more is scheduled.
            if (IndexShortVideoViewHolderV4Plus.getRetryCount(this.holder) < IndexShortVideoViewHolderV4Plus.maxRetryCount) {
                // Example, with maxRetryCount 3: a count of 2 becomes 3 and one more check is
                // posted. The next unchanged run then finds 3 is not below 3 and posts nothing.
                IndexShortVideoViewHolderV4Plus.resetRetry(this.holder, IndexShortVideoViewHolderV4Plus.getRetryCount(this.holder) + 1);
                this.holder.coverImage.postDelayed(IndexShortVideoViewHolderV4Plus.getHideCoverRunnable(this.holder), IndexShortVideoViewHolderV4Plus.retryIntervalMs);
            }
        }
    }
}
