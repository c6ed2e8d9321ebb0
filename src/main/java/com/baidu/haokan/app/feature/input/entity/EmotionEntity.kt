/*
 * Bundles the emotion layout, the view that keeps focus, and the toggle button with its normal and
 * pressed icons.
 */
package com.baidu.haokan.app.feature.input.entity

import android.graphics.drawable.Drawable
import android.view.View
import com.baidu.haokan.app.feature.input.emotion.EmotionLayout

data class EmotionEntity(
    val layout: EmotionLayout?,
    val focusView: View?,
    val emotionButton: View?,
    val btnNormalIcon: Drawable?,
    val btnPressedIcon: Drawable?
)
