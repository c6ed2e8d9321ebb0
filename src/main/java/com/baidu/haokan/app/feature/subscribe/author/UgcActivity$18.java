/*
 * Animator listener for the header live animation view. On the first repeat outside immersive live
 * mode, it restarts the view over progress 0.4 to 1.0. Start, end and cancel have no local
 * behaviour beyond the interceptor. repeatCount belongs to this listener instance, so the
 * narrowing runs at most once per instance.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.animation.Animator;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$18 implements Animator.AnimatorListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Counts handled repeats; only the value 0 triggers the narrowing. It is incremented first, so
     * the block runs once.
     */
    public int repeatCount = 0;
    public final UgcActivity this$0;

    public UgcActivity$18(UgcActivity ugcActivity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {ugcActivity};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                this.this$0 = ugcActivity;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = ugcActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048577, this, animator);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048579, this, animator);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048576, this, animator);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, animator) == null) {
            // In immersive live mode nothing happens and the repeat is not counted, so the
            // narrowing can still run on a later repeat after leaving that mode.
            if (!this.this$0.isImmersiveLive()) {
                if (this.repeatCount == 0) {
                    this.repeatCount++;
                    // The range is set before playAnimation and the minimum is set again to the
                    // same 0.4 after it.
                    this.this$0.mHeaderLiveAniView.setMinAndMaxProgress(0.4f, 1.0f);
                    this.this$0.mHeaderLiveAniView.playAnimation();
                    this.this$0.mHeaderLiveAniView.setMinProgress(0.4f);
                }
            }
        }
    }
}
