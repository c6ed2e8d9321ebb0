/*
 * Polls the window position of the holder's cover image and reschedules a check on the image's
 * message queue until its vertical position settles. Each run reads the current location into a
 * reused buffer and compares its y value with the y stored in the holder's location2 array. It
 * then either records the new y and reposts, or counts one stable check. The check counter and the
 * runnable to repost both live in the outer holder.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4Plus$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4Plus this$0;
    /**
     * Reused buffer that getLocationInWindow fills with x at index 0 and y at index 1; only y is
     * compared.
     */
    public int[] windowLocation;

    public VideoDetailShortVideoViewHolderV4Plus$1(VideoDetailShortVideoViewHolderV4Plus videoDetailShortVideoViewHolderV4Plus) {
        // When the static $ic hook is set, construction is handed to it, and if it reports bit 1
        // in flag the field setup below is skipped.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{videoDetailShortVideoViewHolderV4Plus};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = videoDetailShortVideoViewHolderV4Plus;
        this.windowLocation = new int[2];
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // The normal body runs only when no hook is set or the hook returns null for this call.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Keep polling while the view's vertical position keeps changing
            this.this$0.coverImage.getLocationInWindow(this.windowLocation);
            if (this.windowLocation[1] != this.this$0.location2[1]) {
                this.this$0.location2[1] = this.windowLocation[1];
                this.this$0.coverImage.postDelayed(VideoDetailShortVideoViewHolderV4Plus.getPositionCheckRunnable(this.this$0), VideoDetailShortVideoViewHolderV4Plus.CHECK_DELAY);
                // A changed position sets the counter to MAX_CHECK_COUNT, so if the next check
                // sees the same y, the else-if below fails and no further check is posted.
                VideoDetailShortVideoViewHolderV4Plus.setCheckCount(this.this$0, VideoDetailShortVideoViewHolderV4Plus.MAX_CHECK_COUNT);
            } else if (VideoDetailShortVideoViewHolderV4Plus.getCheckCount(this.this$0) < VideoDetailShortVideoViewHolderV4Plus.MAX_CHECK_COUNT) {
                VideoDetailShortVideoViewHolderV4Plus.setCheckCount(this.this$0, VideoDetailShortVideoViewHolderV4Plus.getCheckCount(this.this$0) + 1);
                this.this$0.coverImage.postDelayed(VideoDetailShortVideoViewHolderV4Plus.getPositionCheckRunnable(this.this$0), VideoDetailShortVideoViewHolderV4Plus.CHECK_DELAY);
            }
        }
    }
}
