/*
 * Collects the comment input widgets from an inflated view tree and packs them into a
 * CommentInputViewEntity. Each widget is found by a tag whose text is read from a string resource.
 * bindViews does this through the shared instance, whose private helpers turn a resource id into
 * the tag string using the application context and then search the subtree with findViewWithTag.
 * Only three of the sixteen widgets are required, so the tags can be spread over differently
 * shaped layouts.
 */
package com.baidu.haokan.app.feature.comment.base.view.input

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.baidu.haokan.app.feature.input.emotion.EmotionLayout
import com.baidu.rm.utils.AppContext
import com.lorvidor.elvetor.R

import kotlin.jvm.JvmStatic

/**
 * The private constructor leaves the companion's instance as the only object; it holds no state,
 * so one copy serves every caller.
 */
class CommentInputBinder private constructor() {

    companion object {
        /**
         * Looks up the comment input views by their tag strings; returns null unless the
         * placeholder, the edit text and the send button are all present.
         */
        @JvmStatic
        fun bindViews(view: View?): CommentInputViewEntity? {
            // A null root returns before any resource is read, so callers may pass an unattached
            // or missing view.
            if (view == null) return null
            // Each lookup searches the whole subtree under view. A missing tag gives null rather
            // than an exception, and the cast to the requested widget type is unchecked.
            val placeHolder = instance.findViewByTagRes<View>(view, R.string.comment_input_view_tag_place_holder)
            val editText = instance.findViewByTagRes<TextView>(view, R.string.comment_input_view_tag_edit_text)
            val editParent = instance.findViewByTagRes<View>(view, R.string.comment_input_view_tag_edit_parent)
            val inputLayout = instance.findViewByTagRes<View>(view, R.string.comment_input_view_tag_input_layout)
            val inputLayoutTopLine = instance.findViewByTagRes<View>(view, R.string.comment_input_view_tag_input_layout_topline)
            val inputLayoutBottomLine = instance.findViewByTagRes<View>(view, R.string.comment_input_view_tag_input_layout_bottomline)
            val sendButton = instance.findViewByTagRes<View>(view, R.string.comment_input_view_tag_send_button)
            val emotionButton = instance.findViewByTagRes<View>(view, R.string.comment_input_view_tag_emotion_button)
            val emotionLayout = instance.findViewByTagRes<EmotionLayout>(view, R.string.comment_input_view_tag_emotion_layout)
            val picButton = instance.findViewByTagRes<View>(view, R.string.comment_input_view_tag_pic_button)
            val picPreview = instance.findViewByTagRes<ImageView>(view, R.string.comment_input_view_tag_pic_preview)
            val picPreviewClose = instance.findViewByTagRes<View>(view, R.string.comment_input_view_tag_pic_preview_close)
            val replyOriginal = instance.findViewByTagRes<View>(view, R.string.comment_input_view_tag_reply_original)
            val count = instance.findViewByTagRes<TextView>(view, R.string.comment_input_view_tag_count)
            val guidePic = instance.findViewByTagRes<View>(view, R.string.comment_input_view_tag_guide_pic)
            val loadingView = instance.findViewByTagRes<LottieAnimationView>(view, R.string.comment_input_view_tag_loading_view)

            // Only the placeholder, the edit text and the send button decide success; the other
            // thirteen views go into the entity even when null, so consumers must null-check them.
            if (placeHolder != null && editText != null && sendButton != null) {
                return CommentInputViewEntity(placeHolder, editText, sendButton, editParent, inputLayout,
                        inputLayoutTopLine, inputLayoutBottomLine, emotionButton, emotionLayout,
                        picButton, picPreview, picPreviewClose, replyOriginal, count, guidePic, loadingView)
            }
            return null
        }
        /**
         * Exposed as a static field to Java; bindViews relies on it being set up when the
         * companion is initialised.
         */
        @JvmField
        val instance = CommentInputBinder()
    }

    /**
     * findViewWithTag matches tags by equals, so the layout's tag must be exactly the resource
     * text, for example the same string referenced from XML.
     */
    private fun <T : View> findViewByTagRes(view: View, tagResId: Int): T? {
        return view.findViewWithTag<T>(getString(tagResId))
    }

    /**
     * Reads from the application context, so the tag text does not depend on the context of the
     * view being searched.
     */
    private fun getString(resId: Int): String {
        return AppContext.get().resources.getString(resId)
    }
}
