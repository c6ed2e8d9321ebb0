/*
 * Runnable that hides the luckySmileHint text view of a HkBaseVideoView and clears its text, so
 * the hint carries no old message the next time it is shown.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$48 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView videoView;

    public HkBaseVideoView$48(HkBaseVideoView videoView2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = videoView2;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.videoView = videoView2;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // GONE also removes the hint from layout, not just from sight; luckySmileHint is used
            // without a null check.
            this.videoView.luckySmileHint.setVisibility(View.GONE);
            // Emptying the text means that making the view visible again without setting new text
            // shows nothing stale.
            this.videoView.luckySmileHint.setText("");
        }
    }
}
