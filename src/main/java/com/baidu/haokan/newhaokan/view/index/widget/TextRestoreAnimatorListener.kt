/*
 * Puts a text view back to full opacity and a given width when its animation ends or is cancelled,
 * so a fade or resize is not left half-applied.
 */
package com.baidu.haokan.newhaokan.view.index.widget

import android.animation.Animator
import android.widget.TextView

class TextRestoreAnimatorListener(private val textView: TextView, private val width: Int) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        textView.alpha = 1f
        textView.width = width
    }

    override fun onAnimationCancel(animation: Animator) {
        textView.alpha = 1f
        textView.width = width
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
