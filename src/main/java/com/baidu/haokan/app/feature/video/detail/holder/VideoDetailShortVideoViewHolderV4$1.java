/*
 * Polls the window position of the holder's cover image on a delayed repeat. The latest vertical
 * coordinate is kept in the holder's location2 array. Each run reads the current position and
 * compares only its y value with the stored one. It reposts the holder's location-check runnable
 * after LOCATION_CHECK_INTERVAL while the image keeps moving, or while a check count stays below
 * MAX_LOCATION_CHECK_COUNT.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4 this$0;
    /**
     * Two-element buffer reused on every run; getLocationInWindow writes x into index 0 and y into
     * index 1, and only index 1 is compared.
     */
    public int[] locationInWindow;

    public VideoDetailShortVideoViewHolderV4$1(VideoDetailShortVideoViewHolderV4 this$0) {
        // When a static interceptable is installed, construction is offered to it first; if it
        // sets bit 1 of the flag it runs the init body itself and the assignments below are
        // skipped.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
        this.locationInWindow = new int[2];
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        // The body runs only when no interceptable is installed or when the interceptable returns
        // null for this call.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.this$0.coverImage.getLocationInWindow(this.locationInWindow);
            // keep polling while the view is still moving
            if (this.locationInWindow[1] != this.this$0.location2[1]) {
                this.this$0.location2[1] = this.locationInWindow[1];
                this.this$0.coverImage.postDelayed(VideoDetailShortVideoViewHolderV4.getLocationCheckRunnable(this.this$0), VideoDetailShortVideoViewHolderV4.LOCATION_CHECK_INTERVAL);
                // After any movement the count is set straight to the cap, so the else branch's
                // limit test starts from the cap rather than from zero.
                VideoDetailShortVideoViewHolderV4.setLocationCheckCount(this.this$0, VideoDetailShortVideoViewHolderV4.MAX_LOCATION_CHECK_COUNT);
            } else if (VideoDetailShortVideoViewHolderV4.incrementLocationCheckCount(this.this$0) < VideoDetailShortVideoViewHolderV4.MAX_LOCATION_CHECK_COUNT) {
                this.this$0.coverImage.postDelayed(VideoDetailShortVideoViewHolderV4.getLocationCheckRunnable(this.this$0), VideoDetailShortVideoViewHolderV4.LOCATION_CHECK_INTERVAL);
            }
            return;
        }
    }
}
