/*
 * Runs a debug screen that shows the device CUID, lets a tap on the reset button generate a new
 * one, and copies the current value to the clipboard on a long press. Views are looked up in
 * onFindView, listeners are attached in onBindListener and the CUID text is filled in onApplyData.
 * The view fields are nullable and used through safe calls, so a view missing from the layout is
 * skipped rather than crashing.
 */
package com.baidu.haokan.debugtools

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.baidu.haokan.activity.BaseSwipeActivity
import com.baidu.haokan.framework.widget.MToast
import com.baidu.haokan.uicommon.HkTitleBar
import com.lorvidor.elvetor.R
import common.device.CuidHelper

class ResetCuidActivity : BaseSwipeActivity(), View.OnClickListener {
    internal var mTitleBar: HkTitleBar? = null
    internal var mCuidInfo: TextView? = null
    internal var mCuidReset: TextView? = null

    /**
     * Reads the CUID from CuidHelper at press time instead of from the text view. Returning false
     * reports the long press as unhandled.
     */
    class CuidCopyListener(private val activity: ResetCuidActivity): View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val content = CuidHelper.getCuid(activity)
            MToast.showToastMessage(R.string.debug_copy)
            // strips whitespace and control characters at both ends
            clipboard.text = content.trim { it <= ' ' }
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_reset_cuid)
    }

    override fun onFindView() {
        super.onFindView()
        mTitleBar = findViewById(R.id.title_bar)
        mCuidInfo = findViewById(R.id.cuid_info)
        mCuidReset = findViewById(R.id.reset_btn)
    }

    override fun onBindListener() {
        super.onBindListener()
        mTitleBar?.setLeftBackClickListener(this)
        mCuidReset?.setOnClickListener(this)
        mCuidInfo?.setOnLongClickListener(CuidCopyListener(this))
    }

    override fun onApplyData() {
        super.onApplyData()
        mTitleBar?.setTitleText(R.string.cuid)
        mTitleBar?.setColorStyle(HkTitleBar.ColorStyle.White)
        mCuidInfo?.text = CuidHelper.getCuid(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // This id is not set by this activity; it is matched here because the title bar's back
            // listener is this activity.
            R.id.hk_titlebar_left_image -> {
                finish()
            }

            R.id.reset_btn -> {
                // The CUID is read again right after the reset, so the label shows the new value,
                // not the one loaded in onApplyData.
                CuidHelper.resetCuid()
                mCuidInfo?.text = CuidHelper.getCuid(this)
            }
        }
    }

}
