/*
 * Groups the views of a comment input bar into one holder and writes value semantics by hand.
 * equals, hashCode and toString all walk the same sixteen constructor properties in declaration
 * order, including the private one, so the three methods stay consistent with each other.
 */
package com.baidu.haokan.app.feature.comment.base.view.input

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.baidu.haokan.app.feature.input.emotion.EmotionLayout

/**
 * Only the placeholder, text field and send button are required; every other view is nullable, so
 * a layout may leave it out. picGuideView is private and is only read here, yet it still takes
 * part in equality, hashing and the string form.
 */
class CommentInputViewEntity(
        val placeHolderView: View,
        val editText: TextView,
        val btnSend: View,
        val editTextParent: View?,
        val inputLayout: View?,
        val inputLayoutTopline: View?,
        val inputLayoutBottomline: View?,
        val btnEmotion: View?,
        val layoutEmotion: EmotionLayout?,
        val btnPic: View?,
        val preView: ImageView?,
        val btnPreViewClose: View?,
        val replyOriginalView: View?,
        val countView: TextView?,
        private val picGuideView: View?,
        val sendLoadingView: LottieAnimationView?
) {

    /**
     * Two holders are equal when every corresponding pair of views is equal under ==, and == on
     * nullable properties counts two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        // Same reference means equal without walking the fields.
        if (this === other) return true
        if (other !is CommentInputViewEntity) return false

        return placeHolderView == other.placeHolderView &&
                editText == other.editText &&
                btnSend == other.btnSend &&
                editTextParent == other.editTextParent &&
                inputLayout == other.inputLayout &&
                inputLayoutTopline == other.inputLayoutTopline &&
                inputLayoutBottomline == other.inputLayoutBottomline &&
                btnEmotion == other.btnEmotion &&
                layoutEmotion == other.layoutEmotion &&
                btnPic == other.btnPic &&
                preView == other.preView &&
                btnPreViewClose == other.btnPreViewClose &&
                replyOriginalView == other.replyOriginalView &&
                countView == other.countView &&
                picGuideView == other.picGuideView &&
                sendLoadingView == other.sendLoadingView

    }

    /**
     * Combines the same properties in the same order as equals with the multiply-by-31 scheme, so
     * holders that equals calls equal always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = placeHolderView.hashCode()
        result = 31 * result + editText.hashCode()
        result = 31 * result + btnSend.hashCode()
        // A missing optional view adds 0, so a null view only multiplies the running value by 31,
        // the same rule as the nulls equals accepts.
        result = 31 * result + (editTextParent?.hashCode() ?: 0)
        result = 31 * result + (inputLayout?.hashCode() ?: 0)
        result = 31 * result + (inputLayoutTopline?.hashCode() ?: 0)
        result = 31 * result + (inputLayoutBottomline?.hashCode() ?: 0)
        result = 31 * result + (btnEmotion?.hashCode() ?: 0)
        result = 31 * result + (layoutEmotion?.hashCode() ?: 0)
        result = 31 * result + (btnPic?.hashCode() ?: 0)
        result = 31 * result + (preView?.hashCode() ?: 0)
        result = 31 * result + (btnPreViewClose?.hashCode() ?: 0)
        result = 31 * result + (replyOriginalView?.hashCode() ?: 0)
        result = 31 * result + (countView?.hashCode() ?: 0)
        result = 31 * result + (picGuideView?.hashCode() ?: 0)
        result = 31 * result + (sendLoadingView?.hashCode() ?: 0)
        return result
    }

    /**
     * Each view is rendered through its own toString, and null optional views print as null.
     */
    override fun toString(): String {
        return "CommentInputViewEntity(placeHolderView=$placeHolderView, editText=$editText, btnSend=$btnSend, editTextParent=$editTextParent, inputLayout=$inputLayout, inputLayoutTopline=$inputLayoutTopline, inputLayoutBottomline=$inputLayoutBottomline, btnEmotion=$btnEmotion, layoutEmotion=$layoutEmotion, btnPic=$btnPic, preView=$preView, btnPreViewClose=$btnPreViewClose, replyOriginalView=$replyOriginalView, countView=$countView, picGuideView=$picGuideView, sendLoadingView=$sendLoadingView)"
    }
}
