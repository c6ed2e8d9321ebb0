/*
 * Polls the holder's cover image for vertical movement and keeps reposting the holder's
 * position-check runnable on that image at a fixed interval. Each run reads the cover's window
 * position into a reused array and compares its y value with the holder's location2[1]. A change
 * stores the new y, reposts, and writes POSITION_CHECK_LIMIT into the holder's counter. An
 * unchanged position reposts only while nextPositionCheckCount returns less than that limit. The
 * runnable, interval, limit and counter all belong to the holder, so this class keeps no
 * scheduling state besides its scratch array.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Scratch buffer that every run reuses. getLocationInWindow writes x into slot 0 and y into
     * slot 1, and only slot 1 is compared.
     */
    public int[] locationInWindow;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$1(VideoDetailShortVideoViewHolderV4PlusWhite videoDetailShortVideoViewHolderV4PlusWhite) {
        Interceptable interceptable = $ic;
        // A Titan patch may take over initialization
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{videoDetailShortVideoViewHolderV4PlusWhite};
            interceptable.invokeUnInit(65536, newInitContext);
            int flags = newInitContext.flag;
            if ((flags & 1) != 0) {
                int superCallFlag = flags & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = videoDetailShortVideoViewHolderV4PlusWhite;
        // Two slots because getLocationInWindow needs an array of at least length 2 to hold x and
        // y.
        this.locationInWindow = new int[2];
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // The body is skipped when a Titan interceptor is installed and invokeV returns a non-null
        // result for this call.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.this$0.coverImage.getLocationInWindow(this.locationInWindow);
            // Re-check the cover position after a delay while it keeps changing or checks remain
            if (this.locationInWindow[1] != this.this$0.location2[1]) {
                // The new y is stored before reposting, so the next run compares against this
                // position, and polling goes on only while the cover keeps moving.
                this.this$0.location2[1] = this.locationInWindow[1];
                this.this$0.coverImage.postDelayed(VideoDetailShortVideoViewHolderV4PlusWhite.getPositionCheckRunnable(this.this$0), VideoDetailShortVideoViewHolderV4PlusWhite.POSITION_CHECK_INTERVAL);
                // The counter is set to the limit after a change. The unchanged branch below
                // reposts only while nextPositionCheckCount returns less than this limit.
                VideoDetailShortVideoViewHolderV4PlusWhite.setPositionCheckCount(this.this$0, VideoDetailShortVideoViewHolderV4PlusWhite.POSITION_CHECK_LIMIT);
            } else if (VideoDetailShortVideoViewHolderV4PlusWhite.nextPositionCheckCount(this.this$0) < VideoDetailShortVideoViewHolderV4PlusWhite.POSITION_CHECK_LIMIT) {
                // The position is unchanged and the counter is still under the limit, so the check
                // is reposted. Once the counter reaches the limit, nothing is posted and polling
                // stops.
                this.this$0.coverImage.postDelayed(VideoDetailShortVideoViewHolderV4PlusWhite.getPositionCheckRunnable(this.this$0), VideoDetailShortVideoViewHolderV4PlusWhite.POSITION_CHECK_INTERVAL);
            }
        }
    }
}
