/*
 * Runnable that marks the owning UgcActivity as ready to start the recommendation animations. It
 * starts them at once if the recommendation data is already prepared. Together with
 * UgcActivity$29$1, which sets mRecommendDataPrepared, it forms a handshake between two flags.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$28 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity this$0;

    public UgcActivity$28(UgcActivity ugcActivity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = ugcActivity;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = ugcActivity;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // This is set first, so that data which becomes prepared later finds the animations
            // allowed to start.
            this.this$0.mRecommendAnimaCanStart = true;
            if (this.this$0.mRecommendDataPrepared) {
                // Both flags are cleared before the animators start, so these starts consume this
                // pair of flags and a repeat of this run does nothing until the data is prepared
                // again.
                this.this$0.mRecommendDataPrepared = false;
                this.this$0.mRecommendAnimaCanStart = false;
                // Either animator may be null. Each one is started independently.
                if (this.this$0.mRotationAnima != null) {
                    this.this$0.mRotationAnima.start();
                }
                if (this.this$0.mHeightAnimator != null) {
                    this.this$0.mHeightAnimator.start();
                }
            }
            return;
        }
    }
}
