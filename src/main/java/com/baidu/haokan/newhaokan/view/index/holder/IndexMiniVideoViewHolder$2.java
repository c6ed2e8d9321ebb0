/*
 * Waits for an animation to end, then hands off to the holder's playFeedStaticFull. It passes the
 * view, page state and expand and auto-play flags captured when the listener was built. The
 * references and flags are fixed at construction, so one listener always replays the same
 * arguments.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoViewHolder$2 extends AnimatorListenerAdapter {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Captured at construction and passed unchanged to playFeedStaticFull.
     */
    public boolean val$autoPlay;
    public IndexPageState val$entity;
    public boolean val$expand;
    public IndexMiniVideoViewHolder this$0;
    public View val$view;

    public IndexMiniVideoViewHolder$2(IndexMiniVideoViewHolder indexMiniVideoViewHolder, View view, IndexPageState indexPageState, boolean expand, boolean autoPlay) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexMiniVideoViewHolder, view, indexPageState, Boolean.valueOf(expand), Boolean.valueOf(autoPlay)};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // When the interceptor sets bit 1, it initializes the object itself and none of the
            // captured fields are assigned here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = indexMiniVideoViewHolder;
        this.val$view = view;
        this.val$entity = indexPageState;
        this.val$expand = expand;
        this.val$autoPlay = autoPlay;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
            // AnimatorListenerAdapter's onAnimationEnd is also called after a cancel, so a
            // cancelled animation still leads to this call.
            IndexMiniVideoViewHolder.playFeedStaticFull(this.this$0, this.val$view, this.val$entity, this.val$expand, this.val$autoPlay);
        }
    }
}
