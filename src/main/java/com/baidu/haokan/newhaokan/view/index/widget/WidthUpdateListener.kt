/*
 * Sets the outer view's entrance layout width from each frame of an Int-valued ValueAnimator. It
 * reassigns layoutParams so that every frame triggers a relayout.
 */
package com.baidu.haokan.newhaokan.view.index.widget

import android.animation.ValueAnimator

class WidthUpdateListener(private val outer: InterestCommentEntranceView) : ValueAnimator.AnimatorUpdateListener {


    override fun onAnimationUpdate(animation: ValueAnimator) {
        val entranceLayout = outer.getEntranceLayout()
        val layoutParam = entranceLayout?.layoutParams
        // A non-Int animated value throws here because of the !! assertion.
        layoutParam?.width = (animation.animatedValue as? Int)!!
        entranceLayout?.layoutParams = layoutParam
    }
}
