/*
 * A Runnable that samples the player's current position and duration and scales the position into
 * the progress bar's range. It then posts an HkVideoPlayer$4$1 carrying those values to mHandler
 * to update the UI. The lastProgress captured at construction is not used here; HkVideoPlayer$4$1
 * reads it back through this$1.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkVideoPlayer$4 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public int val$lastProgress;
    public HkVideoPlayer this$0;

    public HkVideoPlayer$4(HkVideoPlayer player, int lastProgress) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            initContext.initArgs = args;
            args[0] = player;
            args[1] = lastProgress;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // Bit 1 means the interceptable ran the constructor body, so this$0 and
            // val$lastProgress keep their defaults.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = player;
        this.val$lastProgress = lastProgress;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The long position is narrowed to int before scaling.
            int currentPosition = (int) this.this$0.getCurrentPositionSync();
            int duration = this.this$0.getDuration();
            // Position 30000, duration 120000 and max range 1000 give 0.25 × 1000 = 250. A zero
            // duration divides by 1 instead, which avoids a float division by zero, so the result
            // is position × max range.
            final int targetProgress = (int) ((float) currentPosition / (duration == 0 ? 1.0F : (float) duration) *
                    (float) this.this$0.getProgressBarMaxRange());
            // The new runnable keeps a reference to this instance so it can read lastProgress when
            // it runs on mHandler's thread.
            this.this$0.mHandler.post(new HkVideoPlayer$4$1(this, targetProgress, currentPosition, duration));
        }
    }
}
