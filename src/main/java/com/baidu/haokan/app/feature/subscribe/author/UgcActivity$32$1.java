/*
 * Sets the activity's recommendation-data-ready flag. When the start permission is already set, it
 * uses up both flags and starts whichever of the rotation and height animators exist.
 * UgcActivity$32 posts it to the activity's handler.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$32$1 implements Runnable {
    // set by Titan when a hot patch intercepts this class
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity$32 parent;

    public UgcActivity$32$1(UgcActivity$32 parent) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{parent};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.parent = parent;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The ready flag stays true when starting is not yet allowed. With
            // mRecommendAnimaCanStart false, nothing else changes and no animator starts.
            this.parent.activity.mRecommendDataPrepared = true;
            if (this.parent.activity.mRecommendAnimaCanStart) {
                // Clearing both flags first means the animators start once for each pairing of
                // ready and can-start.
                this.parent.activity.mRecommendDataPrepared = false;
                this.parent.activity.mRecommendAnimaCanStart = false;
                // The two animators are checked for null on their own, so a missing rotation
                // animation does not stop the height animator.
                if (this.parent.activity.mRotationAnima != null) {
                    this.parent.activity.mRotationAnima.start();
                }
                if (this.parent.activity.mHeightAnimator != null) {
                    this.parent.activity.mHeightAnimator.start();
                }
            }
        }
    }
}
