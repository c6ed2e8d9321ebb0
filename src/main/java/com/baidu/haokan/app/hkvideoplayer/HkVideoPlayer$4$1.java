/*
 * The UI half of the progress loop. HkVideoPlayer$4 samples the playback position, computes a
 * progress value and posts this Runnable to the player's mHandler. It then hands progress, the
 * outer task's lastProgress, position and duration to updateProgressUi, and reschedules the
 * player's progressTask 300 ms later, so sampling and updating repeat until progressTask or
 * mHandler is cleared.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkVideoPlayer$4$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkVideoPlayer$4 this$1;
    public int val$position;
    public int val$duration;
    public int val$progress;

    /**
     * The parameter order (progress, position, duration) differs from the field order;
     * HkVideoPlayer$4 passes targetProgress, currentPosition, duration in that order.
     */
    public HkVideoPlayer$4$1(HkVideoPlayer$4 outer, int progress, int position, int duration) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[4];
            initContext.initArgs = args;
            args[0] = outer;
            args[1] = progress;
            args[2] = position;
            args[3] = duration;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // Bit 1 means the interceptable ran the constructor, leaving this$1 null and all three
            // ints zero.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$1 = outer;
        this.val$progress = progress;
        this.val$position = position;
        this.val$duration = duration;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // lastProgress is read from the outer HkVideoPlayer$4 instance, which fixed it when
            // that task was constructed.
            this.this$1.this$0.updateProgressUi(this.val$progress, this.this$1.val$lastProgress,
                    this.val$position, this.val$duration);
            // Clearing either progressTask or mHandler ends the loop after this update. While both
            // stay set, the delay gives roughly three to four refreshes per second.
            if (this.this$1.this$0.progressTask != null && this.this$1.this$0.mHandler != null) {
                this.this$1.this$0.mHandler.postDelayed(this.this$1.this$0.progressTask, 300L);
            }

        }
    }
}
