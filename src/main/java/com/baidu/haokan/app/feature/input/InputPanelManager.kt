/*
 * Caches one image panel and one emotion panel controller, each built lazily on first request and
 * reused afterwards until clear() tears both down.
 */
package com.baidu.haokan.app.feature.input

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.Window
import com.baidu.haokan.app.feature.input.emotion.EmotionLayout
import com.baidu.haokan.app.feature.input.emotion.EmotionPanelController
import com.baidu.haokan.app.feature.input.imageselect.CommentImagePanel

class InputPanelManager {

    private var pickerHelper: EmotionPanelController? = null
    private var emotionHelper: CommentImagePanel? = null


    fun getEmotionHelper(context: Context?): CommentImagePanel {
        val p = emotionHelper ?: CommentImagePanel(context)
        emotionHelper = p
        return p
    }

    /**
     * Arguments are used only when no controller is cached; later calls return the existing one
     * even if other views are passed.
     */
    fun getPicker(window: Window?, activity: Activity?, layout: EmotionLayout?, view: View?, showOnMainThread: Boolean): EmotionPanelController {
        val p = pickerHelper ?: EmotionPanelController(window, activity, layout, view, showOnMainThread)
        pickerHelper = p
        return p
    }

    /**
     * Clears each before dropping it, so the next request builds a fresh one.
     */
    fun clear() {
        emotionHelper?.clear()
        emotionHelper = null
        pickerHelper?.clear()
        pickerHelper = null
    }
}
