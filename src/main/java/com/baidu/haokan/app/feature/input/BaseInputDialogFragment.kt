/*
 * Hosts a bottom-anchored, screen-filling input dialog with optional image and emotion panels.
 * Subclasses supply the views through the abstract factories. onViewCreated builds those views and
 * attaches key and touch listeners. onActivityCreated then asks the shared InputPanelManager for
 * the image panel and the emotion panel, and onDestroy clears that manager. A back press, a
 * vertical drag past the touch slop, or any touch on the content view first notifies the
 * KeyboardCallback and then dismisses. The panel callbacks are empty defaults for subclasses to
 * override.
 */
package com.baidu.haokan.app.feature.input

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.baidu.crius.R
import com.baidu.haokan.Application
import com.baidu.haokan.activity.BaseActivity
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem
import com.baidu.haokan.app.feature.input.entity.EmotionEntity
import com.baidu.haokan.app.feature.input.entity.PicEntity
import com.baidu.haokan.app.feature.input.emotion.EmotionPanelController
import com.baidu.haokan.app.feature.input.imageselect.CommentImagePanel
import com.baidu.haokan.app.feature.input.imageselect.CommentInputListener
import com.baidu.haokan.app.feature.input.imageselect.ImageSelectListener
import com.baidu.haokan.app.feature.input.imageselect.ImageUploadListener
import com.baidu.haokan.app.feature.land.comment.upload.UploadTask
import com.baidu.haokan.utils.ViewUtils
import com.baidu.rm.utils.AppContext
import com.baidu.rm.utils.NotchUtils
import com.baidu.spswitch.emotion.EmotionType
import com.baidu.spswitch.utils.BDEmotionPanelManager
import com.baidu.spswitch.utils.SPSwitchConflictUtil
import com.baidu.spswitch.utils.SoftInputUtil

import java.util.Locale

// 输入组件
abstract class BaseInputDialogFragment : DialogFragment(),
    ImageSelectListener,
    ImageUploadListener,
    CommentInputListener,
    BDEmotionPanelManager.OnEmotionClickListener,
    SPSwitchConflictUtil.SwitchClickListener,
    SoftInputUtil.OnSoftInputShowingListener {

    // 弹窗消失回调
    fun interface DismissListener {
        // 弹窗消失
        fun onDismiss()
    }

    /* 临时参数 */
    protected var touchStartY: Float = 0.toFloat()
    /**
     * Latest Y seen during a move. TouchListener compares it with touchStartY to decide whether to
     * dismiss.
     */
    protected var touchY: Float = 0.toFloat()
    protected var nightMode: Boolean = false
    /**
     * Scaled slop, read from the application context once per instance. A drag must be strictly
     * larger than this to dismiss: with a slop of 24, a move from 100 to 130 gives 30 and
     * dismisses.
     */
    protected val touchSlop: Float = ViewConfiguration.get(Application.get()).getScaledTouchSlop().toFloat()

    protected var mContext: Context?=null
    protected var baseActivity : BaseActivity? = null
    protected var mRootView: View? = null
    protected var contentView: View? = null
    protected var editText: TextView? = null
    protected var sendButton: View? = null
    /**
     * Stays null unless createEmotionConfig returns a config. It is only set in onActivityCreated.
     */
    private var mEmotionManager: EmotionPanelController? = null
    /**
     * Stays null unless createInputConfig returns a config. It is only set in onActivityCreated.
     */
    private var inputHelper: CommentImagePanel? = null

    /**
     * Builds both panels and is cleared in onDestroy, so the panels must not be used after
     * destruction.
     */
    protected var mInputManager: InputPanelManager = InputPanelManager()
    /**
     * Notified just before dismiss on all three dismissal paths: back key, drag and content touch.
     */
    private var inputListener: KeyboardCallback? = null
    protected var dismissListener: DismissListener? = null

    fun getEmotionManager(): EmotionPanelController?{
        return mEmotionManager
    }

    fun getInputHelper(): CommentImagePanel?{
        return inputHelper
    }

    fun getBaseContext(): Context?{
        return mContext
    }

    /**
     * If this instance is still added, it is removed before showing again, because adding an
     * already added fragment is rejected. Any exception from the removal or from show is
     * swallowed, so a failed show gives no signal.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            if (isAdded && !isRemoving) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            //ignored
        }
    }

    /**
     * Only the removal is guarded here, so exceptions from super.show propagate.
     * parentFragmentManager throws when the fragment is detached, and the catch absorbs that.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        try {
            if (isAdded && !isRemoving) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            //ignored
        }
        return super.show(transaction, tag)
    }

    /**
     * Same guarded removal as show. showNow commits synchronously, and its failures are also
     * swallowed.
     */
    override fun showNow(manager: FragmentManager, tag: String?) {
        try {
            if (isAdded && !isRemoving) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
            super.showNow(manager, tag)
        } catch (e: Exception) {
            //ignored
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, releasing the panels the manager created.
        mInputManager.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hosting activity. It is null when the fragment is not attached.
        mContext = getActivity()

        if (mContext is BaseActivity) {
            baseActivity = mContext as BaseActivity;
        }
        // Fullscreen is set on the activity's window, not the dialog's. It is skipped on notched
        // screens, on model V1730EA, and on any model containing "oneplus" in any case. Nothing
        // here clears the flag again.
        if (NotchUtils.hasNotchInScreen(mContext)) {
            //挖孔机型不做全屏
        } else {
            if (!("V1730EA" == Build.MODEL) && !Build.MODEL.lowercase(Locale.getDefault()).contains("ONEPLUS".lowercase(Locale.getDefault()))) {
                getActivity()?.getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Reassigned so the layout inflates from the activity context instead of the
        // dialog-supplied inflater.
        var inflater = inflater
        val dialog = getDialog()
        if (dialog != null) {
            // An outside touch cancels the dialog. With a full-size window, that only happens
            // outside the window bounds.
            dialog.setCanceledOnTouchOutside(true)
            val window = dialog.window
            if (window != null) {
                // ADJUST_RESIZE shrinks the window when the keyboard opens, so the bottom-anchored
                // content stays above it.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                window.setBackgroundDrawable(ContextCompat.getDrawable(AppContext.get(), R.color.transparent))
                // Zero decor padding together with MATCH_PARENT width and height lets the
                // transparent window cover the whole screen.
                window.getDecorView().setPadding(0, 0, 0, 0)
                val wlp = window.attributes
                wlp.gravity = Gravity.BOTTOM
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT
                wlp.height = WindowManager.LayoutParams.MATCH_PARENT
                window.setAttributes(wlp)
            }
        }

        // When set, baseActivity is the same object as mContext, so this only falls back when the
        // cast failed.
        val context = if (baseActivity != null) baseActivity else mContext

        if (context != null) {
            inflater = LayoutInflater.from(context)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All four factories run here, after super, so later steps see non-null views.
        mRootView = createRootView()
        contentView = createContentView()
        editText = createEditText()
        sendButton = createSendButton()
        // Night mode is read once. The emotion panel receives this snapshot and never sees later
        // changes.
        nightMode = isNightMode
        // Key events reach the root view only when it can take focus in touch mode. Without this,
        // the back handling in KeyListener never runs.
        mRootView?.isFocusableInTouchMode = true
        mRootView?.setOnKeyListener(KeyListener())
        mRootView?.setOnTouchListener(TouchListener())
        contentView?.setOnTouchListener(OutsideTouchListener())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so editText and sendButton already exist when the panels bind
        // to them.
        initInputHelper()
        initEmotionManager()
    }

    protected open fun initInputHelper() {
        val entity = createInputConfig()
        if (entity != null) {
            inputHelper = mInputManager.getEmotionHelper(getActivity())
            // Binds the edit text, the selection view, the preview and delete views, and the send
            // button with its login requirement. This fragment is the listener for all of them.
            inputHelper!!.setInputView(editText)
                .bindSelectListener(entity.selectView, this)
                .bindPreviewViews(entity.preView, entity.deleteButton, this)
                .bindSendButton(sendButton, entity.needLogin, this)
        }
    }

    protected open fun initEmotionManager() {
        val entity = createEmotionConfig()
        if (entity != null) {
            // 优先使用弹窗的 Window，没有时退回到 Activity 的 Window
            val window : Window ?= getDialog()?.getWindow() ?: getActivity()?.getWindow()

            // Receives the layout and focus view from the subclass config, plus the nightMode
            // snapshot from onViewCreated.
            mEmotionManager = mInputManager.getPicker(window, getActivity(), entity.layout, entity.focusView, nightMode)
            // Attaches the emotion toggle button and its two icons. The soft-input and
            // emotion-click callbacks are routed back to this fragment.
            mEmotionManager!!.attachSwitch(entity.emotionButton, entity.btnNormalIcon, entity.btnPressedIcon, this)
                .setSoftInputShowingListener(this)
                .setEmotionClickListener(this)

            // isInMultiWindowMode needs API 24. On older versions, the emotion button stays
            // visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (baseActivity != null && baseActivity!!.isInMultiWindowMode()) {
                    entity.emotionButton?.setVisibility(View.GONE)
                }
            }
        }
    }

    protected abstract fun createRootView(): View
    protected abstract fun createContentView(): View
    protected abstract fun createEditText(): TextView
    protected abstract fun createSendButton(): View
    protected open fun createInputConfig(): PicEntity? {
        return null
    }

    protected abstract val isNightMode: Boolean
    protected open fun createEmotionConfig(): EmotionEntity? {
        return null
    }

    /**
     * With no emotion manager, this returns "" rather than the input. For example,
     * parseEmotions("hi") gives "" when createEmotionConfig returned null.
     */
    protected fun parseEmotions(text: CharSequence?): CharSequence? {
        if (getEmotionManager() != null) {
            return getEmotionManager()?.formatEmotionText(text, editText)
        }
        return ""
    }

    open fun setInputListener(listener: KeyboardCallback?) {
        inputListener = listener
    }

    fun clickSendButton() {
        // Simulates a tap, so the send handling bound in initInputHelper runs exactly as for a
        // real click.
        ViewUtils.performClick(sendButton)
    }

    val isDialogShowing: Boolean
        get() = getDialog() != null && getDialog()!!.isShowing()

    override fun onImageSelected(item: ImageItem?) {
    }

    override fun onImageUploaded(item: ImageItem?, id: String?) {
    }

    override fun onCommentAdded(task: UploadTask?) {
    }

    override fun onReplySent(netError: String?, serverError: String?) {
    }

    override fun onCommentRemoved(task: UploadTask?) {
    }

    /**
     * Upload, adding images and the full check all answer false until a subclass overrides them.
     */
    override fun canUpload(): Boolean {
        return false
    }

    override fun canAddImage(): Boolean {
        return false
    }

    override fun isFull(): Boolean {
        return false
    }

    /**
     * Every call notifies dismissListener (when set) and then reports false, so calling it has the
     * side effect of a dismiss callback.
     */
    override fun isCommentEnabled(): Boolean {
        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }
        return false
    }

    override fun clearComment() {
    }

    override fun onInputModeChanged(mode: Int) {
    }

    // The image panel reports a send's state (1 no network, 3 text only...) under this name; the
    // input dialogs take it as their input mode.
    override fun onSendState(state: Int) {
        onInputModeChanged(state)
    }

    override fun onClickSwitch(view: View?, isSwitchToPanel: Boolean) {
    }

    override fun onEmotionClick(type: EmotionType?, page: Int, emoId: String?, emoName: String?) {
    }

    override fun onSoftInputShowing(show: Boolean) {
    }

    protected  inner class KeyListener : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
            // Only the down event of back is consumed and dismisses. The matching up event falls
            // through and returns false.
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (inputListener != null) {
                    inputListener!!.onDismiss()
                }
                dismiss()
                return true
            }
            return false
        }
    }

    protected inner class TouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            when (event.action) {
                // The root consumes every event because this always returns true. Only down and
                // move events are examined.
                MotionEvent.ACTION_DOWN -> touchStartY = event.getY()
                MotionEvent.ACTION_MOVE -> {
                    touchY = event.getY()
                    // The absolute value makes both upward and downward drags count. For example,
                    // a start at 300 and a move to 260 gives 40.
                    if (java.lang.Math.abs(touchY - touchStartY) > touchSlop) {
                        if (inputListener != null) {
                            inputListener!!.onDismiss()
                        }
                        dismiss()
                    }
                }
            }
            return true
        }
    }

    protected inner class OutsideTouchListener : View.OnTouchListener {
        /**
         * Fires on any action, including the first down. Returning false leaves the event for
         * other handlers.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (inputListener != null) {
                inputListener!!.onDismiss()
            }
            dismiss()
            return false
        }
    }
}
