/*
 * Finishes the expand animation on the outer view. On end it hides the icon and count views,
 * resets the icon scale, and gives the count view the width held in the shared IntRef. It then
 * shows the text layout and calls onExpandFinished. On cancel only the scale and width are
 * restored, so visibility is left as the animation last set it.
 */
package com.baidu.haokan.newhaokan.view.index.widget

import android.animation.Animator
import android.view.View
import kotlin.jvm.internal.Ref

class ExpandEndAnimatorListener(
        private val outer: InterestCommentEntranceView,
        private val widthRef: Ref.IntRef
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        val iconView = outer.getIconView()
        iconView?.visibility = View.GONE
        iconView?.scaleX = 1.0f
        iconView?.scaleY = 1.0f
        val countView = outer.getCountView()
        countView?.visibility = View.GONE
        // The IntRef is read when the callback runs, so the count view gets whatever width the
        // caller has stored there by then.
        countView?.width = widthRef.element
        val textLayout = outer.getTextLayout()
        textLayout?.visibility = View.VISIBLE
        outer.onExpandFinished()
    }

    override fun onAnimationCancel(animation: Animator) {
        val iconView = outer.getIconView()
        iconView?.scaleX = 1.0f
        iconView?.scaleY = 1.0f
        val countView = outer.getCountView()
        countView?.width = widthRef.element
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
