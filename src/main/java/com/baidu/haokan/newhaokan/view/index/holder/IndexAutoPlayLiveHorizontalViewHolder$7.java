/*
 * Resets the enclosing holder's progress animation view once its animation stops, and decides
 * whether to show the end view. A cancel sets mCanceled and zeroes the progress. Android's
 * Animator then still calls onAnimationEnd, which reads and clears the flag, resets and hides the
 * progress view, and shows the end view only when the run was not cancelled.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexAutoPlayLiveHorizontalViewHolder$7 extends AnimatorListenerAdapter {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexAutoPlayLiveHorizontalViewHolder this$0;
    /**
     * Set by a cancel and read by the next end callback, so one cancel hides the end view for one
     * run only.
     */
    private boolean mCanceled;

    public IndexAutoPlayLiveHorizontalViewHolder$7(IndexAutoPlayLiveHorizontalViewHolder this$0) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[1];
            context.initArgs = args;
            args[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 of the returned flag is set, invokeInitBody runs instead of the body and
            // the constructor returns without assigning this$0.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Interceptable interceptable = $ic;
        // A non-null interceptor result means the call was handled there, so none of the view
        // resets below run.
        if (interceptable != null && interceptable.invokeL(1048577, this, animation) != null) {
            return;
        }
        super.onAnimationEnd(animation);
        boolean canceled = this.mCanceled;
        // Cleared before the views are touched, so a reused listener starts its next run
        // uncancelled; for example, a cancel followed by a restart: the restarted run's end sees
        // false and shows the end view.
        this.mCanceled = false;
        IndexAutoPlayLiveHorizontalViewHolder.getProgressAnimationView(this.this$0).setProgress(0.0f);
        IndexAutoPlayLiveHorizontalViewHolder.getProgressAnimationView(this.this$0).setVisibility(View.GONE);
        if (!canceled) {
            IndexAutoPlayLiveHorizontalViewHolder.getAnimationEndView(this.this$0).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, animation) != null) {
            return;
        }
        super.onAnimationCancel(animation);
        // Only marks and zeroes the progress here; hiding the progress view is left to
        // onAnimationEnd, which follows the cancel.
        this.mCanceled = true;
        IndexAutoPlayLiveHorizontalViewHolder.getProgressAnimationView(this.this$0).setProgress(0.0f);
    }
}
