/*
 * Wraps the emotion panel in a FrameLayout: construction inflates the panel layout, casts it to
 * SPSwitchPanelLinearLayout, adds it as a child and exposes it through mRootView for
 * EmotionPanelController.
 */
package com.baidu.haokan.app.feature.input.emotion

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.baidu.spswitch.view.SPSwitchPanelLinearLayout
import com.lorvidor.elvetor.R

class EmotionLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attr, defStyle) {
    var mRootView: SPSwitchPanelLinearLayout? = null

    init {
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_emotion_panel, null) as SPSwitchPanelLinearLayout
        addView(mRootView)
    }
}
