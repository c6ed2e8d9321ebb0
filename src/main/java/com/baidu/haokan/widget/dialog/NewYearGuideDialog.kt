/*
 * Shows a cancellable popup with one icon that closes the popup when tapped. show() gives this
 * object to PopupDialogHelper as the content provider. The helper then calls createView with a
 * SkinDialog, which receives the layout, and createView returns null. No event subscription is
 * held, so closing the popup needs only the dialog's own dismiss.
 */
package com.baidu.haokan.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import com.baidu.haokan.app.feature.skin.views.SkinDialog
import com.baidu.haokan.widget.MyImageView
import com.lorvidor.elvetor.R

class NewYearGuideDialog(
        protected var mContext: Context?,
        protected var data: DialogActionModel?
) : GuideDialogContentProvider<DialogActionModel>, View.OnClickListener {
    private var guideIcon: MyImageView? = null
    private var mDialog: Dialog? = null
    private var mModel: DialogActionModel? = null

    override fun getModelObject(): DialogActionModel? = mModel

    override fun createView(skinDialog: SkinDialog?, modelObject: DialogActionModel?): View? {
        // Setup runs only for an Activity that is not finishing; otherwise guideIcon stays null
        // and onClick never runs.
        if (mContext is Activity) {
            if (!(mContext as Activity).isFinishing) {
                mDialog = skinDialog as Dialog?
                if (mDialog != null) {
                    mDialog!!.setCancelable(true)
                    mDialog!!.setCanceledOnTouchOutside(true)
                    mDialog!!.setContentView(R.layout.dialog_new_year_guide_layout)
                }
                guideIcon = mDialog?.findViewById(R.id.new_year_guide_icon) as MyImageView?
                guideIcon?.setOnClickListener(this)
            }
        }
        return null
    }

    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.new_year_guide_icon) {
            // The ?. call does nothing if createView never assigned a dialog.
            mDialog?.dismiss()
        }
    }

    fun show() {
        val helper = PopupDialogHelper<DialogActionModel>(mContext)
        helper.setListener(this)
        helper.showDialogWithDismiss(mContext, NewYearGuideDialog.NewYearGuideDismissListener.Companion.instance)
    }

    /**
     * Passed to the helper as the dismiss callback; onDismiss does nothing, and the companion
     * holds the one shared instance.
     */
    private class NewYearGuideDismissListener private constructor() : PopupDialogHelper.DismissCallback {
        override fun onDismiss() {
        }

        companion object {
            val instance = NewYearGuideDismissListener()
        }
    }
}
