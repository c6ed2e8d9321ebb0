/*
 * Runs as a repeating position check on the holder's cover image. Each run reads the image's
 * on-screen y position and compares it with the y stored in this$0.location2. If the position
 * changed, the new y is stored and another run is posted. If it did not change, another run is
 * posted only under the check-value rule in the existing comment. The check value and the delay
 * are read and written through static accessors on IndexMiniVideoHolderAutoPlayTest, so this
 * runnable shares that state with the holder.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoHolderAutoPlayTest$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexMiniVideoHolderAutoPlayTest this$0;
    /**
     * Scratch buffer reused on every run; getLocationInWindow writes x into index 0 and y into
     * index 1.
     */
    public int[] location;

    public IndexMiniVideoHolderAutoPlayTest$1(IndexMiniVideoHolderAutoPlayTest indexMiniVideoHolderAutoPlayTest) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A Titan patch may take over construction.
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{indexMiniVideoHolderAutoPlayTest};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // When bit 1 of the flag returned by invokeUnInit is set, invokeInitBody takes over
            // and the constructor returns early, so this$0 and location stay unassigned.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = indexMiniVideoHolderAutoPlayTest;
        this.location = new int[2];
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // The interceptor, when present, gets the call first; the body runs only when it returns
        // null.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Keep polling while the view's vertical position still changes.
            this.this$0.coverImage.getLocationInWindow(this.location);
            // Only the y coordinate (index 1) is compared, so horizontal movement alone never
            // keeps the polling going.
            if (this.location[1] != this.this$0.location2[1]) {
                this.this$0.location2[1] = this.location[1];
                this.this$0.coverImage.postDelayed(IndexMiniVideoHolderAutoPlayTest.getPositionCheckRunnable(this.this$0), IndexMiniVideoHolderAutoPlayTest.positionCheckDelay);
                // Setting the value to positionCheckLimit means the next unchanged run fails the
                // below-limit test and stops. For example, y moves from 80 to 100: 100 is stored,
                // a check is posted and the value becomes the limit. The next run reads 100 again,
                // sees no change and posts nothing.
                IndexMiniVideoHolderAutoPlayTest.setPositionCheckValue(this.this$0, IndexMiniVideoHolderAutoPlayTest.positionCheckLimit);
            } else if (IndexMiniVideoHolderAutoPlayTest.getPositionCheckValue(this.this$0) < IndexMiniVideoHolderAutoPlayTest.positionCheckLimit) {
                // If y is unchanged, another check is posted only while the check value is below
                // positionCheckLimit, and the value goes up by one. Otherwise polling ends here.
                IndexMiniVideoHolderAutoPlayTest.setPositionCheckValue(this.this$0, IndexMiniVideoHolderAutoPlayTest.getPositionCheckValue(this.this$0) + 1);
                // The check is posted on coverImage, so it runs on that view's message queue after
                // positionCheckDelay milliseconds.
                this.this$0.coverImage.postDelayed(IndexMiniVideoHolderAutoPlayTest.getPositionCheckRunnable(this.this$0), IndexMiniVideoHolderAutoPlayTest.positionCheckDelay);
            }
        }
    }
}
