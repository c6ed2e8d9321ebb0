/*
 * Touch listener that ends the guide on the owner at any touch. It marks the guide finished, hides
 * its overlay and lets the touch pass on. The finished flag matters to the looping guide scroll
 * runnables in this package, which check isGuideFinished before each step and stop once it is
 * true.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$10 implements View.OnTouchListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct owner;

    public IndexChannelImmersiveAct$10(IndexChannelImmersiveAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{act};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.owner = act;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // When a hook returns a result, its boolean becomes the listener's answer and the
            // default handling is skipped.
            InterceptResult invokeLL = interceptable.invokeLL(1048576, this, v, event);
            if (invokeLL != null) {
                return invokeLL.booleanValue;
            }
        }
        // The flag is set before the overlay is hidden. A loop-scroll step that runs later sees
        // the guide finished and does not schedule another one.
        IndexChannelImmersiveAct.setGuideFinished(this.owner, true);
        IndexChannelImmersiveAct.hideGuideOverlayFor(this.owner);
        // Returning false leaves the event unconsumed, so the touched view still receives and
        // handles it as usual.
        return false;
    }
}
