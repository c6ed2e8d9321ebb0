/*
 * Shows a cancellable popup with one icon; tapping the icon hands the stored scheme string to
 * SchemeBuilder and then closes the popup. show() passes this object to PopupDialogHelper as its
 * content provider, and the helper calls createView with a SkinDialog. createView sets the layout
 * on that dialog and returns null. The object registers on the default EventBus when it is built.
 * It unregisters when the popup is cancelled, when it is dismissed, or when a TabParamBuilder
 * event with one of two type codes arrives, so each way of closing also drops the subscription.
 */
package com.baidu.haokan.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import com.baidu.haokan.app.context.TabParamBuilder
import com.baidu.haokan.app.feature.skin.views.SkinDialog
import com.baidu.haokan.scheme.builder.SchemeBuilder
import com.baidu.haokan.widget.MyImageView
import com.lorvidor.elvetor.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NewYearBackDialog(
        protected var mContext: Context?,
        protected var data: DialogActionModel?,
        private var mScheme: String?
) : GuideDialogContentProvider<DialogActionModel>, View.OnClickListener {
    private var backIcon: MyImageView? = null
    private var mDialog: Dialog? = null
    private var mModel: DialogActionModel? = null

    override fun getModelObject(): DialogActionModel? = mModel

    /**
     * Registering in init means the subscription exists from construction, even before show()
     * runs; only the cancel listener and dismiss() remove it.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun createView(skinDialog: SkinDialog?, modelObject: DialogActionModel?): View? {
        // Setup runs only for an Activity that is not finishing; otherwise backIcon stays null and
        // onClick can never fire.
        if (mContext is Activity) {
            if (!(mContext as Activity).isFinishing) {
                mDialog = skinDialog as Dialog?
                if (mDialog != null) {
                    mDialog!!.setCancelable(true)
                    mDialog!!.setCanceledOnTouchOutside(true)
                    mDialog!!.setContentView(R.layout.dialog_new_year_back_layout)
                    // Cancelling with back or an outside tap does not go through dismiss(), so
                    // this listener is what unregisters from EventBus in that case.
                    mDialog!!.setOnCancelListener {
                        if (EventBus.getDefault().isRegistered(this)) {
                            EventBus.getDefault().unregister(this)
                        }
                    }
                }
                backIcon = mDialog?.findViewById(R.id.new_year_back_icon) as MyImageView?
                backIcon?.setOnClickListener(this)
            }
        }
        return null
    }

    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.new_year_back_icon) {
            val schemeBuilder = SchemeBuilder(mScheme)
            schemeBuilder.handle(mContext)

            dismiss()
        }
    }

    fun show() {
        val helper = PopupDialogHelper<DialogActionModel>(mContext)
        helper.setListener(this)
        helper.showDialogWithDismiss(mContext, NewYearBackDialog.NewYearBackDismissListener.Companion.instance)
    }

    fun dismiss() {
        // When mDialog is null the ?. call does nothing, so this works even if createView never
        // ran; a dialog that is not showing is left alone.
        if (mDialog == null || mDialog!!.isShowing) {
            mDialog?.dismiss()
        }
        // The check lets dismiss() run twice, for example from a click and then an event, without
        // unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEventMainThread(event: TabParamBuilder) {
        // these event types close the dialog
        if (event.type == 10105 || event.type == 26006) {
            dismiss()
        }
    }

    /**
     * Handed to the helper as the dismiss callback; onDismiss has an empty body, and the companion
     * holds the one shared instance.
     */
    private class NewYearBackDismissListener private constructor() : PopupDialogHelper.DismissCallback {
        override fun onDismiss() {
        }

        companion object {
            val instance = NewYearBackDismissListener()
        }
    }
}
