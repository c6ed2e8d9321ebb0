/*
 * Handles a cancelled collapse animation by stopping the paired ObjectAnimator and snapping the
 * outer view's entrance layout to a fixed 100 dp width. Start, repeat and end do nothing.
 */
package com.baidu.haokan.newhaokan.view.index.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import com.baidu.rm.utils.DisplayUtils

class CollapseAnimatorListener(
        private val outer: InterestCommentEntranceView,
        private val objectAnimator: ObjectAnimator?
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
        objectAnimator?.cancel()
        val entranceLayout = outer.getEntranceLayout()
        val layoutParam = entranceLayout?.layoutParams
        layoutParam?.width = DisplayUtils.dip2pix(outer.context, 100)
        // Reassigning layoutParams makes the view request a new layout, so the changed width takes
        // effect.
        entranceLayout?.layoutParams = layoutParam
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
