/*
 * Wires an EmotionLayout panel, a trigger view and a focused input view into the panel and
 * soft-input switching utilities. Construction loads the inner emotion panel at once. attachSwitch
 * and setSoftInputShowingListener then register wrappers that swap the trigger icon before
 * forwarding to the caller's listener. Both wrappers and the controller share the trigger view and
 * drawables, which the soft-input wrapper reads from the controller when its callback runs. clear
 * drops every reference, after which those two setup calls do nothing.
 */
package com.baidu.haokan.app.feature.input.emotion

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.baidu.rm.utils.AppContext
import com.baidu.spswitch.emotion.EmotionLoader
import com.baidu.spswitch.emotion.EmotionType
import com.baidu.spswitch.utils.BDEmotionPanelManager
import com.baidu.spswitch.utils.SPSwitchConflictUtil
import com.baidu.spswitch.utils.SoftInputUtil
import com.baidu.spswitch.view.SPSwitchPanelLinearLayout

class EmotionPanelController (
    window: Window?,
    activity: Activity?,
    root: EmotionLayout?,
    focusView: View?,
    isNightMode: Boolean
) {
    var mWindow: Window? = null
    var mActivity: Activity? = null
    private var rootView: SPSwitchPanelLinearLayout? = null
    private var triggerView: View? = null
    private var focusView: View? = null
    private var normalDrawable: Drawable? = null
    private var checkedDrawable: Drawable? = null

    init {
        mWindow = window
        mActivity = activity
        rootView = root?.mRootView
        this@EmotionPanelController.focusView = focusView
        // Runs on construction; a null root leaves rootView null, which makes isUnavailable true
        // for the controller's whole life.
        BDEmotionPanelManager.getInstance().loadInnerEmotionPanel(mActivity, rootView, focusView, isNightMode)
    }

    fun attachSwitch(
        triggerView: View?,
        normalDrawable: Drawable?,
        checkedDrawable: Drawable?,
        listener: SPSwitchConflictUtil.SwitchClickListener?
    ) : EmotionPanelController {
        // Fields are only stored when window, activity and panel are present, so a skipped call
        // leaves the soft-input wrapper without drawables.
        if (isUnavailable()) return this
        this.triggerView = triggerView
        this.normalDrawable = normalDrawable
        this.checkedDrawable = checkedDrawable
        SPSwitchConflictUtil.attach(mWindow, rootView, triggerView, focusView,
            SwitchClickWrapper(normalDrawable, checkedDrawable, triggerView, listener))
        return this
    }

    class SwitchClickWrapper(
        val normalDrawable: Drawable?,
        val checkedDrawable: Drawable?,
        val triggerView: View?,
        val listener: SPSwitchConflictUtil.SwitchClickListener?
    ) : SPSwitchConflictUtil.SwitchClickListener {
        override fun onClickSwitch(view: View?, switchToPanel: Boolean) {
            // The icon swaps only for an ImageView trigger with both drawables set; for example,
            // switchToPanel true shows checkedDrawable, false shows normalDrawable.
            if (triggerView is ImageView && normalDrawable != null && checkedDrawable!= null) {
                triggerView.setImageDrawable(if (switchToPanel) checkedDrawable else normalDrawable)
            }
            listener?.onClickSwitch(view, switchToPanel)
        }
    }

    fun showPanel() {
        // Does nothing once clear has run or if either view was missing.
        if (rootView != null && focusView != null)
            SPSwitchConflictUtil.showPanel(rootView, focusView)
    }

    fun showSoftInput() {
        // Uses a fixed 80 ms delay.
        showSoftInputDelayed(80L)
    }

    fun showSoftInputDelayed(time: Long) {
        focusView?.let { SoftInputUtil.showSoftInputDelay(it, time) }
    }

    /**
     * Unlike the other setup calls, this registers even when isUnavailable is true.
     */
    fun setEmotionClickListener(listener: BDEmotionPanelManager.OnEmotionClickListener?) : EmotionPanelController {
        BDEmotionPanelManager.getInstance().setOnEmotionClickListener(EmotionClickWrapper(listener))
        return this
    }

    class EmotionClickWrapper(val listener: BDEmotionPanelManager.OnEmotionClickListener?) : BDEmotionPanelManager.OnEmotionClickListener {
        override fun onEmotionClick(emotionType: EmotionType?, index: Int, imageUrl: String?, imageName: String?) {
            listener?.onEmotionClick(emotionType, index, imageUrl, imageName)
        }
    }

    fun setSoftInputShowingListener(listener: SoftInputUtil.OnSoftInputShowingListener?) : EmotionPanelController {
        if (isUnavailable()) return this
        // Soft-input detection is attached against the window's content view; a null window was
        // already rejected, so contentView is null only if the decor view lacks that id.
        val contentView = mWindow?.decorView?.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
        SoftInputUtil.attach(mActivity, contentView, rootView, SoftInputShowingWrapper(this, listener))
        return this
    }

    class SoftInputShowingWrapper(
        val controller: EmotionPanelController,
        val listener: SoftInputUtil.OnSoftInputShowingListener?
    ) : SoftInputUtil.OnSoftInputShowingListener {
        override fun onSoftInputShowing(showing: Boolean) {
            controller.apply {
                // Fields are read at callback time, so a later attachSwitch still takes effect.
                // Showing the keyboard resets the icon to normalDrawable; hiding it leaves the
                // icon unchanged.
                if (triggerView != null && normalDrawable != null && checkedDrawable != null) {
                    if (triggerView is ImageView && showing) {
                        (triggerView as ImageView).setImageDrawable(normalDrawable)
                    }
                }
                listener?.onSoftInputShowing(showing)
            }
        }
    }

    fun formatEmotionText(text: CharSequence?, textView: TextView?): CharSequence {
        // Null or empty text, or a null TextView, yields an empty string instead of parsing.
        if (text == null || text.isEmpty() || textView == null) {
            return ""
        }
        return EmotionLoader.getInstance()
            .parseEmotion(EmotionType.EMOTION_CLASSIC_TYPE, AppContext.get(), text, textView)
    }

    /**
     * Gates attachSwitch and setSoftInputShowingListener.
     */
    private fun isUnavailable() = mWindow == null || mActivity == null || rootView == null

    fun clear() {
        mWindow = null
        mActivity = null
        rootView = null
        triggerView = null
        focusView = null
        normalDrawable = null
        checkedDrawable = null
        // The panel manager is dismissed after the references are dropped.
        BDEmotionPanelManager.getInstance().dismiss()
    }

    /**
     * Returns null rather than false when there is no panel, such as after clear.
     */
    fun isPanelVisible() = rootView?.isVisible()
}
