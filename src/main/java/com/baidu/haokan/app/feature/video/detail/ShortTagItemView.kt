/*
 * A single tappable tag chip shown in ShortTagView's flow layout and bound to one ShortDataEntity.
 * initializeLayout finds the title view, then sets the chip's padding, bottom gravity and
 * wrap-content flow params. onApplyData copies the entity's title into the text, keeps its cmd in
 * mScheme and reapplies the colors. A tap logs the title, tag name and vid, then hands mScheme to
 * SchemeBuilder.
 */
package com.baidu.haokan.app.feature.video.detail

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.haokan.external.kpi.KPILog
import com.baidu.haokan.framework.widget.layoutview.MLinearLayout
import com.baidu.haokan.scheme.builder.SchemeBuilder
import com.baidu.haokan.widget.shorttolong.ShortDataEntity
import com.baidu.rm.utils.DisplayUtils
import com.lorvidor.elvetor.R

class ShortTagItemView(context: Context?, var clickListener: ShortTagClickListener?, var vid: String?, var mTagName: String?) : MLinearLayout<ShortDataEntity>(context) {
    var mOnClickListener: View.OnClickListener = ItemClickListener(this)

    var titleView: TextView? = null

    init {
        mContext = context
    }

    override fun initializeLayout(context: Context) {
        super.initializeLayout(context)
        titleView = findViewById(R.id.short_tag_content)
        updateLayoutParams()
    }

    private fun updateLayoutParams() {
        // 4 dp of padding on each side, converted to pixels for the screen density.
        val margin = DisplayUtils.dip2pix(mContext, 4)
        setPadding(margin, 0, margin, 0)
        gravity = Gravity.BOTTOM
        layoutParams = FlowLayout.LayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onBindListener() {
        super.onBindListener()
        setOnClickListener(mOnClickListener)
    }

    override fun onApplyData() {
        titleView?.setText(mDataItem?.textTitle)
        // Kept so that a later tap opens this entity's cmd.
        mScheme = mDataItem?.cmd
        applySkin()
    }

    fun applySkin() {
        titleView?.setTextColor(mContext.resources.getColor(R.color.color_tx10))
        titleView?.setBackgroundColor(mContext.resources.getColor(R.color.color_bg5))
    }

    override fun getLayoutResId(): Int {
        return R.layout.short_tag_item_layout
    }

    var mScheme: String? = null
    /**
     * Reads the item's fields when the tap happens, so it always uses the data bound most
     * recently.
     */
    internal class ItemClickListener(private val item: ShortTagItemView) : View.OnClickListener {
        override fun onClick(v: View) {
            KPILog.sendFeedShortTagClickLog(item.mDataItem?.textTitle, item.mTagName, item.vid)
            val cmd = item.mScheme
            SchemeBuilder(cmd).handle(item.mContext)
        }

    }

    companion object

}
