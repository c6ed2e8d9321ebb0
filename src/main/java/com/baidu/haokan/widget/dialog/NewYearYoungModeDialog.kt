/*
 * Shows a cancellable popup with a setting button and a cancel button. Setting asks
 * YoungModeManager to open its guide activity and then closes the popup; cancel only closes it.
 * show() gives this object to PopupDialogHelper as the content provider, and the helper calls
 * createView with a SkinDialog. createView sets the layout and wires both buttons, then returns
 * null.
 */
package com.baidu.haokan.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.baidu.haokan.app.feature.skin.views.SkinDialog
import com.baidu.haokan.app.feature.youngmode.YoungModeManager
import com.lorvidor.elvetor.R

class NewYearYoungModeDialog(
        protected var mContext: Context?,
        protected var data: DialogActionModel?
) : GuideDialogContentProvider<DialogActionModel>, View.OnClickListener {

    private var settingView: TextView? = null
    private var cancelView: TextView? = null
    private var mDialog: Dialog? = null
    private var mModel: DialogActionModel? = null

    override fun getModelObject(): DialogActionModel? = mModel

    override fun createView(skinDialog: SkinDialog?, modelObject: DialogActionModel?): View? {
        // Setup runs only for an Activity that is not finishing; otherwise both buttons stay null
        // and onClick is never reached.
        if (mContext is Activity) {
            if (!(mContext as Activity).isFinishing) {
                mDialog = skinDialog as Dialog?
                if (mDialog != null) {
                    mDialog!!.setCancelable(true)
                    mDialog!!.setCanceledOnTouchOutside(true)
                    mDialog!!.setContentView(R.layout.dialog_new_year_young_mode)
                }
                settingView = mDialog?.findViewById(R.id.new_year_young_mode_setting) as TextView?
                cancelView = mDialog?.findViewById(R.id.new_year_young_mode_cancel) as TextView?
                settingView?.setOnClickListener(this)
                cancelView?.setOnClickListener(this)
            }
        }
        return null
    }

    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.new_year_young_mode_setting) {
            // The guide activity is started before the popup closes, using the same mContext and
            // the fixed argument 1.
            YoungModeManager.getInstance().showGuideActivity(mContext, 1)
            dismiss()
        } else if (v != null && v.id == R.id.new_year_young_mode_cancel) {
            dismiss()
        }
    }

    /**
     * The ?. call makes this a no-op when createView never assigned a dialog.
     */
    fun dismiss() {
        mDialog?.dismiss()
    }

    fun show() {
        val helper = PopupDialogHelper<DialogActionModel>(mContext)
        helper.setListener(this)
        helper.showDialogWithDismiss(mContext, NewYearYoungModeDialog.NewYearYoungModeDismissListener.Companion.instance)
    }

    /**
     * Handed to the helper as the dismiss callback; onDismiss does nothing, and the companion
     * holds the one shared instance.
     */
    private class NewYearYoungModeDismissListener private constructor() : PopupDialogHelper.DismissCallback {
        override fun onDismiss() {}

        companion object {
            val instance = NewYearYoungModeDismissListener()
        }
    }
}
